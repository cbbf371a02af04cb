/*
 * Runs Select Data the way a user does, then checks the colours the program paints. One program
 * window starts for the class, and before each test a new frame is made through the New Frame
 * dialog. The helpers go in a fixed order: openSelectData shows the dialog, chooseFile approves a
 * file in the Data Source tab's chooser, the parameter combo is set, and OK is clicked.
 * waitForColor then paints the frame's ODSImage and reads the pixel at a latitude and longitude.
 * Clicks are posted with invokeLater so modal dialogs never block the test thread, which polls
 * with TestSupport.waitFor. Error messages are checked through TestSupport.messages.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Select Data as a user does it: New Frame, Select Data, a file and a parameter on the Data Source
 * tab, OK; the panel then shows the parameter's values in the colors of the file's ramp.
 */
public class SelectDataTest
{
  /**
   * Three footprints. The tests read the middle one, at 20N 60E.
   */
  private static final double[] LATS = { -30, 20, 45 }, LONS = { -100, 60, 120 };
  /**
   * The middle footprint's Wind is 50, halfway through 0..100, which gives ramp index 50 * 240 /
   * 100 - 1 = 119.
   */
  private static final double[] WIND = { 0, 50, 100 };

  /** The program runs once per test class: a second start in one JVM finds its own lock and exits. */
  private static ODSWindow window;

  @BeforeAll
  static void startProgram() throws Exception
  {
    window = TestSupport.start(TestSupport.newDirectory());
  }

  @BeforeEach
  void newFrame() throws Exception
  {
    // Clicks New Frame, waits for the NewFrameDialog to show, clicks its OK, then waits until no
    // NewFrameDialog is showing. Each test therefore starts on an empty frame.
    click(button(window, "New Frame"));
    click(button(TestSupport.waitFor(() -> TestSupport.showing(NewFrameDialog.class)), "OK"));
    TestSupport.waitFor(() -> TestSupport.showing(NewFrameDialog.class) == null ? true : null);
  }

  @Test
  public void showsAnOds7AndThenAnOds6ParameterInItsRampColorAtItsPlace() throws Exception
  {
    File dir = TestSupport.newDirectory();
    // ODS7 and ODS6 versions of the same footprints and Wind values, so both formats must give the
    // same colour.
    File ods7 = new SampleFiles.Ods7(LATS, LONS).parameter("Temp", 1, "float", 100, new double[] { 250, 260, 270 })
        .parameter("Wind", 2, "short", 1, WIND).write(new File(dir, "sample7.zip"));
    File ods6 = new SampleFiles.Ods6(LATS, LONS).parameter("Temp", 100, 100, new double[] { 250, 260, 270 })
        .parameter("Wind", 101, 10, WIND).write(new File(dir, "sample6.ods"));

    Color expected = rainbow(119);
    // Both files go into the same frame. The second selection replaces the first, and the colour
    // and title are checked again.
    for (File file : new File[] { ods7, ods6 })
    {
      selectData(file, "Wind");
      ODSImage image = TestSupport.waitFor(() -> TestSupport.find(window, ODSImage.class));
      assertEquals(expected, waitForColor(image, 20, 60, expected), file.getName());
      // Row 1, column 0 of the default title strings holds the parameter's name.
      assertEquals("Wind", TestSupport.onEdt(() -> image.getImageInfo().getDefaultTitleStrings()[1][0]));
    }
  }

  @Test
  public void f2StepsToTheFilesNextParameter() throws Exception
  {
    File file = new SampleFiles.Ods7(LATS, LONS).parameter("Temp", 1, "float", 100, new double[] { 250, 255, 270 })
        .parameter("Wind", 2, "short", 1, WIND).write(new File(TestSupport.newDirectory(), "next.zip"));
    selectData(file, "Temp");
    ODSImage image = TestSupport.waitFor(() -> TestSupport.find(window, ODSImage.class));
    // Temp 255 in 250..270 gives (255 - 250) * 240 / 20 - 1 = 59.
    assertEquals(rainbow(59), waitForColor(image, 20, 60, rainbow(59)));

    TestSupport.onEdt(() -> {
      // The F2 release goes straight to the window's keyReleased on the event thread. The same
      // ODSImage then shows the file's next parameter, Wind, at index 119.
      window.keyReleased(new KeyEvent(window, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED));
      return null;
    });
    assertEquals(rainbow(119), waitForColor(image, 20, 60, rainbow(119)));
    assertEquals("Wind", TestSupport.onEdt(() -> image.getImageInfo().getDefaultTitleStrings()[1][0]));
  }

  @Test
  public void aClickOnTheColorBarBlinksTheColorUnderTheMouse() throws Exception
  {
    File file = new SampleFiles.Ods7(LATS, LONS).parameter("Wind", 2, "short", 1, WIND)
        .write(new File(TestSupport.newDirectory(), "blink.zip"));
    selectData(file, "Wind");
    ODSImage image = TestSupport.waitFor(() -> TestSupport.find(window, ODSImage.class));
    assertEquals(rainbow(119), waitForColor(image, 20, 60, rainbow(119)));

    ColorScalePanel bar = TestSupport.onEdt(() -> TestSupport.find(image, ColorScalePanel.class));
    TestSupport.onEdt(() -> {
      // One synthetic click at the middle of the colour bar.
      bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_CLICKED, 0, 0, bar.getWidth() / 2, bar.getHeight() / 2, 1, false));
      return null;
    });
    assertTrue(TestSupport.onEdt(image::imageIsBlinking));
    TestSupport.onEdt(() -> {
      // Stops the blinking the click started.
      image.turnBlinkingOff();
      return null;
    });
  }

  @Test
  public void masksValuesInTheColorPickedOnTheVariableTab() throws Exception
  {
    File file = new SampleFiles.Ods7(LATS, LONS).parameter("Wind", 2, "short", 1, WIND)
        .write(new File(TestSupport.newDirectory(), "mask.zip"));
    DataChoiceDialog dialog = openSelectData();
    DataSourcePanel source = TestSupport.onEdt(() -> TestSupport.find(dialog, DataSourcePanel.class));
    chooseFile(source, file);
    TestSupport.onEdt(() -> {
      // Combo 1 is the parameter. Fields 3 and 4 set the mask bounds 40..60, which hold the middle
      // footprint's Wind of 50, so that point takes the picked colour.
      TestSupport.all(source, JComboBox.class).get(1).setSelectedItem("Wind");
      List<JTextField> fields = TestSupport.all(source, JTextField.class); // file, range min and max, masks
      fields.get(3).setText("40");
      fields.get(4).setText("60");
      return null;
    });
    click(button(source, "replace with color:"));
    click(button(source, "Pick Color..."));
    // The colour picker is found as a showing dialog that contains a JColorChooser.
    JDialog picker = TestSupport.waitFor(() -> TestSupport.showing(JDialog.class,
                                                                   d -> TestSupport.find(d, JColorChooser.class) != null));
    TestSupport.onEdt(() -> {
      TestSupport.find(picker, JColorChooser.class).setColor(Color.magenta);
      return null;
    });
    click(button(picker, "OK"));
    click(button(dialog, "OK"));
    TestSupport.waitFor(() -> dialog.isShowing() ? null : true);

    ODSImage image = TestSupport.waitFor(() -> TestSupport.find(window, ODSImage.class));
    assertEquals(Color.magenta, waitForColor(image, 20, 60, Color.magenta));
  }

  @Test
  public void aFileOfNeitherFormatOrNoFileGivesAMessageAndNoImage() throws Exception
  {
    File text = new File(TestSupport.newDirectory(), "notes.txt");
    Files.write(text.toPath(), "no data here\n".getBytes());
    // Messages already recorded are skipped: new ones start at index seen.
    int seen = TestSupport.messages.size();
    DataChoiceDialog dialog = openSelectData();
    chooseFile(TestSupport.onEdt(() -> TestSupport.find(dialog, DataSourcePanel.class)), text);
    // Choosing the text file gives the first message. Pressing OK with no usable file gives a
    // second one and keeps the dialog open.
    TestSupport.waitFor(() -> TestSupport.messages.size() > seen ? true : null);
    assertTrue(TestSupport.messages.get(seen).startsWith("The file is not an ODS data file"));

    click(button(dialog, "OK"));
    TestSupport.waitFor(() -> TestSupport.messages.size() > seen + 1 ? true : null);
    assertTrue(TestSupport.messages.get(seen + 1).startsWith("There was a problem with one or more of the entered values"));
    assertTrue(TestSupport.onEdt(dialog::isShowing), "the dialog stays open");
    click(button(dialog, "Cancel"));
    // The frame was made new for this test and nothing was accepted, so it holds no ODSImage.
    assertNull(TestSupport.onEdt(() -> TestSupport.find(window, ODSImage.class)), "no image");
  }

  @Test
  public void displayTabAppliesAContourOf12Point0AndMarksAnEmptyZoomRed() throws Exception
  {
    File file = new SampleFiles.Ods7(LATS, LONS).parameter("Wind", 2, "short", 1, WIND)
        .write(new File(TestSupport.newDirectory(), "display.zip"));
    DataChoiceDialog dialog = openSelectData();
    JTextField contour = displayField(dialog, file, "contour_field");
    TestSupport.onEdt(() -> { contour.setText("12.0"); return null; });
    click(button(dialog, "OK"));
    TestSupport.waitFor(() -> dialog.isShowing() ? null : true);
    ODSImage image = TestSupport.waitFor(() -> TestSupport.find(window, ODSImage.class));
    // A contour of 12.0 is read back as 12.
    assertEquals(12, (int)TestSupport.onEdt(() -> image.getImageInfo().getContour()));

    int seen = TestSupport.messages.size();
    DataChoiceDialog again = openSelectData();
    JTextField zoom = displayField(again, file, "zooming_field");
    // An empty zoom field is rejected. The dialog stays open and the field's background turns red.
    TestSupport.onEdt(() -> { zoom.setText(""); return null; });
    click(button(again, "OK"));
    TestSupport.waitFor(() -> TestSupport.messages.size() > seen ? true : null);
    assertTrue(TestSupport.messages.get(seen).startsWith("There was a problem with one or more of the entered values"));
    assertTrue(TestSupport.onEdt(again::isShowing), "the dialog stays open");
    assertEquals(Color.red, zoom.getBackground());
    click(button(again, "Cancel"));
  }

  /** Chooses the file and Wind on the Data Source tab; returns the named field of the Display tab. */
  static JTextField displayField(DataChoiceDialog dialog, File file, String name) throws Exception
  {
    DataSourcePanel source = TestSupport.onEdt(() -> TestSupport.find(dialog, DataSourcePanel.class));
    chooseFile(source, file);
    // The file must already be chosen and Wind selected. The named private field of
    // DataChoiceDisplayPanel is then read through reflection, all on the event thread.
    return TestSupport.onEdt(() -> {
      TestSupport.all(source, JComboBox.class).get(1).setSelectedItem("Wind");
      Field field = DataChoiceDisplayPanel.class.getDeclaredField(name);
      field.setAccessible(true);
      return (JTextField)field.get(TestSupport.find(dialog, DataChoiceDisplayPanel.class));
    });
  }

  /**
   * A data color of the files' ramp (color scale 1, rainbow). A value v of an image whose data
   * run from min to max takes color (v - min) * 240 / (max - min) - 1: Wind 50 of 0..100 takes
   * 119, Temp 255 of 250..270 takes 59.
   */
  static Color rainbow(int index)
  {
    return TestSupport.ramp(0, index);
  }

  /** Select Data, then on the Data Source tab the file (through its chooser) and the parameter, then OK. */
  static void selectData(File file, String parameter) throws Exception
  {
    DataChoiceDialog dialog = openSelectData();
    DataSourcePanel source = TestSupport.onEdt(() -> TestSupport.find(dialog, DataSourcePanel.class));
    chooseFile(source, file);
    TestSupport.onEdt(() -> {
      TestSupport.all(source, JComboBox.class).get(1).setSelectedItem(parameter);
      return null;
    });
    click(button(dialog, "OK"));
    // Waits only for the dialog to close. The image may still be drawing, which is why callers go
    // through waitForColor.
    TestSupport.waitFor(() -> dialog.isShowing() ? null : true);
  }

  static DataChoiceDialog openSelectData() throws Exception
  {
    click(button(window, "Select Data"));
    return TestSupport.waitFor(() -> TestSupport.showing(DataChoiceDialog.class));
  }

  /** Select File... and the file in its chooser. */
  static void chooseFile(DataSourcePanel source, File file) throws Exception
  {
    click(button(source, "Select File..."));
    // The chooser is found as a showing dialog that contains a JFileChooser. Setting and approving
    // the file runs on the event thread, and the method returns only once the chooser has closed.
    JFileChooser chooser = TestSupport.waitFor(() -> {
      JDialog d = TestSupport.showing(JDialog.class, c -> TestSupport.find(c, JFileChooser.class) != null);
      return d == null ? null : TestSupport.find(d, JFileChooser.class);
    });
    TestSupport.onEdt(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
      return null;
    });
    TestSupport.waitFor(() -> chooser.isShowing() ? null : true);
  }

  /** The color of the panel's image at a latitude and longitude, once it shows the expected one. */
  static Color waitForColor(ODSImage image, float lat, float lon, Color expected) throws Exception
  {
    AtomicReference<Color> seen = new AtomicReference<Color>();
    try
    {
      // Each poll paints the whole image. The projection covers only the map below the title
      // panel, so the point's y is shifted down by the title panel's height.
      // calculateMainImageHeight gives the map's height for the projection.
      TestSupport.waitFor(() -> {
        BufferedImage shot = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        image.paint(shot.getGraphics());
        int title = TestSupport.find(image, ImageTitlePanel.class).getHeight();
        Point p = new Projection(image.getImageInfo().getProjectionData(), image.getWidth(),
                                 image.calculateMainImageHeight(image.getHeight())).getXY(lat, lon);
        seen.set(new Color(shot.getRGB(p.x, p.y + title)));
        return expected.equals(seen.get()) ? true : null;
      });
    }
    catch (AssertionError e)
    {
    }
    // An AssertionError from waitFor is swallowed, so the caller's assertEquals reports the last
    // colour actually read, or null if none was.
    return seen.get();
  }

  static AbstractButton button(Container c, String text) throws Exception
  {
    // Finds the first button under c with exactly this text, on the event thread. It returns null
    // if there is none, and click() then fails the test.
    return TestSupport.onEdt(() -> {
      for (AbstractButton b : TestSupport.all(c, AbstractButton.class))
        if (text.equals(b.getText()))
          return b;
      return null;
    });
  }

  static void click(AbstractButton button)
  {
    assertNotNull(button);
    // The click is posted for later, because it may open a modal dialog that would block the
    // caller.
    SwingUtilities.invokeLater(button::doClick);
  }
}
