// Stand-in for the PowerPoint Graphics2D that the program drew its slides with, under the name
// that older Apache POI releases gave it; POI 5.4.1, which the program's other slide code needs,
// calls it SLGraphics. It hands everything on to SLGraphics, which draws into a shape group of an
// HSLF slide.
import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.sl.draw.SLGraphics;

public class PPGraphics2D extends SLGraphics
{
  public PPGraphics2D(HSLFGroupShape group)
  {
    super(group);
  }

  // SLGraphics cannot lay out an empty string (TextLayout throws), which Java2D simply skips.
  public void drawString(String s, float x, float y)
  {
    if (s.length() > 0)
      super.drawString(s, x, y);
  }
}
