/*
 * Contract for plotters that draw into a rectangle, configured by projection data and a
 * trace-count size adjustment.
 */
import java.awt.Graphics2D;

public abstract class ObjectPlotter {

  public abstract void plotData(Graphics2D g, int x, int y, int width, int height);  
  public abstract void setProjectionData(ProjectionData p_data);
  public abstract void setSizeAdjustment(int num_traces);

}
