import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.Border;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;

/** ODSGraphPanel holds the profile plot together with its axes and labels. **/

public class ODSGraphPanel extends Container implements PlotPanelListener
{
    //Attribute Labels
    private ODSPressureLabel       pressure_label;
    private ODSTemperatureLabel    temperature_label;

    //Attribute ScrollPane
    private JScrollPane            scrollpane;

    //Attribute Plot Panel
    private ODSPlotPanel           plot_panel;

    //Attribute Panel dimensions
    private int                    width,
                                   height,
                                   plot_panel_width,
                                   plot_panel_height,
                                   header_width,
                                   header_height,
                                   pressure_label_width,
                                   pressure_label_height,
                                   temperature_label_width,
                                   temperature_label_height;

    //Attribute Axis ranges and zoom factor
    private float                  min_pressure,
                                   max_pressure,
                                   min_temperature,
                                   max_temperature,
                                   zoom;

    //Attribute Previous mouse position while dragging
    private int                    prev_x,
                                   prev_y;

    //Attributes Definitions of Zoom actions
    private int                    ZOOM_IN = 1,
                                   ZOOM_OUT = 2;

    private Vector                 listeners = new Vector();

    /**
     * Starts at zoom 1 with no drag in progress. Axes and plot sizes are left for setBounds, which
     * must run before the view can be zoomed, exported or re-aligned.
     */
    public ODSGraphPanel()
    {
        //Set up the layout
        setLayout(new BorderLayout());

        //Initialise axis ranges
        min_pressure=0.1f;
        max_pressure=1000f;
        ProfileGlobals prof_globals=new ProfileGlobals();
        // Each unit code has its own temperature range, and changeUnitLabels repeats the same
        // table, so the two must be kept in step.
        if (prof_globals.getTemperatureUnit() == 0)
        {
            min_temperature=170f;
            max_temperature=320f;
        }
        else if (prof_globals.getTemperatureUnit() == 1)
        {
            min_temperature=-100f;
            max_temperature=50f;
        }
        else if (prof_globals.getTemperatureUnit() == 2)
        {
            min_temperature=-140f;
            max_temperature=120f;
        }
        zoom=1;
        // -1 in prev_x/prev_y marks that no press has been seen since the last release.
        prev_x=-1;
        prev_y=-1;

        //Create the Top label and add to panel
        temperature_label=new ODSTemperatureLabel();
        add(temperature_label, BorderLayout.NORTH);

        //Create the left label and add to panel
        pressure_label=new ODSPressureLabel();
        add(pressure_label, BorderLayout.WEST);

        //Create plot panel
        plot_panel=new ODSPlotPanel(this);

        //Create JScrollPane containing plot panel and
        //add to panel
        scrollpane=new JScrollPane(plot_panel);
        // An empty border keeps the scroll pane edges flush with the two labels.
        Border empty_border=BorderFactory.createEmptyBorder(0,0,0,0);
        scrollpane.setBorder(empty_border);
        // The corner panels are white so the gaps beside the axis headers match the label
        // background.
        JPanel temp_panel=new JPanel();
        temp_panel.setBackground(Color.white);
        scrollpane.setCorner(JScrollPane.UPPER_LEFT_CORNER, temp_panel);
        JPanel temp_panel2=new JPanel();
        temp_panel2.setBackground(Color.white);
        scrollpane.setCorner(JScrollPane.LOWER_LEFT_CORNER, temp_panel2);
        JPanel temp_panel3=new JPanel();
        temp_panel3.setBackground(Color.white);
        scrollpane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, temp_panel3);
        add(scrollpane, BorderLayout.CENTER);

        //Change the cursor to a hand
        setCursor(new Cursor(Cursor.HAND_CURSOR));
    }



    /**
     * Event types are 0 press, 1 release, 2 click and 3 drag. Any other value is ignored.
     */
    @Override
    public void mouseEventInPlotPanel(PlotPanelEvent mpe)
    {
        //Get the event type and act accordingly
        switch (mpe.getEventType())
        {
            //Mouse pressed
            case 0 :
                                               // The press position is the origin for the first
                                               // drag step.
                                               prev_x=mpe.getX();
                                               prev_y=mpe.getY();
                                               break;

            //Mouse released
            case 1 :
                                               // Releasing ends the drag and also reports the
                                               // pressure under the pointer, as a click does.
                                               prev_x=-1;
                                               prev_y=-1;
                                               //Fire an event with the pressure at the
                                               //selected y coordinate
                                               int temp_sel_y=mpe.getY();
                                               fireEvent(plot_panel.getSelectedPressure(temp_sel_y));
                                               break;

            //Mouse clicked
            case 2 :
                                               int temp_y=mpe.getY();
                                               //Fire an event with the pressure at the
                                               //selected y coordinate
                                               int sel_y=temp_y;
                                               fireEvent(plot_panel.getSelectedPressure(sel_y));
                                               break;

            //Mouse dragged: scroll the view by the mouse movement
            case 3 :
                                               int curr_x=mpe.getX();
                                               int curr_y=mpe.getY();
                                               // The view rectangle is in plot panel coordinates,
                                               // so rect.x is the current scroll offset.
                                               Rectangle rect=scrollpane.getViewport().getViewRect();
                                               Point temp_point=new Point();
                                               int x_viewport_point=rect.x+(curr_x-prev_x);
                                               int y_viewport_point=rect.y+(curr_y-prev_y);
                                               // Each axis moves only if its new offset stays
                                               // within 0 and (plot size - visible size). Otherwise
                                               // that axis keeps its old offset, so the view never
                                               // scrolls past the plot edge.
                                               if (x_viewport_point >=0
                                                   && x_viewport_point <=
                                                           (plot_panel_width-rect.width))
                                               {
                                                     temp_point.x=x_viewport_point;
                                               }
                                               else
                                               {
                                                     temp_point.x=rect.x;
                                               }

                                               if (y_viewport_point >=0
                                                   && y_viewport_point <=
                                                           (plot_panel_height-rect.height))
                                               {
                                                    temp_point.y=y_viewport_point;
                                               }
                                               else
                                               {
                                                    temp_point.y=rect.y;
                                               }

                                               scrollpane.getViewport().setViewPosition(temp_point);
                                               // Storing the current position makes the next drag
                                               // step relative to this one, not to the original
                                               // press.
                                               prev_x=mpe.getX();
                                               prev_y=mpe.getY();
                                               break;

        }
    }


    /**
     * Lays out labels, headers and plot for the new size and keeps the same plot point centred in
     * the view.
     */
    @Override
    public void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x, y, w, h);

        //Save size of the panel
        width=w;
        height=h;

        //Save the viewport size
        Rectangle rect=scrollpane.getViewport().getViewRect();

        //Save the x and y points of middle of the view relative to scrollpane
        float temp_x=(float)(rect.x+rect.width/2)/plot_panel_width;
        // Both ratios are taken before plot_panel_width/height are recomputed below, so they hold
        // the view centre as a fraction of the old plot size. For example, a view at x=200, 400
        // wide, on a 1000-wide plot gives (200+200)/1000 = 0.4.
        float temp_y=(float)(rect.y+rect.height/2)/plot_panel_height;
                
        //Set the sizes of the pressure labels
        pressure_label_width=(int)(width*0.03);
        // The pressure label takes 3% of the width and the full height. The temperature label
        // takes the full width and 4% of the height. For example, 1000x800 gives 30x800 and
        // 1000x32.
        pressure_label_height=height;

        //Set the sizes of the temperature labels
        temperature_label_width=width;
        temperature_label_height=(int)(height*0.04);

        //Set bounds to the pressure label and temperature label
        pressure_label.setBounds(0, 0, pressure_label_width,
                                 pressure_label_height);
        temperature_label.setBounds(0, 0, temperature_label_width,
                                    temperature_label_height);

        //Set the label font sizes to the maximum
        //common size
        int temp_l1_max=pressure_label.getMaximumFontSize(
                               pressure_label_width,
                               pressure_label_height);
        int temp_l2_max=temperature_label.getMaximumFontSize(
                               temperature_label_width,
                               temperature_label_height);
        // Both labels use the smaller of their two maxima, so one shared size fits in each.
        temp_l1_max=Math.min(temp_l1_max, temp_l2_max);
        pressure_label.setFontSize(temp_l1_max);
        temperature_label.setFontSize(temp_l1_max);

        //Set the sizes of the headers along the top
        //and bottom
        header_width=(int)((width-pressure_label_width)*0.05);
        // Headers are 5% of what the labels leave. With 1000x800 that is (1000-30)*0.05 = 48 wide
        // and (800-32)*0.05 = 38 high.
        header_height=(int)((height-temperature_label_height)*0.05);

        //Set the sizes of the plot area
        plot_panel_width=(int)(zoom*(width-(pressure_label_width+header_width)));
        // At zoom 1 this is 1000-(30+48) = 922 by 800-(32+38) = 730. Zoom 2 doubles both, and the
        // scroll pane scrolls the excess.
        plot_panel_height=(int)(zoom*(height-(temperature_label_height+header_height)));

        //Change size of plot panel
        plot_panel.setNewSize(plot_panel_width, plot_panel_height);

        //Create JScrollPane scrollable areas
        ODSTemperatureAxis top_axis;
        // New axis objects and header viewports are built on every layout, so font sizes and
        // scales always match the current plot size.
        top_axis=new ODSTemperatureAxis(min_temperature,max_temperature);
        ODSPressureAxis left_axis=new ODSPressureAxis(min_pressure,max_pressure);
        JViewport top_vp=new JViewport();
        scrollpane.setColumnHeader(top_vp);
        scrollpane.setColumnHeaderView(top_axis);
        JViewport left_vp=new JViewport();
        scrollpane.setRowHeader(left_vp);
        scrollpane.setRowHeaderView(left_axis);

        //Find the maximum sizes the axes can be and have them set to
        //the same size;
        int temp_max_left=left_axis.getMaximumFontSize(
                               header_width, plot_panel_height);
        int temp_max_top=top_axis.getMaximumFontSize(
                               plot_panel_width, header_height);
        // Both axes share the smaller maximum font size.
        int  temp_max=Math.min(temp_max_left, temp_max_top);
        top_axis.setFontSize(temp_max);
        // The scales must be created before the tick values are read from the top axis below.
        top_axis.createScale(plot_panel_width, header_height, plot_panel);
        left_axis.setFontSize(temp_max);
        left_axis.createScale(header_width, plot_panel_height, plot_panel);
        //set the ticks on the plot panel
        float major_tick=top_axis.getMajorTick();
        // The plot grid takes its ticks from the temperature axis and the pressure levels from the
        // pressure axis, so grid lines line up with the scales.
        float minor_tick=top_axis.getMinorTick();
        plot_panel.setTickMarks(major_tick, minor_tick,
                                left_axis.getVisiblePressures());

        //Realigns the panel to the previous view
        Dimension temp_dim=scrollpane.getViewport().getExtentSize();
        scrollpane.revalidate();
        scrollpane.getViewport().getExtentSize();
        int tempx=(int)(temp_x*(float)plot_panel_width)-temp_dim.width/2;
        int tempy=(int)(temp_y*(float)plot_panel_height)-temp_dim.height/2;
        // This puts the saved fraction back in the middle of the resized plot. With 0.4, a new
        // width of 2000 and an extent of 400, the position is 800-200 = 600.
        scrollpane.getViewport().setViewPosition(new Point(tempx,tempy));
    }

    //Renders the graph with its axes and labels into the given graphics
    //context, using the current view of the plot panel.
    public void makeImage(final Graphics2D g2, final int x, final int y, final int w, final int h)
    {
        int temp_x2=0;
        int temp_y2=0;
        int temp_w2=0;
        int temp_h2=0;
        int temp_main_w=0;
        int temp_main_h=0;
        // All drawing is clipped to the target rectangle, which is filled white first. The clip is
        // cleared at the end.
        g2.setClip(x, y, w, h);
        g2.setColor(Color.white);
        g2.fillRect(x, y, w, h);

        //Set the sizes of the pressure labels
        int pressure_w=(int)(w*0.04);
        // The image uses 4% and 5% for the labels, not the 3% and 4% used on screen.
        int pressure_h=h;

        //Set the sizes of the temperature labels
        int temperature_w=w;
        int temperature_h=(int)(h*0.05);

        //Set the label font sizes to the maximum
        //common size
        int temp_font=pressure_label.getMaximumFontSize(
                               pressure_w, pressure_h);
        int temp_temp_font=temperature_label.getMaximumFontSize(
                               temperature_w, temperature_h);
        temp_font=Math.min(temp_font, temp_temp_font);
        pressure_label.setFontSize(temp_font);
        temperature_label.setFontSize(temp_font);

        //Ascertain the image window is the same dimensions as the
        //current 'screen' window.  Use to offset the image data
        //at later points.
        Rectangle rect=scrollpane.getViewport().getViewRect();
        // This is the fraction of the plot visible on screen. For example, 400 of 1000 gives 0.4.
        float screen_to_image_main_plot_width_ratio=
              (float)rect.width/(float)plot_panel_width;
        float screen_to_image_main_plot_height_ratio=
              (float)rect.height/(float)plot_panel_height;

        //Establish major sizes and locations for the pressure and
        //temperature labels, the main plot and the two axes.
        //x2, y2, w2 and h2 will be the sizes and locations of the
        //area right of and below the labels, axis_w and axis_h the
        //axis sizes, main_w etc will be the main plot dimensions.
        temp_x2=x+pressure_w;
        temp_y2=y+temperature_h;
        temp_w2=w-pressure_w;
        temp_h2=h-temperature_h;
        int axis_w=(int)(temp_w2*0.05);
        int axis_h=(int)(temp_h2*0.05);
        int temp_w3=temp_w2-axis_w;
        int temp_h3=temp_h2-axis_h;
        // The full plot is scaled so that only the currently visible part fills the image area. An
        // 800-wide area with ratio 0.4 gives a 2000-wide plot.
        temp_main_w=(int)(temp_w3/screen_to_image_main_plot_width_ratio);
        temp_main_h=(int)(temp_h3/screen_to_image_main_plot_height_ratio);
        int main_x=temp_x2+axis_w;
        int main_y=temp_y2+axis_h;

        //Specify what windows the image covers on the plot.  viewed_x
        //and viewed_y are in image plot sizes.
        float viewed_x_float=(float)rect.x/(float)plot_panel_width;
        float viewed_y_float=(float)rect.y/(float)plot_panel_height;
        // The scroll offset is carried over in image scale. For example, rect.x=300 of 1000 is
        // 0.3, which is 600 of a 2000-wide image plot.
        int viewed_x=(int)(viewed_x_float*temp_main_w);
        int viewed_y=(int)(viewed_y_float*temp_main_h);

        //Render the main plot on the image
        plot_panel.makeImage(g2, main_x, main_y, temp_w3, temp_h3, temp_main_w,
                             temp_main_h, viewed_x, viewed_y);

        //Render the scales at top and left.  First set same font height and
        //tickmarks as in the normal screen view
        ODSTemperatureAxis top_axis=(ODSTemperatureAxis)
                      scrollpane.getColumnHeader().getView();
        // The header views are set only by setBounds, setZoom, setPlotType and changeUnitLabels.
        // Until one of them runs, the scroll pane has no column or row header.
        ODSPressureAxis left_axis=(ODSPressureAxis)
                      scrollpane.getRowHeader().getView();

        //Find the maximum sizes the axes can be and have them set to
        //the same size;
        int temp_max_left=left_axis.getMaximumFontSize(axis_w,
                                                       temp_main_h);
        int temp_max_top=top_axis.getMaximumFontSize(temp_main_w,
                                                     axis_h);
        int temp_max=Math.min(temp_max_left, temp_max_top);
        // These header axes are also the on-screen ones, so they keep the image font size until
        // the next rebuild.
        left_axis.setFontSize(temp_max);
        top_axis.setFontSize(temp_max);
        EdgeisGlobals glob=new EdgeisGlobals();
        int temp_local_plot_style=glob.getProfilePlotType();
        //Draw the scales
        if (temp_local_plot_style <= 2)
        {
            // The top scale is drawn only for plot types up to 2. The left scale is always drawn.
            top_axis.makeImage(g2, main_x, temp_y2, temp_main_w, axis_h,
                               viewed_x, temp_w3, plot_panel);
        }
        left_axis.makeImage(g2, temp_x2, main_y, axis_w, temp_main_h,
                            viewed_y, temp_h3, plot_panel);

        //Draw the pressure and temperature labels
        pressure_label.makeImage(g2, x, y, pressure_w, pressure_h);
        temperature_label.makeImage(g2, x, y, temperature_w, temperature_h);

        //Set the label font sizes to the maximum
        //common size
        int temp_l1_max=pressure_label.getMaximumFontSize(
                               pressure_label_width,
                               pressure_label_height);
        int temp_l2_max=temperature_label.getMaximumFontSize(
                               temperature_label_width,
                               temperature_label_height);
        temp_l1_max=Math.min(temp_l1_max, temp_l2_max);
        pressure_label.setFontSize(temp_l1_max);
        temperature_label.setFontSize(temp_l1_max);
        g2.setClip(null);
    }

    //This method makes an image for Powerpoint.  After the panel components
    //resize themselves in ODSGraphPanel.setBounds, this method draws
    //the profile plots onto the given slide as group shapes.
    public void makePowerpointImage(HSLFSlide slide,
                                    int x, int y, int w, int h)
    {

        // Uses the same geometry as makeImage, but writes three separate group shapes: the main
        // plot, a top strip with the temperature scale and label, and a left strip with the
        // pressure scale and label.
        int temp_x2=0;
        int temp_y2=0;
        int temp_w2=0;
        int temp_h2=0;
        int temp_main_w=0;
        int temp_main_h=0;

        //Set the sizes of the pressure labels
        int pressure_w=(int)(w*0.04);
        int pressure_h=h;

        //Set the sizes of the temperature labels
        int temperature_w=w;
        int temperature_h=(int)(h*0.05);

        //Set the label font sizes to the maximum
        //common size
        int temp_font=pressure_label.getMaximumFontSize(
                               pressure_w, pressure_h);
        int temp_temp_font=temperature_label.getMaximumFontSize(
                               temperature_w, temperature_h);
        temp_font=Math.min(temp_font, temp_temp_font);
        pressure_label.setFontSize(temp_font);
        temperature_label.setFontSize(temp_font);

        //Ascertain the image window is the same dimensions as the
        //current 'screen' window.  Use to offset the image data
        //at later points.
        Rectangle rect=scrollpane.getViewport().getViewRect();
        float screen_to_image_main_plot_width_ratio=
              (float)rect.width/(float)plot_panel_width;
        float screen_to_image_main_plot_height_ratio=
              (float)rect.height/(float)plot_panel_height;

        //Establish major sizes and locations for the pressure and
        //temperature labels, the main plot and the two axes.
        //x2, y2, w2 and h2 will be the sizes and locations of the
        //area right of and below the labels, axis_w and axis_h the
        //axis sizes, main_w etc will be the main plot dimensions.
        temp_x2=x+pressure_w;
        temp_y2=y+temperature_h;
        temp_w2=w-pressure_w;
        temp_h2=h-temperature_h;
        int axis_w=(int)(temp_w2*0.05);
        int axis_h=(int)(temp_h2*0.05);
        int temp_w3=temp_w2-axis_w;
        int temp_h3=temp_h2-axis_h;
        // This is the same scaling as makeImage: the visible part of the plot fills the main area.
        temp_main_w=(int)(temp_w3/screen_to_image_main_plot_width_ratio);
        temp_main_h=(int)(temp_h3/screen_to_image_main_plot_height_ratio);
        int main_x=temp_x2+axis_w;
        int main_y=temp_y2+axis_h;

        //Specify what windows the image covers on the plot.  viewed_x
        //and viewed_y are in image plot sizes.
        float viewed_x_float=(float)rect.x/(float)plot_panel_width;
        float viewed_y_float=(float)rect.y/(float)plot_panel_height;
        int viewed_x=(int)(viewed_x_float*temp_main_w);
        int viewed_y=(int)(viewed_y_float*temp_main_h);

        // The main plot group is anchored on the plot area, right of and below the axes.
        HSLFGroupShape group_shape=new HSLFGroupShape();
        group_shape.setAnchor(new Rectangle(main_x, main_y,
                                            temp_w3,temp_h3));
        slide.addShape(group_shape);
        Graphics2D g2=new PPGraphics2D(group_shape);
        //Render the main plot on the image
        plot_panel.makePowerpointImage(g2, main_x, main_y, temp_w3, temp_h3, temp_main_w,
                             temp_main_h, viewed_x, viewed_y);
        // Each PPGraphics2D is disposed before the next group shape is created, so drawing goes
        // only to its own shape.
        g2.dispose();
        //Render the scales at top and left.  First set same font height and
        //tickmarks as in the normal screen view
        ODSTemperatureAxis top_axis=(ODSTemperatureAxis)
                      scrollpane.getColumnHeader().getView();
        ODSPressureAxis left_axis=(ODSPressureAxis)
                      scrollpane.getRowHeader().getView();

        //Find the maximum sizes the axes can be and have them set to
        //the same size;
        int temp_max_left=left_axis.getMaximumFontSize(axis_w,
                                                       temp_main_h);
        int temp_max_top=top_axis.getMaximumFontSize(temp_main_w,
                                                     axis_h);
        int temp_max=Math.min(temp_max_left, temp_max_top);
        left_axis.setFontSize(temp_max);
        top_axis.setFontSize(temp_max);
        group_shape=new HSLFGroupShape();
        // The top strip is anchored at the given origin, with the temperature label size.
        group_shape.setAnchor(new Rectangle(x, y, temperature_w,temperature_h));
        slide.addShape(group_shape);
        g2=new PPGraphics2D(group_shape);
        // The clip limits the scale to the axis area and is cleared before the label is drawn.
        g2.setClip(main_x, temp_y2, temp_main_w, axis_h);
        //Draw the top scale
        EdgeisGlobals glob=new EdgeisGlobals();
        int temp_local_plot_style=glob.getProfilePlotType();
        if (temp_local_plot_style <= 2)
        {
            top_axis.makeImage(g2, main_x, temp_y2, temp_main_w, axis_h,
                               viewed_x, temp_w3, plot_panel);
        }
        g2.setClip(null);
        temperature_label.makeImage(g2, x, y, temperature_w, temperature_h);
        g2.dispose();

        // The left strip is anchored at the given origin, with the pressure label size.
        group_shape=new HSLFGroupShape();
        group_shape.setAnchor(new Rectangle(x, y, pressure_w,pressure_h));
        slide.addShape(group_shape);
        g2=new PPGraphics2D(group_shape);
        g2.setClip(temp_x2, main_y, axis_w, temp_main_h);
        left_axis.makeImage(g2, temp_x2, main_y, axis_w, temp_main_h,
                            viewed_y, temp_h3, plot_panel);
        g2.setClip(null);
        pressure_label.drawPowerpointPressureLabel(g2, x, y, pressure_w, pressure_h);
        g2.dispose();

        //Set the label font sizes to the maximum
        //common size
        int temp_l1_max=pressure_label.getMaximumFontSize(
                               pressure_label_width,
                               pressure_label_height);
        int temp_l2_max=temperature_label.getMaximumFontSize(
                               temperature_label_width,
                               temperature_label_height);
        temp_l1_max=Math.min(temp_l1_max, temp_l2_max);
        pressure_label.setFontSize(temp_l1_max);
        temperature_label.setFontSize(temp_l1_max);

    }


    public float setZoom(int action)
    {

        float temp_zoom;

        // Below 2 the zoom steps by 0.5, and from 2 upwards by 1. Zooming in goes 1, 1.5, 2, 3 and
        // zooming out goes 3, 2, 1.5, 1. An unknown action leaves the zoom unchanged but still
        // re-lays out the view.
        if (action==ZOOM_IN)
        {
            if(zoom<2.0)
            {
               zoom=zoom+0.5f;
            }
            else
            {
               zoom=zoom+1.0f;
            }
        }
        else if (action==ZOOM_OUT)
        {
            if(zoom<=2.0)
            {
               zoom=zoom-0.5f;
            }
            else
            {
               zoom=zoom-1.0f;
            }
        }

        // The zoom is kept within 1 to 3.
        zoom=Math.min(zoom, 3f);
        zoom=Math.max(zoom, 1f);

        //Save the viewport size
        Rectangle rect=scrollpane.getViewport().getViewRect();

        //Save the x and y points of middle of the view relative to scrollpane
        float temp_x=(float)(rect.x+rect.width/2)/plot_panel_width;
        // As in setBounds, the centre fractions are taken against the old plot size before it
        // changes.
        float temp_y=(float)(rect.y+rect.height/2)/plot_panel_height;

        //Set the sizes of the plot area
        plot_panel_width=(int)(zoom*(width-(pressure_label_width+header_width)));
        plot_panel_height=(int)(zoom*(height-(temperature_label_height+header_height)));

        //Change size of plot panel
        plot_panel.setNewSize(plot_panel_width, plot_panel_height);

        //Create JScrollPane scrollable areas
        ODSTemperatureAxis top_axis;
        top_axis=new ODSTemperatureAxis(min_temperature,max_temperature);
        ODSPressureAxis left_axis=new ODSPressureAxis(min_pressure,max_pressure);
        JViewport top_vp=new JViewport();
        scrollpane.setColumnHeader(top_vp);
        scrollpane.setColumnHeaderView(top_axis);
        JViewport left_vp=new JViewport();
        scrollpane.setRowHeader(left_vp);
        scrollpane.setRowHeaderView(left_axis);

        //Find the maximum sizes the axes can be and have them set to
        //the same size;
        int temp_max_left=left_axis.getMaximumFontSize(
                                  header_width, plot_panel_height);
        int temp_max_top=top_axis.getMaximumFontSize(
                                 plot_panel_width, header_height);
        int  temp_max=Math.min(temp_max_left, temp_max_top);
        top_axis.setFontSize(temp_max);
        top_axis.createScale(plot_panel_width, header_height, plot_panel);
        left_axis.setFontSize(temp_max);
        left_axis.createScale(header_width, plot_panel_height, plot_panel);
        //set the ticks on the plot panel
        float major_tick=top_axis.getMajorTick();
        float minor_tick=top_axis.getMinorTick();
        plot_panel.setTickMarks(major_tick, minor_tick,
                                left_axis.getVisiblePressures());

        //Realigns the panel to the previous view

        scrollpane.revalidate();
        // The extent is read after revalidate so it reflects the resized plot panel.
        Dimension temp_dim=
                  scrollpane.getViewport().getExtentSize();
        int tempx=(int)(temp_x*(float)plot_panel_width)-temp_dim.width/2;
        int tempy=(int)(temp_y*(float)plot_panel_height)-temp_dim.height/2;
        scrollpane.getViewport().setViewPosition(new Point(tempx,tempy));

        //Return -32768 at the minimum zoom, 999.99 at the maximum zoom,
        //otherwise the zoom factor
        if (zoom==1)
        {
            temp_zoom=-32768f;
        }
        else if (zoom==3)
        {
            temp_zoom=999.99f;
        }
        else
        {
            temp_zoom=zoom;
        }

        return temp_zoom;
    }

    public boolean canZoomIn()
    {
        boolean temp_in_bool=true;
        // The zoom only ever holds multiples of 0.5, which are exact in float, so == is reliable
        // here.
        if (zoom==3f)
        {
            temp_in_bool=false;
        }
        return temp_in_bool;
    }

    public boolean canZoomOut()
    {
        boolean temp_out_bool=true;
        if (zoom==1f)
        {
            temp_out_bool=false;
        }
        return temp_out_bool;
    }

    /**
     * The axes are rebuilt only while the panel is on screen. Otherwise the next setBounds builds
     * them. The view position is not re-centred here.
     */
    public void setPlotType(int plot_type)
    {
        //Set the type of plot in the ODSPlotPanel
        plot_panel.setPlotType(plot_type);

        //If it's shown, render the axes
        if (isShowing())
        {
            //Create JScrollPane scrollable areas
            ODSTemperatureAxis top_axis;
            top_axis=new ODSTemperatureAxis(min_temperature,max_temperature);
            ODSPressureAxis left_axis=new ODSPressureAxis(min_pressure,max_pressure);
            JViewport top_vp=new JViewport();
            scrollpane.setColumnHeader(top_vp);
            scrollpane.setColumnHeaderView(top_axis);
            JViewport left_vp=new JViewport();
            scrollpane.setRowHeader(left_vp);
            scrollpane.setRowHeaderView(left_axis);

            //Find the maximum sizes the axes can be and have them set to
            //the same size;
            int temp_max_left=left_axis.getMaximumFontSize(
                                            header_width, plot_panel_height);
            int temp_max_top=top_axis.getMaximumFontSize(
                                            plot_panel_width, header_height);
            int  temp_max=Math.min(temp_max_left, temp_max_top);
            top_axis.setFontSize(temp_max);
            top_axis.createScale(plot_panel_width, header_height, plot_panel);
            left_axis.setFontSize(temp_max);
            left_axis.createScale(header_width, plot_panel_height, plot_panel);
            //set the ticks on the plot panel
            float major_tick=top_axis.getMajorTick();
            float minor_tick=top_axis.getMinorTick();
            plot_panel.setTickMarks(major_tick, minor_tick,
                                    left_axis.getVisiblePressures());
            scrollpane.revalidate();
        }
    }

    public void showGridLines(boolean show_grid_bool)
    {
        plot_panel.showGridLines(show_grid_bool);
    }

    public void showSpots(boolean show_spot_bool)
    {
        plot_panel.showSpots(show_spot_bool);
    }

    public void setProfiles(int[] profiles, Vector profile_vector)
    {
        plot_panel.setProfiles(profiles, profile_vector);
    }

    public void updateProfileVisibility(int algorithm, int profile, int node,
                                        boolean on_or_off)
    {
        plot_panel.setProfileVisibility(algorithm, profile, node, on_or_off);
    }

    public void updateColors()
    {
        plot_panel.updateColors();
    }

    public void redrawGraph()
    {
        plot_panel.redrawGraph();
    }

    public void changeUnitLabels()
    {
        ProfileGlobals prof_globals=new ProfileGlobals();
        // These are the same unit ranges as the constructor. Any other unit value keeps the
        // previous range.
        if (prof_globals.getTemperatureUnit() == 0)
        {
            min_temperature=170f;
            max_temperature=320f;
        }
        else if (prof_globals.getTemperatureUnit() == 1)
        {
            min_temperature=-100f;
            max_temperature=50f;
        }
        else if (prof_globals.getTemperatureUnit() == 2)
        {
            min_temperature=-140f;
            max_temperature=120f;
        }
        // The ranges are updated first so the axes rebuilt below use the new unit.
        plot_panel.changeUnitLabels();
        temperature_label.changeUnitLabels();
        //Create JScrollPane scrollable areas
        ODSTemperatureAxis top_axis;
        top_axis=new ODSTemperatureAxis(min_temperature,max_temperature);
        ODSPressureAxis left_axis=
                                  new ODSPressureAxis(min_pressure,max_pressure);
        JViewport top_vp=new JViewport();
        scrollpane.setColumnHeader(top_vp);
        scrollpane.setColumnHeaderView(top_axis);
        JViewport left_vp=new JViewport();
        scrollpane.setRowHeader(left_vp);
        scrollpane.setRowHeaderView(left_axis);

        //Find the maximum sizes the axes can be and have them set to
        //the same size;
        int temp_max_left=left_axis.getMaximumFontSize(header_width,
                                                       plot_panel_height);
        int temp_max_top=top_axis.getMaximumFontSize(plot_panel_width,
                                                     header_height);
        int  temp_max=Math.min(temp_max_left, temp_max_top);
        top_axis.setFontSize(temp_max);
        top_axis.createScale(plot_panel_width, header_height, plot_panel);
        left_axis.setFontSize(temp_max);
        left_axis.createScale(header_width, plot_panel_height, plot_panel);
        //set the ticks on the plot panel
        float major_tick=top_axis.getMajorTick();
        float minor_tick=top_axis.getMinorTick();
        plot_panel.setTickMarks(major_tick, minor_tick,
                                left_axis.getVisiblePressures());
    }


    /**
     * Duplicate registrations are ignored. Add, remove and the copy in fireEvent share one lock.
     */
    public synchronized void addProfileGraphPanelListener(ProfileGraphPanelListener pgpl)
    {
        if(!listeners.contains(pgpl))
        {
            listeners.addElement(pgpl);
        }
    }


    /**
     * Removing a listener that is not registered does nothing.
     */
    public synchronized void removeProfileGraphPanelListener(ProfileGraphPanelListener pgpl)
    {
        if(listeners.contains(pgpl))
        {
            listeners.removeElement(pgpl);
        }
    }


    /**
     * Sends the selected pressure to every listener on the calling thread.
     */
    protected void fireEvent(float pressure_value)
    {
        //Construct ProfileGraphPanelEvent
        ProfileGraphPanelEvent p_e=new ProfileGraphPanelEvent(this, pressure_value);

        //Clone listeners vector and fire event
        Vector l;
        synchronized(this)
        {
            // Listeners are called on a copy and outside the lock, so they may add or remove
            // listeners during delivery without disturbing the loop.
            l=(Vector)listeners.clone();
        }

        int vector_size=l.size();

        for(int i=0;i<vector_size;i++)
        {
            //Send events to listeners
            ((ProfileGraphPanelListener)l.elementAt(i)).newPressureLevel(p_e);
        }
    }



}
