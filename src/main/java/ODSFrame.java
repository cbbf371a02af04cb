import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * ODSFrame Class
 */
public class ODSFrame
    extends JPanel
    implements Printable, Externalizable {

    static final long         serialVersionUID	= 1L;
    private int               class_version	    = 4;           // Represents the version number of this class to ensure compatibility when deserializing from different versions of EdgeisView
    private ODSWindow         parent;
    private ImageIcon         frame_icon;                  // Holds an icon image for the frame to be displayed with the tab in the top-level ODS window
    private String            description;
    private Calendar          creation_date;
    private Calendar          modification_date;
    private int               num_rows;
    private int               num_columns;
    private ODSPanel[][]      ods_panel;
    private PageFormat        page_format;
    // Keeps track of the panel that was selected by the user for some operation (like printing a single image or saving it) that is different from the full frame
    private ODSPanel          selected_panel;
    private EdgeisGlobals     edgeis_globals;
    private int               vgap_size        = 10;           // Number of pixels for the vertical gap between panels in the GridLayout
    private int               hgap_size	       = 10;           // Number of pixels for the horizontal gap between panels in the GridLayout
    private ODSFilePanel      file_panel;
    private ProfileWindowListener prof_listener;
    private SliceWindowListener  slice_listener;
    private ODSFrameListener     frame_listener;
    private MathListener         math_listener;

    /**
     * Creates a blank ODSFrame with the specified number of rows and columns
     *
     * @param parent a pointer to the ODSWindow that responds to events occuring in this ODSFrame
     * @param frame_listener a pointer to the ODSFrameListener that responds to events occuring in this ODSFrame
     * @param description the description of the frame
     * @param num_rows the number of rows in the layout
     * @param num_columns the number of columns in the layout
     */
    public ODSFrame(ODSWindow parent, ODSFrameListener frame_listener, ProfileWindowListener prof_listener, SliceWindowListener slice_listener, MathListener math_listener, String description, int num_rows, int num_columns)
    {
	super();
	this.parent = parent;
	this.frame_listener = frame_listener;
	this.prof_listener = prof_listener;
	this.slice_listener = slice_listener;
	this.math_listener = math_listener;
	this.description = description;
	this.num_rows = num_rows;
	this.num_columns = num_columns;
	// Add the ODSPanels that make up this frame
	initialize();
    }

    /**
     * Creates a bare-bones ODSFrame with no listeners
     */
    public ODSFrame()
    {
	super();
	edgeis_globals = new EdgeisGlobals();
    }

    /**
     * Creates an ODSFrame that only knows its parent window
     *
     * @param parent the top-level window that contains this ODSFrame
     */
    public ODSFrame(ODSWindow parent)
    {
	super();
	this.parent = parent;
	edgeis_globals = new EdgeisGlobals();
    }

    /**
     * Initialize the ODSPanels in the current ODSFrame (typical when creating a new frame and setting all defaults)
     */
    private void initialize()
    {
	edgeis_globals = new EdgeisGlobals();
	// Make default arrangement with specified number of rows and columns
	setLayout(new GridLayout(num_rows, num_columns, hgap_size, vgap_size));
	ods_panel = new ODSPanel[num_columns][num_rows];
	for (int i = 0; i < num_rows; i++) {
	    for (int j = 0; j < num_columns; j++) {
		// Add the ODSPanel to the ODSFrame.  If a component is not added then nothing will be displayed in
		// that location
		ods_panel[j][i] = new ODSPanel(this, parent, frame_listener, math_listener, j, i);
		add(ods_panel[j][i]);
	    }
	}
	creation_date = Calendar.getInstance();
	modification_date = Calendar.getInstance();
	// Create an icon to display with the page tab
	createFrameIcon();
    }

    /**
     * Sets the bounds of the frame and repaints it.
     *
     * @param x the x-position of the pane
     * @param y the y-position of the pane
     * @param width the width of the pane
     * @param height the height of the panel
     */
    public void setBounds(int x, int y, int width, int height)
    {
	super.setBounds(x, y, width, height);
	Graphics g = getGraphics();
	paintComponent(g);
	if (g != null)
	    g.dispose();
    }

    /**
     * Paints the frame
     *
     * @param g the Graphics context in which to do the painting
     */
    public void paintComponent(Graphics g)
    {
	Dimension d = getSize();
	// Draw a background so that the spaces between panels are grey
	g.setColor (new Color(175, 175, 175));
	g.fillRect(0, 0, d.width, d.height);
	// For each panel, paint it (this causes each panel to make its own copy of the associated image
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		Graphics pg = ods_panel[j][i].getGraphics();
		ods_panel[j][i].paintComponent(pg);
		if (pg != null)
		    pg.dispose();
	    }
	}
    }

    /**
     * Retuns a String containing a description of this frame
     *
     * @return String containing a description of this frame
     */
    public String getFrameDescription()
    {
	return description;
    }

    /**
     * Sets the description of the frame
     *
     * @param description the description of of the frame
     **/
    public void setDescription(String description)
    {
	this.description = description;
	frame_listener.frameModified(new ODSFrameEvent(this));
    }


    /**
     * This will be called when a different data_action is selected from DataActionBar
     * in the ODSWindow (to propagate to all panels)
     *
     * @param actionType the new actionType
     */
    public void changeActionType (int actionType) {

	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].changeActionType(actionType);
	    }
	}
    }

    /**
     * Initiates a blinking animation if one is not being displayed already or stops one if it is already happening. 
     * If no animation is happening, opens a dialog to allow the user to pick a range of data parameters 
     * over which to animate.
     */
    public void toggleBlinking(){

	int blinking = 0;
	for (int i = 0; i < num_rows; i++) {
	    for (int j = 0; j < num_columns; j++) {
		if (ods_panel[j][i].imageIsBlinking())
		blinking = 1;
	    }
	}
	// If the panels are already blinking, then turn blinking off 
	if (blinking != 0) {
	    for (int i = 0; i < num_rows; i++) {
		for (int j = 0; j < num_columns; j++) {
		    ods_panel[j][i].turnBlinkingOff();
		}
	    }
	}
	else {
	    // Make the blinking dialog and find the information for the current panels
	    BlinkingData[][] blinking_data = new BlinkingData[num_columns][num_rows];
	    for(int i = 0; i < num_rows; i++) {
		for(int j= 0; j < num_columns; j++) {
		    blinking_data[j][i] = ods_panel[j][i].getBlinkingData();
		}
	    }
	    JFrame parent1 = new JFrame();
	    BlinkRangeDialog dialog = new BlinkRangeDialog(parent, num_rows, num_columns, blinking_data);
	    if (dialog.okButtonPressed()){
		BlinkingData[][] updated_blinking_data = dialog.getBlinkingData();
		for(int i = 0; i < num_rows; i++) {
		    for(int j= 0; j < num_columns; j++) {
			if (updated_blinking_data[j][i] != null)
			    ods_panel[j][i].turnBlinkingOn(updated_blinking_data[j][i]);	
		    }
		}
	    }
	}
    }

    /**
     * Turns off blinking for all photos in the frame
     */
    public void turnBlinkingOff (){
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].turnBlinkingOff();
	    }
	}
    }

    /**
     * Signals all the ODSPanels that the frame is about to be switched so that they won't
     * remake their image when called back by the model
     */
    public void prepareForFrameSwitch()
    {
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].prepareForFrameSwitch();
	    }
	}
    }

    /**
     * Refreshes the images of each panel by remaking it using the model's zoom_mode. If force_refresh is true
     * then the ImageInformation objects that represent the currently selected images and stored in each panel
     * are tossed and the remade images are those represented in the ImageManager's vectors
     *
     * @param force_refresh if true it causes the ImageInformation objects to reacquire the corresponding image
     * from the ImageManager
     */
    public void refreshImage(boolean force_refresh)
    {
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].refreshImage(force_refresh);
	    }
	}
    }

    /**
     * Changes the unit labels displayed for the panels.
     */
    public void changeUnitLabels()
    {
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].changeUnitLabels();
	    }
	}	
    }

    /**
     * Moves the blinking position to the closest map value that is greater or less than the current position
     * depending on the boolean direction variable
     *
     * @param direction Whether to move the value up (true) to the next greater data value or down (false) 
     * to the next lower data value.
     */
    public void moveBlinkingPosition(boolean direction){
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].moveBlinkingPosition(direction);
	    }
	}
    }

    /**
     * Pops up a dialog to allow the user select a different photograph.
     */
    public void selectNewImage() {

	// Collect the image information of all panels
	ImageInformation[][] image_info = new ImageInformation[num_columns][num_rows];
	boolean[][] is_modified = new boolean[num_columns][num_rows];
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		image_info[j][i] = ods_panel[j][i].getImageInfo();
		is_modified[j][i] = ods_panel[j][i].usingModifiedRamp();
	    }
	}
	// Get the description vector from ODSWindow
	Vector description_list = parent.getDescriptionVector();
	DataChoiceDialog dialog = new DataChoiceDialog(parent, num_rows, num_columns, image_info, description_list, is_modified);
	if (dialog.okButtonPressed()) {
	    for(int i = 0; i < num_rows; i++) {
		for(int j= 0; j < num_columns; j++) {
		    image_info[j][i] = dialog.getImageInfo(j,i);
		    if (image_info[j][i] != null)
			ods_panel[j][i].setImageInfo(image_info[j][i]);
		}
	    }
	}
    }

    /**
     * Pops up a dialog to allow the user select a different photograph.
     *
     * @param x_pos the column of the ODSPanel that is to have the photograph changed
     * @param y_pos the row of the ODSPanel that is to have the photograph changed
     **/
    public void selectNewImage(int x_pos, int y_pos) {
	ImageInformation[][] image_info = new ImageInformation[1][1];
	image_info[0][0] = ods_panel[x_pos][y_pos].getImageInfo();
	boolean[][] is_modified = new boolean[1][1];
	is_modified[0][0] = ods_panel[x_pos][y_pos].usingModifiedRamp();
	Vector description_list = parent.getDescriptionVector();
	DataChoiceDialog dialog = new DataChoiceDialog(parent, 1, 1, image_info, description_list, is_modified);
	if (dialog.okButtonPressed()) {
	    image_info[0][0] = dialog.getImageInfo(0,0);
	    ods_panel[x_pos][y_pos].setImageInfo(image_info[0][0]);
	}
    }

    /**
     * Allows the user to toggle through a list of profiles for a file like a Fast3 file that contains multiple
     * parameters.
     */
    public void showNextParameter() {

	for (int i = 0; i < num_rows; i++) {
	    for (int j = 0; j < num_columns; j++) {
		// Get the ImageInformation object and look through the function to find the operator
		ImageInformation ods_image_info = new ImageInformation (ods_panel[j][i].getImageInfo());
		if (ods_image_info != null) {
		    ODSMathFunction math_function = new ODSMathFunction(ods_image_info.getMathFunction());
		    if (math_function.getOperator().equals("OPERAND")) {
			ImageSourceInformation isi = (ImageSourceInformation)math_function.getVariable1();
			isi = new ImageSourceInformation(isi);
			ODSFileReader ods_file_reader = new ODSFileReader(isi.getFileName());
			Object file_data = ods_file_reader.getFileData();
			if (file_data instanceof java.lang.String) {
			    ErrorHandler.handleError (parent, (String)file_data, "ODSFrame", "showNextParameter", null, false);
			    file_data = null;
			}
			else {
			    String[] param_list = ((EdgeFileData)file_data).getParameters();
			    int next_param = 0;
			    for (next_param = 0; (next_param < param_list.length) && (!param_list[next_param].equals(isi.getParameterName())); next_param++) {}
			    next_param++;
			    if (next_param >= param_list.length)
				next_param = 0;
			    isi.setParameterName(param_list[next_param]);
			    math_function.setVariable1 (isi);
			    ods_image_info.setMathFunction (math_function);
			    String[][] def_title_strings = ods_image_info.getDefaultTitleStrings();
			    def_title_strings[1][0] = param_list[next_param];
			    ods_image_info.setDefaultTitleStrings(def_title_strings);
			    ods_panel[j][i].setImageInfo(ods_image_info);
			}
		    }
		}
	    }
	}

    }

    /**
     * Called when the mouse moves into the image to show data values and crosshairs as configured
     */
    public void mouseMovedIntoImage()
    {
	EdgeisGlobals edgeis_globals = new EdgeisGlobals();
	// For each panel, apply the data value and crosshair settings
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].setShowDataValues(edgeis_globals.getShowValues());
		ods_panel[j][i].setShowCrosshair(edgeis_globals.getShowCrosshairs());
	    }
	}
    }

    /**
     * Causes the mouse position to stop being tracked when outside the frame
     */
    public void mouseMovedOutOfImage()
    {
	// For each panel, hide the data values and crosshair
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].setShowDataValues(false);
		ods_panel[j][i].setShowCrosshair(false);
	    }
	}
    }

    /**
     * Updates the mouse position
     *
     * @param x_screen_pos the x-position of the mouse on the screen within the frame
     * @param y_screen_pos the y-position of the mouse on the screen within the frame
     */
    public void mouseMovedWithinImage(int x_screen_pos, int y_screen_pos)
    {
	// For each panel, update the mouse position
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].updateMousePosition(x_screen_pos, y_screen_pos);
	    }
	}
    }

    /**
     * Directs each panel to handle a zoom request
     *
     * @param min_mag the minimum magnification for the zoom
     * @param max_mag the maximum magnification for the zoom
     * @param zoom_angle the angle of the zoom
     */
    public void zoomForAllPanels(float min_mag, float max_mag, float zoom_angle)
    {
	// For each panel, react to the zoom request
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].handleZoom(min_mag, max_mag, zoom_angle);
	    }
	}
    }

    /**
     * Approves the call for a profile from an ODSPanel and then opens a ProfileWindow.
     *
     * @param x_pos the column of the ODSPanel over which the profile is defined
     * @param y_pos the row of the ODSPanel over which the profile is defined
     * @param ax the starting position of the profile in x
     * @param ay the starting position of the profile in y
     * @param draw_all whether to draw the profile on all similar image panels in the ODSFrame
     */
    public void processProfileRequest(int x_pos, int y_pos, float ax, float ay, boolean draw_all)
    {
	int nx = 1;
	int ny = 1;
	if (draw_all) {
	    ny = num_rows;
	    nx = num_columns;
	}
	ImageInformation[][] image_info = new ImageInformation[nx][ny];
	if (!draw_all) {
	    image_info[0][0] = ods_panel[x_pos][y_pos].getImageInfo();
	}
	else {
	    for(int i = 0; i < num_rows; i++) {
		for(int j= 0; j < num_columns; j++) {
		    image_info[j][i] = ods_panel[j][i].getImageInfo();
		}
	    }
	}
	ProfileWindow profile_window = new ProfileWindow(parent, prof_listener, true, "ODS", ny, nx, image_info);
	profile_window.processProfileRequest(ax, ay);
    }

    /**
     * Approves the call for a slice from an ODSPanel and then opens a SliceWindow.
     *
     * @param x_pos the x-position of the ODSPanel
     * @param y_pos the y-position of the ODSPanel
     * @param draw_all whether the slice should be drawn on all similar panels
     */
    public void processSliceRequest(int x_pos, int y_pos, float center_x, float center_y, float radius, float ax, float ay, float abx, boolean draw_all)
    {
	int nx = 1;
	int ny = 1;
	if (draw_all) {
	    ny = num_rows;
	    nx = num_columns;
	}
	ImageInformation[][] image_info = new ImageInformation[nx][ny];
	if (!draw_all) {
	    image_info[0][0] = ods_panel[x_pos][y_pos].getImageInfo();
	}
	else {
	    for(int i = 0; i < num_rows; i++) {
		for(int j= 0; j < num_columns; j++) {
		    if (ods_panel[j][i].imageSourceContainsProfiles())
			image_info[j][i] = ods_panel[j][i].getImageInfo();
		    else
			image_info[j][i] = null;
		}
	    }
	}
	SliceWindow slice_window = new SliceWindow(parent, slice_listener, "ODS", ny, nx, image_info, center_x, center_y, radius, ax, ay, abx);
	slice_window.setVisible(true);
	slice_window.processSliceRequest(center_x, center_y, radius, ax, ay, abx);
    }

    /**
     * Sets the ImageInformation object of a panel
     *
     * @param row the row of the panel
     * @param column the column of the panel
     * @param image_info the new ImageInformation object
     */
    public void setMathInfo(int row, int column, ImageInformation image_info)
    {
	ods_panel[column][row].setImageInfo(image_info);
    }

    /**
     * Sets the MathListener for the panels in order to listen for requests for image data defined by math functions
     *
     * @param math_listener the MathListener for the panels
     */
    public void addMathListener(MathListener math_listener)
    {
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].addMathListener(math_listener);
	    }
	}
    }

    /**
     * Sets the ODSFrameListener for this frame in addition to setting such a listener for each panel
     *
     * @param fl the listener
     **/
    public void addODSFrameListener(ODSFrameListener fl)
    {
	this.frame_listener = fl;
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].addODSFrameListener(fl);
	    }
	}
    }

    /**
     * Sets the ProfileWindowListener for this frame
     *
     * @param prof_listener the listener
     **/
    public void addProfileWindowListener(ProfileWindowListener prof_listener)
    {
	this.prof_listener = prof_listener;
    }

    /**
     * Sets the SliceWindowListener for this frame
     *
     * @param slice_listener the listener
     **/
    public void addSliceWindowListener(SliceWindowListener slice_listener)
    {
	this.slice_listener = slice_listener;
    }

    /**
     * Looks at each ODSPanel in the frame and returns the most restrictive mode out of all of them in recoginition
     * of the fact that the objects are the same for each panel, so the one with the least flexibility should
     * control what is done.
     *
     * @return an identifier of the state of the ODSPanel whose objects exist
     **/
    public int getPanelObject()
    {
	int none = 0;
	int photograph = 1;
	int math = 2;
	int panel_object = none;
	for (int i = 0; i < num_rows; i++) {
	    for (int j = 0; j < num_columns; j++) {
		int panel_state = ods_panel[j][i].getPanelObject();
		if ((panel_object == none) && (panel_state == math))
		    panel_object = math;
		if (panel_state == photograph)
		    panel_object = photograph;
	    }
	}
	return panel_object;
    }

    /**
     * Returns an ImageInformation object associated with each panel which describes the image it is displaying
     *
     * @return a pointer to the array of ImageInformation objects
     **/
    public ImageInformation[][] getImageInfo()
    {
	ImageInformation[][] image_info = new ImageInformation[num_columns][num_rows];
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		// Only panels showing a photograph provide image information
		if (ods_panel[j][i].getPanelObject() == 1)
		    image_info[j][i] = ods_panel[j][i].getImageInfo();
		else
		    image_info[j][i] = null;
	    }
	}
	return image_info;
    }

    /**
     * Changes the data location for the photographs in this frame. It changes the data location in cases where 
     * the new data location is for the same camera and is the same size as the original data location
     *
     * @param old_data_location the old data location
     * @param new_data_location the new data location
     */
    public void changeDataLocation(String old_data_location, String new_data_location)
    {
	for(int i = 0; i < num_rows; i++) {
	    for(int j= 0; j < num_columns; j++) {
		ods_panel[j][i].changeDataLocation(old_data_location, new_data_location);
	    }
	}
    }

    /**
     * Makes an image of the ODSFrame within the rectangle defined by (x,y) and width and height
     *
     * @param g2 the 2D Graphics context with which to make the image
     * @param x the x-position of the upper left corner of the rectangle
     * @param y the y-position of the upper left corner of the rectangle
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     */
    private void makeImage(Graphics2D g2, int x, int y, int width, int height)
    {
	// Set the background to be white
	g2.setColor(Color.white);
	g2.fillRect(x, y, width, height);
	int hgap = Math.min(Math.max((int)(width*0.01), 2), Math.max((int)(height*0.01), 2));
	int vgap = hgap;
	if (selected_panel == null) {
	    int panel_width = width/num_columns - hgap;
	    int panel_height = height/num_rows - vgap;
	    for (int i = 0; i < num_rows; i++) {
		for (int j = 0; j < num_columns; j++) {
		    int x0_panel = x + j*(width/num_columns);
		    int y0_panel = y + i*(height/num_rows);
		    ods_panel[j][i].makeImage(g2, x0_panel, y0_panel, panel_width, panel_height);
		}
	    }
	}
	else {
	    selected_panel.makeImage(g2, x, y, width, height);
	}
    }

    /**
     * Makes an image of the ODSFrame using the faster iconize option of the ODSPanel, typically for display in the top-level
     * ODS window.
     *
     * @param g2 the 2D Graphics context with which to make the image
     * @param x the x-position of the upper left corner of the rectangle
     * @param y the y-position of the upper left corner of the rectangle
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     */
    private void makeIconImage(Graphics2D g2, int x, int y, int width, int height)
    {
	// Set the background to be white
	g2.setColor(Color.white);
	g2.fillRect(x, y, width, height);
	int hgap = Math.min(Math.max((int)(width*0.01), 2), Math.max((int)(height*0.01), 2));
	int vgap = hgap;
	if (selected_panel == null) {
	    int panel_width = width/num_columns - hgap;
	    int panel_height = height/num_rows - vgap;
	    for (int i = 0; i < num_rows; i++) {
		for (int j = 0; j < num_columns; j++) {
		    int x0_panel = x + j*(width/num_columns);
		    int y0_panel = y + i*(height/num_rows);
		    ods_panel[j][i].makeIconImage(g2, x0_panel, y0_panel, panel_width, panel_height);
		}
	    }
	}
	else {
	    selected_panel.makeIconImage(g2, x, y, width, height);
	}
    }

    /**
     * Creates an icon to be used on a tabbed pane that corresponds to the ODSFrame
     */
    private void createFrameIcon()
    {
	try {
	    Image image = createImage(500, 350);
	    Graphics2D g2 = (Graphics2D)image.getGraphics();
	    makeIconImage(g2, 0, 0, 500, 350);
	    g2.dispose();
	    frame_icon = new ImageIcon(image);
	}
	catch (java.lang.NullPointerException e) {
	}
    }

    /**
     * Returns the frame icon for use by the ODSFrameListener tabs
     *
     * @return an ImageIcon for this frame
     */
    public ImageIcon getFrameIcon()
    {
	return frame_icon;
    }

    /**
     * Saves the ODSFrame image as a file in one of several possible formats
     */
    public void saveAsImage()
    {
	saveAsImage (null);
    }

    /**
     * Saves the ODSFrame image as a file in one of several possible formats
     *
     * @param p the ODSPanel object if only a single panel's image is to be saved.  If null then
     * the full ODSFrame image is saved
     */
    public void saveAsImage(ODSPanel p)
    {
	selected_panel = p;
	String default_file_name = "ods_image.png";
	String image_directory = edgeis_globals.getImageDirectory();
	final JFileChooser file_chooser = new JFileChooser();
	file_panel = new ODSFilePanel(file_chooser);
	file_chooser.setAccessory(file_panel);
	file_chooser.addPropertyChangeListener(new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
		    if (e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
			File newFile = (File)e.getNewValue();
			if ((newFile != null) && newFile.isFile()) {
			    String selectedFile = newFile.getPath();
			    file_panel.newFileSelected(selectedFile);
			} else {
			    file_panel.newFileSelected(null);
			}
		    }
		}
	    });
	image_directory = edgeis_globals.getImageDirectory();
	file_chooser.setCurrentDirectory(new File (image_directory));
	Dimension d = new Dimension(700, 400);
	file_chooser.setMinimumSize(d);
	file_chooser.setPreferredSize(d);
	file_chooser.setMultiSelectionEnabled(false);
	FileFilterJPG jpg_filter = new FileFilterJPG();
	FileFilterPNG png_filter = new FileFilterPNG();
	FileFilterPostscript ps_filter = new FileFilterPostscript();
	FileFilterPowerpoint ppt_filter = new FileFilterPowerpoint();
	file_chooser.setAcceptAllFileFilterUsed(false);
	file_chooser.addChoosableFileFilter(jpg_filter);
	file_chooser.addChoosableFileFilter(png_filter);
	file_chooser.addChoosableFileFilter(ps_filter);
	file_chooser.addChoosableFileFilter(ppt_filter);
	// Image types: 0 = PNG, 1 = JPEG, 2 = EPS, 3 = PPT
	if (edgeis_globals.getLastImageType() == EdgeisGlobals.JPG)
	    file_chooser.setFileFilter(jpg_filter);
	else if (edgeis_globals.getLastImageType() == EdgeisGlobals.PNG)
	    file_chooser.setFileFilter(png_filter);
	else if (edgeis_globals.getLastImageType() == EdgeisGlobals.EPS)
	    file_chooser.setFileFilter(ps_filter);
	else if (edgeis_globals.getLastImageType() == EdgeisGlobals.PPT)
	    file_chooser.setFileFilter(ppt_filter);
	int return_val = file_chooser.showSaveDialog(this);
	if (return_val == JFileChooser.APPROVE_OPTION) {
	    int image_type = EdgeisGlobals.PNG;
	    String extension = "png";
	    if (file_chooser.getFileFilter() instanceof FileFilterJPG) {
		image_type = EdgeisGlobals.JPG;
		extension = "jpg";
		edgeis_globals.setLastImageType (EdgeisGlobals.JPG);
	    }
	    else if (file_chooser.getFileFilter() instanceof FileFilterPNG) {
		image_type = EdgeisGlobals.PNG;
		extension = "png";
		edgeis_globals.setLastImageType (EdgeisGlobals.PNG);
	    }
	    else if (file_chooser.getFileFilter() instanceof FileFilterPostscript) {
		image_type = EdgeisGlobals.EPS;
		extension = "eps";
		edgeis_globals.setLastImageType (EdgeisGlobals.EPS);
	    }
	    else if (file_chooser.getFileFilter() instanceof FileFilterPowerpoint) {
		image_type = EdgeisGlobals.PPT;
		extension = "ppt";
		edgeis_globals.setLastImageType (EdgeisGlobals.PPT);
	    }
	    final String selected_file = file_chooser.getSelectedFile().getName();
	    String current_directory = file_chooser.getCurrentDirectory().getPath();

	    if (!current_directory.endsWith(System.getProperty("file.separator")))
		current_directory += System.getProperty("file.separator");

	    try {
		// Show the waiting cursor
		final Cursor saved_cursor = getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Remember the new directory this has become now
		edgeis_globals.setImageDirectory (current_directory);

		// Save as an image file
		String file_name1 = current_directory + selected_file;
		if (!file_name1.endsWith("." + extension))
		    file_name1 += "." + extension;
		final int ftype = image_type;
		final String file_name = file_name1;
		final String exten = extension;
		final Dimension size = getSize();
		final ODSPanel[][] panels = ods_panel;
		final int rows = num_rows;
		final int columns = num_columns;
		final ODSPanel selected = selected_panel;
		SwingUtilities.invokeLater (new Runnable() {
			public void run() {
			    try {
				ODSImageSaver ods_image_saver = new ODSImageSaver(parent, file_name, ftype, exten, size, panels, rows, columns, selected);
			    }
			    finally {
				setCursor(saved_cursor);
			    }
			}
		    });
	    }
	    catch (Exception except) {
		ErrorHandler.handleError ("An error occurred while trying to save the image: " + selected_file, "ODSFrame", "saveAsImage", except, false);
	    }
	}
	selected_panel = null;
    }

    /**
     * Provides access to a PageFormat dialog in case there is a need to access this feature before printing
     */
    public void pageSetup()
    {
	PrinterJob job = PrinterJob.getPrinterJob();
	if (page_format == null) {
	    page_format = job.defaultPage();
	    // Default to landscape orientation
	    page_format.setOrientation(PageFormat.LANDSCAPE);
	}
	page_format = job.pageDialog(page_format);
    }


    /**
     * Shows a print preview before sending the data to the print issuing print statements
     */
    public void printPreview()
    {
	PrintPreviewDialog preview = new PrintPreviewDialog(parent, makeBook());
	preview.setVisible(true);
    }

    /**
     * Prints the ODSFrame by issuing print statements
     */
    public void printFrame()
    {
	printAsImage(null);
    }

    /**
     * Prints the ODSFrame or ODSPanel as an image by issuing print statements
     *
     * @param p the ODSPanel if only a single panel is being printed (or previewed)
     */
    public void printAsImage(ODSPanel p)
    {
	selected_panel = p;
	PrinterJob job = PrinterJob.getPrinterJob();
	if (page_format == null)
	    page_format = job.defaultPage();
        job.setPageable(makeBook());
	if (job.printDialog()) {
	    try {
		job.print();
	    }
	    catch(Exception ex) {
		ErrorHandler.handleError(parent, "An error occurred while trying to print.", "ODSFrame", "printAsImage", ex, false);
	    }
	}
	selected_panel = null;
    }


    /**
     * Returns the book to be printed
     */
    private Book makeBook()
    {
	if (page_format == null) {
	    page_format = PrinterJob.getPrinterJob().defaultPage();
	    page_format.setOrientation(PageFormat.LANDSCAPE);
	}
	Book book = new Book();
	book.append (this, page_format, 1);
	return book;
    }

    /**
     * Prints the image to the default printer as a single page
     *
     * @param g the Graphics context to use to print the image
     * @param pf the PageFormat for the page
     * @param pi the number of the page to print
     */
    public int print (Graphics g, PageFormat pf, int pi) throws PrinterException
    {
	// Only print one page
	if (pi >= 1)
	    return Printable.NO_SUCH_PAGE;
	// Paint the image to the correct size according to PageFormat
	
	Graphics2D g2 = (Graphics2D)g;
	g2.setPaint (Color.black);
	g2.translate (pf.getImageableX(), pf.getImageableY());
	makeImage (g2, 0, 0, (int)pf.getImageableWidth(), (int)pf.getImageableHeight());
	return Printable.PAGE_EXISTS;
    }

    /**
     * Restores the state of the object from the ObjectInputStream
     *
     * @param file the open ObjectInputStream
     * @exception IOException if a read error occurs
     * @exception ClassNotFoundException if a class cast fails
     */
    public void restoreState(ObjectInputStream file) throws IOException, ClassNotFoundException
    {
	int class_version = file.readInt();
	// Based on the class_version read in, call the appropriate serialization routine
	switch (class_version) {
	    case 1:
	    readVersion01 (file);
	    break;
	    case 2:
	    readVersion02 (file);
	    break;
	    case 3:
	    readVersion03 (file);
	    break;
	}
    }

    /**
     * Reads in version 1 of an ODSFrame from the ObjectInputStream
     *
     * @param file the open ObjectInputStream
     * @exception IOException if a read error occurs
     * @exception ClassNotFoundException if a class cast fails
     */
    private void readVersion01(ObjectInputStream file) throws IOException, ClassNotFoundException
    {
	description = (String)file.readObject();
	creation_date = (Calendar)file.readObject();
	modification_date = (Calendar)file.readObject();
	num_rows = file.readInt();
	num_columns = file.readInt();
	setLayout(new GridLayout(num_rows, num_columns, hgap_size, vgap_size));
	ods_panel = new ODSPanel [num_columns][num_rows];
	for (int i = 0; i < num_rows; i++) {
	    for (int j = 0; j < num_columns; j++) {
		ods_panel[j][i] = new ODSPanel(this, parent, null, null, j, i);
		add(ods_panel[j][i]);
		ods_panel[j][i].restoreState(file);
	    }
	}
    }

    /**
     * Reads in version 2 of an ODSFrame from the ObjectInputStream
     *
     * @param file the open ObjectInputStream
     * @exception IOException if a read error occurs
     * @exception ClassNotFoundException if a class cast fails
     */
    private void readVersion02(ObjectInputStream file) throws IOException, ClassNotFoundException
    {
	try {
	    // Skip the object stored ahead of the description
	    file.readObject();
	}
	catch (InvalidClassException e) {
	    e.printStackTrace();
	    System.out.println("****** Exception caught");
	}
	description = (String)file.readObject();
	creation_date = (Calendar)file.readObject();
	modification_date = (Calendar)file.readObject();
	num_rows = file.readInt();
	num_columns = file.readInt();
	setLayout(new GridLayout(num_rows, num_columns, hgap_size, vgap_size));
	ods_panel = new ODSPanel [num_columns][num_rows];
	for (int i = 0; i < num_rows; i++) {
	    for (int j = 0; j < num_columns; j++) {
		ods_panel[j][i] = new ODSPanel(this, parent, null, null, j, i);
		add(ods_panel[j][i]);
		ods_panel[j][i].restoreState(file);
	    }
	}
    }

    /**
     * Reads in version 3 of an ODSFrame from the ObjectInputStream
     *
     * @param file the open ObjectInputStream
     * @exception IOException if a read error occurs
     * @exception ClassNotFoundException if a class cast fails
     */
    private void readVersion03(ObjectInputStream file) throws IOException, ClassNotFoundException
    {
	description = (String)file.readObject();
	creation_date = (Calendar)file.readObject();
	modification_date = (Calendar)file.readObject();
	num_rows = file.readInt();
	num_columns = file.readInt();
	setLayout(new GridLayout(num_rows, num_columns, hgap_size, vgap_size));
	ods_panel = new ODSPanel [num_columns][num_rows];
	for (int i = 0; i < num_rows; i++) {
	    for (int j = 0; j < num_columns; j++) {
		ods_panel[j][i] = new ODSPanel(this, parent, null, null, j, i);
		add(ods_panel[j][i]);
		ods_panel[j][i].restoreState(file);
	    }
	}
    }

    /**
     * Called by ObjectOutputStream upon writing
     */
     public void writeExternal(ObjectOutput out) throws IOException
    {
	out.writeInt(class_version);
	HashMap h = new HashMap();
	// So we do not have to open up every ODSFrame when saving out a set of these objects, we just bundle up the frame_icon here.
	createFrameIcon();
	h.put("frame_icon", frame_icon);
	h.put("description", description);
	h.put("creation_date", creation_date);
	h.put("modification_date", modification_date);
	h.put("num_rows", num_rows);
	h.put("num_columns", num_columns);
	h.put("ods_panel", ods_panel);
	out.writeObject(h);
    }

     /**
     * Called by ObjectInputStream upon reading in
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
	int class_version = in.readInt();
	switch(class_version) {
	case 4:
	    readVersion04(in);
	    break;
	}
    }

    /**
     * Method to handle reading in data.
     */
    private void readVersion04(ObjectInput in) throws IOException, ClassNotFoundException
    {
	HashMap h = (HashMap)in.readObject();
	if (h.containsKey("frame_icon"))
	    frame_icon = (ImageIcon)h.get("frame_icon");
	if (h.containsKey("description"))
	    description = (String)h.get("description");
	if (h.containsKey("creation_date"))
	    creation_date = (Calendar)h.get("creation_date");
	if (h.containsKey("modification_date"))
	    modification_date = (Calendar)h.get("modification_date");
	if (h.containsKey("num_rows"))
	    num_rows = ((Integer)h.get("num_rows")).intValue();
	if (h.containsKey("num_columns"))
	    num_columns = ((Integer)h.get("num_columns")).intValue();
	if (h.containsKey("ods_panel"))
	    ods_panel = (ODSPanel[][])h.get("ods_panel");
	setLayout(new GridLayout(num_rows, num_columns, hgap_size, vgap_size));
	for (int i = 0; i < num_rows; i++) {
	    for (int j = 0; j < num_columns; j++) {
		add(ods_panel[j][i]);
	    }
	}
    }

    /**
     * Reset all the connections for this object during deserialization.
     *
     * @param p the parent ODSWindow
     **/
    public void resetConnections(ODSWindow p) {
	this.parent = p;
	frame_listener = p;
	prof_listener = p;
	slice_listener = p;
	math_listener = p;
	for (int i = 0; i < num_rows; i++) {
	    for (int j = 0; j < num_columns; j++) {
		ods_panel[j][i].resetConnections(this, p);
	    }
	}
    }


}
