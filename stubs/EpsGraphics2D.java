// Adapter for the EPS Graphics2D that the program writes EPS files with: the code calls it
// EpsGraphics2D with a (title, stream, minX, minY, maxX, maxY) constructor; the work is done by
// net.sf.epsgraphics.EpsGraphics from Maven Central, in RGB colour.
import java.io.IOException;
import java.io.OutputStream;

import net.sf.epsgraphics.ColorMode;
import net.sf.epsgraphics.EpsGraphics;

public class EpsGraphics2D extends EpsGraphics
{
  public EpsGraphics2D(String title, OutputStream out, int minX, int minY, int maxX, int maxY)
    throws IOException
  {
    super(title, out, minX, minY, maxX, maxY, ColorMode.COLOR_RGB);
  }
}
