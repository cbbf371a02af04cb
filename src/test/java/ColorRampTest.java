/*
 * Drives the running program's first panel through its popup menu to check colour ramp editing,
 * saving and reloading a ramp, loading and clearing a picture, and the Select Data background
 * picture. One program instance and one 40 x 40 gridded sample file are set up in startProgram and
 * shared by every test, so each test that needs data first calls show to draw that file into the
 * panel again. Helpers read private fields by reflection through field, run Swing work on the
 * event thread through onEdt, and compare sets of colours read from the panel's drawn image or
 * from a screen capture. Dialogs are started with invokeLater and then found by polling
 * Window.getWindows, so the test thread keeps running while a dialog is up.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Modify/Save/Turn Off Color Ramp, Load/Clear Image and the Select Data background picture. */
public class ColorRampTest
{
  /**
   * dir is the program's working directory, under which saved ramps land in color_scales; data is
   * the sample zip written once in startProgram and read by every call to info().
   */
  private static File dir, data;
  /**
   * The one program window for the class; panel() and reloadFrame reach into it by reflection.
   */
  private static ODSWindow window;

  @BeforeAll
  static void startProgram() throws Exception
  {
    // BeforeAll runs this once, so every test below shares this directory, this window and
    // whatever ramp state an earlier test left behind.
    dir = TestSupport.newDirectory();
    window = TestSupport.start(dir);
    // 40 x 40 cells of 2 degrees over 40N..38S, 40W..38E; the value grows to the east.
    double[] lats = new double[1600], lons = new double[1600], v = new double[1600];
    // k / 40 gives the row and k % 40 the column, e.g. k = 41 gives latitude 38, longitude -38 and
    // value 2.5; values run from 0 in the west column to 97.5 in the east column, so each column
    // gets its own colour.
    for (int k = 0; k < 1600; k++)
    {
      lats[k] = 40 - 2 * (k / 40);
      lons[k] = -40 + 2 * (k % 40);
      v[k] = 2.5 * (k % 40);
    }
    // Written as a gridded ODS7 zip with one float parameter named Temp; info() refers to it by
    // that name.
    data = new SampleFiles.Ods7(lats, lons).gridded(2, 2).parameter("Temp", 1, "float", 100, v)
        .write(new File(dir, "sample.zip"));
  }

  @Test
  void modifyColorRampRedrawsTheImageOnOkAndCancelLeavesIt() throws Exception
  {
    // Draws a fresh image of the sample data so the colour indexes scanned below belong to this
    // file.
    show(info());
    // k ends as the last colour index found strictly between 150 and 200, so it lies inside the
    // fill from 120 to 239 and must change colour when the fill runs.
    int k = 0;  // an index of the data between the fill's ends
    // b & 255 turns each signed byte of the index array into 0..255 before the range test.
    for (byte b : ((ImageData)field(field(panel(), "ods_image"), "image_data")).getImageArray())
      k = (b & 255) > 150 && (b & 255) < 200 ? b & 255 : k;
    ColorRampDialog d = open("Modify Color Ramp", ColorRampDialog.class);
    // old keeps index k's colour from before any edit; paint makes square 239 dark magenta and
    // returns that colour as packed RGB.
    int old = rgb(d, k), c = paint(d, 239);
    press(d, "Fill");
    // Both clicks run in one event-thread step after Fill, marking 120 and 239 as the fill's ends;
    // the assertions then require 239 to keep its colour and k to take a new blended one.
    onEdt(() -> { click(d, 120); click(d, 239); });
    int blend = rgb(d, k);
    assertEquals(c, rgb(d, 239), "the fill keeps its end");
    assertNotEquals(old, blend);
    press(d, "OK");
    // after is the colour set of the drawn image once OK has applied the edited ramp; the Cancel
    // check at the end compares against it.
    Set<Integer> after = colours();
    assertTrue(after.contains(c), "index 239 shows the wheel's colour at half brightness");
    assertTrue(after.contains(blend), "a filled index shows its blend");

    // A second dialog starts from the ramp just applied, so square 239 still holds the dark
    // magenta.
    ColorRampDialog again = open("Modify Color Ramp", ColorRampDialog.class);
    onEdt(() -> {
      click(again, 239);
      ((JSlider)field(field(again, "ramp_panel"), "brightness_slider")).setValue(100);
    });
    Color bright = new Color(rgb(again, 239));
    // At brightness 100 the dark magenta becomes near-full red and blue with almost no green,
    // which shows the slider changes brightness and keeps the hue.
    assertTrue(bright.getRed() > 240 && bright.getGreen() < 20 && bright.getBlue() > 240,
               "brightness keeps the square's hue");
    // Update Image applies the ramp while the dialog stays open, so the brighter colour must
    // appear in the image before Cancel.
    press(again, "Update Image");
    assertTrue(colours().contains(rgb(again, 239)), "Update Image hands the ramp to the image");
    press(again, "Cancel");
    // Cancel has to undo the Update Image as well, leaving exactly the colours that OK produced.
    assertEquals(after, colours(), "Cancel returns to the ramp before the dialog");
  }

  @Test
  void savedRampComesBackAtTheNextStartInTheColourScaleListAndDisplays() throws Exception
  {
    show(info());
    ColorRampDialog d = open("Modify Color Ramp", ColorRampDialog.class);
    int c = paint(d, 239);
    // The description text is what the colour scale list later shows as the saved ramp's icon
    // description.
    onEdt(() -> ((JTextField)field(field(d, "ramp_panel"), "description_field")).setText("Purple"));
    press(d, "OK");
    open("Save Color Ramp", null);
    // choose fills in and approves the file chooser opened by Save Color Ramp; the path is where
    // the ramp file must appear.
    choose(new File(dir, "color_scales/purple"));
    assertTrue(new File(dir, "color_scales/purple").isFile());

    // The next start, with a damaged file beside the saved one.
    Files.write(new File(dir, "color_scales/damaged").toPath(), new byte[] { 1, 2, 3 });
    ((Vector<?>)field(new EdgeisGlobals(), "color_ramps")).clear();
    // loadColorRamps is private and is called on the static ods instance; field with a Class
    // argument reads that static field.
    Method load = ODS.class.getDeclaredMethod("loadColorRamps");
    load.setAccessible(true);
    load.invoke(field(ODS.class, "ods"));
    // The damaged three-byte file must be reported by its path while the good file beside it still
    // loads.
    assertTrue(TestSupport.messages.stream().anyMatch(m -> m.contains("color_scales/damaged")), "damaged file reported");

    // A new display panel builds its colour scale list from the ramps just reloaded, so the saved
    // ramp must appear in it.
    DataChoiceDisplayPanel display = new DataChoiceDisplayPanel(window, null, 0, 0, info());
    JComboBox<?> list = (JComboBox<?>)field(display, "color_scale_list");
    // Thirteen built-in scales come first and the saved one is appended, which puts it at index
    // 13.
    assertEquals(14, list.getItemCount(), "the 13 scales and the saved one");
    assertEquals("Purple", ((ImageIcon)list.getItemAt(13)).getDescription());
    list.setSelectedIndex(13);
    // getImageInfo carries the selected list entry into the image information, so drawing with it
    // must show the saved colour c.
    show(display.getImageInfo(info()));
    assertTrue(colours().contains(c), "the image is drawn with the saved ramp");
  }

  @Test
  void turnOffModifiedRampReturnsToTheFilesRamp() throws Exception
  {
    show(info());
    // before is the colour set drawn with the file's own ramp, taken before any edit in this test.
    Set<Integer> before = colours();
    ColorRampDialog d = open("Modify Color Ramp", ColorRampDialog.class);
    int c = paint(d, 239);
    press(d, "OK");
    assertTrue(colours().contains(c));
    // Matched by prefix, so the shortened label still picks the Turn Off item; a null type only
    // waits for the event queue to drain.
    open("Turn Off Modif", null);
    assertEquals(before, colours());
  }

  @Test
  void loadImageShowsAPictureAndClearImageRemovesItBothKeptInTheFrame() throws Exception
  {
    // A 40 x 20 picture of one colour, so finding that colour on the screen proves it is drawn.
    File png = picture(new File(dir, "red.png"), 0xff0000);
    open("Load Image", null);
    choose(png);
    // Read from a Robot screen capture, not from main_image, because the picture is checked as it
    // shows on the screen.
    assertTrue(screen().contains(0xff0000), "the picture fills the panel");
    // Switching to the frame read back from the program's frame file proves the picture is part of
    // the saved frame state.
    reloadFrame();
    assertTrue(screen().contains(0xff0000), "kept in the saved frame");

    open("Clear Image", null);
    assertFalse(screen().contains(0xff0000));
    reloadFrame();
    // After Clear Image the reloaded panel must report panel object 0, the value the assertion
    // takes as blank.
    assertEquals(0, panel().getPanelObject(), "blank in the saved frame");
  }

  @Test
  void aPictureComesBackFromItsSavedStateAndDrawsWhenEmptyOrNotYetShown() throws Exception
  {
    // A StaticImage with no picture yet; makeImage must still draw.
    StaticImage picture = new StaticImage();
    BufferedImage drawn = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
    drawn.setRGB(2, 2, 0xffffff);
    picture.makeImage(drawn.createGraphics(), 0, 0, 4, 4);
    // The white pixel set before drawing turns black, so an empty StaticImage paints black over
    // its whole area.
    assertEquals(0, drawn.getRGB(2, 2) & 0xffffff, "no picture draws black, as on the screen");

    // saveState is followed by one int, 7, so reading 7 back after restoreState proves
    // restoreState consumed exactly the bytes saveState wrote, no more and no less.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    new StaticImage(ImageIO.read(picture(new File(dir, "green.png"), 0x00ff00))).saveState(out);
    out.writeInt(7);
    out.close();
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    picture.restoreState(in);
    assertEquals(7, in.readInt(), "the whole state is read");
    picture.makeImage(drawn.createGraphics(), 0, 0, 4, 4);
    assertEquals(0x00ff00, drawn.getRGB(2, 2) & 0xffffff);

    // setImage replaces the restored green picture; blue at the same pixel shows the new one is
    // drawn.
    picture.setImage(new ImageIcon(ImageIO.read(picture(new File(dir, "blue.png"), 0x0000ff))));
    picture.makeImage(drawn.createGraphics(), 0, 0, 4, 4);
    assertEquals(0x0000ff, drawn.getRGB(2, 2) & 0xffffff);
  }

  @Test
  void backgroundPictureLiesUnderTheDataBetweenItsCornersAndANonPictureIsRefused() throws Exception
  {
    // A picture in one distinctive brown, whose pixels are found below by exact colour, and a text
    // file for the refusal case.
    File png = picture(new File(dir, "brown.png"), 0xc86432), text = new File(dir, "notes.txt");
    Files.write(text.toPath(), "not a picture".getBytes());
    DataChoiceBackgroundPanel tab = new DataChoiceBackgroundPanel(window, null, 0, 0, info());
    // Yes is pressed before Select Image..., which the rest of the test needs to choose a picture.
    press(tab, "Yes");
    // invokeLater keeps the test thread free to answer the file chooser that the button opens.
    SwingUtilities.invokeLater(() -> button(tab, "Select Image...").doClick());
    choose(text);
    // Polls up to 5 seconds for the refusal message, which arrives on the event thread after the
    // chooser closes.
    for (int i = 0; i < 50 && !TestSupport.messages.stream().anyMatch(m -> m.contains("not a valid image")); i++)
      Thread.sleep(100);
    assertTrue(TestSupport.messages.stream().anyMatch(m -> m.contains("not a valid image file")));
    SwingUtilities.invokeLater(() -> button(tab, "Select Image...").doClick());
    choose(png);
    // Places the picture between 20E and 80E and between 30N and 30S.
    onEdt(() -> {
      ((JTextField)field(tab, "left_lon_field")).setText("20");
      ((JTextField)field(tab, "right_lon_field")).setText("80");
      ((JTextField)field(tab, "top_lat_field")).setText("30");
      ((JTextField)field(tab, "bottom_lat_field")).setText("-30");
    });
    show(tab.getImageInfo(info()));

    // The bounding box of every exact-brown pixel in the drawn data image is the part of the
    // picture left visible.
    BufferedImage image = (BufferedImage)field(field(panel(), "ods_image"), "main_image");
    Rectangle drawn = null;
    for (int x = 0; x < image.getWidth(); x++)
      for (int y = 0; y < image.getHeight(); y++)
        if ((image.getRGB(x, y) & 0xffffff) == 0xc86432)
          drawn = drawn == null ? new Rectangle(x, y, 1, 1) : drawn.union(new Rectangle(x, y, 1, 1));
    Projection projection = (Projection)field(field(panel(), "ods_image"), "projection");
    // The data (40W..40E) covers the picture's west part.
    Rectangle corners = new Rectangle(projection.getXY(30, 40));
    corners.add(projection.getXY(-30, 80));
    assertNotNull(drawn, "the picture is drawn");
    // Each edge and size may differ by 2 pixels, which allows for the pixel counting of drawn
    // against the corner difference of the projected points.
    assertTrue(Math.abs(drawn.x - corners.x) <= 2 && Math.abs(drawn.y - corners.y) <= 2
               && Math.abs(drawn.width - corners.width) <= 2 && Math.abs(drawn.height - corners.height) <= 2,
               drawn + " within " + corners);
  }

  // ---- helpers -------------------------------------------------------------------------------

  static ImageInformation info()
  {
    // Builds image information whose math function is a single OPERAND node for the Temp parameter
    // of the sample file, under letter A.
    ImageSourceInformation source = TestSupport.source(data, "Temp");
    source.setShortFileName(data.getName());
    ImageInformation info = new ImageInformation();
    info.setMathFunction(new ODSMathFunction("OPERAND", source, "A"));
    return info;
  }

  static ODSPanel panel() throws Exception
  {
    // The frame's panels are a grid, and every test here uses the one at row 0, column 0.
    return ((ODSPanel[][])field(field(window, "_ods_frame"), "ods_panel"))[0][0];
  }

  /** Clears the panel and shows the image, then waits until it is drawn. */
  static void show(ImageInformation info) throws Exception
  {
    // The blank image is set first, then the requested one, both in one event-thread step.
    onEdt(() -> { panel().setImageInfo(blank()); panel().setImageInfo(info); });
    // Waits up to 20 seconds for the panel to get an ods_image that holds image_data.
    for (int i = 0; i < 200 && (field(panel(), "ods_image") == null
                                || field(field(panel(), "ods_image"), "image_data") == null); i++)
      Thread.sleep(100);
    // Joins any thread now inside ODSMathFunction.run, the reader that then draws the image, so
    // the drawing has finished before the test reads pixels.
    for (Thread t : Thread.getAllStackTraces().keySet())  // the reader, which then draws the image
      for (StackTraceElement e : t.getStackTrace())
        if (e.getClassName().equals("ODSMathFunction") && e.getMethodName().equals("run"))
          t.join();
    // An empty step on the event thread lets everything the reader queued there run first.
    onEdt(() -> {});
  }

  static File picture(File file, int rgb) throws Exception
  {
    // 40 x 20 pixels, every one set to rgb, then written as PNG to the given file.
    BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 40; x++)
      for (int y = 0; y < 20; y++)
        image.setRGB(x, y, rgb);
    ImageIO.write(image, "png", file);
    return file;
  }

  /** The colours of the panel as it shows on the screen. */
  static Set<Integer> screen() throws Exception
  {
    // validate and a 500 ms pause give the window time to lay out and paint before the capture;
    // this needs a real screen.
    onEdt(() -> window.validate());
    Thread.sleep(500);
    Rectangle r = new Rectangle(panel().getLocationOnScreen(), panel().getSize());
    return colours(new Robot().createScreenCapture(r));
  }

  /** Switches to the only frame again, which reads it back from the file the program keeps it in. */
  static void reloadFrame() throws Exception
  {
    // With _previous_frame cleared, goToNextFrame is expected to load the frame from its file; the
    // assertNotSame below fails if the same frame object is kept.
    Field previous = ODSWindow.class.getDeclaredField("_previous_frame");
    previous.setAccessible(true);
    previous.set(window, null);
    Method next = ODSWindow.class.getDeclaredMethod("goToNextFrame");
    next.setAccessible(true);
    Object before = field(window, "_ods_frame");
    onEdt(() -> next.invoke(window));
    assertNotSame(before, field(window, "_ods_frame"), "a frame read from the file");
  }

  static ImageInformation blank()
  {
    ImageInformation info = new ImageInformation();
    info.setDataSource(ImageInformation.BLANK_IMAGE);
    return info;
  }

  /** The colours of the data image as drawn (without title and colour bar). */
  static Set<Integer> colours() throws Exception
  {
    // Draining the event queue first makes pending redraws land in main_image before its pixels
    // are read.
    onEdt(() -> {});
    return colours((BufferedImage)field(field(panel(), "ods_image"), "main_image"));
  }

  static Set<Integer> colours(BufferedImage image)
  {
    Set<Integer> set = new HashSet<Integer>();
    // The high alpha byte is masked off so the set holds plain 0xRRGGBB values, comparable with
    // rgb() and with colours written as hex.
    for (int x = 0; x < image.getWidth(); x++)
      for (int y = 0; y < image.getHeight(); y++)
        set.add(image.getRGB(x, y) & 0xffffff);
    return set;
  }

  /** Chooses the panel's popup menu item, as a click on it does, and returns the dialog it opens. */
  static <T extends Window> T open(String item, Class<T> type) throws Exception
  {
    // Every item whose label starts with the given text fires, and its listeners are called
    // directly with an ActionEvent whose command is that text.
    PopupMenu menu = (PopupMenu)field(panel(), "popupMenu");
    for (int i = 0; i < menu.getItemCount(); i++)
      if (menu.getItem(i).getLabel().startsWith(item))
      {
        MenuItem it = menu.getItem(i);
        // invokeLater, not invokeAndWait, so a dialog the item opens cannot hold up the test
        // thread.
        SwingUtilities.invokeLater(() -> {
          for (ActionListener l : it.getActionListeners())
            l.actionPerformed(new ActionEvent(it, ActionEvent.ACTION_PERFORMED, item));
        });
      }
    // Without a dialog type, draining the queue once is taken as the item's work being done.
    if (type == null)
      onEdt(() -> {});
    return type == null ? null : waitFor(type);
  }

  static <T extends Window> T waitFor(Class<T> type) throws Exception
  {
    // Polls for up to 10 seconds for a showing window of the type, else fails the test.
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
        if (type.isInstance(w) && w.isShowing())
          return type.cast(w);
      Thread.sleep(100);
    }
    throw new AssertionError("no " + type.getName());
  }

  /** Picks the file in the file chooser dialog now showing. */
  static void choose(File file) throws Exception
  {
    // Polls for up to 10 seconds for a showing JDialog that contains a JFileChooser.
    for (int i = 0; i < 100; i++, Thread.sleep(100))
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && TestSupport.find((JDialog)w, JFileChooser.class) != null)
        {
          JFileChooser chooser = TestSupport.find((JDialog)w, JFileChooser.class);
          // approveSelection acts as pressing the chooser's approve button for the given file; the
          // empty step after it lets the program's reaction on the event thread run.
          onEdt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
          onEdt(() -> {});
          return;
        }
    throw new AssertionError("no file chooser");
  }

  /** Clicks the square, sets brightness 100, picks magenta on the wheel, then brightness 50. */
  static int paint(ColorRampDialog d, int square) throws Exception
  {
    // All steps run in one event-thread call so the square is selected before the wheel and the
    // slider change it.
    onEdt(() -> {
      ColorRampPanel p = (ColorRampPanel)field(d, "ramp_panel");
      click(d, square);
      ((JSlider)field(p, "brightness_slider")).setValue(100);
      ColorWheel wheel = (ColorWheel)field(p, "color_wheel");
      // r is half the wheel's smaller side less 6; the press lands at distance r / 2 right and
      // 0.866 r down from the centre, which is r away at 60 degrees below the horizontal.
      int r = Math.min(wheel.getWidth(), wheel.getHeight()) / 2 - 6;
      wheel.dispatchEvent(new MouseEvent(wheel, MouseEvent.MOUSE_PRESSED, 0, 0, wheel.getWidth() / 2 + r / 2,
                                         wheel.getHeight() / 2 + (int)(r * 0.866), 1, false));
      ((JSlider)field(p, "brightness_slider")).setValue(50);
    });
    Color c = new Color(rgb(d, square));
    // At brightness 50 the picked colour must have red and blue between 100 and 140 and green
    // under 20.
    assertTrue(c.getRed() > 100 && c.getRed() < 140 && c.getGreen() < 20 && c.getBlue() > 100
               && c.getBlue() < 140, "dark magenta");
    return rgb(d, square);
  }

  static void click(ColorRampDialog d, int square) throws Exception
  {
    ColorSquare s = ((ColorSquare[])field(field(d, "ramp_panel"), "color_squares"))[square];
    // A MOUSE_CLICKED event at (2, 2) inside the square selects it as a real click would.
    s.dispatchEvent(new MouseEvent(s, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false));
  }

  static int rgb(ColorRampDialog d, int square) throws Exception
  {
    ColorSquare s = ((ColorSquare[])field(field(d, "ramp_panel"), "color_squares"))[square];
    // Packs the square's colour as 0xRRGGBB, the form that colours() collects.
    return s.getRed() << 16 | s.getGreen() << 8 | s.getBlue();
  }

  /** Presses the button and waits for what it starts on the event thread. */
  static void press(Container c, String text) throws Exception
  {
    // doClick runs on the event thread, and the second, empty step waits for whatever the click
    // queued there.
    onEdt(() -> button(c, text).doClick());
    onEdt(() -> {});
  }

  static AbstractButton button(Container c, String text)
  {
    // Depth-first search of the container tree by exact button text; null when no button matches.
    for (java.awt.Component child : c.getComponents())
    {
      if (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText()))
        return (AbstractButton)child;
      if (child instanceof Container && button((Container)child, text) != null)
        return button((Container)child, text);
    }
    return null;
  }

  /**
   * Lets the lambdas given to onEdt throw checked exceptions.
   */
  interface Step { void run() throws Exception; }

  static void onEdt(Step step) throws Exception
  {
    Exception[] failure = new Exception[1];
    // invokeAndWait blocks until the step has run; an exception from the step is kept and rethrown
    // on the calling thread. invokeAndWait cannot be called from the event thread itself.
    SwingUtilities.invokeAndWait(() -> { try { step.run(); } catch (Exception e) { failure[0] = e; } });
    if (failure[0] != null)
      throw failure[0];
  }

  static Object field(Object o, String name) throws Exception
  {
    // Walks up the superclass chain, so inherited private fields are found too; a Class argument
    // makes f.get read a static field of that class.
    for (Class<?> c = o instanceof Class ? (Class<?>)o : o.getClass(); c != null; c = c.getSuperclass())
      try
      {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
      }
      catch (NoSuchFieldException e) {}
    throw new NoSuchFieldException(name);
  }
}
