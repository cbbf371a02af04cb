import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.PictureData;

public class ODSImage extends JPanel
	implements MouseListener, MouseMotionListener, ImageReaderListener, 
		ColorScalePanelListener, ColorRampDialogListener, ActionListener,
		Externalizable
{
	 
	/** Serial version ID. */
	static final long serialVersionUID = 0x0000000000000001L;
	
	/** Version number for this class. */
	private int class_version = 2;
	
	/** Reference to the parent window containing the ODSImage . */
	private ODSWindow parent_window;

	/** ImageInformation which stores all the information needed to create the image. */
	private ImageInformation image_info;
	
	/** ImageData values which are used to create the image. */
	private ImageData image_data;
	
	/** Image of the data area, including the map layers. */
	private BufferedImage main_image;
	
	/** Main image plus any animation images. */
	private BufferedImage final_image;
	
	/** Data value tool tip box. */
	private BufferedImage tooltip_image;
	
	/** Represents the title panel which is displayed above the main image. */
	private ImageTitlePanel title_panel;
	
	/** Represents the color scale panel which is displayed below the main image. */
	private ColorScalePanel scale_panel;
	
	/** Stores the red values from the color ramp which is currently being used. */
	private byte red[];
	
	/** Stores the green values from the color ramp which is currently being used. */
	private byte green[];
	
	/** Stores the blue values from the color ramp which is currently being used. */
	private byte blue[];
	
	/** Stores a "custom" or "modified" set of red values which will be used instead of the image's default colors. */
	private byte custom_red[];
	
	/** Stores a "custom" or "modified" set of green values which will be used instead of the image's default colors. */
	private byte custom_green[];
	
	/** Stores a "custom" or "modified" set of blue values which will be used instead of the image's default colors. */
	private byte custom_blue[];
	
	/** Holds the red value for the map color */
	private byte map_red;
	
	/** Holds the green value for the map color */
	private byte map_green;
	
	/** Holds the blue value for the map color */
	private byte map_blue;
	
	/** Stores the color that is considered to be the background color. */
	private Color background_color;
	
	/** Stores the color that is considered to be the foreground color. */
	private Color foreground_color;
	
	/** Indicates whether or not the image is being displayed using the custom ramp or the image's default set of colors. */
	private boolean using_custom_ramp;
	
	/** Stores the description of a custom ramp. */
	private String custom_ramp_description;
	
	/** Width of this image. */
	private int width;
	
	/** Height of this image. */
	private int height;
	
	/** Width of the image represented graphically. */
	private int main_image_width;
	
	/** Height of the image represented graphically. */
	private int main_image_height;
	
	/** Height of the title panel. */
	private int title_panel_height;
	
	/** Height of the color scale panel. */
	private int scale_panel_height;
	
	/** X location of the last mouse being pressed. */
	private int button_pressed_x;
	
	/** Y location of the last mouse being pressed. */
	private int button_pressed_y;
	
	/** X location of the most recent mouse position either moved or dragged. */
	private int most_recent_x;
	
	/** Y location of the most recent mouse position either moved or dragged. */
	private int most_recent_y;
	
	/** Width of the tooltip box. */
	private int tooltip_width;
	
	/** Height of the tooltip box. */
	private int tooltip_height;
	
	/** Width of the data value tooltip box. */
	private int value_box_width;
	
	/** Height of the data value tooltip box. */
	private int value_box_height;
	
	/** Tooltip font used for distance measurements and data values. */
	private java.awt.Font tooltip_font;
	
	/** Action currently being performed on the image (e.g., zoom, profile, slice). */
	private int current_action = 0;
	
	/** Previous ODS image action. */
	private int previous_action = 0;
	
	/** Used to indicate that no action is being performed. */
	private static final int DONOTHING = 0;
	
	/** Used to indicate when the user is zooming in. */
	private static final int ZOOMIN = 1;
	
	/** Used to indicate when the user is zooming out. */
	private static final int ZOOMOUT = 2;
	
	/** Used to tell the calling program that the user is trying to generate a profile. */
	private static final int PROFILE = 3;
	
	/** Tells the view frame that the slice button has been pressed. */
	private static final int SLICE = 4;
	
	/** Tells the view frame that the distance button has been pressed. */
	private static final int DISTANCE = 6;
	
	/** Used to display popup menu in the view window. */
	private static final int POPUP = 11;
	
	/** Used to indicate when the image is being killed and removed from the view window. */
	private static final int KILL_IMAGE = 12;
	
	/** Used when the math image 1 button has been pressed. */
	private static final int MATH_1 = 100;
	
	/** Used when the math image 2 button has been pressed. */
	private static final int MATH_2 = 101;
	
	/** Used when the math to button has been pressed. */
	private static final int MATH_TO = 102;
	
	/** Used after the image has been placed in the view window after the math button has been turned off. */
	private static final int MATH_OFF = 103;
	
	/** Used when the mouse has been moved */
	private static final int MOUSE_MOVED = 200;
	
	/** Used when the mouse has entered the image */
	private static final int MOUSE_ENTERED = 201;
	
	/** Used when the mouse has exited the image */
	private static final int MOUSE_EXITED = 202;
	
	/** The current mouse cursor shown for the ODSImage. */
	private Cursor cursor;
	
	/** Used in the distance drawing panel to show where the user is measuring distance. */
	private BasicStroke thick_and_solid;
	
	/** Used for the border around the data value tooltip box. */
	private BasicStroke thin_and_solid;
	
	/** The object which is used to create the blinking effect for the image is stored here. */
	private ImageBlinker image_blinker;
	
	/** Data used to control the creation of blinking data.*/
	private BlinkingData blinking_data;
	
	/** Indicates whether or not the image is blinking. */
	private boolean image_is_blinking;
	
	/** Where the main_image is stored while blinking is displayed. */
	private BufferedImage temp_main_image;
	
	/** Projection used to display the map image. */
	private Projection projection;
	
	/** Previous image information (used in case a loading error occurs. */
	private ImageInformation previous_image_info;
	
	/** Used to let the class know it's waiting for data to load. */
	private boolean waiting_for_data;
	
	/** Indicates whether or not to display and calculate a slice line. */
	private boolean draw_slice_line;
	
	/** Indicates whether or not to draw ans calculate the distance line. */
	private boolean draw_distance_line;
	
	/** Indicates whether or not to display the data value of the point under the mouse. */
	private boolean show_data_value;
	
	/** Indicates whether or not to show the crosshair. */
	private boolean show_crosshair;
	
	/** The current x location of the mouse. */
	private int mouse_position_x;
	
	/** The current y location of the mouse. */
	private int mouse_position_y;
	
	/** Used for retrieving colors and are used to format the print images. */
	private EdgeisGlobals globals;
	
	/** The listener which will receive all image events. */
	private ODSImageListener image_listener;
	
	/** The ODSFrameListener which is notified when the frame is modified. */
	private ODSFrameListener frame_listener;
	
	/** Used to display a waiting indicator when the ODSImage is constructing an image. */
	private Timer timer;
	
	/** Current count of the timer used to create the wait indicator. */
	private int timer_count;
	
	/** Polygons used to build the wait image. */
	private Area[] ticker;
	
	/** Indicates that no update of the ODSImage is to be performed. */
	private static final int NO_UPDATE = 0;
	
	/** Indicates that a partial update, which does not generate new image data, is to be performed. */
	private static final int PARTIAL_UPDATE = 1;
	
	/** Indicates that a full update, which DOES generate new image data, is to be performed. */
	private static final int FULL_UPDATE = 2;
	
	//------------------------------------------------------------------------
	
	/**
	 * Constructor.  Sets up references to the parent window and the ODSImageListener
	 * object which receives this image's events.
	 * 
	 * @param image_listener The ODSImageListener object which receives all events from the ODSImage object.
	 * @param frame_listener The ODSFrameListener which is notified when the frame is modified.
	 * @param parent_window A reference to the parent window which displays the image.
	 */
	public ODSImage(ODSImageListener image_listener, ODSFrameListener frame_listener,
		ODSWindow parent_window)
	{
		// Save references to parent window and the listener object.
		this.parent_window = parent_window;
		this.image_listener = image_listener;
		this.frame_listener = frame_listener;
		
		// Set up the ODSImage panel.
		initialize();
		
	} // ODSImage()
	
	//------------------------------------------------------------------------
	
	/**
	 * Used to create an object which can be serialized.
	 */
	public ODSImage()
	{
		
	} // ODSImage()
	
	//------------------------------------------------------------------------
	
	/**
	 * Sets up the ODSImage panel by adding the components displayed and
	 * initializing all of the class's data members.
	 */
	private void initialize()
	{
		// Retrieve a reference to the global data object.
		globals = new EdgeisGlobals();
		
		// Set up the panel's layout to be of no type.
		setLayout(null);
		
		// Create and the ImageTitlePanel.
		title_panel = new ImageTitlePanel(this);
		add(title_panel);
		
		// Create and add the ColorScalePanel.
		scale_panel = new ColorScalePanel();
		add(scale_panel);
		scale_panel.addColorScalePanelListener(this);
		
		// Set up the color ramp arrays.
		red = new byte[256];
		green = new byte[256];
		blue = new byte[256];
		custom_red = new byte[256];
		custom_green = new byte[256];
		custom_blue = new byte[256];
		show_data_value = globals.getShowValues();
		show_crosshair = globals.getShowCrosshairs();
		
		// Initialize all of the color values to black.
		for(int i=0; i<256; ++i)
		{
			red[i] = (byte)0;
			green[i] = (byte)0;
			blue[i] = (byte)0;
			custom_red[i] = (byte)0;
			custom_green[i] = (byte)0;
			custom_blue[i] = (byte)0;
		}
		
		// Initialize the ramp, blinking and waiting flags to false.
		using_custom_ramp = false;
		image_is_blinking = false;
		waiting_for_data = false;
		
		// Allow this object to handle its own mouse events.
		addMouseListener(this);
		addMouseMotionListener(this);
		
		// For distance drawing.
		thin_and_solid = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_ROUND);
		thick_and_solid = new BasicStroke(5.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_ROUND);
		
	} // initialize()
	
	//------------------------------------------------------------------------
	
	/**
	 * Sets the bounds of this panel and resizes the other panels making up this
	 * ODSImage accordingly.
	 * 
	 * @param x X location of the upper left corner.
	 * @param y Y location of the upper left corner.
	 * @param width Width of the image panel.
	 * @param height Height of the image panel.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		setPreferredSize(new Dimension(width,height));
		
		// Save the image width and height.
		this.width = width;
		this.height = height;
	
		// Create variables used to hold the size and location of the object being resized.
		int w, h, x_pos, y_pos;
		
		// Resize the ImageTitlePanel.
		w = this.width;
		title_panel_height = calculateTitlePanelHeight(this.height);
		h = title_panel_height;
		x_pos = 0;
		y_pos = 0;
		
		// Resize the ColorScalePanel.
		w = this.width;
		scale_panel_height = calculateScalePanelHeight(this.height);
		h = scale_panel_height;
		x_pos = 0;
		y_pos = this.height - scale_panel_height;
		
		// Redraw the image.
		main_image_width = this.width;
		main_image_height = calculateMainImageHeight(this.height);
		x_pos = 0;
		y_pos = y_pos + title_panel_height;
		
		// Update positions and sizes of the various panels.
		title_panel.setBounds(0, 0, this.width, title_panel_height);
		scale_panel.setBounds(0, height - scale_panel_height, this.width,
			scale_panel_height);
		
		// Reset the projection if it has been initialized.
		if(image_info != null)
			projection = new Projection(image_info.getProjectionData(),
				main_image_width, main_image_height);
		
		// Create the main image if it doesn't exist.
		if(main_image == null)
			updateImage();
		
		// Determine a size for the data value tip box.
		tooltip_width = 75;
		tooltip_height = 35;
		tooltip_font = new Font("Helvetica", Font.PLAIN, 10);
		value_box_width = 75;
		value_box_height = 70;
		if(isVisible())
		{
			int	font_size = 36;
			int font_size_found = 0;
			Graphics graph = getGraphics();
			graph.setFont(new Font("Helvetica", Font.PLAIN, font_size));
			FontMetrics metrics = graph.getFontMetrics();
		
			// Loop until we've found a font size which will fit within the space
			// allowed for the tip box.
			while(font_size_found == 0 && font_size > 5)
			{
				--font_size;
				graph.setFont(new Font("Helvetica", Font.PLAIN, font_size));
				metrics = graph.getFontMetrics();
				if(metrics.getHeight() < tooltip_height &&
					metrics.stringWidth("88888.88 km") < tooltip_width &&
					metrics.stringWidth("-888.8 / -88.8") < value_box_width)
					font_size_found = 1;
			}
		
			// Calculate the size of the tooltip box.
			tooltip_width = metrics.stringWidth("88888.88 km") + 4;
			tooltip_height = metrics.getHeight() + 4;
			tooltip_font = graph.getFont();
			value_box_width = metrics.stringWidth("-888.8 / -88.8") + 4;
			value_box_height = 2 * metrics.getHeight() + 4;			
			graph.dispose();
		}
		
		// Repaint the image.
		paintComponent(getGraphics());
		
	} // setBounds()
	
	//------------------------------------------------------------------------
	
	/**
	 * Called when the contents of the JPanel need to be drawn/refreshed. This method
	 * will call the paint methods of its three child panels and draw the image to the
	 * screen.
	 * 
	 * @param g The graphics object which will be used to draw the ODSImage.
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		if( isVisible() )
		{
			// Draw the ODS data.  If the image is blinking, only draw the image.
			if(image_is_blinking == false)
			{
				if(final_image != null)
					g.drawImage(final_image, 0, title_panel_height, main_image_width,
						main_image_height, this);
					
				// Draw in the background and foreground colors.
				else
				{
					g.setColor(Color.gray);
					g.fillRect(0, 0, width, height);
				}
				
				// Update the title panel.
				title_panel.paintComponent(title_panel.getGraphics());
				
				// Update the color scale panel.
				scale_panel.paintComponent(scale_panel.getGraphics());
			}
			
			// Image is blinking.  Only show the main_image.
			else
				g.drawImage(main_image, 0, 0, width, height, this);
		}
		
	} // paintComponent()
	
	//------------------------------------------------------------------------
	
	/**
	 * Called when an action occurs.  This method determines the source
	 * of the action and then processes the action.
	 * 
	 * @param event The action being performed.
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Determine the source of the action.
		if (event.getSource() instanceof Timer)
		{
			// Increment the timer count.
			++timer_count;
			if(timer_count > 14)
				timer_count = 0;
				
			// Update the wait image.
			createWaitImage();
		}
	
	} // actionPerformed()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * This method is overridden in order to ignore mouse clicks on the ODSImage panel
	 * if there are no image data allocated.  This method also determines whether the
	 * mouse has clicked in order to display a popup menu.
	 * 
	 * @param event The MouseEvent to be processed.
	 */
	@Override
	public void processMouseEvent(MouseEvent event)
	{
		// Determine if this is a popup menu event.
		if(event.isPopupTrigger())
		{
			// Grab the location of the event in the ODSImage's coordinates.
			int x = event.getX();
			int y = event.getY();
			
			// If the event occurred within the ODSImage's boundaries,
			// notify the parent ODSWindow of the action.
			if(x >= 0 && x <= width && y >= 0 && y <= height)
				odsImageAction(POPUP,x,y,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,false);
		}
		
		// Event is not a popup menu, so pass it along to
		// the parent class.
		else
		{
			// Only process if there are data.
			if(image_data != null || current_action == MATH_TO)
				super.processMouseEvent(event);
		}
		
	} // processMouseEvent()
	
	//------------------------------------------------------------------------
	
	/**
	 * Called when the mouse enters the ODSImage panel.
	 * 
	 * @param event
	 */
	@Override
	public void mouseEntered(MouseEvent event)
	{
		// Notify the ODSFrame object of the event.
		odsImageAction(MOUSE_ENTERED,0,0,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,false);
		
	} // mouseEntered()
	
	//------------------------------------------------------------------------
	
	/**
	 * Called when the mouse leaves the ODSImage panel.
	 * 
	 * @param event
	 */
	@Override
	public void mouseExited(MouseEvent event)
	{
		// Notify the ODSFrame object of the event.
		odsImageAction(MOUSE_EXITED,0,0,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,false);
		
	} // mouseExited()
	
	//------------------------------------------------------------------------
	 
	/**
	 * Called when the mouse button is clicked on the ODSImage.
	 * 
	 * @param event The MouseEvent which occurred.
	 */
	@Override
	public void mouseClicked(MouseEvent event) {}
	
	//------------------------------------------------------------------------
	 
	/**
	 * Called when the mouse moves over the ODSImage.
	 * 
	 * @param event The MouseEvent which occurred.
	 */
	@Override
	public void mouseMoved(MouseEvent event)
	{
		// Get the current mouse x and y position.
		int x = event.getX();
		int y = event.getY() - title_panel_height;
		
		// Update the tool tip box if the function is turned on.
		if(show_data_value || show_crosshair)
			odsImageAction(MOUSE_MOVED,x,y,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,false);
		
	} // mouseMoved()
	
	//------------------------------------------------------------------------
	 
	/**
	 * Called when the mouse button is pressed on the ODSImage.
	 * 
	 * @param event The MouseEvent which occurred.
	 */
	@Override
	public void mousePressed(MouseEvent event)
	{   
		// Make sure cursor stays within the main image to prevent drawing of profile, etc.
		// outside of image.
		int y = Math.min(Math.max(event.getY() - title_panel_height, 0), main_image_height);
		int x = Math.min(Math.max(event.getX(), 0), width);
		
		// Save the coordinate information.
		button_pressed_x = x;
		button_pressed_y = y;
		most_recent_x = x;
		most_recent_y = y;
		
	} // mousePressed()
	
	//------------------------------------------------------------------------
	
	/**
	 * Called when the mouse is released on the image panel.
	 * 
	 * @param event The MouseEvent which occurred.
	 */
	@Override
	public void mouseReleased(MouseEvent event)
	{
		// If the current action was one of the math functions, notify the listener.
		if(current_action != MATH_1 && current_action != MATH_2 && current_action != MATH_TO)
		{
		    // Make sure cursor stays within the main image to prevent drawing of profile, etc.
			// outside of image.
		    int y = Math.min(Math.max(event.getY(), title_panel_height),
				title_panel_height + main_image_height);
		    int x = Math.min(Math.max(event.getX(), 0), width);
			
			// If the action was a slice, kill the slice line and do other slice image stuff.
			if(current_action == SLICE)
			{
				// Turn off drawing of slice line and refresh screen.
				draw_slice_line = false;
				buildFinalImage();
				paintComponent(getGraphics());
			}
			
			// If the action was a distance, kill that line and do other distance image stuff.
			else if(current_action == DISTANCE)
			{
				// Turn off drawing of distance line and refresh screen.
				draw_distance_line = false;
				buildFinalImage();
				paintComponent(getGraphics());
			}
			
			// Alter the mouse x and y position information.
			most_recent_x = x;
			most_recent_y = y;

		    float start_latitude, start_longitude, end_latitude, end_longitude;
		    start_latitude = projection.getLatitude(button_pressed_x,
				button_pressed_y);
		    start_longitude = projection.getLongitude(button_pressed_x,
				button_pressed_y);
		    end_latitude = projection.getLatitude(x, y - title_panel_height);
		    end_longitude = projection.getLongitude(x, y - title_panel_height);
		    
		    //  Get the state of the shift key.
		    boolean shift_is_down = event.isShiftDown();
		    float zoom_factor = 0;
			
			// If the action was zoom in, figure out what the new
			// zoom environment is.
		    if(current_action == ZOOMIN)
		    {
				// Get the ProjectionData object which stores all the information on
				// the map projection used to create these images.  Increase the zoom
				// by one increment.
				ProjectionData proj_data = image_info.getProjectionData();
				proj_data.increaseZoom();
				
				// Retrieve the new zoom factor.
				zoom_factor = proj_data.getZoomFactor();    
		    }
			
			// If the action was zoom out, figure out what the new
			// zoom environment is.
		    else if(current_action == ZOOMOUT)
		    {
				// Retrieve the state of the meta key.
				if(event.isMetaDown())
					zoom_factor = 1.0f;
				
				else
				{
					// Get the ProjectionData object which stores all the information on
					// the map projection used to create these images.  Decrease the zoom
					// by one increment.
					ProjectionData proj_data = image_info.getProjectionData();
					proj_data.decreaseZoom();
					
					// Retrieve the new zoom factor.
					zoom_factor = proj_data.getZoomFactor();
				}
		    }
			
			// If the image action was a slice, convert coordinates to latitude/longitude.
			float slice_latitude = 0.0f;
			float slice_longitude = 0.0f;
			if(current_action == SLICE)
			{
				int slice_x = button_pressed_x + (x - button_pressed_x) / 2;
				int slice_y = button_pressed_y + title_panel_height + (y - title_panel_height - button_pressed_y) / 2;
				slice_y = slice_y - title_panel_height;
				slice_latitude = projection.getLatitude(slice_x, slice_y);
				slice_longitude = projection.getLongitude(slice_x, slice_y);
			}
			
			// Notify the listener that an action has been performed on the image.
		    if(1 == 1)
		    	odsImageAction(current_action,0,0,start_latitude,start_longitude,
					end_latitude,end_longitude,slice_latitude,slice_longitude,
					zoom_factor,shift_is_down);	    	
		}
		
		// The action was one of the math actions, so notify the listener.
		else
			odsImageAction(current_action,0,0,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,
				0.0f,false);
		
	} // mouseReleased()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * This method is called when the mouse button is pressed down and then dragged
	 * around on the screen.
	 * 
	 * @param event The MouseEvent which occurred to generate this call.
	 */
	@Override
	public void mouseDragged(MouseEvent event)
	{
		// Make sure cursor stays within the main image to prevent drawing of profile, etc.
		// outside of image.
		int y = Math.min(Math.max(event.getY() - title_panel_height, 0), main_image_height);
		int x = Math.min(Math.max(event.getX(), 0), width);
		
		// Alter the mouse x and y position information.
		most_recent_x = x;
		most_recent_y = y;
		
		// If the user is performing a slice, redraw the slice line.
		if(current_action == SLICE)
		{
			// Turn on drawing of slice line, build the final image and refresh the view panel.
			draw_slice_line = true;
			buildFinalImage();
			paintComponent(getGraphics());
		}
		
		// If the user is doing a distance, redraw the distance line.
		else if(current_action == DISTANCE)
		{
			// Get the starting and ending positions
			int d_x1 = button_pressed_x;
			int d_y1 = button_pressed_y;
			int d_x2 = event.getX();
			int d_y2 = event.getY();
			
			// Get the distance in km.
			float z_lat1 = projection.getLatitude(d_x1, d_y1 - title_panel_height);
			float z_lon1 = projection.getLongitude(d_x1, d_y1 - title_panel_height);
			float z_lat2 = projection.getLatitude(d_x2, d_y2 - title_panel_height);
			float z_lon2 = projection.getLongitude(d_x2, d_y2 - title_panel_height);
			float mag_before_decimal = EdgeUtils.calculateDistance(z_lat1, z_lon1, z_lat2, z_lon2);
			float adj = mag_before_decimal * 100;
			adj = (int)adj;
			float mag = adj / 100;
			String distance = mag + " km";
			
			// Turn on drawing of distance line, build the final image and refresh the view panel.
			draw_distance_line = true;
			buildFinalImage();
			paintComponent(getGraphics());
		}
		
	} // mouseDragged()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Draws the cross hair mouse cursor on the image.
	 * 
	 * @param graph The graphics object to use to draw the image.
	 */
    private void drawCrossHair(Graphics2D graph)
    {
		graph.setXORMode(Color.white);
		graph.drawLine(mouse_position_x, 0, mouse_position_x, main_image_height);
		graph.drawLine(0, mouse_position_y, width, mouse_position_y);
	
    } // drawCrossHair()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Draws the data value of the point under the mouse on the image.
	 * 
	 * @param x X position of the mouse cursor.
	 * @param y Y position of the mouse cursor.
	 */
    private void drawDataValue(int x, int y)
    {
		// Reset the current data value box.
		tooltip_image = null;
		
		// Make sure there are image data loaded.
		if(image_data == null)
		   return;
		
		// Make sure there is a projection created.
		if(projection == null)
		   return;
		
		// Convert the x and y position to latitude and longitude.
		float latitude = projection.getLatitude(x, y);
		float longitude = projection.getLongitude(x, y);

		// Make sure the lat/lon values are not -32768 values.
		if(latitude == -32768 || longitude == -32768)
		   return;
		
		// Convert the lat/lon values to a string representation.
		String lat_string = "";
		String lon_string = "";
		String data_value = "";
		if(y >= 0 && y < main_image_height - 1)
		{
			data_value = image_data.getPixelDescription(x, y);
			if(projection != null)
			{
				lat_string = EdgeUtils.oneDigit(projection.getLatitude(x, y));
				lon_string = EdgeUtils.oneDigit(projection.getLongitude(x, y));
			}
		}
		
		// Create an image which will represent the tooltip box.
		tooltip_image = (BufferedImage)createImage(value_box_width, value_box_height);
		Graphics2D metrics_graph = tooltip_image.createGraphics();
		metrics_graph.setStroke(thin_and_solid);
		metrics_graph.setFont(tooltip_font);

		// Draw in the tool tip box.
		metrics_graph.setColor(Color.yellow);
		metrics_graph.fillRect(0, 0, value_box_width, value_box_height);
		
		// Outline the tooltip.
		metrics_graph.setColor(Color.black);
		metrics_graph.drawRect(0, 0, value_box_width - 1, value_box_height - 1);
		
		// Draw the text.
		y = 0;
		y = y + (value_box_height / 2) - 2;
		metrics_graph.drawString(lat_string + " / " + lon_string, 2, y);
		
		// Draw the second line of text.
		y = 0;
		y = y + value_box_height - 2;
		metrics_graph.drawString(data_value, 2, y);
		
		// Cleanup the graphics objects used to create the image.
		metrics_graph.dispose();
		
    } // drawDataValue()

	//------------------------------------------------------------------------	 
	
	/**
	 * Turns on and off the display of the data value tooltip box.
	 * 
	 * @param new_state Indicates what the new state of the data value display should be.
	 */
    public void setShowDataValues(boolean new_state)
    {
		show_data_value = new_state;
		
		// Create the final image and paint the component.
		if(show_data_value == false)
		{
			buildFinalImage();
			paintComponent(getGraphics());
		}
		
    } // setShowDataValues()
    
	//------------------------------------------------------------------------	 
	
	/**
	 * Turns on and off the display of the crosshair.
	 * 
	 * @param new_state Indicates what the new state of the crosshair display should be.
	 */
    public void setShowCrosshair(boolean new_state)
    {
		show_crosshair = new_state;
		
		// Create the final image and paint the component.
		if(show_crosshair == false)
		{
			buildFinalImage();
			paintComponent(getGraphics());
		}
		
    } // setShowCrosshair()
    
	//------------------------------------------------------------------------	 
	
	/**
	 * Updates the position of the mouse and redraws the data value box and
	 * crosshair if they are turned on.
	 * 
	 * @param x X position of the cursor.
	 * @param y Y position of the cursor.
	 */
    public void updateMousePosition(int x,int y)
    {
    	// Update the mouse position information.
    	mouse_position_x = x;
    	mouse_position_y = y;
    	
    	// Redraw the data label.
		if(show_data_value == true)
			drawDataValue(x, y);
			
		// Redraw the image if the crosshair or data value are to be drawn.
		if(show_data_value || show_crosshair)
		{
			// Create the final image and paint the component.
			buildFinalImage();
			paintComponent(getGraphics());
		}
    	
    } // updateMousePosition()
    
	//------------------------------------------------------------------------	 
	
	/**
	 * This is the callback for when the user clicks on the scale bar.
	 * 
	 * @param event The ColorScalePanelEvent object representing the event.
	 */
	@Override
	public void colorScaleClickedOn(ColorScalePanelEvent event)
	{		
		turnBlinkingOn(event.getSelectedIndex(), event.getX());
		
	} // colorScaleClickedOn()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Sets up the image using the settings provided in this object's ImageInformation
	 * object.
	 * 
	 * @param new_image_information The ImageInformation object which contains information on
	 * how this image is to be displayed.
	 */
	public void setImageInfo(ImageInformation new_image_information)
	{			
		// Turn off image blinking.
		turnBlinkingOff();
		
		// Indicates what kind of image load this is (2 = no match, 1 = partial match).
		int load_type;
		if(image_info != null)
			load_type = new_image_information.compare(image_info);
		else
			load_type = 2;
			
		// Save a copy of the previous image information.
		if(image_info != null)
			previous_image_info = new ImageInformation(image_info);
		else
			previous_image_info = null;
			
		// Save a copy of the image settings.
		image_info = new ImageInformation(new_image_information);
		
		// Based on the load type, figure out what to do.
		if(load_type == 2)
		{
			// Create a wait cursor.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			// Retrieve the math function and perform the action associated with it.
			image_info.setImageSize(main_image_width, main_image_height);
			projection = null;
			createWaitImage();
			image_info.getMathFunction().getImageData(image_info, this);
		}
		
		// Image information matches, a partial load is required.
		else if(load_type == 1)
		{
			// Update the title panel.
			int num_row = image_info.getDefaultTitleNumRows();
			int num_col = image_info.getDefaultTitleNumColumns();
			String[][] titles = image_info.getDefaultTitleStrings();
			int[][] align = image_info.getDefaultTitleAlignments();
			
			// Use custom titles if they exist.
			if(image_info.useDefaultTitleStrings() == false)
			{
				num_row = image_info.getCustomTitleNumRows();
				num_col = image_info.getCustomTitleNumColumns();
				titles = image_info.getCustomTitleStrings();
				align = image_info.getCustomTitleAlignments();
			}
			
			title_panel.addTitleStrings(num_row, num_col, titles, align);
			
			// Update the color scale panel.
			scale_panel.addImageData(image_data, image_info);
			
			// Recreate the main image.
			updateImage();
		}
		
	} // setImageInfo()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * A callback for when the image reader class finishes reading and returns the
	 * retrieved data values.
	 * 
	 * @param event The ImageReaderEvent which represents the action which occurred.
	 */
	@Override
	public void imageDataRead(ImageReaderEvent event)
	{
		// Kill the wait timer and destroy its object.
		if(timer != null)
		{
			timer.stop();
			timer = null;
		}
		
		// Reset the waiting for data variable.
		waiting_for_data = false;
		
		// Process the returned object.
		Object obj = event.getObject();
		if(obj instanceof ImageData)
		{
			// Get the image data from the returned object.  Also retrieve the width and
			// height of the image.
			image_data = (ImageData)obj;
			int width = image_data.getWidth();
			int height = image_data.getHeight();
			projection = new Projection(image_info.getProjectionData(), width,
				height);
			
			// Attempt to set up the title strings.
			int num_row = image_info.getDefaultTitleNumRows();
			int num_col = image_info.getDefaultTitleNumColumns();
			String[][] titles = image_info.getDefaultTitleStrings();
			int[][] align = image_info.getDefaultTitleAlignments();
			
			// Use custom titles if they exist.
			if(image_info.useDefaultTitleStrings() == false)
			{
				num_row = image_info.getCustomTitleNumRows();
				num_col = image_info.getCustomTitleNumColumns();
				titles = image_info.getCustomTitleStrings();
				align = image_info.getCustomTitleAlignments();
			}
			
			title_panel.addTitleStrings(num_row, num_col, titles, align);
			
			// Add the object to the color scale.
			scale_panel.addImageData(image_data, image_info);
			
			// Create the image.
			updateImage();
			
			// Update the scale's display with the most recent image's colors.
			scale_panel.setColors(red, green, blue, image_info.getContour(), true);
			
			// Return the cursor to the original cursor used.
			setCursor(cursor);
			
			// Make sure the blinking data is set to null.
			blinking_data = null;
			
			// Set the previous image information to null.
			previous_image_info = null;
		}
		
		// Image data loading failed, so go back to the previous image information.
		else if(obj instanceof String)
		{
			// Alert the developer that an error has occured.
			String str = (String)obj;
			ErrorHandler.handleError(parent_window, str, "ODSImage", "imageDataRead", null, false);
			
			// Attempt to load the old image.
			if(previous_image_info != null)
			{
				// Set up the title strings.
				image_info = new ImageInformation(previous_image_info);
				previous_image_info = null;
				projection = new Projection(image_info.getProjectionData(),
					main_image_width, main_image_height);
				updateImage();
				int num_row = image_info.getDefaultTitleNumRows();
				int num_col = image_info.getDefaultTitleNumColumns();
				String[][] titles = image_info.getDefaultTitleStrings();
				int[][] align = image_info.getDefaultTitleAlignments();
			
				// Use custom titles if they exist.
				if(image_info.useDefaultTitleStrings() == false)
				{
					num_row = image_info.getCustomTitleNumRows();
					num_col = image_info.getCustomTitleNumColumns();
					titles = image_info.getCustomTitleStrings();
					align = image_info.getCustomTitleAlignments();
				}
				
				title_panel.addTitleStrings(num_row, num_col, titles, align);
				
				// Add the object to the color scale.
				scale_panel.addImageData(image_data, image_info);
			}
			
			// Set the image to null.
			else
			{
				main_image = null;
				final_image = null;
				projection = new Projection(image_info.getProjectionData(),
					main_image_width, main_image_height);
				updateCursor();
				paintComponent(getGraphics());
			}
		}
		
	} // imageDataRead()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Refreshes the image by regenerating it from the ImageData or by reloading
	 * the data.  This is called after the ImageInformation object is modified.  The
	 * settings in it are used to create the image.  To reload the data, the user can
	 * pass a value of true to the 'reload' parameter.
	 * 
	 * @param reload If set to true, the data are reloaded.  If false, the image is
	 * created from the data which have already been loaded.
	 */
	public void refreshImage(boolean reload)
	{			
		// Turn off image blinking.
		turnBlinkingOff();
		
		// Check to see if there were settings which indicate that a reload
		// should be performed.
		if(reload)
		{
			// Create a wait cursor.
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			// Retrieve the math function and perform the action associated with it.
			previous_image_info = new ImageInformation(image_info);
			image_info.setImageSize(main_image_width, main_image_height);
			projection = null;
			createWaitImage();
			image_info.getMathFunction().getImageData(image_info, this);
		}
		
		// No reload is needed, so just regenerate the image.
		else
		{
			// Update the title panel.
			int num_row = image_info.getDefaultTitleNumRows();
			int num_col = image_info.getDefaultTitleNumColumns();
			String[][] titles = image_info.getDefaultTitleStrings();
			int[][] align = image_info.getDefaultTitleAlignments();
			
			// Use custom titles if they exist.
			if(image_info.useDefaultTitleStrings() == false)
			{
				num_row = image_info.getCustomTitleNumRows();
				num_col = image_info.getCustomTitleNumColumns();
				titles = image_info.getCustomTitleStrings();
				align = image_info.getCustomTitleAlignments();
			}
			
			title_panel.addTitleStrings(num_row, num_col, titles, align);
			
			// Update the color scale panel.
			scale_panel.addImageData(image_data, image_info);
			
			// Recreate the main image.
			updateImage();
		}
		
	} // refreshImage()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Builds the final image which is displayed in the view window.  This includes
	 * the base image plus any animation which are currently visible on the image
	 * (crosshair, data values, slice, etc.).
	 */
    private void buildFinalImage()
    {
		// Create the final image.
		final_image = (BufferedImage)createImage(main_image_width, main_image_height);
		Graphics2D graph = (Graphics2D) final_image.getGraphics();
		
		// Fill with gray if there is no base image.
		if(main_image == null)
		{
			graph.setColor(Color.gray);
			graph.fillRect(0, 0, main_image_width, main_image_height);
		}
		
		// Draw the image and animation.
		else
		{
			// Draw the base image.
			graph.drawImage(main_image, 0, 0, main_image_width, main_image_height, this);
			
			// Draw in the animations.
			if(show_data_value == true)
			{
			   int x = mouse_position_x;
			   int y = mouse_position_y - value_box_height;

			   // Make sure the tooltip doesn't go over the side of the view window.
			   if(x + value_box_width > width)
				   x = x - value_box_width;
			   if(y < 0)
				   y = y + value_box_height;
				   
			   // Draw in the data value box.
			   graph.drawImage(tooltip_image, x, y, value_box_width, value_box_height, this);
			}
			
			// Draw crosshair
			if(show_crosshair == true)
				drawCrossHair(graph);
				
			// If the slice line is to be drawn, do so now.
			if(draw_slice_line == true)
			{
				// Draw a thick, solid line.
				graph.setStroke(thick_and_solid);
				graph.setXORMode(Color.white);
				
				// Draw the measurement line.
				graph.drawLine(button_pressed_x, button_pressed_y,
					most_recent_x, most_recent_y);
					
				// Set the drawing stroke back to a thin and solid line.
				graph.setStroke(thin_and_solid);
			}
			
			// If the distance measurement line is to be drawn, do so now.
			if(draw_distance_line == true)
			{
				// Get the starting and ending positions.
				int d_x1 = button_pressed_x;
				int d_y1 = button_pressed_y;
				int d_x2 = most_recent_x;
				int d_y2 = most_recent_y;
				
				// Get the distance in km.  The positions are already main image coordinates.
				float z_lat1 = projection.getLatitude(d_x1, d_y1);
				float z_lon1 = projection.getLongitude(d_x1, d_y1);
				float z_lat2 = projection.getLatitude(d_x2, d_y2);
				float z_lon2 = projection.getLongitude(d_x2, d_y2);
				float mag_before_decimal = EdgeUtils.calculateDistance(z_lat1, z_lon1,
					z_lat2, z_lon2);
				float adj = mag_before_decimal * 100;
				adj = (int)adj;
				float mag = adj / 100;
				String distance = mag + " km";
				
				// Draw the measurement line.
				graph.setStroke(thick_and_solid);
				graph.setXORMode(Color.white);
				graph.drawLine(d_x1, d_y1, d_x2, d_y2);
				
				// Draw the end points.
				graph.setPaintMode();
				graph.setColor(Color.yellow);
				graph.fillOval(d_x1 - 2, d_y1 - 2, 5, 5);
				graph.fillOval(d_x2 - 2, d_y2 - 2, 5, 5);
				
				// Draw the distance on the screen.
				graph.setStroke(thin_and_solid);
				int dtx1 = d_x2 + 5;
				int dty1 = d_y2 - 5 - tooltip_height;
				if(dty1 < 0)
					dty1 = d_y2 + 5;
				if(d_x1 > d_x2)
					dtx1 = d_x2 - (tooltip_width - 5);
				if(dtx1 < 0)
					dtx1 = d_x2 + 5;
				if(dtx1 + tooltip_width > width)
					dtx1 = d_x2 - (tooltip_width - 5);
				
				// Draw the tooltip box.
				graph.setStroke(thin_and_solid);
				graph.setColor(Color.yellow);
				graph.fillRect(dtx1, dty1, tooltip_width, tooltip_height);
				graph.setColor(Color.black);
				graph.drawRect(dtx1, dty1, tooltip_width, tooltip_height);
				dtx1 += 2;
				dty1 += tooltip_height - 2;
				graph.setFont(tooltip_font);
				graph.drawString(distance, dtx1, dty1);
			}
		}
		
		// Cleanup the graphics variable.
		graph.dispose();
		
    } // buildFinalImage()
    
	//------------------------------------------------------------------------	 
	
	/**
	 * Returns the image being displayed by this ODSImage.  The parameters control
	 * the size of the image returned.
	 * 
	 * @param width Width of the image object to creat.
	 * @param height Height of the image object to create.
	 */
    public BufferedImage makeImage(int width, int height)
    {
		// Create the return image object.
		BufferedImage the_image = (BufferedImage)createImage(width, height);
		Graphics2D graph = the_image.createGraphics();
		
		// Make sure image data exist.
		if(image_data != null)
			makeImage(graph, 0, 0, width, height);
		
		// Cleanup and return the image object.
		graph.dispose();
		return the_image;
		
    } // makeImage()
    
	//------------------------------------------------------------------------	 
	
	/**
	 * Creates an image from this object so that it can be printed on a printer.
	 * 
	 * @param graph The Graphics2D object being used to create the image.
	 * @param start_x X position of the upper left corner of the image being created.
	 * @param start_y Y position of the upper left corner of the image being created.
	 * @param width Width of the image being created.
	 * @param height Height of the image being created.
	 */
    public void makeImage(Graphics2D graph, int start_x, int start_y,
    	int width, int height)
    {
    	// Set the cursor to a wait cursor.
    	setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
		// Make sure image data exist.
		if(image_data != null)
		{
			// First build the title panel and the backgound.
			int title_height = calculateTitlePanelHeight(height);
			int scale_height = calculateScalePanelHeight(height);
			int main_height = calculateMainImageHeight(height);

			// Draw in the background.
			graph.setColor(Color.black);
			graph.fillRect(start_x, start_y, width, height);
			
			// Draw in the title panel image.
			title_panel.makeImage(graph, start_x, start_y, width, title_height);
			
			// Before creating the main image, recalculate the data being displayed.
			ImageInformation new_info = new ImageInformation(image_info);
			new_info.setImageWidth(width);
			new_info.setImageHeight(main_height);
			
			// Retrieve the new image data.
			Object obj = new_info.getMathFunction().getImageData(new_info);
			
			// If returned object is an ImageData object, calculate new colors.
			if(obj instanceof ImageData)
			{
				// Store off the old ImageData.
				ImageData temp_data = image_data;
				image_data = (ImageData)obj;
			
				// Draw in the main image.
				BufferedImage main_image = createMainImage(width, main_height);
				graph.drawImage(main_image, start_x, start_y + title_height,
					width, main_height, this);
					
				// Restore the old image data.
				image_data = temp_data;
			}
			
			// Draw in the scale image.
			scale_panel.makeImage(graph, start_x, start_y + title_height + main_height,
				width, scale_height);
		}
		
		// Draw in the background and foreground colors.
		else
		{
			graph.setColor(Color.gray);
			graph.fillRect(start_x, start_y, width, height);
		}
		
		// Reset the cursor.
		updateCursor();
			
    } // makeImage()
    
	//------------------------------------------------------------------------	 
	
	/**
	 * Creates an image from this object so that it can be used as an icon.
	 * 
	 * @param graph The Graphics2D object used to create the icon.
	 * @param start_x Starting x position of the icon image object.
	 * @param start_y Starting y position of the icon image object.
	 * @param width Width of the icon image.
	 * @param height Height of the icon image.
	 */
    public void makeIconImage(Graphics2D graph, int start_x, int start_y,
    	int width, int height)
    {
		// Make sure image data exist.
		if(image_data != null)
		{
			// Draw in the background.
			graph.setColor(Color.black);
			graph.fillRect(start_x, start_y, width, height);
			
			// Draw in the main image.
			BufferedImage i = createMainImage(width, height);
			graph.drawImage(i, start_x, start_y, width, height, this);
		}
		
		// Draw in the background and foreground colors.
		else
		{
			graph.setColor(Color.gray);
			graph.fillRect(start_x, start_y, width, height);
		}
		
		// Reset the cursor.
		updateCursor(); 
			
    } // makeIconImage()
    
	//------------------------------------------------------------------------	 
	
	/**
	 * Makes an image of this object and prints the image out on the powerpoint slide
	 * passed in as a HSLFSlide object.  The parameters of this method deal with where the
	 * image is being placed and its size.
	 * 
	 * @param shapeShow The HSLFSlideShow object which is going to be used to write the Powerpoint file (used
	 * to add the image to the presentation).
	 * @param slide The Powerpoint slide which the image is going to be placed on.
	 * @param start_x Starting x position of the image.
	 * @param start_y Starting y position of the image.
	 * @param width Width of the image.
	 * @param height Height of the image.
	 */
    public void makePowerpointImage(HSLFSlideShow shapeShow, HSLFSlide slide,
    	int start_x, int start_y, int width, int height)
    {
    	// Set the cursor to a wait cursor.
    	setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
		// Make sure image data exist.
		if(image_data != null)
		{
			// Calculate the heights of the title, scale and main image sections.
			int title_height = calculateTitlePanelHeight(height);
			int scale_height = calculateScalePanelHeight(height);
			int main_height = calculateMainImageHeight(height);

			// Create the title panel image.
			HSLFGroupShape group = new HSLFGroupShape();
			group.setAnchor(new java.awt.Rectangle(start_x, start_y, width, title_height));
			slide.addShape(group);
			Graphics2D graph = new PPGraphics2D(group);
			title_panel.makeImage(graph, start_x, start_y, width, title_height);
			graph.dispose();
			
			// Before creating the main image, recalculate the data being displayed.
			ImageInformation new_info = new ImageInformation(image_info);
			new_info.setImageWidth(width);
			new_info.setImageHeight(main_height);
			
			// Retrieve the new image data.
			Object obj = new_info.getMathFunction().getImageData(new_info);
			
			// If returned object is an ImageData object, calculate new colors.
			if(obj instanceof ImageData)
			{
				// Store off the old ImageData.
				ImageData temp_data = image_data;
				image_data = (ImageData)obj;
			
				// Create the main image from the data.
				int new_start_y = start_y + title_height;
				BufferedImage main_image = createMainImage(width, main_height);
				
				// Write out the image to a temporary image file.
				String file_name = "temp_ods_image_.png";
				File img_fil = new File(file_name);
				img_fil.deleteOnExit();
				try
				{				
					ImageIO.write(main_image, "png", img_fil);
					
					// Creates a picture object and adds it to the presentation.
					HSLFPictureData pd = shapeShow.addPicture(new File(file_name),
						PictureData.PictureType.PNG);
					HSLFPictureShape pict = new HSLFPictureShape(pd);
					pict.setAnchor(new Rectangle(start_x, new_start_y, width,
						main_height));
					slide.addShape(pict);
				
					// Remove the temporary image file.
					img_fil.delete();
				}
				catch(IOException exception)
				{
					ErrorHandler.handleError(parent_window, "The image could not be added to the slide.",
						"ODSImage", "makePowerpointImage", exception, false);
				}
					
				// Create the scale image.
				int new_scale_start = start_y + title_height + main_height;				
				scale_panel.addImageData(image_data);
				scale_panel.makePowerpointImage(shapeShow, slide, start_x, new_scale_start,
					width, scale_height);
				
				// Restore the old image data.
				image_data = temp_data;
				scale_panel.addImageData(image_data);
			}
		}
		
		// Reset the cursor.
		updateCursor(); 
			
    } // makePowerpointImage()
    
	//------------------------------------------------------------------------	 
	
	/**
	 * Recreates the image which is stored in this object as the main_image.  This can be
	 * called after the image_info object is modified or the image_data is changed.
	 */
	private void updateImage()
	{
		// Only update if image data exist.
		if(image_data != null)
		{
			// Turn off image blinking.
			turnBlinkingOff();
			
			// Set up the color ramp.
			setColorRamp();
			
			// Draw the image which makes up everything but the title and scale panels to main_image.
			main_image = createMainImage(width, main_image_height);
			
			// Create the final image and paint the component.
			buildFinalImage();
			paintComponent(getGraphics());
			
			// Update the components of the panel which need to be updated when
			// the image_info is changed.
			title_panel.updateImage();
			scale_panel.updateImage();
			
			// Let the listener know that a general change has occurred, and that
			// all ODSFrame objects which are synchronized with this frame need to be updated.
			ODSFrameEvent frame_event = new ODSFrameEvent(this);
			frame_listener.frameModified(frame_event);
		}
		
	} // updateImage()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Creates an image which represents the base image created from the ImageData values.  The
	 * parameters are the width and height of the main_image being created.
	 * 
	 * @param width Width of the image being created.
	 * @param height Height of the image being created.
	 */
	private BufferedImage createMainImage(int width, int height)
	{
		// Create a wait cursor.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// Create the image being drawn.
		BufferedImage the_image = (BufferedImage)createImage(width, height);
		Graphics2D graph = the_image.createGraphics();
		
		// Create all of the main image layers.
		drawLayer0(graph, width, height);
		drawLayer1(graph, width, height);
		drawLayer2(graph, width, height);
		drawLayer3(graph, width, height);
		drawLayer4(graph, width, height);
		
		// Cleanup the graphics variable.
		graph.dispose();
		
		// Reset the cursor.
		updateCursor();
		
		// Return the image.
		return the_image;
		
	} // createMainImage()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Draws the base of the main image.  The settings loaded from the image_info object
	 * allow the user to define where the background image is to be place and what the
	 * image represents.
	 * 
	 * @param graph The Graphics2D object to use to draw the image.
	 * @param width The width of the image being created.
	 * @param height The nominal height of the image being created.
	 */
	private void drawLayer0(Graphics2D graph, int width, int height)
	{
		// Fill in the base color of the map.
		Color bcolor = image_info.getBackgroundColor();
		if(image_info.getUseDefaultBackgroundColor() == true)
			bcolor = bytesToColor(red[254], green[254], blue[254]);
		graph.setColor(bcolor);
		graph.fillRect(0, 0, width, height);
		
		// Use a background image.
		if(image_info.getUseBackgroundImage() == true)
		{
			// Get the background image.
			String backimg = image_info.getBackgroundImage();
			ImageIcon img = new ImageIcon(backimg);
		
			// Draw in the background image.
			if(projection != null)
			{
				// Retrieve the upper left and lower right corner positions of the background image.
				float tl_lon = image_info.getBackgroundImageLeftLon();
				float br_lon = image_info.getBackgroundImageRightLon();
				float tl_lat = image_info.getBackgroundImageTopLat();
				float br_lat = image_info.getBackgroundImageBottomLat();
				Projection proj = new Projection(image_info.getProjectionData(), width, height);
				Point tl_xy = proj.getXY(tl_lat, tl_lon);
				Point br_xy = proj.getXY(br_lat, br_lon);
				int img_width = br_xy.x - tl_xy.x;
				int img_height = br_xy.y - tl_xy.y;
				graph.drawImage(img.getImage(), tl_xy.x, tl_xy.y, img_width, img_height, this);
			}
		}
		
	} // drawLayer0()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Draws the second layer of the main image.  This involves the actual data being
	 * displayed in ODS file.
	 * 
	 * @param graph The Graphics2D object to use to draw this layer of the image.
	 * @param width The width of the image being created.
	 * @param height The nominal height of the image being created.
	 */
	private void drawLayer1(Graphics2D graph, int width, int height)
	{
		// Get the image width and the height.
		int im_wid = image_data.getWidth();
		int im_hgt = image_data.getHeight();
		
		// Copy the data colors.
		byte r[] = new byte[256];
		byte g[] = new byte[256];
		byte b[] = new byte[256];
		for(int i=0; i<256; ++i)
		{
			r[i] = red[i];
			g[i] = green[i];
			b[i] = blue[i];
		}
		map_red = r[253];
		map_green = g[253];
		map_blue = b[253];
		
		// Create a new IndexColorModel. Color 254 is transparent.
		IndexColorModel color_model = new IndexColorModel(8, 256, r, g, b, 254);
		
		// Now create the image.
		byte[] im_pix = image_data.getImageArray();
		Image im = createImage(new MemoryImageSource(im_wid, im_hgt,
			color_model, im_pix, 0, im_wid));
		
		// Draw the image data.
		graph.drawImage(im, 0, 0, width, height, this);
		
	} // drawLayer1()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Draws the second layer of the main image.  This involves drawing in the
	 * coastlines.
	 * 
	 * @param graph The Graphics2D object to use to draw this layer of the image.
	 * @param width The width of the image being created.
	 * @param height The nominal height of the image being created.
	 */
	private void drawLayer2(Graphics2D graph, int width, int height)
	{
		// Draw the coastline.
		if(image_info.getDisplayCoastline() == true)
		{
			// Set the color of the coastline.
			Color line_color = bytesToColor(map_red, map_green, map_blue);
			if(image_info.getUseDefaultCoastlineColor() == false)
				line_color = image_info.getCoastlineColor();
			int thickness = image_info.getCoastlineThickness();
			boolean auto_adjust = image_info.getCoastlineAutoAdjust();
			drawMap(graph, width, height, "coastline.map", line_color, thickness);
		}
		
	} // drawLayer2()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Draws the third layer of the main image.  This involves drawing in the
	 * geopolitical information (e.g., countries, states, mountains, rivers, etc.).
	 * 
	 * @param graph The Graphics2D object to use to draw this layer of the image.
	 * @param width The width of the image being created.
	 * @param height The nominal height of the image being created.
	 */
	private void drawLayer3(Graphics2D graph, int width, int height)
	{
		// Draw the geopolitical data always (1), or only when zoomed in or using
		// projection 99 (2).
		boolean use_geo = true;
		ProjectionData proj_data = image_info.getProjectionData();
		if(proj_data.getProjection() == ProjectionData.PARTIAL_EARTH ||
			proj_data.getZoomFactor() > 1.0f)
			use_geo = false;
		if(image_info.getDisplayGeopolitical() == 1 ||
			(image_info.getDisplayGeopolitical() == 2 &&
				use_geo == false))
		{
			Color poli_color = bytesToColor(map_red, map_green, map_blue);
			if(image_info.getUseDefaultPoliticalColor() == false)
				poli_color = image_info.getPoliticalColor();
			int thickness = image_info.getPoliticalThickness();
			boolean auto_adjust = image_info.getPoliticalAutoAdjust();
			drawMap(graph, width, height, "political.map", poli_color, thickness);
		}
		
	} // drawLayer3()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Draws the fourth layer of the main image.  This involves drawing in the
	 * gridlines.
	 * 
	 * @param graph The Graphics2D object to use to draw this layer of the image.
	 * @param width The width of the image being created.
	 * @param height The nominal height of the image being created.
	 */
	private void drawLayer4(Graphics2D graph, int width, int height)
	{
		// Plot gridlines on the image.
		if(image_info.getDisplayGridlines() == true)
		{
			// Get the information concerning the gridlines.
			Color grid_color = image_info.getGridlineColor();
			int thickness = image_info.getGridlineThickness();
			int style = image_info.getGridlineStyle();
			if(image_info.getUseDefaultGridlineColor() == true)
				grid_color = bytesToColor(red[255], green[255], blue[255]);
			float lon_dist = image_info.getLongitudeSpacing();
			float lat_dist = image_info.getLatitudeSpacing();

			// Retrieve the projection information for the gridlines.
			// Get the ProjectionData object which stores all the information on
			// the map projection used to create these images.
			ProjectionData proj_data = image_info.getProjectionData();

			// Retrieve a Projection object which will be used to convert the lat/lon
			// location to an x/y location.
			Projection proj = new Projection(proj_data, width, height);

			// Set up the gridlines stroke.
			BasicStroke line_stroke;
			line_stroke = new BasicStroke(thickness, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND);
			
			// Retrieve the line style and get the appropriate line styles.
			//
			// Draw a dash line.
			if(style == 1)
			{
				float dash[] = {5.0f, 5.0f};
				BasicStroke dashed = new BasicStroke(thickness, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_ROUND, 5.0f, dash, 0.0f);
				line_stroke = dashed;
			}

			// Draw a dotted line.
			else if(style == 2)
			{
				float dot[] = {10.0f, 10.0f};
				BasicStroke dotted = new BasicStroke(thickness, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_ROUND, 5.0f, dot, 0.0f);
				line_stroke = dotted;
			}
			
			// Store the current stroke so that it can be restored after the
			// gridlines are drawn.
			Stroke ostr = graph.getStroke();

			// Set up the color and stroke of the gridlines.
			graph.setColor(grid_color);
			graph.setStroke(line_stroke);

			// Draw each of the visible parallels of latitude by drawing a
			// line between points on either side of the current parallel
			// of every 0.5 degrees longitude.  This builds a continuous
			// parallel of latitude across the visible earth in the viewing
			// window.
			float parallel_angle = 0.0f;
			while(parallel_angle >= -90.0f)
			{
				for(float cur_lon = -180.0f; cur_lon <= 180.0f;
					cur_lon = cur_lon + 0.5f)
				{
					// Get the starting x and y values.
					Point tmp_pnt = proj.getXY(parallel_angle, cur_lon);
					int x1 = tmp_pnt.x;
					int y1 = tmp_pnt.y;

					// Get the ending x and y values.
					tmp_pnt = proj.getXY(parallel_angle, cur_lon + 0.5f);
					int x2 = tmp_pnt.x;
					int y2 = tmp_pnt.y;

					// Draw the line on the graphics panel, but only if the
					// line does not pass "through the back of the world."
					if(x1 != -32768 && y1 != -32768 && x2 != -32768 &&
						y2 != -32768)
					{
						graph.drawLine(x1,y1,x2,y2);	
					}	
				}

				parallel_angle = parallel_angle - lat_dist;
			}
		
			// Do the same thing as above except this time draw the
			// northern parallels.
			parallel_angle = 0.0f;
			while(parallel_angle <= 90.0f)
			{
				for(float cur_lon = -180.0f; cur_lon <= 180.0f;
					cur_lon = cur_lon + 0.5f)
				{
					// Get the starting x and y values.
					Point tmp_pnt = proj.getXY(parallel_angle, cur_lon);
					int x1 = tmp_pnt.x;
					int y1 = tmp_pnt.y;

					// Get the ending x and y values.
					tmp_pnt = proj.getXY(parallel_angle, cur_lon + 0.5f);
					int x2 = tmp_pnt.x;
					int y2 = tmp_pnt.y;

					// Draw the line on the graphics panel, but only if the
					// line does not pass "through the back of the world."
					if(x1 != -32768 && y1 != -32768 && x2 != -32768 &&
						y2 != -32768)
					{
						graph.drawLine(x1,y1,x2,y2);	
					}	
				}

				parallel_angle = parallel_angle + lat_dist;
			}

			// Draw each of the visible meridians of longitude by drawing a
			// line between points on either side of the current meridian
			// of every 0.5 degrees latitude.  This builds a continuous
			// meridian of longitude across the visible earth in the viewing
			// window.
			float meridian_angle = 0.0f;
			while(meridian_angle <= 180.0f)
			{
				for(float cur_lat = 90.0f; cur_lat >= -90.0f;
					cur_lat = cur_lat - 0.5f)
				{
					// Get the starting x and y values.
					Point tmp_pnt = proj.getXY(cur_lat, meridian_angle);
					int x1 = tmp_pnt.x;
					int y1 = tmp_pnt.y;

					// Get the ending x and y values.
					tmp_pnt = proj.getXY(cur_lat + 0.5f, meridian_angle);
					int x2 = tmp_pnt.x;
					int y2 = tmp_pnt.y;

					// Draw the line on the graphics panel, but only if the
					// line does not pass "through the back of the world."
					if(x1 != -32768 && y1 != -32768 && x2 != -32768 &&
						y2 != -32768)
					{
						graph.drawLine(x1,y1,x2,y2);	
					}	
				}

				meridian_angle = meridian_angle + lon_dist;
			}

			// Do the same thing as above except this time draw the
			// West meridians.
			meridian_angle = 0.0f;
			while(meridian_angle >= -180.0f)
			{
				for(float cur_lat = 90.0f; cur_lat >= -90.0f;
					cur_lat = cur_lat - 0.5f)
				{
					// Get the starting x and y values.
					Point tmp_pnt = proj.getXY(cur_lat, meridian_angle);
					int x1 = tmp_pnt.x;
					int y1 = tmp_pnt.y;

					// Get the ending x and y values.
					tmp_pnt = proj.getXY(cur_lat + 0.5f, meridian_angle);
					int x2 = tmp_pnt.x;
					int y2 = tmp_pnt.y;

					// Draw the line on the graphics panel, but only if the
					// line does not pass "through the back of the world."
					if(x1 != -32768 && y1 != -32768 && x2 != -32768 &&
						y2 != -32768)
					{
						graph.drawLine(x1,y1,x2,y2);	
					}	
				}

				meridian_angle = meridian_angle - lon_dist;
			}

			// Now restore the gridlines stroke.
			graph.setStroke(ostr);
			
			// If gridline numbers are to be displayed, display them.
			if(image_info.getShowNumbers() == true)
			{
				// Calculate the location and amount of the Lat and Lon labels
				// to be placed on the map.				
				Vector info = proj.getGridlineNumbers(width, height,
					lat_dist, lon_dist);
					
				// If there is no information to display in the map,
				// do nothing.
				if( info == null )
					return;
				
				// Create the font used for the labels.
				Font lbl_font = new Font("SansSerif", Font.PLAIN, 12);
				graph.setFont(lbl_font);
				FontMetrics metrics = graph.getFontMetrics();
				
				// Retrieve the vectors and other information.
				Vector labels = (Vector)info.elementAt(0);
				Vector locations = (Vector)info.elementAt(1);
				Vector orientations = (Vector)info.elementAt(2);
				
				// Create an array of rectangles.  Each rectangle will store the region where a
				// label has already been drawn.
				Rectangle[] rect_array = new Rectangle[labels.size()];
				int rect_index = -1;
				
				// Show all the labels to be drawn.
				for(int n=0;n<labels.size();++n)
				{
					// Get the label string, location and orientation.
					String lab = (String)labels.elementAt(n);
					Point loc = (Point)locations.elementAt(n);
					String orien = (String)orientations.elementAt(n);
					
					// Calculate the width and height of the label.
					int label_width = metrics.stringWidth(lab) + 4;
					int label_height = metrics.getAscent() + 2;
					
					// Based on the location and orientation, figure
					// out an acceptable position for closest edge of the label.
					int x = loc.x;
					int y = loc.y;
					
					// Label to be drawn in upper right corner.
					int new_x, new_y;
					if(x >= width - label_width && x <= width &&
						y <= label_height && y >= 0)
					{
						new_x = -100;
						new_y = -100;
					}
					
					// Get the proper x-value.
					else
					{
						// Label too close to the right edge.
						if(x >= width - label_width && x <= width)
							new_x = x - label_width;
							
						// Label too close to the left edge.
						else if(x >= 0 && x <= label_width)
							new_x = x;
							
						// Label is middle enough to be centered.
						else
							new_x = x - (label_width / 2);
							
						// Get the proper y-value.
						if(y <= label_height && y >= 0)
							new_y = y + label_height;
						else if(y <= height && y >= height - label_height)
							new_y = y;
						else
							new_y = y + (label_height / 2);
					}
					
					// If the label is not going to be positioned off of the image,
					// go ahead and draw it.
					if(new_x >= 0 && new_x + label_width <= width &&
						new_y - label_height >= 0 && new_y <= height)
					{
						// Check to see if a label has already been
						// drawn where this label would reside.
						Rectangle test_rect = new Rectangle(new_x, new_y - label_height, label_width,
							label_height);
						boolean intersects = false;
						for(int j=0;j<=rect_index;++j)
						{
							if(test_rect.intersects(rect_array[j]))
								intersects = true;
						}
						
						// Label does NOT intersect with a previous label.
						if(intersects == false)
						{
							// Top of the label background.
							int label_y = new_y - label_height;
							
							// Draw in the white background.
							graph.setColor(Color.white);
							graph.fillRect(new_x, label_y, label_width,
								label_height);
								
							// Determine the proper color for the label.
							if(orien.equals("lon"))
								graph.setColor(Color.black);
							else
								graph.setColor(Color.blue);
							
							// Draw the label text and outline
							// the label's background.
							graph.drawRect(new_x, label_y, label_width,
								label_height);
							graph.drawString(lab, new_x + 2, 
								label_y + metrics.getAscent());
								
							// Add the rectangle to the rect_array.
							++rect_index;
							rect_array[rect_index] = test_rect;
						} // if(intersects == false)
					} // if(new_x >= 0 && ...)
				} // for(int n=0;n<labels.size();++n)
			} // if(image_info.getShowNumbers() == true)
		} // Layer 4
		
	} // drawLayer4()
	
	//------------------------------------------------------------------------	 
	
	 /**
	  * Draws a map over a edge_is image.  The first parameter is the
	  * Graphics2D object used to draw the map, the second parameter is
	  * the width of the data array in pixels, the third parameter is the height
	  * of the data array in pixels, the fourth parameter is the filename
	  * of the map file to use to create the map, the fifth parameter is the
	  * color of the line to be drawn on the image, and the sixth parameter
	  * is theline thickness.
	  * 
	  * @param graph The Graphics2D object used to draw the map.
	  * @param width The width of the image in pixels.
	  * @param height The height of the image in pixels.
	  * @param map_name The resource name of the map file used
	  * to create the map.
	  * @param line_color The color to use to draw the map.
	  * @param thickness Thickness of the line to draw.
	  */
	 private void drawMap(Graphics2D graph, int width, int height,
		String map_name, Color line_color,int thickness)
	 {
		 // Get the current color which will be used to draw the map.
		 Color tmp_color = graph.getColor();
		 graph.setColor(line_color);
		 
		 // Create a new stroke using the specified thickness.
		 BasicStroke BS = new BasicStroke(thickness, BasicStroke.CAP_BUTT,
			 BasicStroke.JOIN_ROUND);
			 
		 // Hang on to the current stroke and set the new stroke as this
		 // graphics objects current stroke.
		 Stroke original_stroke = graph.getStroke();
		 graph.setStroke(BS);
		 
		 try
		 {				
			  // Read in the number of values to be read in from the
			  // map file.			  
		      InputStream is = this.getClass().getResourceAsStream( map_name );
		      BufferedInputStream bis = new BufferedInputStream(is,65536);
		      DataInputStream data_input = new DataInputStream(bis);			  
			  int num_values = data_input.readInt();
			  
			  // The values are stored as lon/lat pairs; -999.99 marks a break
			  // in the line.
			  num_values = num_values / 2;
				
			  // Begin to read in the values and draw the map as it is being
			  // loaded.
			  float lon, lat;
			  
			  // Generate a projection object which will be used to map the
			  // lat and lon values to the correct screen x and y values.
			  // Get the ProjectionData object which stores all the information on
			  // the map projection used to create these images.
			  ProjectionData proj_data = image_info.getProjectionData();

			  // Retrieve a Projection object which will be used to convert the lat/lon
			  // location to an x/y location.
			  Projection proj = new Projection(proj_data, width, height);
			  
			  // Save the x and y for the last point read in to listen
			  // for breaks in the line that is being read from the map file.
			  int last_x = -32768, last_y = -32768, last_lat_break_x = -32768,
				  last_lat_break_y = -32768;
			  
			  // Loop over the total number of values read from the map file.
			  for(int i=0;i<num_values;++i)
			  {
				   // Read the next pair of lat/lon values.
				   lon = data_input.readFloat();
				   lat = data_input.readFloat();
				   
				   // Mold the lat/lon values to fit the projection
				   // if need be.
				   if(lon == -999.99f)
				      lon = -32768;
				   if(lat == -999.99f)
				      lat = -32768;
				   
				   // Convert the lat/lon to an x/y.
				   Point tmp = proj.getXY(lat, lon);
				   int x = tmp.x;
				   int y = tmp.y;
				   
				   // Draw the line.
				   if(last_x != -32768 && y != -32768 &&
				  	  Math.abs(last_x - x) < (width / 3) &&
					  !(last_x == x && last_y == y))
				   {   		   				   		
					   // Draw the line.
					   graph.drawLine(last_x,last_y,x,y);
				   }
				   
				   // Since this point connects to the last point,
				   // reset the last break point.
				   last_x = x;
				   last_y = y;	   
			  }
			  
			  // Close the map file.
		      data_input.close();
			  
		 }
		 
		 // Handle any errors that may have occurred reading in the
		 // map file.
		 catch(Exception E)
		 {			
			// Let the user know an error has occured.
			String msg = "An error occurred while try to drawy the map on " + 
				"the image.\nThe name of the map file is:  " + map_name + "\n\n" +
				"Location of error: ODSImage.drawMap()\n";
			ErrorHandler.handleError(parent_window, msg, "ODSImage", "drawMap", E, false);
			E.printStackTrace();
		 }
		 
		 // Reset the color and stroke used for the image.
		 graph.setColor(tmp_color);
		 graph.setStroke(original_stroke);
			 
	  } // drawMap()
	 
	//------------------------------------------------------------------------	 
	
	/**
	 * Calculates the adjusted title panel height based on the height parameter.
	 * 
	 * @param nominal_height The assumed nominal height of the title panel image.
	 */
	private int calculateTitlePanelHeight(int nominal_height)
	{
		return (int)(nominal_height * 0.05f) * 2;
		
	} // calculateTitlePanelHeight()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Calculates the adjusted scale panel height based on the height parameter.
	 * 
	 * @param nominal_height The assumed nominal height of the scale panel image.
	 */
	private int calculateScalePanelHeight(int nominal_height)
	{
		return (int)(nominal_height * 0.1f);
		
	} // calculateScalePanelHeight()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Calculates the adjusted main image height based on the height parameter.
	 * 
	 * @param nominal_height The assumed nominal height of the main image.
	 */
	public int calculateMainImageHeight(int nominal_height)
	{
		return nominal_height - (calculateTitlePanelHeight(nominal_height) +
			calculateScalePanelHeight(nominal_height));
		
	} // calculateMainImageHeight()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Uses the image information and the color ramp information to set up the color ramp.
	 * The special data values are colored, the background, masked data, and contours are
	 * set up as well.
	 */
	private void setColorRamp()
	{
		// Make sure image data exist.
		if(image_data == null)
			return;
		
		// Color ramp arrays.
		if(using_custom_ramp == true)
		{
			for(int i=0; i<256; ++i)
			{
				red[i] = custom_red[i];
				green[i] = custom_green[i];
				blue[i] = custom_blue[i];
			}
		}
		
		// Use either a default color ramp or one of the custom color ramps.
		else
		{
			// Retrieve the color ramp for the image.
			ColorRamp ramp = image_data.getColorRamp();
			
			// Retrieve the color ramp which is to be used.
			int color_index = image_info.getColorRampIndex();
			ColorRamp tmp_ramp = null;
			switch(color_index)
			{
				// Default color ramp.
				case 0:

					tmp_ramp = image_data.getDefaultColorRamp();
					break;

				// Color ramp 1 (Ramp index 0)
				case 1:

					tmp_ramp = globals.getColorRamp(0);
					break;

				// Color ramp 2 (Ramp index 2)
				case 2:

					tmp_ramp = globals.getColorRamp(2);
					break;

				// Color ramp 3 (Ramp index 1)
				case 3: 

					tmp_ramp = globals.getColorRamp(1);
					break;

				// Color ramp 4 (Ramp index 9)
				case 4: 

					tmp_ramp = globals.getColorRamp(9);
					break;

				// Color ramp 5 (Ramp index 3)
				case 5: 

					tmp_ramp = globals.getColorRamp(3);
					break;

				// Color ramp 6 (Ramp index 7)
				case 6:

					tmp_ramp = globals.getColorRamp(7);
					break;

				// Color ramp 7 (Ramp index 8)
				case 7: 

					tmp_ramp = globals.getColorRamp(8);
					break;

				// Custom ramps
				default:

					int ramp_index = 10 + (color_index - 8);
					tmp_ramp = globals.getColorRamp(ramp_index);
					break;
			}
			
			// Store the red, green, and blue values to the arrays used to draw the image.
			for(int i=0; i<256; ++i)
			{
				red[i] = (byte)tmp_ramp.getRed(i);
				green[i] = (byte)tmp_ramp.getGreen(i);
				blue[i] = (byte)tmp_ramp.getBlue(i);
			}
		}
		
		// Set the data mask color.
		Color dmc = image_info.getDataMaskColor();
		red[252] = (byte)dmc.getRed();
		green[252] = (byte)dmc.getGreen();
		blue[252] = (byte)dmc.getBlue();
		
		// Create the colors for the special parameters.
		String[] special_params = image_data.getSpecialDescriptions();
		for(int i=0; i<10; ++i)
		{
			// The special parameter's color is to be set to the background's
			// color.
			if(special_params[i].equals("*ignore*"))
			{
				red[240 + i] = red[254];
				green[240 + i] = green[254];
				blue[240 + i] = blue[254];
			}
		}		
		
		// Contour the image.
		red = contourColor(red);
		green = contourColor(green);
		blue = contourColor(blue);
		
		// Set up the color scale.
		background_color = bytesToColor(red[254], green[254], blue[254]);
		foreground_color = bytesToColor(red[255], green[255], blue[255]);
		scale_panel.setColors(red, green, blue, image_info.getContour(), true);
		scale_panel.setCustomRamp(using_custom_ramp);
		
	} // setColorRamp()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Set up contouring for the input color array so that a discrete number of colors are
	 * used to display the data values.
	 * 
	 * @param incolors The original set of colors.
	 * @return The set of colors to use to display the contoured image.
	 */
	private byte[] contourColor(byte[] incolors)
	{
		// Create an array to hold the return colors.
		int i;
		byte outcolors[] = incolors;

		// Get the number of color levels to be used.
		int cont = image_info.getContour();

		// Check to see if this image is even to be contoured, if it isn't
		// simply return the incoming array.
		if(cont >= 240)
			return incolors;

		// Create an array for the colors.
		int colors[] = new int[256];
		for( i=0; i<256; ++i)
		{
			if(incolors[i] >= 0)
				colors[i] = (int)incolors[i];
			else
				colors[i] = 256 + incolors[i];
		}
		// Create a temporary array which will store a reference color (a color
		// from the incolors array which represents a section of the total
		// range of colors to be used when contouring).
		byte tmp_cols[] = new byte[cont];
		// Determine how many colors are being contoured.
		float col_inc = 240.0f / (cont - 1);
		float start_col = -col_inc;
		for(i=0; i<cont; ++i)
		{
			start_col = start_col + col_inc;
			int current_color = (int)start_col;

			// Keep the location within the data colors (last index 239).
			current_color = Math.min( current_color, 239);

			// Store the first color being used.
			tmp_cols[i] = (byte)colors[current_color];
		}

		// Now that the contoured colors have been retrieved from the
		// incolors array, go back and set up the section of outcolors which
		// represents the part of the incolors array which contain DATA
		// colors.
		float level_range = 240.0f / cont;
		
		// Create the output color array.
		outcolors = new byte[256];

		// Loop over the data section of outcolors (indices 0 to 239) and
		// assign each index the color of its contour level.
		for(i=0; i<240; ++i)
		{
			int current_level = (int)(i / level_range);
			outcolors[i] = tmp_cols[current_level];
		}

		// Loop over the rest of the available colors and set them back
		// to the original color values.
		for(i=240; i<256; ++i)
		{
			outcolors[i] = (byte)colors[i];
		}

		return outcolors;

	} // contourColor()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Allows the user to change the color ramp used in the image.
	 */
	public void modifyColorRamp()
	{
		// Turn off image blinking.
		turnBlinkingOff();
		
		// Store the current colors in case the user cancels.
		byte saved_red[] = new byte[256];
		byte saved_green[] = new byte[256];
		byte saved_blue[] = new byte[256];
		for(int i=0; i<256; ++i)
		{
			saved_red[i] = red[i];
			saved_green[i] = green[i];
			saved_blue[i] = blue[i];
		}
		boolean saved_using_custom_ramp = using_custom_ramp;
		byte saved_custom[][] = {custom_red, custom_green, custom_blue};
		
		// Create the dialog used to modify the color ramp for the image.
		ColorRampDialog cr_dialog = new ColorRampDialog(parent_window,
			this, red, green, blue, custom_ramp_description);
		
		// If the user hit the 'OK' button, associate all of the new custom color ramp
		// information with this image object.
		if(cr_dialog.okButtonPressed() == true)
		{
			custom_red = cr_dialog.getRed();
			custom_green = cr_dialog.getGreen();
			custom_blue = cr_dialog.getBlue();
			custom_ramp_description = cr_dialog.getRampDescription();
			using_custom_ramp = true;
			image_info.setColorRampSource(ImageInformation.CUSTOM_RAMP);
		}
		
		// User hit the 'CANCEL' button, so restore the current color ramp.
		else
		{
			for(int i=0; i<256; ++i)
			{
				red[i] = saved_red[i];
				green[i] = saved_green[i];
				blue[i] = saved_blue[i];
			}
			using_custom_ramp = saved_using_custom_ramp;
			// Update Image may have replaced the custom ramp, which updateImage() draws from.
			custom_red = saved_custom[0];
			custom_green = saved_custom[1];
			custom_blue = saved_custom[2];
		}
		
		// Redraw the image and its associated panels when finished
		// with the dialog (if the user hit 'CANCEL', the current
		// colors will be redrawn).
		updateImage();
		
		// Update the listener object(s).
		ODSFrameEvent frame_event = new ODSFrameEvent(this);
		frame_listener.frameModified(frame_event);
		
	} // modifyColorRamp()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Allows the user to save the current color ramp to a file.
	 */
	public void saveColorRamp()
	{
		// Create a file chooser which will allow the user to select
		// a filename for the new color ramp file.
		JFileChooser f_chooser = new JFileChooser();
		f_chooser.setDialogTitle("Save Color Ramp");
		f_chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		String cur_dir = globals.getDefaultDirectory() + "/color_scales";
		f_chooser.setCurrentDirectory(new File(cur_dir));
		
		// Set up the desired size and display the chooser.
		Dimension d = new Dimension(700, 400);
		f_chooser.setMinimumSize(d);
		f_chooser.setPreferredSize(d);
		f_chooser.setMultiSelectionEnabled(false);
		if(f_chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
		{	
			// Get the filename of the color ramp being written.
			File fil = f_chooser.getSelectedFile();
			String filename = fil.getName();
			
			// Get the current directory.
			File fdir = f_chooser.getCurrentDirectory();
			String dirname = fdir.getPath();
			dirname = dirname.replace('\\', '/');
			if(dirname.endsWith("/") == false)
				dirname = dirname + "/";
				
			// Create the file name of the new color ramp file.
			String cr_file_name = dirname + filename;
			
			// Create the ColorRamp object.
			ImageIcon ramp_img = createScaleImage();
			ColorRamp the_ramp = new ColorRamp(red, green, blue,
				custom_ramp_description, ramp_img);
			
		    // Write out the color ramp file.
			try
			{
				// Open the color ramp output stream.
				FileOutputStream stream = new FileOutputStream(cr_file_name);
				ObjectOutputStream out = new ObjectOutputStream(stream);
				
				// Write out the color ramp object.
				out.writeObject(the_ramp);
				out.flush();
				out.close();
			}
			catch(Exception E)
			{
				// Create an error message and display it to the user.
				String msg = "A problem occurred while saving the color ramp. As a result\n" +
					"the color ramp could not be saved. The ramp file is:\n\n" +
					cr_file_name + "\n\n";
				ErrorHandler.handleError(parent_window, msg, "ODSImage", "saveColorRamp", E, false);
				E.printStackTrace();
			}
		}
		
	} // saveColorRamp()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Uses the colors of the current color ramp to create
	 * a graphical representation of the color ramp.
	 * 
	 * @return An ImageIcon image of a color ramp scale.
	 */
	private ImageIcon createScaleImage()
	{
		// Initialize variables and settings for the image.
		int ww = 225, hh = 8;
		Image bii = createImage(ww, hh);
		Graphics graph = bii.getGraphics();
		
		// Loop over each x of the image and draw the
		// the colors of the ramp.
		for(int i=0; i<=ww; ++i)
		{
			// Determine the appropriate color index.
			float tmp_v = (float)i / (float)ww * 240;
			int c_index = (int)tmp_v;
			c_index = Math.min(c_index, 239);
			
			// Determine the color at the current location.
			Color cclol = bytesToColor(red[c_index], green[c_index],
				blue[c_index]);
			
			// Draw the color at the current location.
			graph.setColor(cclol);
			graph.drawLine(i, 0, i, hh);
		}
		
		// Outline the image.
		graph.setColor(Color.black);
		graph.drawRect(0, 0, ww, hh);
		
		// Cleanup and return the image.
		graph.dispose();
		ImageIcon ii = new ImageIcon(bii);
		return ii;		
	} // createScaleImage()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Sets the image so that it uses the base edge_is color ramp.
	 * All custom ramps are turned off.
	 */
	public void useDefaultRamp()
	{
		// Turn off image blinking.
		turnBlinkingOff();
		
		using_custom_ramp = false;
		updateImage();
		
	} // useDefaultRamp()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * A callback from the ColorRampDialog to let this ODSImage object know
	 * that the color ramp being used has changed.
	 * 
	 * @param event The event generated by the ColorRampDialog.
	 */
	@Override
	public void colorRampChanged(ColorRampDialogEvent event)
	{
		// Set the custom colors to the color information passed back with the event.
		custom_red = event.getRed();
		custom_green = event.getGreen();
		custom_blue = event.getBlue();
		using_custom_ramp = true;
		
	    // Redraw the image to the screen.
		updateImage();
		
	} // colorRampChanged()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Draws the wait indicator into the main image while image data are being
	 * created.  On the first call the timer and the ticker shapes are set up.
	 */
	private void createWaitImage()
	{	  
		// Create the main image buffer if necessary.
		if(main_image == null)
			main_image = (BufferedImage)createImage(width, main_image_height);
		Graphics2D graph = (Graphics2D)main_image.getGraphics();
		
		// Create the timer which will be used to animate the wait indicator.
		if(timer == null)
		{
			timer = new Timer(1000, this);
			timer.start();
			
			// Remove existing title strings from the title panel and the scale panel.
			title_panel.removeTitleStrings();
			scale_panel.addImageData(null, null);
		
			// Create the pieces of the ticker.
			ticker = new Area[14];

			// Set some initial variables.
			int height = (int)(main_image_height * 0.75);
			int spot = main_image_height - height + (height / 2);

			// Set up a point at the center around which we are going to
			// rotate the geometric objects (rectangles) used to create the
			// ticker.
			Point2D.Double center = new Point2D.Double(this.getWidth() / 2.0, spot);
			double tick_angle = Math.PI / 7;

			// Calculate some sizes.
			int s = (int)(height * 0.01);
			int s05 = s * 2;
			int s10 = s * 4;
			int s100 = s * 10;

			// Create the ticker.
			for(double theta=0; theta<14; theta = theta + 1.0)
			{
				// Create a rectangle to represent the heart of the ticker.
				Rectangle2D.Double rect = new Rectangle2D.Double(s05, 0.0, s100, s10);

				// Create two circles to represent the ends of the ticker.
				Ellipse2D.Double e1 = new Ellipse2D.Double(0.0, 0.0, s10, s10);
				Ellipse2D.Double e2 = new Ellipse2D.Double(s100, 0.0, s10, s10);

				// Create the individual pieces for later translation/rotation.
				Area a = new Area(rect);
				Area a2 = new Area(e1);
				Area a3 = new Area(e2);

				// Join all of the shapes of the tick together to form a single
				// object.
				a.add(a2);
				a.add(a3);

				// Create the translation and rotation transforms.
				AffineTransform atran = AffineTransform.getTranslateInstance(center.getX(),
					center.getY()); 

				AffineTransform atran2 = AffineTransform.getTranslateInstance(45.0, -6.0);

				AffineTransform atran3 = AffineTransform.getRotateInstance(-theta * tick_angle,
					center.getX(), center.getY());

				// Combine the two translations into one transform.
				AffineTransform total_t = new AffineTransform();
				total_t.concatenate(atran);
				total_t.concatenate(atran2);

				// Move the tick.
				a.transform(total_t);

				// Rotate the tick.
				a.transform(atran3);

				// Save the newly created ticker.
				ticker[(int)theta] = a;
			}
			
			// Set the color of the waiting message.
			graph.setColor(Color.black);
			graph.fillRect(0, 0, width, main_image_height);
			graph.setColor(new Color(200, 200, 200));
			FontMetrics metrics = graph.getFontMetrics();
			int str_height = metrics.getAscent();
			String str_wait = "Creating Image...";
			int str_width = metrics.stringWidth(str_wait);
			graph.drawString(str_wait, (width / 2) - (str_width / 2),
				(main_image_height / 8) + (str_height / 2));
		
			// Turn the boolean on to indicate that we're waiting for data.
			waiting_for_data = true;
		}
		
		// Draw the new ticker image.
		Color[] colors = {new Color(255, 255, 255), new Color(240, 240, 240),
			new Color(225, 225, 225), new Color(210, 210, 210),
			new Color(195, 195, 195), new Color(180, 180, 180),
			new Color(165, 165, 165), new Color(150, 150, 150),
			new Color(135, 135, 135), new Color(120, 120, 120),
			new Color(105, 105, 105), new Color(90, 90, 90),
			new Color(75, 75, 75), new Color(60, 60, 60)};
		int color_index = timer_count - 1;
		for(int i=0; i<ticker.length; ++i)
		{
			// Retrieve the next color.
			++color_index;
			if(color_index > 13)
				color_index = 0;
			graph.setColor(colors[color_index]);
			graph.fill(ticker[i]);
		}
		
		// Cleanup the graphics variable.
		graph.dispose();
		
		// Repaint.
		buildFinalImage();
		paintComponent(getGraphics());
		
	} // createWaitImage()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Indicates whether or not the image is currently blinking.
	 */
	public boolean imageIsBlinking()
	{
		boolean ret = false;
		if(image_blinker != null)
			ret = true;
		return ret;
		
	} // imageIsBlinking()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Moves the blinking position of the blinking color either forward or backwards.
	 * If forward is true, the position is moved to a larger value, if forward is
	 * false, the position is moved to a smaller value.
	 * 
	 * @param forward Tells this color scale if the position is to be moved forward or
	 * backward.
	 */
	public void moveBlinkingPosition(boolean forward)
	{
		// Make sure the image blinker exists.
		if(image_blinker != null)
			scale_panel.moveBlinkingPosition(forward);
		
	} // moveBlinkingPosition()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Makes the image start blinking.
	 * 
	 * @param blink_data The BlinkingData object which contains data on just how the user wishes
	 * the image to blink.
	 */
	public void turnBlinkingOn(BlinkingData blink_data)
	{
		// Turn off blinking if it is already on.
		turnBlinkingOff();
		
		// Create two images to control the actual blinking.  First create the normal image.
		BufferedImage normal_image = (BufferedImage)createImage(width, height);
		Graphics2D graph = normal_image.createGraphics();
		
		// Draw in the title panel portion of the screen.
		int title_panel_height = calculateTitlePanelHeight(height);
		int scale_panel_height = calculateScalePanelHeight(height);
		int main_image_height = calculateMainImageHeight(height);
		BufferedImage tmp_image = title_panel.makeImage(width, title_panel_height);
		graph.drawImage(tmp_image, 0, 0, width, title_panel_height, this);

		// Draw the data image data.
		graph.drawImage(main_image, 0, title_panel_height, width, main_image_height, this);
		
		// Draw the color scale.
		tmp_image = scale_panel.makeImage(width, scale_panel_height);
		graph.drawImage(tmp_image, 0, title_panel_height + main_image_height,
			width, scale_panel_height, this);
			
		// Cleanup the graphics objects associated with the normal image.
		graph.dispose();
		
		// Save the main image so it can be restored when blinking stops.
		temp_main_image = main_image;
		
		// Save the blinking data.
		blinking_data = blink_data;
		
		// Store off the current colors being used to display the image because this method
		// is going to alter the color of the current color ramp.
		byte temp_red[] = new byte[256];
		byte temp_green[] = new byte[256];
		byte temp_blue[] = new byte[256];
		for(int i=0; i<256; ++i)
		{
			temp_red[i] = red[i];
			temp_green[i] = green[i];
			temp_blue[i] = blue[i];
		}
		
		// If this is a continuous image, then only the sections of the ramp within the specified
		// should have black set for their color.  Colors outside of the recangle from the scale
		// are to remain untouched.
		if(image_data.getTypeOfData() == 0)
		{
			// First retrive some information about the image.
			int num_special_vals = blinking_data.getNumberOfSpecialValues();
			float ramp_width = 240.0f;
			float data_width =  image_data.getMinimumValue();
			float ramp_region_default = image_data.getMaximumValue();
			float selected_min = blinking_data.getSelectedMinimum();
			float selected_max = blinking_data.getSelectedMaximum();
			
			// Calculate where along the data range the selected min and max lie.
			int st_location = (int)((selected_min - data_width) / (ramp_region_default - data_width) * ramp_width);
			int ed_location = (int)((selected_max - data_width) / (ramp_region_default - data_width) * ramp_width);
			
			// If the blink type is set for INCLUDE...
			if(blinking_data.getBlinkType() == 0)
			{
				// Loop over the region they want to have blink and set the color of the
				// red, green, and blue arrays to black.
				for(int i=Math.max(st_location, 0); i<=Math.min(ed_location, 239); ++i)
					red[i] = green[i] = blue[i] = (byte)0;
				
				// Set the special colors to black if those colors are selected.
				boolean blinking_special[] = blinking_data.getSpecialBlinking();
				for(int i=0; i<num_special_vals; ++i)
				{
					if(blinking_special[i] == true)
						red[240 + i] = green[240 + i] = blue[240 + i] = (byte)0;
				}
				
				// Set the out of range low and out of range high if the user has indicated they
				// wish those colors to be included in the blinking.
				if(blinking_data.getOutOfRangeLowBlinking() == true)
					red[250] = green[250] = blue[250] = (byte)0;
				if(blinking_data.getOutOfRangeHighBlinking() == true)
					red[251] = green[251] = blue[251] = (byte)0;
				if(blinking_data.getMaskedDataBlinking() == true)
					red[252] = green[252] = blue[252] = (byte)0;
			}
			
			// If the blink type is set for EXCLUDE...
			else
			{
				// Loop over region they wish to exclude and set those the regions below and above that
				// region to black.
				for(int i=0; i<st_location; ++i)
					red[i] = green[i] = blue[i] = (byte)0;
				for(int i=ed_location+1; i<240; ++i)
					red[i] = green[i] = blue[i] = (byte)0;
				
				// Set the special colors to black if those colors are NOT selected.
				boolean blinking_special[] = blinking_data.getSpecialBlinking();
				for(int i=0; i<num_special_vals; ++i)
				{
					if(blinking_special[i] == false)
						red[240 + i] = green[240 + i] = blue[240 + i] = (byte)0;
				}
				
				// Set the out of range low and out of range high if the user has indicated they
				// wish those colors to be included in the blinking.
				if(blinking_data.getOutOfRangeLowBlinking() == false)
					red[250] = green[250] = blue[250] = (byte)0;
				if(blinking_data.getOutOfRangeHighBlinking() == false)
					red[251] = green[251] = blue[251] = (byte)0;
				if(blinking_data.getMaskedDataBlinking() == false)
					red[252] = green[252] = blue[252] = (byte)0;
			}
		}
		
		//
		// Categorical data.
		//
		else
		{
			int num_special_vals = blinking_data.getNumberOfSpecialValues();
			
			// If the blink type is set for INCLUDE...
			if(blinking_data.getBlinkType() == 0)
			{	
				// Set the special colors to black if those colors are selected.
				boolean blinking_special[] = blinking_data.getSpecialBlinking();
				for(int i=0; i<num_special_vals; ++i)
				{
					if(blinking_special[i] == true)
						red[240 + i] = green[240 + i] = blue[240 + i] = (byte)0;
				}
				
				// Set the out of range low and out of range high if the user has indicated they
				// wish those colors to be included in the blinking.
				if(blinking_data.getOutOfRangeLowBlinking() == true)
					red[250] = green[250] = blue[250] = (byte)0;
				if(blinking_data.getOutOfRangeHighBlinking() == true)
					red[251] = green[251] = blue[251] = (byte)0;
				if(blinking_data.getMaskedDataBlinking() == true)
					red[252] = green[252] = blue[252] = (byte)0;
			}
			
			// If the blink type is set for EXCLUDE...
			else
			{
				// Set the special colors to black if those colors are NOT selected.
				boolean blinking_special[] = blinking_data.getSpecialBlinking();
				for(int i=0; i<num_special_vals; ++i)
				{
					if(blinking_special[i] == false)
						red[240 + i] = green[240 + i] = blue[240 + i] = (byte)0;
				}
				
				// Set the out of range low and out of range high if the user has indicated they
				// wish those colors to be included in the blinking.
				if(blinking_data.getOutOfRangeLowBlinking() == false)
					red[250] = green[250] = blue[250] = (byte)0;
				if(blinking_data.getOutOfRangeHighBlinking() == false)
					red[251] = green[251] = blue[251] = (byte)0;
				if(blinking_data.getMaskedDataBlinking() == false)
					red[252] = green[252] = blue[252] = (byte)0;
			}
		}
		
		// Set up the color scale panel for the blinking a new set of colors.
		scale_panel.setColors(red, green, blue, image_info.getContour(), false);
		
		// Create the second image using the modified colors.
		BufferedImage black_image = (BufferedImage)createImage(width, height);
		Graphics2D g = black_image.createGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, width, height);
		title_panel.makeImage(g, 0, 0, width, title_panel_height);
		tmp_image = createMainImage(width, main_image_height);
		g.drawImage(tmp_image, 0, title_panel_height, width, main_image_height, this);
		scale_panel.makeImage(g, 0,
			title_panel_height + main_image_height, width, scale_panel_height, true);
			
		// Cleanup the graphics objects associated with the second image.
		g.dispose();
		
		// Create the ImageBlinker component to control the actual blinking of the image.  In order
		// to blink, the image simply alternates between the two images.
		int blink_rate = (int)(blinking_data.getBlinkRate() * 1000);
		image_blinker = new ImageBlinker(this, normal_image, black_image, blink_rate);
		
		// Restore the desired colors to the ramp for ODSImage object.
		for(int i=0; i<256; ++i)
		{
			red[i] = temp_red[i];
			green[i] = temp_green[i];
			blue[i] = temp_blue[i];
		}
		
		// Restore the desired colors to the ramp for scale panel.
		scale_panel.setColors(red, green, blue, image_info.getContour(), false);
			
		// Let the listener know that a color ramp change has occurred, and that
		// all ODSFrame objects which are synchronized with this frame need to be updated.
		ODSFrameEvent frame_event = new ODSFrameEvent(this);
		frame_listener.frameModified(frame_event);
		
	} // turnBlinkingOn()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Makes the image start blinking the selected color of the scale.
	 * 
	 * @param color_indx Index of the color ramp entry being blinked.
	 * @param blink_x X location of the scale that the user selected.
	 */
	private void turnBlinkingOn(int color_indx, int blink_x)
	{
		// Turn off blinking if it is already on.
		turnBlinkingOff();
		
		// Create two images to control the actual blinking.  First create the normal image.
		BufferedImage normal_image = (BufferedImage)createImage(width, height);
		Graphics2D graph = normal_image.createGraphics();
		
		// Draw in the title panel portion of the screen.
		int title_panel_height = calculateTitlePanelHeight(height);
		int scale_panel_height = calculateScalePanelHeight(height);
		int main_image_height = calculateMainImageHeight(height);
		BufferedImage tmp_image = title_panel.makeImage(width, title_panel_height);
		graph.drawImage(tmp_image, 0, 0, width, title_panel_height, this);

		// Draw the data image data.
		graph.drawImage(main_image, 0, title_panel_height, width, main_image_height, this);
		
		// Draw the color scale.
		tmp_image = scale_panel.makeImage(width, scale_panel_height);
		graph.drawImage(tmp_image, 0, title_panel_height + main_image_height,
			width, scale_panel_height, this);
			
		// Cleanup the graphics objects associated with the normal image.
		graph.dispose();
		
		// Save the main image so it can be restored when blinking stops.
		temp_main_image = main_image;
		
		// Store off the current colors being used to display the image because this method
		// is going to alter the color of the current color ramp.
		byte temp_red[] = new byte[256];
		byte temp_green[] = new byte[256];
		byte temp_blue[] = new byte[256];
		for(int i=0; i<256; ++i)
		{
			temp_red[i] = red[i];
			temp_green[i] = green[i];
			temp_blue[i] = blue[i];
		}
		
		// Set the color ramp location equal to black.
		red[color_indx] = (byte)0;
		green[color_indx] = (byte)0;
		blue[color_indx] = (byte)0;
		
		// Set up the color scale panel for the blinking a new set of colors.
		scale_panel.setColors(red, green, blue, image_info.getContour(), false);
		
		// Create the second image using the modified colors.
		BufferedImage black_image = (BufferedImage)createImage(width, height);
		Graphics2D g = black_image.createGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, width, height);
		title_panel.makeImage(g, 0, 0, width, title_panel_height);
		tmp_image = createMainImage(width, main_image_height);
		g.drawImage(tmp_image, 0, title_panel_height, width, main_image_height, this);
		scale_panel.makeImage(g, 0,
			title_panel_height + main_image_height, width, scale_panel_height, true);
			
		// Cleanup the graphics objects associated with the second image.
		g.dispose();
		
		// Set up the colorbar data so that the blinking can work properly.
		scale_panel.setBlinkingData(blink_x, color_indx, null);
		
		// Create the ImageBlinker component to control the actual blinking of the image.  In order
		// to blink, the image simply alternates between the two images.
		image_blinker = new ImageBlinker(this, normal_image, black_image, 400);
		
		// Restore the desired colors to the ramp for ODSImage object.
		for(int i=0; i<256; ++i)
		{
			red[i] = temp_red[i];
			green[i] = temp_green[i];
			blue[i] = temp_blue[i];
		}
		
		// Restore the desired colors to the ramp for scale panel.
		scale_panel.setColors(red, green, blue, image_info.getContour(), false);
		
	} // turnBlinkingOn()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Turns blinking off on the image.
	 */
	public void turnBlinkingOff()
	{
		if(image_blinker != null)
		{
			// Turn off the image blinker.
			image_blinker.stopBlinking();
			
			// Restore the real image.
			main_image = temp_main_image;
			temp_main_image = null;
			
			// Turn image is blinking off.
			image_is_blinking = false;
			
			// Null out the image blinker variable.
			image_blinker = null;
			
			// Recreate the final image.
			buildFinalImage();
			
			// Paint the component to the screen.
			paintComponent(getGraphics());
			
			// Turn off the blinking condition for the ScalePanel.
			scale_panel.turnBlinkingOff();
		}
		
	} // turnBlinkingOff()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Allows the ImageBlinker class to tell this class to switch between image_1
	 * and image_2 when blinking.
	 * 
	 * @param new_main_image The image which is to be displayed.
	 */
	public void makeImageBlink(BufferedImage new_main_image)
	{   
		// Set the image_is_blinking boolean to true.
		image_is_blinking = true;
		
		// Alter the main image for blinking.
		main_image = new_main_image;
			   
		// Repaint the image.
		paintComponent(getGraphics());
		
	} // makeImageBlink()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Retrieves the blinking data associated with this image.
	 */
	public BlinkingData getBlinkingData()
	{
		// Set up the blinking data if it isn't yet set up.
		if(blinking_data == null)
		{
			int special_value_count = 0;
			float special_min_values[] = image_data.getSpecialValues();
			float special_max_values[] = image_data.getSpecialMaxValues();
			for(int i=0; i<10; ++i)
			{
				if(special_min_values[i] != -32768 || special_max_values[i] != -32768)
					++special_value_count;
			}
			int type_of_data = image_data.getTypeOfData();
			float lower_bound = image_data.getMinimumValue();
			float upper_bound = image_data.getMaximumValue();
			String special_descriptions[] = image_data.getSpecialDescriptions();
	
			BlinkingData bd = new BlinkingData();
			bd.addInformation(type_of_data, lower_bound, upper_bound,
				special_value_count, special_descriptions);
			blinking_data = bd;
		}
		
		return blinking_data;
		
	} // getBlinkingData()
	
	//------------------------------------------------------------------------
	
	/**
	 * Performs any tasks which are required to be completed prior to leaving
	 * this frame to go to another frame.
	 */
	public void prepareForFrameSwitch()
	{
		// Turn off blinking.
		turnBlinkingOff();
		
	} // prepareForFrameSwitch()
	
	//------------------------------------------------------------------------
	/**
	 * Called when the user switches between metric and English units.
	 * Enforces the proper labels to be used in the color scale and the
	 * title panel.
	 */
	public void changeUnitLabels()
	{
		// The data are read again: the readers set the unit text from the user's units.
		refreshImage(true);
		
		// Let the listener know that a general change has occurred, and that
		// all ODSFrame objects which are synchronized with this frame need to be updated.
		ODSFrameEvent frame_event = new ODSFrameEvent(this);
		frame_listener.frameModified(frame_event);
		
	} // changeUnitLabels()
	
	//------------------------------------------------------------------------
	
	/**
	 * Retrieves a reference to the ImageInformation object used to create
	 * this image.
	 * 
	 * @return image_info Returns a reference to the ImageInformation object used
	 * to create this image.
	 */
	public ImageInformation getImageInfo()
	{
		return image_info;
		
	} // getImageInfo()
	
	//------------------------------------------------------------------------
	
	/**
	 * Retrieves a reference to the ODSMathFunction object which is associated with
	 * this image.
	 * 
	 * @return image_info.getMathFunction() A reference to the ODSMathFunction object
	 * associated with this image.
	 */
	public ODSMathFunction getMathFunction()
	{
		return image_info.getMathFunction();
		
	} // getMathFunction()
	
	//------------------------------------------------------------------------
	
	/**
	 * Changes the default data location of the image stored in this ODSImage object to
	 * the new filename and data type values.  Calling this method does not enforce
	 * a reload of the data.
	 * 
	 * @param new_filename The filename containing the image data for this ODSImage object.
	 * @param new_data_type The new data type of the ODS file.
	 */
	public void changeDataLocation(String new_filename, String new_data_type)
	{
		image_info.changeDataLocation(new_filename, new_data_type);
		
	} // changeDataLocation()
	
	//------------------------------------------------------------------------
	
	/**
	 * Indicates whether or not the image is using a custom (modified) color ramp.
	 */
	public boolean usingModifiedRamp()
	{
		return using_custom_ramp;
		
	} // usingModifiedRamp()
	
	//------------------------------------------------------------------------
	
	/**
	 * Determines whether or not the source of the current image data contains
	 * multiple profiles.
	 * 
	 * @return ret_val True if the image data came from a file containing multiple profiles.
	 */
	public boolean imageSourceContainsProfiles()
	{		
		boolean ret_val = false;
		if(image_data != null)
			ret_val = image_data.getFileContainsProfiles();
		return ret_val;
		
	} // imageSourceContainsProfiles()
	
	//------------------------------------------------------------------------
	
	/**
	 * Changes the current type of action being performed on the ODSImage.
	 * 
	 * @param new_type The new type of action to be associated with this ODSImage.
	 */
	public void changeActionType(int new_type)
	{
		if(new_type == MATH_1)
		{
			previous_action = current_action;
			current_action = new_type;
		}
		else if(new_type == MATH_OFF)
			current_action = previous_action;
		else
			current_action = new_type;
		
		// Update the mouse cursor.
		updateCursor();
		
	} // changeActionType()
	
	//------------------------------------------------------------------------	 
	
	/**
	 * Changes the mouse cursor depending upon the current action.
	 */
	private void updateCursor()
	{   
		// Create the default cursor.
		Image img = Toolkit.getDefaultToolkit().
			getImage(getClass().getResource("images/x_cursor.gif"));
		ImageIcon icon = new ImageIcon(img);
		Point loc = new Point(12,12);
		cursor = Toolkit.getDefaultToolkit().createCustomCursor(
			icon.getImage(),loc,"Can't Do It Here");
		if(current_action == DONOTHING)
			cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		
		// If process rule is for the math image 1 button.
		else if(current_action == MATH_1)
		{
			// Set the mouse cursor.
			img = Toolkit.getDefaultToolkit().
				getImage(getClass().getResource("images/math_cursor_1.gif"));
			ImageIcon icon2 = new ImageIcon(img);
			Point loc2 = new Point(6,1);
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(
				icon2.getImage(),loc2,"1st Image");
		}
		
		// If process rule is for the math image 2 button.
		else if(current_action == MATH_2)
		{
			// Set the mouse cursor.
			img = Toolkit.getDefaultToolkit().
				getImage(getClass().getResource("images/math_cursor_2.gif"));
			ImageIcon icon2 = new ImageIcon(img);
			Point loc2 = new Point(6,1);
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(
				icon2.getImage(),loc2,"2nd Image");
		}
		
		// If process rule is for the math to button.
		else if(current_action == MATH_TO)
		{
			// Set the mouse cursor.
			img = Toolkit.getDefaultToolkit().
				getImage(getClass().getResource("images/math_cursor_to.gif"));
			ImageIcon icon2 = new ImageIcon(img);
			Point loc2 = new Point(6,1);
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(
				icon2.getImage(),loc2,"Put It Here");
		}
		
		// The math to button is not currently pressed.
		else if(current_action == MATH_OFF)
			cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		
		// If process rule is for the profile button.
		else if(current_action == PROFILE)
		{
			// Set the mouse cursor.
			img = Toolkit.getDefaultToolkit().
				getImage(getClass().getResource("images/profile_cursor.gif"));
			ImageIcon icon2 = new ImageIcon(img);
			Point loc2 = new Point(6,1);
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(
				icon2.getImage(),loc2,"Profile");
		}
								
		// If process rule is for the slice button.
		else if(current_action == SLICE)
		{
			// Set the mouse cursor.
			img = Toolkit.getDefaultToolkit().
				getImage(getClass().getResource("images/slice_cursor.gif"));
			ImageIcon icon2 = new ImageIcon(img);
			Point loc2 = new Point(6,1);
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(
				icon2.getImage(),loc2,"Slice");
		}
		
		// If process rule is for the distance button.
		else if(current_action == DISTANCE)
		{
			// Set the mouse cursor.
			img = Toolkit.getDefaultToolkit().
				getImage(getClass().getResource("images/cursor_distance.gif"));
			ImageIcon icon2 = new ImageIcon(img);
			Point loc2 = new Point(1,1);
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(
				icon2.getImage(),loc2,"Distance");
		}
		
		// If process rule is for the zoom in button.
		else if(current_action == ZOOMIN)
		{		
			// Set the mouse cursor.
			img = Toolkit.getDefaultToolkit().
				getImage(getClass().getResource("images/zoomin_cursor.gif"));
			ImageIcon icon2 = new ImageIcon(img);
			Point loc2 = new Point(6,6);
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(
				icon2.getImage(),loc2,"Zoom In");
		}
		
		// If process rule is for the zoom out button.
		else if(current_action == ZOOMOUT)
		{		
			// Set the mouse cursor.
			img = Toolkit.getDefaultToolkit().
				getImage(getClass().getResource("images/zoomout_cursor.gif"));
			ImageIcon icon2 = new ImageIcon(img);
			Point loc2 = new Point(6,6);
			cursor = Toolkit.getDefaultToolkit().createCustomCursor(
				icon2.getImage(),loc2,"Zoom Out");
		}
		
		// Set the cursor.
		setCursor(cursor);
		
	} // updateCursor()
	
	//------------------------------------------------------------------------
	
	/**
	 * Takes in the individual red, green and blue components for a color and
	 * creates a Color object from it.  The parameters are bytes, and are
	 * converted to ints between 0 and 255.
	 * 
	 * @param r Red component of the color.
	 * @param g Green component of the color.
	 * @param b Blue component of the color.
	 */
	private Color bytesToColor(byte r, byte g, byte b)
	{
		int red = 0;
		int green = 0;
		int blue = 0;
		if(r >= 0)
			red = (int)r;
		else
			red = 256 + r;
		if(g >= 0)
			green = (int)g;
		else
			green = 256 + g;
		if(b >= 0)
			blue = (int)b;
		else
			blue = 256 + b;
		Color new_col = new Color(red, green, blue);
		return new_col;
		
	} // bytesToColor()
	
	//------------------------------------------------------------------------
	
	/**
	 * Place the values of the action which occurred into an event object and
	 * send it to the ODSImageListener.
	 * 
	 * @param action_type Type of action which occurred.
	 * @param img_x X position of the cursor on the image.
	 * @param img_y Y position of the cursor on the image.
	 * @param lat1 Starting latitude of an action on the ODSImage object.
	 * @param lon1 Starting longitude of an action on the ODSImage object.
	 * @param lat2 Ending latitude of an action on the ODSImage object.
	 * @param lon2 Ending longitude of an action on the ODSImage object.
	 * @param middle_lat Middle latitude of an action on the ODSImage object.
	 * @param middle_lon Middle longitude of an action on the ODSImage object.
	 * @param zoom_level The current zoom level.
	 * @param shift Indicates whether or not the shift key was pressed when the
	 * event occurred.
	 */
	protected void odsImageAction(int action_type, int img_x, int img_y, float lat1,
		float lon1, float lat2, float lon2, float middle_lat,
		float middle_lon, float zoom_level, boolean shift)
	{			
		// Create the event object.
		ODSImageEvent event = new ODSImageEvent(this, action_type, img_x, img_y, lat1, lon1,
			lat2, lon2, middle_lat, middle_lon, zoom_level, shift);
			
		// Tell the listener about the change.
		image_listener.odsImageAction(event);
		
	} // odsImageAction()
	
	//------------------------------------------------------------------------
	
	/**
	 * Allows the ODSImage to add a ODSFrameListener so that it can notify
	 * the Frame containing the ODSImage object when a change to the image
	 * occurs.
	 * 
	 * @param listener The ODSFrameListener which is to be notified when an
	 * image changes.
	 */
	public void addODSFrameListener(ODSFrameListener listener)
	{		
		frame_listener = listener;
		
	} // addODSFrameListener()
	
	//------------------------------------------------------------------------
	
	/**
	 * Allows this object to add a ODSImageListener so that it can notify
	 * the object containing the ODSImage object when a change to the image
	 * occurs.
	 * 
	 * @param listener The ODSImageListener which is to be notified when an
	 * image changes.
	 */
	public void addODSImageListener(ODSImageListener listener)
	{		
		image_listener = listener;
		
	} // addODSImageListener()
	
	//------------------------------------------------------------------------
	
	/**
	 * Save the current state of this ODSImage object.
	 * 
	 * @param stream  The ObjectOutputStream to use with writing this layer's settings.
	 * @return throws IOException If the object cannot be serialized.
	 */
	public void saveState(ObjectOutputStream stream) throws IOException
	{
		// Write the class version.
		stream.writeInt(class_version);
		
		// Create a HashMap object which will hold all of the objects and settings which make
		// up the ODSImage object.
		HashMap<String,Object> state = new HashMap<String,Object>();
		
		// Store the objects.
		state.put("image_info",image_info);
		state.put("image_data",image_data);
		state.put("red",red);
		state.put("green",green);
		state.put("blue",blue);
		state.put("background_color",background_color);
		state.put("foreground_color",foreground_color);
		state.put("using_custom_ramp", new Boolean(using_custom_ramp));
		state.put("custom_ramp_description",custom_ramp_description);
		state.put("custom_red",custom_red);
		state.put("custom_green",custom_green);
		state.put("custom_blue",custom_blue);
		state.put("width",new Integer(width));
		state.put("height",new Integer(height));
		state.put("blinking_data",blinking_data);
		
		// Write out the map of settings.
		stream.writeObject(state);
		
	} // saveState()
	
	//------------------------------------------------------------------------
	
	/**
	 * Restore the current state of the ODSImage object.
	 * 
	 * @param stream The ObjectInputStream to use with reading back this layer's settings.
	 * @return throws IOException If the object cannot be serialized.
	 * @return throws ClassNotFoundException If the object cannot be serialized.
	 */
	public void restoreState(ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		// Create a LayerSettings object (not used further).
		LayerSettings ls = new LayerSettings();
		
		// Temporary variable (not used further).
		Object tmp;
		
		// Read in the version of the class since the file was written out
		// prior to calling restore.
		int saved_version = stream.readInt();
		
		// Retrieve the HashMap object which contains all the settings for this image.
		HashMap<String,Object> state = (HashMap<String,Object>)stream.readObject();
		
		// Retrieve the objects.
		if(state.containsKey("image_info"))
			image_info = (ImageInformation)state.get("image_info");
		if(state.containsKey("image_data"))
			image_data = (ImageData)state.get("image_data");
		if(state.containsKey("red"))
			red = (byte[])state.get("red");
		if(state.containsKey("green"))
			green = (byte[])state.get("green");
		if(state.containsKey("blue"))
			blue = (byte[])state.get("blue");
		if(state.containsKey("background_color"))
			background_color = (Color)state.get("background_color");
		if(state.containsKey("foreground_color"))
			foreground_color = (Color)state.get("foreground_color");
		if(state.containsKey("using_custom_ramp"))
		{
			Boolean b = (Boolean)state.get("using_custom_ramp");
			using_custom_ramp = b.booleanValue();
		}
		if(state.containsKey("custom_ramp_description"))
			custom_ramp_description = (String)state.get("custom_ramp_description");
		if(state.containsKey("custom_red"))
			custom_red = (byte[])state.get("custom_red");
		if(state.containsKey("custom_green"))
			custom_green = (byte[])state.get("custom_green");
		if(state.containsKey("custom_blue"))
			custom_blue = (byte[])state.get("custom_blue");		
		if(state.containsKey("width"))
		{
			Integer b = (Integer)state.get("width");
			width = b.intValue();
		}
		if(state.containsKey("height"))
		{
			Integer b = (Integer)state.get("height");
			height = b.intValue();
		}
		if(state.containsKey("blinking_data"))
			blinking_data = (BlinkingData)state.get("blinking_data");
		
		if(image_data != null)
		{
			// Now that the image_info data has been read in, check to see if there are custom
			// strings to be loaded.  If the number of title rows and columns is zero, use the information
			// in the image_data to create data.  Retrieve the information stored in the ImageInformation class.
			int num_titl_row = image_info.getDefaultTitleNumRows();
			int num_titl_col = image_info.getDefaultTitleNumColumns();
			String[][] titl_str = image_info.getDefaultTitleStrings();
			int[][] titl_align = image_info.getDefaultTitleAlignments();
	
			// Loop over all of the stored title strings and determine whether or not strings
			// other than the empty string exist.  If strings do not exist, there were no title data
			// loaded when this state was saved.
			boolean strings_exist = false;
			for(int i=0;i<num_titl_row;++i)
			{
				for(int j=0;j<num_titl_col;++j)
				{
					if(titl_str[j][i].equals("") == false)
						strings_exist = true;
				}
			}
			
			// Set up the custom title strings if none exist already.
			if(strings_exist == false)
			{
				int title_rows = image_data.getNumberOfTitleRows();
				int title_cols = image_data.getNumberOfTitleColumns();
				String[][] title_strings = image_data.getTitleStrings();
				int[][] title_align = image_data.getTitleStringAlignment();
				image_info.setTitleInformation(true, title_strings, title_align, title_rows, title_cols,
					title_strings, title_align, title_rows, title_cols);
			}
			
			// Retrieve the title string and alignment information which is currently going to be used to plot the
			// title panel.
			num_titl_row = image_info.getDefaultTitleNumRows();
			num_titl_col = image_info.getDefaultTitleNumColumns();
			titl_str = image_info.getDefaultTitleStrings();
			titl_align = image_info.getDefaultTitleAlignments();
			
			// Use custom titles if they exist.
			if(image_info.useDefaultTitleStrings() == false)
			{
				num_titl_row = image_info.getCustomTitleNumRows();
				num_titl_col = image_info.getCustomTitleNumColumns();
				titl_str = image_info.getCustomTitleStrings();
				titl_align = image_info.getCustomTitleAlignments();
			}
			title_panel.addTitleStrings(num_titl_row, num_titl_col, titl_str, titl_align);
			
			// Set up the ColorScalePanel.
			scale_panel.addImageData(image_data, image_info);
			scale_panel.setColors(red, green, blue, image_info.getContour(), true);
			scale_panel.setCustomRamp(using_custom_ramp);
		}
		
	} // resoreState()
	
	//------------------------------------------------------------------------
	
	/**
	 * Writes the current state of this ODSImage to the stream passed
	 * into this method.  This method is for Externalizable objects only.
	 *
	 * @param stream The stream that this object's state is to be written out to.
	 * @return Throws IOException If the serializable objects could not be written to the stream.
	 */
	@Override
	public void writeExternal(ObjectOutput stream) throws IOException
	{
		// Write out the version of the class.
		stream.writeInt(class_version);
		
		// Create a HashMap object which will store all of the settings of this
		// object so that they can be written to the stream.
		HashMap state = new HashMap();
		
		// Store the settings into the map.
		state.put("image_info",image_info);
		state.put("image_data",image_data);
		state.put("title_panel",title_panel);
		state.put("scale_panel",scale_panel);
		state.put("red",red);
		state.put("green",green);
		state.put("blue",blue);
		state.put("custom_red",custom_red);
		state.put("custom_green",custom_green);
		state.put("custom_blue",custom_blue);
		state.put("map_red",new Byte(map_red));
		state.put("map_green",new Byte(map_green));
		state.put("map_blue", new Byte(map_blue));
		state.put("background_color",background_color);
		state.put("foreground_color",foreground_color);
		state.put("using_custom_ramp", new Boolean(using_custom_ramp));
		state.put("custom_ramp_description",custom_ramp_description);
		state.put("width",new Integer(width));
		state.put("height",new Integer(height));
		state.put("main_image_width",new Integer(main_image_width));
		state.put("main_image_height",new Integer(main_image_height));
		state.put("title_panel_height",new Integer(title_panel_height));
		state.put("scale_panel_height", new Integer(scale_panel_height));
		state.put("button_pressed_x",new Integer(button_pressed_x));
		state.put("button_pressed_y",new Integer(button_pressed_y));
		state.put("most_recent_x",new Integer(most_recent_x));
		state.put("most_recent_y",new Integer(most_recent_y));
		state.put("tooltip_width", new Integer(tooltip_width));
		state.put("tooltip_height", new Integer(tooltip_height));
		state.put("value_box_width", new Integer(value_box_width));
		state.put("value_box_height", new Integer(value_box_height));
		state.put("tooltip_font",tooltip_font);
		state.put("current_action",new Integer(current_action));
		state.put("previous_action",new Integer(previous_action));
		state.put("previous_image_info",previous_image_info);
		state.put("waiting_for_data",new Boolean(waiting_for_data));
		state.put("draw_slice_line",new Boolean(draw_slice_line));
		state.put("draw_distance_line",new Boolean(draw_distance_line));
		state.put("show_data_value",new Boolean(show_data_value));
		state.put("show_crosshair",new Boolean(show_crosshair));
		state.put("mouse_position_x",new Integer(mouse_position_x));
		state.put("mouse_position_y",new Integer(mouse_position_y));

		
		// Write out the map.
		stream.writeObject(state);
		
	} // writeExternal()
	
	//------------------------------------------------------------------------
	
	/**
	 * Reads the state of this ODSImage from the stream passed
	 * into this method.  This method is for Externalizable objects only.
	 *
	 * @param stream The stream that this object's state is to be read from.
	 * @return Throws IOException If the serializable objects could not be read from the stream.
	 * @return Throws ClassNotFoundException If a saved object could not be read from the stream.
	 */
	@Override
	public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException
	{
		// Retrieve the class being saved.
		int last_version = stream.readInt();
		switch(last_version)
		{
			// Class version 2.
			case 2:
				
				readVersion02(stream);
				break;
				
			// Other versions are ignored.
			default:
				
				break;
		}
		
	} // readExternal()
	
	//------------------------------------------------------------------------
	
	/**
	 * Reads the state of this ODSImage from the stream passed
	 * into this method.  This method is for class version 2.
	 *
	 * @param stream The stream that this object's state is to be read from.
	 * @return Throws IOException If the serializable objects could not be read from the stream.
	 * @return Throws ClassNotFoundException If a saved object could not be read from the stream.
	 */
	private void readVersion02(ObjectInput stream) throws IOException, ClassNotFoundException
	{
		// Init.
		initialize();
			
		// Retrieve the HashMap object being used to store the information for this class.
		HashMap state = (HashMap)stream.readObject();
		
		// Retrieve the information from the Hashmap.		
		if(state.containsKey("image_info"))
			image_info = (ImageInformation)state.get("image_info");
		if(state.containsKey("image_data"))
			image_data = (ImageData)state.get("image_data");
		if(state.containsKey("title_panel"))
		{
			title_panel = (ImageTitlePanel)state.get("title_panel");
			add(title_panel);
		}
		if(state.containsKey("scale_panel"))
		{
			scale_panel = (ColorScalePanel)state.get("scale_panel");
			add(scale_panel);
			scale_panel.addColorScalePanelListener(this);
		}
		if(state.containsKey("red"))
			red = (byte[])state.get("red");
		if(state.containsKey("green"))
			green = (byte[])state.get("green");
		if(state.containsKey("blue"))
			blue = (byte[])state.get("blue");
		if(state.containsKey("custom_red"))
			custom_red = (byte[])state.get("custom_red");
		if(state.containsKey("custom_green"))
			custom_green = (byte[])state.get("custom_green");
		if(state.containsKey("custom_blue"))
			custom_blue = (byte[])state.get("custom_blue");
		if(state.containsKey("map_red"))
			map_red = ((Byte)state.get("map_red")).byteValue();
		if(state.containsKey("map_green"))
			map_green = ((Byte)state.get("map_green")).byteValue();
		if(state.containsKey("map_blue"))
			map_blue = ((Byte)state.get("map_blue")).byteValue();
		if(state.containsKey("background_color"))
			background_color = (Color)state.get("background_color");
		if(state.containsKey("foreground_color"))
			foreground_color = (Color)state.get("foreground_color");
		if(state.containsKey("using_custom_ramp"))
		{
			Boolean b = (Boolean)state.get("using_custom_ramp");
			using_custom_ramp = b.booleanValue();
		}
		if(state.containsKey("custom_ramp_description"))
			custom_ramp_description = (String)state.get("custom_ramp_description");
		if(state.containsKey("width"))
			width = ((Integer)state.get("width")).intValue();
		if(state.containsKey("height"))
			height = ((Integer)state.get("height")).intValue();
		if(state.containsKey("main_image_width"))
			main_image_width = ((Integer)state.get("main_image_width")).intValue();
		if(state.containsKey("main_image_height"))
			main_image_height = ((Integer)state.get("main_image_height")).intValue();
		if(state.containsKey("title_panel_height"))
			title_panel_height = ((Integer)state.get("title_panel_height")).intValue();
		if(state.containsKey("scale_panel_height"))	
			scale_panel_height = ((Integer)state.get("scale_panel_height")).intValue();
		if(state.containsKey("button_pressed_x"))
			button_pressed_x = ((Integer)state.get("button_pressed_x")).intValue();
		if(state.containsKey("button_pressed_y"))
			button_pressed_y = ((Integer)state.get("button_pressed_y")).intValue();
		if(state.containsKey("most_recent_x"))
			most_recent_x = ((Integer)state.get("most_recent_x")).intValue();
		if(state.containsKey("most_recent_y"))
			most_recent_y = ((Integer)state.get("most_recent_y")).intValue();
		if(state.containsKey("tooltip_width"))
			tooltip_width = ((Integer)state.get("tooltip_width")).intValue();
		if(state.containsKey("tooltip_height"))
			tooltip_height = ((Integer)state.get("tooltip_height")).intValue();
		if(state.containsKey("value_box_width"))
			value_box_width = ((Integer)state.get("value_box_width")).intValue();
		if(state.containsKey("value_box_height"))
			value_box_height = ((Integer)state.get("value_box_height")).intValue();
		if(state.containsKey("tooltip_font"))
			tooltip_font = (Font)state.get("tooltip_font");
		if(state.containsKey("current_action"))
			current_action = ((Integer)state.get("current_action")).intValue();
		if(state.containsKey("previous_action"))
			previous_action = ((Integer)state.get("previous_action")).intValue();
		image_is_blinking = false;
		if(state.containsKey("previous_image_info"))
			previous_image_info = (ImageInformation)state.get("previous_image_info");
		if(state.containsKey("waiting_for_data"))
			waiting_for_data = ((Boolean)state.get("waiting_for_data")).booleanValue();
		if(state.containsKey("draw_slice_line"))
			draw_slice_line = ((Boolean)state.get("draw_slice_line")).booleanValue();
		if(state.containsKey("draw_distance_line"))
			draw_distance_line = ((Boolean)state.get("draw_distance_line")).booleanValue();
		if(state.containsKey("show_data_value"))
			show_data_value = ((Boolean)state.get("show_data_value")).booleanValue();
		if(state.containsKey("show_crosshair"))
			show_crosshair = ((Boolean)state.get("show_crosshair")).booleanValue();
		if(state.containsKey("mouse_position_x"))
			mouse_position_x = ((Integer)state.get("mouse_position_x")).intValue();
		if(state.containsKey("mouse_position_y"))
			mouse_position_y = ((Integer)state.get("mouse_position_y")).intValue();

		// Grab a reference to this object to the title panel.		
		title_panel.addParent(this);
		
		// Update the projection.
		projection = new Projection(image_info.getProjectionData(), main_image_width,
			main_image_height);
		
	} // readVersion02()
	
	//------------------------------------------------------------------------
	
	/**
	 * Resets the ODSImageListener and the parent window to these new objects.
	 *
	 * @param listener The ODSImageListener to use from now on.
	 * @param new_window The parent ODSWindow to use from now on.
	 */
	public void resetConnections(ODSImageListener listener,ODSWindow new_window)
	{
		parent_window = new_window;
		image_listener = listener;
		
	} // resetConnections()
	
	//------------------------------------------------------------------------

} // class ODSImage
