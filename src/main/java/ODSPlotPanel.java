import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JPanel;

public class ODSPlotPanel extends JPanel implements MouseListener,MouseMotionListener
{
// The image
  private BufferedImage offscreen_image;

  private PlotPanelListener listener;
  private int width;
  private int height;
  private int plot_type;
  private float min_pressure;
  private float max_pressure;
  private float min_temperature;
  private float max_temperature;
  private boolean show_grid_lines;
  private boolean show_data_points;
  private int temp_unit;
  private float major_x_mark;
  private float minor_x_mark;
  private float visible_pressure[];
  private float all_available_pressures[];
  private int num_profiles[];
  private Vector<Profile[][]> profile_vector;
  private Vector[] data_group_plotter_vector;
  private Font font;
  private ODSSkewTPlot stp;

/*------------------------------------------ */

  private int isobar[]={1050,1000,900,800,700,600,
  500,400,300,200,100,80,60,40,20,10,1};

/* ICAO RECOMMENDED ALT-PRESS LEVELS */
private int ft_pressures[]={
    977,843,697,572,466,
    376,301,238,188,72,
    28,11};
private int ft_alts[]={
    1000,5000,10000,15000,20000,
    25000,30000,35000,40000,60000,
    80000,100000};

private double mx_rat[] = {
    .1, .2, .4, .6, 1,
    1.5, 2, 4, 5, 6, 7, 8,
     10, 12, 14, 18, 22,
     26, 32, 38, 46};


  private int rad_ho;
  private int x_ho;
  private int y_ho;
  private double scale_ho;
  private Color color_ho;
  private Point mouse_pt;
  private Point start_mouse_pt;
  private int zoom_x1;
  private int zoom_y1;
  private int zoom_x_range;
  private int zoom_y_range;
  private double aspect_ratio;
  private boolean dragging;
  private int x_lower;
  private int x_upper;
  private int x_50;
  private int x_100;
  private int y_lower;
  private int y_upper;
  private double high_pressure;
  private double low_pressure;
  private double p_to_y;
  private double mlpl;
  private double t_to_x_at_p_lower;

/*===========================================*/
  public ODSPlotPanel(PlotPanelListener listener)
  {
// Set the listener for this class
    this.listener=listener;
  // Get globals
    EdgeisGlobals globals=new EdgeisGlobals();
    ProfileGlobals profile_globals=new ProfileGlobals();
    new EdgeGlobals();
  // Initialize variables
    this.plot_type=globals.getProfilePlotType();
    this.show_grid_lines=globals.getProfileShowGridLines();
    this.show_data_points=globals.getProfileShowDataPoints();
    temp_unit=profile_globals.getTemperatureUnit();
    data_group_plotter_vector=new Vector[1];
    data_group_plotter_vector[0]=new Vector<ObjectPlotter>();
    min_pressure=0.1f;
    max_pressure=1000f;
    if(temp_unit==0) {
      min_temperature=170f;
      max_temperature=320f;
    } else if(temp_unit==1) {
      min_temperature=-100f;
      max_temperature=50f;
    } else if(temp_unit==2) {
      min_temperature=-140;
      max_temperature=120;
    }
    // Type 4 starts the pressure range at 10 mb and type 5 at 100 mb. All other types start at 0.1
    // mb.
    if(plot_type==4) {
      min_pressure=10;
    } else if(plot_type==5) {
      min_pressure=100;
    } else {
      min_pressure=0.1f;
    }

    changePressureLimits(min_pressure,max_pressure);

// Initializing things for getSelectedPressure()
    all_available_pressures=null;
    profile_vector=new Vector<Profile[][]>();
    num_profiles=new int[1];
    num_profiles[0]=0;
// Major and minor x ticks
    major_x_mark=10;
    minor_x_mark=5;
    dragging=false;

    stp=new ODSSkewTPlot(this);

    mouse_pt=new Point(-1,-1);

    // This matches the limits used by changePressureLimits, so a skew-T built right after
    // construction spans the pressures its temperature range was picked for. The scale factors are
    // refreshed by the set_mapping call in buildSkewT.
    high_pressure=max_pressure;
    low_pressure=min_pressure;

    // The adiabat tables read by drawGraphBackground must be filled before the first skew-T is
    // built.
    Bat.init();

// Set up font
    font=new Font("Helvetica",Font.PLAIN,10);

// Add the listener for mouse clicks and mouse motions
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public void setBounds(int x,int y,int w, int h)
  {
    // width and height here size every rebuilt image. Setting the preferred size as well stops a
    // layout manager from resizing the panel away from them.
    super.setBounds(x,y,w,h);
    this.setPreferredSize(new Dimension(w,h));
    width=w;
    height=h;
  }

/*-----------------------------------------*/
  public void paintComponent(Graphics g)
  {
    // getGraphics may be null when the panel is not showing, and this check keeps it unused then.
    // The image is drawn over the whole panel, so super.paintComponent is not needed.
    if(offscreen_image!=null&&isShowing())
    {
      g.drawImage(offscreen_image,0,0,width,height,this);
    }
  }

/*-----------------------------------------*/
// Handle mouse motion events
/*-----------------------------------------*/
  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mouseClicked(MouseEvent e) {}

  public void mousePressed(MouseEvent e)
  {
    // Event ids: 0 is press, 1 is release, 2 is move and 3 is drag. The listener from the
    // constructor is called without a null check.
    PlotPanelEvent event=new PlotPanelEvent(this,0,e.getX(),e.getY());
    listener.mouseEventInPlotPanel(event);
  }

  public void mouseReleased(MouseEvent e)
  {
    PlotPanelEvent event=new PlotPanelEvent(this,1,e.getX(),e.getY());
    listener.mouseEventInPlotPanel(event);
  }

  public void mouseMoved(MouseEvent e)
  {
    PlotPanelEvent event=new PlotPanelEvent(this,2,e.getX(),e.getY());
    listener.mouseEventInPlotPanel(event);
  }

  public void mouseDragged(MouseEvent e)
  {
    PlotPanelEvent event=new PlotPanelEvent(this,3,e.getX(),e.getY());
    listener.mouseEventInPlotPanel(event);
  }

/*-----------------------------------------*/
  public void setNewSize(int w,int h)
  {
    setBounds(0,0,w,h);

// Build the image
    offscreen_image=makeImage(width,height);

// Make the image appear
    paintComponent(getGraphics());
  }

/*-----------------------------------------*/
// Build an image of the plot panel
  private BufferedImage makeImage(int width,int height)
  {
    // createImage returns null while the panel is not displayable. Rebuilding therefore needs the
    // panel to be in a displayed hierarchy with width and height above zero.
    BufferedImage bi=(BufferedImage)createImage(width,height);
    Graphics2D g=(Graphics2D)bi.getGraphics();
    buildImage(g,0,0,width,height);
    g.dispose();
    return bi;
  }

/*-----------------------------------------*/
// Build an image of the plot for a specified page
  public void makeImage(Graphics2D g,int x,int y,
    int width,int height,int pcw,int pch,int pcx,int pcy)
  {
    // The whole plot is rendered at pcw by pch, shifted by pcx and pcy, and clipped to the x, y,
    // width and height rectangle. The caller's clip is restored afterwards.
    BufferedImage bi=(BufferedImage)createImage(pcw,pch);
    Graphics2D gi=(Graphics2D)bi.getGraphics();
    buildImage(gi,0,0,pcw,pch);
    int image_x=x-pcx;
    int image_y=y-pcy;

// Clip the image at panel boundaries
    Shape clip=g.getClip();
    g.setClip(x,y,width,height);
    g.drawImage(bi,image_x,image_y,pcw,pch,this);
    g.setClip(clip);
// Draws a boundary around the image
    g.setColor(java.awt.Color.black);
    g.drawRect(x,y,width-1,height-1);

    gi.dispose();
  }

/*-----------------------------------------*/
// Build an image of the plot for a specified page
  public void makePowerpointImage(
    Graphics2D g,
// Plot panel x, y, width, and height
    int x,int y,int width,int height,
// Total width and height required
    int pcw,int pch,
// Horizontal display offset
    int pcx,
// Vertical display offset
    int pcy)
  {
// Slices the image off at panel boundaries
// Save old clip area
    Shape clip=g.getClip();
// Set up new clip area controled by panel boundaries
    g.setClip(x,y,width,height);
// Build the image
    buildImage(g,x-pcx,y-pcy,pcw,pch);
// Set the clip area back to orginal bounds
    g.setClip(clip);
// Draws a boundary around the image
    g.setColor(java.awt.Color.black);
    g.drawRect(x,y,width-1,height-1);
  }

/*-----------------------------------------*/
// Build the plot
  private void buildImage(Graphics2D g,int x,int y,int width,int height)
  {
    g.setColor(Color.white);
    g.fillRect(x,y,width,height);
    // Plot types 0 to 2 are pressure-axis profile charts, and 3 and above are skew-T charts. Extra
    // plotters are drawn before the profiles so the profiles end up on top.
    if(plot_type<3)
    {
      g.setColor(Color.black);
      g.drawRect(x,y,width-1,height-1);
      if(show_grid_lines)
      {
        drawGridLines(g,x,y,width,height);
      }
      for(int i=0;i<data_group_plotter_vector.length;i++)
      {
        if(data_group_plotter_vector[i]!=null)
        {
          for(int j=0;j<data_group_plotter_vector[i].size();j++)
          {
            ((ObjectPlotter)data_group_plotter_vector[i].elementAt(j)).
              plotData(g,x,y,width,height);
          }
        }
      }
      drawProfiles(g,x,y,width,height);
    } else {
      buildSkewT(g,x,y,width,height);
    }
  }

/*-----------------------------------------*/
  private void drawProfiles(Graphics2D g,int x,int y,int width,int height)
  {
// Loop over profile groups
    for(int type=0;type<profile_vector.size();type++)
    {
      Profile[][] profile=profile_vector.elementAt(type);
// Loop over profiles from highest number (last drawn) to lowest number
      for(int i=num_profiles[type]-1;i>=0;i--)
      {
// Loop over instruments
        for(int cnt=1;cnt>=0;cnt--)
        {
          // Loops run from the last profile and instrument down to index 0, so profile 0 with
          // instrument 0 is painted last and lies on top.
          if(profile[i][cnt]!=null&&profile[i][cnt].isVisible())
          {
            profile[i][cnt].getSurfacePressure();
// Maximum plot pressure at this level
            float max_plot_pressure=1100f;
            if(profile[i][cnt].getNumberOfPoints()>0)
            {
// Get the line color pattern width and style
              Color color=profile[i][cnt].getLineColor();
              int width2=profile[i][cnt].getLineThickness();
              int style=profile[i][cnt].getLineStyle();
              g.setColor(color);
// Set line pattern
              int diameter_of_dot=1;
              // Styles other than 1 and 2 use a plain one-pixel stroke and dot. Styles 1
              // and 2 use dots twice the line thickness.
              if(style==1)
              {
// thick solid
                g.setStroke(new BasicStroke(
                  width2,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND));
// Increase diameter of dot at data point
                diameter_of_dot=width2*2;
              } else if(style==2)
              {
// dashed
                float fa[]={5f};
                g.setStroke(new BasicStroke(
                  width2,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND,
                    5,fa,0f));
// Increase diameter of dot at data point
                diameter_of_dot=width2*2;
              } else
              {
                g.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
                  BasicStroke.JOIN_ROUND));
              }
              float pressures[]=profile[i][cnt].getPressures();
              float temperatures[]=profile[i][cnt].getValues();
              // When plot_type2 is 0, plot_temperatures is the very array returned by getValues,
              // and the unit conversion below writes into it. Other plot_type2 values fill a fresh
              // array instead.
              float plot_pressures[]=pressures;
              float plot_temperatures[]=temperatures;
// Select the pressure levels to plot
              int plot_type2=2;
              if(plot_type2==4)
              {
                plot_temperatures=PressureConverter.convertFromLevelsToLayers(PressureLevels.
                  getTemperatureLayerBoundaryPressures(),pressures,
                  temperatures);
                plot_pressures=PressureLevels.getTemperatureLayerMidpoints();
              } else if(plot_type2!=0)
              {
                if(plot_type2==1)
                {
                  plot_pressures=PressureLevels.get100LevelPressures();
                } else if(plot_type2==2)
                {
                  plot_pressures=PressureLevels.getPressures();
                } else if(plot_type2==3)
                {
                  plot_pressures=PressureLevels.getAnalysisPressures();
                }
                plot_temperatures=new float[plot_pressures.length];
                for(int row=0;row<plot_pressures.length;row++)
                {
                  plot_temperatures[row]=
                    EdgeUtils.interpolateTemperature(
                      plot_pressures[row],temperatures,pressures);
                }
              }
              // Levels whose temperature is -32768 are left out of the point list. The polyline
              // therefore joins across missing levels instead of breaking there.
              Vector points=new Vector();
              // Profile values are taken as kelvin: unit 1 gives Celsius and unit 2 gives
              // Fahrenheit. For example, 273.15 K becomes 0 degC or 32 degF. Unit 0 leaves them as
              // kelvin.
              if(plot_temperatures[0]!=-32768f)
              {
                if(temp_unit==1)
                {
                  plot_temperatures[0]=plot_temperatures[0]-273.15f;
                } else if(temp_unit==2)
                {
                  plot_temperatures[0]=1.8f*
                    (plot_temperatures[0]-273.15f)+32f;
                }
              }
              int x1=-32768;
              int y1=-32768;
              if(plot_temperatures[0]!=-32768f)
              {
                x1=x+getXPoint(plot_temperatures[0],width);
                y1=y+getYPoint(plot_pressures[0],height);
                points.add(new Point(x1,y1));
              }

              // Dots above 1100 mb are hidden, but their points still join the line.
              if(show_data_points&&
                plot_pressures[0]<=max_plot_pressure&&
                x1!=-32768&&y1!=-32768)
                  g.fillOval(x1-diameter_of_dot/2,y1-diameter_of_dot/2,
                    diameter_of_dot,diameter_of_dot);
              int nlevs=plot_pressures.length;
              for(int j=1;j<nlevs;j++)
              {
                if(plot_temperatures[j]!=-32768f)
                {
                  if(temp_unit==1)
                  {
                    plot_temperatures[j]=plot_temperatures[j]-273.15f;
                  } else if(temp_unit==2)
                  {
                    plot_temperatures[j]=1.8f*
                    (plot_temperatures[j]-273.15f)+32f;
                  }
                }
                x1=-32768;
                y1=-32768;
                if(plot_temperatures[j]!=-32768f)
                {
                  x1=x+getXPoint(plot_temperatures[j],width);
                  y1=y+getYPoint(plot_pressures[j],height);
                  points.add(new Point(x1,y1));
                }
// Show the data point if it is below the maximum plot pressure
                if(plot_pressures[j]<=max_plot_pressure&&
                  show_data_points&&
                  x1!=-32768&&y1!=-32768)
                {
                  g.fillOval(x1-diameter_of_dot/2,y1-diameter_of_dot/2,
                    diameter_of_dot,diameter_of_dot);
                }
              }

// Connect the dots
              int xp[]=new int[points.size()];
              int yp[]=new int[points.size()];
              for(int p=0;p<points.size();p++)
              {
                Point point=(Point)points.elementAt(p);
                xp[p]=point.x;
                yp[p]=point.y;
              }
              g.drawPolyline(xp,yp,points.size());
            }
          }
        }
      }
    }
// Reset the line control
    g.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
      BasicStroke.JOIN_ROUND));
  }

/*-----------------------------------------*/
// Build plot
 private void drawGridLines(Graphics2D g,int x,int y,int width,int height)
 {
// Initialize variables
  int pressure;
  int index=0;
// Plot boundaries
  int left=x;
  int right=x+width;
  int top=y;
  int bottom=y+height;
/* Vertical minor lines */
  g.setColor(Color.lightGray);
  float temperature;
  // minor_x_mark and major_x_mark must be positive or these loops never end. The 5 degree overrun
  // matches the margins in getXPoint, so lines cover the full width.
  for(temperature=min_temperature-5;temperature<=max_temperature+5;
    temperature+=minor_x_mark)
  {
    pressure=x+getXPoint(temperature,width);
    if(pressure>=left&&pressure<=right)
      g.drawLine(pressure,top,pressure,bottom);
  }
/* Vertical major lines */
  g.setColor(Color.gray);
  for(temperature=min_temperature-5;temperature<=max_temperature+5;
    temperature+=major_x_mark)
  {
    pressure=x+getXPoint(temperature,width);
    if(pressure>=left&&pressure<=right)
      g.drawLine(pressure,top,pressure,bottom);
  }
  // PressureLevels is read with 1-based indices 1 to 42.
  for(index=0;index<42;index++)
  {
    float current_pressure=PressureLevels.getPressure(index+1);
    pressure=y+getYPoint(current_pressure,height);
    if(pressure>=top&&pressure<=bottom)
      g.drawLine(left,pressure,right,pressure);
  }
 }

/*-----------------------------------------*/
// Set profile information
  public void setProfiles(int num_profiles[],Vector<Profile[][]> profile_vector)
  {
// Set profile information
    this.num_profiles=num_profiles;
    // The caller's array and vector are kept, not copied. num_profiles needs one entry per group,
    // and each profile row needs at least two instrument slots.
    this.profile_vector=profile_vector;
// Compile a vector of pressures for the available profiles
    Vector v=new Vector();
// Loop over profile groups
    for(int part=0;part<profile_vector.size();part++)
    {
      Profile[][] profile=profile_vector.elementAt(part);
// Loop over profiles
      for(int prof=0;prof<num_profiles[part];prof++)
      {
// Loop over instruments
        for(int cnt=0;cnt<2;cnt++)
        {
          if(profile[prof][cnt]!=null)
          {
            float pressures[]=profile[prof][cnt].getPressures();
// Loop over the pressure array
            for(int i=0;i<pressures.length;i++)
            {
// Exclude missing pressure levels
              if(pressures[i]!=-32768f)
              {
                // Float.equals compares exact values, so pressures that differ only slightly both
                // stay in the list. The missing marker -32768 is never added.
                Float fp=new Float(pressures[i]);
// Only add the pressure if it is not already in the list
                if(!v.contains(fp)) v.add(fp);
              }
            }
          }
        }
      }
    }
// Create pressure array with size of pressure vector
    all_available_pressures=new float[v.size()];
// Loop over the vector
    for(int i=0;i<v.size();i++)
    {
// Get the Float in the vector
      Float fp=(Float)v.elementAt(i);
// Set the pressure array element with the pressure value
      all_available_pressures[i]=fp.floatValue();
    }
// Sort the pressure array
    Arrays.sort(all_available_pressures);
  }

/*-----------------------------------------*/
// Set visiblity status for a particular profile
  public void setProfileVisibility(int particle,int profile_number,
    int cnt,boolean visible_status)
  {
// Get the 2D profile array for this type
    Profile[][] profile=profile_vector.elementAt(particle);
// Set the visible status
    profile[profile_number][cnt].setVisible(visible_status);
// Load the profile array into the vector
    profile_vector.setElementAt(profile,particle);
// Rebuld the image
    offscreen_image=makeImage(width,height);
// Make the image appear
    paintComponent(getGraphics());
  }

/*-----------------------------------------*/
  public void updateColors()
  {
// The profiles' line colors are read again as the image is rebuilt
    redrawGraph();
  }

/*-----------------------------------------*/
  public void redrawGraph()
  {
// Rebuld the image
    offscreen_image=makeImage(width,height);
// Make the image appear
    paintComponent(getGraphics());
  }

/*-----------------------------------------*/
  public void showGridLines(boolean show_grid_lines)
  {
    this.show_grid_lines=show_grid_lines;
// Rebuld the image
    offscreen_image=makeImage(width,height);
// Make the image appear
    paintComponent(getGraphics());
  }

/*-----------------------------------------*/
  public void showSpots(boolean show_data_points)
  {
    this.show_data_points=show_data_points;
// Rebuld the image
    offscreen_image=makeImage(width,height);
// Make the image appear
    paintComponent(getGraphics());
  }

  public void changeUnitLabels()
  {
    ProfileGlobals profile_globals=new ProfileGlobals();
    temp_unit=profile_globals.getTemperatureUnit();
    if(temp_unit==0) {
      min_temperature=170f;
      max_temperature=320f;
    } else if(temp_unit==1) {
      min_temperature=-100f;
      max_temperature=50f;
    } else if(temp_unit==2) {
      min_temperature=-140;
      max_temperature=120;
    }
    if(plot_type>=3) changePressureLimits(min_pressure,max_pressure);

// Rebuld the image
    offscreen_image=makeImage(width,height);
// Make the image appear
    paintComponent(getGraphics());

  }

/*-----------------------------------------*/
// Set the temperature and pressure tick marks
  public void setTickMarks(float major_x_mark,float minor_x_mark,
    float visible_pressure[])
  {
    // Stored only. The new marks take effect at the next rebuild.
    this.major_x_mark=major_x_mark;
    this.minor_x_mark=minor_x_mark;
    this.visible_pressure=visible_pressure;
  }

/*-----------------------------------------*/
  public void setTemperatureUnit(int temp_unit) {
    // Only the unit is stored. Temperature ranges and the image stay as they are until rebuilt.
    this.temp_unit=temp_unit;
  }

/*-----------------------------------------*/
/* Set the plot type and the matching pressure limits */
  public void setPlotType(int plot_type)
  {
    this.plot_type=plot_type;
    if(this.plot_type==4) {
      min_pressure=10;
    } else if(this.plot_type==5) {
      min_pressure=100;
    } else {
      min_pressure=0.1f;
    }
    changePressureLimits(min_pressure,max_pressure);

    // The image is rebuilt only while showing, because createImage needs a displayable panel.
    if(isShowing()) {
// Build the image
      offscreen_image=makeImage(width,height);
// Make the image appear
      paintComponent(getGraphics());
    }
  }

  public int getPlotType() {
    return plot_type;
  }

/*-----------------------------------------*/
// Return the available pressure that is closest
//   to the specified pixel row
  public float getSelectedPressure(int y)
  {
// Initialize
    float selected_pressure=-32768f;
// Test to see if avaliable pressures exist
    if(all_available_pressures!=null)
    {
// Get the current size of the panel
      Dimension size=this.getSize();
// Initialize the difference
      int diff_min=size.height;
// Get the difference for each pressure
      for(int idx=0;idx<all_available_pressures.length;idx++)
      {
// Find out how far this pressure value is from the y coordinate
        int diff=Math.abs(y-getYPoint(all_available_pressures[idx],
          size.height));
// If the difference is smaller than the minimum difference, keep it,
//   get this pressure and make this difference the minimum difference
        if(diff<diff_min)
        {
          // Only a strictly smaller distance wins. On ties the first, which is the lowest pressure
          // since the array is sorted ascending, is kept. -32768 is returned when no pressures are
          // set.
          diff_min=diff;
          selected_pressure=all_available_pressures[idx];
        }
      }
    }
// Return the value of selected_pressure
    return selected_pressure;
  }

/*-----------------------------------------*/
// Convert from temperature to x in pixel coordinates
  public int getXPoint(float temperature,int width)
  {
    float tmin=min_temperature-5f;
    float tmax=max_temperature+5f;
    float dx=temperature-tmin;
    // A 5 degree margin on each side, relative to the panel's left edge, so callers add x. For
    // example, with a Celsius range of -100 to 50 and width 320, 0 degC maps to 105/160*320 = 210.
    return (int)(dx/(tmax-tmin)*width);
  }

/*----------------------------------------------------------*/
  public int getYPoint(float pressure,int height)
  {
    int py;
    if(plot_type<3)
    {
      float position;
      if(plot_type==0)
        position=calcPosP27(pressure);
      else if(plot_type==1)
        position=calcPosLinear(pressure);
      else if(plot_type==2)
        position=calcPosLogarithmic(pressure);
      else
        position=1;
      py=(int)(position*height);
    } else {
// Logarithmic pressure axis for the skew-T chart
      int bottom=(int)(0.98*height);
      int top=0;
      double jo1=Math.log(high_pressure);
      double jo2=Math.log(low_pressure);
      double jo3=Math.log(pressure);
      // Log-pressure axis with high_pressure on the row at 98% of the height and low_pressure at
      // row 0. For example, with height 500 and a 1000 to 100 mb chart, 1000 maps to 490, 100 maps
      // to 0 and about 316 maps to 245.
      py=bottom-(int)(((double)(bottom-top))/(jo2-jo1)*(jo3-jo1));
    }
    return py;
  }
/*----------------------------------------------------------*/
/* Return a y value for a specified pressure, for a
   linear pressure plot */
  private float calcPosLinear(float pressure)
  {
    // The position is a fraction of the height with a 1% top margin. It divides by max_pressure,
    // not by the range. For example, with min 0.1 and max 1000, 0.1 mb maps to 0.01 and 1000 mb to
    // about 0.999.
    return (1f+(pressure-min_pressure)*99f/max_pressure)/100f;
  }

/*----------------------------------------------------------*/
/* Return a y value for a specified pressure, for a
   logarithmic pressure plot */
  private float calcPosLogarithmic(float pressure)
  {
    float ln_to_log10=2.3f;
    // The constants fix this axis to 0.1 to 1000 mb whatever min_pressure is. For example, ln(0.1)
    // is -2.303, giving about 0.01, and ln(1000) is 6.908, giving about 0.994.
    return (1f+(((float)Math.log(pressure)+ln_to_log10)*99f/9.26f))/100f;
  }

/*----------------------------------------------------------*/
/* Return a y value for a specified pressure, for a
   P^(2/7) pressure plot */
  private float calcPosP27(float pressure)
  {
    float p27_to_log10=0.52f;
    // The constants fix this axis to roughly 0.1 to 1000 mb. For example, 0.1^(2/7) is about
    // 0.518, giving about 0.01, and 1000^(2/7) is about 7.20, giving about 0.986.
    return (1f+(((float)Math.pow(pressure,(2.0/7.0))-p27_to_log10)*99f/6.77f))/100f;
  }

/*=========================================================*/
  private void buildSkewT(Graphics2D g,int left,int top,int width,int height)
  {
// Set the dimensions of the image
    x_lower = left;
    x_upper=left+width;
    x_50=left+(int)(0.92*width);
    x_100=left+(int)(0.96*width);
    y_lower=top+(int)(0.98*height);
    y_upper=top;
// Compute the plot aspect ratio height/width
    aspect_ratio=(double)(y_lower-y_upper)/(double)(x_upper-x_lower);
// Set the isobar slope mapping
    set_mapping();

// Draw the chart background
    drawGraphBackground(g,left,top,width,height);

    for(int i=0;i<data_group_plotter_vector.length;i++)
    {
      if(data_group_plotter_vector[i]!=null)
      {
        for(int j=0;j<data_group_plotter_vector[i].size();j++)
        {
          ((ObjectPlotter)data_group_plotter_vector[i].elementAt(j)).
            plotData(g,left,top,width,height);
        }
      }
    }
    drawSkewTProfiles(g,left,top,width,height);
  }

/*=========================================================*/
  private void drawGraphBackground(Graphics2D g,int left,int top,
    int width,int height)
  {
// Clear the plot panel
    g.setColor(Color.white);
    g.fillRect(left,top,width,height);
// Set line color for dry adiabats
    g.setColor(Color.blue);
// Draw every dry-adiabat, or every 2nd one for a wide temperature range
    int jump_factor=1;
    // Ranges wider than 120 degrees draw every second adiabat. For example, -70 to 50 draws all,
    // while -70 to 100 draws half.
    double t_range=max_temperature-min_temperature;
    if(t_range>120) {
      jump_factor=2;
    }
    for(int i=0;i<Bat.n_dry_adiabats;i+=jump_factor)
    {
// Store pressure and temperature
      Bat bat=Bat.dry_adiabat[i];
// Set first point as previous point
      Point point=get_xy(bat.p[0],bat.t[0]);
// Loop over points for this adiabat and connect the dots
      for(int k=1;k<bat.n_points;k++)
      {
// Map pressure and temperature from profile into device coordinates
        Point point2= get_xy(bat.p[k],bat.t[k]);
// draw a line from previous point to this point
        g.drawLine(point.x,point.y,point2.x,point2.y);
// Reset the previous point
        point=point2;
      }
    }

/* Draw the saturation adiabats with dash style line */
// Get the current stroke
    Stroke current_stroke=g.getStroke();
// Set the line dash style
    Stroke new_stroke=null;
    float[] dash=new float[1];
    dash[0]=5;
    new_stroke=new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
      BasicStroke.JOIN_ROUND,2.0f,dash,0.0f);
    g.setStroke(new_stroke);

// Set line color for saturation  adiabats green
    Color green=new Color(0,175,0);
    g.setColor(green);
    for(int i=0;i<Bat.n_sat_adiabats;i++)
    {
// Store pressure and temperature
      Bat bat=Bat.sat_adiabat[i];
// Set first point as previous point
      Point point=get_xy(bat.p[0],bat.t[0]);
// Loop over points for this adiabat and connect the dots
      for(int k=1;k<bat.n_points;k++)
      {
// Map pressure and temperature from profile into device coordinates
        Point point2= get_xy(bat.p[k],bat.t[k]);
// draw a line from previous point to this point
        g.drawLine(point.x,point.y,point2.x,point2.y);
// Reset the previous point
        point=point2;
      }
    }

/* Draw the mixing ratio lines with a short dash style line */
// Set the line dash style
    dash=new float[1];
    dash[0]=3;
    new_stroke=new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
      BasicStroke.JOIN_ROUND,1f,dash,0f);
    g.setStroke(new_stroke);

// Hide the parts that are outside of the viewing area
    g.setColor(Color.white);
    // Blanks the band below y_lower where adiabats drawn to their full length overrun the chart
    // bottom. The mixing ratio lines drawn next start at high_pressure, which is row y_lower, so
    // they stay above it.
    g.fillRect(left,y_lower,width,(top+height-y_lower));

// Draw mixing ratio lines in gray
    Color gray=new Color(150,150,150);
    g.setColor(gray);

// Mixing ratios can not be drawn for pressure below 200 mb
    if(high_pressure>200)
    {
// Find the minimum pressure for the chart
      double pmin=Math.max(low_pressure,200);
      // Lines run from high_pressure up to 200 mb or the chart top, whichever is lower in
      // altitude.
      for(int i=0;i<mx_rat.length;i++)
      {
// Find the temperature for this mixing ratio and pressure
        double temp=tmr(mx_rat[i],high_pressure);
// Set a point at this temperature and pressure (i.e. bottom pressure)
        Point point1=get_xy(high_pressure,temp);
// Set a point at this temperature and pressure (i.e. top pressure)
        Point point2=get_xy(pmin,tmr(mx_rat[i],pmin));
// Draw a line from the bottom point to the top point
        g.drawLine(point1.x,point1.y,point2.x,point2.y);
      }
    }

// Reset the line dash style
    g.setStroke(current_stroke);

// Set line color for lines of constant temperature
    g.setColor(Color.red);
// Draw every 10 degC constant temperature line
    double intial_temperature=-200.0;
    double delta_t=10.0;
    for(double constant_temperature=intial_temperature;
      constant_temperature<=max_temperature;
      constant_temperature+=delta_t)
    {
      Point point1=get_xy(high_pressure,constant_temperature);
      Point point2=get_xy(low_pressure,constant_temperature);
      g.drawLine(point1.x,point1.y,point2.x,point2.y);
    }

// Set line color for lines of constant pressure
    g.setColor(Color.black);
// Draw every isobar line
    for(int i=0;i<isobar.length;i++)
    {
      // The isobar equal to high_pressure is skipped because it is the chart's bottom edge. The y
      // position does not depend on temperature, so min_temperature is only a placeholder.
      if(isobar[i]<high_pressure&&isobar[i]>=low_pressure)
      {
        Point point1=get_xy(isobar[i],min_temperature);
        g.drawLine(x_lower,point1.y,x_upper,point1.y);
      }
    }

// Display the dry adiabat temperatures
    g.setColor(Color.blue);
// Label every dry-adiabat, or every 2nd one for a wide temperature range
    jump_factor=1;
    t_range=max_temperature-min_temperature;
    if(t_range>120)
    {
      jump_factor=2;
    }
    for(int i=0;i<Bat.n_dry_adiabats;i+=jump_factor)
    {
// Shows if label has been written
      boolean label_written=false;
// Store pressure and temperature
      Bat bat=Bat.dry_adiabat[i];
// Set first point as previous point
      Point point_next = get_xy(bat.p[0],bat.t[0]);
// Loop over points for this adiabat
      for(int k=1;k<bat.n_points;k++)
      {
// Previous point becomes this point
        Point point=point_next;
// Map pressure and temperature from profile into device coordinates
        point_next= get_xy(bat.p[k],bat.t[k]);
        // Each adiabat is labelled once, at its first point above 75% of y_lower. Saturation
        // adiabats below use 60%, so the two label sets sit at different heights.
        if(point_next.y<0.75*y_lower&&label_written==false)
        {
// Write the temperature for this dry-adiabat and pressure level
          label_written=true;
          SkewTUtils.drawCleanString(String.valueOf(bat.t_1000),g,font,point_next.x,point_next.y,
            0.3,Color.blue,Color.white,1.0);
        }
      }
    }

// Draw labels for the saturation adiabats in green
    g.setColor(green);
// Display the temperature for each saturation adiabat
    for(int i=0;i<Bat.n_sat_adiabats;i++)
    {
      boolean label_written=false;
      Bat bat=Bat.sat_adiabat[i];
      Point point_next=get_xy(bat.p[0],bat.t[0]);
// Loop over points for this adiabat(theta-e)
      for(int k=1;k<bat.n_points;k++)
      {
// Previous point becomes this point
        Point point=point_next;
// Map pressure and temperature from profile into device coordinates
        point_next=get_xy(bat.p[k],bat.t[k]);
        if(point_next.y<0.6*y_lower&&label_written==false)
        {
// Write temperature for this sat-adiabat and pressure level
          label_written=true;
          SkewTUtils.drawCleanString(String.valueOf(bat.t_1000),g,font,
            point_next.x,point_next.y,0.4,green,Color.white,0.8);
        }
      }
    }

// Hide the parts that are outside of the viewing area
    g.setColor(Color.white);
    g.fillRect(left,y_lower,width,(top+height-y_lower));

// Write mixing ratio values in gray
    g.setColor(gray);

// Mixing ratios can not be drawn for pressure below 200 mb
    if(high_pressure>200)
    {
      // The flag is never set back to true, so mx_rat must stay ascending. Every value from 4
      // upward is labelled as a whole number, for example 1.5 stays decimal and 4 becomes "4".
      boolean decimal=true;
// Find the minimum pressure for the chart
      double pmin=Math.max(low_pressure,200);
      for(int i=0;i<mx_rat.length;i++)
      {
// Find the temperature for this mixing ratio and pressure
        double temp=tmr(mx_rat[i],high_pressure);
// Set a point at this temperature and pressure (i.e. bottom pressure)
        Point point_bot=get_xy(high_pressure,temp);
// Set a point at this temperature and pressure (i.e. top pressure)
        Point point_top=get_xy(pmin,tmr(mx_rat[i],pmin));
// Show decimal value for mx_rat under 4
        if(mx_rat[i]>=4.0) decimal=false;
// Set label equal to the mixing ratio
        String label=EdgeUtils.oneDigit((float)mx_rat[i]);
        if(decimal==false)
        {
          label=""+(int)mx_rat[i];
        }
// Write string for bottom pressure
        SkewTUtils.drawCleanString(label,g,font,point_bot.x,point_bot.y,
          0.3,gray,Color.white,0.0);
// Write string for top pressure
        SkewTUtils.drawCleanString(label,g,font,point_top.x-14,
          point_top.y,0.5,gray,Color.white,2.0);
      }
    }

// Reset the line dash style
    g.setStroke(current_stroke);

// Set line color for lines of constant temperature to red
    g.setColor(Color.red);
// Label every 10 degC constant temperature line
    intial_temperature=-200.0;
    delta_t=10.0;
    for(double constant_temperature=intial_temperature;
      constant_temperature<=max_temperature;
      constant_temperature+=delta_t)
    {
// Default temperature is original temperature value (in celsius)
      double modified_temperature=constant_temperature;
// Convert to the selected units
      if(temp_unit==0)
      {
// convert to kelvin
        modified_temperature=celsiusToKelvin(modified_temperature);
      } else if(temp_unit==2)
      {
// convert to fahrenheit
        modified_temperature=celsiusToFahrenheit(modified_temperature);
      }
      // Isotherms are laid out in Celsius, and only the label text is converted to the selected
      // unit.
      String label=""+(int)(modified_temperature);
// Get location of the start of this constant temperature line
      Point point1=get_xy(high_pressure,constant_temperature);
// Get location of the end of this constant temperature line
      Point point2=get_xy(low_pressure,constant_temperature);
// Move the label up a few pixels
      point1.y-=2;
// Write the temperature labels at both ends of the line
      if(constant_temperature>=min_temperature)
      {
        SkewTUtils.drawCleanString(label,g,font,point1.x,point1.y+2,0.5,Color.red,Color.white,1.0);
      }
      if(constant_temperature<=max_temperature)
      {
        SkewTUtils.drawCleanString(label,g,font,point2.x,point2.y,1.1,Color.red,Color.white,1.0);
      }
    }

// Set line color for lines of constant pressure to black
    g.setColor(Color.black);
// Label every isobar line
    for(int i=0;i<isobar.length;i++)
    {
      if(isobar[i]<high_pressure&&isobar[i]>=low_pressure)
      {
        Point point=get_xy(isobar[i],min_temperature);
        SkewTUtils.drawCleanString(String.valueOf(isobar[i]),g,font,x_lower-5,
          point.y,1.0,Color.black,Color.white,0.5);
      }
    }
  }

/*-----------------------------------------*/
// Build plot
  private void drawSkewTProfiles(Graphics2D g,int left,int top,
    int width,int height)
  {
// Determine plot area boundaries from the current panel dimensions
    int x1=left+(int)(0.1*width);
    int x2=left+(int)(0.9*width);
    int y1=top+(int)(0.9*height);
    int y2=top+(int)(0.05*height);
// Loop over profile groups
    for(int type=0;type<profile_vector.size();type++)
    {
      Profile[][] profile=profile_vector.elementAt(type);
// Loop over profiles from highest number (last drawn) to lowest number
      for(int i=num_profiles[type]-1;i>=0;i--)
      {
// Loop over instruments
        for(int p=1;p>=0;p--)
        {
          if(profile[i][p]!=null)
          {
// Make sure there are points to draw for this profile
            if(profile[i][p].getNumberOfPoints()>0)
            {
              if(profile[i][p].isVisible())
              {
                stp.plotSounding(g,profile[i][p],
                  show_data_points,false);
              }
            }
          }
        }
      }
    }
  }

//=============================================================*/

  public void set_mapping()
  {
    mlpl = Math.log(high_pressure);
    // Run this only after x_lower, x_upper, y_lower, y_upper and the temperature range are set.
    // buildSkewT calls it again once the bounds are known. Equal high and low pressures, or equal
    // min and max temperatures, give infinite scale factors here.
    p_to_y = (y_lower - y_upper)/(Math.log(low_pressure)-mlpl);
    t_to_x_at_p_lower = ((double)(x_upper-x_lower))/(max_temperature-min_temperature);
  }

/*-----------------------*/
  private void changePressureLimits(double low,double high)
  {
    // Skew-T temperatures are always Celsius whatever temp_unit is. Only the isotherm labels are
    // converted. The range widens as the top pressure drops. Other plot types take the range from
    // temp_unit instead.
    if(plot_type>=3)
    {
      low_pressure=low;
      high_pressure=high;
      if(low_pressure>=100)
      {
        min_temperature=-60f;
        max_temperature=40f;
        min_temperature=-70f;
        max_temperature=50;
      } else if(low_pressure>=10)
      {
        min_temperature=-70;
        max_temperature=100;
      } else
      {
        min_temperature=-80;
        max_temperature=185;
      }
      set_mapping();
    } else
    {
      // Each range spans about the same span of temperature. For example, -140 to 120 degF is
      // roughly -96 to 49 degC.
      if(temp_unit==0) {
        min_temperature=170f;
        max_temperature=320f;
      } else if(temp_unit==1) {
        min_temperature=-100f;
        max_temperature=50f;
      } else if(temp_unit==2) {
        min_temperature=-140;
        max_temperature=120;
      }
    }
  }


/*==========================================================*/
  public Point get_xy(double press,double temp)
  {
    Point p=new Point(0,0);
    // delta_logs is the pixel height of this pressure above the bottom isobar. Because p_to_y is
    // negative and ln(press) is at most mlpl inside the chart, delta_logs is positive there.
    // Adding the same amount to x skews every isotherm at 45 degrees in pixel space. For example,
    // with y_lower 490, y_upper 0 and the chart spanning 1000 to 100 mb, a point at 100 mb rises
    // 490 px and shifts 490 px right.
    double delta_logs = p_to_y*(Math.log(press)-mlpl);
    p.y=y_lower- (int)(delta_logs);
    p.x= (int)(t_to_x_at_p_lower*(temp-min_temperature)+x_lower+delta_logs);
    return p;
  }

//=========================================================
  private double celsiusToKelvin(double c_temp) {
    return (c_temp+273.15);
  }

  private double celsiusToFahrenheit(double c_temp) {
    return ((1.8*c_temp)+32.0);
  }

// Temperature (degC) of a given mixing ratio at a given pressure
  public double tmr(double mx_rat,double press)
  {
    // 0.4343 converts the natural log to log10 of the vapour pressure implied by mixing ratio
    // mx_rat (g/kg) at press (mb). For example, tmr(10,1000) gives tempval about 1.199 and a
    // result of about 13.9 degC.
    double tempval = 0.4343*Math.log(mx_rat*press/(622+mx_rat));
    double cu = Math.pow(10.0, 0.0498646455*tempval + 2.4082965)-7.07475 + 38.9114 * (Math.pow(Math.pow(10,(0.0915*tempval))-1.2035, 2.0));
    return(cu-273.16);
  }
//=========================================================

}
