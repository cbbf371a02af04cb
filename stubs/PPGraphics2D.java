// Stand-in for the PowerPoint Graphics2D that the program drew its slides with (not available
// from any package registry). It hands everything on to Apache POI's SLGraphics, which draws
// into a shape group of an HSLF slide.
import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.sl.draw.SLGraphics;

public class PPGraphics2D extends SLGraphics
{
  public PPGraphics2D(HSLFGroupShape group)
  {
    super(group);
  }
}
