/*
 * Shows a grid of slice panels, `rows` by `columns`, under a title panel, and fills them with data
 * fetched per cell. processSliceRequest sends one read request for each cell that has image
 * information. Replies come back through sliceDataRead, keyed by row and column, which fills
 * panels and tracks which cells have answered. The same grid can be drawn by makeImage for PNG,
 * JPG or EPS files and for printing, or by makePowerpointImage for a slide. The
 * SliceWindowListener hears of creation and close, and window_open makes replies that arrive after
 * close do nothing.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;

/**
 * Implementing Printable lets the window be appended as the single page of the Book used for
 * preview and printing.
 */
public class SliceWindow extends JFrame
      implements ActionListener, SliceReaderListener, Printable  {

	private SliceWindowListener listener;
	private String program_name;
	private int rows;
	private int columns;
	private ODSWindow parent_window;
	private EdgeisGlobals edgeis_globals;
	/**
	 * Indexed [column][row]. A cell is true once its reply has come in, or at once when it has no
	 * image information; the array is rebuilt on each processSliceRequest.
	 */
	private boolean data_received[][];
	/**
	 * Indexed [column][row] as passed in by the caller; a null cell means that grid position has
	 * nothing to fetch.
	 */
	private ImageInformation image_info[][];
	private ODSSliceTitlePanel title_panel;
	/**
	 * Indexed [column][row], like image_info, with one panel per grid cell, built once in the
	 * constructor.
	 */
	private SlicePanel slice_panel[][];

	 // File Menu Components
    private JMenu fileMenu;
    private JMenuItem mNew;
    private JMenuItem mOpen;
    private JMenuItem mClose;
    private JMenuItem mSave;
    private JMenuItem mPrintPreview;
    private JMenuItem mPageSetup;
    private JMenuItem mPrint;
    private JMenuItem mQuit;

    // Edit Menu Components
    private JMenu editMenu;
    private JMenuItem mUndo;
    private JMenuItem mCut;
    private JMenuItem mCopy;
    private JMenuItem mPaste;
    private JMenuItem mSelectAll;
    private JMenuItem mPreferences;

    // Help Menu Components
    private JMenu helpMenu;
    private JMenuItem mAbout;
    private JMenuBar mbar;

    /**
     * Null until page setup, preview or print first needs it; after that it is reused and replaced
     * by the page dialog's result.
     */
    private PageFormat page_format;
    private boolean blinking_on;
	private ODSFilePanel file_panel;
	private int width_of_image;
    private int height_of_image;
    /**
     * Cleared by closeWindow, after which sliceDataRead ignores any further replies.
     */
    private boolean window_open;
    /**
     * Set once any cell receives a Vector of slice data; reset to false by each
     * processSliceRequest.
     */
    private boolean data_shown;

	/**
	 * The listener is told of creation before window_open is set. The frame is not made visible
	 * here.
	 */
	public SliceWindow(ODSWindow parent_window, SliceWindowListener listener, String program_name, int rows,
								int columns, ImageInformation image_info[][], float from_lat, float from_lon,
								float to_lat, float to_lon, float midpoint_lat, float midpoint_lon) {
		this.parent_window = parent_window;
		this.listener = listener;
		this.program_name = program_name;
		this.rows = rows;
		this.columns = columns;
		this.image_info = image_info;

		setTitle("NOAA Products Validation System (NPROVS)");
		setBackground(Color.white);
		getContentPane().setLayout(new BorderLayout());

     	title_panel = new ODSSliceTitlePanel();
		getContentPane().add(title_panel, BorderLayout.NORTH);

		JPanel content_panel = new JPanel();
		// GridLayout fills cells row by row, so the row-outer, column-inner loop below places
		// panel [column][row] at that row and column of the grid.
		content_panel.setLayout(new GridLayout(rows, columns, 5, 5));
		getContentPane().add(content_panel, BorderLayout.CENTER);

		setUpMenuBar();

		// image_info must hold at least columns by rows entries in the same [column][row] order,
		// or the loop reads past its bounds.
		slice_panel = new SlicePanel[columns][rows];

		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				slice_panel[column][row] = new SlicePanel(this, image_info[column][row],
								 from_lat, from_lon, to_lat, to_lon, midpoint_lat, midpoint_lon);
				content_panel.add(slice_panel[column][row]);
			}
		}

		Rectangle bounds = parent_window.getGraphicsConfiguration().getDevice().
											getConfigurations()[0].getBounds();
		// The window takes 80% of the bounds of the screen device's first configuration. For
		// example, 1920x1080 gives 1536x864 at that device's origin.
		int width = (int) (bounds.width * .80);
		int height = (int) (bounds.height * .80);
		this.setBounds(bounds.x, bounds.y, width, height);

		// closer is a field initializer, so it already holds its adapter when the constructor body
		// runs.
		addWindowListener(closer);

		// Get the global variables
		edgeis_globals = new EdgeisGlobals();

		blinking_on = false;

		SliceWindowEvent event = new SliceWindowEvent(this, this);
		if (listener != null) {
			listener.sliceWindowCreated(event);
		}

		window_open = true;

	}

	/**
	 * Only Close, Save, Page Setup, Print Preview and Print register this as listener, so these
	 * five branches cover every event it receives.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() instanceof JMenuItem) {
			JMenuItem menuItem = (JMenuItem) ae.getSource();
			// The listener is notified before the frame is hidden and disposed, the same order the
			// window-closing adapter uses.
			if (menuItem == mClose) {
				  closeWindow();
				  setVisible(false);    // hide the Frame
				  dispose();            // free the system resources
			}
			else if (menuItem == mSave) {
				  saveImageAs();
			}
			else if (menuItem == mPageSetup) {
				  pageSetup();
			}
			else if (menuItem == mPrintPreview) {
				  printPreview();
			}
			else if (menuItem == mPrint) {
				  printImage();
			}
		}
	}

	private void closeWindow()   {
		window_open = false;
		SliceWindowEvent event = new SliceWindowEvent(this, this);
		if (listener != null) {
			listener.sliceWindowClosed(event);
		}
	}

	/**
	 * The close check in sliceDataRead runs only when a reply arrives, so a grid whose cells are
	 * all null sends no requests and stays open showing only "no data" panels.
	 */
	public void processSliceRequest(float from_lat, float from_lon, float to_lat, float to_lon,
												float midpoint_lat, float midpoint_lon) {

		this.setMenuItems(true);

		// A fresh array means flags left over from an earlier request cannot make the new one look
		// complete.
		data_received = new boolean[columns][rows];
		data_shown = false;
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				if (image_info[column][row] != null) {
					data_received[column][row] = false;
					SliceInformation slice_info = new SliceInformation();
					slice_info.setImageInformation(image_info[column][row]);
					slice_info.setFromLat(from_lat);
					slice_info.setFromLon(from_lon);
					slice_info.setToLat(to_lat);
					slice_info.setToLon(to_lon);
					slice_info.setMidpointLat(midpoint_lat);
					slice_info.setMidpointLon(midpoint_lon);

					// Request the slice; the result is delivered to sliceDataRead.
					ODSFileReader reader = new ODSFileReader();
					// The row and column are handed to the reader so that the reply can name the
					// panel it belongs to.
					reader.getSliceData(this, row, column, slice_info);

				}
				else {
					data_received[column][row] = true;
					slice_panel[column][row].noDataAvailable();
				}
			}
		}

	}

	/**
	 * A Vector reply is added to its panel, null shows "no data", and any other object is cast to
	 * String and reported as an error message. In every case the cell is then marked as received.
	 */
	public void sliceDataRead(SliceReaderEvent event) {
		if (window_open) {
			Object return_object = event.getObject();
			int row = event.getRow();
			int column = event.getColumn();

			if (return_object != null) {
				if (return_object instanceof Vector) {
					Vector sounding_vector = (Vector) return_object;
					slice_panel[column][row].addSliceData(sounding_vector);
					data_shown = true;
				}
				else {
					ErrorHandler.handleError(this, (String) return_object +
										"\n\nIf the problem persists, please contact the NOAA/NESDIS personnel\n" +
										"responsible for this program.", null, null, null, false);
				}
			}
			else {
				slice_panel[column][row].noDataAvailable();
			}
			data_received[column][row] = true;
			int value = 1;
			setBackground(Color.lightGray);

			// With every reply in and no slice to show, the window goes away as on Close.
			boolean all_received = true;
			// After each reply the whole grid is scanned. With a 2x2 grid, one null cell and three
			// replies that are all null, the third reply makes all_received true while data_shown
			// is still false, so the window closes. A single Vector reply keeps it open.
			for (int r = 0; r < rows; r++)
				for (int c = 0; c < columns; c++)
					all_received = all_received && data_received[c][r];
			if (all_received && !data_shown) {
				closeWindow();
				setVisible(false);
				dispose();
			}
		}
	}

	public void changeUnitLabels() {

	}

	/**
	 * New, Open, Quit, every Edit item and About are added but disabled and have no listener.
	 * Their accelerators are set but cannot fire while the items are disabled.
	 */
	private void setUpMenuBar() {

		mbar = new JMenuBar();

        // Create File Menu
        fileMenu = new JMenu("File");
        mNew = new JMenuItem("New");
        mOpen = new JMenuItem("Open");
        mClose = new JMenuItem("Close");
        mSave = new JMenuItem("Save Image...");
        mPageSetup = new JMenuItem("Page Setup...");
        mPrintPreview = new JMenuItem("Print Preview...");
        mPrint = new JMenuItem("Print");
        mQuit = new JMenuItem("Quit");

    	mNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
                           							Event.CTRL_MASK));
        mOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                           							Event.CTRL_MASK));
        mClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
                           							Event.CTRL_MASK));
        mSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                            						Event.CTRL_MASK));
        mPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
                            						Event.CTRL_MASK));
        mQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
                           							Event.CTRL_MASK));

        // Add event listeners
        mClose.addActionListener(this);
        mSave.addActionListener(this);
        mPageSetup.addActionListener(this);
        mPrintPreview.addActionListener(this);
        mPrint.addActionListener(this);

        fileMenu.add(mNew);
        fileMenu.add(mOpen);
        fileMenu.add(mClose);
        fileMenu.add(mSave);
        fileMenu.addSeparator();
        fileMenu.add(mPageSetup);
        fileMenu.add(mPrintPreview);
        fileMenu.add(mPrint);
        fileMenu.addSeparator();
        fileMenu.add(mQuit);
        mbar.add(fileMenu);

        // disable these items
        mNew.setEnabled(false);
        mOpen.setEnabled(false);
        mQuit.setEnabled(false);

        // Create Edit Menu
        editMenu = new JMenu("Edit");
        mUndo = new JMenuItem("Undo");
        mCut = new JMenuItem("Cut");
        mCopy = new JMenuItem("Copy");
        mPaste = new JMenuItem("Paste");
        mSelectAll = new JMenuItem("Select All");
        mPreferences = new JMenuItem("Preferences...");

    	mUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
                           							Event.CTRL_MASK));
        mCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                           							Event.CTRL_MASK));
        mCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                           							Event.CTRL_MASK));
        mPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
                            						Event.CTRL_MASK));
        mSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                            						Event.CTRL_MASK));

		editMenu.add(mUndo);
        editMenu.addSeparator();
		editMenu.add(mCut);
        editMenu.add(mCopy);
        editMenu.add(mPaste);
        editMenu.add(mSelectAll);
        editMenu.addSeparator();
        editMenu.add(mPreferences);
        mbar.add(editMenu);

        // disable these items
        mUndo.setEnabled(false);
        mCut.setEnabled(false);
        mCopy.setEnabled(false);
        mPaste.setEnabled(false);
        mSelectAll.setEnabled(false);
        mPreferences.setEnabled(false);

        helpMenu = new JMenu("Help");
        mAbout = new JMenuItem("About...");

        helpMenu.add(mAbout);
        mbar.add(helpMenu);

        // disable these items
        mAbout.setEnabled(false);

        setJMenuBar(mbar);

	}

	/**
	 * Switches the four output items (save, page setup, preview and print) together.
	 */
	private void setMenuItems(boolean enable_state) {
		mSave.setEnabled(enable_state);
		mPageSetup.setEnabled(enable_state);
		mPrintPreview.setEnabled(enable_state);
		mPrint.setEnabled(enable_state);
	}

	/**
	 * The title takes 5% of the height, and each panel takes an equal share of the rest less a
	 * 5-pixel gap. For width 1000, height 800 and a 2x2 grid, the title is 40 high and each panel
	 * is 495x375. Panels land at x+5 and x+505 across and at y+45 and y+425 down, ending exactly
	 * at the right and bottom edges.
	 */
	private void makeImage(Graphics2D g2, int x, int y, int width, int height) {
		g2.setColor(Color.white);
		g2.fillRect(x, y, width, height);

		// Calculate sizes for the title and the slice panels.
		int title_height = (int) (height * .05);
		int slice_panel_height = ((height - title_height)/rows) - 5;
		int slice_panel_width = (width/columns) - 5;

		title_panel.makeImage(g2, x, y, width, title_height);

		// Starts one panel height back so that the first row's step of panel height plus 5 lands 5
		// pixels below the title.
		int current_y = y + title_height - slice_panel_height;
		int current_x;

		for (int row = 0; row < rows; row++) {
			// Likewise starts one panel width left so that the first column begins at x+5.
			current_x = x - slice_panel_width;
			current_y = current_y + slice_panel_height + 5;
			for (int column = 0; column < columns; column++) {
				current_x = current_x + slice_panel_width + 5;
				slice_panel[column][row].makeImage(g2, current_x, current_y, slice_panel_width, slice_panel_height);
				g2.setColor(Color.black);
	            // The width-1 and height-1 keep the outline inside the panel's own area.
	            g2.drawRect(current_x, current_y, slice_panel_width-1, slice_panel_height-1);
			}
		}

	}

	/**
	 * Always renders on a fixed 1024x768 slide, with no size prompt. Unlike makeImage there is no
	 * leading gap: panel x is column*(width+5) and y is title+row*(height+5). For 2x2 the title is
	 * 38 high and panels are 507x360, at x 0 and 512. An IOException comes back out as a
	 * RuntimeException, which saveImageAs's catch handles.
	 */
	private void makePowerpointImage(String path) {
		try {
			int slide_width = 1024;
			int slide_height = 768;
			HSLFSlideShow ppt = new HSLFSlideShow();
			ppt.setPageSize(new Dimension(slide_width, slide_height));
			HSLFSlide slide = ppt.createSlide();

			int title_height = (int) (slide_height * .05);
			int slice_panel_height = ((slide_height - title_height)/rows) - 5;
			int slice_panel_width = (slide_width/columns) - 5;

	        HSLFGroupShape group_title_text = new HSLFGroupShape();
			group_title_text.setAnchor(new Rectangle(0, 0, slide_width, title_height));
			slide.addShape(group_title_text);

			// The title is drawn through a Graphics2D that writes into the group shape, so the
			// same drawTitleString serves both slides and images.
			PPGraphics2D title_graphics = new PPGraphics2D(group_title_text);
			drawTitleString(title_graphics, 0, 0, slide_width, title_height);
			title_graphics.dispose();

			int current_y;
			int current_x;
			for (int row = 0; row < rows; row++) {
				current_y = title_height + (row*(slice_panel_height+5));
				for (int column = 0; column < columns; column++) {
					current_x = column*(slice_panel_width+5);
					slice_panel[column][row].makePowerpointImage(ppt, slide, current_x, current_y, slice_panel_width, slice_panel_height);
				}
			}
			FileOutputStream out = new FileOutputStream(path);
			try {
				ppt.write(out);
			}
			finally {
				// The finally closes the output stream even when write throws.
				out.close();
			}
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Fills the box white, then draws the fixed title in the largest SansSerif size that fits.
	 */
	private void drawTitleString(Graphics2D g2d, int x, int y, int width, int height) {

		g2d.setColor(Color.white);
		g2d.fillRect(x, y, width, height);

		int offset = 5;
		int max_string_width = width - (offset*2);
		String title_string = "NOAA Products Validation System (NPROVS)";
		FontMetrics fm = g2d.getFontMetrics();

		int x_position;
		int y_position;

		// determine the title string font and size
		int font_size = 4;
		boolean done = false;

		// Grows the font from size 5 until the line height reaches the box height or the text is
		// wider than the box less 5 pixels per side. The size one below that is then used, so if
		// size 5 already fails, size 4 is used.
		while (done != true) {
			font_size++;
			g2d.setFont(new Font("SansSerif", Font.PLAIN, font_size));
			fm = g2d.getFontMetrics();

			if (fm.getHeight() >= height) {
				done = true;
			}
			if (fm.stringWidth(title_string ) > max_string_width) {
				done = true;
			}
		}

		// go back down a font point to keep the text within limits
		font_size--;
		g2d.setFont(new Font("SansSerif", Font.PLAIN, font_size));
		fm = g2d.getFontMetrics();

		// Centres horizontally within a span of max_string_width that starts at x. The baseline is
		// set at mid-height plus half the ascent so the glyphs sit roughly centred vertically.
		x_position = x + ((max_string_width/2)-(fm.stringWidth(title_string)/2));
		y_position = y + (height/2) + (fm.getAscent()/2);

		g2d.setColor(Color.black);
		g2d.drawString(title_string, x_position, y_position);

	}

	/**
	 * The chosen filter sets the format and suffix and is saved as the last image type. The path
	 * is the chooser's current directory plus the typed name, with the suffix added if it is
	 * missing. In /tmp with the PNG filter, "slice" becomes /tmp/slice.png, "slice.png" stays as
	 * it is, and "slice.jpg" becomes slice.jpg.png.
	 */
	public void saveImageAs() {
		String image_name = "ods_slice_image.png";

		String image_directory = edgeis_globals.getImageDirectory();

		// Create a file chooser, add file filters for jpg, png, eps and ppt files
    	final JFileChooser chooser = new JFileChooser();

    	file_panel = new ODSFilePanel(chooser);
        chooser.setAccessory(file_panel);

	    // The accessory panel gets a path only for an existing regular file. A directory, a
	    // cleared selection or a newly typed name passes null.
	    chooser.addPropertyChangeListener(new PropertyChangeListener() {
          	public void propertyChange(PropertyChangeEvent e) {
            	String property = e.getPropertyName();
            	if (property.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
              		File newFile = (File) e.getNewValue();
              		if (newFile != null && newFile.isFile()) {
              			String path = newFile.getPath();
                		file_panel.newFileSelected(path);
              		}
              		else {
              			file_panel.newFileSelected(null);
					}
           		}
      		}
    	});

		String previous_path = edgeis_globals.getImageDirectory();
        File previous_dir = new File(previous_path);
        chooser.setCurrentDirectory(previous_dir);

		Dimension size = new Dimension(700, 400);
		chooser.setMinimumSize(size);
		chooser.setPreferredSize(size);

    	chooser.setMultiSelectionEnabled(false);
    	FileFilterJPG kFilter = new FileFilterJPG();
 		FileFilterPNG pFilter = new FileFilterPNG();
 		FileFilterPostscript eFilter = new FileFilterPostscript();
 		FileFilterPowerpoint pwFilter = new FileFilterPowerpoint();
		// Removing the all-files filter limits the choice to the four formats added here. If none
		// of the checks below matches, the format stays at the PNG default.
		chooser.setAcceptAllFileFilterUsed(false);
    	chooser.addChoosableFileFilter(kFilter);
 		chooser.addChoosableFileFilter(pFilter);
 		chooser.addChoosableFileFilter(eFilter);
 		chooser.addChoosableFileFilter(pwFilter);

		// select the file filter for the last used image type
 		if (edgeis_globals.getLastImageType() == EdgeisGlobals.JPG) {
 			chooser.setFileFilter(kFilter);
 		}
 		else if (edgeis_globals.getLastImageType() == EdgeisGlobals.PNG) {
 			chooser.setFileFilter(pFilter);
 		}
 		else if (edgeis_globals.getLastImageType() == EdgeisGlobals.EPS) {
 			chooser.setFileFilter(eFilter);
 		}
 		else if (edgeis_globals.getLastImageType() == EdgeisGlobals.POWERPOINT) {
 			chooser.setFileFilter(pwFilter);
 		}

 		int returnVal = chooser.showSaveDialog(this);
 		if (returnVal == JFileChooser.APPROVE_OPTION) {
			int file_type = EdgeisGlobals.PNG;
			String selected_suffix = "png";
 			if (chooser.getFileFilter() instanceof FileFilterJPG) {
 				file_type = EdgeisGlobals.JPG;
 				selected_suffix = "jpg";
 				edgeis_globals.setLastImageType(EdgeisGlobals.JPG);
 			}
 			else if (chooser.getFileFilter() instanceof FileFilterPNG) {
 				file_type = EdgeisGlobals.PNG;
 				selected_suffix = "png";
 				edgeis_globals.setLastImageType(EdgeisGlobals.PNG);
 			}
 			else if (chooser.getFileFilter() instanceof FileFilterPostscript) {
 				file_type = EdgeisGlobals.EPS;
 				selected_suffix = "eps";
 				edgeis_globals.setLastImageType(EdgeisGlobals.EPS);
 			}
 			else if (chooser.getFileFilter() instanceof FileFilterPowerpoint) {
 				file_type = EdgeisGlobals.POWERPOINT;
 				selected_suffix = "ppt";
 				edgeis_globals.setLastImageType(EdgeisGlobals.POWERPOINT);
 			}

 			String file_name = chooser.getSelectedFile().getName();
 			String file_path = chooser.getCurrentDirectory().getPath();

 			// add a separator to the file_path if it is missing.
 			if (!file_path.endsWith(System.getProperty("file.separator"))) {
 				file_path = file_path + System.getProperty("file.separator");
 			}
 			// The previous cursor is restored on both the success path and the exception path.
 			Cursor old_cursor = getCursor();
 			try {
				Cursor hourglass_cursor = new Cursor(Cursor.WAIT_CURSOR);
				setCursor(hourglass_cursor);

 				// Save the path for later use
   				edgeis_globals.setImageDirectory(file_path);

 				Dimension image_size;
   				Graphics2D g2d;

   				String full_path = file_path+file_name;

   				// append the selected suffix if the name does not already end with it.
   				if (!full_path.endsWith("."+selected_suffix)) {
   					full_path = full_path + "." + selected_suffix;
   				}

   				boolean ok_to_save = true;

   				// For JPG and PNG the size comes from the size dialog. A width of -1 means the
   				// user gave no size, so nothing is written and the confirmation is skipped.
   				if ((file_type == EdgeisGlobals.JPG) || (file_type == EdgeisGlobals.PNG)) {
   					image_size = this.displayImageSizeDialog();
   					if (image_size.width != -1) {
   						int width = image_size.width;
   						int height = image_size.height;
   						BufferedImage img;
   						// TYPE_INT_RGB has no alpha, and the suffix doubles as the ImageIO format
   						// name ("jpg" or "png").
   						img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
   						g2d = (Graphics2D) img.getGraphics();
						makeImage(g2d, 0, 0, width, height);
	   					ImageIO.write(img, selected_suffix, new File(full_path));
	   					g2d.dispose();
	   				}
	   				else {
	   					ok_to_save = false;
	   				}
   				}
   				else if (file_type == EdgeisGlobals.EPS) {
   					image_size = displayImageSizeDialog();
   					if (image_size.width != -1) {
   						int width = image_size.width;
   						int height = image_size.height;
   						String eps_path = full_path;
   						// The finally ensures the EPS stream is closed even if drawing throws.
   						FileOutputStream eps_file = new FileOutputStream(new File(eps_path));
   						try {
						EpsGraphics2D g2d_eps = new EpsGraphics2D ("NPROVS", eps_file, 0, 0, width, height);
   						makeImage(g2d_eps, 0, 0, width, height);
		          		g2d_eps.flush();
  						g2d_eps.close();
  						eps_file.close();
  						g2d_eps.dispose();
  						}
  						finally {
  							eps_file.close();
  						}
  					}
  					else {
  						ok_to_save = false;
  					}
 				}
 				else if (file_type == EdgeisGlobals.POWERPOINT) {
   					makePowerpointImage(full_path);
   				}

				setCursor(old_cursor);  // reset the cursor
					// display this only when the image was saved.
				if (ok_to_save == true) {
	   		        JOptionPane.showMessageDialog(this, "The image has been saved.",
   		        	    				"Image Saved", JOptionPane.INFORMATION_MESSAGE);
				}
   	  		}
			catch (Exception e1) {
				setCursor(old_cursor);  // reset the cursor
    			ErrorHandler.handleError("An error occurred while trying to save the image: " + file_name,
    										"ODSFrame", "saveAsImage", e1, false);
 			}

 		}
	}

	/**
	 * The dialog is seeded with the current frame size. getChosenSize is read as soon as
	 * setVisible returns, so the dialog must block until the user answers.
	 */
	private Dimension displayImageSizeDialog() {
		// Prompt user for the dimensions of the image file
		Dimension frame_size = getSize();
		int frame_width = frame_size.width;
		int frame_height = frame_size.height;

		ImageSizeDialog size_dialog = new ImageSizeDialog(null, frame_size);
		size_dialog.setLocationRelativeTo(this);
		size_dialog.setVisible(true);

		return size_dialog.getChosenSize();

	}

 	/**
 	 * The first call seeds a landscape default. PrinterJob.pageDialog returns the format it was
 	 * given when the user cancels, so a cancel keeps the previous setting.
 	 */
 	private void pageSetup() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		if (page_format == null) {
			page_format = printJob.defaultPage();
			page_format.setOrientation(PageFormat.LANDSCAPE);
		}

		page_format = printJob.pageDialog(page_format);

	}

	private void printPreview() {

		// Show the print preview dialog
		new PrintPreviewDialog(parent_window, makeBook()).setVisible(true);
	}

	private void printImage() {

		PrinterJob printJob = PrinterJob.getPrinterJob();
		if (page_format == null) {
			page_format = printJob.defaultPage();
		}

		printJob.setPageable(makeBook());
		// printDialog returns false when the user cancels, and then nothing is printed.
		if (printJob.printDialog()) {
			try {
				printJob.print();
			}
			catch (Exception e) {
				ErrorHandler.handleError(this, "An error occurred while trying to print.", "SliceWindow",
					"printImage", e, false);
			}
		}
	}

	/**
	 * Builds a one-page Book with this window as its painter, so preview and print both render
	 * through print().
	 */
	private Book makeBook() {
		if (page_format == null) {
			page_format = PrinterJob.getPrinterJob().defaultPage();
			page_format.setOrientation(PageFormat.LANDSCAPE);
		}
		Book book = new Book();
		book.append(this, page_format, 1);

		return book;

	}

	/**
	 * Only page 0 exists. The graphics are moved to the imageable origin so that makeImage can
	 * draw from 0,0 inside the margins, using the imageable size truncated to whole points.
	 */
	public int print(Graphics g, PageFormat page_format, int page_index) throws PrinterException {

        if (page_index >= 1) {
            return NO_SUCH_PAGE;
        }

		Graphics2D g2d = (Graphics2D) g;
		g2d.setPaint(Color.black);
        g2d.translate(page_format.getImageableX(), page_format.getImageableY());

       	int height = (int)page_format.getImageableHeight();
       	int width = (int)page_format.getImageableWidth();

		makeImage(g2d, 0, 0, width, height);

        return Printable.PAGE_EXISTS;

	}

	/**
	 * Closing from the title bar goes through the same sequence as the Close menu item, so the
	 * listener always hears of the close.
	 */
	WindowListener closer = new WindowAdapter() {
		public void windowClosing(WindowEvent event) {
			closeWindow();
			setVisible(false);    // hide the Frame
			dispose();            // free the system resources
		}
	};

}
