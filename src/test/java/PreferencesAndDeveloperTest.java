/*
 * Drives the running program through its menus to test preferences, the Developer menu, the about
 * box and error reporting. One program is started before all tests and every test shares its
 * window and directory, so some tests put back the settings they change. Menu items are clicked
 * with invokeLater, because a modal dialog would block invokeAndWait. The window that opens is
 * then found by waitFor, which polls on the event thread. UI reads and clicks go through onEdt so
 * they run on the Swing event thread.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthUI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Edit > Preferences, the Developer menu (output, file viewer, query), Help > About, errors. */
public class PreferencesAndDeveloperTest
{
  /**
   * Set once in startProgram and shared by every test.
   */
  private static File dir;
  private static ODSWindow window;

  @BeforeAll
  static void startProgram() throws Exception
  {
    dir = TestSupport.newDirectory();
    window = TestSupport.start(dir);
  }

  @Test
  void preferencesTakeEffectInTheWindowAndAreKeptForTheNextStart() throws Exception
  {
    // Checked before the dialog runs, because the click below turns the menu on for the rest of
    // the class.
    assertFalse(menu("Developer").isVisible(), "hidden until the preference is on");
    PreferencesDialog dialog = open("Edit", "Preferences...", PreferencesDialog.class);
    // Runs inside the modal dialog's event loop; OK at the end applies every choice and closes it.
    onEdt(() -> {
      button(dialog, "Degrees Celsius").doClick();
      button(dialog, "Show Developer Menu").doClick();
      button(dialog, "Nimbus").doClick();
      // The first combo box of the font panel is the font name and the second the minimum size, as
      // the asserts below check.
      List<JComboBox> fonts = TestSupport.all(TestSupport.find(dialog, FontPrefsPanel.class), JComboBox.class);
      fonts.get(0).setSelectedItem("Serif");
      fonts.get(1).setSelectedItem("12");
      button(dialog, "OK").doClick();
    });
    EdgeisGlobals globals = new EdgeisGlobals();
    assertEquals(1, globals.getTemperatureUnit());
    assertTrue(menu("Developer").isVisible());
    // The first button of the already open window having a SynthUI delegate shows that the look
    // was applied to existing components, not just new ones.
    assertTrue(TestSupport.find(window.getContentPane(), AbstractButton.class).getUI() instanceof SynthUI,
      "the open window took the Nimbus look");
    assertTrue(window.getJMenuBar().getUI() instanceof SynthUI, "its menu bar too");
    assertEquals("Serif", globals.getFontName());
    assertEquals(12, globals.getMinimumFontSize());

    // Quit saves the settings, a new start reads them back.
    Field ods = ODS.class.getDeclaredField("ods");
    ods.setAccessible(true);
    call(ods.get(null), "saveProgramSettings");
    // Each setting is overwritten after saving, so the asserts after the restore pass only if the
    // saved values were read back.
    globals.setTemperatureUnit(0);
    globals.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    globals.setFontName("Dialog");
    globals.setMinimumFontSize(5);
    globals.setShowDeveloperMenu(false);
    call(ods.get(null), "restoreProgramSettings");
    assertEquals(1, globals.getTemperatureUnit());
    assertEquals("javax.swing.plaf.nimbus.NimbusLookAndFeel", globals.getLookAndFeel());
    assertEquals("Serif", globals.getFontName());
    assertEquals(12, globals.getMinimumFontSize());
    assertTrue(globals.getShowDeveloperMenu());
  }

  @Test
  void aUnitChangeGivesTheColourBarTheNewUnitAtOnce() throws Exception
  {
    // A two-point sample whose Temp parameter has an alternate label, so the colour scale can show
    // deg K at unit 0 and deg C at unit 1.
    File data = new SampleFiles.Ods7(new double[] { 10, 20 }, new double[] { 30, 40 })
        .parameter("Temp", 1, "float", 100, new double[] { 200, 320 }).alternateLabel("temp k")
        .write(new File(dir, "unit.zip"));
    ImageInformation info = new ImageInformation();
    info.setMathFunction(new ODSMathFunction("OPERAND", TestSupport.source(data, "Temp"), "A"));
    ODSPanel panel = TestSupport.find(window.getContentPane(), ODSPanel.class);
    // image_data is private; reading it shows which unit the displayed scale carries.
    Field shown = ColorScalePanel.class.getDeclaredField("image_data");
    shown.setAccessible(true);
    int kept = new EdgeisGlobals().getTemperatureUnit();
    try
    {
      // Forces unit 0 first, so the start state is known whatever an earlier test left.
      window.prefsChanged(new PreferenceDialogEvent(window, new DataLabelsPrefs(0, 0, 0)));
      onEdt(() -> panel.setImageInfo(info));
      // The scale appears asynchronously, so its creation and its deg K unit are polled for
      // together.
      ColorScalePanel scale = TestSupport.waitFor(() -> {
        ColorScalePanel s = TestSupport.find(panel, ColorScalePanel.class);
        return s != null && shown.get(s) != null && "deg K".equals(((ImageData)shown.get(s)).getUnit()) ? s : null;
      });
      onEdt(() -> window.prefsChanged(new PreferenceDialogEvent(window, new DataLabelsPrefs(1, 0, 0))));
      // The same scale object must switch unit; waitFor needs a non-null result, so a match gives
      // true and a miss null.
      TestSupport.waitFor(() -> shown.get(scale) != null && "deg C".equals(((ImageData)shown.get(scale)).getUnit()) ? true : null);
    }
    finally
    {
      // Puts back the unit found before the test.
      window.prefsChanged(new PreferenceDialogEvent(window, new DataLabelsPrefs(kept, 0, 0)));
    }
  }

  @Test
  void cancelLeavesTheGeneralTabAsItWas() throws Exception
  {
    EdgeisGlobals globals = new EdgeisGlobals();
    boolean before = globals.getShowInvisibleParameters();
    PreferencesDialog dialog = open("Edit", "Preferences...", PreferencesDialog.class);
    onEdt(() -> {
      // Toggling and then cancelling must leave the stored flag as it was.
      button(dialog, "Show Invisible Parameters").doClick();
      button(dialog, "Cancel").doClick();
    });
    assertEquals(before, globals.getShowInvisibleParameters());
  }

  @Test
  void imageTitlesStartFromTheMinimumFontSize() throws Exception
  {
    ImageTitlePanel title = new ImageTitlePanel();
    title.addTitleStrings(1, 1, new String[][] { { "Temperature" } }, new int[][] { { 0 } });
    EdgeisGlobals globals = new EdgeisGlobals();
    int kept = globals.getMinimumFontSize();
    // Counts pixels whose RGB is 0 for each size: index 0 at minimum size 5, index 1 at 30.
    long[] ink = new long[2];
    for (int i = 0; i < 2; i++)
    {
      globals.setMinimumFontSize(i == 0 ? 5 : 30);
      BufferedImage image = new BufferedImage(300, 16, BufferedImage.TYPE_INT_RGB);
      title.makeImage(image.createGraphics(), 0, 0, 300, 16);
      for (int x = 0; x < 300; x++)
        for (int y = 0; y < 16; y++)
          ink[i] += (image.getRGB(x, y) & 0xffffff) == 0 ? 1 : 0;
    }
    // Restored before the assert, so a failure still leaves the setting as it was.
    globals.setMinimumFontSize(kept);
    assertTrue(ink[1] > ink[0], "a title too big for its bar at the minimum size 30");
  }

  @Test
  void queryWindowPrintsItsFramesIntoTheProgramOutputWindow() throws Exception
  {
    onEdt(() -> item(window, "Developer", "Query ODS Window").doClick());
    ProgramOutputWindow output = open("Developer", "View Program Output", ProgramOutputWindow.class);
    JTextArea text = TestSupport.find(output.getContentPane(), JTextArea.class);
    // The default window's file sits in the start directory's windows folder.
    assertTrue(text.getText().contains("Number of frames:      1"), text.getText());
    assertTrue(text.getText().contains("Frame 1:  " + dir.getPath() + "/windows/default_window"));

    // A line printed after the window opened must appear once Update Messages is clicked.
    System.out.println("printed after the window opened");
    onEdt(() -> item(output, "Update", "Update Messages").doClick());
    assertTrue(text.getText().contains("printed after the window opened"));
  }

  @Test
  void fileViewerShowsTheHeaderAndBlocksOfEdge6AndEdge5Files() throws Exception
  {
    JTable edge6 = viewFile(EdgeSampleFiles.edge6(dir, "Temperature", "Humidity"));
    assertEquals("[69687169]", values(edge6, "File type").toString());
    assertEquals("[0.5]", values(edge6, "File version").toString());
    assertEquals("[1]", values(edge6, "Data type").toString());
    assertEquals("[Sample system]", values(edge6, "System description").toString());
    assertEquals("[Temperature, Humidity]", values(edge6, "Data Block:  ").toString());
    // One Pressure row per data block.
    assertEquals("[500.0, 500.0]", values(edge6, "Pressure:  ").toString());

    JTable edge5 = viewFile(EdgeSampleFiles.edge5(dir, "Ozone", "Albedo"));
    assertEquals("[2024]", values(edge5, "Starting year").toString());
    assertEquals("[3]", values(edge5, "Starting month").toString());
    assertEquals("[15]", values(edge5, "Starting day").toString());
    assertEquals("[12]", values(edge5, "Starting hour").toString());
    assertEquals("[18]", values(edge5, "Ending hour").toString());
    assertEquals("[Ozone, Albedo]", values(edge5, "Data Block:  ").toString());
  }

  @Test
  void aboutShowsTheNameVersionAndDate() throws Exception
  {
    AboutBox about = open("Help", "About...", AboutBox.class);
    String text = TestSupport.find(about.getContentPane(), JTextArea.class).getText();
    assertTrue(text.startsWith("Orbital Display System (ODS)\n\nVersion 7.23\nSeptember 18, 2019\n"), text);
  }

  @Test
  void anErrorGoesToItsDialogTheErrorLogAndTheOutput() throws Exception
  {
    // Three bytes are too few for the file type the reader reads first, so it ends in an
    // EOFException.
    File short_file = new File(dir, "short.dat");
    Files.write(short_file.toPath(), new byte[] { 1, 2, 3 });
    viewFile(short_file);

    assertTrue(TestSupport.messages.contains("An error occurred while reading the file.\n\nLocation of error: " +
      "FileViewerReader.getFileType()\n\nSee the output window for more details."), TestSupport.messages.toString());
    // The log and output files are written under the working directory, not the test directory.
    String log = Files.readString(new File(System.getProperty("user.dir"), "SystemError.log").toPath());
    assertTrue(log.contains("<class>FileViewerReader</class>\n  <method>getFileType</method>\n  " +
      "<exception>java.io.EOFException</exception>\n  <message>An error occurred while reading the file.</message>"), log);
    String output = Files.readString(new File(System.getProperty("user.dir"), "output_messages.txt").toPath());
    assertTrue(output.contains("Non-Fatal Error:\nAn error occurred while reading the file."), output);
    assertTrue(output.contains("java.io.EOFException\n\tat "), "the stack trace, from standard error");
  }

  @Test
  void aCutEdge5FileGivesTheReadersMessageNotAPartTable() throws Exception
  {
    File cut = new File(dir, "cut.edge5");
    // Only the first 300 bytes of a valid edge5 file, so the reader must return a String message
    // instead of a partial table.
    Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(EdgeSampleFiles.edge5(dir, "Ozone", "Albedo").toPath()), 300));
    assertTrue(new FileViewerReader().getFileViewerData(cut.getPath()) instanceof String);
  }

  /** Developer > View File Information..., choosing the file in the chooser; returns the viewer's table. */
  private static JTable viewFile(File file) throws Exception
  {
    // invokeLater, because the modal chooser would block; the chooser is then looked for in every
    // showing window.
    SwingUtilities.invokeLater(() -> item(window, "Developer", "View File Information...").doClick());
    JFileChooser chooser = waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && TestSupport.find(w, JFileChooser.class) != null)
          return TestSupport.find(w, JFileChooser.class);
      return null;
    });
    onEdt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
    FileViewer viewer = waitFor(() -> TestSupport.showing(FileViewer.class));
    JTable table = TestSupport.find(viewer.getContentPane(), JTable.class);
    // The table is kept after its viewer is disposed and its rows are read afterwards.
    onEdt(() -> viewer.dispose());
    return table;
  }

  /**
   * Collects column 1 of every row whose column 0 equals label exactly, in row order; labels such
   * as "Data Block:  " include trailing spaces, and a missing label gives an empty list.
   */
  private static List<String> values(JTable table, String label)
  {
    List<String> found = new ArrayList<>();
    for (int row = 0; row < table.getRowCount(); row++)
      if (label.equals(table.getValueAt(row, 0)))
        found.add((String)table.getValueAt(row, 1));
    return found;
  }

  /** Clicks a menu item of the main window (modal dialogs block, so not waiting) and returns the window it shows. */
  private static <T extends Window> T open(String menu, String item, Class<T> type) throws Exception
  {
    SwingUtilities.invokeLater(() -> item(window, menu, item).doClick());
    return waitFor(() -> TestSupport.showing(type));
  }

  private static JMenu menu(String name)
  {
    // Returns null when no top-level menu has that text.
    for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++)
      if (name.equals(window.getJMenuBar().getMenu(i).getText()))
        return window.getJMenuBar().getMenu(i);
    return null;
  }

  private static JMenuItem item(JFrame frame, String menu, String item)
  {
    // Only direct items of the named top-level menu are searched, so submenu items are not found;
    // a miss fails the test.
    for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
      if (menu.equals(frame.getJMenuBar().getMenu(i).getText()))
        for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
          if (c instanceof JMenuItem && item.equals(((JMenuItem)c).getText()))
            return (JMenuItem)c;
    throw new AssertionError(menu + " > " + item);
  }

  private static AbstractButton button(Container c, String text)
  {
    // Compares trimmed button text, so padded labels still match; the first match wins.
    for (AbstractButton b : TestSupport.all(c, AbstractButton.class))
      if (text.equals(b.getText().trim()))
        return b;
    throw new AssertionError(text);
  }

  private static void call(Object target, String method) throws Exception
  {
    // getDeclaredMethod finds only no-argument methods declared on the object's own class, private
    // ones included, not inherited ones.
    Method m = target.getClass().getDeclaredMethod(method);
    m.setAccessible(true);
    m.invoke(target);
  }

  private static void onEdt(Runnable r) throws Exception
  {
    // Blocks until r has run on the event thread, so it must not be called from that thread.
    SwingUtilities.invokeAndWait(r);
  }

  private static <T> T waitFor(Supplier<T> s) throws Exception
  {
    AtomicReference<T> found = new AtomicReference<>();
    // Up to 100 tries with 100 ms pauses, about ten seconds; the first non-null value ends the
    // wait and none at all fails the test.
    for (int i = 0; i < 100 && found.get() == null; i++)
    {
      onEdt(() -> found.set(s.get()));
      if (found.get() == null)
        Thread.sleep(100);
    }
    assertNotNull(found.get(), "nothing showed");
    return found.get();
  }
}
