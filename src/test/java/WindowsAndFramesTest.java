/*
 * Two runs of the program share one directory. The static setup runs the "build" branch of main in
 * a child JVM, which makes, saves and leaves windows and then quits. The setup then deletes one
 * window's folder and starts the program again in this JVM, and the tests check what was restored.
 * Every other test drives the restarted program through its menus, using `any` as the window that
 * opens new ones. Any dialog that an action will open must be answered by a watcher from `when` or
 * `chooser`, registered before the `click` that opens it, because `click` waits on the event
 * thread until the action finishes. TestSupport.messages and TestSupport.answers are shared by
 * every test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * File menu, frame controls, Frame Sorter, Undo and Change Data Location, and the windows kept
 * between runs. A first run in a child JVM builds windows and quits through File > Quit; this JVM
 * then starts the program on the same directory.
 */
public class WindowsAndFramesTest
{
  /**
   * The program directory that both runs use; tests add their windows, frames and data files under
   * it.
   */
  static File dir;
  /**
   * The first showing ODSWindow after the restart; its New Window and Open Window items start the
   * windows the tests make.
   */
  static ODSWindow any;
  /**
   * Read once, right after the restart, so a later Save Frame As in a test cannot change the value
   * the restore test checks.
   */
  static String frameDirectory;

  @BeforeAll
  static void firstRunThenRestart() throws Exception
  {
    dir = TestSupport.newDirectory();
    // A separate JVM, so the state that Quit leaves is read by a fresh start of the program and
    // not by one already running here.
    child("build", dir.getPath());
    // The saved state still lists this window, but its folder is now gone;
    // windowWhoseFolderIsGoneIsReportedAndDropped checks how the restart deals with that.
    deleteTree(new File(dir, "windows/gone"));
    // start also turns on the dialog closer, so the restart's messages are kept in
    // TestSupport.messages.
    any = TestSupport.start(dir);
    frameDirectory = new EdgeisGlobals().getFrameDirectory();
  }

  /** The first run: windows "first", "second" and "gone", the default window closed, then Quit. */
  static void build(File d) throws Exception
  {
    ODSWindow def = TestSupport.start(d);
    ODSWindow w1 = newWindow(def);
    newFrame(w1, "one a");
    // A 40 x 30 image file that the panel can load as its static image.
    File png = new File(d, "images/grey.png");
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
    // Registered before the action below, so the file chooser that loading opens is answered with
    // the PNG.
    chooser(png);
    ODSPanel p = panel(w1, 0, 0);
    // The event's source is the panel's own mLoadImage part, so the panel acts as if that part was
    // used, and the chooser answer above supplies the file.
    SwingUtilities.invokeAndWait(() -> p.actionPerformed(new ActionEvent(field(p, "mLoadImage"), 0, "")));
    saveWindowAs(w1, "first");
    ODSWindow w2 = newWindow(def);
    newFrame(w2, "two a");
    newFrame(w2, "two b");
    // After the second New Frame the window stands on "two b"; one step back leaves frame index 1
    // current when the window is saved, which the restore test expects.
    SwingUtilities.invokeAndWait(() -> ((AbstractButton)field(w2, "_prev_frame_button")).doClick());
    saveWindowAs(w2, "second");
    ODSWindow w3 = newWindow(def);
    saveWindowAs(w3, "gone");
    // Saving a frame of "gone" into kept/three makes kept the frame folder of the last Save Frame
    // As, the value read back after the restart.
    new File(d, "kept").mkdir();
    chooser(new File(d, "kept/three"));
    click(w3, "Save Frame As...");
    // The default window is closed so that only the saved windows are open at Quit.
    click(def, "Close Window");
    // Quit through the window's menu ends the first run; what it saves is what the restart
    // restores.
    click(w1, "Quit");
  }

  @Test
  public void restoresOpenWindowsWithTheirFramesCurrentFrameAndImages() throws Exception
  {
    ODSWindow first = window("first"), second = window("second");
    assertEquals(Arrays.asList("Untitled", "one a"), first.getDescriptionVector());
    // Zero-based: index 1 is "one a", the frame that was current at Quit.
    assertEquals(1, field(first, "_current_frame_number"));
    assertEquals(2, panel(first, 0, 0).getPanelObject(), "the static image is back");
    assertEquals(Arrays.asList("Untitled", "two a", "two b"), second.getDescriptionVector());
    assertEquals(1, field(second, "_current_frame_number"));
    assertEquals(new File(dir, "kept").getPath(), frameDirectory, "the folder of the last Save Frame As");
  }

  @Test
  public void windowWhoseFolderIsGoneIsReportedAndDropped() throws Exception
  {
    assertNull(window("gone"));
    // The closer keeps the text of each message dialog, so the report about the missing folder can
    // be found by its path.
    assertTrue(TestSupport.messages.stream().anyMatch(m -> m.contains(dir.getPath() + "/windows/gone")));
    assertFalse(new EdgeisGlobals().getCurrentODSWindows().toString().contains("gone"));
  }

  @Test
  public void defaultWindowOpensWhenNoSavedWindowCanBeOpened() throws Exception
  {
    // Only the state file is copied into a fresh directory, so none of the window folders it names
    // exists there.
    File d = TestSupport.newDirectory(), report = new File(d, "report.txt");
    Files.copy(new File(dir, "ods_saved_state.dat").toPath(), new File(d, "ods_saved_state.dat").toPath());
    // The child writes three lines: the names of the shown windows, the globals' list of open
    // windows, and every message joined into one line.
    child("report", d.getPath(), report.getPath());
    List<String> lines = Files.readAllLines(report.toPath());
    assertEquals("[default_window]", lines.get(0), "the windows shown");
    assertEquals("[" + d.getPath() + "/windows/default_window]", lines.get(1), "the list of open windows");
    assertTrue(lines.get(2).contains("/windows/first"), "the program's message");
  }

  @Test
  public void newWindowSaveAsCloseAndOpenAgain() throws Exception
  {
    ODSWindow w = newWindow(any);
    File temp = new File(w.getWindowDirectory());
    newFrame(w, "kept frame");
    // The chooser names the folder of a window that is already open, to see that Open Window does
    // not make a second copy of it.
    chooser(temp);
    click(any, "Open Window...");
    assertEquals(1, shown(w.getWindowDirectory()), "an open window is brought to the front, not opened again");

    // The first message after this point must be the one about the long name.
    int before = TestSupport.messages.size();
    // 300 characters is longer than the 255 that common file systems allow in one name, so the
    // folder cannot be made.
    saveWindowAs(w, "x".repeat(300));
    assertTrue(TestSupport.messages.get(before).contains("could not be used"), "a name too long to be a folder");
    saveWindowAs(w, "named");
    File named = new File(dir, "windows/named");
    // Save Window As moves the window out of its first folder, so that folder is gone.
    assertFalse(temp.exists());
    assertEquals(3, named.list().length, "window_file.dat and both frames");
    // Index 1 is "kept frame"; its file path now begins with the new folder.
    assertTrue(w.getCurrentFrames().get(1).toString().startsWith(named.getPath() + "/"));
    newFrame(w, "after save");
    click(w, "Save Window");
    click(w, "Close Window");
    assertFalse(w.isShowing());

    // Once the window is closed, opening its folder again must bring back the frame that Save
    // Window stored.
    chooser(named);
    click(any, "Open Window...");
    ODSWindow again = window("named");
    assertEquals(Arrays.asList("Untitled", "kept frame", "after save"), again.getDescriptionVector());
    chooser(named);
    click(any, "Open Window...");
    assertEquals(1, shown(named.getPath()));
  }

  @Test
  public void closingAnUnsavedWindowAsksAndNoDropsItsFolder() throws Exception
  {
    ODSWindow w = newWindow(any);
    int asked = TestSupport.messages.size();
    // The closer hands this answer to the next modal option pane instead of closing it, so the
    // "not saved" question must be the next dialog.
    TestSupport.answers.add(JOptionPane.NO_OPTION);
    click(w, "Close Window");
    assertTrue(TestSupport.messages.get(asked).contains("has not been saved"));
    assertFalse(w.isShowing());
    // Answering No drops the folder of a window that was never saved.
    assertFalse(new File(w.getWindowDirectory()).exists());
  }

  @Test
  public void newFrameTakesItsDescriptionAndGridSize() throws Exception
  {
    ODSWindow w = newWindow(any);
    newFrame(w, "grid");
    ODSFrame frame = (ODSFrame)field(w, "_ods_frame");
    assertEquals("grid", frame.getFrameDescription());
    // The panel array is indexed [column][row], so its length is the column count, 3.
    assertEquals(3, ((ODSPanel[][])field(frame, "ods_panel")).length, "columns");
    assertEquals(2, ((ODSPanel[][])field(frame, "ods_panel"))[0].length, "rows");
    assertEquals(Arrays.asList("Untitled", "grid"), w.getDescriptionVector());
    assertEquals(2, w.getCurrentFrames().size());
  }

  @Test
  public void saveDuplicateCloseOpenAndOpenAllFrames() throws Exception
  {
    ODSWindow w = newWindow(any);
    newFrame(w, "alpha");
    File frames = new File(dir, "frames"), alpha = new File(frames, "alpha.frm");
    // No extension is given; the check below expects Save Frame As to add .frm.
    chooser(new File(frames, "alpha"));
    click(w, "Save Frame As...");
    assertTrue(alpha.isFile());
    assertEquals(alpha.getPath(), w.getCurrentFrames().get(1));
    // Duplicate Frame names the copy by the current second, so a second must pass since the last
    // frame was made.
    tick();
    click(w, "Duplicate Frame");
    assertEquals(Arrays.asList("Untitled", "alpha", "alpha copy"), w.getDescriptionVector());
    // Cancel on the question about the unsaved copy keeps all three frames open.
    TestSupport.answers.add(JOptionPane.CANCEL_OPTION);
    click(w, "Close Frame");
    assertEquals(3, w.getCurrentFrames().size(), "Close Frame of an unsaved frame cancelled");
    // Save Frame on a frame that was never saved opens a chooser, so the name is set up first.
    chooser(new File(frames, "copy"));
    click(w, "Save Frame");
    assertTrue(new File(frames, "copy.frm").isFile(), "an unsaved frame is saved under a chosen name");
    // Both remaining frames are saved now, so these two closes ask nothing.
    click(w, "Close Frame");
    click(w, "Close Frame");
    assertEquals(Arrays.asList("Untitled"), w.getDescriptionVector());

    chooser(alpha);
    click(w, "Open Frame...");
    assertEquals(Arrays.asList(alpha.getPath()), w.getCurrentFrames().subList(1, 2));
    chooser(frames);
    // Both watchers wait at once: the chooser answer comes first, then the dialog that lists the
    // folder's frames.
    when(d -> d instanceof OpenAllFramesDialog, d -> { button(d, "Select All").doClick(); button(d, "OK").doClick(); });
    click(w, "Open All Frames From Directory...");
    // alpha.frm is already open, so only copy.frm is added, giving three frames.
    assertEquals(3, w.getCurrentFrames().size(), "only copy.frm was not open yet");
    assertEquals(new File(frames, "copy.frm").getPath(), w.getCurrentFrames().get(2));
  }

  @Test
  public void frameButtonsNumberFieldListBoxAndUndo() throws Exception
  {
    ODSWindow w = newWindow(any);
    newFrame(w, "b");
    newFrame(w, "c");
    JTextField number = (JTextField)field(w, "_frame_number_field");
    AbstractButton next = (AbstractButton)field(w, "_next_frame_button");
    // After the two New Frame calls the third frame is current, so Next wraps to index 0.
    SwingUtilities.invokeAndWait(() -> next.doClick());
    assertEquals(0, field(w, "_current_frame_number"), "next wraps to the first frame");
    for (String bad : new String[] { "9", "x" })
    {
      int before = TestSupport.messages.size();
      SwingUtilities.invokeAndWait(() -> { number.setText(bad); number.postActionEvent(); });
      // The field counts from one and goes back to the current frame, 1, after a rejected entry.
      assertEquals("1", number.getText());
      assertTrue(TestSupport.messages.get(before).contains("between 1 and 3"));
    }
    // Entry "2" is index 1 in zero-based terms.
    SwingUtilities.invokeAndWait(() -> { number.setText("2"); number.postActionEvent(); });
    assertEquals(1, field(w, "_current_frame_number"));
    click(w, "Undo");
    assertEquals(0, field(w, "_current_frame_number"), "Undo goes back to the frame shown before");

    JTextField editor = (JTextField)((JComboBox<?>)field(w, "_frame_choice_box")).getEditor().getEditorComponent();
    // Editing the combo box renames the current frame, index 0, and rewrites that frame's file,
    // which readFrame checks below.
    SwingUtilities.invokeAndWait(() -> { editor.setText("renamed"); editor.postActionEvent(); });
    assertEquals(Arrays.asList("renamed", "b", "c"), w.getDescriptionVector());
    assertEquals("renamed", readFrame(w.getCurrentFrames().get(0)).getFrameDescription());
  }

  @Test
  public void frameSorterReordersAndRemovesFrames() throws Exception
  {
    ODSWindow w = newWindow(any);
    newFrame(w, "b");
    newFrame(w, "c");
    click(w, "Frame Sorter");
    FrameSorterPanel sorter = (FrameSorterPanel)field(w, "_frame_sorter_panel");
    assertTrue(sorter.isShowing());
    Component[] icons = (Component[])field(sorter, "frame_icons");
    // All three events are sent in order on the event thread: a press on one icon, entering
    // another and a release, which together act as a drag.
    SwingUtilities.invokeAndWait(() -> {
      mouse(icons[1], MouseEvent.MOUSE_PRESSED);
      mouse(icons[3], MouseEvent.MOUSE_ENTERED);
      mouse(icons[1], MouseEvent.MOUSE_RELEASED);
    });
    // The drag moved "Untitled" to the end.
    assertEquals(Arrays.asList("b", "c", "Untitled"), sorter.getDescriptionVector());
    // With the sorter open, Close Frame removes the current frame "Untitled", and Undo brings it
    // back.
    click(w, "Close Frame");
    assertEquals(Arrays.asList("b", "c"), sorter.getDescriptionVector());
    click(w, "Undo");
    assertEquals(Arrays.asList("b", "c", "Untitled"), sorter.getDescriptionVector());
    // The second Frame Sorter click closes the sorter and gives its order to the window.
    click(w, "Frame Sorter");
    assertFalse(sorter.isShowing());
    assertEquals(Arrays.asList("b", "c", "Untitled"), w.getDescriptionVector());
    assertEquals("Untitled", ((ODSFrame)field(w, "_ods_frame")).getFrameDescription());
  }

  @Test
  public void changeDataLocationRewritesTheFramesDataPaths() throws Exception
  {
    ODSWindow w = newWindow(any);
    File a = new File(dir, "data_a"), b = new File(dir, "data_b");
    a.mkdir();
    b.mkdir();
    File data = new SampleFiles.Ods7(new double[] { 10, 20 }, new double[] { 30, 40 })
        .parameter("Temp", 1, "float", 100, new double[] { 1, 2 }).write(new File(a, "d.zip"));
    ImageInformation info = new ImageInformation();
    ImageSourceInformation source = info.getMathFunction().getSourceInformation("A");
    source.setFileName(data.getPath());
    source.setSetName("set1");
    source.setParameterName("Temp");
    SwingUtilities.invokeAndWait(() -> panel(w, 0, 0).setImageInfo(info));
    Object image = field(panel(w, 0, 0), "ods_image");
    // Waits until the reader has handed the first data to the image; this read becomes the "old"
    // value used later.
    Object read = waitForData(image, null);
    // The file leaves folder a, so paths that still point there no longer work.
    Files.move(data.toPath(), new File(b, "d.zip").toPath());

    // The dialog's first text field is the old location and the second is the new one.
    when(d -> d instanceof DataLocationDialog, d -> {
      List<JTextField> fields = TestSupport.all(d, JTextField.class);
      fields.get(0).setText(a.getPath());
      fields.get(1).setText(b.getPath());
      button(d, "OK").doClick();
    });
    click(w, "Change Data Location...");
    String moved = b.getPath() + "/d.zip";
    // Both the stored frame file and the panel shown must now name the file in folder b.
    assertEquals(moved, fileOf(readFrame(w.getCurrentFrames().get(0)).getImageInfo()[0][0]));
    assertEquals(moved, fileOf(panel(w, 0, 0).getImageInfo()), "the shown frame");
    click(w, "Refresh Image");
    // Waits for a data object other than the first read, so the check sees new data.
    read = waitForData(field(panel(w, 0, 0), "ods_image"), read);
    assertEquals("Temp", ((ImageData)read).getParameterName(), "Refresh reads the data from the new place");
  }

  @Test
  public void readDataReachesTheImageOnTheEventThreadSoEveryFrameFileReadsBack() throws Exception
  {
    File data = new SampleFiles.Ods7(new double[] { 10, 20 }, new double[] { 30, 40 })
        .parameter("Temp", 1, "float", 100, new double[] { 1, 2 }).write(new File(dir, "many.zip"));
    ImageInformation info = new ImageInformation();
    info.setMathFunction(new ODSMathFunction("OPERAND", TestSupport.source(data, "Temp"), "A"));
    List<Boolean> onEventThread = new ArrayList<Boolean>();
    // The callback only records whether the data arrived on the event thread; its first entry is
    // checked below.
    info.getMathFunction().getImageData(info, e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
    ODSWindow w = newWindow(any);
    ODSPanel p = panel(w, 0, 0);
    // Ten image changes in a row, each with a fresh copy, so reads overlap with the frame being
    // stored.
    for (int i = 0; i < 10; i++)
      SwingUtilities.invokeAndWait(() -> p.setImageInfo(new ImageInformation(info)));
    assertEquals(true, TestSupport.waitFor(() -> onEventThread.isEmpty() ? null : onEventThread.get(0)));
    waitForData(field(p, "ods_image"), null);
    // A second for any work still running, then every frame file must deserialize without an
    // error.
    Thread.sleep(1000);
    for (Object frame : w.getCurrentFrames())
      readFrame(frame);
  }

  @Test
  public void saveFrameAsAddsTheExtensionUnderAFolderWithADot() throws Exception
  {
    ODSWindow w = newWindow(any);
    // A folder name with a dot, so the .frm extension must be judged by the file name and not by
    // the whole path.
    File dotted = new File(dir, "a.b");
    dotted.mkdir();
    chooser(new File(dotted, "frameC"));
    click(w, "Save Frame As...");
    assertTrue(new File(dotted, "frameC.frm").isFile());
  }

  /** The image's data once the reader has handed on data other than the given. */
  static Object waitForData(Object image, Object old) throws Exception
  {
    // Compares by identity, up to 100 passes of 100 ms; after about 10 s it returns the field even
    // if it has not changed.
    for (int i = 0; i < 100 && field(image, "image_data") == old; i++)
      Thread.sleep(100);
    return field(image, "image_data");
  }

  // ---- the child JVM: "build DIR" or "report DIR FILE" ----

  public static void main(String[] args) throws Exception
  {
    if (args[0].equals("build"))
      build(new File(args[1]));
    else
    {
      PrintStream out = new PrintStream(args[2]);
      TestSupport.start(new File(args[1]));
      // Gives the startup a second to show its windows and messages before they are listed.
      Thread.sleep(1000);
      List<String> names = new ArrayList<String>();
      for (Window x : Window.getWindows())
        if (x instanceof ODSWindow && x.isShowing())
          names.add(((ODSWindow)x).getWindowName());
      out.println(names);
      out.println(new EdgeisGlobals().getCurrentODSWindows());
      out.println(String.join(" ", TestSupport.messages).replace('\n', ' '));
      out.close();
    }
    // The event thread would keep the JVM running, so the exit is explicit, and the parent checks
    // that the code is 0.
    System.exit(0);
  }

  static void child(String... args) throws Exception
  {
    StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
    // Test runners may load classes through a URLClassLoader whose entries are not in
    // java.class.path, so those entries are added for the child.
    if (WindowsAndFramesTest.class.getClassLoader() instanceof URLClassLoader)
      for (URL u : ((URLClassLoader)WindowsAndFramesTest.class.getClassLoader()).getURLs())
        cp.append(File.pathSeparator).append(new File(u.toURI()));
    List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
        "-cp", cp.toString(), "WindowsAndFramesTest"));
    cmd.addAll(Arrays.asList(args));
    // A new empty working folder for each child; its output goes to this process's console.
    Process p = new ProcessBuilder(cmd).directory(TestSupport.newDirectory()).inheritIO().start();
    assertTrue(p.waitFor(120, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue());
  }

  // ---- driving the program ----

  /** Waits past the second: new windows and frames are named by the second they are made in. */
  static void tick() throws InterruptedException
  {
    // 1100 ms passes the next whole-second change, so two items made in a row never share a name.
    Thread.sleep(1100);
  }

  static ODSWindow newWindow(ODSWindow from) throws Exception
  {
    // Snapshot of the windows before the click; the new window is the first showing ODSWindow that
    // was not in it, or null if there is none.
    List<Window> before = Arrays.asList(Window.getWindows());
    tick();
    click(from, "New Window");
    for (Window x : Window.getWindows())
      if (x instanceof ODSWindow && x.isShowing() && ! before.contains(x))
        return (ODSWindow)x;
    return null;
  }

  /** File > New Frame, with the description and a 3 x 2 grid picked by a press in the picker. */
  static void newFrame(ODSWindow w, String description) throws Exception
  {
    tick();
    when(d -> d instanceof NewFrameDialog, d -> {
      TestSupport.all(d, JTextField.class).get(0).setText(description);
      List<GridSizePicker> picker = TestSupport.all(d, GridSizePicker.class);
      GridSizePicker g = picker.get(0);
      // A press 2 px in from the right edge at half the height, for example at (58, 20) on a 60 x
      // 40 picker.
      g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_PRESSED, 0, 0, g.getWidth() - 2, g.getHeight() / 2, 1, false));
      button(d, "OK").doClick();
    });
    click(w, "New Frame");
  }

  static void saveWindowAs(ODSWindow w, String name) throws Exception
  {
    // A sibling of the window's current folder, so the new name lands in the same parent folder.
    chooser(new File(new File(w.getWindowDirectory()).getParentFile(), name));
    click(w, "Save Window As...");
  }

  static void click(JFrame w, String text) throws Exception
  {
    JMenuBar bar = w.getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++)
      for (Component c : bar.getMenu(i).getMenuComponents())
        if (c instanceof JMenuItem && ((JMenuItem)c).getText().equals(text))
        {
          // Runs on the event thread and returns only when the item's action ends, including any
          // modal dialog it shows.
          SwingUtilities.invokeAndWait(() -> ((JMenuItem)c).doClick(0));
          return;
        }
    fail("no menu item " + text);
  }

  /** Chooses the file in the next file chooser. */
  static void chooser(File file)
  {
    // Matches any showing dialog that contains a file chooser.
    when(d -> TestSupport.find(d, JFileChooser.class) != null, d -> {
      JFileChooser c = TestSupport.find(d, JFileChooser.class);
      c.setSelectedFile(file);
      c.approveSelection();
    });
  }

  /** Runs the action on the next shown dialog that passes the test. */
  static void when(Predicate<JDialog> test, Consumer<JDialog> action)
  {
    Thread t = new Thread(() -> {
      // At most 200 passes of 50 ms each; if no dialog matches in that time, the watcher ends
      // without acting and nothing reports it.
      for (int i = 0; i < 200; i++)
      {
        for (Window x : Window.getWindows())
          if (x instanceof JDialog && x.isShowing() && test.test((JDialog)x))
          {
            // The 200 ms pause lets a modal dialog start its loop before it is answered; only the
            // first dialog that matches is acted on.
            try { Thread.sleep(200); SwingUtilities.invokeAndWait(() -> action.accept((JDialog)x)); }
            catch (Exception e) { e.printStackTrace(); }
            return;
          }
        try { Thread.sleep(50); } catch (InterruptedException e) {}
      }
    });
    // Daemon, so a watcher left waiting cannot keep the JVM running.
    t.setDaemon(true);
    t.start();
  }

  static AbstractButton button(JDialog d, String text)
  {
    for (AbstractButton b : TestSupport.all(d, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    return null;
  }

  static void mouse(Component c, int id)
  {
    // A left-button event at (5, 5) with the button marked as down.
    c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
  }

  static ODSWindow window(String name)
  {
    for (Window x : Window.getWindows())
      if (x instanceof ODSWindow && x.isShowing() && ((ODSWindow)x).getWindowName().equals(name))
        return (ODSWindow)x;
    return null;
  }

  static int shown(String windowDirectory)
  {
    int n = 0;
    for (Window x : Window.getWindows())
      if (x instanceof ODSWindow && x.isShowing() && ((ODSWindow)x).getWindowDirectory().equals(windowDirectory))
        n++;
    return n;
  }

  static ODSPanel panel(ODSWindow w, int column, int row)
  {
    // The private panel grid of the window's current frame, indexed [column][row].
    return ((ODSPanel[][])field(field(w, "_ods_frame"), "ods_panel"))[column][row];
  }

  static ODSFrame readFrame(Object path) throws Exception
  {
    // Frame files hold one serialized ODSFrame; the path comes as an Object because that is how
    // getCurrentFrames entries are used here.
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream((String)path)))
    {
      return (ODSFrame)in.readObject();
    }
  }

  static String fileOf(ImageInformation info)
  {
    return info.getMathFunction().getSourceInformation("A").getFileName();
  }

  static Object field(Object o, String name)
  {
    try
    {
      // Searches the class and then each superclass; when no class has the name, the loop reaches
      // null and ends in a RuntimeException.
      for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
        for (Field f : c.getDeclaredFields())
          if (f.getName().equals(name))
          {
            f.setAccessible(true);
            return f.get(o);
          }
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  static void deleteTree(File f)
  {
    // Children are deleted first because File.delete removes only empty folders; on a path that
    // does not exist, listFiles is null and delete does nothing.
    File[] children = f.listFiles();
    if (children != null)
      for (File c : children)
        deleteTree(c);
    f.delete();
  }
}
