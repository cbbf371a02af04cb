/*
 * Tests the profile tool end to end. One application window is started for all tests in a new
 * directory, and sample ODS7 or ODS6 files are built there. The file's Temp is shown, Get Profile
 * is picked, and a mouse press and release are sent at the pixel of a chosen latitude and
 * longitude. Chart checks paint the plot twice, once with every curve check box selected and once
 * with all of them cleared, so any pixel that differs belongs to a curve. Other tests call the
 * readers, Profile and Bat directly. Since dir, window, panel and the global plot settings are
 * shared, a test that changes settings restores them.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Tools > Get Profile: a click on an image of a file with profiles opens the profile window with
 * the skew-T chart (adiabats, temperature and dew-point curves) and the data table; Save Image.
 * Footprints are at 10N 0E and 20N 50E; the click is at 10.2N 0.1E, about 25 km away.
 */
public class ProfileTest
{
  /**
   * Every test writes into this one directory, so each call to ods7() overwrites the same a.ods.
   */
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

  /** Temperatures 295 K at 1000 hPa and 260 K at 500 hPa; water vapour 10 g/kg at 1000 hPa. */
  static File ods7() throws Exception
  {
    // values are indexed [level][point], so footprint 0 (10N 0E) gets 295 K at 1000 hPa and 260 K
    // at 500 hPa; its 10 g/kg of water vapour gives the 287.05 K dew point checked later.
    return new SampleFiles.Ods7(new double[] { 10, 20 }, new double[] { 0, 50 }).system("Sat7")
        .parameter("Temp", 1, "float", 100, new double[] { 250, 260 })
        .dates(new int[] { 20240315, 20240316 }, new int[] { 120000, 123456 })
        .profile("Retrieved", "temperature", 3001, new float[] { 1000, 500 }, new double[][] { { 295, 296 }, { 260, 261 } })
        .profile("Moisture", "water vapor", 4001, new float[] { 1000, 500 }, new double[][] { { 10, 11 }, { 2, 2 } })
        .write(new File(dir, "a.ods"));
  }

  /** The same profile in words 10000 (K) and 10500 (mixing ratio, stored as ln * 1024). */
  static File ods6() throws Exception
  {
    // Ods6 times are hhmm, so 1200 is noon. Factor 1024 stores the mixing ratio as ln(value) *
    // 1024: 10 g/kg becomes round(2.3026 * 1024) = 2358.
    return new SampleFiles.Ods6(new double[] { 10, 20 }, new double[] { 0, 50 }).system("Sat6")
        .dates(new int[] { 20240315, 20240316 }, new int[] { 1200, 1234 })
        .parameter("Temp", 1, 100, new double[] { 250, 260 })
        .profile("Temp", 10000, 100, new float[] { 1000, 500 }, new double[][] { { 295, 296 }, { 260, 261 } })
        .profile("Dewpt", 10500, 1024, new float[] { 1000, 500 }, new double[][] { { 10, 11 }, { 2, 2 } })
        .write(new File(dir, "b.ods6"));
  }

  /** Shows the file's Temp in the panel, picks Tools > Get Profile and clicks at lat, lon. */
  static void click(File file, float lat, float lon) throws Exception
  {
    ODSImage image = TestSupport.showTemp(panel, file, ProfileWindow.class);
    // Runs on the event thread so that the menu item has switched the panel into profile mode
    // before the mouse events arrive.
    SwingUtilities.invokeAndWait(() -> {
      TestSupport.menuItem(window.getJMenuBar(), "Get Profile").doClick();
      ImageInformation shown = panel.getImageInfo();
      Point p = new Projection(shown.getProjectionData(), shown.getImageWidth(), shown.getImageHeight())
          .getXY(lat, lon);
      // Moves the click below the projected point by twice 5% of the image height, truncated
      // before doubling: a height of 610 gives (int)30.5 = 30, so 60 pixels.
      int y = p.y + (int)(image.getHeight() * 0.05f) * 2;
      // A press followed by a release with button 1 and click count 1.
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
        image.dispatchEvent(new MouseEvent(image, id, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, y, 1, false,
                                           MouseEvent.BUTTON1));
    });
  }

  static ProfileWindow profileWindow() throws Exception
  {
    // Polls until a ProfileWindow is showing and already has its "Latitude:" table label, so a
    // window still being filled is not returned.
    return TestSupport.waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof ProfileWindow && w.isShowing() && TestSupport.find(w, JLabel.class, "Latitude:") != null)
          return (ProfileWindow)w;
      return null;
    });
  }

  /** The plot as drawn, with every profile curve shown and with none. */
  static BufferedImage[] plots(ProfileWindow w, ODSPlotPanel plot) throws Exception
  {
    // Index 0 is painted with the curves as they are (all shown); index 1 is painted with every
    // curve hidden.
    BufferedImage[] images = new BufferedImage[2];
    for (int k = 0; k < 2; k++)
    {
      // A final copy of k, so the lambda can use it.
      int n = k;
      SwingUtilities.invokeAndWait(() -> {
        // Only the second pass clears the boxes, and only the selected ones are clicked, so every
        // curve ends up hidden.
        if (n == 1)
          for (JCheckBox box : TestSupport.all(w, JCheckBox.class))
            if (box.isSelected())
              box.doClick();
        // Painted on the event thread into an RGB image of the plot's current size.
        images[n] = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
        plot.paint(images[n].createGraphics());
      });
    }
    return images;
  }

  /** A profile pixel (one that goes with the curves) lies within 2 pixels of p. */
  static boolean curveAt(BufferedImage[] plots, Point p)
  {
    // Searches the 5 x 5 square around p. p must lie at least 2 pixels inside the image, or getRGB
    // throws.
    for (int x = p.x - 2; x <= p.x + 2; x++)
      for (int y = p.y - 2; y <= p.y + 2; y++)
        if (plots[0].getRGB(x, y) != plots[1].getRGB(x, y))
          return true;
    return false;
  }

  /** Checks the chart and the table of a window on the sample profile (dew point 287.05 K). */
  static void checkSampleProfile(ProfileWindow w, String temperatureRow) throws Exception
  {
    ODSPlotPanel plot = TestSupport.find(w.getContentPane(), ODSPlotPanel.class);
    BufferedImage[] plots = plots(w, plot);
    // get_xy maps a pressure in hPa and a temperature in degrees C to a plot pixel.
    assertTrue(curveAt(plots, plot.get_xy(1000, 295 - 273.15)), "temperature at 1000 hPa");
    assertTrue(curveAt(plots, plot.get_xy(1000, 287.05 - 273.15)), "dew point at 1000 hPa");
    // 285 K is 2.05 K colder than the dew point, so no curve should lie there.
    assertFalse(curveAt(plots, plot.get_xy(1000, 285 - 273.15)), "nothing between the curves");
    // nothing is drawn above the highest level of the profiles
    int top = plot.get_xy(500, 0).y - 3;
    for (int x = 0; x < plot.getWidth(); x++)
      for (int y = 0; y < top; y++)
        assertEquals(plots[0].getRGB(x, y), plots[1].getRGB(x, y), "curve above 500 hPa");
    // dry (blue) and saturated (green) adiabats
    int blue = 0, green = 0;
    // Counted on plots[1], where the curves are hidden, so only the background chart is counted.
    for (int x = 0; x < plot.getWidth(); x++)
      for (int y = 0; y < plot.getHeight(); y++)
      {
        blue += plots[1].getRGB(x, y) == Color.blue.getRGB() ? 1 : 0;
        green += plots[1].getRGB(x, y) == new Color(0, 175, 0).getRGB() ? 1 : 0;
      }
    assertTrue(blue > 1000 && green > 1000, blue + " blue, " + green + " green");

    // The date and time of footprint 0, 20240315 at 120000.
    assertNotNull(TestSupport.find(w, JLabel.class, "March 15, 2024  12 Z"), "retrieval date and time");
    assertNotNull(TestSupport.find(w, JLabel.class, temperatureRow), "table row");
    // The trailing space is part of the label text.
    assertNotNull(TestSupport.find(w, JLabel.class, "295.0 "), "table value");
  }

  @Test
  public void ods7ProfileIsDrawnAndListed() throws Exception
  {
    // 10.2N 0.1E is about 25 km from footprint 0.
    click(ods7(), 10.2f, 0.1f);
    checkSampleProfile(profileWindow(), "Retrieved 1000:");
  }

  @Test
  public void ods6ProfileIsDrawnAndListed() throws Exception
  {
    click(ods6(), 10.2f, 0.1f);
    checkSampleProfile(profileWindow(), "Temp 1000:");
  }

  @Test
  public void aClickFarFromEveryFootprintGivesTheMessageOnceAndNoWindow() throws Exception
  {
    File file = ods7();
    TestSupport.messages.clear();
    // 12.5N is beyond the 200 km search radius named in the message.
    click(file, 12.5f, 0.1f);  // 278 km from the nearest footprint
    // waitFor keeps polling while the lambda returns null, so this waits until exactly one message
    // has arrived.
    TestSupport.waitFor(() -> TestSupport.messages.size() == 1 ? true : null);
    assertTrue(TestSupport.messages.get(0).contains("No retrievals were found within 200 km"),
               TestSupport.messages.get(0));

    // over two panels at once (a shift-click on a frame of two), as ODSFrame asks
    ImageInformation[][] two = { { panel.getImageInfo() }, { panel.getImageInfo() } };
    SwingUtilities.invokeAndWait(() -> new ProfileWindow(window, window, true, "ODS", 1, 2, two)
                                 .processProfileRequest(12.5f, 0.1f));
    TestSupport.waitFor(() -> TestSupport.messages.size() >= 2 ? true : null);
    // Leaves time for a late extra message to arrive before the count is checked. The total of 2
    // is one message for the click above plus one for both panels.
    Thread.sleep(1000);
    assertEquals(2, TestSupport.messages.size(), "one message for both panels");
    for (Window w : Window.getWindows())
      assertFalse(w instanceof ProfileWindow && w.isShowing(), "no profile window");
  }

  @Test
  public void anEquationOverALaterMissingFileGivesTheOtherFilesProfileOnce() throws Exception
  {
    ProfileInformation request = new ProfileInformation();
    request.setSelectedLat(10.2f);
    request.setSelectedLon(0.1f);
    request.setImageInformation(TestSupport.withMissingFile(ods7()));
    BlockingQueue<Object> reply = new LinkedBlockingQueue<Object>();
    // The callback puts the event object into the queue. poll returns null after 10 s, which makes
    // the cast and size() fail the test.
    new ODSFileReader().getProfileData(event -> reply.add(event.getObject()), 0, 0, request);
    assertEquals(1, ((Vector<?>)reply.poll(10, TimeUnit.SECONDS)).size());
  }

  /** Change Line Colors... asks for each line: Cancel keeps the temperature line, OK recolours the dew point and its label. */
  @Test
  public void changeLineColorsRecoloursTheChosenLineAndItsLegend() throws Exception
  {
    click(ods7(), 10.2f, 0.1f);
    ProfileWindow w = profileWindow();
    ODSPlotPanel plot = TestSupport.find(w.getContentPane(), ODSPlotPanel.class);
    Color chosen = new Color(255, 0, 255);
    // invokeLater, not invokeAndWait, because the action opens modal colour dialogs. Waiting on it
    // here would block until dialogs that only this thread answers are closed.
    SwingUtilities.invokeLater(() -> TestSupport.menuItem(w.getJMenuBar(), "Change Line Colors...").doClick());
    // The first dialog (the temperature line) gets Cancel; the second (the dew point) gets magenta
    // and OK.
    for (Color answer : new Color[] { null, chosen })
    {
      // Waits for the next JColorChooser to appear inside a dialog.
      JColorChooser chooser = TestSupport.waitFor(() -> TestSupport.inDialog(JColorChooser.class));
      SwingUtilities.invokeAndWait(() -> {
        if (answer != null)
          chooser.setColor(answer);
        TestSupport.find(SwingUtilities.getWindowAncestor(chooser), AbstractButton.class,
                         answer == null ? "Cancel" : "OK").doClick();
      });
    }
    BufferedImage image = TestSupport.onEdt(() -> {
      BufferedImage i = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
      plot.paint(i.createGraphics());
      return i;
    });
    assertTrue(colourNear(image, plot.get_xy(1000, 287.05 - 273.15), chosen), "dew point line");
    assertFalse(colourNear(image, plot.get_xy(1000, 295 - 273.15), chosen), "temperature line");
    assertEquals(chosen, TestSupport.find(w, JLabel.class, "Moisture").getForeground(), "legend");
  }

  static boolean colourNear(BufferedImage image, Point p, Color c)
  {
    // Looks for an exact colour match in the 5 x 5 square around p; p needs the same 2-pixel
    // margin as in curveAt.
    for (int x = p.x - 2; x <= p.x + 2; x++)
      for (int y = p.y - 2; y <= p.y + 2; y++)
        if (image.getRGB(x, y) == c.getRGB())
          return true;
    return false;
  }

  /** Profiles pair by parameter_id % 1000 with a dew point, as stored or from water vapour. */
  @Test
  public void ods7PairsTemperatureWithDewPointOrWaterVapour() throws Exception
  {
    // 3001 pairs with 5001 (both give 1 when taken % 1000), and 3002 pairs with 4002 (both give
    // 2); the pairs are built from the one footprint at 10N 0E.
    File file = new SampleFiles.Ods7(new double[] { 10 }, new double[] { 0 })
        .profile("T1", "temperature", 3001, new float[] { 1000 }, new double[][] { { 295 } })
        .profile("D1", "dewpoint temp", 5001, new float[] { 1000 }, new double[][] { { 285 } })
        .profile("T2", "temperature", 3002, new float[] { 1000 }, new double[][] { { 290 } })
        .profile("W2", "water vapor", 4002, new float[] { 1000 }, new double[][] { { 10 } })
        .write(new File(dir, "pairs.ods"));
    ProfileInformation request = new ProfileInformation();
    request.getImageInformation().setImageSize(800, 600);
    request.setFileName(file.getPath());
    request.setSetName("set1");
    request.setSelectedLat(10.2f);
    request.setSelectedLon(0.1f);
    // Rows are pairs; column 0 is the temperature and column 1 the dew point.
    Profile[][] p = ((ProfileData)new ODS7FileReader(file.getPath()).getProfileData(request)).getProfileArray();
    assertEquals(295, p[0][0].getVal(1000f), 0.01);
    assertEquals(285, p[0][1].getVal(1000f), 0.01);
    assertEquals(290, p[1][0].getVal(1000f), 0.01);
    // The dew point derived from 10 g/kg of water vapour at 1000 hPa.
    assertEquals(287.05, p[1][1].getVal(1000f), 0.01);
  }

  /** Celsius from the preferences and the logarithmic pressure scale of the toolbar. */
  @Test
  public void unitsAndPressureScale() throws Exception
  {
    window.prefsChanged(new PreferenceDialogEvent(window, new DataLabelsPrefs(1, 0, 0)));
    try
    {
      click(ods7(), 10.2f, 0.1f);
      ProfileWindow w = profileWindow();
      // Assumes the first JComboBox in the window is the pressure scale selector.
      SwingUtilities.invokeAndWait(() -> TestSupport.all(w, JComboBox.class).get(0).setSelectedItem("Logarithmic"));
      ODSPlotPanel plot = TestSupport.find(w.getContentPane(), ODSPlotPanel.class);
      BufferedImage[] plots = plots(w, plot);
      // Each point is given as K and hPa and converted with getXPoint and getYPoint, the plot's
      // own mappings for the current scale and size.
      for (float[] tp : new float[][] { { 295, 1000 }, { 260, 500 } })
        assertTrue(curveAt(plots, new Point(plot.getXPoint(tp[0] - 273.15f, plot.getWidth()),
                                            plot.getYPoint(tp[1], plot.getHeight()))), tp[0] + " K");
    }
    finally
    {
      // Restored in finally, because window and the EdgeisGlobals plot type are shared by the
      // later tests; otherwise a failure here would leave other tests on the logarithmic, Celsius
      // settings.
      window.prefsChanged(new PreferenceDialogEvent(window, new DataLabelsPrefs(0, 0, 0)));
      new EdgeisGlobals().setProfilePlotType(5);
    }
  }

  /** Levels added in any order, more than the first hundred slots, are sorted and kept with their values. */
  @Test
  public void aProfileGrowsAndSortsItsLevelsWithTheirValues()
  {
    Profile p = new Profile();
    // addItem takes the pressure, then the value.
    p.addItem(500, 1);
    p.addItem(1000, 2);
    p.addItem(700, 3);
    // Sorting by pressure moves the values with their levels: 500/1, 700/3, 1000/2.
    p.sortLevels();
    assertEquals(500f, p.getPressure(0));
    assertEquals(1f, p.getValue(0));
    assertEquals(1000f, p.getPressure(2));
    // Adds levels 400 down to 251, 153 levels in all. Level 300 is added when i is 100.
    for (int i = 0; i < 150; i++)
      p.addItem(400 - i, i);
    // No standard error was ever added, so the missing marker -32768 comes back.
    assertEquals(-32768f, p.getStandardError(300f));

    // Three pressures but only two values.
    Profile q = new Profile("q", new float[] { 1000, 900, 800 }, new float[] { 1, 2 });
    q.addItem(850, 5);
    assertEquals(5f, q.getValue(850f));
  }

  /** adiabats.xbm: dry adiabats follow Poisson's equation, in degC against hPa, labelled in K. */
  @Test
  public void adiabatsAreRead()
  {
    // Fills the static dry_adiabat and sat_adiabat arrays used below.
    Bat.init();
    assertTrue(Bat.n_dry_adiabats >= 20 && Bat.n_sat_adiabats >= 10);
    for (int i = 0; i < Bat.n_dry_adiabats; i++)
    {
      Bat b = Bat.dry_adiabat[i];
      assertTrue(b.n_points >= 20);
      for (int k = 0; k < b.n_points; k++)
        assertEquals(b.t_1000 * Math.pow(b.p[k] / 1000, 287.04 / 1005.7) - 273.15, b.t[k], 0.01);
    }
    // a saturated parcel cools more slowly than a dry one
    for (int i = 0; i < Bat.n_sat_adiabats; i++)
    {
      Bat b = Bat.sat_adiabat[i];
      for (int k = 1; k < b.n_points; k++)
      {
        double dry = b.t_1000 * Math.pow(b.p[k] / 1000, 287.04 / 1005.7) - 273.15;
        // Each point must be colder than the one before, and at pressures up to 1000 hPa warmer
        // than the dry adiabat from the same t_1000. Points below 1000 hPa are exempt from the
        // second check.
        assertTrue(b.t[k] < b.t[k - 1] && (b.p[k] > 1000 || b.t[k] > dry), b.t_1000 + " K at " + b.p[k]);
      }
    }
  }

  @Test
  public void saveImageWritesTheFourFormats() throws Exception
  {
    click(ods7(), 10.2f, 0.1f);
    TestSupport.saveInFourFormats(profileWindow(), dir, "profile_");
    // ImageIO.read returns null when no reader recognises the file, so a null means the file is
    // not a valid PNG or JPEG.
    for (String name : new String[] { "profile_PNG.png", "profile_JPG.jpg" })
      assertNotNull(ImageIO.read(new File(dir, name)), name);
    String eps = new String(Files.readAllBytes(new File(dir, "profile_Postscript.eps").toPath()));
    // Checks the PostScript header comment and a showpage operator.
    assertTrue(eps.startsWith("%!PS-Adobe") && eps.contains("showpage"));
    try (HSLFSlideShow ppt = new HSLFSlideShow(new FileInputStream(new File(dir, "profile_Powerpoint.ppt"))))
    {
      assertEquals(1, ppt.getSlides().size());
      // At least three shapes on the single slide.
      assertTrue(ppt.getSlides().get(0).getShapes().size() >= 3, "title, chart and legend");
    }
  }
}
