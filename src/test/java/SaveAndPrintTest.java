/*
 * Exercises the running program's image saving and printing end to end, driving its own menus and
 * dialogs and then reading back the written files. start() launches one program window for the
 * class and writes a sample file that every test shares. Each save follows one order: showData
 * fills the panel, menu or popup opens a file chooser on a later event-thread turn, approve picks
 * a format and file, size answers the size dialog, and saved collects the saver's message. The
 * program blocks inside its modal dialogs, so every click that opens one is posted with
 * invokeLater, and the test thread polls for the dialog with TestSupport.waitFor.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFShape;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextShape;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * File > Save As Image (and the panel's Save Image) in the four formats, cancelling, and Print
 * Preview. The modal chooser and size dialog are operated from the test thread while the program
 * waits in them.
 */
public class SaveAndPrintTest
{
  /**
   * dir is the directory the program runs in and where every saved file lands; data is the sample
   * file written into it, shared by all tests.
   */
  static File dir, data;
  static ODSWindow window;
  static ODSPanel panel;

  @BeforeAll
  static void start() throws Exception
  {
    dir = TestSupport.newDirectory();
    window = TestSupport.start(dir);
    panel = TestSupport.find(window.getContentPane(), ODSPanel.class);
    // A global grid whose temperature rises from 200 in the west to 295 in the east.
    double[] lat = new double[400], lon = new double[400], temp = new double[400];
    // Index i runs row by row over a 20 x 20 grid: i / 20 is the row and i % 20 the column. For i
    // = 25 this gives lat -90 + 1 * 9 = -81, lon -180 + 5 * 18 = -90 and temp 200 + 5 * 5 = 225,
    // so each column holds one temperature from 200 to 295.
    for (int i = 0; i < 400; i++)
    {
      lat[i] = -90 + i / 20 * 9;
      lon[i] = -180 + i % 20 * 18;
      temp[i] = 200 + i % 20 * 5;
    }
    // The 18 and 9 passed to gridded match the longitude and latitude steps above, and range(200,
    // 300) brackets the 200 to 295 temperatures.
    data = new SampleFiles.Ods6(lat, lon).gridded(18, 9).parameter("Temp", 1, 100, temp).range(200, 300)
        .write(new File(dir, "sample.ods"));
  }

  /** Shows the sample data with a title in the panel, as the frame does after Select Data. */
  static void showData() throws Exception
  {
    ImageSourceInformation source = new ImageSourceInformation();
    source.setFileName(data.getPath());
    source.setParameterName("Temp");
    ImageInformation info = new ImageInformation();
    // The image is a math function of a single operand "A" bound to the sample source, and the
    // equation is just that operand.
    info.setMathFunction(new ODSMathFunction("OPERAND", source, "A"));
    info.setMathEquation("A");
    info.setDefaultTitleStrings(new String[][] { { "Sample title", "" }, { "", "" } });
    // invokeAndWait returns only after the panel has taken the new info, so the poll below starts
    // from the new data.
    SwingUtilities.invokeAndWait(() -> panel.setImageInfo(info));
    // Returning null keeps waitFor polling. The panel is rendered into a 40 x 40 image until the
    // centre pixel is no longer Color.gray, which is what the tests take to mean the data has been
    // drawn.
    TestSupport.waitFor(() -> {
      BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
      panel.makeImage(image.createGraphics(), 0, 0, 40, 40);
      return image.getRGB(20, 20) != Color.gray.getRGB() ? true : null;
    });
  }

  /**
   * Clicks the first button under c whose text matches exactly and fails the test if there is
   * none. size() calls it on the event thread.
   */
  static void click(Container c, String text)
  {
    for (AbstractButton b : TestSupport.all(c, AbstractButton.class))
      if (text.equals(b.getText()))
      {
        b.doClick();
        return;
      }
    fail("no " + text);
  }

  /** Chooses from the File menu (later, as the program waits in its dialogs) and returns the chooser. */
  static JFileChooser menu(String item) throws Exception
  {
    // The click has to wait for a later event-thread turn, because the chooser it opens is modal
    // and would block this thread. The test thread instead polls until a dialog holding a
    // JFileChooser appears and returns that chooser.
    SwingUtilities.invokeLater(() -> fileMenu(item).doClick());
    return TestSupport.waitFor(() -> TestSupport.inDialog(JFileChooser.class));
  }

  static JMenuItem fileMenu(String item)
  {
    // Menu 0 is treated as the File menu. getItem gives null for entries that are not JMenuItems,
    // such as separators, so the loop checks for null before reading the text.
    JMenu file = window.getJMenuBar().getMenu(0);
    for (int i = 0; i < file.getItemCount(); i++)
      if (file.getItem(i) != null && item.equals(file.getItem(i).getText()))
        return file.getItem(i);
    return null;
  }

  /** Chooses the panel's popup item, later, as the program waits in its dialogs. */
  static JFileChooser popup(String item) throws Exception
  {
    // The panel's popup is an AWT PopupMenu held in the private field popupMenu, so it is read
    // through reflection.
    Field field = ODSPanel.class.getDeclaredField("popupMenu");
    field.setAccessible(true);
    PopupMenu menu = (PopupMenu)field.get(panel);
    for (int i = 0; i < menu.getItemCount(); i++)
    {
      MenuItem m = menu.getItem(i);
      // Every item whose label matches fires. Each of its listeners gets a synthetic
      // ACTION_PERFORMED event on a later event-thread turn, with the label as the command,
      // because the handler opens a modal chooser.
      if (m.getLabel().equals(item))
        SwingUtilities.invokeLater(() -> {
          for (ActionListener l : m.getActionListeners())
            l.actionPerformed(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, item));
        });
    }
    return TestSupport.waitFor(() -> TestSupport.inDialog(JFileChooser.class));
  }

  static void approve(JFileChooser chooser, Class<?> filter, File file) throws Exception
  {
    // This runs as one event-thread step, so the filter is set before the file is approved. The
    // last filter that is an instance of the class wins, so Object.class ends on the last
    // choosable filter. The file names are given without an extension, and the tests then read
    // back "frame.png", "frame2.jpg" and so on.
    SwingUtilities.invokeAndWait(() -> {
      for (FileFilter f : chooser.getChoosableFileFilters())
        if (filter.isInstance(f))
          chooser.setFileFilter(f);
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }

  /** Answers the size dialog with width x height (Cancel for a negative width). */
  static void size(int width, int height) throws Exception
  {
    // Text field 0 takes the width and field 1 the height. They are filled even when Cancel is
    // pressed.
    ImageSizeDialog dialog = TestSupport.waitFor(() -> TestSupport.inDialog(ImageSizeDialog.class));
    SwingUtilities.invokeAndWait(() -> {
      List<JTextField> fields = TestSupport.all(dialog, JTextField.class);
      fields.get(0).setText("" + width);
      fields.get(1).setText("" + height);
      click(dialog, width < 0 ? "Cancel" : "Save...");
    });
  }

  /** Waits for the saver to finish, closes it and returns its message. */
  static String saved() throws Exception
  {
    // Keeps polling while the saver dialog is missing or its first button is still disabled. Once
    // that button is enabled, label 1 holds the result message, which is trimmed and returned
    // after OK closes the dialog.
    return TestSupport.waitFor(() -> {
      ODSImageSaver saver = TestSupport.inDialog(ODSImageSaver.class);
      if (saver == null || !TestSupport.all(saver, JButton.class).get(0).isEnabled())
        return null;
      String text = TestSupport.all(saver, JLabel.class).get(1).getText().trim();
      click(saver, "OK");
      return text;
    });
  }

  /**
   * Strong red with little green or blue: the colour at the hot, east end of the sample ramp.
   */
  static boolean red(int rgb)
  {
    Color c = new Color(rgb);
    return c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80;
  }

  /**
   * Strong blue with little green and limited red: the colour at the cold, west end of the sample
   * ramp.
   */
  static boolean purple(int rgb)
  {
    Color c = new Color(rgb);
    return c.getBlue() > 200 && c.getRed() < 180 && c.getGreen() < 60;
  }

  @Test
  public void pngHoldsTheFrameAtTheChosenSize() throws Exception
  {
    showData();
    approve(menu("Save As Image..."), FileFilterPNG.class, new File(dir, "frame"));
    size(300, 200);
    assertEquals("The Image Has Been Saved", saved());

    BufferedImage image = ImageIO.read(new File(dir, "frame.png"));
    assertEquals(300, image.getWidth());
    assertEquals(200, image.getHeight());
    // At 300 x 200, pixel (150, 3) sits in the title bar. Pixels 5 and 294 on row 100 sit over the
    // coldest and warmest columns of the map.
    assertEquals(new Color(180, 180, 180).getRGB(), image.getRGB(150, 3), "title bar");
    assertTrue(purple(image.getRGB(5, 100)), "west of the map");
    assertTrue(red(image.getRGB(294, 100)), "east of the map");
  }

  @Test
  public void jpgIsRememberedAndCancellingTheChooserWritesNothing() throws Exception
  {
    showData();
    approve(menu("Save As Image..."), FileFilterJPG.class, new File(dir, "frame2"));
    size(200, 100);
    // The message is not checked here. The call only waits for the saver and closes it before the
    // file is read.
    saved();
    BufferedImage image = ImageIO.read(new File(dir, "frame2.jpg"));
    assertEquals(200, image.getWidth());
    assertTrue(red(image.getRGB(194, 50)));

    List<String> before = Arrays.asList(dir.list());
    JFileChooser chooser = menu("Save As Image...");
    // The reopened chooser must start on the JPG filter used by the save just before.
    assertTrue(chooser.getFileFilter() instanceof FileFilterJPG, "the last type is chosen");
    SwingUtilities.invokeAndWait(() -> chooser.cancelSelection());
    // The one-second pause gives the program time to open any size or saving dialog it wrongly
    // would. Both the absence of dialogs and the unchanged directory listing are checked after
    // that pause.
    Thread.sleep(1000);
    SwingUtilities.invokeAndWait(() -> assertNull(TestSupport.inDialog(JDialog.class), "no size or saving dialog"));
    assertEquals(before, Arrays.asList(dir.list()));
  }

  @Test
  public void cancellingTheSizeDialogWritesNothing() throws Exception
  {
    showData();
    approve(menu("Save As Image..."), FileFilterPostscript.class, new File(dir, "cancelled"));
    // A negative width makes size() press Cancel. The saver still reports, now with the cancel
    // message, and no .eps file is written.
    size(-1, -1);
    assertEquals("Saving Has Been Cancelled", saved());
    assertFalse(new File(dir, "cancelled.eps").exists());
  }

  @Test
  public void epsOfALoadedImageHasItsHeaderAndTheWholeImage() throws Exception
  {
    // A 40 x 20 picture, red in its left half and blue in its right, so the first and last pixels
    // of row 0 have known colours.
    BufferedImage picture = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = picture.createGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 20, 20);
    g.setColor(Color.blue);
    g.fillRect(20, 0, 20, 20);
    ImageIO.write(picture, "png", new File(dir, "picture.png"));
    // Loaded through the panel's own popup with any filter. The wait ends once the panel holds a
    // StaticImage.
    approve(popup("Load Image"), Object.class, new File(dir, "picture.png"));
    TestSupport.waitFor(() -> TestSupport.find(panel, StaticImage.class));

    approve(popup("Save Image"), FileFilterPostscript.class, new File(dir, "panel"));
    size(300, 200);
    saved();
    String eps = Files.readString(new File(dir, "panel.eps").toPath());
    assertTrue(eps.startsWith("%!PS-Adobe-3.0 EPSF-3.0\n"));
    assertTrue(eps.contains("\n%%BoundingBox: 0 0 300 200\n"));
    // The picture is written from its own 40 x 20 pixels, scaled onto the page.
    String hex = eps.substring(eps.indexOf("colorimage") + 11, eps.indexOf("grestore", eps.indexOf("colorimage")))
        .replace("\n", "");
    // 40 * 20 pixels * 6 digits = 4800 characters, so the data comes from the picture's own pixels
    // and not from the 300 x 200 output size. Pixel 39 is the last one of row 0 and must be blue.
    assertEquals(40 * 20 * 6, hex.length());
    assertTrue(hex.startsWith("ff0000") && hex.substring(39 * 6).startsWith("0000ff"));
  }

  @Test
  public void pptSlideHoldsThePicturesAndTexts() throws Exception
  {
    showData();
    approve(menu("Save As Image..."), FileFilterPowerpoint.class, new File(dir, "slides"));
    saved();

    HSLFSlideShow show = new HSLFSlideShow(new FileInputStream(new File(dir, "slides.ppt")));
    List<String> texts = new ArrayList<String>();
    List<BufferedImage> pictures = new ArrayList<BufferedImage>();
    // The list grows while it is walked by index: a group's children are appended and visited
    // later. This flattens nested groups without an iterator that would fail on the change. Texts
    // and pictures are collected in visiting order.
    List<HSLFShape> shapes = new ArrayList<HSLFShape>(show.getSlides().get(0).getShapes());
    for (int i = 0; i < shapes.size(); i++)
      if (shapes.get(i) instanceof HSLFGroupShape)
        shapes.addAll(((HSLFGroupShape)shapes.get(i)).getShapes());
      else if (shapes.get(i) instanceof HSLFTextShape)
        texts.add(((HSLFTextShape)shapes.get(i)).getText());
      else if (shapes.get(i) instanceof HSLFPictureShape)
        pictures.add(ImageIO.read(new ByteArrayInputStream(
            ((HSLFPictureShape)shapes.get(i)).getPictureData().getData())));
    // "200" and "295" are the lowest and highest temperatures of the sample data, shown as colour
    // bar labels.
    assertTrue(texts.containsAll(Arrays.asList("Sample title", "200", "295")), texts.toString());
    assertEquals(2, pictures.size(), "the map and the colour bar");
    // The first picture found is taken as the map. It must be purple 3 pixels in from the west
    // edge and red 3 pixels in from the east edge, halfway down.
    BufferedImage map = pictures.get(0);
    assertTrue(purple(map.getRGB(3, map.getHeight() / 2)) && red(map.getRGB(map.getWidth() - 3, map.getHeight() / 2)));
  }

  /** The panels of a printed frame share the page width, the last one ending inside it. */
  @Test
  public void aPrintedFrameSplitsThePageAmongItsColumns() throws Exception
  {
    // The frame is built on the event thread with no data, so each panel prints only its empty
    // background.
    ODSFrame frame = TestSupport.onEdt(() -> new ODSFrame(null, null, null, null, null, "three", 1, 3));
    PageFormat format = new PageFormat();
    Paper paper = new Paper();
    paper.setSize(600, 200);
    // The imageable area covers the whole 600 x 200 paper, so the page has no margins.
    paper.setImageableArea(0, 0, 600, 200);
    format.setPaper(paper);
    BufferedImage page = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
    frame.print(page.createGraphics(), format, 0);
    // With three columns across 600 points, the second panel starts at x = 200 (gray), and the
    // page's last column, x = 599, is still white.
    assertEquals(Color.gray.getRGB(), page.getRGB(200, 100), "the second panel starts at a third");
    assertEquals(Color.white.getRGB(), page.getRGB(599, 100), "the third panel ends inside the page");
  }

  @Test
  public void previewShowsTheFrameAndFlipsWithinItsPages() throws Exception
  {
    showData();
    // Posted for later because the preview dialog is modal.
    SwingUtilities.invokeLater(() -> fileMenu("Print Preview...").doClick());
    PrintPreviewDialog preview = TestSupport.waitFor(() -> TestSupport.inDialog(PrintPreviewDialog.class));
    SwingUtilities.invokeAndWait(() -> {
      assertEquals("Page 1 of 1", TestSupport.all(preview, JLabel.class).get(0).getText());
      PrintPreviewCanvas canvas = TestSupport.all(preview, PrintPreviewCanvas.class).get(0);
      // Paints the preview canvas at its own size and scans its middle row for any red pixel from
      // the map.
      BufferedImage shown = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
      canvas.paint(shown.createGraphics());
      boolean map = false;
      for (int x = 0; x < shown.getWidth(); x++)
        map |= red(shown.getRGB(x, shown.getHeight() / 2));
      assertTrue(map, "the frame's map is on the page");
      // Hiding the preview ends its modal wait.
      preview.setVisible(false);

      ODSFrame frame = TestSupport.find(window.getContentPane(), ODSFrame.class);
      // Built directly with three pages and never shown. Button 0 goes to the previous page and
      // button 1 to the next, and the label is the page counter.
      PrintPreviewDialog pages = new PrintPreviewDialog(window, frame, PrinterJob.getPrinterJob().defaultPage(), 3);
      JLabel label = TestSupport.all(pages, JLabel.class).get(0);
      List<JButton> buttons = TestSupport.all(pages, JButton.class);
      // Three clicks from page 1 stop at page 3: the last click lands on a disabled Next and has
      // no effect.
      for (int i = 0; i < 3; i++)
        click(pages, "Next");
      assertEquals("Page 3 of 3", label.getText());
      assertFalse(buttons.get(1).isEnabled());
      click(pages, "Previous");
      assertEquals("Page 2 of 3", label.getText());
      assertTrue(buttons.get(0).isEnabled() && buttons.get(1).isEnabled());
    });
  }
}
