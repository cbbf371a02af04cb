import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: a fresh program directory, the program's windows, and a watcher that closes the
 * program's modal message dialogs (so they cannot block a test) and keeps their texts.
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
}
