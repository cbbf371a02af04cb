import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Test helpers: a fresh program directory, the program's windows, and a watcher that closes the
 * program's modal message dialogs (so they cannot block a test) and keeps their texts; waiting on
 * the event thread, finding parts and menu items, and the steps several tests share.
 */
public class TestSupport
{
  /** The texts of the message dialogs closed so far. */
  public static final List<String> messages = new Vector<String>();

  /** Answers given in turn to the next dialogs (as JOptionPane.setValue) instead of closing them. */
  public static final Queue<Object> answers = new ConcurrentLinkedQueue<Object>();

  private static Thread closer;

  public static synchronized void closeDialogs()
  {
    if (closer != null)
      return;

    // A modal dialog shown off the event thread starts its modal loop just after it shows, so
    // closing it at once can leave that thread waiting for good: each dialog is closed only on the
    // pass after the one that first saw it.
    Set<Window> seen = new HashSet<Window>();
    closer = new Thread(() -> {
      while (true)
      {
        try {
          SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
              if (w instanceof JDialog && w.isShowing() && ((JDialog)w).isModal())
              {
                JOptionPane pane = find((JDialog)w, JOptionPane.class);
                if (pane != null && ! seen.add(w))
                {
                  messages.add(String.valueOf(pane.getMessage()));
                  Object answer = answers.poll();
                  if (answer != null)
                    pane.setValue(answer);
                  else
                    w.dispose();
                }
              }
          });
          Thread.sleep(100);
        }
        catch (Exception e) {}
      }
    });
    closer.setDaemon(true);
    closer.start();
  }

  @SuppressWarnings("unchecked")
  public static <T> T find(Container c, Class<T> type)
  {
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
        return (T)child;
      if (child instanceof Container)
      {
        T found = find((Container)child, type);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  public static File newDirectory() throws Exception
  {
    return Files.createTempDirectory("ods").toFile();
  }

  /** Starts the program as a user does, on the given directory, and returns its first window. */
  public static ODSWindow start(File dir) throws Exception
  {
    closeDialogs();
    ODS.main(new String[] { dir.getPath() });
    return window();
  }

  public static ODSWindow window()
  {
    for (Window w : Window.getWindows())
      if (w instanceof ODSWindow && w.isShowing())
        return (ODSWindow)w;
    return null;
  }

  public static <T> T onEdt(Callable<T> call) throws Exception
  {
    if (SwingUtilities.isEventDispatchThread())
      return call.call();
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> error = new AtomicReference<Exception>();
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        result.set(call.call());
      }
      catch (Exception e)
      {
        error.set(e);
      }
    });
    if (error.get() != null)
      throw error.get();
    return result.get();
  }

  /** Polls on the event thread until the call gives a value other than null (at most 30 s). */
  public static <T> T waitFor(Callable<T> call) throws Exception
  {
    for (int i = 0; i < 300; i++)
    {
      T value = onEdt(call);
      if (value != null)
        return value;
      Thread.sleep(100);
    }
    throw new AssertionError("timed out");
  }

  public static <T> List<T> all(Container c, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        found.addAll(all((Container)child, type));
    }
    return found;
  }

  /** The first label or button of this type and text in the container. */
  public static <T extends Component> T find(Container c, Class<T> type, String text)
  {
    for (T t : all(c, type))
      if (t instanceof JLabel ? text.equals(((JLabel)t).getText()) : text.equals(((AbstractButton)t).getText()))
        return t;
    return null;
  }

  public static <T extends Window> T showing(Class<T> type)
  {
    return showing(type, w -> true);
  }

  public static <T extends Window> T showing(Class<T> type, Predicate<T> test)
  {
    for (Window w : Window.getWindows())
      if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w)))
        return type.cast(w);
    return null;
  }

  /** The showing dialog of this type, or the first such part of a showing dialog. */
  public static <T extends Component> T inDialog(Class<T> type)
  {
    for (Window w : Window.getWindows())
      if (w instanceof JDialog && w.isShowing() && (type.isInstance(w) || !all(w, type).isEmpty()))
        return type.isInstance(w) ? type.cast(w) : all(w, type).get(0);
    return null;
  }

  public static JMenuItem menuItem(JMenuBar bar, String text)
  {
    for (int m = 0; m < bar.getMenuCount(); m++)
    {
      JMenu menu = bar.getMenu(m);
      for (int i = 0; i < menu.getItemCount(); i++)
        if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
          return menu.getItem(i);
    }
    return null;
  }

  public static ImageSourceInformation source(File file, String parameter)
  {
    ImageSourceInformation source = new ImageSourceInformation();
    source.setFileName(file.getPath());
    source.setSetName("set1");
    source.setParameterName(parameter);
    return source;
  }

  /** The equation A - B over the file's Temp, B from a file that is missing. */
  public static ImageInformation withMissingFile(File file)
  {
    ImageInformation info = new ImageInformation();
    info.setMathFunction(new ODSMathFunction("-", new ODSMathFunction("OPERAND", source(file, "Temp"), "A"),
        new ODSMathFunction("OPERAND", source(new File(file.getParentFile(), "gone.ods"), "Temp"), "B")));
    return info;
  }

  public static Color ramp(int index, int color)
  {
    ColorRamp ramp = new EdgeisGlobals().getColorRamp(index);
    return new Color(ramp.getRed(color), ramp.getGreen(color), ramp.getBlue(color));
  }

  /**
   * Closes the open windows of the given type, shows the file's Temp in the panel (after a blank
   * image) and waits for its image with profiles.
   */
  public static ODSImage showTemp(ODSPanel panel, File file, Class<? extends Window> close) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        if (close.isInstance(w))
          w.dispose();
    });
    ImageInformation info = new ImageInformation();
    info.setMathFunction(new ODSMathFunction("OPERAND", source(file, "Temp"), "A"));
    info.setMathEquation("A");
    ImageInformation blank = new ImageInformation();
    blank.setDataSource(ImageInformation.BLANK_IMAGE);
    SwingUtilities.invokeAndWait(() -> {
      panel.setImageInfo(blank);
      panel.setImageInfo(info);
    });
    return waitFor(() -> {
      ODSImage i = find(panel, ODSImage.class);
      return i != null && i.imageSourceContainsProfiles() ? i : null;
    });
  }

  /** The window's Save Image... as PNG, JPG, Postscript and Powerpoint, to dir/prefix + type, each until saved. */
  public static void saveInFourFormats(JFrame w, File dir, String prefix) throws Exception
  {
    for (String type : new String[] { "PNG", "JPG", "Postscript", "Powerpoint" })
    {
      messages.clear();
      File file = new File(dir, prefix + type);
      SwingUtilities.invokeLater(() -> menuItem(w.getJMenuBar(), "Save Image...").doClick());
      JFileChooser chooser = waitFor(() -> inDialog(JFileChooser.class));
      SwingUtilities.invokeAndWait(() -> {
        for (FileFilter f : chooser.getChoosableFileFilters())
          if (f.getClass().getName().equals("FileFilter" + type))
            chooser.setFileFilter(f);
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      });
      if (!type.equals("Powerpoint"))
      {
        ImageSizeDialog size = waitFor(() -> inDialog(ImageSizeDialog.class));
        SwingUtilities.invokeAndWait(() -> find(size, AbstractButton.class, "Save...").doClick());
      }
      waitFor(() -> messages.contains("The image has been saved.") ? true : null);
    }
  }
}
