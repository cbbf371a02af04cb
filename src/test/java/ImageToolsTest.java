/*
 * Exercises the Tools menu, the mouse and the keys on image panels of a program started once for
 * the class, using ODS6 and ODS7 sample files whose footprints lie on the equator. Each test
 * builds its own frame through frame or math, which press New Frame, pick a grid width and load
 * each panel, and loaded waits until a panel has finished reading. Pixels are checked by painting
 * an ODSImage into an offscreen image in shot and reading the colour at the point that at gives
 * for a latitude and longitude. Input is simulated by dispatching MouseEvent and KeyEvent on the
 * event thread through TestSupport.onEdt. Some menu items toggle state shared across tests, so
 * several tests choose the same item again at their end.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Tools menu and keys on the images of a frame: crosshairs, data values, zoom, distance,
 * blinking, subtraction, the Math tab, data filters, lat/lon conversion and refresh.
 */
public class ImageToolsTest
{
  /** Three footprints on the equator; Temp - Q is 0, 50 and 100 at them. */
  private static final double[] LATS = { 0, 0, 0 }, LONS = { -60, 0, 60 };
  private static final double[] TEMP = { 100, 80, 100 }, Q = { 100, 30, 0 };

  /** The program runs once per test class: a second start in one JVM finds its own lock. */
  private static ODSWindow window;
  /**
   * Holds every sample file; each test uses its own file name, so the files do not overwrite each
   * other.
   */
  private static File dir;

  @BeforeAll
  static void startProgram() throws Exception
  {
    dir = TestSupport.newDirectory();
    // Starts the program once; every test below works in this one window.
    window = TestSupport.start(dir);
  }

  @Test
  public void crosshairsFollowTheMouseInEveryPanel() throws Exception
  {
    ODSImage[] image = frame(ods6("c.ods", TEMP, Q), "Temp", "Q");
    Point mouse = at(image[0], 0, -150), below = at(image[0], -40, -150), beside = at(image[0], 0, -120);
    // The colours are taken before the crosshairs are on, so a change after the move can only come
    // from them.
    Color[] before = { color(image[0], below), color(image[1], below),
                       color(image[0], beside), color(image[1], beside) };

    menu("Show Crosshairs");
    mouse(image[0], MouseEvent.MOUSE_ENTERED, mouse, 0);
    mouse(image[0], MouseEvent.MOUSE_MOVED, mouse, 0);
    // Both panels must show both lines, though the mouse events go only to panel 0.
    for (int i = 0; i < 2; i++)
    {
      assertNotEquals(before[i], color(image[i], below), "vertical line in panel " + i);
      assertNotEquals(before[i + 2], color(image[i], beside), "horizontal line in panel " + i);
    }
    // The item toggles, so choosing it again turns the crosshairs off for the tests that follow.
    menu("Show Crosshairs");
    mouse(image[0], MouseEvent.MOUSE_EXITED, mouse, 0);
  }

  @Test
  public void dataValuesShowUnderTheMouseInEveryPanel() throws Exception
  {
    ODSImage[] image = frame(ods6("v.ods", TEMP, Q), "Temp", "Q");
    // box is 30 pixels right and 2 up from the mouse, a point expected inside the yellow value
    // box.
    Point mouse = at(image[0], 0, 0), box = new Point(mouse.x + 30, mouse.y - 2);

    menu("Show Data Values");
    mouse(image[0], MouseEvent.MOUSE_ENTERED, mouse, 0);
    mouse(image[0], MouseEvent.MOUSE_MOVED, mouse, 0);
    assertEquals(Color.yellow, color(image[0], box));
    assertEquals(Color.yellow, color(image[1], box));
    mouse(image[0], MouseEvent.MOUSE_EXITED, mouse, 0);
    // After the mouse leaves, the box is gone from the other panel as well.
    assertNotEquals(Color.yellow, color(image[1], box), "the box goes with the mouse");
    menu("Show Data Values");
  }

  @Test
  public void zoomInOnAShiftClickHoldsForAllPanelsAndShowEntireEarthResets() throws Exception
  {
    // The zoom mode is chosen while no image exists and must still apply to the frame made next.
    menu("Zoom In"); // chosen before the images exist
    ODSImage[] image = frame(ods6("z.ods", TEMP, Q), "Temp", "Q");
    // click passes the shift mask only on the release; the zoom must reach every panel, centred
    // within 1 degree of 20N, 40E.
    click(image[0], at(image[0], 20, 40), InputEvent.SHIFT_DOWN_MASK);
    for (ODSImage i : image)
    {
      ProjectionData zoomed = TestSupport.waitFor(() -> zoom(i) == 2 ? i.getImageInfo().getProjectionData() : null);
      assertEquals(20, zoomed.getCenterLat(), 1);
      assertEquals(40, zoomed.getCenterLon(), 1);
    }

    // Zoom Out with a plain click changes only the panel clicked, so panel 0 keeps factor 2.
    menu("Zoom Out");
    click(image[1], at(image[1], 0, 0), 0);
    TestSupport.waitFor(() -> zoom(image[1]) == 1 ? true : null);
    assertEquals(2, TestSupport.onEdt(() -> zoom(image[0])), "without shift only one panel zooms");

    // Show Entire Earth brings factor 1 and the centre back to 0, 0.
    menu("Show Entire Earth");
    ProjectionData earth = TestSupport.waitFor(() -> zoom(image[0]) == 1 ? image[0].getImageInfo().getProjectionData()
                                                                         : null);
    assertEquals(0, earth.getCenterLat());
    assertEquals(0, earth.getCenterLon());
  }

  @Test
  public void distanceBetweenTwoPointsIsTheGreatCircleDistance() throws Exception
  {
    // A quarter of a great circle of radius 6371 km is about 10007.5 km, along the equator and
    // along a meridian alike.
    assertEquals(10007.5, EdgeUtils.calculateDistance(0, -45, 0, 45), 1, "a quarter of the equator");
    assertEquals(10007.5, EdgeUtils.calculateDistance(-45, -150, 45, -150), 1, "a quarter of a meridian");

    // The same drag east along a northern row and the row of the opposite latitude is shown as
    // the same distance.
    ODSImage image = frame(ods6("d.ods", TEMP, Q), "Temp")[0];
    menu("Show Distance Between Points");
    // y starts a quarter of the way down and moves down until rows y and h - y lie at exactly
    // opposite latitudes.
    int h = image.calculateMainImageHeight(image.getHeight()), y = h / 4;
    // Mouse coordinates on the ODSImage include the title panel above the map, so its height is
    // added to every row.
    int title = TestSupport.onEdt(() -> TestSupport.find(image, ImageTitlePanel.class).getHeight());
    Projection p = new Projection(image.getImageInfo().getProjectionData(), image.getWidth(), h);
    while (p.getLatitude(0, y) != -p.getLatitude(0, h - y))
      y++;
    int west = at(image, 0, -45).x, east = at(image, 0, 45).x;
    // Both drags run from 45W to 45E; identical pixels in both boxes mean the same distance text
    // is shown.
    BufferedImage north = distanceBox(image, new Point(west, title + y), new Point(east, title + y));
    BufferedImage south = distanceBox(image, new Point(west, title + h - y), new Point(east, title + h - y));
    assertEquals(north.getWidth(), south.getWidth());
    for (int i = 0; i < north.getWidth(); i++)
      for (int j = 0; j < north.getHeight(); j++)
        assertEquals(north.getRGB(i, j), south.getRGB(i, j), "distance text at " + i + "," + j);
    // Resets the projection for the tests that follow.
    menu("Show Entire Earth");
  }

  @Test
  public void theChosenBlinkingRangeBlinksUntilToggledOff() throws Exception
  {
    // Temp is 0, 50 and 100, so a range of 40 to 60 holds only the middle footprint.
    ODSImage image = frame(ods6("b.ods", new double[] { 0, 50, 100 }, Q), "Temp")[0];
    // invokeLater keeps this thread free while the dialog is up.
    SwingUtilities.invokeLater(() -> item("Select Blinking Data Range...").doClick());
    BlinkRangeDialog dialog = TestSupport.waitFor(() -> TestSupport.showing(BlinkRangeDialog.class));
    TestSupport.onEdt(() -> {
      button(dialog, "Blink the selected data").setSelected(true);
      TestSupport.all(dialog, JTextField.class).get(0).setText("40");
      TestSupport.all(dialog, JTextField.class).get(1).setText("60");
      button(dialog, "OK").doClick();
      return null;
    });

    // Only index 1, the middle footprint, may change colour while blinking.
    assertEquals(List.of(1), blinking(image, at(image, 0, -60), at(image, 0, 0), at(image, 0, 60)));
    // Choosing the item again stops the blinking.
    menu("Select Blinking Data Range...");
    assertFalse(TestSupport.onEdt(image::imageIsBlinking));
  }

  @Test
  public void aClickOnTheColourBarBlinksItsColourAndCommaAndPeriodMoveIt() throws Exception
  {
    // Values 119-123 of 0-240 have the colours 118-122, around the middle of the bar.
    double[] lats = { 0, 0, 0, 0, 0, 0, 0 }, lons = { -150, -90, -60, -30, 0, 30, 150 };
    // The 0 and 240 at the ends fix the range, so the five middle values give five neighbouring
    // colours.
    ODSImage image = frame(ods6("k.ods", new double[] { 0, 119, 120, 121, 122, 123, 240 }, lats, lons), "Temp")[0];
    Point[] middle = { at(image, 0, -90), at(image, 0, -60), at(image, 0, -30), at(image, 0, 0), at(image, 0, 30) };
    ColorScalePanel bar = TestSupport.onEdt(() -> TestSupport.find(image, ColorScalePanel.class));

    // A click in the middle of the bar picks one of the middle colours, and exactly one of the
    // five points blinks.
    mouse(bar, MouseEvent.MOUSE_CLICKED, new Point(bar.getWidth() / 2, bar.getHeight() / 2), 0);
    List<Integer> clicked = blinking(image, middle);
    assertEquals(1, clicked.size(), "one colour blinks");
    // Keys go to the window as KEY_RELEASED; one period moves to the next footprint, and two
    // commas then go one past the first to the left.
    key(KeyEvent.VK_PERIOD);
    assertEquals(List.of(clicked.get(0) + 1), blinking(image, middle), "'.' moves to the colour on its right");
    key(KeyEvent.VK_COMMA);
    key(KeyEvent.VK_COMMA);
    assertEquals(List.of(clicked.get(0) - 1), blinking(image, middle), "',' moves to the left");
    menu("Select Blinking Data Range...");
    assertFalse(TestSupport.onEdt(image::imageIsBlinking));
  }

  @Test
  public void subtractImagesMakesTheDifferenceImageInTheThirdPanel() throws Exception
  {
    // The third panel is left blank as the target of the difference.
    ODSImage[] image = frame(ods6("s.ods", TEMP, Q), "Temp", "Q", null);
    menu("Subtract Images");
    // The first panel clicked becomes A, the second B, and a click in the blank third panel places
    // A-B there.
    click(image[0], at(image[0], 0, 0), 0);
    click(image[1], at(image[1], 0, 0), 0);
    ODSPanel target = TestSupport.onEdt(() -> (ODSPanel)TestSupport.find(window, ODSFrame.class).getComponent(2));
    mouse(target, MouseEvent.MOUSE_CLICKED, new Point(10, 10), 0);

    ODSImage difference = TestSupport.waitFor(() -> TestSupport.find(target, ODSImage.class));
    assertEquals("A-B", TestSupport.onEdt(() -> difference.getImageInfo().getMathEquation()));
    // 80 - 30 = 50, halfway between the difference's minimum 0 and maximum 100: colour 119.
    assertEquals(TestSupport.ramp(2, 119), waitForColor(difference, 0, 0, TestSupport.ramp(2, 119)));
  }

  @Test
  public void theMathTabComputesTheEquationAndAMalformedOneGivesTheMessage() throws Exception
  {
    // Temp is 0, -25, 0 and Q is 0, 5, 10, so -A+B^2 gives 0, 50 and 100 at the three footprints.
    File file = ods6("m.ods", new double[] { 0, -25, 0 }, new double[] { 0, 5, 10 });
    ODSImage image = math(file, "A-B", "Temp", "A", "Q", "B");

    DataChoiceDialog dialog = selectData();
    TestSupport.onEdt(() -> {
      TestSupport.find(TestSupport.find(dialog, MathEquationPanel.class), JTextField.class).setText("-A+B^2");
      button(dialog, "OK").doClick();
      return null;
    });
    // -A+B^2 is 0, 50 and 100: the minimum's colour 0 and the middle's 119 of the math ramp.
    assertEquals(TestSupport.ramp(2, 119), waitForColor(image, 0, 0, TestSupport.ramp(2, 119)));
    assertEquals(TestSupport.ramp(2, 0), waitForColor(image, 0, -60, TestSupport.ramp(2, 0)));

    DataChoiceDialog again = selectData();
    // Cleared so the first message seen is the one from the malformed equation.
    TestSupport.messages.clear();
    TestSupport.onEdt(() -> {
      TestSupport.find(TestSupport.find(again, MathEquationPanel.class), JTextField.class).setText("A+");
      button(again, "OK").doClick();
      return null;
    });
    assertTrue(TestSupport.waitFor(() -> TestSupport.messages.isEmpty() ? null : TestSupport.messages.get(0))
               .startsWith("There was a problem with one or more of the entered values"));
    // After the error the dialog stays open, and Cancel closes it for later tests.
    assertTrue(TestSupport.onEdt(again::isShowing));
    TestSupport.onEdt(() -> { button(again, "Cancel").doClick(); return null; });
  }

  @Test
  public void theParserRejectsMalformedEquations()
  {
    // Each malformed equation gives null instead of a tree.
    for (String bad : new String[] { "A+", "A B", "(A-B", "A$B", "*A" })
      assertNull(EquationParser.getExpressionTree(bad), bad);
    // Lower-case letters come back as upper-case operands, numbers as operands such as 2.0, and ^
    // binds tighter than -.
    assertEquals("[-, [OPERAND, A], [^, [OPERAND, B], [OPERAND, 2.0]]]",
                 String.valueOf(EquationParser.getExpressionTree("a-b^2")));
  }

  @Test
  public void theParserGroupsOperatorsAndFunctionsAsArithmeticDoes()
  {
    // - and / group to the left, ^ to the right, functions wrap their argument and unary minus
    // nests.
    assertEquals("[-, [-, [OPERAND, A], [OPERAND, B]], [OPERAND, C]]", String.valueOf(EquationParser.getExpressionTree("A-B-C")));
    assertEquals("[/, [/, [OPERAND, A], [OPERAND, B]], [OPERAND, C]]", String.valueOf(EquationParser.getExpressionTree("A/B/C")));
    assertEquals("[^, [OPERAND, A], [^, [OPERAND, B], [OPERAND, C]]]", String.valueOf(EquationParser.getExpressionTree("A^B^C")));
    assertEquals("[+, [OPERAND, A], [SQRT, [OPERAND, B]]]", String.valueOf(EquationParser.getExpressionTree("A+sqrt(B)")));
    assertEquals("[NEG, [NEG, [OPERAND, A]]]", String.valueOf(EquationParser.getExpressionTree("--A")));
  }

  /** A point drawn at a latitude and longitude gives them back, and 180 and -180 get one label. */
  @Test
  public void projectionsGiveBackThePositionTheyDrew()
  {
    ProjectionData mollweide = new ProjectionData();
    mollweide.setMollweide(0);
    ProjectionData dual_polar = new ProjectionData();
    dual_polar.setDualPolar(30);
    ProjectionData orthographic = new ProjectionData();
    orthographic.setOrthographic(40, 20);
    // Mollweide, dual polar and orthographic projections, each at its own image size.
    Projection[] projections = { new Projection(mollweide, 804, 402), new Projection(dual_polar, 1000, 400),
                                 new Projection(orthographic, 400, 400) };
    // Each row of latitudes belongs to the projection of the same index; the orthographic one
    // stays near its centre at 40N.
    float[][] latitudes = { { -60, 45, 75 }, { -60, 45, 60 }, { 40, 45, 60 } };
    for (int i = 0; i < projections.length; i++)
      for (float lat : latitudes[i])
      {
        Point xy = projections[i].getXY(lat, 20);
        // A point drawn at lon 20 must map back to its latitude and longitude within 1 degree.
        assertEquals(lat, projections[i].getLatitude(xy.x, xy.y), 1f, "projection " + i + " at " + lat);
        assertEquals(20, projections[i].getLongitude(xy.x, xy.y), 1f, "projection " + i + " at " + lat);
      }

    Vector labels = (Vector)projections[1].getGridlineNumbers(1000, 400, 10, 30).get(0);
    // The labels 180 and -180 together must appear exactly twice in the first vector of gridline
    // numbers.
    assertEquals(2, java.util.Collections.frequency(labels, "180") + java.util.Collections.frequency(labels, "-180"));
  }

  @Test
  public void theVariablesOfALoadedEquationSitAtTheirLettersAndRemoveVariableRemovesThatOne() throws Exception
  {
    // C-A puts Q under letter A and Temp under letter C, with B unused.
    math(ods6("t.ods", TEMP, Q), "C-A", "Temp", "C", "Q", "A");
    DataChoiceDialog dialog = selectData();
    JTabbedPane tabs = TestSupport.onEdt(() -> TestSupport.find(TestSupport.find(dialog, DataChoiceSourcePanel.class),
                                                                JTabbedPane.class));
    // A tab is shown for each letter up to C, B included, between Math and the + tab.
    assertEquals("Math A B C +", TestSupport.onEdt(() -> titles(tabs)));

    // Remove Variable on tab 3 drops C, while A keeps its parameter Q.
    TestSupport.onEdt(() -> { button((Container)tabs.getComponentAt(3), "Remove Variable").doClick(); return null; });
    assertEquals("Math A B +", TestSupport.onEdt(() -> titles(tabs)));
    assertEquals("Q", TestSupport.onEdt(() -> ((DataSourcePanel)tabs.getComponentAt(1)).getImageSourceInfo()
                                                                                       .getParameterName()));
    TestSupport.onEdt(() -> { button(dialog, "Cancel").doClick(); return null; });
  }

  @Test
  public void aClearedFilterBoxOfAnOds7FileDropsItsFootprints() throws Exception
  {
    // The Flag value 1 of the middle footprint is marked Bad by the Quality filter.
    File file = new SampleFiles.Ods7(LATS, LONS).parameter("Temp", 1, "float", 100, TEMP)
        .parameter("Flag", 5, "short", 1, new double[] { 0, 1, 0 })
        .filter("Quality", 5, new String[] { "Good", "Bad" }, new float[] { 0, 1 }).write(new File(dir, "f.zip"));
    ODSImage image = frame(file, "Temp")[0];
    // The background colour is taken at longitude -150, where no footprint lies.
    Color background = color(image, at(image, 0, -150));
    assertNotEquals(background, color(image, at(image, 0, 0)));

    DataChoiceDialog dialog = selectData();
    TestSupport.onEdt(() -> {
      // One click on Bad clears that box, so the middle footprint drops to the background colour
      // while the others stay drawn.
      button(dialog, "Bad").doClick();
      button(dialog, "OK").doClick();
      return null;
    });
    loaded(image);
    assertEquals(background, color(image, at(image, 0, 0)));
    assertNotEquals(background, color(image, at(image, 0, -60)));
  }

  @Test
  public void theDateFilterAndTheOds6QcFilterDropTheFootprintsTheyExclude() throws Exception
  {
    int[] days = { 20240315, 20240316, 20240317 };
    File ods7 = new SampleFiles.Ods7(LATS, LONS).parameter("Temp", 1, "float", 100, TEMP)
        .dates(days, new int[] { 120000, 120000, 120000 }).write(new File(dir, "date.zip"));
    File ods6 = new SampleFiles.Ods6(LATS, LONS).parameter("Temp", 1, 100, TEMP)
        .parameter("QC", 20007, 1, new double[] { 0, 0, 1 }).dates(days, new int[] { 1200, 1200, 1200 })
        .write(new File(dir, "date.ods"));
    ODSDataFilter day = new ODSDataFilter();
    // A date filter that keeps 2024-03-16 only, from 0 to 235959.
    day.addDateFilter(-20100, 0, -20100, 20240316, 0, 20240316, 235959);
    // In both formats only the middle footprint, dated 2024-03-16, keeps its value 80.
    for (File file : new File[] { ods7, ods6 })
      assertArrayEquals(new float[] { -32768, 80, -32768 }, values(file, new Vector<Object>(List.of(day))),
                        file.getName());

    ODSDataFilterPanel qc = (ODSDataFilterPanel)((EdgeFileData)new ODSFileReader(ods6.getPath()).getFileData())
        .getDataFilterUIVector().elementAt(0);
    // The first filter panel of the ODS6 file comes from its QC block; clearing Fail drops the
    // footprint whose QC is 1, the third.
    button(qc, "Fail").setSelected(false);
    assertArrayEquals(new float[] { 100, 80, -32768 }, values(ods6, new Vector<Object>(qc.getDataFilters())));
  }

  @Test
  public void convertLatsLonsConvertsBothWaysAndResetsABadEntry() throws Exception
  {
    menu("Convert Lats/Lons...");
    LatLonDialog dialog = TestSupport.waitFor(() -> TestSupport.showing(LatLonDialog.class));
    // centre lat, lon, zoom, left, right, top, bottom
    List<JTextField> f = TestSupport.onEdt(() -> TestSupport.all(dialog, JTextField.class));
    // Centre 20N, 40E at zoom 4 spans 360 / 4 = 90 degrees of longitude and 180 / 4 = 45 of
    // latitude, giving left -5, right 85, top 42.5 and bottom -2.5.
    assertEquals("[-5.0, 85.0, 42.5, -2.5]", enter(f, 0, "20", "40", "4"));
    // Bounds of 180 by 90 degrees give centre 0, 0 and zoom 360 / 180 = 2.
    assertEquals("[0.0, 0.0, 2.0]", enter(f, 3, null, null, null, "-90", "90", "45", "-45"));
    // A zoom that is not a number is reset to 1 and the bounds cover the whole earth.
    assertEquals("[-180.0, 180.0, 90.0, -90.0]", enter(f, 2, "10", "0", "abc"));
    assertEquals("1.0", f.get(2).getText(), "a bad zoom is reset");
    TestSupport.onEdt(() -> { button(dialog, "OK").doClick(); return null; });
  }

  @Test
  public void refreshImageRedrawsFromTheFile() throws Exception
  {
    File file = ods6("r.ods", new double[] { 0, 50, 100 }, Q);
    ODSImage image = frame(file, "Temp")[0];
    // Temp 0, 50, 100 puts the middle footprint at colour 119 of ramp 0.
    assertEquals(TestSupport.ramp(0, 119), waitForColor(image, 0, 0, TestSupport.ramp(0, 119)));
    // The file is written again with 100 in the middle, the new maximum, so Refresh Image must
    // redraw it with colour 239.
    ods6("r.ods", new double[] { 0, 100, 50 }, Q);
    menu("Refresh Image");
    assertEquals(TestSupport.ramp(0, 239), waitForColor(image, 0, 0, TestSupport.ramp(0, 239)));
  }

  // ---------------------------------------------------------------------------------------------

  static File ods6(String name, double[] temp, double[] q) throws Exception
  {
    // Writes Temp as ID 1 and Q as ID 2 at the three equator footprints, both with scale 100.
    return new SampleFiles.Ods6(LATS, LONS).parameter("Temp", 1, 100, temp).parameter("Q", 2, 100, q)
        .write(new File(dir, name));
  }

  static File ods6(String name, double[] temp, double[] lats, double[] lons) throws Exception
  {
    return new SampleFiles.Ods6(lats, lons).parameter("Temp", 1, 100, temp).write(new File(dir, name));
  }

  static float zoom(ODSImage image)
  {
    return image.getImageInfo().getProjectionData().getZoomFactor();
  }

  /** A new frame of one row, one panel per parameter (null leaves it blank), showing them. */
  static ODSImage[] frame(File file, String... parameters) throws Exception
  {
    // The click is posted with invokeLater from the event thread, so onEdt returns before the New
    // Frame dialog opens.
    TestSupport.onEdt(() -> { SwingUtilities.invokeLater(button(window, "New Frame")::doClick); return null; });
    NewFrameDialog dialog = TestSupport.waitFor(() -> TestSupport.showing(NewFrameDialog.class));
    GridSizePicker picker = TestSupport.onEdt(() -> TestSupport.find(dialog, GridSizePicker.class));
    // The press lands on the top row at x = width * (n - 1) / 3 + 5; for two panels that is a
    // third of the way across plus 5.
    mouse(picker, MouseEvent.MOUSE_PRESSED, new Point(picker.getWidth() * (parameters.length - 1) / 3 + 5, 5), 0);
    TestSupport.onEdt(() -> { button(dialog, "OK").doClick(); return null; });
    // The frame is looked up only after the dialog has closed.
    ODSFrame frame = TestSupport.waitFor(() -> TestSupport.showing(NewFrameDialog.class) == null
                                               ? TestSupport.find(window, ODSFrame.class) : null);

    ODSImage[] images = new ODSImage[parameters.length];
    // A null parameter leaves that panel blank and its array entry null.
    for (int i = 0; i < parameters.length; i++)
      if (parameters[i] != null)
      {
        ImageInformation info = new ImageInformation();
        info.getMathFunction().setVariable1(TestSupport.source(file, parameters[i]));
        int column = i;
        TestSupport.onEdt(() -> { frame.setMathInfo(0, column, info); return null; });
        // Each panel is waited for before the next is loaded.
        images[i] = loaded(TestSupport.find((Container)frame.getComponent(i), ODSImage.class));
      }
    return images;
  }

  /** A one-panel frame showing an equation of two variables, given as parameter and letter. */
  static ODSImage math(File file, String equation, String p1, String v1, String p2, String v2) throws Exception
  {
    frame(file, (String)null);
    // The operator is the equation's second character, e.g. - in A-B, so this builds only a single
    // operator between two one-letter variables.
    Vector<Object> tree = new Vector<Object>(List.of(equation.substring(1, 2), leaf(file, p1, v1),
                                                     leaf(file, p2, v2)));
    ODSMathFunction function = new ODSMathFunction();
    function.setMathFunction(tree);
    ImageInformation info = new ImageInformation();
    info.setMathEquation(equation);
    info.setMathFunction(function);
    ODSFrame frame = TestSupport.find(window, ODSFrame.class);
    TestSupport.onEdt(() -> { frame.setMathInfo(0, 0, info); return null; });
    return loaded(TestSupport.find(frame, ODSImage.class));
  }

  static ODSMathFunction leaf(File file, String parameter, String letter)
  {
    return new ODSMathFunction("OPERAND", TestSupport.source(file, parameter), letter);
  }

  static float[] values(File file, Vector<Object> filters)
  {
    ImageInformation info = new ImageInformation();
    info.setImageSize(360, 180);
    ImageSourceInformation source = TestSupport.source(file, "Temp");
    source.setDataFilters(filters);
    // The cast to ImageData holds only when the reader succeeds.
    ImageData data = (ImageData)new ODSFileReader(file.getPath()).getImageData(info, source);
    Projection projection = new Projection(info.getProjectionData(), 360, 180);
    float[] values = new float[LONS.length];
    for (int i = 0; i < LONS.length; i++)
    {
      // Raw data are indexed [x][y] at each footprint's projected pixel.
      Point p = projection.getXY((float)LATS[i], (float)LONS[i]);
      values[i] = data.getRawData()[p.x][p.y];
    }
    return values;
  }

  static DataChoiceDialog selectData() throws Exception
  {
    // Same posting as in frame, so the Select Data dialog can open without holding up onEdt.
    TestSupport.onEdt(() -> { SwingUtilities.invokeLater(button(window, "Select Data")::doClick); return null; });
    return TestSupport.waitFor(() -> TestSupport.showing(DataChoiceDialog.class));
  }

  static String titles(JTabbedPane tabs)
  {
    String titles = "";
    for (int i = 0; i < tabs.getTabCount(); i++)
      titles += (i > 0 ? " " : "") + tabs.getTitleAt(i);
    return titles;
  }

  /**
   * Types the texts into the fields in order (null skips one) and presses Enter in field first;
   * returns the bounds after Enter in a centre field, else the centre and zoom.
   */
  static String enter(List<JTextField> fields, int first, String... values) throws Exception
  {
    return TestSupport.onEdt(() -> {
      for (int i = 0; i < values.length; i++)
        if (values[i] != null)
          fields.get(i).setText(values[i]);
      // postActionEvent acts as Enter in field first; the fields read back depend on which group
      // that field is in.
      fields.get(first).postActionEvent();
      List<String> out = new ArrayList<String>();
      // A centre field, index below 3, returns the four bounds at 3 to 6; a bound field returns
      // the centre and zoom at 0 to 2.
      for (int i = first < 3 ? 3 : 0; i < (first < 3 ? 7 : 3); i++)
        out.add(fields.get(i).getText());
      return out.toString();
    });
  }

  /** Waits until the colour bar shows a ramp (data were read) and the reading thread is done. */
  static ODSImage loaded(ODSImage image) throws Exception
  {
    // The probe point sits in the middle of the bar's width, a third of the way down.
    Component bar = TestSupport.onEdt(() -> TestSupport.find(image, ColorScalePanel.class));
    Point middle = TestSupport.onEdt(() -> new Point(bar.getWidth() / 2, bar.getY() + bar.getHeight() / 3));
    return TestSupport.waitFor(() -> {
      // Not loaded while any thread is still inside ODSMathFunction.run.
      for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
        for (StackTraceElement e : stack)
          if (e.getClassName().equals("ODSMathFunction") && e.getMethodName().equals("run"))
            return null;
      Color c = color(image, middle);
      // Gray or black at the probe means the bar shows no ramp yet, so it keeps waiting.
      return Color.gray.equals(c) || Color.black.equals(c) ? null : image;
    });
  }

  /** The point of a latitude and longitude in the image panel (below its title). */
  static Point at(ODSImage image, float lat, float lon) throws Exception
  {
    return TestSupport.onEdt(() -> {
      // The main image height leaves out the colour bar and the title, so the projection matches
      // the drawn map.
      Point p = new Projection(image.getImageInfo().getProjectionData(), image.getWidth(),
                               image.calculateMainImageHeight(image.getHeight())).getXY(lat, lon);
      // Moves the point below the title panel into the ODSImage's own coordinates.
      p.y += TestSupport.find(image, ImageTitlePanel.class).getHeight();
      return p;
    });
  }

  static BufferedImage shot(ODSImage image) throws Exception
  {
    return TestSupport.onEdt(() -> {
      // Paints the whole image panel offscreen on the event thread, so nothing depends on what the
      // screen shows.
      BufferedImage shot = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
      image.paint(shot.getGraphics());
      return shot;
    });
  }

  static Color color(ODSImage image, Point p) throws Exception
  {
    return new Color(shot(image).getRGB(p.x, p.y));
  }

  static Color waitForColor(ODSImage image, float lat, float lon, Color expected) throws Exception
  {
    // Polls for up to 10 seconds and returns the last colour, so a failing assertEquals shows what
    // was drawn.
    for (int i = 0; i < 100 && !expected.equals(color(image, at(image, lat, lon))); i++)
      Thread.sleep(100);
    return color(image, at(image, lat, lon));
  }

  /** The indexes of the points whose colour changes within 1.5 seconds. */
  static List<Integer> blinking(ODSImage image, Point... points) throws Exception
  {
    List<Integer> changing = new ArrayList<Integer>();
    Color[] first = new Color[points.length];
    // Fifteen shots 100 ms apart; each point's first colour is the baseline, and any later
    // difference marks it as blinking.
    for (int k = 0; k < 15; k++, Thread.sleep(100))
    {
      BufferedImage shot = shot(image);
      for (int i = 0; i < points.length; i++)
      {
        Color c = new Color(shot.getRGB(points[i].x, points[i].y));
        if (first[i] == null)
          first[i] = c;
        else if (!c.equals(first[i]) && !changing.contains(i))
          changing.add(i);
      }
    }
    // Sorted so the result can be compared with List.of.
    changing.sort(null);
    return changing;
  }

  /** Drags from one point to another and returns the inside of the yellow distance box. */
  static BufferedImage distanceBox(ODSImage image, Point from, Point to) throws Exception
  {
    mouse(image, MouseEvent.MOUSE_PRESSED, from, 0);
    mouse(image, MouseEvent.MOUSE_DRAGGED, to, InputEvent.BUTTON1_DOWN_MASK);
    // The shot is taken before the release, while the drag still shows the distance box.
    BufferedImage shot = shot(image);
    mouse(image, MouseEvent.MOUSE_RELEASED, to, 0);
    int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = -1, y1 = -1;
    // Looks for yellow from 3 to 200 pixels right of the end point and up to 80 above it, and
    // keeps the bounding box of what it finds.
    for (int x = to.x + 3; x < Math.min(shot.getWidth(), to.x + 200); x++)
      for (int y = Math.max(0, to.y - 80); y < to.y; y++)
        if (shot.getRGB(x, y) == Color.yellow.getRGB())
        {
          x0 = Math.min(x0, x); y0 = Math.min(y0, y); x1 = Math.max(x1, x); y1 = Math.max(y1, y);
        }
    assertTrue(x1 > x0, "a distance box");
    return shot.getSubimage(x0, y0, x1 - x0 + 1, y1 - y0 + 1);
  }

  static JMenuItem item(String text)
  {
    // Looks up the menu item by its text in the window's menu bar.
    return TestSupport.menuItem(window.getJMenuBar(), text);
  }

  static void menu(String text) throws Exception
  {
    TestSupport.onEdt(() -> { item(text).doClick(); return null; });
  }

  static void key(int code) throws Exception
  {
    TestSupport.onEdt(() -> {
      // Only KEY_RELEASED is sent, straight to the window, with the key code as its character.
      window.dispatchEvent(new KeyEvent(window, KeyEvent.KEY_RELEASED, 0, 0, code, (char)code));
      return null;
    });
  }

  static void mouse(Component c, int id, Point p, int modifiers) throws Exception
  {
    TestSupport.onEdt(() -> {
      // Every event is dispatched as button 1 with a click count of 1.
      c.dispatchEvent(new MouseEvent(c, id, 0, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
      return null;
    });
  }

  static void click(Component c, Point p, int modifiers) throws Exception
  {
    // The press carries no modifiers and the release carries them, so a shift click is seen on the
    // release.
    mouse(c, MouseEvent.MOUSE_PRESSED, p, 0);
    mouse(c, MouseEvent.MOUSE_RELEASED, p, modifiers);
  }

  static AbstractButton button(Container c, String text)
  {
    // Unlike ColorRampTest's button, a missing button fails the test at once.
    for (AbstractButton b : TestSupport.all(c, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    throw new AssertionError("no button " + text);
  }
}
