/*
 * Starts the program on a new directory and checks its main window, the four subdirectories it
 * creates and two values the globals then report.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

public class ODSStartTest
{
  @Test
  public void startsOnANewDirectoryWithItsMainWindow() throws Exception
  {
    File dir = TestSupport.newDirectory();
    ODSWindow window = TestSupport.start(dir);

    assertNotNull(window, "the main window is shown");
    assertTrue(window.getJMenuBar().getMenuCount() > 0);
    for (String sub : new String[] { "windows", "frames", "images", "color_scales" })
      assertTrue(new File(dir, sub).isDirectory(), sub);
    assertEquals(15, new EdgeisGlobals().getNumberOfDefaultRamps());
    // A fresh EdgeisGlobals is expected to see what the start set, so these values are held in
    // common across instances.
    assertEquals(dir.getPath() + "/windows/", new EdgeisGlobals().getWindowDirectory());
  }
}
