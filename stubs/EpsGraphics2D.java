// Adapter for the EPS Graphics2D that the program writes EPS files with: the code calls it
// EpsGraphics2D with a (title, stream, minX, minY, maxX, maxY) constructor; the work is done by
// net.sf.epsgraphics.EpsGraphics from Maven Central, in RGB colour.
import java.awt.Color;
import java.awt.Image;
import java.awt.image.ImageObserver;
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

  // EpsGraphics takes the destination size as the source size here, so a scaled image came out
  // cropped and padded with black; the source is the whole image.
  public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer)
  {
    return drawImage(img, x, y, x + width, y + height, 0, 0, img.getWidth(observer), img.getHeight(observer),
                     bgcolor, observer);
  }
}
