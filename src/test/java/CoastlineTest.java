import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Coastlines (coastline.map), political borders (political.map) and grid lines drawn over an
 * image in the colours chosen on Select Data's Coastline and Grid Lines tabs, and the coastline
 * of the slice window's small map.
 */
public class CoastlineTest
{
  static final Color COAST = new Color(250, 3, 250), BORDER = new Color(3, 250, 3), GRID = new Color(250, 250, 3);

  /** The program runs once per test class: a second start in one JVM finds its own lock and exits. */
  static ODSFrame frame;
  static File file;

  @BeforeAll
  static void startWithAGlobeOfTemperatures() throws Exception
  {
    File dir = TestSupport.newDirectory();
    int n = 90 * 180;
    double[] lats = new double[n], lons = new double[n], temps = new double[n];
    for (int i = 0; i < n; i++)
    {
      lats[i] = 90 - 2 * (i / 180);
      lons[i] = -180 + 2 * (i % 180);
      temps[i] = 250 + lats[i] / 2;
    }
    file = new SampleFiles.Ods6(lats, lons).gridded(2, 2).parameter("Temp", 1, 100, temps)
        .write(new File(dir, "globe.ods6"));
    frame = TestSupport.find(TestSupport.start(dir).getContentPane(), ODSFrame.class);
  }

  @Test
  public void coastsBordersAndGridLinesLieInPlaceOnTheCartesianImage() throws Exception
  {
    ImageInformation info = imageInfo(1);
    info.setDisplayGridlines(true);
    info.setUseDefaultGridlineColor(false);
    info.setGridlineColor(GRID);
    info.setLongitudeSpacing(30);
    info.setLatitudeSpacing(30);
    info.setShowNumbers(false);
    Shot shot = show(info);

    assertTrue(shot.near(20, -16.3f, COAST, 4), "the west coast of Africa at 20N");
    assertFalse(shot.within(-15, -150, -55, -90, COAST), "no coastline in the South Pacific");
    assertFalse(shot.within(-5, -25, -40, 0, COAST), "no coastline in the South Atlantic");
    assertFalse(shot.within(-57, -180, -61, 180, COAST), "no coastline around the Southern Ocean");
    assertTrue(shot.near(49, -110, BORDER, 3), "the US-Canada border along 49N");
    assertFalse(shot.within(-15, -150, -55, -90, BORDER));
    assertTrue(shot.near(-45, -150, GRID, 1), "the meridian at 150W");
    assertTrue(shot.near(-30, -135, GRID, 1), "the parallel at 30S");
    assertFalse(shot.within(-35, -145, -55, -125, GRID), "no grid line between the 30 degree lines");
    assertFalse(TestSupport.messages.toString().contains("drawMap"), TestSupport.messages.toString());
  }

  @Test
  public void bordersSetToZoomingOnlyAppearInPlaceOnceZoomed() throws Exception
  {
    Shot shot = show(imageInfo(2));
    assertFalse(shot.near(49, -110, BORDER, 3), "no borders before zooming");

    SwingUtilities.invokeAndWait(() -> frame.zoomForAllPanels(45, -100, 3));
    shot = shot.next();
    assertTrue(shot.near(49, -110, BORDER, 3), "the US-Canada border, zoomed");
    assertTrue(shot.near(35, -76.2f, COAST, 6), "the US east coast, zoomed");
    assertFalse(shot.within(45, -115, 35, -85, COAST), "no coastline inland");
  }

  @Test
  public void theSliceMapDrawsTheCoastline() throws Exception
  {
    ODSSliceMapPanel map = new ODSSliceMapPanel(null, 60, 100, 50, 120, 55, 0);
    BufferedImage image = new BufferedImage(400, 220, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    map.makeImage(g, 0, 0, 400, 220);
    g.dispose();
    // the map fills the panel less a 5% border, on the Cartesian projection centred on 0E
    ProjectionData pd = new ProjectionData();
    Shot shot = new Shot(image, 20, 11, new Projection(pd, 360, 198));
    assertTrue(shot.near(20, -16.3f, Color.black, 2), "the west coast of Africa");
    assertFalse(shot.within(-15, -150, -55, -90, Color.black), "no coastline in the South Pacific");
  }

  /** The Temp image of global 2 degree cells, coastlines and borders (mode 1 or 2) in their own colours. */
  ImageInformation imageInfo(int borders)
  {
    ImageSourceInformation source = new ImageSourceInformation();
    source.setFileName(file.getPath());
    source.setShortFileName(file.getName());
    source.setParameterName("Temp");
    ImageInformation info = new ImageInformation();
    info.setMathFunction(new ODSMathFunction("OPERAND", source, "A"));
    info.setDisplayCoastline(true);
    info.setUseDefaultCoastlineColor(false);
    info.setCoastlineColor(COAST);
    info.setCoastlineThickness(2);
    info.setDisplayGeopolitical(borders);
    info.setUseDefaultPoliticalColor(false);
    info.setPoliticalColor(BORDER);
    info.setPoliticalThickness(1);
    return info;
  }

  /** Shows the image in the frame's panel, as the Select Data dialog's OK does. */
  Shot show(ImageInformation info) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> frame.setMathInfo(0, 0, info));
    return new Shot(null, 0, 0, null).next();
  }

  /** A painted image and the projection of its main part, which starts at (x0, y0). */
  class Shot
  {
    final BufferedImage image;
    final int x0, y0;
    final Projection projection;

    Shot(BufferedImage image, int x0, int y0, Projection projection)
    {
      this.image = image;
      this.x0 = x0;
      this.y0 = y0;
      this.projection = projection;
    }

    /** Waits for the panel's next image with coastlines drawn and paints it. */
    Shot next() throws Exception
    {
      for (int tries = 0; tries < 100; tries++)
      {
        Thread.sleep(300);
        ODSImage ods = TestSupport.find(frame, ODSImage.class);
        if (ods == null)
          continue;
        BufferedImage painted = new BufferedImage(ods.getWidth(), ods.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> ods.paintComponent(painted.getGraphics()));
        int top = TestSupport.find(ods, ImageTitlePanel.class).getHeight();
        Shot shot = new Shot(painted, 0, top, new Projection(ods.getImageInfo().getProjectionData(), ods.getWidth(),
                                                            ods.calculateMainImageHeight(ods.getHeight())));
        if (!sameImage(shot) && shot.pixels(-10000, -10000, 10000, 10000, COAST))
          return shot;
      }
      fail("no image with coastlines was drawn; messages: " + TestSupport.messages);
      return null;
    }

    boolean sameImage(Shot other)
    {
      if (image == null)
        return false;
      for (int x = 0; x < image.getWidth(); x += 7)
        for (int y = 0; y < image.getHeight(); y += 7)
          if (image.getRGB(x, y) != other.image.getRGB(x, y))
            return false;
      return true;
    }

    /** Whether a pixel of this colour lies within d pixels of the point. */
    boolean near(float lat, float lon, Color color, int d)
    {
      Point p = projection.getXY(lat, lon);
      return pixels(p.x - d, p.y - d, p.x + d, p.y + d, color);
    }

    /** Whether a pixel of this colour lies in the area from the top left to the bottom right corner. */
    boolean within(float top, float left, float bottom, float right, Color color)
    {
      Point p = projection.getXY(top, left), q = projection.getXY(bottom, right);
      return pixels(p.x, p.y, q.x, q.y, color);
    }

    boolean pixels(int x1, int y1, int x2, int y2, Color color)
    {
      for (int x = Math.max(0, x0 + x1); x <= Math.min(image.getWidth() - 1, x0 + x2); x++)
        for (int y = Math.max(0, y0 + y1); y <= Math.min(image.getHeight() - 1, y0 + y2); y++)
          if (image.getRGB(x, y) == color.getRGB())
            return true;
      return false;
    }
  }
}
