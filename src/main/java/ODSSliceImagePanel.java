import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.PictureData;

/** Container class for Panel showing vertical slice. */
public class ODSSliceImagePanel extends JPanel {

  /** Variable to hold the image that represents the *
   *  drawing of the slice.                          */
  private Image	 offscreen = null;

  /** The width of the panel that the image is showing on. */
  private int    width;

  /** The height of the panel that the image is showing on. */
  private int    height;

  /** Slice data object with data used to draw the
   *  image.                                      */
  private        SliceData slice_data;

  /** String to display centered below the image
   *  to label the color bar.                    */
  private        String color_bar_label;

  /** String to display centered to the left of the
   *  image to label the pressure axis.           */
  private        String pressure_label;

  /** An EdgisGlobals object to hole all knowledge about
   *  application specific colors.                    */
  private EdgeisGlobals edgeis_globals;

  /** minimum value of slice data.  used to map data values to colors */
  private float 	minimum_value 	= 0;

  /** maximum value of slice data.  used to map data values to colors */
  private float 	maximum_value 	= 100;

  /** minimum allowed pressure of slice data. (actual data may not get this low) */
  private float 	min_pressure 	= .1f;

  /** maximum allowed pressure of slice data. (actual data may not get this high) */
  private float 	max_pressure 	= 1000;

  /** minimum pressure of slice data. used in calculating position */
  private float 	display_min_pressure;

  /** maximum pressure of slice data. used in calculating position */
  private float 	display_max_pressure;

  /** code for what to display */
  private int    display_option;

  /** code for which colorscale to use.  0=color, 1=monotone, 2=invGrey, 3=css */
  private int    color_scale_index = 0;

  /** number of discrete colors. */
  private int    contour = 240;

  /** amount of smoothing. */
  private int    smoothing_amount = 0;

  /** whether or not to draw the cloud top pressures. */
  private boolean show_ctp = true;

  /** whether or not data is available */
  private boolean data_available = false;

  /** constructor which creates a default EdgeisGlobals object */
  public ODSSliceImagePanel() {
    edgeis_globals = new EdgeisGlobals();
  }

  /**
   * sets bounds, also sets height and width, then calls makeImage
   */
  public void setBounds (int x_coord,
                         int y_coord,
                         int panel_width,
                         int panel_height)
  {
    super.setBounds(x_coord, y_coord, panel_width, panel_height);
    width  = panel_width;
    height = panel_height;
    // The offscreen image is sized to the component, so every call to setBounds rebuilds it.
    makeImage();
  }

  /**
   * Overrides the superclass paint method.
   *
   */
  public void paintComponent(Graphics g ) {
    if(offscreen != null) {
      // Draw the buffered image in the appropriate location
      //   on the canvas.
      g.drawImage(offscreen, 0, 0, this);
    }
  }

  /** Method to create a buffered image with appropriate components.
   */
  private void makeImage() {
    // Create the image as big as the component.
    offscreen = (width > 0 && height > 0) ? createImage(width, height) : null;
    // createImage returns null while the component is not displayable and throws for a zero size,
    // so nothing is drawn until a later setBounds or data update.
    if (offscreen == null) return;
    // create a graphics object from the buffered image
    Graphics2D g2D = (Graphics2D)offscreen.getGraphics();
    makeImage(g2D, 0, 0, width, height);
    // Clean up the offscreen graphics.
    g2D.dispose();
    // Make sure the component is drawn on the screen.
    Graphics g = getGraphics();
    if (g != null) { paintComponent(g); g.dispose(); }
  }

  /**
   * Draws the pressure axis, color bar, slice image and cloud top
   * pressures into the given area of the Graphics2D g2D, or the
   * wait message if no data is available yet.
   */
  public void makeImage(Graphics2D g2D,
                         int x_coord,
                         int y_coord,
                         int panel_width,
                         int panel_height)
  {
    g2D.setColor(Color.white);
    g2D.fillRect(x_coord, y_coord, panel_width, panel_height);

    // With data_available set but slice_data null only the white fill is drawn. Without data, the
    // wait message goes to the offscreen image, not to g2D.
    if(data_available && slice_data != null ) {

      // panel numbered WNES = westernText, image, southernText, eastern axis
      int panelWidthW = (int)( (float)panel_width * .10 );
      // A 600 by 400 area gives a 60 pixel axis strip, a 40 pixel color bar strip and a 540 by 360
      // slice area.
      int panelHeightS = (int)( (float)panel_height * .10 );

      int panelWidthN = panel_width - panelWidthW;
      int panelHeightE = panel_height - panelHeightS;
      int panelHeightW = panelHeightE;

      int panelWX = x_coord;
      int panelWY = y_coord;

      int panelSX = x_coord + panelWidthW;
      int panelSY = y_coord + panelHeightE;

      int panelNX = x_coord + panelWidthW;
      int panelNY = y_coord;

      // determine font size in the entire dialog
      int size = calculateOptimalFontSize( g2D, panelWidthW, panelHeightW,
                                           panelWidthN,panelHeightS );

      //
      // draw the western pressure axis
      //
      drawPressureAxis(g2D, panelWX, panelWY, panelWidthW,panelHeightW, size);

      //
      // draw the color bar
      //
      drawColorBar(g2D, panelSX, panelSY, panelWidthN,panelHeightS, size);

      //
      // draw the image
      //
      drawSliceImage(g2D, panelNX, panelNY, panelWidthN,panelHeightE);

      //
      // draw cloud top pressures
      //
      if( show_ctp ) {
        // Drawn after the slice image so the lines lie on top of it.
        drawCloudTopPressures(g2D, panelNX, panelNY, panelWidthN,panelHeightE);
      }

      //
      // finally draw a border around the image
      //
      g2D.setColor(Color.black);
      // Width and height minus one keep the border inside the slice area.
      g2D.drawRect(panelNX, panelNY, panelWidthN-1, panelHeightE-1);
    } // something to draw
    else if( ! data_available ) {
      createWaitImage();
    }
  }

  /** for writing this as a powerpoint slide */

  public void makePowerpointImage(HSLFSlideShow hslfshow, HSLFSlide hslfslide,
                         int x_coord,
                         int y_coord,
                         int panel_width,
                         int panel_height)
  {
    if(data_available && slice_data != null) {

      // panel numbered WNES = westernText, image, southernText, eastern axis
      int panelWidthW = (int)( (float)panel_width * .10 );
      int panelHeightS = (int)( (float)panel_height * .10 );

      int panelWidthN = panel_width - panelWidthW;
      int panelHeightE = panel_height - panelHeightS;
      int panelHeightW = panelHeightE;

      int panelWX = x_coord;
      int panelWY = y_coord;

      int panelSX = x_coord + panelWidthW;
      int panelSY = y_coord + panelHeightE;

      int panelNX = x_coord + panelWidthW;
      int panelNY = y_coord;

      HSLFGroupShape hslfgroup = new HSLFGroupShape();
      // Each part goes into its own shape anchored to its strip, using the same 10 percent split
      // as makeImage.
      hslfgroup.setAnchor(new java.awt.Rectangle(panelWX,panelWY,panelWidthW,panelHeightW));
      hslfslide.addShape( hslfgroup );
      Graphics2D g2d = new PPGraphics2D( hslfgroup );

      int size = calculateOptimalFontSize( g2d, panelWidthW, panelHeightW, panelWidthN, panelHeightS );

      drawPowerpointPressureAxis( g2d, panelWX, panelWY, panelWidthW,panelHeightW, size);
      g2d.dispose();

      //
      // draw the image
      //

      BufferedImage bufferedimage = new BufferedImage( panelWidthN, panelHeightE, BufferedImage.TYPE_INT_RGB );
      Graphics2D bufferedGraphics = (Graphics2D)bufferedimage.getGraphics();
      bufferedGraphics.fillRect( 0,0,panelWidthN, panelHeightE );
      // The slice is drawn at the image origin; the picture shape's anchor places it on the slide.
      drawSliceImage(bufferedGraphics, 0,0, panelWidthN,panelHeightE);
      bufferedGraphics.setColor(Color.black);
      bufferedGraphics.drawRect( 0,0,panelWidthN-1,panelHeightE-1);
      bufferedGraphics.dispose();
      
      // The file uses a fixed name in the working directory and is read back by addPicture.
      String tempfilename = "temp_slice_image_.png";
      File tempfile = new File( tempfilename );
      // Registered before writing, so the file is still removed at exit if an exception skips the
      // delete below.
      tempfile.deleteOnExit();

      // If writing or adding the picture fails, the error is reported and the slide goes on
      // without the slice image.
      try {
        ImageIO.write( bufferedimage, "png", tempfile );
        HSLFPictureData hslfpicturedata = hslfshow.addPicture( new File( tempfilename ), PictureData.PictureType.PNG );
        HSLFPictureShape hslfpictureshape = new HSLFPictureShape( hslfpicturedata );
        hslfpictureshape.setAnchor( new Rectangle( panelNX, panelNY, panelWidthN, panelHeightE ) );
        hslfslide.addShape( hslfpictureshape );
        tempfile.delete();
      } catch ( IOException e ){
        ErrorHandler.handleError( "The slice image could not be added to the slide.",
          "ODSSliceImagePanel", "makePowerpointImage", e, false );
      }

      //////////////////////////////////////////////////////////////////////
      // draw cloud top pressures in a group that overlays the image

      if( show_ctp ) {

      // Added after the picture so the cloud-top lines stack above it.
      HSLFGroupShape hslfgroup2 = new HSLFGroupShape();
      hslfgroup2.setAnchor(new java.awt.Rectangle(panelNX, panelNY, panelWidthN,panelHeightE));
      hslfslide.addShape( hslfgroup2 );
      Graphics2D g2d2 = new PPGraphics2D( hslfgroup2 );

      drawCloudTopPressures(g2d2, panelNX, panelNY, panelWidthN,panelHeightE);
      g2d2.dispose();
      }

      //
      // draw the color bar
      //

      drawPowerpointColorBar(hslfshow, hslfslide, panelSX, panelSY, panelWidthN,panelHeightS, size);

    } // something to draw
  }

  /**
   * Calculates the best font size to fill all panels.
   */
  private int calculateOptimalFontSize(Graphics2D g2D,
                                        int panelWidthW,
                                        int panelHeightW,
                                        int panelWidthN,
                                        int panelHeightS)
  {
    // font size must not be larger than pressure axis width
    int maxFontWidth = (int)( (float)panelWidthW * .65 );
    // Both first-pass limits come from the axis width. A 60 pixel axis requires a height under 21
    // and "MMM.M" within 39 pixels.
    int maxFontHeight = (int)( (float)panelWidthW * .35 );
    int size = 73;
    boolean all_fit = false;

    g2D.setFont( new Font( "Helvetica", Font.PLAIN, size ) );
    FontMetrics font_metrics = g2D.getFontMetrics();

    // try smaller fonts
    while( !all_fit && size > 5 ) {
      // Decrements before testing, so the first size tried is 72, and the loop never goes below 5.
      --size;
      g2D.setFont( new Font( "SansSerif", Font.PLAIN, size ) );
      font_metrics = g2D.getFontMetrics();

      if( font_metrics.getHeight() < maxFontHeight &&
          font_metrics.stringWidth( "MMM.M" ) <= maxFontWidth )
      {
        all_fit = true;
      }
    }

    int maxFontWidth1 = panelWidthN;
    // A 40 pixel color bar strip allows (40 - 13) / 2 = 13 pixels of font height.
    int maxFontHeight2 = (panelHeightS - panelHeightS / 3) / 2; // half of the space below the color bar

    all_fit = false;
    // The second pass re-tests the first result and can only shrink it. The final size is the
    // largest that meets both passes, or 5. color_bar_label must be set before this runs.
    ++size; // bump size up a point, then make sure it is made smaller periodically

    // if font is too wide or too tall, make it smaller
    while( !all_fit && size > 5 ) { // do not let font size go below five points
      --size;
      g2D.setFont( new Font( "SansSerif", Font.PLAIN, size ) );
      font_metrics = g2D.getFontMetrics();

      if( font_metrics.getHeight() < maxFontHeight2 &&
          font_metrics.stringWidth( color_bar_label) <= maxFontWidth1 )
      {
        all_fit = true;
      }
    } // while
    return size;
  }

  /** draw the pressure axis on the left hand side */
  private void drawPressureAxis(Graphics2D g2D, int panelWX, int panelWY, int panelWidthW,
                                 int panelHeightW, int size)
  {
    g2D.setFont( new Font( "SansSerif", Font.PLAIN, size ) );
    FontMetrics font_metrics = g2D.getFontMetrics();

    g2D.setColor(Color.black);

    // check all pressure levels to pick out maximum and minimum

    int number_of_levels = slice_data.getNumberOfLevels();

    display_min_pressure = 99999.99f;
    display_max_pressure = -99999.99f;

    float pressures[] = slice_data.getPressures();

    for( int i = 0; i < number_of_levels; ++i ) {
      display_min_pressure = Math.min( display_min_pressure, pressures[i] );
      display_max_pressure = Math.max( display_max_pressure, pressures[i] );
    }

    // Clamps the data's pressure span to the allowed limits: levels from 50 to 1100 with limits
    // 0.1 and 1000 give an axis from 50 to 1000.
    display_min_pressure = Math.max( display_min_pressure, min_pressure ); // either actual or min_pressure
    display_max_pressure = Math.min( display_max_pressure, max_pressure ); // either actual or max_pressure

    int tic_mark_length = 6;

    int axis_x = panelWidthW -tic_mark_length; // make location of axis, leave room for tics

    // calculate how much y to add to a string's beginning draw point so it is centered on a tic mark
    int y_center = panelWY + font_metrics.getAscent() / 2;

    // label the minimum pressure
    int y_pt = getYPoint( display_min_pressure, panelHeightW ) + y_center;
    // Whole values print without a decimal: 500.0 shows as "500", and 0.5 as "0.5".
    String bottom_string = display_min_pressure%1 != 0 ? ""+display_min_pressure : ""+(int)display_min_pressure;
    int string_x = panelWX+panelWidthW-font_metrics.stringWidth( bottom_string );
    g2D.drawString(bottom_string, string_x, y_pt);
    // The 5 pixel margins around the end labels mark space that intermediate labels must keep
    // clear of.
    int last_text_yr = y_pt + 5;

    // label the maximum pressure
    y_pt = panelWY+panelHeightW;
    // The maximum label sits with its baseline on the bottom edge of the strip, not at its scaled
    // position.
    String top_string = display_max_pressure%1 != 0 ? ""+display_max_pressure : ""+(int)display_max_pressure;
    string_x = panelWX+panelWidthW-font_metrics.stringWidth( top_string );
    g2D.drawString(top_string, string_x, y_pt);
    int last_text_yl = y_pt - font_metrics.getAscent() - 5;

    // draw middle of pressure axis
    for(int i = 0; i < number_of_levels-1; ++i) {
      int temp_y_pt = getYPoint( pressures[ i ], panelHeightW ) + panelWY;
      int string_top = temp_y_pt - font_metrics.getAscent();
      int string_bottom = temp_y_pt + font_metrics.getAscent();

      // A level label is drawn only if it stays 5 pixels below the last label drawn and clear of
      // the maximum label. last_text_yr only grows, so this relies on ascending pressures. The
      // loop stops before the last level.
      if( string_top > last_text_yr &&
          string_bottom < last_text_yl )
      {
        String pres_str = pressures[i] %1 != 0 ? (""+pressures[i]) : (""+(int)pressures[i]);
        string_x = panelWX + panelWidthW - font_metrics.stringWidth(pres_str);
        int string_y = temp_y_pt;
        g2D.drawString( pres_str, string_x, string_y );
        last_text_yr = string_y + 5;
      }
    }

    //
    // now draw label on the left
    //

    // center the label on the pressure tick marks
    int top_pt = panelHeightW/2 - font_metrics.stringWidth(pressure_label) / 2;

    // labels are two points below dashes
    int line_position = font_metrics.getHeight()+2;

    Image image = EdgeUtils.rotateText( g2D, -90.0, pressure_label );
    // The rotated label is centered on the axis strip.
    g2D.drawImage( image, panelWX+2,panelWY+top_pt, null );

  }

  /** draw the pressure axis on the left hand side (for use with powerpoint) */
  private void drawPowerpointPressureAxis(Graphics2D g2D, int panelWX, int panelWY, int panelWidthW,
                                 int panelHeightW, int size)
  {
    g2D.setFont( new Font( "SansSerif", Font.PLAIN, size ) );
    FontMetrics font_metrics = g2D.getFontMetrics();

    g2D.setColor(Color.black);

    // check all pressure levels to pick out maximum and minimum

    int number_of_levels = slice_data.getNumberOfLevels();

    // Repeats the extent calculation of drawPressureAxis; the two must stay identical so the slide
    // axis matches the image.
    display_min_pressure = 99999.99f;
    display_max_pressure = -99999.99f;

    float pressures[] = slice_data.getPressures();

    for( int i = 0; i < number_of_levels; ++i ) {
      display_min_pressure = Math.min( display_min_pressure, pressures[i] );
      display_max_pressure = Math.max( display_max_pressure, pressures[i] );
    }

    display_min_pressure = Math.max( display_min_pressure, min_pressure ); // either actual or min_pressure
    display_max_pressure = Math.min( display_max_pressure, max_pressure ); // either actual or max_pressure

    int tic_mark_length = 6;

    int axis_x = panelWidthW -tic_mark_length; // make location of axis, leave room for tics

    // calculate how much y to add to a string's beginning draw point so it is centered on a tic mark
    int y_center = panelWY + font_metrics.getAscent() / 2;

    // label the minimum pressure
    int y_pt = getYPoint( display_min_pressure, panelHeightW ) + y_center;
    String bottom_string = display_min_pressure%1 != 0 ? ""+display_min_pressure : ""+(int)display_min_pressure;
    int string_x = panelWX+panelWidthW-font_metrics.stringWidth( bottom_string );
    g2D.drawString(bottom_string, string_x, y_pt);
    int last_text_yr = y_pt + 5;

    // label the maximum pressure
    y_pt = panelWY+panelHeightW;
    String top_string = display_max_pressure%1 != 0 ? ""+display_max_pressure : ""+(int)display_max_pressure;
    string_x = panelWX+panelWidthW-font_metrics.stringWidth( top_string );
    g2D.drawString(top_string, string_x, y_pt);
    int last_text_yl = y_pt - font_metrics.getAscent() - 5;

    // draw middle of pressure axis
    for(int i = 0; i < number_of_levels-1; ++i) {
      int temp_y_pt = getYPoint( pressures[ i ], panelHeightW ) + panelWY;
      int string_top = temp_y_pt - font_metrics.getAscent();
      int string_bottom = temp_y_pt + font_metrics.getAscent();

      if( string_top > last_text_yr &&
          string_bottom < last_text_yl )
      {
        String pres_str = pressures[i] %1 != 0 ? (""+pressures[i]) : (""+(int)pressures[i]);
        string_x = panelWX + panelWidthW - font_metrics.stringWidth(pres_str);
        int string_y = temp_y_pt;
        g2D.drawString( pres_str, string_x, string_y );
        last_text_yr = string_y + 5;
      }
    }

    //
    // now draw label on the left
    //

    AffineTransform old_at = g2D.getTransform();
    // Replaces the current transform with a bare rotation rather than composing with it. The saved
    // transform is restored right after, so later drawing is unrotated.
    g2D.setTransform( AffineTransform.getRotateInstance(-Math.PI/2) );
    g2D.drawString( pressure_label, panelWX+font_metrics.getHeight(), panelWY+(panelHeightW/2 + font_metrics.stringWidth(pressure_label)/2) );
    g2D.setTransform( old_at );

  }

  /**
   * Converts a color bar number to the preferred temperature unit. Only data whose indicator is
   * below 10500 is treated as kelvins. Unit 1 converts to Celsius and unit 2 to Fahrenheit, so
   * 300 K becomes 26.85 C or 80.33 F.
   */
  private float toTemperatureUnit(float value)
  {
    if( slice_data.getIndicator() < 10500 &&
        value != (float)-32768 ) // if in kelvins and not a special value
    {
      // convert kelvins to the preferred temperature unit
      if( edgeis_globals.getTemperatureUnit() == 1) {
        value = value - 273.15f; // subtract 273.15 from kelvins to get deg celsius
      }
      else if( edgeis_globals.getTemperatureUnit() == 2) {
        value = (value-273.15f)*1.8f + 32f;
      }
    }
    return value;
  }

  /**
   * draw color bar
   */
  private void drawColorBar(Graphics2D g2D, int panelSX,int panelSY, int panelWidthN,
                             int panelHeightS, int size)
  {
    int max_color_bar_height = panelHeightS / 3;

    // draw color bar label and markers

    g2D.setFont( new Font( "SansSerif", Font.PLAIN, size ) );
    FontMetrics font_metrics = g2D.getFontMetrics();

    int color_bar_x1 = panelSX + 5;
    int color_bar_x2 = panelSX + (panelWidthN - 5);

    int total_width = color_bar_x2 - color_bar_x1;

    // width of the below/above scale areas at both ends
    int nodata_width = (int)( (float)total_width * .05 );

    g2D.setColor(Color.black);

    // A 500 pixel slice width gives a bar from 5 to 495 with total 490 and end boxes 24 wide. The
    // scale then spans 442 pixels, with ticks 110, 221 and 331 pixels past x1.
    int x1 = color_bar_x1 + nodata_width;
    int x2 = x1 + (int)( (float)(total_width-2*nodata_width) * .25 );
    int x3 = x1 + (int)( (float)(total_width-2*nodata_width) * .50 );
    int x4 = x1 + (int)( (float)(total_width-2*nodata_width) * .75 );
    int x5 = color_bar_x2 - nodata_width;

    int y_pt = panelSY + max_color_bar_height+2 + font_metrics.getAscent();

    g2D.drawString("<",color_bar_x1,y_pt);
    g2D.drawString(">",color_bar_x2-font_metrics.stringWidth(">"),y_pt);

    // Values are truncated toward zero to one decimal: 12.37 shows as 12.3, and -12.37 as -12.3.
    float bar_min = toTemperatureUnit(minimum_value), bar_max = toTemperatureUnit(maximum_value);
    g2D.drawString(""+((int)(bar_min*10))/10f,x1,y_pt);

    String q25 = ""+((int)((bar_min+(bar_max-bar_min)*.25)*10))/10f;
    int draw_pt = x2 - (font_metrics.stringWidth( q25 ))/2;
    g2D.drawString(q25, draw_pt, y_pt);

    String q50 = ""+((int)((bar_min+(bar_max-bar_min)*.50)*10))/10f;
    int draw_pt2 = x3 - (font_metrics.stringWidth( q50 ))/2;
    g2D.drawString(q50, draw_pt2, y_pt);

    String q75 = ""+((int)((bar_min+(bar_max-bar_min)*.75)*10))/10f;
    int draw_pt3 = x4 - (font_metrics.stringWidth( q75 ))/2;
    g2D.drawString(q75, draw_pt3, y_pt);

    String max = ""+((int)(bar_max*10))/10f;
    int draw_pt4 = x5-font_metrics.stringWidth( max );
    g2D.drawString(max, draw_pt4, y_pt);

    int color_bar_y1 = panelSY + 5;
    int color_bar_y2 = panelSY + max_color_bar_height;

    int plus_one = 1;

    //
    // draw color bar label
    //
    int x_pt = panelSX + (panelWidthN/2 - font_metrics.stringWidth(color_bar_label)/2);
    y_pt = y_pt + font_metrics.getHeight();
    g2D.drawString(color_bar_label, x_pt, y_pt);

    //
    // draw actual color bar
    //
    byte reds[];
    byte greens[];
    byte blues[];

    // set up the colors
    // 0 = colors, 1 = monotone, 2 = grey
    ColorRamp color_ramp = edgeis_globals.getColorRamp( 0 );
    // Unknown color_scale_index values fall back to ramp 0. This mapping also appears in
    // drawPowerpointColorBar and drawSliceImage and must stay identical so the bar matches the
    // image.
    if( color_scale_index == 1 ) {
      color_ramp = edgeis_globals.getColorRamp( 3 ); // shades of blue
    }
    else if(  color_scale_index == 2 ) {
      color_ramp = edgeis_globals.getColorRamp( 2 ); // inverted gray
    }
    else if( color_scale_index == 3 ) {
      color_ramp = edgeis_globals.getColorRamp( 7 ); // CSS gamma
    }
    else if( color_scale_index == 4 ) {
      color_ramp = edgeis_globals.getColorRamp( 8 ); // CSS rad
    }
    reds = color_ramp.getReds( contour );
    greens = color_ramp.getGreens( contour );
    blues = color_ramp.getBlues( contour );

    int xx1 = color_bar_x1 + nodata_width;
    int xx2 = xx1 + (total_width-2*nodata_width);

    // write the above data color and below data color
    int r = reds[250];
    // Indexes 250 and 251 hold the below-scale and above-scale colors for the end boxes. Bytes
    // read as signed, so adding 256 to a negative value gives the 0 to 255 component.
    if( reds[250] < 0 ) r = 256 + reds[250];
    int g = greens[250];
    if( greens[250] < 0 ) g = 256 + greens[250];
    int b = blues[250];
    if( blues[250] < 0 ) b = 256 + blues[250];

    g2D.setColor( new Color(r,g,b) );
    g2D.fillRect( color_bar_x1, color_bar_y1, nodata_width,color_bar_y2-color_bar_y1 );

    r = reds[251];
    if( reds[251] < 0 ) r = 256 + reds[251];
    g = greens[251];
    if( greens[251] < 0 ) g = 256 + greens[251];
    b = blues[251];
    if( blues[251] < 0 ) b = 256 + blues[251];

    g2D.setColor( new Color(r,g,b) );
    g2D.fillRect( xx2, color_bar_y1, nodata_width, color_bar_y2-color_bar_y1 );

   

    for(int i = xx1; i <= xx2; ++i) {
      // idx runs from 0 at xx1 to 240 at xx2.
      int idx = (int)( (float)(i-xx1) / (float)(total_width-2*nodata_width)  * 240 );

      int rr = reds[idx];
      if( reds[idx] < 0 ) rr = 256 + reds[idx];
      int gg = greens[idx];
      if( greens[idx] < 0 ) gg = 256 + greens[idx];
      int bb = blues[idx];
      if( blues[idx] < 0 ) bb = 256 + blues[idx];

      Color color = new Color(rr,gg,bb);
      g2D.setColor(color);
      g2D.drawLine(i,color_bar_y1,i,color_bar_y2);
    }

    // now draw a box around color bar

    g2D.setColor(Color.black);
    // The outline is inset one pixel from the bar's horizontal ends.
    g2D.drawLine(color_bar_x1+plus_one,color_bar_y1,color_bar_x1+plus_one,color_bar_y2);
    g2D.drawLine(color_bar_x1+plus_one,color_bar_y1,color_bar_x2-plus_one,color_bar_y1);

    g2D.drawLine(color_bar_x2-plus_one,color_bar_y1,color_bar_x2-plus_one,color_bar_y2);
    g2D.drawLine(color_bar_x2-plus_one,color_bar_y2,color_bar_x1+plus_one,color_bar_y2);
  }

  /**
   * draw color bar (for powerpoint)
   */
  private void drawPowerpointColorBar(HSLFSlideShow hslfshow, HSLFSlide hslfslide, int panelSX,int panelSY, int panelWidthN,
                                      int panelHeightS, int size)
  {
    int max_color_bar_height = panelHeightS / 3;

    // do color bar picture background

    int color_bar_x1 = panelSX + 5;
    int color_bar_x2 = panelSX + (panelWidthN - 5);

    int total_width = color_bar_x2 - color_bar_x1;

    // width of the below/above scale areas at both ends
    int nodata_width = (int)( (float)total_width * .05 );

    // The bar is drawn in its own image coordinates starting at 0; the shape anchor puts it at
    // color_bar_x1, panelSY + 5.
    int color_bar_y1 = 0;
    int color_bar_y2 = max_color_bar_height;

    BufferedImage bufferedimage = new BufferedImage( total_width, max_color_bar_height, BufferedImage.TYPE_INT_RGB );
    Graphics2D bufferedGraphics = (Graphics2D)bufferedimage.getGraphics();
    bufferedGraphics.fillRect( 0,0,total_width, max_color_bar_height );

    byte reds[];
    byte greens[];
    byte blues[];

    // set up the colors
    // 0 = colors, 1 = monotone, 2 = grey
    ColorRamp color_ramp = edgeis_globals.getColorRamp( 0 );
    if( color_scale_index == 1 ) {
      color_ramp = edgeis_globals.getColorRamp( 3 ); // shades of blue
    }
    else if(  color_scale_index == 2 ) {
      color_ramp = edgeis_globals.getColorRamp( 2 ); // inverted gray
    }
    else if( color_scale_index == 3 ) {
      color_ramp = edgeis_globals.getColorRamp( 7 ); // CSS gamma
    }
    else if( color_scale_index == 4 ) {
      color_ramp = edgeis_globals.getColorRamp( 8 ); // CSS rad
    }
    reds = color_ramp.getReds( contour );
    greens = color_ramp.getGreens( contour );
    blues = color_ramp.getBlues( contour );

    int xx1 = 0 + nodata_width;
    int xx2 = xx1 + (total_width-2*nodata_width);

    // write the above data color and below data color
    int r = reds[250];
    if( reds[250] < 0 ) r = 256 + reds[250];
    int g = greens[250];
    if( greens[250] < 0 ) g = 256 + greens[250];
    int b = blues[250];
    if( blues[250] < 0 ) b = 256 + blues[250];

    bufferedGraphics.setColor( new Color(r,g,b) );
    bufferedGraphics.fillRect( 0, color_bar_y1, nodata_width,color_bar_y2-color_bar_y1 );

    r = reds[251];
    if( reds[251] < 0 ) r = 256 + reds[251];
    g = greens[251];
    if( greens[251] < 0 ) g = 256 + greens[251];
    b = blues[251];
    if( blues[251] < 0 ) b = 256 + blues[251];

    bufferedGraphics.setColor( new Color(r,g,b) );
    bufferedGraphics.fillRect( xx2, color_bar_y1, nodata_width, color_bar_y2-color_bar_y1 );

    for(int i = xx1; i <= xx2; ++i) {
      int idx = (int)( (float)(i-xx1) / (float)(total_width-2*nodata_width)  * 240 );

      int rr = reds[idx];
      if( reds[idx] < 0 ) rr = 256 + reds[idx];
      int gg = greens[idx];
      if( greens[idx] < 0 ) gg = 256 + greens[idx];
      int bb = blues[idx];
      if( blues[idx] < 0 ) bb = 256 + blues[idx];

      Color color = new Color(rr,gg,bb);
      bufferedGraphics.setColor(color);
      bufferedGraphics.drawLine(i,color_bar_y1,i,color_bar_y2);
    }

    // now draw a box around color bar

    bufferedGraphics.setColor(Color.black);
    bufferedGraphics.drawRect(0,0,total_width-1,max_color_bar_height-1);
    bufferedGraphics.dispose();

    // put bufferedimage into a powerpoint shape

    String tempfilename = "temp_slice_bar_.png";
    File tempfile = new File( tempfilename );
    tempfile.deleteOnExit();
    
    // A failed write or add is reported, leaving the slide without the bar.
    try {
      ImageIO.write( bufferedimage, "png", tempfile );
      HSLFPictureData hslfpicturedata = hslfshow.addPicture( new File( tempfilename ), PictureData.PictureType.PNG );
      HSLFPictureShape hslfpictureshape = new HSLFPictureShape( hslfpicturedata );
      hslfpictureshape.setAnchor( new java.awt.Rectangle( color_bar_x1 , panelSY + 5, total_width, max_color_bar_height ) );
      hslfslide.addShape( hslfpictureshape );
      tempfile.delete();
    } catch ( IOException e ){
      ErrorHandler.handleError( "The color bar could not be added to the slide.",
        "ODSSliceImagePanel", "drawPowerpointColorBar", e, false );
    }

    //////////////////////////////////////////////////////////////////////
    //
    // draw color bar labels
    //
    //////////////////////////////////////////////////////////////////////

    HSLFGroupShape hslfgroup = new HSLFGroupShape();
    hslfgroup.setAnchor(new java.awt.Rectangle(panelSX,panelSY,panelWidthN,panelHeightS));
    hslfslide.addShape( hslfgroup );
    Graphics2D g2d = new PPGraphics2D( hslfgroup );

    g2d.setFont( new Font( "SansSerif", Font.PLAIN, size ) );
    FontMetrics font_metrics = g2d.getFontMetrics();

    g2d.setColor(Color.black);

    int x1 = color_bar_x1 + nodata_width;
    int x2 = x1 + (int)( (float)(total_width-2*nodata_width) * .25 );
    int x3 = x1 + (int)( (float)(total_width-2*nodata_width) * .50 );
    int x4 = x1 + (int)( (float)(total_width-2*nodata_width) * .75 );
    int x5 = color_bar_x2 - nodata_width;

    // The extra 5 matches the picture's anchor at panelSY + 5, so labels sit 2 pixels below the
    // bar, as on screen.
    int y_pt = panelSY + max_color_bar_height+5 + 2 + font_metrics.getAscent();

    g2d.drawString("<",color_bar_x1,y_pt);
    g2d.drawString(">",color_bar_x2-font_metrics.stringWidth(">"),y_pt);

    float bar_min = toTemperatureUnit(minimum_value), bar_max = toTemperatureUnit(maximum_value);
    g2d.drawString(""+((int)(bar_min*10))/10f,x1,y_pt);

    String q25 = ""+((int)((bar_min+(bar_max-bar_min)*.25)*10))/10f;
    int draw_pt = x2 - (font_metrics.stringWidth( q25 ))/2;
    g2d.drawString(q25, draw_pt, y_pt);

    String q50 = ""+((int)((bar_min+(bar_max-bar_min)*.50)*10))/10f;
    int draw_pt2 = x3 - (font_metrics.stringWidth( q50 ))/2;
    g2d.drawString(q50, draw_pt2, y_pt);

    String q75 = ""+((int)((bar_min+(bar_max-bar_min)*.75)*10))/10f;
    int draw_pt3 = x4 - (font_metrics.stringWidth( q75 ))/2;
    g2d.drawString(q75, draw_pt3, y_pt);

    String max = ""+((int)(bar_max*10))/10f;
    int draw_pt4 = x5-font_metrics.stringWidth( max );
    g2d.drawString(max, draw_pt4, y_pt);

    //
    // draw color bar label
    //
    int x_pt = panelSX + (panelWidthN/2 - font_metrics.stringWidth(color_bar_label)/2);
    y_pt = y_pt + font_metrics.getHeight();
    g2d.drawString(color_bar_label, x_pt, y_pt);

    g2d.dispose();

  }



  /** draw actual pressure grid */
  private void drawSliceImage(Graphics2D g2D, int panelNX, int panelNY, int panelWidthN,
                               int panelHeightE)
  {
    int i, j;
    int number_of_rows = panelHeightE; // pixels or cells in y direction
    int number_of_columns = panelWidthN; // cells across

    // pixels is [column][row] and starts zero-filled.
    short[][] pixels = new short[panelWidthN][panelHeightE];

    int number_of_points = slice_data.getNumberOfPoints();
    float density_x = (float)panelWidthN / (float)number_of_points;

    /** y pixel point of previous pressure.  used for calculation */
    int previous_y_pt = -1;

    /** x pixel point of previous slice point. used for calculation */
    int previous_x_pt = 0;

    // Recomputes the display pressure limits exactly as the axis methods do, so positions match
    // the axis whichever method ran last.
    int number_of_levels = slice_data.getNumberOfLevels();
    display_min_pressure = 99999.99f;
    display_max_pressure = -99999.99f;

    float pressures[] = slice_data.getPressures();

    for( i = 0; i < number_of_levels; ++i ) {
      display_min_pressure = Math.min( display_min_pressure, pressures[i] );
      display_max_pressure = Math.max( display_max_pressure, pressures[i] );
    }

    display_min_pressure = Math.max( display_min_pressure, min_pressure ); // either actual or min_pressure
    display_max_pressure = Math.min( display_max_pressure, max_pressure ); // either actual or max_pressure

    float[][] data_array = slice_data.getDataArray(display_option);

    // pre-calculate all the data point's values based on data type of slice data
    // this loop is done so the 'for' loop below doesn't have to do a calculation on
    //  every index to determine the pixel index to use.
    byte indexes[][] = new byte[number_of_points][number_of_levels];

    // only loop below makes calls to convertValueToIndex
    for(j=0;j<number_of_levels;++j) {
      for(i=0;i<number_of_points;++i) {
        // The value and the range (minimum_value, maximum_value) are both in kelvins; only the
        // color bar's numbers are shown in the preferred temperature unit.
        float value = data_array[i][j];

        // Codes 250, 251 and 254 do not fit a signed byte and are stored as negative values; the
        // fill loop below adds 256 to recover them.
        indexes[i][j] = (byte)convertValueToIndex(value);
      }
    }

    for(i=0;i<number_of_levels;++i) {
      // left edge of the current column
      int x1 = 0;

      // Each level fills the rows from the previous level's y up to its own y, so pressures must
      // ascend; a level whose y is not below the previous one fills nothing. The first level
      // starts at row -1, which the bounds check drops. Rows below the last level stay 0, the
      // first ramp color.
      int y_pt = getYPoint( pressures[i], panelHeightE );

      for(j=0;j<number_of_points;++j) {
        // With 540 pixels and 30 points the density is 18, so point 0 covers columns 0 to 17 and
        // point 1 covers columns 18 to 35. Truncation can make a column run one pixel narrower.
        int x2 = (int)( (float)(j+1) * density_x ); // we want to fill space so round them up with the +1

        for(int c=x1; c<x2; ++c) {
          for(int d=previous_y_pt; d<y_pt; ++d) {
            if(c >= 0 && c < pixels.length && d >= 0 && d < pixels[0].length) {
              // indexes is [point][level], while in this loop i runs over levels and j over
              // points.
              if( indexes[j][i] >= 0 )
                pixels[c][d] = (short)indexes[j][i];
              else
                pixels[c][d] = (short)(256+indexes[j][i]);
            }
          }
        }
        x1 = x2;
      }
      previous_y_pt = y_pt;
    }

    // smooth the data
    if( smoothing_amount != 0 ) pixels = smoothSlice(number_of_columns, number_of_rows, pixels);

    // turn into byte array
    byte byte_pixels[] = new byte[number_of_rows*number_of_columns];

    // Packs the column-major pixels into row-major order, index = row * number_of_columns +
    // column, matching the scan width given to MemoryImageSource.
    int index = -1;
    for( j = 0; j < number_of_rows; ++j ) {
      for( i = 0; i < number_of_columns; ++i ) {
        ++index;
        byte_pixels[index] = (byte)pixels[i][j];
      }
    }

    //
    // set up ColorRamp from EdgisGlobals
    //
    ColorRamp color_ramp = edgeis_globals.getColorRamp( 0 );
    if(      color_scale_index == 1 ) color_ramp = edgeis_globals.getColorRamp( 3 ); // shades of blue
    else if( color_scale_index == 2 ) color_ramp = edgeis_globals.getColorRamp( 2 ); // inverted gray
    else if( color_scale_index == 3 ) color_ramp = edgeis_globals.getColorRamp( 7 ); // CSS gamma
    else if( color_scale_index == 4 ) color_ramp = edgeis_globals.getColorRamp( 8 ); // CSS rad

    byte reds[] = color_ramp.getReds( contour );
    byte greens[] = color_ramp.getGreens( contour );
    byte blues[] = color_ramp.getBlues( contour );

    // The model has 255 entries, covering pixel values 0 to 254, so each ramp array must hold at
    // least 255 entries.
    IndexColorModel color_model = new IndexColorModel( 8, 255, reds, greens, blues );

    g2D.drawImage( createImage(new MemoryImageSource(panelWidthN, panelHeightE, color_model, byte_pixels, 0, panelWidthN)),
                    panelNX,panelNY,panelWidthN,panelHeightE,this );
  }

  /** draw the cloud top pressure */
  private void
  drawCloudTopPressures(Graphics2D   g2D,
                    int      panelNX,
                    int      panelNY,
                    int		  panelWidthN,
                    int		  panelHeightE) {

    // clip the cloud top lines to the image area
    Shape saved_clip = g2D.getClip();
    // Clip and stroke are saved and restored at the end. The 5 pixel lines stay inside the slice
    // area, and later drawing is unaffected.
    g2D.setClip(panelNX,panelNY,panelWidthN,panelHeightE);

    Stroke stroke = g2D.getStroke();
    g2D.setStroke(new BasicStroke(5.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));

    Color[] colors = new Color[10];
    // Series 0 to 4 get white through dark grey, and series 5 to 9 black; the array holds ten
    // entries, one per series.
    Arrays.fill(colors, Color.black);
    colors[0] = Color.white;
    colors[1] = new Color(200,200,200);
    colors[2] = new Color(150,150,150);
    colors[3] = new Color(100,100,100);
    colors[4] = new Color(50,50,50);

    int number_of_points = slice_data.getNumberOfPoints();
    Vector vector = slice_data.getCloudTopPressures();
    for( int k = 0; k < vector.size(); ++k ) {
      g2D.setColor(colors[k]);

      float[] cloud_tops = (float[])vector.elementAt(k);
      Vector points_vector = new Vector(); // will hold vectors of Points, since some may not show

      Vector temp_vec = new Vector();
      for( int i = 0; i < number_of_points; ++i ) {
        // A -32768 or 0 value ends the current run, so lines break across gaps. Runs left empty by
        // adjacent gaps are skipped when drawing.
        if( cloud_tops[i] == -32768 || cloud_tops[i] == 0 ) { // flag for points with no data
          points_vector.add(temp_vec);
          temp_vec = new Vector(); //clear temp_vec by creating a new one
        }
        else {
          // get point on panel
          int x_pt = panelNX + (int)( ((float)i/(float)number_of_points)*(float)panelWidthN );
          int y_pt = panelNY + getYPoint( cloud_tops[i], panelHeightE );
          temp_vec.add( new Point(x_pt,y_pt) );
        }
      }

      points_vector.add(temp_vec);

      // now draw lines and shapes on panel
      for( int i = 0; i < points_vector.size(); ++i ) {
        Vector points = (Vector)points_vector.elementAt( i );
        if( points.size() > 0 ) {
          int x[] = new int[ points.size() ];
          int y[] = new int[ points.size() ];

          for( int j = 0; j < points.size(); ++j ) {
            Point p = (Point)points.elementAt( j );
            x[ j ] = p.x;
            y[ j ] = p.y;
          }
          g2D.drawPolyline( x, y, points.size() );
        }
      }
    }

    g2D.setStroke(stroke);
    g2D.setClip(saved_clip);
  }

  /**
   * Method of creating the image and painting it on the
   *   canvas while the image data is being read.
   */
  private void createWaitImage() {

    if(offscreen == null && width > 0 && height > 0) {
      offscreen = (BufferedImage)createImage(width, height);
    }
    if(offscreen == null) return;

    Graphics2D g2D = (Graphics2D)offscreen.getGraphics();
    g2D.setColor(Color.white);
    g2D.fillRect(0,0, width, height);
    g2D.setColor(Color.black);

    FontMetrics font_metrics = g2D.getFontMetrics();

    int size = 4;
    boolean all_fit = true;

    // Grows the font from 5 until the message is wider than width - 10, then steps back one size.
    // On a very narrow panel this ends at size 4.
    while(all_fit) {
      ++size;
      g2D.setFont( new Font( "Dialog", Font.PLAIN, size ) );
      font_metrics = g2D.getFontMetrics();

      if( g2D.getFontMetrics().stringWidth("Reading the slice data...") > width-10) {
        all_fit = false;
      }
    }
    --size;
    g2D.setFont( new Font( "Dialog", Font.PLAIN, size ) );
    font_metrics = g2D.getFontMetrics();

    int hgt = font_metrics.getAscent();
    int wid = font_metrics.stringWidth("Reading the slice data...");
    g2D.drawString("Reading the slice data...",width/2-wid/2, height/2 + hgt/2);

    // clean up offscreen graphics
    g2D.dispose();

    // Make sure the new offscreen image gets displayed.
    Graphics g = getGraphics();
    if (g != null) { paintComponent(g); g.dispose(); }
  }

  /**
   * Set data member data to that of this incoming object.
   */
  public void addSliceData( SliceData new_data ) {
    slice_data = new_data;
    // Set even for null data, which replaces the wait message with a blank white panel.
    data_available = true;

    if(slice_data != null ) {
      // The data's own extremes replace any range set through newSelectionMade.
      minimum_value = slice_data.getMinimumValue();
      maximum_value = slice_data.getMaximumValue();

      // set up color_bar_label and pressure_label based on data and label unit preferences
      if(slice_data.getDataType() == SliceData.TEMPERATURE) {
        if(edgeis_globals.getTemperatureUnit() == 2) color_bar_label = "Temperature (deg F)";
        else if(edgeis_globals.getTemperatureUnit() == 1) color_bar_label = "Temperature (deg C)";
        else color_bar_label = "Temperature (deg K)";
      }
      else color_bar_label = "Water Vapor (g/kg)";

      // pressure_label is set only here, so this must run with non-null data before the first draw
      // with data.
      if(edgeis_globals.getPressureUnit() == 1) pressure_label = "Pressure (hpa)";
      else pressure_label = "Pressure (mb)";
    }
    makeImage();
  }

  /**
   * Sets new display parameters and calls makeImage.
   */
  public void newSelectionMade(SliceData new_slice_data,
                                int new_display_option,
                                int new_smoothing_amount,
                                int new_contour,
                                int new_color_scale_index,
                                float new_minimum_value, float new_maximum_value,
                                float new_min_pressure, float new_max_pressure,

                                boolean new_show_ctp)
  {
    // new_slice_data must be non-null, since its data type is read below. data_available is left
    // unchanged, so the wait message stays until addSliceData has run.
    slice_data = new_slice_data;
    display_option = new_display_option;
    smoothing_amount = new_smoothing_amount;
    contour = new_contour;
    color_scale_index = new_color_scale_index;
    minimum_value = new_minimum_value;
    maximum_value = new_maximum_value;
    min_pressure = new_min_pressure;
    max_pressure = new_max_pressure;
    show_ctp = new_show_ctp;

    // color bar label is based on data type and preference of deg c or deg f
    if(slice_data.getDataType() == SliceData.TEMPERATURE) {
      if(edgeis_globals.getTemperatureUnit() == 2) color_bar_label = "Temperature (deg F)";
      else if(edgeis_globals.getTemperatureUnit() == 1) color_bar_label = "Temperature (deg C)";
      else color_bar_label = "Temperature (deg K)";
    }
    else color_bar_label = "Water Vapor (g/kg)";

    // pressure_label keeps the value set by addSliceData.
    makeImage();
  }

  /**
   * Convert the data value to an index for the indexcolormodel
   *position to get color indexes.
   */
  private int convertValueToIndex(float value) {
    int index;
    int MISSING_DATA = 254;		// indicate missing (no) data
    int BELOW_SCALE  = 250;		// indicate below scale data (also for level 0)
    int	ABOVE_SCALE  = 251;		// indicate above scale data
    int MAX_SAMPLES  = 255;		// indicate no color index/pixel value
    int MAX_USED_INDEX = 239;
    int MIN_USED_INDEX = 0;

    // The missing flag is tested first, so -32768 maps to 254 even when it lies inside the value
    // range.
    if( value == (float)-32768 )
      index = MISSING_DATA;
    else if(value >= minimum_value && value <= maximum_value) {
      // clip values to 0 to 239
      int raw_calculation = (int)((value-minimum_value) * (float)(240f / (maximum_value-minimum_value)));
      index = raw_calculation 	- 1;
      index = Math.min(  index, MAX_USED_INDEX );
      index = Math.max( index, MIN_USED_INDEX );
    }
    else if(value < minimum_value)
      index = BELOW_SCALE;
    else
      index = ABOVE_SCALE;

    return index;
  }

  /**
   * Method to smooth the slice intensities. The smoothing is
   *defined by a smoothing box dimension that is also a direct
   *reflection of "out-of-panel" replication of data that is
   *used to eliminate any edge effects.
   */
  private short[][] smoothSlice( int number_of_columns, int number_of_rows, short[][] plot_pixels) {
    int i, j, k;
    int x, y;

    // The smoothed values are written back into the caller's array, which is also the return
    // value.
    short[][] smoothed_pixels = plot_pixels;
    float pixel_avg;
    int num_estimates, total_estimate;
    int box_index;

    if(smoothing_amount != 0) {

      final int MISSING_DATA = 254;

      // Pads smoothing_amount columns on each side, and twice that many rows above and below, with
      // 254. The windows then never leave the array, and padding never counts toward an average.
      int rpd = smoothing_amount;
      int spd = smoothing_amount*2;

      int buf_width = number_of_columns + (2 * rpd);
      int buf_height = number_of_rows+ (2 * spd);

      // first, copy indata into buffer
      // initialize buffer to MISSING_DATA
      short smooth_data2[][] = new short[buf_width][buf_height];

      for(y=0; y<buf_height; ++y)
        for(x=0; x<buf_width; ++x)
          smooth_data2[x][y] = MISSING_DATA;

      for(i=0; i<number_of_columns; ++i) {
        int smooth_data_item_index = i + rpd;
        for(j=0; j<number_of_rows; ++j) {
          smooth_data2[smooth_data_item_index][spd + j] = plot_pixels[i][j];
        }
      }

      // The vertical window is 2*spd+1 rows, and each row sum covers columns x-rpd up to x+rpd-1;
      // smoothing_amount 2 gives 9 rows by 4 columns. Only values below 240 are summed, which
      // leaves out the scale codes and the padding.
      int smooth_area   = (spd*2)+1;
      int smooth_area_2 = (spd*2)+1;
      // Sums are shorts; 2*rpd values of at most 239 stay within 32767 only while smoothing_amount
      // is at most 68.
      short ModValSums[][] = new short[buf_width][smooth_area];
      short ModValNums[][] = new short[buf_width][smooth_area];

      // initialize the row sums for the rows above the data and the first spd data rows, which
      // the window of the first data row also covers
      for(x=0; x<2*spd; ++x) {
        for(y= rpd; y<rpd+number_of_columns; ++y) {

          ModValSums[y][x] = 0;
          ModValNums[y][x] = 0;

          for(k=y-rpd; k< y+rpd; ++k) {
            if(smooth_data2[k][x] < 240) {
              ModValSums[y][x] += smooth_data2[k][x];
              ++ModValNums[y][x];
            }
          }
        }
      }

      // index into the rolling row sums; the first new sum goes into the one slot still free
      int smooth_data_item_index = 2*spd - 1;
      for(y = spd; y<(spd+number_of_rows); ++y) {

        // by having rolling parent box in relation to rolling child box,
        // values can be dropped and new values added
        ++smooth_data_item_index;
        // The ring holds one row sum per slot and wraps at smooth_area; slots not yet written are
        // zero and add nothing.
        if(smooth_data_item_index >= smooth_area_2)
          smooth_data_item_index = 0;
        // Row sums are taken spd rows ahead of the row being rewritten, so every sum reads values
        // this pass has not yet replaced.
        box_index = y + spd;
        for(x = rpd; x<rpd+number_of_columns; ++x) {

          ModValSums[x][smooth_data_item_index] = 0;
          ModValNums[x][smooth_data_item_index] = 0;

          for(k=x-rpd; k<x+rpd; ++k) {
            if(smooth_data2[k][box_index] < 240 ) {
              ModValSums[x][smooth_data_item_index] += smooth_data2[k][box_index];
              ++ModValNums[x][smooth_data_item_index];
            }
          }
        }

        // now average the row sums in the box
        for(x = rpd; x<(rpd+number_of_columns); ++x) {

          // Above-scale and below-scale pixels keep their code. Missing pixels are replaced by the
          // window average, or stay 254 when the window holds no valid value.
          if(smooth_data2[x][y] >= 240 && smooth_data2[x][y] != MISSING_DATA) continue;
          pixel_avg = 0;
          total_estimate = 0;
          num_estimates = 0;
          for(k=0; k<smooth_area; ++k) {
            total_estimate += ModValSums[x][k];
            num_estimates  += ModValNums[x][k];
          }

          if(num_estimates == 0)
            smooth_data2[x][y] = MISSING_DATA;
          else {
            // The integer division happens before the float cast, so averages truncate: a sum of
            // 10 over 4 values gives 2.
            pixel_avg = (float)(total_estimate/num_estimates);
            smooth_data2[x][y] = (short)pixel_avg;
          }
        }
      }

      // move smoothed data back into outdata
      for(i= 0; i<number_of_rows; ++i)
        for(j=0; j<number_of_columns; ++j)
          smoothed_pixels[ j ][ i ] = smooth_data2[j + rpd][i + spd];
    }
    return smoothed_pixels;
  }

    /**
   * Given the current y pixel for some pressure level (this changes
   *   when the size of the panel is changed), get the y point of
   *   the graph a display pressure would appear at.
   */
  private int getYPoint(float pressure, int panel_height) {
    // Truncates toward zero, so 0.631 in a 360 pixel area gives y = 227. When the two display
    // limits are equal the scale divides by zero, and the int cast turns a NaN result into 0.
    return (int)(calcPosP27(pressure)*panel_height );
  }

  /** used for spacing pressures. */
  private float calcPosP27(float P){

    // Reads display_min_pressure and display_max_pressure, which are only set as a side effect of
    // the axis and slice drawing methods. Positions are valid only after one of those has run for
    // the current data.
    float max_P27 = (float)Math.pow(display_max_pressure, 2.0/7.0);
    float min_P27 = (float)Math.pow(display_min_pressure, 2.0/7.0);
    float P27 = (float)Math.pow(P, 2.0/7.0);
    // Maps pressure on a P^(2/7) scale to a fraction from 0.01 at display_min_pressure to 1.00 at
    // display_max_pressure, so higher pressure lies lower on the panel. With limits 100 and 1000
    // the 2/7 powers are about 3.73 and 7.20, and 500 gives 5.90. That yields wt =
    // (5.90-3.73)*99/3.47+1 ≈ 63.1, so the result is 0.631.
    float wt = (P27-min_P27) * 99f / (max_P27-min_P27) + 1f;
    wt /= 100f;
    return wt;
  }
}
