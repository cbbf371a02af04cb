/*
 * Tests the program's vertical slices of profile data, through its Tools menu and directly through
 * the reader and SliceData. sample writes 41 footprints along the equator in ODS7 or ODS6 form.
 * slice shows the file's Temp and sends a press, drag and release between two points. sliceWindow
 * waits until a slice window holds its data, and draw renders the section at W x H. row, x and
 * colour repeat the program's layout and ramp arithmetic, so every expected pixel is computed and
 * not stored. The program window starts once for the class and is shared by all tests.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextShape;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tools > Get Slice: a drag from 0N 0.5E to 0N 39.5E over 41 footprints one degree apart. Levels
 * 300..1000 hPa hold 220, 250, 270, 280, 290 K, 10 K more at the footprints west of 20E; the
 * surface is at 900 hPa (ODS6: 920) east of 29.5E; ODS7 cloud tops at 600 hPa from 9.5E to 15.5E.
 * The slice is drawn at 600 x 600: a 540 x 540 section from x = 60, levels on the program's
 * p^(2/7) scale.
 */
public class SliceTest
{
  /**
   * Profile levels in hPa, from the top of the section to the bottom.
   */
  static final float[] LEVELS = { 300, 500, 700, 850, 1000 };
  /**
   * The size every section is drawn at, the left offset of the section, and the section's width
   * and height.
   */
  static final int W = 600, H = 600, X0 = 60, SIDE = 540;
  static File dir;
  static ODSWindow window;
  static ODSPanel panel;

  @BeforeAll
  static void start() throws Exception
  {
    dir = TestSupport.newDirectory();
    window = TestSupport.start(dir);
    panel = TestSupport.find(window.getContentPane(), ODSPanel.class);
  }

  static File sample(boolean ods7) throws Exception
  {
    int n = 41;
    // lat stays all zeros, putting every footprint on the equator, and lon[i] = i puts them one
    // degree apart from 0 to 40E. any leaves the plain Temp parameter at 0.
    double[] lat = new double[n], lon = new double[n], any = new double[n], ps = new double[n], ctp = new double[n];
    double[][] t = new double[5][n], w = new double[3][n];
    int[] dates = new int[n], times = new int[n];
    for (int i = 0; i < n; i++)
    {
      lon[i] = i;
      // Footprints 30 to 40 get the higher surface, so their 1000 hPa level is underground.
      ps[i] = ods7 ? (i >= 30 ? 900 : 1013) : (i >= 30 ? 38 : 41);  // ODS6: PressureLevels index
      ctp[i] = i >= 10 && i <= 15 ? 600 : Double.NaN;
      for (int l = 0; l < 5; l++)
        t[l][i] = new double[] { 220, 250, 270, 280, 290 }[l] + (i < 20 ? 10 : 0);
      for (int l = 0; l < 3; l++)
        w[l][i] = 2 + 3 * l + (i < 20 ? 1 : 0);
      dates[i] = i < 20 ? 20240315 : 20240316;
      times[i] = i < 20 ? 120000 : 123456;
    }
    if (ods7)
      return new SampleFiles.Ods7(lat, lon).system("Sat7").parameter("Temp", 1, "float", 100, any)
          .dates(dates, times).surfacePressure(ps).parameter("Cloud top", -50, "float", 10, ctp)
          .profile("Retrieved", "temperature", 3001, LEVELS, t)
          .profile("Moisture", "water vapor", 4001, new float[] { 500, 700, 850 }, w)
          .write(new File(dir, "a.ods"));
    // ODS6 stores hours and minutes only: 123456 / 100 = 1234. The ODS6 slice's date string
    // therefore ends in 12:34:00.
    int[] hhmm = new int[n];
    for (int i = 0; i < n; i++)
      hhmm[i] = times[i] / 100;
    return new SampleFiles.Ods6(lat, lon).system("Sat6").dates(dates, hhmm).parameter("Temp", 1, 100, any)
        .parameter("Surface", 325, 1, ps).profile("Temp", 10000, 100, LEVELS, t)
        .profile("Dewpt", 10500, 1024, new float[] { 500, 700, 850 }, w).write(new File(dir, "b.ods6"));
  }

  /** Shows the file's Temp in the panel, picks Tools > Get Slice and drags from one point to the other. */
  static void slice(File file, float lat1, float lon1, float lat2, float lon2) throws Exception
  {
    ODSImage image = TestSupport.showTemp(panel, file, SliceWindow.class);
    SwingUtilities.invokeAndWait(() -> {
      // Get Slice is chosen first, so the mouse events that follow draw the slice line and do not
      // go to another tool.
      TestSupport.menuItem(window.getJMenuBar(), "Get Slice").doClick();
      ImageInformation shown = panel.getImageInfo();
      Projection projection = new Projection(shown.getProjectionData(), shown.getImageWidth(), shown.getImageHeight());
      // The map starts below a title offset of twice 5% of the image height, truncated. A
      // 500-pixel image gives 25 * 2 = 50.
      int title = (int)(image.getHeight() * 0.05f) * 2;
      Point p1 = projection.getXY(lat1, lon1), p2 = projection.getXY(lat2, lon2);
      // The press goes at the start point. The drag and release go at the end point with button 1
      // held.
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED })
      {
        Point p = id == MouseEvent.MOUSE_PRESSED ? p1 : p2;
        image.dispatchEvent(new MouseEvent(image, id, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y + title, 1, false,
                                           MouseEvent.BUTTON1));
      }
    });
  }

  static SliceWindow sliceWindow() throws Exception
  {
    // Only the first showing SliceWindow is checked. It counts as ready when its image panel's
    // private slice_data is set and data_received[0][0] is true. Returning null keeps waitFor
    // polling.
    return TestSupport.waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof SliceWindow && w.isShowing())
        {
          ODSSliceImagePanel p = TestSupport.find(((SliceWindow)w).getContentPane(), ODSSliceImagePanel.class);
          Field f = ODSSliceImagePanel.class.getDeclaredField("slice_data");
          f.setAccessible(true);
          // The reply counts as received once all the panels, the control panel last, hold the data.
          Field r = SliceWindow.class.getDeclaredField("data_received");
          r.setAccessible(true);
          return f.get(p) != null && ((boolean[][])r.get(w))[0][0] ? (SliceWindow)w : null;
        }
      return null;
    });
  }

  /** The section as the window draws it (and saves and prints it), at W x H. */
  static BufferedImage draw(SliceWindow w) throws Exception
  {
    BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> TestSupport.find(w.getContentPane(), ODSSliceImagePanel.class)
                                 .makeImage(image.createGraphics(), 0, 0, W, H));
    return image;
  }

  /** The row of pressure p with the axis from top to bottom hPa, as the program places levels. */
  static int row(float p, float top, float bottom)
  {
    // Pressure is placed on a p^(2/7) scale, with the top pressure at 1% of SIDE and the bottom
    // pressure at 100%. row(300) = (0 + 1) / 100 * 540 = 5, and row(1000) = 100 / 100 * 540 = 540.
    // Rows are image y values, so the section starts at the top of the drawing.
    float max = (float)Math.pow(bottom, 2.0 / 7.0), min = (float)Math.pow(top, 2.0 / 7.0);
    return (int)((((float)Math.pow(p, 2.0 / 7.0) - min) * 99f / (max - min) + 1f) / 100f * SIDE);
  }

  static int row(float p)
  {
    return row(p, 300, 1000);
  }

  /** x of the longitude along the slice. */
  static int x(float lon)
  {
    // Longitude 0.5 maps to x = 60, and 39.5 would map to 600. x(5) = 60 + (int)(4.5 / 39 * 540) =
    // 122.
    return X0 + (int)((lon - 0.5f) / 39f * SIDE);
  }

  /** The ramp colour of a value in the range; 254 (no data) for NaN. */
  static int colour(int ramp, int contour, double v, double min, double max)
  {
    // The index is (v - min) * 240 / (max - min), truncated, minus 1, then kept within 0..239. 280
    // in 220..300 gives 60 * 3 - 1 = 179.
    int index = Double.isNaN(v) ? 254 : Math.max(0, Math.min(239, (int)((v - min) * (float)(240f / (max - min))) - 1));
    return colourOf(ramp, contour, index);
  }

  static int colourOf(int ramp, int contour, int index)
  {
    ColorRamp r = new EdgeisGlobals().getColorRamp(ramp);
    // The ramp's byte arrays are read unsigned through & 255 and packed as opaque ARGB, the form
    // BufferedImage.getRGB returns.
    return 0xff000000 | (r.getReds(contour)[index] & 255) << 16 | (r.getGreens(contour)[index] & 255) << 8
        | (r.getBlues(contour)[index] & 255);
  }

  static void checkSlice(boolean ods7, String dates) throws Exception
  {
    slice(sample(ods7), 0, 0.5f, 0, 39.5f);
    SliceWindow w = sliceWindow();
    BufferedImage image = draw(w);
    int band = row(650);  // between 500 and 700 hPa: the 700 hPa values
    assertEquals(colour(0, 240, 280, 220, 300), image.getRGB(x(5), band), "warm side at 700 hPa");
    assertEquals(colour(0, 240, 270, 220, 300), image.getRGB(x(25), band), "cold side at 700 hPa");
    assertEquals(colour(0, 240, 300, 220, 300), image.getRGB(x(5), row(950)), "warm side at 1000 hPa");
    assertEquals(colour(0, 240, 290, 220, 300), image.getRGB(x(25), row(950)), "cold side at 1000 hPa");
    // At 36E the surface is above 950 hPa, so that point has no data and takes index 254.
    assertEquals(colour(0, 240, Double.NaN, 220, 300), image.getRGB(x(36), row(950)), "below the surface");
    assertEquals(colour(0, 240, 280, 220, 300), image.getRGB(x(36), row(800)), "above the surface");
    // ODS7's cloud top at 600 hPa over 9.5E to 15.5E is drawn white. The ODS6 file has no cloud
    // top, so the 700 hPa value, 270 + 10 on the warm side, shows there.
    assertEquals(ods7 ? 0xffffffff : colour(0, 240, 280, 220, 300), image.getRGB(x(12.5f), row(600)), "cloud top");
    ODSSliceInfoPanel info = TestSupport.find(w.getContentPane(), ODSSliceInfoPanel.class);
    // The info panel's private date_string must run from the first footprint's time to the last
    // one's.
    Field f = ODSSliceInfoPanel.class.getDeclaredField("date_string");
    f.setAccessible(true);
    assertEquals(dates, f.get(info));
  }

  @Test
  public void ods7SliceShowsTheProfilesAlongTheLine() throws Exception
  {
    checkSlice(true, "March 15, 2024 12:00:00 Z to March 16, 2024 12:34:56 Z");
  }

  @Test
  public void ods6SliceShowsTheProfilesAlongTheLine() throws Exception
  {
    checkSlice(false, "March 15, 2024 12:00:00 Z to March 16, 2024 12:34:00 Z");
  }

  @Test
  public void noFootprintsAlongTheLineGiveTheMessageAndNoWindow() throws Exception
  {
    for (boolean ods7 : new boolean[] { true, false })
    {
      // Messages are cleared on each round, so the slice's message must be the only one.
      TestSupport.messages.clear();
      // A line along 40N crosses none of the footprints, which all lie on the equator.
      slice(sample(ods7), 40, 0.5f, 40, 39.5f);
      TestSupport.waitFor(() -> TestSupport.messages.size() == 1 ? true : null);
      assertTrue(TestSupport.messages.get(0).startsWith("No retrievals were found"), TestSupport.messages.get(0));
      // Polls until no SliceWindow is showing.
      TestSupport.waitFor(() -> {
        for (Window w : Window.getWindows())
          if (w instanceof SliceWindow && w.isShowing())
            return null;
        return true;
      });
    }
  }

  @Test
  public void anEquationOverALaterMissingFileGivesTheOtherFilesSliceOnce() throws Exception
  {
    SliceInformation request = new SliceInformation();
    request.setImageInformation(TestSupport.withMissingFile(sample(true)));
    request.setFromLon(0.5f);
    request.setToLon(39.5f);
    request.setMidpointLon(20);
    BlockingQueue<Object> reply = new LinkedBlockingQueue<Object>();
    // The reader is called directly, off the user interface. Its listener queues each event's
    // object, and the first reply must be a Vector with exactly one entry.
    new ODSFileReader().getSliceData(event -> reply.add(event.getObject()), 0, 0, request);
    assertEquals(1, ((Vector<?>)reply.poll(10, TimeUnit.SECONDS)).size());
  }

  @Test
  public void eachControlRedrawsTheSlice() throws Exception
  {
    slice(sample(true), 0, 0.5f, 0, 39.5f);
    SliceWindow w = sliceWindow();
    ODSSliceControlPanel controls = TestSupport.find(w.getContentPane(), ODSSliceControlPanel.class);
    List<JComboBox> boxes = TestSupport.all(controls, JComboBox.class);
    List<JTextField> fields = TestSupport.all(controls, JTextField.class);
    int band = row(650), warm = x(5), cold = x(25);

    // Checkbox 0 hides the cloud tops, so the 700 hPa value shows through at 12.5E.
    SwingUtilities.invokeAndWait(() -> TestSupport.all(controls, JCheckBox.class).get(0).doClick());
    assertEquals(colour(0, 240, 280, 220, 300), draw(w).getRGB(x(12.5f), row(600)), "cloud tops hidden");

    // Combo 2's entry 3 switches to ramp 7, the grayscale ramp. Entry 0 is then restored so later
    // checks use ramp 0.
    SwingUtilities.invokeAndWait(() -> boxes.get(2).setSelectedIndex(3));
    assertEquals(colour(7, 240, 280, 220, 300), draw(w).getRGB(warm, band), "grayscale");
    SwingUtilities.invokeAndWait(() -> boxes.get(2).setSelectedIndex(0));

    // The contour count comes from field 0 and takes effect on its action event. 240 is restored
    // afterwards.
    SwingUtilities.invokeAndWait(() -> contour(fields.get(0), "2"));
    assertEquals(colour(0, 2, 280, 220, 300), draw(w).getRGB(warm, band), "two contours");
    SwingUtilities.invokeAndWait(() -> contour(fields.get(0), "240"));

    // departures of about -5 and +5 K, with a manual range of -4..4: below and above the scale
    SwingUtilities.invokeAndWait(() -> {
      // At 700 hPa the values are 280 (20 western points) and 270 (21 eastern points), so their
      // departures from the mean are about +5 and -5. Both fall outside -4..4 and take indexes 250
      // and 251. A set is compared because the test does not fix which side gets which index.
      TestSupport.all(controls, JRadioButton.class).get(1).doClick();
      boxes.get(1).setSelectedIndex(1);
      range(fields, "-4", "4");
    });
    BufferedImage departures = draw(w);
    assertEquals(Set.of(colourOf(0, 240, 250), colourOf(0, 240, 251)),
                 Set.of(departures.getRGB(warm, band), departures.getRGB(cold, band)), "departures");

    SwingUtilities.invokeAndWait(() -> {
      boxes.get(1).setSelectedIndex(0);
      range(fields, "260", "300");
    });
    // Back to plain values with a manual 260..300 range: 270 gives 10 * 6 - 1 = 59.
    assertEquals(colour(0, 240, 270, 260, 300), draw(w).getRGB(cold, band), "manual range");

    SwingUtilities.invokeAndWait(() -> {
      // Combo entries 1 and 3 set the top and bottom to LEVELS[1] = 500 and LEVELS[3] = 850. The
      // row helper is given that narrower axis, and SIDE - 3 lies in the 850 hPa band, where the
      // warm side's value is 290.
      boxes.get(3).setSelectedIndex(1);
      boxes.get(4).setSelectedIndex(3);
    });
    BufferedImage cut = draw(w);
    assertEquals(colour(0, 240, 280, 260, 300), cut.getRGB(warm, row(550, 500, 850)), "from 500 hPa");
    assertEquals(colour(0, 240, 290, 260, 300), cut.getRGB(warm, SIDE - 3), "down to 850 hPa");

    // With smoothing at 5, the pixel in the middle of the 700 hPa band must change from the
    // unsmoothed drawing.
    SwingUtilities.invokeAndWait(() -> TestSupport.all(controls, JSlider.class).get(0).setValue(5));
    assertNotEquals(cut.getRGB(warm, row(700, 500, 850)), draw(w).getRGB(warm, row(700, 500, 850)), "smoothed");

    SwingUtilities.invokeAndWait(() -> {
      // Radio 0 returns to plain values and combo 0's entry 1 picks the water vapour profile. Its
      // 700 hPa value on the warm side is 6, within the data's range of 2..9: (int)(4 * 240 / 7.0)
      // - 1 = 136.
      TestSupport.all(controls, JRadioButton.class).get(0).doClick();
      boxes.get(0).setSelectedIndex(1);
    });
    assertEquals(colour(0, 240, 6, 2, 9), draw(w).getRGB(warm, row(650, 500, 850)), "water vapour");
  }

  /** Under deg C and deg F the slice keeps its colours; the bar's numbers (also on a slide) follow the unit. */
  @Test
  public void temperatureUnitChangesOnlyTheBarNumbers() throws Exception
  {
    String[][] bars = { { "220.0", "300.0", "(deg K)" }, { "-53.1", "26.8", "(deg C)" }, { "-63.6", "80.3", "(deg F)" } };
    try
    {
      for (int unit = 0; unit < 3; unit++)
      {
        // The first argument of DataLabelsPrefs picks the temperature unit, 0 to 2 in the order of
        // bars.
        window.prefsChanged(new PreferenceDialogEvent(window, new DataLabelsPrefs(unit, 0, 0)));
        slice(sample(true), 0, 0.5f, 0, 39.5f);
        SliceWindow w = sliceWindow();
        assertEquals(colour(0, 240, 280, 220, 300), draw(w).getRGB(x(5), row(650)), bars[unit][2]);
        HSLFSlideShow show = new HSLFSlideShow();
        HSLFSlide slide = show.createSlide();
        // The slice is drawn onto a new slide held in memory, so the bar's labels can be read as
        // texts.
        SwingUtilities.invokeAndWait(() -> TestSupport.find(w.getContentPane(), ODSSliceImagePanel.class)
                                     .makePowerpointImage(show, slide, 0, 0, W, H));
        List<String> texts = texts(slide.getShapes());
        assertTrue(texts.contains(bars[unit][0]) && texts.contains(bars[unit][1])
                   && texts.contains("Temperature " + bars[unit][2]), texts.toString());
      }
    }
    finally
    {
      // Kelvin is restored even after a failure, so later tests see the default unit.
      window.prefsChanged(new PreferenceDialogEvent(window, new DataLabelsPrefs(0, 0, 0)));
    }
  }

  /**
   * Collects every text shape's text, descending into groups recursively.
   */
  static List<String> texts(List<HSLFShape> shapes)
  {
    List<String> texts = new ArrayList<String>();
    for (HSLFShape s : shapes)
      if (s instanceof HSLFTextShape)
        texts.add(((HSLFTextShape)s).getText());
      else if (s instanceof HSLFGroupShape)
        texts.addAll(texts(((HSLFGroupShape)s).getShapes()));
    return texts;
  }

  static void contour(JTextField field, String text)
  {
    // postActionEvent fires the field's action listeners as pressing Enter would.
    field.setText(text);
    field.postActionEvent();
  }

  static void range(List<JTextField> fields, String min, String max)
  {
    fields.get(1).setText(min);
    fields.get(2).setText(max);
    // Only the max field fires, after both values are set, so the range is applied once with both.
    fields.get(2).postActionEvent();
  }

  /**
   * Smoothing averages the colour indexes of a box 4s+1 rows high around each pixel (s = the
   * smoothing amount), the top rows of the section included.
   */
  @Test
  public void smoothingAveragesTheRowsAroundEachPixel() throws Exception
  {
    slice(sample(true), 0, 0.5f, 0, 39.5f);
    SliceWindow w = sliceWindow();
    SwingUtilities.invokeAndWait(() -> TestSupport.all(TestSupport.find(w.getContentPane(), ODSSliceControlPanel.class),
                                           JSlider.class).get(0).setValue(5));
    BufferedImage image = draw(w);
    // 230, 260 and 280 K in 220..300 give 10 * 3 - 1 = 29, 40 * 3 - 1 = 119 and 60 * 3 - 1 = 179.
    int i300 = 29, i500 = 119, i700 = 179;  // 230, 260 and 280 K in 220..300
    int top = row(300), edge = row(500);
    // row 1 (row 0 is the frame): rows 0 to 11
    assertEquals(colourOf(0, 240, (top * i300 + (12 - top) * i500) / 12), image.getRGB(x(5), 1), "top rows");
    // At the 500 hPa edge, 10 rows of the box lie in the 500 hPa band and 11 in the 700 hPa band:
    // (10 * 119 + 11 * 179) / 21 = 150.
    assertEquals(colourOf(0, 240, (10 * i500 + 11 * i700) / 21), image.getRGB(x(5), edge), "at 500 hPa");
  }

  /** Departures from the level mean leave out missing points and keep them missing. */
  @Test
  public void departuresAreFromTheMeanOfTheLevel()
  {
    SliceData data = new SliceData();
    data.setNumberOfPoints(3);
    data.setNumberOfLevels(2);
    // -32768 marks a missing value. Level 0 has 10, 14 and a missing value, so its mean is 12 and
    // the departures are -2 and +2. Level 1 has only 1, so its departure is 0. Missing points stay
    // -32768.
    data.setDataArray(new float[][] { { 10, 1 }, { 14, -32768 }, { -32768, -32768 } });
    float[][] d = data.getDataArray(1);
    assertEquals(2, Math.abs(d[0][0]), 1e-6);
    assertEquals(-d[0][0], d[1][0], 1e-6);
    assertEquals(0, d[0][1], 1e-6);
    assertEquals(-32768, d[2][0]);
    assertEquals(-32768, d[1][1]);
    assertEquals(-2, data.getMinimumDepartureValue(), 1e-6);
    assertEquals(2, data.getMaximumDepartureValue(), 1e-6);
  }

  @Test
  public void saveImageWritesTheFourFormats() throws Exception
  {
    slice(sample(true), 0, 0.5f, 0, 39.5f);
    // Saves the slice window in all four formats, naming each file with the prefix and the
    // format's name.
    TestSupport.saveInFourFormats(sliceWindow(), dir, "slice_");
    BufferedImage png = ImageIO.read(new File(dir, "slice_PNG.png"));
    assertNotNull(ImageIO.read(new File(dir, "slice_JPG.jpg")));
    // the section's warm 700 hPa band, somewhere in the saved image
    boolean found = false;
    // Scans every second pixel in both directions until one matches the warm 700 hPa colour.
    for (int x = 0; x < png.getWidth() && !found; x += 2)
      for (int y = 0; y < png.getHeight() && !found; y += 2)
        found = png.getRGB(x, y) == colour(0, 240, 280, 220, 300);
    assertTrue(found, "the section is in the PNG");
    String eps = new String(Files.readAllBytes(new File(dir, "slice_Postscript.eps").toPath()));
    assertTrue(eps.startsWith("%!PS-Adobe") && eps.contains("showpage"));
    // try-with-resources closes the slideshow even when an assertion fails.
    try (HSLFSlideShow ppt = new HSLFSlideShow(new FileInputStream(new File(dir, "slice_Powerpoint.ppt"))))
    {
      assertEquals(1, ppt.getSlides().size());
      assertTrue(ppt.getSlides().get(0).getShapes().size() >= 5, "title, map, section, colour bar, info");
    }
  }
}
