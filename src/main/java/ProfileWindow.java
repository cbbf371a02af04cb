import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;

/**
 * Frame that shows a rows-by-columns grid of sounding profile panels, and saves or prints them as
 * one image. It receives profile data from the file reader and reports its creation and closing to
 * a ProfileWindowListener.
 */
public class ProfileWindow extends JFrame implements ActionListener, ProfileReaderListener, Printable {

   /**
    * The parent window.
    */
   private ODSWindow parent_window;

   /**
    * A two dimensional array of ODSProfilePanel objects that are used to display
    * the sounding profiles.
    */
   private ODSProfilePanel profile_panel[][];

   /**
    * The menus that are used for menu commands and their sub-menu items.
    */
   private JMenuBar mbar;
   private JMenu fileMenu, editMenu, displayMenu, helpMenu;
   private JMenuItem mNew, mOpen, mClose, mSave;
   private JMenuItem mPageSetup, mPrintPreview, mPrint;
   private JMenuItem mQuit;

   private JMenuItem mUndo, mCopy, mCut, mPaste, mSelectAll;
   private JMenuItem mPreferences;

   private JMenuItem mZoomIn, mZoomOut;
   private JCheckBoxMenuItem mShowDataPoints, mShowGridLines;

   private JRadioButtonMenuItem mPressure_p27, mPressure_linear, mPressure_log;
   private JRadioButtonMenuItem mPressure_skewt01;
   private JRadioButtonMenuItem mPressure_skewt10;
   private JRadioButtonMenuItem mPressure_skewt100;
   private JMenuItem mChangeColors;

   private JMenuItem mAbout;

   /**
    * The toolbar that contains controls used to interact with the image display.
    */
   private JToolBar toolbar;
   
   private JButton zoom_in_button;
   private JButton zoom_out_button;
   private JButton gridlines_button;
   private JButton data_values_button;
   private JButton line_color_button;
   private JComboBox pressure_scale_list;

   /**
    * The number of rows and columns of soundings that will be plotted.
    */
   private int rows, columns;

   /**
    * The boolean that tells if there is more than one image panel.
    */
   private boolean more_than_one_plot;

   /**
    * Two dimensional array of booleans that is used to indicate if data is received from 
    * each panel.
    */
   private boolean data_received[][];
   
   /**
    * The map between a single dimension array that is used to hold profile menu items
    * and their corresponding row and column index.
    */
   private int profile_menu_map[];

   /**
    * The name of the image file to create.
    */
   private String output_file;

   /**
    * The two dimensional array of ImageInformation objects that correspond to the 
    * rows and columns of the ODSProfilePanel array.
    */
   private ImageInformation image_info[][];

   /**
    * The name of the program.
    */
   private String program_name;

   /**
    * The vector used to store error messages that are generated while retrieving profiles.
    */
   private Vector error_messages;

   /**
    * The boolean that is used to indicate if menu and button events should be ignored.
    */
   private boolean ignore_events;

   /**
    * The boolean that is used to indicate if the window is open.
    */
   private boolean window_open;

   /**
    * The boolean that is used to indicate if any panel received profile data.
    */
   private boolean data_shown;

   /**
    * The page format for printing and image conversion.
    */
   private PageFormat page_format;

   /**
    * The width of the saved image (pixels).
    */
   private int width_of_image;

   /**
    * The height of the saved image (pixels).
    */
   private int height_of_image;

   /**
    * Globals for program
    */
   private EdgeisGlobals edgeis_globals;
   private EdgeGlobals edge_globals;
   private ProfileGlobals profile_globals;

   /**
    * Image properties panel.
    */
   private ODSFilePanel file_panel;

   private ProfileWindowListener listener;

   /**
    * Constructs a ProfileWindow object.  
    *
    * @param parent_window The parent window.
    * @param listener The object that will be notified that the window has been created.
    * @param calibration_data_available The boolean that is used to indicate if calibration
    * information is available for this window.
    * @param program_name The name of the program.
    * @param rows The number of rows of ODSProfilePanel objects.
    * @param columns The number of columns of ODSProfilePanel objects.
    */
   public ProfileWindow 
      (
      ODSWindow parent_window, 
      ProfileWindowListener listener,
      boolean calibration_data_available, 
      String program_name,
     	int rows, 
      int columns,
      ImageInformation image_info[][]
      ) 
   {

      this.parent_window = parent_window;
      this.listener = listener;
      this.program_name = program_name;
      this.rows = rows;
      this.columns = columns;
      this.image_info = image_info;

      setTitle ("Individual Sounding Profiles");
      setBackground (Color.lightGray);
      getContentPane().setLayout (new BorderLayout());

      edgeis_globals = new EdgeisGlobals();
      edge_globals = new EdgeGlobals();
      profile_globals = new ProfileGlobals();

      //----Check if there will be more than one row and column.
      
      if (this.columns <= 1 && this.rows <= 1) {
         more_than_one_plot = false;
      }
      else {
         more_than_one_plot = true;
      }

      //----Set up the menu bar and toolbar for the window.

      setUpMenuBar();
      toolbar = new JToolBar (SwingConstants.HORIZONTAL);
      toolbar.setFloatable (true);
      addToolbarControls();

      getContentPane().add (toolbar, BorderLayout.NORTH);

      //----Set the pressure scale option.

      ignore_events = true;

      int profile_plot_type = edgeis_globals.getProfilePlotType();

      // Plot type codes run 0 to 5: p^2/7, linear, logarithmic, then SkewT at 0.1, 10 and 100 mb.
      if (profile_plot_type == 0)
         mPressure_p27.setSelected (true);
      else if (profile_plot_type == 1)
         mPressure_linear.setSelected (true);
      else if (profile_plot_type == 2)
         mPressure_log.setSelected (true);
      else if (profile_plot_type == 3)
         mPressure_skewt01.setSelected (true);
      else if (profile_plot_type == 4)
         mPressure_skewt10.setSelected (true);
      else if (profile_plot_type == 5)
         mPressure_skewt100.setSelected (true);

      // JComboBox fires an action event when its selection is set in code. ignore_events is still
      // true here so that event does not reach actionPerformed and save the plot type again. A
      // stored plot type outside 0 to 5 selects no radio item and makes setSelectedIndex throw
      // IllegalArgumentException.
      pressure_scale_list.setSelectedIndex (profile_plot_type);

      //----Set the show data point option.
      
      boolean profile_data_pt = edgeis_globals.getProfileShowDataPoints();
      mShowDataPoints.setSelected (profile_data_pt);

      //----Set the show grid line option.

      boolean profile_gridlines = edgeis_globals.getProfileShowGridLines();
      mShowGridLines.setSelected (profile_gridlines);

      ignore_events = false;

      //----Set up the panel that will display sounding images.

      JPanel image_panel = new JPanel();
      // GridLayout fills row by row, so the outer loop must run over rows for each panel to land
      // in its own cell.
      image_panel.setLayout (new GridLayout (this.rows, this.columns, 2, 2));
      // Panels are indexed [column][row], the reverse of the rows-by-columns grid. image_info and
      // data_received use the same [column][row] order, so any new loop must index as [j][i] with
      // i over rows and j over columns.
      this.profile_panel = new ODSProfilePanel[this.columns][this.rows];

      for (int i = 0; i < this.rows; i++) {
         for (int j = 0; j < this.columns; j++) {
            this.profile_panel[j][i] = new ODSProfilePanel ();
            image_panel.add (this.profile_panel[j][i]);
         }
      }

      getContentPane().add (image_panel, BorderLayout.CENTER);

      //----Get the bounds of the screen and scale down.

      GraphicsConfiguration gc = parent_window.getGraphicsConfiguration();
      GraphicsDevice device = gc.getDevice();
      GraphicsConfiguration config[] = device.getConfigurations();
      // The first configuration of the parent's screen device gives the bounds used for sizing.
      Rectangle bounds = config[0].getBounds();

      int device_width = bounds.width;
      int device_height = bounds.height;
      int start_x = bounds.x;
      int start_y = bounds.y;

      //----Set the size and bounds of the window.

      int desired_width = (int)(device_width * 0.8);
      int desired_height = (int)(device_height * 0.8);

      setBounds (start_x, start_y, desired_width, desired_height);
      addWindowListener (closer);

      // The listener is told before window_open is set. Reader results only count once the
      // constructor has finished.
      ProfileWindowEvent event = new ProfileWindowEvent (this, this);
      if (listener != null) {
         listener.profileWindowCreated (event);
      }

      window_open = true;

   }

   /**
    * Called when a menu, button, check-box, or an item is selected.
    *
    * @param event The action event that called this method.
    */
   public void actionPerformed (ActionEvent event) {

      //----Check if the events can be ignored.

      if (ignore_events == true) {
         return;
      }

      // JRadioButtonMenuItem and JCheckBoxMenuItem are subclasses of JMenuItem, so they must be
      // tested before the plain JMenuItem branch. Otherwise the pressure and toggle items would
      // fall into the menu-item branch and match nothing there.
      if (event.getSource() instanceof JRadioButtonMenuItem) {
         int pressure_index = 0;
         if (mPressure_p27.isSelected()) pressure_index = 0;
         else if (mPressure_linear.isSelected()) pressure_index = 1;
         else if (mPressure_log.isSelected()) pressure_index = 2;
         else if (mPressure_skewt01.isSelected()) pressure_index = 3;
         else if (mPressure_skewt10.isSelected()) pressure_index = 4;
         else if (mPressure_skewt100.isSelected()) pressure_index = 5;

         edgeis_globals.setProfilePlotType (pressure_index);
         changePressureScale();
      }
      else if (event.getSource() instanceof JCheckBoxMenuItem) {
         JCheckBoxMenuItem source = (JCheckBoxMenuItem)event.getSource();
         if (source == mShowDataPoints) {
            changeShowDataPoints();
         }
         else if (source == mShowGridLines) {
            changeShowGridLines();
         }
      }
      else if (event.getSource() instanceof JMenuItem) {
         JMenuItem source = (JMenuItem)event.getSource();
         // Close follows the same steps as the window-closing listener, so the owner is told in
         // both cases.
         if (source == mClose) {
            closeWindow();
            this.setVisible (false);
            this.dispose();
         } else if (source == mSave) {
            saveImageAs();
         } else if (source == mPageSetup) {
            pageSetup();
         } else if (source == mPrintPreview) {
            printPreview();
         } else if (source == mPrint) {
            printImage();
         } else if (source == mZoomIn) {
            doZoom (true);
         } else if (source == mZoomOut) {
            doZoom (false);
         } else if (source == mChangeColors) {
            changeLineColors();
         }
      }
      else if (event.getSource() instanceof JButton) {
         JButton source = (JButton)event.getSource();
         if (source == zoom_in_button) {
            doZoom (true);
         } else if (source == zoom_out_button) {
            doZoom (false);
         } else if (source == gridlines_button) {
            changeShowGridLines();
         } else if (source == data_values_button) {
            changeShowDataPoints();
         } else if (source == line_color_button) {
            changeLineColors();
         }
      }
      else if (event.getSource() instanceof JComboBox) {
         edgeis_globals.setProfilePlotType (pressure_scale_list.getSelectedIndex());
         changePressureScale();
      }
 
   }

   /**
    * Closes this window and un-registers all listeners.
    */
   private void closeWindow() {

      // This is cleared before the listener is told, so callbacks that arrive later are ignored.
      window_open = false;
      ProfileWindowEvent event = new ProfileWindowEvent (this, this);
      if (this.listener != null) {
         this.listener.profileWindowClosed (event);
      }

   }

   /**
    * Processes a request to display individual soundings for all
    * columns and rows.
    *
    * @param lat The latitude where the model profiles will be plotted.
    * @param lon The longitude where the model profiles will be plotted.
    */
   public void processProfileRequest (float lat, float lon) {

      this.setVisible (true);

      error_messages = new Vector();
      // A new array is made for each request. Cells with no image information count as received at
      // once, so only the remaining cells wait on reader callbacks.
      data_received = new boolean[this.columns][this.rows];
      data_shown = false;
      // Saving, printing, the Display menu and most toolbar controls stay disabled until
      // profileDataRead has handled all replies, or are enabled at once when no cell needs one.
      setMenuItems (false);
      boolean any_requested = false;

      for (int i = 0; i < this.rows; i++) {
         for (int j = 0; j < this.columns; j++) {
            if (image_info[j][i] != null) {
               data_received[j][i] = false;
               any_requested = true;

               //----Create ProfileInformation object and get the data.

               ProfileInformation profile_info = new ProfileInformation();
               profile_info.setSelectedLat (lat);
               profile_info.setSelectedLon (lon);
               profile_info.setImageInformation (image_info[j][i]);
               ODSFileReader reader = new ODSFileReader();
               // The reader takes the row first and then the column. profileDataRead gets both
               // back from the event to locate the panel.
               reader.getProfileData (this, i, j, profile_info);
            }
            else {
               data_received[j][i] = true;
               this.profile_panel[j][i].noDataAvailable();
            }
         }
      }
      if (!any_requested) setMenuItems (true);

   }

   /**
    * Method called once profile data has been read.  This method checks
    * the data to see if it should be displayed.
    *
    * @param event The ProfileReaderEvent object used to create the panels.
    */
   public void profileDataRead (ProfileReaderEvent event) {

      // Results can still arrive after the window closes, because closeWindow clears window_open.
      // They are dropped here, so the panels are left untouched.
      if (window_open) {
         Object object = event.getObject();
         int row = event.getRow();
         int column = event.getColumn();
         // The reader delivers a Vector of profile data on success, a String error message on
         // failure, or null. Null and errors both leave the panel showing no data.
         if (object != null) {
            if (object instanceof java.util.Vector) {
               profile_panel[column][row].addData ((Vector)object);
               data_shown = true;
            }
            else {
               String error = (String)object;
               // The "No retrievals were found" message is shown as it stands. Any other error
               // gets the contact note appended.
               if (!error.startsWith ("No retrievals were found")) {
                  error = error + 
                          ("\n\nIf the problem persists, please contact " + 
                           "the NOAA/NESDIS personnel");
               }
               profile_panel[column][row].noDataAvailable();
               // Identical messages from several panels are kept only once, so the dialog lists
               // each distinct problem a single time.
               if (error_messages.contains (error) == false) {
                  error_messages.add (error);
               }
            }
         }
         else {
            profile_panel[column][row].noDataAvailable();
         }

         data_received[column][row] = true;
         boolean all_received = true;
         for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
               if (!data_received[j][i]) all_received = false;
            }
         }
  
         if (all_received == true) {
            if (error_messages.size() > 0) {
               String error_message = "There was a problem locating the data.\n" +
                                      "The following problem";
   	      // The text is made singular or plural to match the count, for example "problem was" for
   	      // one message and "problems were" for two.
   	      if (error_messages.size() == 1) {
      	      error_message += " was ";
   	      } 
               else {
      	      error_message += "s were ";
   	      }
      	   error_message += "encountered:\n\n";
               for (int i = 0; i < error_messages.size(); i++) {
                  error_message += ((String)error_messages.elementAt (i) + "\n\n");
               }
               JOptionPane.showMessageDialog 
                  (null, error_message, "Unable To Plot Data", 
                  JOptionPane.INFORMATION_MESSAGE);
               // The list is cleared after it is shown so a later request starts with no leftover
               // messages.
               error_messages.removeAllElements();

               // With no profile to show, the window goes away as on Close.
               if (!data_shown) {
                  closeWindow();
                  setVisible (false);
                  dispose();
               }
            }
            // Menus and toolbar controls were disabled in processProfileRequest and are enabled
            // again only at this point.
            setMenuItems (true);
         }

      }

   }

   /**
    * Method used to change the units on the profiles that are displayed. 
    */
   public void changeUnitLabels() {

      for (int i = 0; i < rows; i++) {
         for (int j = 0; j < columns; j++) {
            this.profile_panel[j][i].changeUnitLabels();
         }
      }

   }

   /**
    * Method used to change the profiles units that are displayed.
    */
   public void changeProfiles() {

      for (int i = 0; i < rows; i++) {
         for (int j = 0; j < columns; j++) {
            this.profile_panel[j][i].changeProfiles();
         }
      }

   }

   /**
    * Changes the pressure scale.
    */
   private void changePressureScale() {

      int pressure_index = edgeis_globals.getProfilePlotType();

      //----Update the menu and change the button.

      ignore_events = true;
      if (pressure_index == 0) {
         mPressure_p27.setSelected (true);
      }
      else if (pressure_index == 1) {
         mPressure_linear.setSelected (true);
      }
      else if (pressure_index == 2) {
         mPressure_log.setSelected (true);
      }
      else if (pressure_index == 3) {
         mPressure_skewt01.setSelected (true);
      }
      else if (pressure_index == 4) {
         mPressure_skewt10.setSelected (true);
      }
      else if (pressure_index == 5) {
         mPressure_skewt100.setSelected (true);
      }

      // This runs inside the ignore_events window because the combo box fires an action event when
      // set from code. Without the guard, changePressureScale would be entered a second time.
      pressure_scale_list.setSelectedIndex (pressure_index);
      ignore_events = false;

      //----Update the panels.

      for (int i = 0; i < rows; i++) {
         for (int j = 0; j < columns; j++) {
            this.profile_panel[j][i].setPlotType (pressure_index);
         }
      }

   }

   /**
    * Changes if data points and lines will be shown.
    */
   private void changeShowDataPoints() {

      //----Get the current input.

      boolean profile_data_pt = !edgeis_globals.getProfileShowDataPoints();
      edgeis_globals.setProfileShowDataPoints (profile_data_pt);
      
      // The value is read back so that the menu and panels follow what the globals actually hold.
      profile_data_pt = edgeis_globals.getProfileShowDataPoints();

      //----Update the menu and change the button.

      ignore_events = true;
      // Setting the checkbox from code also resyncs it when the toolbar button made the change.
      mShowDataPoints.setSelected (profile_data_pt);
      ignore_events = false;

      //----Update the panels.

      for (int i = 0; i < rows; i++) {
         for (int j = 0; j < columns; j++) {
            this.profile_panel[j][i].showDataPoints (profile_data_pt);
         }
      }

   }

   /**
    * Changes if grid lines will be shown.
    */
   private void changeShowGridLines() {

      //----Get the current input.

      boolean profile_gridlines = !edgeis_globals.getProfileShowGridLines();
      edgeis_globals.setProfileShowGridLines (profile_gridlines);
      
      // The value is read back so the menu and panels follow the stored value.
      profile_gridlines = edgeis_globals.getProfileShowGridLines();

      //----Update the menu and change the button.

      ignore_events = true;
      mShowGridLines.setSelected (profile_gridlines);
      ignore_events = false;

      //----Update the panels.

      for (int i = 0; i < rows; i++) {
         for (int j = 0; j < columns; j++) {
            this.profile_panel[j][i].showGridLines (profile_gridlines);
         }
      }

   }

   /**
    * Changes colors of lines: each panel asks for a new color of each profile line it shows.
    */
   private void changeLineColors() {
      for (int i = 0; i < rows; i++) {
         for (int j = 0; j < columns; j++) {
            this.profile_panel[j][i].changeLineColors();
         }
      }
   }

   /**
    * Adds all control buttons to the toolbar.
    */
   private void addToolbarControls() {

      //---Set up the zoom in button and add to the tool bar.

      ImageIcon zoom_in_image = new ImageIcon 
          (Toolkit.getDefaultToolkit().getImage 
          (getClass().getResource ("images/zoomin.gif")));
      zoom_in_button = new JButton (zoom_in_image);
      zoom_in_button.setMargin (new Insets (0, 0, 0, 0));
      zoom_in_button.setToolTipText ("Zoom In");
      zoom_in_button.addActionListener (this);
      toolbar.add (zoom_in_button);

      //---Set up the zoom out button and add to the tool bar.

      ImageIcon zoom_out_image = new ImageIcon (Toolkit.getDefaultToolkit().getImage (getClass().getResource ("images/zoomout.gif")));
      zoom_out_button = new JButton (zoom_out_image);
      zoom_out_button.setMargin (new Insets (0, 0, 0, 0));
      zoom_out_button.setToolTipText ("Zoom Out");
      zoom_out_button.addActionListener (this);
      toolbar.add (zoom_out_button);

      //---Set up the data value button and add to the tool bar.

      ImageIcon data_values_image = new ImageIcon (Toolkit.getDefaultToolkit().getImage (getClass().getResource ("images/toolbar_show_spots.gif")));
      data_values_button = new JButton (data_values_image);
      data_values_button.setMargin (new Insets (0, 0, 0, 0));
      data_values_button.setToolTipText ("Show Data Values");
      data_values_button.addActionListener (this);
      toolbar.add (data_values_button);

      //---Set up the grid lines button and add to the tool bar.

      ImageIcon gridlines_img = new ImageIcon (Toolkit.getDefaultToolkit().getImage (getClass().getResource ("images/toolbar_gridline.gif")));
      gridlines_button = new JButton (gridlines_img);
      gridlines_button.setMargin (new Insets (0, 0, 0, 0));
      gridlines_button.setToolTipText ("Show Grid Lines");
      gridlines_button.addActionListener (this);
      toolbar.add (gridlines_button);

      //---Set up the color wheel button and add to the tool bar.

      ImageIcon color_img = new ImageIcon (Toolkit.getDefaultToolkit().getImage (getClass().getResource ("images/toolbar_colorwheel.gif")));
      line_color_button = new JButton (color_img);
      line_color_button.setMargin (new Insets (0, 0, 0, 0));
      line_color_button.setToolTipText ("Change Line Colors");
      line_color_button.addActionListener (this);
      toolbar.add (line_color_button);

      //---Add the pressure scale.

      toolbar.addSeparator();
      // The order of these labels must match the plot type codes 0 to 5 used by the radio items,
      // since the combo box index is stored directly as the plot type.
      String pressure[] = {"P^2/7", "Linear", "Logarithmic", "SkewT 0.1mb", "SkewT 10mb", "SkewT 100mb"};
      pressure_scale_list = new JComboBox (pressure);
      pressure_scale_list.addActionListener (this);
      JPanel p = new JPanel();
      p.setLayout (new FlowLayout (FlowLayout.LEFT));
      p.add (pressure_scale_list);
      toolbar.add (p);


      // Zoom out starts disabled, and doZoom enables it. It is not part of setMenuItems, so
      // loading data leaves it as it is.
      zoom_out_button.setEnabled (false);

   }

   /**
    * Set up the menu bar.
    */
   private void setUpMenuBar() {

      mbar = new JMenuBar();

      //----File Menu.

      fileMenu = new JMenu ("File");

      mNew = new JMenuItem ("New");
      mOpen = new JMenuItem ("Open");
      mClose = new JMenuItem ("Close");
      mSave = new JMenuItem ("Save Image...");
      mPageSetup = new JMenuItem ("Page Setup...");
      mPrintPreview = new JMenuItem ("Print Preview...");
      mPrint = new JMenuItem ("Print");
      mQuit = new JMenuItem ("Quit");

      mNew.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_N, InputEvent.CTRL_MASK));
      mOpen.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_O, InputEvent.CTRL_MASK));
      mClose.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_W, InputEvent.CTRL_MASK));
      mSave.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_S, InputEvent.CTRL_MASK));
      mPrint.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_P, InputEvent.CTRL_MASK));
      mQuit.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_Q, InputEvent.CTRL_MASK));

      mClose.addActionListener (this);
      mSave.addActionListener (this);
      mPageSetup.addActionListener (this);
      mPrintPreview.addActionListener (this);
      mPrint.addActionListener (this);

      fileMenu.add (mNew);
      fileMenu.add (mOpen);
      fileMenu.add (mClose);
      fileMenu.add (mSave);
      fileMenu.addSeparator();
      fileMenu.add (mPageSetup);
      fileMenu.add (mPrintPreview);
      fileMenu.add (mPrint);
      fileMenu.addSeparator();
      fileMenu.add (mQuit);

      mbar.add (fileMenu);

      // These items are shown but never enabled, and they have no listener.
      mNew.setEnabled (false);
      mOpen.setEnabled (false);
      mQuit.setEnabled (false);

      //----Edit Menu.

      editMenu = new JMenu ("Edit");

      mUndo = new JMenuItem ("Undo");
      mCut = new JMenuItem ("Cut");
      mCopy = new JMenuItem ("Copy");
      mPaste = new JMenuItem ("Paste");
      mSelectAll =  new JMenuItem ("Select All");
      mPreferences = new JMenuItem ("Preferences...");

      mUndo.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_Z, InputEvent.CTRL_MASK));
      mCut.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_X, InputEvent.CTRL_MASK));
      mCopy.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_C, InputEvent.CTRL_MASK));
      mPaste.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_V, InputEvent.CTRL_MASK));
      mSelectAll.setAccelerator (KeyStroke.getKeyStroke (KeyEvent.VK_A, InputEvent.CTRL_MASK));

      editMenu.add (mUndo);
      editMenu.addSeparator();
      editMenu.add (mCut);
      editMenu.add (mCopy);
      editMenu.add (mPaste);
      editMenu.add (mSelectAll);   
      editMenu.addSeparator();
      editMenu.add (mPreferences); 

      mbar.add (editMenu);

      mUndo.setEnabled (false);
      mCut.setEnabled (false);
      mCopy.setEnabled (false);
      mPaste.setEnabled (false);
      mSelectAll.setEnabled (false);
      mPreferences.setEnabled (false);

      //----Display Menu.
     
      displayMenu = new JMenu ("Display");

      mZoomIn = new JMenuItem ("Zoom In");
      mZoomIn.addActionListener (this);

      mZoomOut = new JMenuItem ("Zoom Out");
      mZoomOut.addActionListener (this);
      mZoomOut.setEnabled (false);

      mShowDataPoints = new JCheckBoxMenuItem ("Show Data Points");
      mShowDataPoints.addActionListener (this);
      mShowGridLines = new JCheckBoxMenuItem ("Show Grid Lines");
      mShowGridLines.addActionListener (this);

      JMenuItem mPressureScale = new JMenuItem ("Pressure Scale");
      mPressure_p27 = new JRadioButtonMenuItem ("  p^2/7");
      mPressure_linear = new JRadioButtonMenuItem ("  Linear");
      mPressure_log = new JRadioButtonMenuItem ("  Logarithmic");
      mPressure_skewt01 = new JRadioButtonMenuItem ("  SkewT LogP 0.1mb");
      mPressure_skewt10 = new JRadioButtonMenuItem ("  SkewT LogP 10mb");
      mPressure_skewt100 = new JRadioButtonMenuItem ("  SkewT LogP 100mb");
      ButtonGroup pressure_group = new ButtonGroup();
      pressure_group.add (mPressure_p27);
      pressure_group.add (mPressure_linear);
      pressure_group.add (mPressure_log);
      pressure_group.add (mPressure_skewt01);
      pressure_group.add (mPressure_skewt10);
      pressure_group.add (mPressure_skewt100);
      mPressure_p27.addActionListener (this);
      mPressure_linear.addActionListener (this);
      mPressure_log.addActionListener (this);
      mPressure_skewt01.addActionListener (this);
      mPressure_skewt10.addActionListener (this);
      mPressure_skewt100.addActionListener (this);

      mChangeColors = new JMenuItem ("Change Line Colors...");
      mChangeColors.addActionListener (this);

      displayMenu.add (mZoomIn);
      displayMenu.add (mZoomOut);
      displayMenu.addSeparator();
      displayMenu.add (mShowDataPoints);
      displayMenu.add (mShowGridLines);
      displayMenu.addSeparator();
      displayMenu.add (mPressureScale);
      displayMenu.add (mPressure_p27);
      displayMenu.add (mPressure_linear);
      displayMenu.add (mPressure_log);
      displayMenu.add (mPressure_skewt01);
      displayMenu.add (mPressure_skewt10);
      displayMenu.add (mPressure_skewt100);
      displayMenu.addSeparator();
      displayMenu.add (mChangeColors);

      mbar.add (displayMenu);

      //----Help Menu.
      
      helpMenu = new JMenu ("Help");

      mAbout = new JMenuItem ("About...");

      helpMenu.add (mAbout);

      mbar.add (helpMenu);

      mAbout.setEnabled (false);
     
      //----Add menu bar to the frame.

      setJMenuBar (mbar);

   }

   /**
    * Enable or disable menu items. 
    *
    * @param value The boolean to enable or disable items.
    */
   private void setMenuItems (boolean value) {

      mSave.setEnabled (value);
      mPageSetup.setEnabled (value);
      mPrintPreview.setEnabled (value);
      mPrint.setEnabled (value);
      displayMenu.setEnabled (value);

      zoom_in_button.setEnabled (value);
      gridlines_button.setEnabled (value);
      data_values_button.setEnabled (value);
      line_color_button.setEnabled (value);
      pressure_scale_list.setEnabled (value);

   }

   /**
    * Zooms in or out depending on the value of zoom_in.
    *
    * @param zoom_in The boolean value to zoom in or out.
    */
   private void doZoom (boolean zoom_in) {

      //----Set the zoom direction (1 = in, 2 = out).

      int zoom_direction = 1;
      if (!zoom_in) {
         zoom_direction = 2;
      }

      //----Loop through all profile panels and apply the zoom.

      float zoom_factor;
      // Both extremes start at 0.0, so a single panel reporting 999.99 or -999.99 is enough to
      // disable that direction. These two values are the only returns from setZoom that this
      // window treats specially.
      float min_zoom_factor = (float)0.0;
      float max_zoom_factor = (float)0.0;
      for (int i = 0; i < rows; i++) {
         for (int j = 0; j < columns; j++) {
            zoom_factor = profile_panel[j][i].setZoom (zoom_direction);
            if (zoom_factor < min_zoom_factor) {
               min_zoom_factor = zoom_factor;
            }
            if (zoom_factor > max_zoom_factor) {
               max_zoom_factor = zoom_factor;
            }
         }
      }

      //----Set the the menu items and buttons.

      mZoomIn.setEnabled (true);
      mZoomOut.setEnabled (true);

      zoom_in_button.setEnabled (true);
      zoom_out_button.setEnabled (true);

      if (max_zoom_factor == (float)(999.99)) {
         mZoomIn.setEnabled (false);
         zoom_in_button.setEnabled (false);
      }
      if (min_zoom_factor == (float)(-999.99)) {
         mZoomOut.setEnabled (false);
         zoom_out_button.setEnabled (false);
      }

   }

   /**
    * Makes a java2d image that corresponds to what would be displayed for this scene.
    */
   private void makeImage (Graphics2D g, int ix, int iy, int width, int height) {

      g.setColor (Color.white);
      g.fillRect (ix, iy, width, height);

      // The title takes 5% of the height, and each cell keeps a 5 pixel gap. For example, with a
      // height of 1000 and 2 rows the title is 50 and each profile is (950 / 2) - 5 = 470 high. A
      // width of 1200 with 3 columns gives cells 395 wide.
      int height_of_title = (int)(0.05 * height);
      int profile_height = ((height - height_of_title) / this.rows) - 5;
      int profile_width = (width / this.columns) - 5;

      //----Write title.

      drawTitleString (g, ix, iy, width, height_of_title);

      //----Display the images.

      for (int i = 0; i < this.rows; i++) {
         int iy_temp = iy + height_of_title + i * (profile_height + 5);
         for (int j = 0; j < this.columns; j++) {
            int ix_temp = ix + j * (profile_width + 5);
            this.profile_panel[j][i].makeImage (g, ix_temp, iy_temp, profile_width, profile_height);

            // Cell borders are drawn only when there is more than one panel. The outer border
            // below is always drawn.
            if (this.rows > 1 || this.columns > 1) {
               g.setColor (Color.black);
               g.drawRect (ix_temp, iy_temp, profile_width - 1, profile_height - 1);
            }
         }
      }

      g.setColor (Color.black);
      g.drawRect (ix, iy + height_of_title, width - 1, (height - height_of_title - 1));

   }

   /**
    * Create a set of powerpoint slides that can be imported into Microsoft
    * PowerPoint, Microsoft Word, or other products that support object linking. 
    *
    * @param output_file The name of the file to save.
    */
   private void makePowerpointImage (String output_file) {

      try {

         int page_width = 1024;
         int page_height = 768;

         HSLFSlideShow ppt = new HSLFSlideShow();
         ppt.setPageSize (new Dimension (page_width, page_height));
         HSLFSlide slide = ppt.createSlide();

         //----Set up the text for the title and put on slide.

         int height_of_title = (int)(0.05 * page_height);
         int profile_height = ((page_height - height_of_title) / this.rows) - 5;
         int profile_width = (page_width / this.columns) - 5;

         HSLFGroupShape group = new HSLFGroupShape();
         group.setAnchor (new Rectangle (0, 0, page_width, height_of_title));
         slide.addShape (group);

         // The title is drawn into a group shape sized to the title strip, so it becomes slide
         // shapes rather than a bitmap.
         Graphics2D graphics = new PPGraphics2D (group);
         drawTitleString (graphics, 0, 0, page_width, height_of_title);
         graphics.dispose();

         //----Set up the objects for the sounding images and put on slide.

         for (int i = 0; i < this.rows; i++) {
            int y = height_of_title + i * (profile_height + 5);
            for (int j = 0; j < this.columns; j++) {
               int x = j * (profile_width + 5);
               this.profile_panel[j][i].makePowerpointImage (slide, x, y, profile_width, profile_height);
            }
         }

         //---Write out the power point file.

         FileOutputStream out = new FileOutputStream (output_file);
         try {
            ppt.write (out);
         }
         finally {
            out.close();
         }

      }
      catch (IOException error) {
         error.printStackTrace();
         throw new RuntimeException (error);
      }

   }

   /**
    * Draws the title string for the java2d image.
    */
   private void drawTitleString (Graphics2D g, int ix, int iy, int width, int height) {

      g.setColor (Color.white);
      g.fillRect (ix, iy, width, height);

      int indent = 0;
      int available_width = width - indent - 10;

      String title_string = "NOAA Products Validation System (NPROVS)";

      //----Set the font size correctly.

      FontMetrics fm = g.getFontMetrics();
      boolean font_fits = false;

      // Sizes are tried from 72 downward. The first font that is shorter than the strip height and
      // no wider than available_width is used. If none fits, the loop stops after size 5 and that
      // font is used anyway.
      int font_size = 73;

      while (font_fits == false && font_size > 5) {
         font_size--;
         g.setFont (new Font ("SansSerif", Font.PLAIN, font_size));
         fm = g.getFontMetrics();
         if (fm.getHeight() < height) {
            if (fm.stringWidth (title_string) <= available_width) {
               font_fits = true;
            }
         }
      }

      int font_width = fm.stringWidth (title_string);

      // available_width is width minus 10, so the 5 pixel offset centres the string across the
      // full width.
      int x = ix + indent + 5 + ((available_width / 2) - (font_width / 2));
      // Adding half the ascent to the middle line places the text baseline so the glyphs sit
      // roughly centred vertically.
      int y = iy + (height / 2) + (fm.getAscent() / 2);
      g.setColor (Color.black);
      g.drawString (title_string, x, y);

   }

   /**
    * Saves the scene as a image.
    */
   public void saveImageAs() {
                               
      //----Set up the file chooser.
   
      String output_filename = "ods_image.png";

      // The result of this call is not used. The directory is read again below.
      edgeis_globals.getImageDirectory();
      
      JFileChooser file_chooser = new JFileChooser();
      file_panel = new ODSFilePanel (file_chooser);
      file_chooser.setAccessory (file_panel);
      file_chooser.addPropertyChangeListener (new PropertyChangeListener() {
         public void propertyChange (PropertyChangeEvent event) {
            // This is the value of JFileChooser.SELECTED_FILE_CHANGED_PROPERTY. Only existing
            // regular files go to the accessory panel. Directories, new names and null clear it.
            if (event.getPropertyName().equals 
                   ("SelectedFileChangedProperty")) {
               File file = (File)event.getNewValue();
               if (file != null && file.isFile()) {
                  String selected_file = file.getPath();
                  file_panel.newFileSelected (selected_file);
               }
   	         else {
       	        file_panel.newFileSelected (null);
               }
            }
         }
      });

      //---Get the last directory that was used and set it in the file chooser.

      String last_dir = edgeis_globals.getImageDirectory();
      file_chooser.setCurrentDirectory (new File (last_dir));

      Dimension dimension = new Dimension (700, 400);
      file_chooser.setMinimumSize (dimension);
      file_chooser.setPreferredSize (dimension);

      file_chooser.setMultiSelectionEnabled (false);

      //----Set up the filters for jpg, png, postscript and powerpoint files.

      FileFilterJPG filter_jpg = new FileFilterJPG();
      FileFilterPNG filter_png = new FileFilterPNG();
      FileFilterPostscript filter_ps = new FileFilterPostscript();
      FileFilterPowerpoint filter_ppt = new FileFilterPowerpoint();
      file_chooser.setAcceptAllFileFilterUsed (false);
      file_chooser.addChoosableFileFilter (filter_jpg);
      file_chooser.addChoosableFileFilter (filter_png);
      file_chooser.addChoosableFileFilter (filter_ps);
      file_chooser.addChoosableFileFilter (filter_ppt);


      //---Get the last file type that was used and set it in the file chooser
      //---(0 = png, 1 = jpg, 2 = postscript, 3 = powerpoint).
      
      if (edgeis_globals.getLastImageType() == EdgeisGlobals.JPG) {
         file_chooser.setFileFilter (filter_jpg);
      }
      else if (edgeis_globals.getLastImageType() == EdgeisGlobals.PNG) {
         file_chooser.setFileFilter (filter_png);
      }
      else if (edgeis_globals.getLastImageType() == EdgeisGlobals.EPS) {
         file_chooser.setFileFilter (filter_ps);
      }
      else if (edgeis_globals.getLastImageType() == EdgeisGlobals.PPT) {
         file_chooser.setFileFilter (filter_ppt);
      }

      //----Display the file chooser for the user to select or enter in a file name.
   
      int status_value = file_chooser.showSaveDialog (this);
      
      // Cancelling the chooser leaves every setting unchanged.
      if (status_value == JFileChooser.APPROVE_OPTION) {

         int image_type = EdgeisGlobals.PNG;
         String output_extension = "png";

         if (file_chooser.getFileFilter() instanceof FileFilterJPG) {
            image_type = EdgeisGlobals.JPG;
            output_extension = "jpg";
            edgeis_globals.setLastImageType (EdgeisGlobals.JPG);
         }
         else if (file_chooser.getFileFilter() instanceof FileFilterPNG) {
            image_type = EdgeisGlobals.PNG;
            output_extension = "png";
            edgeis_globals.setLastImageType (EdgeisGlobals.PNG);
         }
         else if (file_chooser.getFileFilter() instanceof FileFilterPostscript) {
            image_type = EdgeisGlobals.EPS;
            output_extension = "eps";
            edgeis_globals.setLastImageType (EdgeisGlobals.EPS);
         }
         else if (file_chooser.getFileFilter() instanceof FileFilterPowerpoint) {
            image_type = EdgeisGlobals.PPT;
            output_extension = "ppt";
            edgeis_globals.setLastImageType (EdgeisGlobals.PPT);
         }
 
         //----Open the file and save as an image.

         output_filename = file_chooser.getSelectedFile().getName();

         String current_dir = file_chooser.getCurrentDirectory().getPath();
         if (current_dir.endsWith (System.getProperty ("file.separator")) == 
             false) {
            current_dir += System.getProperty ("file.separator");
         }

         Cursor cursor = getCursor();
         try {
         
            // The previous cursor is kept so it can be restored after the file is written.
            setCursor (new Cursor (Cursor.WAIT_CURSOR));

            boolean saved_file = false;
            String bufImage_filename = "";
            // The directory is stored before the size dialog appears, so it is kept even if the
            // size dialog is cancelled.
            edgeis_globals.setImageDirectory (current_dir);
            if (image_type == EdgeisGlobals.JPG || image_type == EdgeisGlobals.PNG) {

               //----Get the file name.

               bufImage_filename = current_dir + output_filename;
               // The extension is added only when missing. For example "plot" becomes "plot.png",
               // while "plot.png" is left as it is.
               if (bufImage_filename.endsWith ("." + output_extension) == false) {
                  bufImage_filename += ("." + output_extension);
	          
               }
 
               //----Get the size of the image.
                                      
               Dimension d = displayImageSizeDialog();
               // A width of -1 means the size dialog was cancelled. Nothing is written and no
               // "saved" message is shown.
               if (d.width != -1) {
                  int width = d.width;
                  int height = d.height;
                  BufferedImage image = new BufferedImage (width, height, 
                                            BufferedImage.TYPE_INT_RGB);
                  Graphics2D g = (Graphics2D)(image.getGraphics());
                  makeImage (g, 0, 0, width, height);
                  ImageIO.write (image, output_extension, 
                      new File (bufImage_filename));
                  g.dispose();
                  saved_file = true;
               }
            }
            else if (image_type == EdgeisGlobals.EPS) {
                                      
	       //----Set up the filename.			 

               bufImage_filename = current_dir + output_filename;
               if (bufImage_filename.endsWith ("." + output_extension) == false) {
                  bufImage_filename += ("." + output_extension);
               }

               //----Get the size of the image.

	       Dimension d = displayImageSizeDialog();
	       if (d.width != -1) {
		  int width = d.width;
		  int height = d.height;
		  FileOutputStream out = new FileOutputStream (new File (bufImage_filename));
		  try {
		  EpsGraphics2D g = new EpsGraphics2D ("NPROVS", out, 0, 0, width, height);

                  makeImage (g, 0, 0, width, height);

                  // The EPS graphics is flushed and closed before the underlying stream is closed,
                  // so its output is complete in the file.
                  g.flush();
                  g.close();
                  out.close();
                  g.dispose();
                  saved_file = true;
		  }
		  finally {
		     out.close();
		  }

	       }

            }
            else if (image_type == EdgeisGlobals.PPT) {
               bufImage_filename = current_dir + output_filename;
               if (bufImage_filename.endsWith ("." + output_extension) == false) {
                  bufImage_filename += ("." + output_extension);
               }
               makePowerpointImage (bufImage_filename);
               saved_file = true;
            }
            
            setCursor (cursor);
            
            if (saved_file) {
	       JOptionPane.showMessageDialog 
               (this, "The image has been saved.", "Image Saved", 
                JOptionPane.INFORMATION_MESSAGE);
            }
         }
         catch (Exception e) {
            setCursor (cursor);
            ErrorHandler.handleError 
            ("An error occurred while trying to save the " +
             "image: " + output_filename, "ODSFrame", "saveAsImage", e, false);
         }
      }
   }

   /**
    * Displays a dialog for the user to select a new size for the saved image.
    *
    * @return The image size chosen by the user.
    */
   private Dimension displayImageSizeDialog() {

      // The current window size is offered as the default image size. The dialog is modal, so this
      // call waits for the user.
      Dimension p = getSize();
      
      //----Display a modal dialog for the user to choose the image size. 

      ImageSizeDialog d = new ImageSizeDialog (null, p);
      d.setLocationRelativeTo (this);
      d.setVisible (true);

      return d.getChosenSize();

   }

   /**
    * Display the page setup dalog box.
    */
   private void pageSetup() {

      PrinterJob printerJob = PrinterJob.getPrinterJob();
      
      // The first page setup defaults to landscape. Later calls start from the format the user
      // chose before.
      if (page_format == null) {
         page_format = printerJob.defaultPage();
         page_format.setOrientation (PageFormat.LANDSCAPE);
      }
      
      // pageDialog returns the format passed in when the user cancels, so page_format is never
      // null after this call.
      page_format = printerJob.pageDialog (page_format);

   }

   /**
    * Display the print preview window.
    */
   private void printPreview() {
   
      PrintPreviewDialog preview_window = new PrintPreviewDialog 
                                          (parent_window, makeBook());
      preview_window.setVisible (true);
      
   }

   /**
    * Prints the scene.
    */
   private void printImage() {
      
      PrinterJob printerJob = PrinterJob.getPrinterJob();
      
      if (page_format == null) {
         page_format = printerJob.defaultPage();
      }
      
      printerJob.setPageable (makeBook());
      
      if (printerJob.printDialog() == true) {
         try {
            printerJob.print();
         }
         catch (Exception e) {
            ErrorHandler.handleError 
            (this, "An error occurred while trying to print.", "ProfileWindow",
             "printImage", e, false);
         }
      }
      
   }

   /**
    *Creates a book of images to print.
    *
    *@return The Book object that contains the images to print.
    */
   private Book makeBook() {

      // Preview and print share this format. It is set to landscape only when nothing has set a
      // format yet.
      if (page_format == null) {
         page_format = PrinterJob.getPrinterJob().defaultPage();
         page_format.setOrientation (PageFormat.LANDSCAPE);
      }
  
      Book book = new Book();
      
      // The book holds a single page drawn by print() in this class.
      book.append (this, page_format, 1);
      
      return book;
      
   }

   /**
    * Draws the image.
    *  
    * @param graphics  The Graphics2D object used for printing.
    * @param pageFormat The page format.
    * @param pageIndex The page number being printed.
    */
   public int print (Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
      
      // Only page 0 exists. Any later index ends the job.
      if (pageIndex >= 1) {
         return Printable.NO_SUCH_PAGE;
      }
      
      Graphics2D g2d = (Graphics2D) graphics;
      g2d.setPaint(Color.black);

      // The origin is moved to the printable area so makeImage can draw from 0,0. The imageable
      // size is truncated to whole units.
      g2d.translate (pageFormat.getImageableX(), pageFormat.getImageableY());
      makeImage (g2d, 0, 0, 
      	         (int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight());
      return Printable.PAGE_EXISTS;
   
   }

   /**
    * A WindowListener that listens for WindowClosing event.
    */
   WindowListener closer = new WindowAdapter() {
      public void windowClosing (WindowEvent e) {
         closeWindow();
         setVisible (false);
         dispose();
      }
   };

}
