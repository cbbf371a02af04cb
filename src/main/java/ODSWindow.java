import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ODSWindow extends JFrame implements ActionListener, ComponentListener, KeyListener,
       ODSFrameListener, FrameSorterListener, MathListener, ProfileWindowListener, 
       SliceWindowListener, PreferenceDialogListener
{
   private int class_version = 2;
   private ODSFrame _ods_frame;
   private ODSFrame _previous_frame;
   private FrameSorterPanel _frame_sorter_panel;
   private String _default_dir;
   private String _window_name;
   private String _window_directory;
   private String _previous_file_name;
   private int _current_frame_number;
   private int _number_of_frames;
   private java.util.Vector _frame_vector;
   private java.util.Vector _description_vector;
   private java.util.Stack<Vector> _undo_frame_stack;
   private java.util.Stack<Vector> _undo_description_stack;
   private java.util.Stack<Integer> _undo_current_frame_stack;
   private EdgeisGlobals _edgeis_globals;
   private java.util.Vector _prof_window_vector;
   private java.util.Vector _slice_window_vector;
   private int _current_action;
   private int _previous_action;
   private int DONOTHING = 0;
   private int ZOOMIN = 1;
   private int ZOOMOUT = 2;
   private int PROFILE = 3;
   private int SLICE = 4;
   private int SHOW_EARTH = 5;
   private int DISTANCE = 6;
   private int MATH_1 = 100;
   private int MATH_2 = 101;
   private int MATH_TO = 102;
   private int MATH_OFF = 103;
   private JMenuBar mbar;
   private JMenu fileMenu;
   private JMenuItem mNewWindow;
   private JMenuItem mOpenWindow;
   private JMenuItem mCloseWindow;
   private JMenuItem mSaveWindow;
   private JMenuItem mSaveWindowAs;
   private JMenuItem mNewFrame;
   private JMenuItem mOpenFrame;
   private JMenuItem mOpenFramesFromDir;
   private JMenuItem mCloseFrame;
   private JMenuItem mSaveFrame;
   private JMenuItem mSaveFrameAs;
   private JMenuItem mDuplicateFrame;
   private JMenuItem mSaveAsImage;
   private JMenuItem mPageSetup;
   private JMenuItem mPrintPreview;
   private JMenuItem mPrint;
   private JMenuItem mQuit;
   private JMenu editMenu;
   private JMenuItem mUndo;
   private JMenuItem mCopy;
   private JMenuItem mCut;
   private JMenuItem mPaste;
   private JMenuItem mSelectall;
   private JMenuItem mPreferences;
   private JMenu toolsMenu;
   private JMenuItem mFrameSorter;
   private JCheckBoxMenuItem mCrosshairs;
   private JCheckBoxMenuItem mShowValues;
   private JMenuItem mZoomIn;
   private JMenuItem mZoomOut;
   private JMenuItem mShowEarth;
   private JMenuItem mProfile;
   private JMenuItem mSlice;
   private JMenuItem mDistance;
   private JMenuItem mRefresh;
   private JMenuItem mBlink;
   private JMenuItem mSubtractImages;
   private JMenuItem mConvertLatLon;
   private JMenu developerMenu;
   private JMenuItem mFileViewer;
   private JMenuItem mProgramOutput;
   private JMenuItem mChangeDataLocation;
   private JMenuItem mQueryWindow;
   private JMenu helpMenu;
   private JMenuItem mAbout;
   private JToolBar toolbar;
   private JPanel _frame_control_panel;
   private JLabel _current_frame_label;
   private JComboBox _frame_choice_box;
   private JButton _new_frame_button;
   private JButton _select_data_button;

   //Toolbar buttons
   private JButton _new_button;
   private JButton _open_button;
   private JButton _close_button;
   private JButton _save_button;
   private JButton _arrow_button;
   private JButton _crosshairs_button;
   private JButton _show_values_button;
   private JButton _zoom_in_button;
   private JButton _zoom_out_button;
   private JButton _show_earth_button;
   private JButton _profile_button;
   private JButton _slice_button;
   private JButton _distance_button;
   private JButton _difference_button;
   private JButton _blink_button;
   private JButton _refresh_button;
   private JButton _frame_sorter_button;
   private JButton _ods_frame_button;

   private javax.swing.plaf.basic.BasicArrowButton _prev_frame_button;
   private javax.swing.plaf.basic.BasicArrowButton _next_frame_button;
   private JTextField _frame_number_field;
   private JLabel _num_frames_label;
   private JPanel _main_panel;
   private JPanel _frame_selection_panel;
   private java.util.Vector _math_vector;
   private ImageInformation _math_image_info;
   private java.awt.Point _window_location;
   private java.awt.Dimension _window_size;
   private boolean _react_to_frame_choice_events;
   private boolean _ods_frame_showing;
   private int _previous_frame_list_index;
   private boolean _ignore_events;
   private String _version_string;
   private String _date_string;
   private ODSFilePanel _file_panel;
   private ODSFramePanel _frame_panel;

   // The listener for ODSWindow events.
   private ODSWindowListener _listener;

   /**
    *  The ODSWindow constructor.
    */
   public ODSWindow(String version_string, String date_string, String window_directory)
   {
      // Store the version and date strings.
      _version_string = version_string;
      _date_string = date_string;

      // Set the window directory.
      _window_directory = window_directory;
      _window_directory.replace('\\', '/');
      _window_directory = _window_directory.replaceAll("\\\\", "/");
      _window_directory = _window_directory.replaceAll("//", "/");

      // The _ignore_events flag is used to prevent updating of the window
      // menu and tool bar items when the frame in the ODSWindow changes.
      _ignore_events = true;

      // Create the EDGEIS globals class and get the default directory from it.
      _edgeis_globals = new EdgeisGlobals();
      _default_dir = _edgeis_globals.getDefaultDirectory();

      // Create the _frame_vector and _description_vector.
      _frame_vector = new Vector();
      _description_vector = new Vector();

      // Create the undo stacks.
      _undo_frame_stack = new Stack<Vector>();
      _undo_description_stack = new Stack<Vector>();
      _undo_current_frame_stack = new Stack<Integer>();

      // Use a private method to set up the controls and other 
      // components of the window.
      setUpWindow();

      // Create the frame sorter panel.
      _window_name = "Untitled";
      _frame_sorter_panel = new FrameSorterPanel(this, this, _window_name, _frame_vector);

      // Set the current action for the ODSFrame object. The possible values are:
      //
      //    DONOTHING = 0
      //    ZOOMIN = 1
      //    ZOOMOUT = 2
      //    PROFILE = 3
      //    SLICE = 4
      //    SHOW_EARTH = 5
      //    DISTANCE = 6
      //
      _current_action = DONOTHING;

      // Set the flag indicating whether the ODSFrame object is being shown or not.
      _ods_frame_showing = true;

      // Declare and initialize a flag so that the window knows whether it should
      // do a special procedure for choices made in the frame choice box.
      _previous_frame_list_index = -2;

      // Set up the vector for ProfileWindow objects and the vector for SliceWindow
      // objects.  The vector for each contains the window for all of the slices
      // or profiles that have been created from the current ODSFrame. This is used
      // when parameter types, temperature units, pressure units, etc., are changed.
      // For example, when a user changes temperature units then ProfileWindow and
      // SliceWindow objects must be notified so that they can change their labels.
      _prof_window_vector = new Vector();
      _slice_window_vector = new Vector();

      // Declare and initialize a flag to control state change for JComboBox.
      // This flag is used to set whether program will respond to frame
      // change events.
      _react_to_frame_choice_events = true;

      // Allow window events to be processed.
      _ignore_events = false;
   }

   /**
    *  Sets up the components that are added to the ODSWindow object.
    *  This method is called by the ODSWindow constructor.
    */
   private void setUpWindow()
   {
      setTitle("Orbital Display System - Version " + _version_string);

      // Set up the menu
      setUpMenuBar();

      // Add the controls to the frame.
      addControls();

      validate();

      // Add a key listener that simulates the keystrokes of the
      // backward and forward arrow buttons of the ODSWindow.
      this.addKeyListener(this);

      // Add action listeners to the components. 
      _frame_choice_box.addActionListener(this);
      _new_frame_button.addActionListener(this);
      _select_data_button.addActionListener(this);
      _frame_number_field.addActionListener(this);
      _prev_frame_button.addActionListener(this);
      _next_frame_button.addActionListener(this);

      // Add a listener for the window closing.
      this.addWindowListener(closer);

      // Add a component listener to handle any size problems that may arise.
      this.addComponentListener(this);

      // Give the window focus.
      requestFocus();
   }

   /**
    *  Alerts the ODSWindowListener that the window has been closed. 
    */
   private void closeWindow()
   {
      _listener.windowClosed(new ODSWindowEvent(this));
   }

   /**
    *  Not used.
    */
   public void componentHidden(ComponentEvent e) {}

   /**
    *  Not used.
    */
   public void componentShown(ComponentEvent e) {}

   /**
    *  If a window is moved then adjust window as necessary.
    */
   public void componentMoved(ComponentEvent e)
   {
      java.awt.Rectangle screenRes = this.getGraphicsConfiguration().getDevice().getConfigurations()[0].getBounds();
      java.awt.Rectangle windowRes = this.getBounds();

      int width = Math.min(screenRes.width, windowRes.width);
      int height = Math.min(screenRes.height, windowRes.height);
      if (width != windowRes.width || height != windowRes.height)
         setBounds(windowRes.x, windowRes.y, width, height);

      // Store the current window location and size.
      _window_location = this.getLocation();
      _window_size = this.getSize();
   }

   /**
    *  If a window is resized then adjust window as necessary.
    */
   public void componentResized(ComponentEvent e)
   {
      java.awt.Rectangle screenRes = this.getGraphicsConfiguration().getDevice().getConfigurations()[0].getBounds();
      java.awt.Rectangle windowRes = this.getBounds();

      int width = Math.min(screenRes.width, windowRes.width);
      int height = Math.min(screenRes.height, windowRes.height);
      if (width != windowRes.width || height != windowRes.height)
         setBounds(windowRes.x, windowRes.y, width, height);

      // Store the current window location and size.
      _window_location = this.getLocation();
      _window_size = this.getSize();
   }

   /**
    *  Adds the components to the display.
    */
   private void addControls()
   {
      // Panels
      JPanel panel;

      // Button icons
      ImageIcon icon;
      ImageIcon icon2;

      //=============== main_panel =================//
      getContentPane().setLayout(new BorderLayout());

      // The main panel will contain the control panel and the JComboBox
      // for selecting frames. The main panel is fixed on the window.
      _main_panel = new JPanel();
      _main_panel.setLayout(new BorderLayout());

      //----------- Toolbar: Toolbar Buttons -----------
      toolbar = new JToolBar(JToolBar.VERTICAL);
      toolbar.setFloatable(true);

      addToolbarButtons();
      getContentPane().add(toolbar, BorderLayout.WEST);

      //=============== _frame_control_panel =================//
      // The frame control panel contains the controls for selecting
      // a new or previously displayed frame.
      _frame_control_panel = new JPanel();
      _frame_control_panel.setLayout(new BorderLayout());

      //=============== _frame_selection_panel =================//
      _frame_selection_panel = new JPanel();

      //----------- _new_frame_button -----------
      _new_frame_button = new JButton("New Frame");
      _new_frame_button.addKeyListener(this);

      //----------- _select_data_button -----------
      _select_data_button = new JButton("Select Data");
      _select_data_button.addKeyListener(this);

      //----------- Add _new_frame_button and _select_data_button to _frame_selection_panel -----------
      _frame_selection_panel.add(_new_frame_button);
      _frame_selection_panel.add(_select_data_button);
      _frame_control_panel.add(_frame_selection_panel, BorderLayout.WEST);

      //----------- panel -----------
      panel = new JPanel();
      panel.setLayout(new FlowLayout());

      String[] elements = {"Untitled"};
      _frame_choice_box = new JComboBox(elements);
      _frame_choice_box.setEditable(true);

      _frame_choice_box.addKeyListener(this);
      panel.add(_frame_choice_box);

      //-----------------------backward arrow button------------------------------//      
      BorderFactory.createEmptyBorder(0, 10, 10, 0);
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/3d_left_arrow.gif")));
      _prev_frame_button = new javax.swing.plaf.basic.BasicArrowButton(javax.swing.SwingConstants.WEST);

      _prev_frame_button.addKeyListener(this);
      panel.add(_prev_frame_button);

      //-----------------------------number pick field--------------------------------//
      _frame_number_field = new JTextField("1", 4);
      _frame_number_field.addKeyListener(this);
      panel.add(_frame_number_field);

      //-----------------------------out-of field--------------------------------//
      _num_frames_label = new JLabel("out of 1");
      _num_frames_label.setForeground(Color.black);
      panel.add(_num_frames_label);

      //--------------------forward arrow button----------------------------------------------//
      icon2 = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/3d_right_arrow.gif")));

      _next_frame_button = new javax.swing.plaf.basic.BasicArrowButton(javax.swing.SwingConstants.EAST);
      _next_frame_button.addKeyListener(this);
      panel.add(_next_frame_button);

      _frame_control_panel.add(panel, BorderLayout.EAST);

      JPanel label_panel = new JPanel();
      label_panel.setLayout(new FlowLayout(FlowLayout.CENTER));

      _current_frame_label = new JLabel("");
      _current_frame_label.setForeground(Color.black);
      label_panel.add(_current_frame_label);

      _main_panel.add(_frame_control_panel, BorderLayout.SOUTH);

      getContentPane().add(_main_panel, BorderLayout.CENTER);
   }

   /**
    *  Sets the location, X and Y coordinates, and the width and height 
    *  of the window using an int for each value.
    */
   public void setBounds(int x, int y, int width, int height)
   {
      super.setBounds(x, y, width, height);

      // Store the window location and size.
      _window_location = this.getLocation();
      _window_size = this.getSize();
   }

   /**
    *  Handle any action command events that occur in the window.
    */
   public void actionPerformed(ActionEvent e)
   {
      if (_ignore_events) // Events are not handled while _ignore_events is set.
      {
      }
      else
      {
         if (e.getSource() instanceof JCheckBoxMenuItem)
         {
            JCheckBoxMenuItem menu_item = (JCheckBoxMenuItem) e.getSource();

            if (menu_item == mCrosshairs)
            {
               toggleCrosshairs();
            }

            if (menu_item == mShowValues)
            {
               toggleShowValues();
            }
         }
         else if (e.getSource() instanceof JMenuItem)
         {
            JMenuItem menu_item = (JMenuItem) e.getSource();

            if (menu_item == mNewWindow)
            {
               _listener.newWindow(new ODSWindowEvent(this));
            }
            else if (menu_item == mOpenWindow)
            {
               _listener.openWindow(new ODSWindowEvent(this));
            }
            else if (menu_item == mCloseWindow)
            {
               _listener.closeWindow(new ODSWindowEvent(this));
            }
            else if (menu_item == mSaveWindow)
            {
               _listener.saveWindow(new ODSWindowEvent(this));
            }
            else if (menu_item == mSaveWindowAs)
            {
               _listener.saveWindowAs(new ODSWindowEvent(this));
            }
            else if (menu_item == mPageSetup)
            {
               if (_ods_frame != null)
               {
                  _ods_frame.pageSetup();
               }
            }
            else if (menu_item == mPrintPreview)
            {
               if (_ods_frame != null)
               {
                  _ods_frame.printPreview();
               }
            }
            else if (menu_item == mPrint)
            {
               if (_ods_frame != null)
               {
                  _ods_frame.printFrame();
               }
            }
            else if (menu_item == mQuit)
            {
               _listener.quitProgram(new ODSWindowEvent(this));
            }
            else if (menu_item == mUndo)
            {
               doUndo();
            }
            else if (menu_item == mPreferences)
            {
               displayPreferenceDialog();
            }
            else if (menu_item == mZoomIn)
            {
               changeActionType(ZOOMIN);
            }
            else if (menu_item == mZoomOut)
            {
               changeActionType(ZOOMOUT);
            }
            else if (menu_item == mShowEarth)
            {
               changeActionType(SHOW_EARTH);
            }
            else if (menu_item == mProfile)
            {
               changeActionType(PROFILE);
            }
            else if (menu_item == mSlice)
            {
               changeActionType(SLICE);
            }
            else if (menu_item == mDistance)
            {
               changeActionType(DISTANCE);
            }
            else if (menu_item == mRefresh)
            {
               if (_ods_frame != null)
               {
                  _ods_frame.refreshImage(true);
               }
            }
            else if (menu_item == mBlink)
            {
               if (_ods_frame != null)
               {
                  _ods_frame.toggleBlinking();
               }
            }
            else if (menu_item == mSubtractImages)
            {
               setupDifferenceImage();
               _previous_action = _current_action;
               _current_action = MATH_1;
               changeActionType(_current_action);
            }
            else if (menu_item == mConvertLatLon)
            {
               displayLatLonDialog();
            }
            else if (menu_item == mFileViewer)
            {
               viewFileInformation();
            }
            else if (menu_item == mProgramOutput)
            {
               viewProgramOutput();
            }
            else if (menu_item == mQueryWindow)
            {
               queryODSWindow();
            }
            else if (menu_item == mChangeDataLocation)
            {
               changeDataLocation();
            }
            else if (menu_item == mNewFrame)
            {
               newFrame();
            }
            else if (menu_item == mOpenFrame)
            {
               openFrame();
            }
            else if (menu_item == mCloseFrame)
            {
               closeFrame();
            }
            else if (menu_item == mSaveFrame)
            {
               saveFrame();
            }
            else if (menu_item == mSaveFrameAs)
            {
               saveFrameAs();

               String name = (String) _frame_vector.elementAt(_current_frame_number);
               name = name.substring(name.lastIndexOf("/") + 1);
            }
            else if (menu_item == mSaveAsImage)
            {
               saveAsImage();
            }
            else if (menu_item == mDuplicateFrame)
            {
               duplicateFrame();
            }
            else if (menu_item == mOpenFramesFromDir)
            {
               openAllFramesFromDirectory();
            }
            else if (menu_item == mFrameSorter)
            {
               // Toggle ODS frame and frame sorter pane.
               toggleFrameSorter();
            }
            else if (menu_item == mAbout)
            {
               String[] about_text =
               {
                  "Developed by Alex Sample (Example Corp)",
                  "for Example Agency\n",
                  "This program has evolved from the original",
                  "EDGEIS (versions 1.0 through 5.3) which was",
                  "developed by Jordan Doe, Casey Roe,",
                  "and Taylor Moe."
               };

               new AboutBox(this, "Orbital Display System (ODS)", _version_string, _date_string, about_text).setVisible(true);
            }
         }
         else if (e.getSource() instanceof JButton)
         {
            JButton button = (JButton) e.getSource();

            if (button == _new_frame_button)
            {
               newFrame();
            }
            else if (button == _select_data_button)
            {
               if (_ods_frame != null)
               {
                  _ods_frame.selectNewImage();
               }
            }
            else if (button == _prev_frame_button) //backward arrow button pressed
            {
               goToPreviousFrame();
            }
            else if (button == _next_frame_button) //forward arrow button pressed
            {
               goToNextFrame();
            }
            else if (button == _new_button)
            {
               newFrame();
            }
            else if (button == _open_button)
            {
               openFrame();
            }
            else if (button == _close_button)
            {
               closeFrame();
            }
            else if (button == _save_button)
            {
               saveFrame();

               String name = (String) _frame_vector.elementAt(_current_frame_number);
               name = name.substring(name.lastIndexOf("/") + 1);
            }
            else if (button == _arrow_button)
            {
               changeActionType(DONOTHING);
            }
            else if (button == _crosshairs_button)
            {
               toggleCrosshairs();
            }
            else if (button == _show_values_button)
            {
               toggleShowValues();
            }
            else if (button == _zoom_in_button)
            {
               changeActionType(ZOOMIN);
            }
            else if (button == _zoom_out_button)
            {
               changeActionType(ZOOMOUT);
            }
            else if (button == _show_earth_button)
            {
               changeActionType(SHOW_EARTH);
            }
            else if (button == _profile_button)
            {
               changeActionType(PROFILE);
            }
            else if (button == _slice_button)
            {
               changeActionType(SLICE);
            }
            else if (button == _distance_button)
            {
               changeActionType(DISTANCE);
            }
            else if (button == _blink_button)
            {
               if (_ods_frame != null)
               {
                  _ods_frame.toggleBlinking();
               }
            }
            else if (button == _refresh_button)
            {
               if (_ods_frame != null)
               {
                  _ods_frame.refreshImage(true);
               }
            }
            else if (button == _ods_frame_button)
            {
               toggleFrameSorter();
            }
            else if (button == _frame_sorter_button)
            {
               toggleFrameSorter();
            }
            else if (button == _difference_button)
            {
               setupDifferenceImage();
               _previous_action = _current_action;
               _current_action = MATH_1;
               changeActionType(_current_action);
            }
         }
         else if (e.getSource() instanceof JComboBox)
         {
            JComboBox combo_box = (JComboBox) e.getSource();

            if (combo_box == _frame_choice_box)
            {
               DefaultComboBoxModel model = (DefaultComboBoxModel) _frame_choice_box.getModel();

               if (model.getIndexOf(_frame_choice_box.getSelectedItem()) == -1)
               {
                  if (_previous_frame_list_index >= 0)
                  {
                     pushUndo(_frame_vector, _description_vector, _current_frame_number);
                     mUndo.setEnabled(true);

                     Object object = _frame_choice_box.getSelectedItem();

                     model.removeElementAt(_previous_frame_list_index);
                     model.insertElementAt(object, _previous_frame_list_index);

                     String description = (String) object;
                     _description_vector.setElementAt(description, _current_frame_number);

                     // Set the new description.
                     if (_ods_frame != null)
                     {
                        _ods_frame.setDescription(description);
                     }

                     // Save the state of the window.
                     _listener.doWindowSave(new ODSWindowEvent(this));
                  }
               }
               else if (_react_to_frame_choice_events == true)
               {
                  // Save the current frame on Undo stack.
                  pushUndo(_frame_vector, _description_vector, _current_frame_number);
                  mUndo.setEnabled(true);

                  // Switch to the selected frame.
                  switchFrames(_frame_choice_box.getSelectedIndex());

                  // Set the frame list index.
                  _previous_frame_list_index = _frame_choice_box.getSelectedIndex();
               }
            }

            // Move the focus from the combo box back to the window.
            _frame_choice_box.transferFocus();
            this.requestFocusInWindow();
         }
         else if (e.getSource() instanceof JTextField)
         {
            JTextField text_field = (JTextField) e.getSource();

            if (text_field == _frame_number_field)
            {
               try
               {
                  int frame_number = Integer.valueOf(_frame_number_field.getText());

                  if (frame_number <= _number_of_frames && frame_number > 0)
                  {
                     // Save the current frame on the Undo stack.
                     pushUndo(_frame_vector, _description_vector, _current_frame_number);
                     mUndo.setEnabled(true);

                     // Load the user-specified frame.
                     switchFrames(frame_number - 1);
                  }
                  else
                  {
                     // Display error statement to user and reset text field value.
                     JOptionPane.showMessageDialog(this, "The value you entered is not valid.\n" +
                        "Please enter a value between 1 and " + _number_of_frames + ".",
                        "Bad Value Entered", JOptionPane.ERROR_MESSAGE);

                     _frame_number_field.setText("" + (_current_frame_number + 1));
                  }
               }
               catch (NumberFormatException nfe)
               {
                  // Display error statement to user and reset text field value.
                  JOptionPane.showMessageDialog(this, "The value you entered is not valid.\n" +
                     "Please enter a value between 1 and " + _number_of_frames + ".",
                     "Bad Value Entered", JOptionPane.ERROR_MESSAGE);

                  _frame_number_field.setText("" + (_current_frame_number + 1));
               }
            }
         }
      }
   }

   /**
    *  Handles hot keys simulating select new data, next frame, and previous frame
    */
   public void keyReleased(KeyEvent e)
   {
      int returnValue = e.getKeyCode();

      switch (returnValue)
      {
         case 27: //Escape key
            break;

         case 115: //F4 key
            if (_ods_frame != null)
            {
               _ods_frame.selectNewImage();
            }
            break;

         case 117:  //F6 key
            if (_ods_frame != null)
            {
               _ods_frame.showNextParameter();
            }
            break;

         case 113:  //F2 key
            if (_ods_frame != null)
            {
               _ods_frame.showNextParameter();
            }
            break;

         case 44: // comma key
            // Move starting point for blinking range backward.
            _ods_frame.moveBlinkingPosition(false);
            break;

         case 46: // period key
            // Move starting point for blinking range forward.
            _ods_frame.moveBlinkingPosition(true);
            break;

         default:
            if (_prev_frame_button.isEnabled())
            {
               switch (returnValue)
               {
                  case 37:   //Left Arrow key
                     goToPreviousFrame();
                     break;

                  case 226:  //Keypad left arrow key
                     goToPreviousFrame();
                     break;

                  case KeyEvent.VK_PAGE_DOWN:  //Page Down key
                     goToPreviousFrame();
                     break;

                  case 39:   //Right Arrow key
                     goToNextFrame();
                     break;

                  case 227:   //Keypad right arrow key
                     goToNextFrame();
                     break;

                  case KeyEvent.VK_PAGE_UP:  //Page Up key
                     goToNextFrame();
                     break;

                  default:
                     break;
               }
            }
            break;
      }
   }

   /**
    *  The keyTyped() method is necessary in order to comply with the
    *  KeyListener interface.
    */
   public void keyTyped(KeyEvent e)
   {
   }

   /**
    *  The keyPressed() method is necessary in order to comply with the
    *  KeyListener interface.
    */
   public void keyPressed(KeyEvent e)
   {
   }

   /**
    *  Handles a request to jump to a specific frame.
    */
   public void jumpToFrame(FrameSorterEvent event)
   {
      // Close the FrameSorterPanel.
      toggleFrameSorter();

      // Show the selected frame.
      _previous_frame = null;
      _frame_choice_box.setSelectedIndex(event.getFrameNumber());
   }

   /**
    *  Enables or disables the undo menu item.
    */
   public void adjustUndoMenuItem(FrameSorterEvent event)
   {
      mUndo.setEnabled(event.enableUndoMenu());
   }

   /**
    *  Displays the preferences dialog to the user.
    */
   private void displayPreferenceDialog()
   {
      new PreferencesDialog(this, this);
   }

   /**
    *  Handles updated preferences from the preferences dialog.
    */
   public void prefsChanged(PreferenceDialogEvent event)
   {
      // ODSGeneralPrefs, changes to DataLabelsPrefs, AppearancePrefs and FontPrefs are
      // applied to the globals here. All preferences are then passed on to the listener.
      Object preferences = event.getPreferences();

      if (preferences instanceof ODSGeneralPrefs)
      {
         ODSGeneralPrefs prefs = (ODSGeneralPrefs) preferences;

         // Apply the ODSGeneralPrefs settings.
         _edgeis_globals.setShowInvisibleParameters(prefs.getShowInivisibleParameters());

         // Apply show_developer_menu preference.
         boolean show_menu = prefs.getShowDeveloperMenu();
         _edgeis_globals.setShowDeveloperMenu(show_menu);
      }
      else if (preferences instanceof DataLabelsPrefs)
      {
         DataLabelsPrefs prefs = (DataLabelsPrefs) preferences;

         // Only update the globals if a unit or date label preference has changed.
         if (prefs.getTemperatureUnit() != _edgeis_globals.getTemperatureUnit() ||
            prefs.getPressureUnit() != _edgeis_globals.getPressureUnit() ||
            prefs.getDateLabelOption() != _edgeis_globals.getDateLabelOption())
         {
            // Update any globals as needed. At this level we just deal with the
            // temperature and pressure units and date label option.
            _edgeis_globals.setTemperatureUnit(prefs.getTemperatureUnit());
            _edgeis_globals.setPressureUnit(prefs.getPressureUnit());
            _edgeis_globals.setDateLabelOption(prefs.getDateLabelOption());

            ProfileGlobals pgls = new ProfileGlobals();
            pgls.setTemperatureUnit(prefs.getTemperatureUnit());
            pgls.setPressureUnit(prefs.getPressureUnit());
         }
      }
      else if (preferences instanceof AppearancePrefs)
      {
         _edgeis_globals.setLookAndFeel(((AppearancePrefs) preferences).getLookAndFeel());
      }
      else if (preferences instanceof FontPrefs)
      {
         FontPrefs prefs = (FontPrefs) preferences;
         _edgeis_globals.setFontName(prefs.getFontName());
         _edgeis_globals.setFontStyle(prefs.getFontStyle());
         _edgeis_globals.setMinimumFontSize(prefs.getFontSize());
      }

      // Let the listener know that the preferences changed.
      _listener.preferencesUpdated(new ODSWindowEvent(this, preferences));
   }

   /**
    *  Handles any changes to the Preferences that require adjustment in the
    *  ODSWindow class.
    */
   public void preferencesUpdated(Object preferences)
   {
      // The ODSWindow class takes care of the following preferences changes:
      //    ODSGeneralPrefs - show_developer_menu
      //    DataLabelsPrefs - change of any labels
      //    AppearancePrefs - the look and feel
      //    FontPrefs - the title fonts, by redrawing the labels
      if (preferences instanceof ODSGeneralPrefs)
      {
         developerMenu.setVisible(_edgeis_globals.getShowDeveloperMenu());
      }
      else if (preferences instanceof AppearancePrefs)
      {
         setLookAndFeel(_edgeis_globals.getLookAndFeel());
      }
      else if (preferences instanceof DataLabelsPrefs || preferences instanceof FontPrefs)
      {
         changeUnitLabels();
      }
   }

   /**
    *  Sets the look and feel.
    */
   private void setLookAndFeel(String look_and_feel)
   {
      try
      {
         javax.swing.UIManager.setLookAndFeel(look_and_feel);

         // Adjust the look and feel for the components.
         SwingUtilities.updateComponentTreeUI(this);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }     

   /**
    *  Adjusts the combobox and other controls as necessary.
    */
   private void adjustForFrameChange()
   {
      _ignore_events = true;

      // If there are no frames then reset the combo box and buttons.
      // It should not be possible to get to this point with no frames.
      if (_description_vector.size() == 0)
      {
         createDefaultState();
      }
      else
      {
         _number_of_frames = _frame_vector.size();

         // Remove all elements in _frame_choice_box.
         _frame_choice_box.removeAllItems();

         // Put each numbered description from the _description_vector into _frame_choice_box.
         for (int i = 0; i < _description_vector.size(); i++)
         {
            String item = (i + 1) + ": " + ((String) _description_vector.elementAt(i));
            _frame_choice_box.addItem(item);
         }

         // Select the current frame.
         _frame_choice_box.setSelectedIndex(_current_frame_number);

         // Set the text of _frame_number_field and _num_frames_label.
         _frame_number_field.setText("" + (_current_frame_number + 1));
         _num_frames_label.setText("" + _number_of_frames);

         // Enable or disable the form controls.
         if (_number_of_frames >= 2)
         {
            // Enable the controls for cycling through frames.
            _frame_choice_box.setEnabled(true);
            _frame_number_field.setEnabled(true);
            _prev_frame_button.setEnabled(true);
            _next_frame_button.setEnabled(true);
         }
         else
         {
            // Disable the controls for cycling through frames.
            _frame_choice_box.setEnabled(false);
            _frame_number_field.setEnabled(false);
            _prev_frame_button.setEnabled(false);
            _next_frame_button.setEnabled(false);
         }

         // Adjust the controls based on the object in the panel.
         adjustForPanelObjectChange();

         // Set _previous_frame to null so that the frame is loaded
         // from its file by switchFrames().
         _previous_frame = null;
      }

      // Allow window events to be processed.
      _ignore_events = false;
   }

   /**
    *  Adjusts the combobox and other controls as necessary.
    */
   private void adjustForNewFrame()
   {
      // Get the file name of the frame.
      String file_name = (String) _frame_vector.elementAt(_current_frame_number);
      file_name = file_name.substring(file_name.lastIndexOf("/") + 1);

      // Change the frame label to the description of the ODSFrame unless
      // the frame is a default or temporary frame.
      String frame_description = "";
      if (_ods_frame != null)
      {
         frame_description = _ods_frame.getFrameDescription();
      }
      if (frame_description.startsWith("default_window") ||
         file_name.startsWith("e6w") ||
         file_name.startsWith("tempframe"))
      {
         _current_frame_label.setText("");
      }
      else
      {
         _current_frame_label.setText("Frame File: " + frame_description);
      }

      // Set the text of _frame_number_field and _num_frames_label.
      _frame_number_field.setText("" + (_current_frame_number + 1));
      _num_frames_label.setText("out of " + _number_of_frames);

      // Temporarily disable the action listener for the frame choice box.
      boolean flag = _ignore_events;
      _ignore_events = true;

      // Select the correct frame in the frame choice box.
      _frame_choice_box.setSelectedIndex(_current_frame_number);

      // Reset the window event handling.
      _ignore_events = false;

      // Set the list index in case a change to the frame choice box is made.
      _previous_frame_list_index = _current_frame_number;

      // Adjust the controls based on the object in the panel.
      adjustForPanelObjectChange();

      // Save the state of the window.
      _listener.doWindowSave(new ODSWindowEvent(this));
   }

   /**
    *  Writes the modified frame to its frame file.
    */
   public void frameModified(ODSFrameEvent ev)
   {
      // Write the modified frame to the file from which it was read.
      String file_name = (String) _frame_vector.elementAt(_current_frame_number);
      writeFrame(_ods_frame, file_name);
   }

   /**
    *  Adjusts the menubar and such depending on the ODSFrame object in the panel.
    */
   public void panelObjectChanged(ODSFrameEvent ev)
   {
      // Adjust the controls based on the object in the panel.
      adjustForPanelObjectChange();

      // Make sure that the ODSFrame object is written to disk.
      String file_name = (String) _frame_vector.elementAt(_current_frame_number);
      writeFrame(_ods_frame, file_name);
   }

   /**
    *  Adjusts the menubar and such depending on the ODSFrame object in the panel.
    */
   private void adjustForPanelObjectChange()
   {
      // The values of panel_object handled here.
      int NOTHING = 0;
      int DISPLAY_WINDOW = 1;
      int NOT_DISPLAY_WINDOW = 2;

      int panel_object = 0;
      if (_ods_frame != null)
      {
         panel_object = _ods_frame.getPanelObject();
      }

      // Enable or disable the menu bar items and toolbar buttons based on the panel object.
      if (panel_object == DISPLAY_WINDOW)
      {
         // Enable the menu bar.
         toolsMenu.setEnabled(true);
         mCrosshairs.setEnabled(true);
         mShowValues.setEnabled(true);
         mSubtractImages.setEnabled(true);
         mRefresh.setEnabled(true);
         mBlink.setEnabled(true);

         // Enable the toolbar
         _arrow_button.setEnabled(true);
         _crosshairs_button.setEnabled(true);
         _show_values_button.setEnabled(true);
         _zoom_in_button.setEnabled(true);
         _zoom_out_button.setEnabled(true);
         _show_earth_button.setEnabled(true);
         _profile_button.setEnabled(true);
         _slice_button.setEnabled(true);
         _distance_button.setEnabled(true);
         _difference_button.setEnabled(true);
         _blink_button.setEnabled(true);
         _refresh_button.setEnabled(true);
      }
      else if (panel_object == NOT_DISPLAY_WINDOW)
      {
         // Disable the menu bar.
         mCrosshairs.setEnabled(false);
         mShowValues.setEnabled(false);
         mSubtractImages.setEnabled(false);
         mRefresh.setEnabled(false);
         mBlink.setEnabled(false);

         // Disable the toolbar
         _arrow_button.setEnabled(false);
         _crosshairs_button.setEnabled(false);
         _show_values_button.setEnabled(false);
         _zoom_in_button.setEnabled(false);
         _zoom_out_button.setEnabled(false);
         _show_earth_button.setEnabled(false);
         _profile_button.setEnabled(false);
         _slice_button.setEnabled(false);
         _distance_button.setEnabled(false);
         _difference_button.setEnabled(false);
         _blink_button.setEnabled(false);
         _refresh_button.setEnabled(false);
      }
      else if (panel_object == NOTHING)
      {
         // Disable the menu bar.
         mCrosshairs.setEnabled(false);
         mShowValues.setEnabled(false);
         mSubtractImages.setEnabled(false);
         mRefresh.setEnabled(false);
         mBlink.setEnabled(false);

         // Disable the toolbar
         _arrow_button.setEnabled(false);
         _crosshairs_button.setEnabled(false);
         _show_values_button.setEnabled(false);
         _zoom_in_button.setEnabled(false);
         _zoom_out_button.setEnabled(false);
         _show_earth_button.setEnabled(false);
         _profile_button.setEnabled(false);
         _slice_button.setEnabled(false);
         _distance_button.setEnabled(false);
         _difference_button.setEnabled(false);
         _blink_button.setEnabled(false);
         _refresh_button.setEnabled(false);
      }
   }

   /**
    *  Turns crosshairs on or off in ODSFrame object.
    */
   private void toggleCrosshairs()
   {
      boolean flag = !_edgeis_globals.getShowCrosshairs();
      _edgeis_globals.setShowCrosshairs(flag);

      // Turn off events so that the menu item can be set without causing events.
      _ignore_events = true;

      // Select the menu item when crosshairs are showing.
      mCrosshairs.setSelected(flag);

      // Turn events back on.
      _ignore_events = false;
   }

   /**
    *  Turns Show Values on or off in ODSFrame object.
    */
   private void toggleShowValues()
   {
      boolean flag = !_edgeis_globals.getShowValues();
      _edgeis_globals.setShowValues(flag);

      // Turn off events so that the menu item can be set without causing events.
      _ignore_events = true;

      // Select the menu item when show values is active.
      mShowValues.setSelected(flag);

      // Turn events back on.
      _ignore_events = false;
   }

   /**
    *  Create the first ODSFrame and an empty frame file.
    */
   public void createDefaultState()
   {
      int rows = 1;
      int cols = 1;

      // Reset the properties
      _current_frame_number = 0;
      _number_of_frames = 1;
      _frame_vector = new Vector();
      _description_vector = new Vector();

      // Set up an Untitled frame.
      _frame_vector.addElement(createTempFileName());
      _description_vector.addElement("Untitled");

      // Remove the JPanel set up for the frame.
      if (_ods_frame_showing && _ods_frame != null)
      {
         _main_panel.remove(_ods_frame);
      }
      else
      {
         _main_panel.remove(_frame_sorter_panel);
      }

      // Create a new frame.
      _ods_frame = new ODSFrame(this, this, this, this, this, "Untitled", rows, cols);
      _main_panel.add(_ods_frame, BorderLayout.CENTER);

      // Update the display.
      _main_panel.revalidate();
      _previous_frame = null;

      // Save the frame to a file.
      String file_name = (String) _frame_vector.elementAt(_current_frame_number);
      writeFrame(_ods_frame, file_name);
   }

   /**
    *  Sets the current frame to the previous frame.
    */
   private void goToPreviousFrame() // Backward arrow button pressed.
   {
      // Adjust appropriate controls.
      int new_frame = _current_frame_number - 1;
      if (new_frame < 0)
      {
         new_frame = _number_of_frames - 1;
      }

      // Save the current frame on the Undo stack.
      pushUndo(_frame_vector, _description_vector, _current_frame_number);
      mUndo.setEnabled(true);

      switchFrames(new_frame);
   }

   /**
    *  Sets the current frame to the next frame.
    */
   private void goToNextFrame()
   {
      // Adjust appropriate controls.
      int new_frame = _current_frame_number + 1;
      if (new_frame >= _number_of_frames)
      {
         new_frame = 0;
      }

      // Save the current frame on the Undo stack.
      pushUndo(_frame_vector, _description_vector, _current_frame_number);
      mUndo.setEnabled(true);
      
      switchFrames(new_frame);
   }

   /**
    * Switches the _ods_fame with _previous_frame or a loaded frame and sets
    * the _current_frame_number.
    */
   private void switchFrames(int frame_number)
   {
      // Initialize file name variables.
      String old_file_name=(String)_frame_vector.elementAt(_current_frame_number);
      String new_file_name=(String)_frame_vector.elementAt(frame_number);

      // Keep a reference to the current frame.
      ODSFrame old_frame = _ods_frame;

      // Remove the current frame.
      _ods_frame.prepareForFrameSwitch();
      _main_panel.remove(_ods_frame);

      // Decide which frame to load.
      if (new_file_name.equals(_previous_file_name) && _previous_frame != null)
      {
         // Use the frame that was previously stored, which is more
         // efficient.
         _ods_frame = _previous_frame;
         _main_panel.add(_ods_frame, BorderLayout.CENTER);

         // Update the display.
         _main_panel.revalidate();

         // Switch the current and previous frames.
         _previous_frame = old_frame;
         _previous_file_name = old_file_name;

         // Set the frame number.
         _current_frame_number = frame_number;
      }
      else if (!loadFrame(new_file_name))
      {
         // Unsuccessful in loading the new frame, so switch back to
         // the frame stored in _previous_frame.
         _ods_frame = _previous_frame;
         _main_panel.add(_ods_frame, BorderLayout.CENTER);

         // Update the display.
         _main_panel.revalidate();

         // Add listeners to restored frame.
         _ods_frame.addODSFrameListener(this);
         _ods_frame.addSliceWindowListener(this);
         _ods_frame.addProfileWindowListener(this);
         _ods_frame.addMathListener(this);

         // Set up the mouse action for the new frame.
         _ods_frame.changeActionType(_current_action);

         // Remove the frame at the current position from the lists.
         _frame_vector.removeElementAt(_current_frame_number);
         _description_vector.removeElementAt(_current_frame_number);
         _number_of_frames--;

         // Update various controls.
         adjustForFrameChange();

         // Notify the user of the problem.
         String message = "Unable to switch frames for an unknown reason.\n" +
            "The current frame will be restored.";

         ErrorHandler.handleError(this, message, "ODSWindow", "switchFrame", null, false);
      }
      else
      {
         // Successful in loading new frame.

         // Add the ODSFrame to the main panel.
         _main_panel.add(_ods_frame, BorderLayout.CENTER);

         // Update the display.
         _main_panel.revalidate();

         // Set _previous_file_name to the old name.
         _previous_file_name = old_file_name;
         _previous_frame = old_frame;

         // Set the frame number.
         _current_frame_number = frame_number;
      }

      // Change the JComboBox and adjust for other changes.
      adjustForNewFrame();
   }

   /**
    * Loads a new ODSFrame.
    */
   private boolean loadFrame(String file_name)
   {
      boolean loaded = false;

      java.io.FileInputStream fis = null;
      try
      {
         // Substitute the window directory for any occurrence of "#####temp/".
         String path_name = replaceBackslash(file_name.replaceAll("#####temp/", _window_directory + "/"));

         // See if the file exists. If not then report a warning.
         java.io.File file = new java.io.File(path_name);
         if (file.exists())
         {
            if (file.isFile())
            {
               // Stop listening to the frame and remove the frame.
               if (_ods_frame != null)
               {
                  _ods_frame.prepareForFrameSwitch();
                  _main_panel.remove(_ods_frame);
               }

               // Open the frame file.
               fis = new java.io.FileInputStream(path_name);
               java.io.BufferedInputStream bis = new java.io.BufferedInputStream(fis);
               java.io.ObjectInputStream ois = new java.io.ObjectInputStream(bis);

               try
               {
                  // Attempt to read the version of the frame save file.
                  ois.readInt();
                  ois.close();
                  bis.close();
                  fis.close();

                  // Reopen the frame file
                  fis = new java.io.FileInputStream(path_name);
                  bis = new java.io.BufferedInputStream(fis);
                  ois = new java.io.ObjectInputStream(bis);

                  // Instantiate the frame using the reopened stream.
                  _ods_frame = new ODSFrame(this);
                  _ods_frame.restoreState(ois);
               }
               catch (java.io.EOFException eof)
               {
                  // Read in the ODSFrame object contained in the file.
                  _ods_frame = (ODSFrame) ois.readObject();

                  // Reset the listener connections.
                  _ods_frame.resetConnections(this);
               }

               // Close the frame save file.
               ois.close();
               bis.close();
               fis.close();

               // Add the ODSFrame to the main panel.
               _main_panel.add(_ods_frame, BorderLayout.CENTER);

               // Add listeners to the loaded frame.
               _ods_frame.addODSFrameListener(this);
               _ods_frame.addSliceWindowListener(this);
               _ods_frame.addProfileWindowListener(this);
               _ods_frame.addMathListener(this);

               // Set up the mouse action for the new frame.
               _ods_frame.changeActionType(_current_action);

               // No longer needed, but just in case ......
               ois.close();

               loaded = true;
            }
            else
            {
               String message = "ODS attempted to load a frame but cannot do it because\n" +
                  "the file name does not point to a file. The frame will not\n" +
                  "be loaded. The name of the file is:\n\n" +
                  file_name + "\n";

               // Notify the user.
               System.out.println(message);
            }
         }
         else
         {
            String message = "ODS attempted to load a frame but cannot do it because\n" +
               "the file does not exist. The name of the file is:\n\n" +
               file_name + "\n";

            // Notify the user.
            System.out.println(message);
         }
      }
      catch (Exception e)
      {
         // Notify the stderr of the problem.
         e.printStackTrace();   

         String message = "ODS attempted to load a frame but cannot do it because\n" +
            "an unexpected error occured. The name of the frame file is:\n\n" +
            file_name + "\n";
         System.out.println(message);
      }
      finally
      {
         try { if (fis != null) fis.close(); } catch (Exception close_exception) { }
      }

      return loaded;
   }

   /**
    * Reads a new ODSFrame without loading it to the display.  The item
    * is read into an object and is returned as the method's return value.
    */
   private ODSFrame readFrame(String file_name)
   {
      ODSFrame frame = null;

      java.io.FileInputStream fis = null;
      try
      {
         // Substitute the window directory for any occurrence of "#####temp/".
         String path_name = replaceBackslash(file_name.replaceAll("#####temp/", _window_directory + "/"));

         // See if the file exists. If not then report a warning.
         java.io.File file = new java.io.File(path_name);
         if (file.exists())
         {
            if (file.isFile())
            {
               // Open the frame file.
               fis = new java.io.FileInputStream(path_name);
               java.io.BufferedInputStream bis = new java.io.BufferedInputStream(fis);
               java.io.ObjectInputStream ois = new java.io.ObjectInputStream(bis);

               try
               {
                  // Attempt to read the version of the frame save file.
                  ois.readInt();
                  ois.close();
                  bis.close();
                  fis.close();

                  // Reopen the frame file
                  fis = new java.io.FileInputStream(path_name);
                  bis = new java.io.BufferedInputStream(fis);
                  ois = new java.io.ObjectInputStream(bis);

                  // Instantiate the frame using the reopened stream.
                  frame = new ODSFrame(this);
                  frame.restoreState(ois);
               }
               catch (java.io.EOFException eof)
               {
                  // Read in the ODSFrame object contained in the file.
                  frame = (ODSFrame) ois.readObject();

                  // Reset the listener connections.
                  frame.resetConnections(this);
               }

               // Close the frame file.
               ois.close();
               bis.close();
               fis.close();

               // Add listeners to the loaded frame.
               frame.addODSFrameListener(this);
               frame.addSliceWindowListener(this);
               frame.addProfileWindowListener(this);
               frame.addMathListener(this);

               // Set up the mouse action for the new frame.
               frame.changeActionType(_current_action);

               // No longer needed, but just in case ......
               ois.close();
            }
            else
            {
               String message = "ODS attempted to load a frame but cannot do it because\n" +
                  "the file name does not point to a file. The frame will not\n" +
                  "be loaded. The name of the file is:\n\n" +
                  file_name + "\n";

               // Notify the user.
               System.out.println(message);
            }
         }
         else
         {
            String message = "ODS attempted to load a frame but cannot do it because\n" +
               "the file does not exist. The name of the file is:\n\n" +
               file_name + "\n";

            // Notify the user.
            System.out.println(message);
         }
      }
      catch (Exception e)
      {
         // Notify the stderr of the problem.
         e.printStackTrace();   

         String message = "ODS attempted to load a frame but cannot do it because\n" +
            "an unexpected error occured. The name of the frame file is:\n\n" +
            file_name + "\n";
         System.out.println(message);
      }
      finally
      {
         try { if (fis != null) fis.close(); } catch (Exception close_exception) { }
      }

      // Return the frame.
      return frame;
   }

   /**
    *  Get the initial data for the new frame and create an ODSFrame.
    */
   private void newFrame()
   {
      // Determine the size of the NewFrameDialog.
      java.awt.Dimension dim = this.getSize();
      int dw = (int) (dim.width * 0.75);
      int dh = (int) (dim.height * 0.75);

      // Set up the NewFrameDialog.
      NewFrameDialog nfd = new NewFrameDialog(this, dw, dh);

      // If the OK button is pressed then create a new ODSFrame.
      if (nfd.okButtonPressed())
      {
         // Save the current frame on the Undo stack.
         pushUndo(_frame_vector, _description_vector, _current_frame_number);
         mUndo.setEnabled(true);

         // Get the values specified by the user to create the new frame.
         String description = nfd.getDescription();
         int rows = nfd.getRows();
         int cols = nfd.getColumns();

         if (_ods_frame != null)
         {
            _previous_file_name = (String) _frame_vector.elementAt(_current_frame_number);

            // Remove the current frame.
            _previous_frame = _ods_frame;
            _ods_frame.prepareForFrameSwitch();
            _main_panel.remove(_ods_frame);
         }

         // Get the name of a file that will hold the frame.
         String new_frame_file = null;

         // Insert the new frame in the list right after the currently shown frame,
         // which is the frame right before the JButton was clicked. For example, if 
         // the currently shown frame is frame 2 then the new frame will be placed 
         // in position 3 and will become the currently shown frame.
         _number_of_frames++;
         _current_frame_number++;

         // Create the name for a temporary file that will hold the frame and add it
         // and the description of the frame to the frame lists.
         new_frame_file = createTempFileName();
         _frame_vector.insertElementAt(new_frame_file, _current_frame_number);
         _description_vector.insertElementAt(description, _current_frame_number);

         // Add a new JPanel to the main panel.
         _ods_frame = new ODSFrame(this, this, this, this, this, description, rows, cols);
         _main_panel.add(_ods_frame, BorderLayout.CENTER);

         // Write the frame to a file.
         writeFrame(_ods_frame, new_frame_file);

         // Set up the mouse action for the new frame.
         changeActionType(_current_action);

         if (_ods_frame_showing)
         {
            // Change the JComboBox and adjust for other changes.
            adjustForFrameChange();

            // Load and show the new frame.
            switchFrames(_current_frame_number);
         }
         else
         {
            _frame_sorter_panel.updateFrames(_frame_vector, _description_vector, _current_frame_number);
         }
      }
   }

   /**
    *  Opens an existing frame in the ODSWindow object.
    */
   private void openFrame()
   {
      // Open a JFileChooser object.
      javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();

      // Add an accessory panel that shows information about the selected frame file.
      _frame_panel = new ODSFramePanel(chooser);
      chooser.setAccessory(_frame_panel);

      // Add property change listener to deal with file selections.
      chooser.addPropertyChangeListener(new java.beans.PropertyChangeListener()
      {
         public void propertyChange(java.beans.PropertyChangeEvent e)
         {
            if (e.getPropertyName().equals(javax.swing.JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
            {
               File file = (File) e.getNewValue();
               if (file != null && file.isFile() == true)
               {
                  String file_name = file.getPath();

                  // Provide the selected file to the ODSFramePanel.
                  _frame_panel.newFileSelected(file_name);
               }
               else
               {
                  // If the file is invalid or not a file then provide no file to the
                  // accessory panel.
                  _frame_panel.newFileSelected(null);
               }
            }
         }
      });

      // Set the current directory to the frame directory.
      String frame_directory = _edgeis_globals.getFrameDirectory();
      chooser.setCurrentDirectory(new java.io.File(frame_directory));

      // Set the preferred size of the chooser.
      java.awt.Dimension dim = new java.awt.Dimension(700, 400);
      chooser.setMinimumSize(dim);
      chooser.setPreferredSize(dim);

      // Disable multi-file selection.
      chooser.setMultiSelectionEnabled(false);

      // Show the file chooser dialog.
      int state = chooser.showOpenDialog(this);
      if (state == JFileChooser.APPROVE_OPTION)
      {
         // Set the name of the frame file.
         String file_name = replaceBackslash(chooser.getCurrentDirectory().getPath() + "/" +
            chooser.getSelectedFile().getName());

         // Open the frame unless it is already in the frame list.
         if (_frame_vector.contains(file_name) == false)
         {
            openFrame(file_name);
         }
         else
         {
            int index = _frame_vector.indexOf(file_name);
            _current_frame_number = index;

            if (_ods_frame_showing)
            {
               switchFrames(_current_frame_number);
            }
            else
            {
               _frame_sorter_panel.setCurrentFrame(_current_frame_number);
            }

            // Save the current frame on the Undo stack.
            pushUndo(_frame_vector, _description_vector, _current_frame_number);
            mUndo.setEnabled(true);
         }
      }
   }

   /** 
    * Opens an ODSFrame and inserts it into the _frame_vector and creates a new
    * value in the _description_vector and increments _current_frame_number and 
    * _number_of_frames.
    */
   private void openFrame(String file_name)
   {
      // If the FrameSorterPanel is showing then retrieve the ODSFrame information.
      if (_ods_frame_showing == false)
      {
         _frame_vector = _frame_sorter_panel.getFrameVector();
         _description_vector = _frame_sorter_panel.getDescriptionVector();
         _current_frame_number = _frame_sorter_panel.getCurrentFrameNumber();
      }

      // Read the frame from its file.
      ODSFrame frame = null;
      frame = readFrame(file_name);

      // Update the _frame_vector and _number_of_frames.
      if (frame != null)
      {
         // Save the current frame on the Undo stack.
         pushUndo(_frame_vector, _description_vector, _current_frame_number);
         mUndo.setEnabled(true);

         _frame_vector.insertElementAt(file_name, _current_frame_number + 1);
         _description_vector.insertElementAt(frame.getFrameDescription(), _current_frame_number + 1);
         _current_frame_number++;
         _number_of_frames++;

         if (_ods_frame_showing)
         {
            // Adjust various controls.
            adjustForFrameChange();

            // Load and show the new frame.
            switchFrames(_current_frame_number);
         }
         else
         {
            _frame_sorter_panel.updateFrames(_frame_vector, _description_vector, _current_frame_number);
         }
      }
      else
      {
         String message = "The frame that you selected could not be loaded. The most\n" +
            "likely cause of this is that the frame is stored in an older\n" +
            "format which is not compatible with this version of ODS.\n\n";

         // Use the ErrorHandler to tell the user about the problem.
         ErrorHandler.handleError(this, message, "ODSWindow", "openFrame", null, false);
      }
   }

   /**
    *  Closes the current frame. Asks the user for instructions if the frame has not yet been saved.
    */
   private void closeFrame()
   {
      // If the FrameSorterPanel is showing then retrieve the ODSFrame information.
      if (_ods_frame_showing == false)
      {
         _frame_vector = _frame_sorter_panel.getFrameVector();
         _description_vector = _frame_sorter_panel.getDescriptionVector();
         _current_frame_number = _frame_sorter_panel.getCurrentFrameNumber();
      }

      // If the frame has not been saved then ask user what to do.
      if (checkForFrameSave(_current_frame_number) == true)
      {
         // Save current frame and frame list to undo buffer.
         pushUndo(_frame_vector, _description_vector, _current_frame_number);
         mUndo.setEnabled(true);

         _frame_vector.removeElementAt(_current_frame_number);
         _description_vector.removeElementAt(_current_frame_number);
         _number_of_frames--;
         _current_frame_number--;

         // Make sure that current frame number is not -1 if user closes
         // first frame.
         _current_frame_number = Math.max(_current_frame_number, 0);

         // If the frame sorter is showing then update the frame sorter display. 
         // If ODSFrame is showing then switch frames and display the ODSFrame.
         if (_ods_frame_showing)
         {
            // Change the JComboBox and adjust for other changes.
            adjustForFrameChange();

            // Load and show the new frame.
            switchFrames(_current_frame_number);
         }
         else
         {
            _frame_sorter_panel.updateFrames(_frame_vector, _description_vector, _current_frame_number);
         }
      }
   }

   /**
    * Checks to see if the current frame exists as a saved frame. If not then it
    * prompts the user with a dialog asking whether or not to save the frame.
    * If there is no frame or the user canceled the operation then false is
    * returned. Otherwise true is returned.  
    */
   private boolean checkForFrameSave(int frame_number)
   {
      boolean flag = true;

      // If there is no _ods_frame then there is nothing to close.
      if (_ods_frame == null)
      {
         flag = false;
      }

      // Get the name of the frame.
      else
      {
         String name = (String) _frame_vector.elementAt(frame_number);
         name = name.substring(name.lastIndexOf("/") + 1);

         // If the frame has not been saved then prompt the user.
         if (name.startsWith("default_window") || name.startsWith("e6w") || name.startsWith("tempframe"))
         {
            int choice = JOptionPane.showConfirmDialog(this, "The frame has not been saved. Do you wish to save it?",
               "Save Frame?", JOptionPane.YES_NO_CANCEL_OPTION);

            // Check for various responses.
            if (choice == JOptionPane.YES_OPTION)
            {
               // Call the saveFrame() method to save the frame.
               saveFrame();
            }
            else if (choice == JOptionPane.CANCEL_OPTION)
            {
               // Set the flag to false.
               flag = false;
            }
            else
            {
               // flag remains true so that the calling method knows that 
               // the current frame should be closed even though it was 
               // not saved.
            }
         }
      }

      return flag;
   }

   /**
    *  Saves the current frame by writing it to its ODS frame file.
    */
   private void saveFrame()
   {
      // If the FrameSorterPanel is showing then retrieve the ODSFrame information.
      if (_ods_frame_showing == false)
      {
         _frame_vector = _frame_sorter_panel.getFrameVector();
         _description_vector = _frame_sorter_panel.getDescriptionVector();
         _current_frame_number = _frame_sorter_panel.getCurrentFrameNumber();
      }

      // Get the name of the frame file.
      String file_name = (String) _frame_vector.elementAt(_current_frame_number);
      String temp_name = file_name.substring(file_name.lastIndexOf("/") + 1);
      if (temp_name.startsWith("default_window") || temp_name.startsWith("e6w") || temp_name.startsWith("tempframe"))
      {
         // Let the user choose a file name for the frame.
         saveFrameAs();
      }

      // If the frame is already saved to disk then simply write the
      // ODSFrame object to disk.
      else
      {
         ODSFrame frame = null;
         
         // Read the frame from its file and write it back.
         frame = readFrame(file_name);
         writeFrame(frame, file_name);
         frame = null;
      }
   }

   /**
    * Saves the current frame by writing it to an ODS frame file to a specified 
    * file name.
    */
   private void saveFrameAs()
   {
      // If the FrameSorterPanel is showing then retrieve the ODSFrame information.
      if (_ods_frame_showing == false)
      {
         _frame_vector = _frame_sorter_panel.getFrameVector();
         _description_vector = _frame_sorter_panel.getDescriptionVector();
         _current_frame_number = _frame_sorter_panel.getCurrentFrameNumber();
      }

      // Open a JFileChooser object.
      javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();

      // Add an accessory panel that shows information about the selected file.
      _file_panel = new ODSFilePanel(chooser);
      chooser.setAccessory(_file_panel);

      // Add property change listener to deal with file selections.
      chooser.addPropertyChangeListener(new java.beans.PropertyChangeListener()
      {
         public void propertyChange(java.beans.PropertyChangeEvent e)
         {
            if (e.getPropertyName().equals(javax.swing.JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
            {
               File file = (File) e.getNewValue();
               if (file != null && file.isFile() == true)
               {
                  String file_name = file.getPath();
                  _file_panel.newFileSelected(file_name);
               }
               else
               {
                  // If the file is invalid or not a file then provide no file to the
                  // accessory panel.
                  _file_panel.newFileSelected(null);
               }
            }
         }
      });

      // Set the current directory to the frame directory.
      String frame_directory = _edgeis_globals.getFrameDirectory();
      chooser.setCurrentDirectory(new java.io.File(frame_directory));

      // Set the preferred size of the chooser.
      java.awt.Dimension dim = new java.awt.Dimension(700, 400);
      chooser.setMinimumSize(dim);
      chooser.setPreferredSize(dim);

      // Disable multi-file selection.
      chooser.setMultiSelectionEnabled(false);

      // Show the file chooser dialog.
      int state = chooser.showSaveDialog(this);
      if (state == JFileChooser.APPROVE_OPTION)
      {
         // Save the current frame on the Undo stack.
         pushUndo(_frame_vector, _description_vector, _current_frame_number);
         mUndo.setEnabled(true);

         // Update the frame directory in the global variables.
         String frame_dir = replaceBackslash(chooser.getCurrentDirectory().getPath());
         _edgeis_globals.setFrameDirectory(frame_dir);

         // Set the name of the frame file.
         String file_name = replaceBackslash(chooser.getCurrentDirectory().getPath() + "/" +
            chooser.getSelectedFile().getName());
         file_name = addFileNameExtension(file_name, "frm");

         // Show the file name of the frame in the frame label.
         String frame_name = file_name.substring(file_name.lastIndexOf("/") + 1);
         _current_frame_label.setText("Frame File: " + frame_name);

         // Update the name of the frame.
         String old_file_name = (String) _frame_vector.elementAt(_current_frame_number);
         ODSFrame frame = readFrame(old_file_name);
         frame.setDescription(frame_name);

         // Write the ODSFrame object to the file name.
         writeFrame(frame, file_name);
         frame = null;

         // Update the frame vector in the object.
         _frame_vector.setElementAt(file_name, _current_frame_number);

         // Update the frame sorter display if the frame sorter panel is showing.
         if (_ods_frame_showing == false)
         {
            _frame_sorter_panel.updateFrames(_frame_vector, _description_vector, _current_frame_number);
         }
      }
   }

   /**
    *  Saves the current frame as an image.
    */
   private void saveAsImage()
   {
      if (_ods_frame != null)
      {
         // The ODSFrame class handles all of this.
         _ods_frame.saveAsImage();
      }
   }

   /**
    *  Duplicates the current frame by reading it and then writing it to a new frame file.
    */
   private void duplicateFrame()
   {
      // If the FrameSorterPanel is showing then retrieve the ODSFrame information.
      if (_ods_frame_showing == false)
      {
         _frame_vector = _frame_sorter_panel.getFrameVector();
         _description_vector = _frame_sorter_panel.getDescriptionVector();
         _current_frame_number = _frame_sorter_panel.getCurrentFrameNumber();
      }

      // Get the current frame file and description.
      String file_name = (String) _frame_vector.elementAt(_current_frame_number);
      String description = (String) _description_vector.elementAt(_current_frame_number);

      // Read in the current frame.
      ODSFrame frame = readFrame(file_name);

      // If frame was successfully read then duplicate the frame and write the duplicated
      // frame to a new frame file. If the frame was not successfully read then inform
      // the user via the error handler.
      if (frame != null)
      {
         // Save the current frame and frame list on the Undo stack.
         pushUndo(_frame_vector, _description_vector, _current_frame_number);
         mUndo.setEnabled(true);

         // Get a new temporary frame file name.
         String new_file_name = createTempFileName();

         // Create a name for the new frame.
         String new_name = description + " copy";

         // Increment _current_frame_number. Insert the new frame after the 
         // current frame.
         _current_frame_number++;
         _number_of_frames++;
         _frame_vector.insertElementAt(new_file_name, _current_frame_number);
         _description_vector.insertElementAt(new_name, _current_frame_number);

         // Set the name of the ODSFrame and write it to disk.
         frame.setDescription(new_name);
         writeFrame(frame, new_file_name);
         frame = null;

         // If the JPanel with the ODSFrame in it is being displayed to the user
         // then adjust the display to show the new frame. Otherwise, adjust the
         // information in the frame sorter panel.
         if (_ods_frame_showing)
         {
            // Change the JComboBox and adjust for other changes.
            adjustForFrameChange();

            // Load and show the new frame.
            switchFrames(_current_frame_number);
         }
         else
         {
            _frame_sorter_panel.updateFrames(_frame_vector, _description_vector, _current_frame_number);
         }
      }
      else
      {
         String message = "The frame could not be duplicated. A possible cause may be\n" +
            "that the frame is stored in an older format that is not\n" +
            "compatible with this version of ODS.\n\n";

         // Use the ErrorHandler to tell the user about the problem.
         ErrorHandler.handleError(this, message, "ODSWindow", "duplicateFrame", null, false);
      }
   }

   /**
    *  Writes the frame to a file.
    */
   private boolean writeFrame(ODSFrame frame, String file_name)
   {
      boolean completed = true;

      java.io.FileOutputStream fos = null;
      try
      {
         // Substitute the window directory for any occurrence of "#####temp/".
         file_name = file_name.replaceAll("#####temp/", _window_directory + "/");
         file_name = replaceBackslash(file_name);

         // Open a file for writing (in binary format).
         fos = new java.io.FileOutputStream(file_name);
         java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream(fos);
         java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(bos);

         // Write the ODSFrame object to the file.
         oos.writeObject(frame);

         // Flush the stream.
         oos.flush();

         // Close file.
         oos.close();
         bos.close();
         fos.close();
      }
      catch (Exception e)
      {
         // Notify the stderr of the problem.
         e.printStackTrace();

         // Use the ErrorHandler to tell the user about the problem.
         String message = "The program was unable to write the frame to a file. As a result\n" +
            "the state of the frame could not be saved. The frame file is:\n\n" +
            file_name + "\n\n";
         ErrorHandler.handleError(this, message, "ODSWindow", "writeFrame", e, false);

         completed = false;
      }
      finally
      {
         try { if (fos != null) fos.close(); } catch (Exception close_exception) { }
      }

      return completed;
   }

   /**
    *  Opens all of the frames in a directory.
    */
   private void openAllFramesFromDirectory()
   {
      // If the FrameSorterPanel is showing then retrieve the ODSFrame information.
      if (_ods_frame_showing == false)
      {
         _frame_vector = _frame_sorter_panel.getFrameVector();
         _description_vector = _frame_sorter_panel.getDescriptionVector();
         _current_frame_number = _frame_sorter_panel.getCurrentFrameNumber();
      }

      // Store the value of the current frame number. The new frames are
      // inserted after this frame and the first of them is shown afterwards.
      int origin_frame_number = _current_frame_number;

      // Open a JFileChooser object and allow directory selections.
      javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();

      // Add an accessory panel that shows information about the selected file.
      _file_panel = new ODSFilePanel(chooser);
      chooser.setAccessory(_file_panel);

      // Add property change listener to deal with file selections.
      chooser.addPropertyChangeListener(new java.beans.PropertyChangeListener()
      {
         public void propertyChange(java.beans.PropertyChangeEvent e)
         {
            if (e.getPropertyName().equals(javax.swing.JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
            {
               File file = (File) e.getNewValue();
               if (file != null && file.isFile() == true)
               {
                  String file_name = file.getPath();

                  // Provide the selected file to the accessory panel.
                  _file_panel.newFileSelected(file_name);
               }
               else
               {
                  // If the file is invalid or not a file then provide no file to the
                  // accessory panel.
                  _file_panel.newFileSelected(null);
               }
            }
         }
      });

      // Only allow directory selections.
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

      // Set the current directory to the frame directory.
      String frame_directory = _edgeis_globals.getFrameDirectory();
      chooser.setCurrentDirectory(new java.io.File(frame_directory));

      // Set the preferred size of the chooser.
      java.awt.Dimension dim = new java.awt.Dimension(700, 400);
      chooser.setMinimumSize(dim);
      chooser.setPreferredSize(dim);

      // Disable multi-file selection.
      chooser.setMultiSelectionEnabled(false);

      // Show the file chooser dialog.
      int state = chooser.showOpenDialog(this);
      if (state == JFileChooser.APPROVE_OPTION)
      {
         // Set the name of the frame file directory.
         String directory = replaceBackslash(chooser.getCurrentDirectory().getPath() + "/" +
            chooser.getSelectedFile().getName());

         // Create the dialog, which will have check boxes to indicate which
         // frames to add.
         OpenAllFramesDialog dialog = new OpenAllFramesDialog(this, directory);
         if (dialog.okButtonPressed())
         {
            // Save the current frame
            pushUndo(_frame_vector, _description_vector, origin_frame_number);
            mUndo.setEnabled(true);

            // Get the names of the frames to open.
            java.util.Vector names = dialog.getNamesOfFramesToOpen();
            for (int i = 0; i < names.size(); i++)
            {
               // For each frame name, see if it needs to be opened. Note that
               // a frame that already exists in the list should not be opened.
               String name = (String) names.elementAt(i);
               if (_frame_vector.contains(name) == false)
               {
                  // Read the frame to check it and get its description.
                  ODSFrame frame = readFrame(name);
                  if (frame != null)
                  {
                     // Increment the frame counter and insert the frame information
                     // in the frame vector and description vector.
                     _current_frame_number++;
                     _number_of_frames++;
                     _frame_vector.insertElementAt(name, _current_frame_number);
                     _description_vector.insertElementAt(frame.getFrameDescription(), _current_frame_number);
                  }
               }
            }

            // Set the current frame to the first of the frames that were added. 
            _current_frame_number = Math.min(origin_frame_number + 1, _number_of_frames - 1);

            // Update the frame description labels and open the current frame.
            if (_ods_frame_showing)
            {
               adjustForFrameChange();
               switchFrames(_current_frame_number);
            }
            else
            {
               _frame_sorter_panel.updateFrames(_frame_vector, _description_vector, _current_frame_number);
            }
         }
      }
   }

   /**
    *  Undo last change in frame list.
    */
   private void doUndo()
   {
      // Check to see if undo stack is empty. An empty stack should not be possible
      // because the undo option is grayed out if the stack is empty.
      if (isUndoEmpty() == false)
      {
         // Retrieve the stacked items from undo stack.
         Vector frame_list = popUndo();

         // Convert the items into their respective types.
         _frame_vector = (Vector) frame_list.elementAt(0);
         _description_vector = (Vector) frame_list.elementAt(1);
         _current_frame_number = ((Integer) frame_list.elementAt(2)).intValue();

         // Update the frame description labels and open the restored current frame.
         if (_ods_frame_showing)
         {
            adjustForFrameChange();

            // Load and show the new frame.
            switchFrames(_current_frame_number);
         }
         else
         {
            _frame_sorter_panel.updateFrames(_frame_vector, _description_vector, _current_frame_number);
         }

         // Disable the undo option if the stack is empty.
         if (isUndoEmpty())
         {
            mUndo.setEnabled(false);
         }
      }
   }

   /**
    *  Opens or closes the frame sorter panel.
    */
   private void toggleFrameSorter()
   {
      if (_ods_frame_showing)
      {
         // Hide the ODSFrame and show the FrameSorterPanel.
         _ods_frame_showing = false;

         // Remove the _main_panel and replace it with the _frame_sorter_panel.
         this.getContentPane().remove(_main_panel);
         this.getContentPane().add(_frame_sorter_panel, BorderLayout.CENTER);

         // Update the frame sorter display.
         _frame_sorter_panel.updateFrames(_frame_vector, _description_vector, _current_frame_number);
         _frame_sorter_panel.showIcons();
      }
      else
      {
         // Show the ODSFrame and hide the FrameSorterPanel.
         _ods_frame_showing = true;

         // Remove the _frame_sorter_panel and replace it with the _main_panel.
         this.getContentPane().remove(_frame_sorter_panel);
         this.getContentPane().add(_main_panel, BorderLayout.CENTER);

         // Retrieve the ODSFrame information from the frame sorter.
         _frame_vector = _frame_sorter_panel.getFrameVector();
         _description_vector = _frame_sorter_panel.getDescriptionVector();
         _current_frame_number = _frame_sorter_panel.getCurrentFrameNumber();

         // Update various controls.
         _number_of_frames = _frame_vector.size();
         adjustForFrameChange();

         // Load and show the new frame.
         switchFrames(_current_frame_number);
      }

      // Update the display.
      this.getContentPane().revalidate();
      this.getContentPane().repaint();

      // Enable or disable appropriate controls.
      enableControls();

      // Save the state of the window.
      _listener.doWindowSave(new ODSWindowEvent(this));
   }

   /**
    *  Enables or disables appropriate controls based on whether
    *  the ODSFrameis showing or not.
    */
   private void enableControls()
   {
      // The save as image item ends up enabled so that it can be used even when the
      // FrameSorterPanel is being displayed.
      mSaveAsImage.setEnabled(_ods_frame_showing);
      mSaveAsImage.setEnabled(true);

      // Menus and controls that will only work is the ODSFrame is displayed to the user.
      // The boolean value _ods_frame_showing is true if the ODS frame is showing and
      // false if the frame sorter panel is showing.
      mPrintPreview.setEnabled(_ods_frame_showing);
      mPrint.setEnabled(_ods_frame_showing);
      mCrosshairs.setEnabled(_ods_frame_showing);
      mShowValues.setEnabled(_ods_frame_showing);
      mZoomIn.setEnabled(_ods_frame_showing);
      mZoomOut.setEnabled(_ods_frame_showing);
      mShowEarth.setEnabled(_ods_frame_showing);
      mProfile.setEnabled(_ods_frame_showing);
      mSlice.setEnabled(_ods_frame_showing);
      mDistance.setEnabled(_ods_frame_showing);
      mRefresh.setEnabled(_ods_frame_showing);
      mBlink.setEnabled(_ods_frame_showing);
      mSubtractImages.setEnabled(_ods_frame_showing);
      mConvertLatLon.setEnabled(_ods_frame_showing);

      // The file viewer is only available when ODSFrames are being shown.
      mFileViewer.setEnabled(_ods_frame_showing);

      // The mChangeDataLocation menu is only available when
      // ODSFrames are being shown.
      mChangeDataLocation.setEnabled(_ods_frame_showing);

      // The query window should be available only when ODSFrames
      // are being shown.
      mQueryWindow.setEnabled(_ods_frame_showing);

      // Toolbar buttons that will only work is the ODSFrame is displayed to the user.
      // The boolean value _ods_frame_showing is true if the ODS frame is showing and
      // false if the frame sorter panel is showing.
      _new_button.setEnabled(_ods_frame_showing);
      _save_button.setEnabled(_ods_frame_showing);
      _arrow_button.setEnabled(_ods_frame_showing);
      _crosshairs_button.setEnabled(_ods_frame_showing);
      _show_values_button.setEnabled(_ods_frame_showing);
      _zoom_in_button.setEnabled(_ods_frame_showing);
      _zoom_out_button.setEnabled(_ods_frame_showing);
      _show_earth_button.setEnabled(_ods_frame_showing);
      _profile_button.setEnabled(_ods_frame_showing);
      _slice_button.setEnabled(_ods_frame_showing);
      _distance_button.setEnabled(_ods_frame_showing);
      _difference_button.setEnabled(_ods_frame_showing);
      _blink_button.setEnabled(_ods_frame_showing);
      _refresh_button.setEnabled(_ods_frame_showing);
   }

   /**
    * Prepares for image difference math function. Creates the <code>math_vector</code>
    * and <code>math_image_info</code> objects.
    */
   private void setupDifferenceImage()
   {
      // Create a vector to hold the two functions that are being subtracted plus
      // the subtraction sign.
      _math_vector = new java.util.Vector(3);
      _math_vector.add("-");

      // Create a new ImageInformation object to hold the information about the
      // difference image.
      _math_image_info = new ImageInformation();
   }

   /**
    * Receives the mapped function to change into a math equation.
    */
   public void mathEvent(MathEvent e)
   {
      // Add the first function to the math vector.
      if (_current_action == MATH_1)
      {
         // Set the ODSMathFunction object.
         ODSMathFunction function = new ODSMathFunction(e.getMathFunction());
         _math_vector.add(function);

         // Take the information about the image that is being used as 'A'
         // in the difference calculations.
         _math_image_info = e.getImageInformation();

         // Update the changes state.
         _current_action = MATH_2;
         changeActionType(_current_action);
      }

      // Add the second function to the math vector.
      else if (_current_action == MATH_2)
      {
         // Set the ODSMathFunction object.
         ODSMathFunction function = new ODSMathFunction(e.getMathFunction());
         _math_vector.add(function);

         // Update the changes state.
         _current_action = MATH_TO;
         changeActionType(_current_action);
      }

      // If the current mouse action is MATH_TO then the destination pane was clicked on.
      else if (_current_action == MATH_TO)
      {
         // Get the information about the differencing needed to be done.
         int pane_column = e.getColumn();
         int pane_row = e.getRow();

         // Update the functions so that they do not have any of the same variables.
         resolveVariableConflicts();

         // Store any other information that has not been included yet.
         _math_image_info.setDataRange(ImageInformation.AUTO_RANGE);
         _math_image_info.setLowValue(-10.0f);
         _math_image_info.setHighValue(10.0f);

         // Create an ODSMathFunction object to hold the variable names and
         // functions to be used in the difference image.
         ODSMathFunction function = new ODSMathFunction();
         function.setMathFunction(_math_vector);

         // Set the math function and math equation/difference information.
         _math_image_info.setMathEquation("A-B");
         _math_image_info.setMathFunction(function);

         // Calculate and set the difference image.
         _ods_frame.setMathInfo(pane_row, pane_column, _math_image_info);

         // Reset the math vector and image info object and the action type.
         _math_vector = null;
         _math_image_info = new ImageInformation();
         _current_action = _previous_action;
         changeActionType(MATH_OFF);
      }
   }

   /**
    * Resolves variable name conflicts. 
    */
   private void resolveVariableConflicts()
   {
      // Get the functions for the two images to be subtracted.
      ODSMathFunction function_1 = (ODSMathFunction) _math_vector.elementAt(1);
      ODSMathFunction function_2 = (ODSMathFunction) _math_vector.elementAt(2);

      // Adjust function_2 variables if they conflict with function_1.
      function_2.changeVariableNames(function_1.getVariableNames().size());

      // Reset the second function in the math vector.
      _math_vector.setElementAt(function_2, 2);
   }

   /**
    *  Returns the description vector.
    */
   public java.util.Vector getDescriptionVector()
   {
      return _description_vector;
   }

   /**
    *  Changes the action type. The action type is passed to the ODSFrame. 
    */
   private void changeActionType(int type)
   {
      // Set the action type.
      if (_ods_frame != null)
         _ods_frame.changeActionType(type);

      // Set the previous action type.
      if (type == MATH_1)
      {
         _previous_action = _current_action;
      }

      // Set the current action type.
      _current_action = type;
   }

   /**
    *  Alert appropriate windows that various units have changed.
    */
   private void changeUnitLabels()
   {
      // Only change the ODSFrame labels if a frame is showing.
      if (_ods_frame_showing && _ods_frame != null)
      {
         // Change the labels in ODSFrame that require units.
         _ods_frame.changeUnitLabels();
      }

      // Change the labels in all ProfileWindows that are for the current ODSFrame. 
      for (int i = 0; i < _prof_window_vector.size(); i++)
      {
         ProfileWindow prof_win = (ProfileWindow) _prof_window_vector.elementAt(i);
         prof_win.changeUnitLabels();
      }

      // Change the labels in all SliceWindows that are for the current ODSFrame. 
      for (int i = 0; i < _slice_window_vector.size(); i++)
      {
         SliceWindow slice_win = (SliceWindow) _slice_window_vector.elementAt(i);
         slice_win.changeUnitLabels();
      }
   }

   /**
    *  Alert appropriate windows that a change has occurred in profile units.
    */
   private void changeProfiles()
   {
      // Change the labels in all ProfileWindows that are for the current ODSFrame. 
      for (int i = 0; i < _prof_window_vector.size(); i++)
      {
         ProfileWindow prof_win = (ProfileWindow) _prof_window_vector.elementAt(i);
         prof_win.changeProfiles();
      }
   }

   /**
    *  Sets the window name and directory.
    */
   public void setWindowNameAndDirectory(String name, String directory)
   {
      // Save the old name.
      String old_name = _window_name;
      String old_directory = _window_directory;

      // Set the new name.
      _window_name = name;
      _window_directory = directory;
      _frame_sorter_panel.setWindowName(_window_name);

      // Update the title of the window.
      if (_window_name.equals("default_window") || _window_name.startsWith("e6w") || _window_name.startsWith("tempframe"))
      {
      }
      else
      {
         this.setTitle("ODS  -  " + _window_name);
      }

      // Update the name of the window directory in all of the frames.
      for (int i = 0; i < _frame_vector.size(); i++)
      {
         String frame_name_str = (String) _frame_vector.elementAt(i);
         if (frame_name_str.startsWith(old_directory))
            frame_name_str = _window_directory + frame_name_str.substring(old_directory.length());
         _frame_vector.setElementAt(frame_name_str, i);
      }
   }

   /**
    * Sets the name of the ODS Window. The title is not updated here.
    */
   public void setWindowName(String name)
   {
      // Set the new name.
      _window_name = name;
   }

   /**
    * Gets the name of the ODS Window.
    */
   public String getWindowName()
   {
      return _window_name;
   }

   /**
    * Gets the directory for this window save file.
    */
   public String getWindowDirectory()
   {
      return _window_directory;
   }

   /**
    * Returns the currently loaded ODS frames of a particular ODS window.
    */
   public Vector getCurrentFrames()
   {
      return _frame_vector;
   }

   /**
    *  Adds the extension to the file name if the name contains no '.'.
    */
   private String addFileNameExtension(String file, String extension)
   {
      String new_name = file;

      // If there is no "." in the file name then add the extension.
      if (file.substring(file.lastIndexOf('/') + 1).indexOf('.') == -1)
      {
         // Add extension.  Be sure there is a '.' in the extension.
         if (extension.indexOf('.') == -1)
         {
            new_name = file + "." + extension;    // add a '.'
         }
         else
         {
            new_name = file + extension;
         }
      }

      return new_name;
   }

   /**
    *  Creates a name for a temporary file.
    */
   private String createTempFileName()
   {
      String file_name = "tempframe_";

      // Create a Calendar object based on the current date and time.
      Calendar cal = Calendar.getInstance();
      int year = cal.get(Calendar.YEAR);
      int number = year % 100;

      // Make sure that there are enough digits. If there are not
      // then add zeros to the left to make a minimum length of two digits.
      if (number < 10)
      {
         file_name = file_name + "0";
      }
      file_name = file_name + number;

      int day_of_year = cal.get(Calendar.DAY_OF_YEAR);

      // Make sure that there are enough digits. If there are not
      // then add zeros to the left to make a minimum length of three digits.
      if (day_of_year < 10)
      {
         file_name = file_name + "00";
      }
      else if (day_of_year < 100)
      {
         file_name = file_name + "0";
      }
      file_name = file_name + day_of_year;

      int time = 60 * 60 * cal.get(Calendar.HOUR_OF_DAY) +
         60 * cal.get(Calendar.MINUTE) +
         cal.get(Calendar.SECOND);

      // Move on past any name already in use.
      String used_name = replaceBackslash(_window_directory + "/" + file_name + String.format("%05d", time) + ".frm");
      while (new java.io.File(used_name).exists() || (_frame_vector != null && _frame_vector.contains(used_name)))
         used_name = replaceBackslash(_window_directory + "/" + file_name + String.format("%05d", ++time) + ".frm");

      // Make sure that there are enough digits. If there are not
      // then add zeros to the left to make a minimum length of five digits.
      if (time < 10)
      {
         file_name = file_name + "0000";
      }
      else if (time < 100)
      {
         file_name = file_name + "000";
      }
      else if (time < 1000)
      {
         file_name = file_name + "00";
      }
      else if (time < 10000)
      {
         file_name = file_name + "0";
      }
      file_name = file_name + time + ".frm";

      // Create the full-path name for the file.
      file_name = _window_directory + "/" + file_name;
      file_name = replaceBackslash(file_name);

      return file_name;
   }

   /**
    *  The method checks to see if each file in the _frame_vector represents a 
    *  valid ODS frame and deletes any items that do not represent frames.
    */
   private void checkForValidFrames()
   {
      boolean current_frame_deleted = true;
      Vector new_frame_list = new Vector();
      Vector new_description_list = new Vector();

      // Check each frame to see if it is a valid frame.
      for (int index = 0; index < _frame_vector.size(); index++)
      {
         if (index == _current_frame_number)
         {
            current_frame_deleted = false;
         }

         // Attempt to read the frame. If for any reason the reading of the
         // frame does not occur without errors then it is not part of the
         // new frame list.
         String file_name = (String) _frame_vector.elementAt(index);

         java.io.File file = new java.io.File(file_name);
         if (file.exists() != false)
         {
            // Attempt to open the frame file for reading (in binary format).
            java.io.FileInputStream fis = null;
            try
            {
               ODSFrame frame = new ODSFrame(this);

               // Open the file so that its version number can be read.
               fis = new java.io.FileInputStream(file_name);
               java.io.BufferedInputStream bis = new java.io.BufferedInputStream(fis);
               java.io.ObjectInputStream ois = new java.io.ObjectInputStream(bis);

               try
               {
                  // Attempt to read the version of the frame save file.
                  ois.readInt();
                  ois.close();
                  bis.close();
                  fis.close();

                  // Reopen the frame file
                  fis = new java.io.FileInputStream(file_name);
                  bis = new java.io.BufferedInputStream(fis);
                  ois = new java.io.ObjectInputStream(bis);

                  // Read in the ODSFrame object contained in the file.
                  frame.restoreState(ois);
               }
               catch (java.io.EOFException eof)
               {
                  // Read in the ODSFrame object contained in the file.
                  frame = (ODSFrame) ois.readObject();
               }

               // Close file.
               ois.close();
               bis.close();
               fis.close();

               // If the file exists and was an ODS frame then include it in
               // the new frame list.
               new_frame_list.add(file_name);
               new_description_list.add(frame.getFrameDescription());

               // Reset the current frame deleted flag.
               current_frame_deleted = true;
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
            finally
            {
               try { if (fis != null) fis.close(); } catch (Exception close_exception) { }
            }
         }
      }
      _number_of_frames = new_frame_list.size();

      // Copy the frames from the newly created frame list.
      _frame_vector = new Vector(_number_of_frames);
      _description_vector = new Vector(_number_of_frames);

      for (int index = 0; index < _number_of_frames; index++)
      {
         _frame_vector.add(new_frame_list.elementAt(index));
         _description_vector.add(new_description_list.elementAt(index));
      }
   }

   /**
    * Adjusts file name separators ['\'] to match Unix ['/'] and removes 
    * occurrences of two file separator characters next to each other. Thus, 
    * strings of the form "xxx//yyy" have their double occurrences of the file 
    * separator replaced by a single occurrence ("xxx/yyy").
    */
   public String replaceBackslash(String path_name)
   {
      path_name = path_name.replaceAll("\\\\", "/");
      path_name = path_name.replaceAll("//", "/");

      return path_name;
   }

   /**
    *  The method checks to see if the file exists as an ODS frame.
    */
   private boolean checkFrameForValidity(String file_name)
   {
      boolean valid_frame = false;

      // Attempt to read the frame. If for any reason the reading of the
      // frame does not occur without errors then it is not valid.
      java.io.FileInputStream fis = null;
      try
      {
         String path_name = replaceBackslash(file_name);

         java.io.File file = new java.io.File(path_name);
         if (file.exists() == true && file.isFile() == true)
         {
            ODSFrame frame = new ODSFrame(this);

            // Open the file so that its version number can be read.
            fis = new java.io.FileInputStream(path_name);
            java.io.BufferedInputStream bis = new java.io.BufferedInputStream(fis);
            java.io.ObjectInputStream ois = new java.io.ObjectInputStream(bis);

            try
            {
               // Attempt to read the version of the frame save file.
               ois.readInt();
               ois.close();
               bis.close();
               fis.close();

               // Reopen the frame file
               fis = new java.io.FileInputStream(path_name);
               bis = new java.io.BufferedInputStream(fis);
               ois = new java.io.ObjectInputStream(bis);

               // Read in the ODSFrame object contained in the file.
               frame.restoreState(ois);
            }
            catch (java.io.EOFException eof)
            {
               // Read in the ODSFrame object contained in the file.
               frame = (ODSFrame) ois.readObject();
            }

            // Close file.
            ois.close();
            bis.close();
            fis.close();

            // If the ODSFrame object was successfully read then this must be
            // a valid frame file.
            valid_frame = true;
         }
         else
         {
            String message = "ODS attempted to load a frame but cannot do it because\n" +
               "the file does not exist. The name of the file is:\n\n" +
               file_name + "\n";
            System.out.println(message);
         }
      }
      catch (Exception e)
      {
         // Notify the stderr of the problem.
         e.printStackTrace();   

         String message = "ODS attempted to load a frame but cannot do it because\n" +
            "an unexpected error occured. The name of the frame file is:\n\n" +
            file_name + "\n";
         System.out.println(message);
      }
      finally
      {
         try { if (fis != null) fis.close(); } catch (Exception close_exception) { }
      }

      return valid_frame;
   }

   /**
    *  Adds a new profile window to the vector of profile windows.
    */
   public void profileWindowCreated(ProfileWindowEvent ev)
   {
      ProfileWindow pw = ev.getProfileWindow();

      // Store the ProfileWindow in the _prof_window_vector.
      _prof_window_vector.add(pw);
   }

   /**
    *  Removes a ProfileWindow that has been closed from the ODSWindow.
    */
   public void profileWindowClosed(ProfileWindowEvent ev)
   {
      ProfileWindow pw = ev.getProfileWindow();

      // Remove the ProfileWindow in the _prof_window_vector.
      int index = _prof_window_vector.indexOf(pw);
      if (index != -1)
      {
         _prof_window_vector.removeElementAt(index);
      }
   }

   /**
    *  Adds a new slice window to the vector of slice windows.
    */
   public void sliceWindowCreated(SliceWindowEvent ev)
   {
      SliceWindow sw = ev.getSliceWindow();

      // Store the SliceWindow in the _slice_window_vector.
      _slice_window_vector.add(sw);
   }

   /**
    *  Removes a SliceWindow that has been closed from the ODSWindow.
    */
   public void sliceWindowClosed(SliceWindowEvent ev)
   {
      SliceWindow sw = ev.getSliceWindow();

      // Remove the SliceWindow in the _slice_window_vector.
      int index = _slice_window_vector.indexOf(sw);
      if (index != -1)
      {
         _slice_window_vector.removeElementAt(index);
      }
   }

   /**
    *  Lets the user choose a data file and shows its information in a FileViewer.
    */
   private void viewFileInformation()
   {
      Object obj = null;

      // Create a JFileChooser with the default file view.
      JFileChooser chooser = new javax.swing.JFileChooser();

      // Add an accessory panel that shows information about the selected file.
      _file_panel = new ODSFilePanel(chooser);
      chooser.setAccessory(_file_panel);

      // Add property change listener to deal with file selections.
      chooser.addPropertyChangeListener(new java.beans.PropertyChangeListener()
      {
         public void propertyChange(java.beans.PropertyChangeEvent e)
         {
            if (e.getPropertyName().equals(javax.swing.JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
            {
               File file = (File) e.getNewValue();
               if (file != null && file.isFile() == true)
               {
                  String file_name = file.getPath();
                  _file_panel.newFileSelected(file_name);
               }
               else
               {
                  // If the file is invalid or not a file then provide no file to the
                  // accessory panel.
                  _file_panel.newFileSelected(null);
               }
            }
         }
      });

      // Set the current directory to the data directory.
      chooser.setCurrentDirectory(new java.io.File(_edgeis_globals.getDataDirectory()));

      // Set the preferred size of the chooser.
      java.awt.Dimension dim = new java.awt.Dimension(700, 400);
      chooser.setMinimumSize(dim);
      chooser.setPreferredSize(dim);

      // Disable multi-file selection.
      chooser.setMultiSelectionEnabled(false);

      // Show the file chooser dialog.
      int state = chooser.showOpenDialog(this);
      if (state == JFileChooser.APPROVE_OPTION)
      {
         // Get the file name.
         String file_name = chooser.getSelectedFile().getName();

         // Get the path of chosen file.
         String path = replaceBackslash(chooser.getCurrentDirectory().getPath());
         if (path.endsWith("/") == false)
         {
            path = path + "/";
         }
         file_name = path + file_name;
         FileViewerReader fvr = new FileViewerReader();
         obj = fvr.getFileViewerData(file_name);
         if (obj instanceof FileViewerData)
         {
            FileViewerData fvd = (FileViewerData) obj;
            // Instantiate a new FileViewer object to display the information.
            FileViewer fv = new FileViewer(fvd);
         }
         else
         {
            String errorMsg = (String) obj;
            ErrorHandler.handleError(this, errorMsg, "ODSWindow", "viewFileInformation", null, false);
         }
      }
   }

   /**
    *  Displays a window containing the output that would be written
    *  to stdout in a program running in the background.
    */
   private void viewProgramOutput()
   {
      ProgramOutputWindow output_window = new ProgramOutputWindow(this);
   }

   /**
    *  Displays the ODSWindow parameters to stdout.
    */
   private void queryODSWindow()
   {
      System.out.println("\n====================================================================\n");
      System.out.println("ODS Window:\n");
      System.out.println("Number of frames:      " + _number_of_frames);
      System.out.println("Current frame number:  " + _current_frame_number + "\n");

      // Display the names of the frames in the ODSWindow.
      for (int i = 0; i < _frame_vector.size(); i++)
      {
         // Get the name of the frame file.
         String file_name = (String) _frame_vector.elementAt(i);

         // Display the name of the ODS frame file.
         System.out.println("Frame " + (i + 1) + ":  " + file_name);
      }
   }

   /**
    *  Brings up a dialog that allows a user to change the directory of data files
    */
   private void changeDataLocation()
   {
      DataLocationDialog dialog = new DataLocationDialog(this);
      if (dialog.okButtonPressed())
      {
         String original_dir = dialog.getOriginalDirectory();
         String new_dir = dialog.getNewDirectory();

         System.out.println("Old directory: " + original_dir);
         System.out.println("New directory: " + new_dir);

         // Loop through all of the frame files and update them.
         for (int i = 0; i < _frame_vector.size(); i++)
         {
            String frame_file = (String) _frame_vector.elementAt(i);
            java.io.FileInputStream fis = null;
            try
            {
               java.io.File fh_original = new java.io.File(frame_file);
               if (fh_original.exists() != false)
               {
                  ODSFrame frame = new ODSFrame(this);

                  // Open the file so that its version number can be read.
                  fis = new java.io.FileInputStream(frame_file);
                  java.io.BufferedInputStream bis = new java.io.BufferedInputStream(fis);
                  java.io.ObjectInputStream ois = new java.io.ObjectInputStream(bis);

                  try
                  {
                     // Attempt to read the version of the frame save file.
                     ois.readInt();
                     ois.close();
                     bis.close();
                     fis.close();

                     // Reopen the frame file
                     fis = new java.io.FileInputStream(frame_file);
                     bis = new java.io.BufferedInputStream(fis);
                     ois = new java.io.ObjectInputStream(bis);

                     // Read in the ODSFrame object contained in the file.
                     frame.restoreState(ois);
                  }
                  catch (java.io.EOFException eof)
                  {
                     // Read in the ODSFrame object contained in the file.
                     frame = (ODSFrame) ois.readObject();
                  }

                  // Close file.
                  ois.close();
                  bis.close();
                  fis.close();

                  // Update the data directory path name for the defined data directory.
                  frame.changeDataLocation(original_dir, new_dir);

                  // Write the updated ODSFrame over the previous frame file.
                  writeFrame(frame, frame_file);
               }
            }
            catch (Exception ex)
            {
               ex.printStackTrace();

               System.out.println("In ODSWindow:changeDataLocation, an error occurred while attempting");
               System.out.println("to update the data directory.\n");
            }
            finally
            {
               try { if (fis != null) fis.close(); } catch (Exception close_exception) { }
            }
         }     

         // The shown frame takes the new location too, and the cached previous frame is read again.
         _ods_frame.changeDataLocation(original_dir, new_dir);
         _previous_frame = null;
      }
   }

   /**
    *  Returns the location of the window.
    */
   public Point getWindowLocation()
   {
      return _window_location;
   }

   /**
    *  Returns the size of the window.
    */
   public Dimension getWindowSize()
   {
      return _window_size;
   }

   /**
    * Display LatLon dialog to enter lat/lon and get back pixel coordinates.
    */
   private void displayLatLonDialog()
   {
      LatLonDialog dialog = new LatLonDialog(this);
   }

   /**
    * Adds frame file and frame description to Undo stack.
    */
   public void pushUndo(Vector frame_vector, Vector description_vector, int current_frame_number)
   {
      _undo_frame_stack.push((Vector) frame_vector.clone());
      _undo_description_stack.push((Vector) description_vector.clone());
      _undo_current_frame_stack.push(Integer.valueOf(current_frame_number));
   }

   /**
    * Removes frame file and frame description from Undo stack.
    */
   public java.util.Vector popUndo()
   {
      Vector frame_list = new Vector(3);

      Vector frame_vector = _undo_frame_stack.pop();
      Vector description_vector = _undo_description_stack.pop();
      Integer current_frame_number = _undo_current_frame_stack.pop();

      frame_list.add(frame_vector);
      frame_list.add(description_vector);
      frame_list.add(current_frame_number);

      return frame_list;
   }

   /**
    * Returns true is undo stack is empty.
    */
   public boolean isUndoEmpty()
   {
      return _undo_frame_stack.empty();
   }

   /**
    *  Sets up the menu bar for the window.
    */
   private void setUpMenuBar()
   {
      mbar = new JMenuBar();

      //---------------- file menu -----------------------//
      fileMenu = new JMenu("File");

      mNewWindow = new JMenuItem("New Window");
      mOpenWindow = new JMenuItem("Open Window...");
      mCloseWindow = new JMenuItem("Close Window");
      mSaveWindow = new JMenuItem("Save Window");
      mSaveWindowAs = new JMenuItem("Save Window As...");
      mNewFrame = new JMenuItem("New Frame");
      mOpenFrame = new JMenuItem("Open Frame...");
      mOpenFramesFromDir = new JMenuItem("Open All Frames From Directory...");
      mCloseFrame = new JMenuItem("Close Frame");
      mSaveFrame = new JMenuItem("Save Frame");
      mSaveFrameAs = new JMenuItem("Save Frame As...");
      mDuplicateFrame = new JMenuItem("Duplicate Frame");

      mSaveAsImage = new JMenuItem("Save As Image...");

      mPageSetup = new JMenuItem("Page Setup...");
      mPrintPreview = new JMenuItem("Print Preview...");
      mPrint = new JMenuItem("Print...");

      mQuit = new JMenuItem("Quit");

      mNewFrame.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      mOpenFrame.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      mCloseFrame.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      mSaveFrame.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      mDuplicateFrame.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      mPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      mQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

      //Add action listeners      
      mNewWindow.addActionListener(this);
      mOpenWindow.addActionListener(this);
      mCloseWindow.addActionListener(this);
      mSaveWindow.addActionListener(this);
      mSaveWindowAs.addActionListener(this);
      mNewFrame.addActionListener(this);
      mOpenFrame.addActionListener(this);
      mOpenFramesFromDir.addActionListener(this);
      mCloseFrame.addActionListener(this);
      mSaveFrame.addActionListener(this);
      mSaveFrameAs.addActionListener(this);
      mDuplicateFrame.addActionListener(this);
      mSaveAsImage.addActionListener(this);
      mPageSetup.addActionListener(this);
      mPrintPreview.addActionListener(this);
      mPrint.addActionListener(this);
      mQuit.addActionListener(this);

      fileMenu.add(mNewWindow);
      fileMenu.add(mOpenWindow);
      fileMenu.add(mCloseWindow);
      fileMenu.add(mSaveWindow);
      fileMenu.add(mSaveWindowAs);
      fileMenu.addSeparator();
      fileMenu.add(mNewFrame);
      fileMenu.add(mOpenFrame);
      fileMenu.add(mOpenFramesFromDir);
      fileMenu.add(mCloseFrame);
      fileMenu.add(mSaveFrame);
      fileMenu.add(mSaveFrameAs);
      fileMenu.add(mDuplicateFrame);
      fileMenu.addSeparator();
      fileMenu.add(mSaveAsImage);
      fileMenu.addSeparator();
      fileMenu.add(mPageSetup);
      fileMenu.add(mPrintPreview);
      fileMenu.add(mPrint);
      fileMenu.addSeparator();
      fileMenu.add(mQuit);

      mbar.add(fileMenu);
      //---------------- end of file menu -----------------------//

      //---------------- edit menu -----------------------//
      editMenu = new JMenu("Edit");

      mUndo = new JMenuItem("Undo");
      mCut = new JMenuItem("Cut");
      mCopy = new JMenuItem("Copy");
      mPaste = new JMenuItem("Paste");
      mSelectall = new JMenuItem("Select All");
      mPreferences = new JMenuItem("Preferences...");

      mUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      mCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      mCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      mPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      mSelectall.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

      //Add action listeners      
      mUndo.addActionListener(this);
      mPreferences.addActionListener(this);

      editMenu.add(mUndo);
      editMenu.addSeparator();
      editMenu.add(mCut);
      editMenu.add(mCopy);
      editMenu.add(mPaste);
      editMenu.add(mSelectall);
      editMenu.addSeparator();
      editMenu.add(mPreferences);

      mbar.add(editMenu);
      //---------------- end of edit menu -----------------------//

      //---------------activate undo menu when stack is not empty-----------//
      mUndo.setEnabled(false);

      // Disable items that are currently not used in this program.
      mCut.setEnabled(false);
      mCopy.setEnabled(false);
      mPaste.setEnabled(false);
      mSelectall.setEnabled(false);


      //---------------- tools menu -----------------------//
      toolsMenu = new JMenu("Tools");

      mFrameSorter = new JMenuItem("Frame Sorter");
      mCrosshairs = new JCheckBoxMenuItem("Show Crosshairs");
      mShowValues = new JCheckBoxMenuItem("Show Data Values");
      mZoomIn = new JMenuItem("Zoom In");
      mZoomOut = new JMenuItem("Zoom Out");
      mShowEarth = new JMenuItem("Show Entire Earth");
      mProfile = new JMenuItem("Get Profile");
      mSlice = new JMenuItem("Get Slice");
      mDistance = new JMenuItem("Show Distance Between Points");
      mRefresh = new JMenuItem("Refresh Image");
      mBlink = new JMenuItem("Select Blinking Data Range...");
      mSubtractImages = new JMenuItem("Subtract Images");
      mConvertLatLon = new JMenuItem("Convert Lats/Lons...");

      // Refresh image accelerator
      mRefresh.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

      //Animation blink frame
      mBlink.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

      //Add components to toolsMenu
      toolsMenu.add(mFrameSorter);
      toolsMenu.addSeparator();
      toolsMenu.add(mCrosshairs);
      toolsMenu.add(mShowValues);
      toolsMenu.add(mZoomIn);
      toolsMenu.add(mZoomOut);
      toolsMenu.add(mShowEarth);
      toolsMenu.add(mProfile);
      toolsMenu.add(mSlice);
      toolsMenu.add(mDistance);
      toolsMenu.addSeparator();
      toolsMenu.add(mRefresh);
      toolsMenu.addSeparator();
      toolsMenu.add(mBlink);
      toolsMenu.addSeparator();
      toolsMenu.add(mSubtractImages);
      toolsMenu.addSeparator();
      toolsMenu.add(mConvertLatLon);

      // Initialize the crosshairs and show values booleans based on the global
      // values.
      mCrosshairs.setSelected(_edgeis_globals.getShowCrosshairs());
      mShowValues.setSelected(_edgeis_globals.getShowValues());

      // Add action listeners
      mFrameSorter.addActionListener(this);
      mCrosshairs.addActionListener(this);
      mShowValues.addActionListener(this);
      mZoomIn.addActionListener(this);
      mZoomOut.addActionListener(this);
      mShowEarth.addActionListener(this);
      mProfile.addActionListener(this);
      mSlice.addActionListener(this);
      mDistance.addActionListener(this);
      mRefresh.addActionListener(this);
      mBlink.addActionListener(this);
      mSubtractImages.addActionListener(this);
      mConvertLatLon.addActionListener(this);

      mbar.add(toolsMenu);
      //------------ end of tools menu ------------//

      //-------------------------Developer Menu-----------------------------------//      
      developerMenu = new JMenu("Developer");
      mProgramOutput = new JMenuItem("View Program Output");
      mFileViewer = new JMenuItem("View File Information...");
      mQueryWindow = new JMenuItem("Query ODS Window");
      mChangeDataLocation = new JMenuItem("Change Data Location...");

      mFileViewer.addActionListener(this);
      mProgramOutput.addActionListener(this);
      mQueryWindow.addActionListener(this);
      mChangeDataLocation.addActionListener(this);

      developerMenu.add(mFileViewer);
      developerMenu.add(mProgramOutput);
      developerMenu.add(mQueryWindow);
      developerMenu.add(mChangeDataLocation);


      mbar.add(developerMenu);

      // Hide the developer menu if necessary.
      developerMenu.setVisible(_edgeis_globals.getShowDeveloperMenu());

      //-------------------------end of Developer Menu-----------------------------------//

      //---------------- helpmenu ---------------------------//
      helpMenu = new JMenu("Help");
      mAbout = new JMenuItem("About...");
      helpMenu.add(mAbout);

      // Add an event listener for the help menu.
      mAbout.addActionListener(this);

      mbar.add(helpMenu);
      //------------------ end of help menu ------------------------//

      //set menu bar
      this.setJMenuBar(mbar);
   }

   /**
    *  Adds the buttons to the toolbar.
    */
   private void addToolbarButtons()
   {
      // Button icons
      ImageIcon icon;

      // New ODSWindow frame button
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_new.gif")));
      _new_button = new JButton(icon);
      _new_button.setMargin(new Insets(0, 0, 0, 0));
      _new_button.setToolTipText("New Frame");
      _new_button.addActionListener(this);
      _new_button.setEnabled(true);
      _new_button.addKeyListener(this);
      toolbar.add(_new_button);

      // Open ODSWindow frame button
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_open.gif")));
      _open_button = new JButton(icon);
      _open_button.setMargin(new Insets(0, 0, 0, 0));
      _open_button.setToolTipText("Open Frame");
      _open_button.addActionListener(this);
      _open_button.setEnabled(true);
      _open_button.addKeyListener(this);
      toolbar.add(_open_button);

      // Close ODSWindow frame button
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_close.gif")));
      _close_button = new JButton(icon);
      _close_button.setMargin(new Insets(0, 0, 0, 0));
      _close_button.setToolTipText("Close Frame");
      _close_button.addActionListener(this);
      _close_button.setEnabled(true);
      _close_button.addKeyListener(this);
      toolbar.add(_close_button);

      // Save ODSWindow frame button
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_save.gif")));
      _save_button = new JButton(icon);
      _save_button.setMargin(new Insets(0, 0, 0, 0));
      _save_button.setToolTipText("Save Frame");
      _save_button.addActionListener(this);
      _save_button.setEnabled(true);
      _save_button.addKeyListener(this);
      toolbar.add(_save_button);

      // A button to reset the action type back to DONOTHING.
      toolbar.addSeparator();
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_arrow.gif")));
      _arrow_button = new JButton(icon);
      _arrow_button.setMargin(new Insets(0, 0, 0, 0));
      _arrow_button.setToolTipText("Default Cursor");
      _arrow_button.addActionListener(this);
      _arrow_button.setEnabled(false);
      _arrow_button.addKeyListener(this);
      toolbar.add(_arrow_button);

      // A button for showing and hiding crosshairs.
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_crosshairs.gif")));
      _crosshairs_button = new JButton(icon);
      _crosshairs_button.setMargin(new Insets(0, 0, 0, 0));
      _crosshairs_button.setToolTipText("Show/Hide Crosshairs");
      _crosshairs_button.addActionListener(this);
      _crosshairs_button.setEnabled(false);
      _crosshairs_button.addKeyListener(this);
      toolbar.add(_crosshairs_button);

      // A button for showing and hiding data values.
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_values.gif")));
      _show_values_button = new JButton(icon);
      _show_values_button.setMargin(new Insets(0, 0, 0, 0));
      _show_values_button.setToolTipText("Show/Hide Data Values");
      _show_values_button.addActionListener(this);
      _show_values_button.setEnabled(false);
      _show_values_button.addKeyListener(this);
      toolbar.add(_show_values_button);

      // A button to set the action type to ZOOMIN.
      toolbar.addSeparator();
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_zoomin.gif")));
      _zoom_in_button = new JButton(icon);
      _zoom_in_button.setMargin(new Insets(0, 0, 0, 0));
      _zoom_in_button.setToolTipText("Zoom In");
      _zoom_in_button.addActionListener(this);
      _zoom_in_button.setEnabled(false);
      _zoom_in_button.addKeyListener(this);
      toolbar.add(_zoom_in_button);

      // A button to set the action type to ZOOMOUT.
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_zoomout.gif")));
      _zoom_out_button = new JButton(icon);
      _zoom_out_button.setMargin(new Insets(0, 0, 0, 0));
      _zoom_out_button.setToolTipText("Zoom Out");
      _zoom_out_button.addActionListener(this);
      _zoom_out_button.setEnabled(false);
      _zoom_out_button.addKeyListener(this);
      toolbar.add(_zoom_out_button);

      // A button to set the action type to SHOW_EARTH.
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_show_earth.gif")));
      _show_earth_button = new JButton(icon);
      _show_earth_button.setMargin(new Insets(0, 0, 0, 0));
      _show_earth_button.setToolTipText("Show Entire Earth");
      _show_earth_button.addActionListener(this);
      _show_earth_button.setEnabled(false);
      _show_earth_button.addKeyListener(this);
      toolbar.add(_show_earth_button);

      // A button to set the action type to PROFILE.
      toolbar.addSeparator();
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_profile.gif")));
      _profile_button = new JButton(icon);
      _profile_button.setMargin(new Insets(0, 0, 0, 0));
      _profile_button.setToolTipText("View Profile");
      _profile_button.addActionListener(this);
      _profile_button.setEnabled(false);
      _profile_button.addKeyListener(this);
      toolbar.add(_profile_button);

      // A button to set the action type to SLICE.
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_slice.gif")));
      _slice_button = new JButton(icon);
      _slice_button.setMargin(new Insets(0, 0, 0, 0));
      _slice_button.setToolTipText("Create Vertical Slice");
      _slice_button.addActionListener(this);
      _slice_button.setEnabled(false);
      _slice_button.addKeyListener(this);
      toolbar.add(_slice_button);

      // A button to set the action type to DISTANCE.
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_distance.gif")));
      _distance_button = new JButton(icon);
      _distance_button.setMargin(new Insets(0, 0, 0, 0));
      _distance_button.setToolTipText("Show Distance Between Points");
      _distance_button.addActionListener(this);
      _distance_button.setEnabled(false);
      _distance_button.addKeyListener(this);
      toolbar.add(_distance_button);

      // A button to toggle blinking of the image.
      toolbar.addSeparator();
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_blink.gif")));
      _blink_button = new JButton(icon);
      _blink_button.setMargin(new Insets(0, 0, 0, 0));
      _blink_button.setToolTipText("Select Blinking Data Range");
      _blink_button.addActionListener(this);
      _blink_button.setEnabled(false);
      _blink_button.addKeyListener(this);
      toolbar.add(_blink_button);

      // A button to set up the difference of two images.
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_difference.gif")));
      _difference_button = new JButton(icon);
      _difference_button.setMargin(new Insets(0, 0, 0, 0));
      _difference_button.setToolTipText("Subtract 2 Images");
      _difference_button.addActionListener(this);
      _difference_button.setEnabled(false);
      _difference_button.addKeyListener(this);
      toolbar.add(_difference_button);

      // A button to refresh the image.
      toolbar.addSeparator();
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_refresh.gif")));
      _refresh_button = new JButton(icon);
      _refresh_button.setMargin(new Insets(0, 0, 0, 0));
      _refresh_button.setToolTipText("Refresh Image");
      _refresh_button.addActionListener(this);
      _refresh_button.setEnabled(false);
      _refresh_button.addKeyListener(this);
      toolbar.add(_refresh_button);

      // A button to toggle the frame sorter; it is not added to the toolbar.
      toolbar.addSeparator();
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_ods_frame.gif")));
      _ods_frame_button = new JButton(icon);
      _ods_frame_button.setMargin(new Insets(0, 0, 0, 0));
      _ods_frame_button.setToolTipText("ODS Frame");
      _ods_frame_button.addActionListener(this);
      _ods_frame_button.addKeyListener(this);

      // A button to toggle the frame sorter.
      icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/toolbar_frame_sorter.gif")));
      _frame_sorter_button = new JButton(icon);
      _frame_sorter_button.setMargin(new Insets(0, 0, 0, 0));
      _frame_sorter_button.setToolTipText("Thumbnails");
      _frame_sorter_button.addActionListener(this);
      _frame_sorter_button.addKeyListener(this);
      toolbar.add(_frame_sorter_button);
   }

   /**
    * Sets the listener for ODSWindow events.
    */
   public void addODSWindowListener(ODSWindowListener l)
   {
      _listener = l;
   }

   /**
    * Saves the instance variables of this class.
    */
   public void saveState(ObjectOutputStream stream) throws IOException
   {
      // Write the class version number to the stream.
      stream.writeInt(class_version);

      // Create a hash table in which to store the variables that will be saved.
      HashMap table = new HashMap();

      // If the frame sorter is being shown then the frame attributes need 
      // to be extracted from the frame sorter panel. Otherwise, the frame 
      // sorter does not contain any changes that have been made to the data 
      // list and if the window were to be saved then those changes would be 
      // lost.
      if (_ods_frame_showing == false)
      {
         _frame_vector = _frame_sorter_panel.getFrameVector();
         _description_vector = _frame_sorter_panel.getDescriptionVector();
         _current_frame_number = _frame_sorter_panel.getCurrentFrameNumber();
         _number_of_frames = _frame_vector.size();
      }

      // Save the following variables:
      //    _number_of_frames (int)
      //    _current_frame_number (int)
      //    _frame_vector (Vector)
      //    _description_vector (Vector)
      //    _window_name (String)
      //    _window_location (Point)
      //    _window_size (Dimension)
      table.put("number_of_frames", _number_of_frames);
      table.put("current_frame_number", _current_frame_number);

      // Process the frame vector so that all occurrences of the full path name 
      // of the window directory are replaced with "#####temp/". This way the
      // frame paths stay valid if the window is opened from another directory.
      for (int i = 0; i < _frame_vector.size(); i++)
      {
         // Fetch the current path name and replace the window directory with the
         // temporary string '#####temp' and update the frame vector.
         String pathname = _window_directory + "/";
         String frame_name_str = replaceBackslash(replaceBackslash((String) _frame_vector.
            elementAt(i)).replace(pathname, "#####temp/"));
         _frame_vector.setElementAt(frame_name_str, i);
      }
      table.put("frame_vector", _frame_vector);

      table.put("description_vector", _description_vector);

      table.put("window_name", _window_name);

      // Save the location and size of the window.
      table.put("window_location", _window_location);
      table.put("window_size", _window_size);

      // Write the hash table object that contains the information that will
      // actually be saved.
      stream.writeObject(table);

      // Restore the full window directory in the frame vector.
      for (int i = 0; i < _frame_vector.size(); i++)
      {
         // Fetch the current path name and replace the temporary string 
         // '#####temp' with the window directory string.
         String pathname = _window_directory + "/";
         String frame_name_str = replaceBackslash(((String) _frame_vector.
            elementAt(i)).replaceAll("#####temp/", pathname));
         _frame_vector.setElementAt(frame_name_str, i);
      }
   }

   /**
    *  Restores the state of the object to the value recorded in
    *  the specified file.
    */
   public void restoreState(ObjectInputStream ois) throws IOException, ClassNotFoundException
   {
      // Read in the version number and then read in the object depending
      // on which version was restored.
      int version = ois.readInt();
      switch (version)
      {
         case 1:
            readVersion01(ois);
            break;

         case 2:
            readVersion02(ois);
            break;

         default:
            break;
      }

      // Remember the current frame so that it can be found again after
      // the invalid frames have been removed.
      String file_name = (String) _frame_vector.elementAt(_current_frame_number);
      int previous_number_of_frames = _number_of_frames;

      // Check for valid frames in the list.
      checkForValidFrames();

      // If no valid frames remain then create an Untitled frame, otherwise
      // check to see if the current frame number needs to be altered and
      // then load any frame necessary.
      if (_number_of_frames == 0)
      {
         createDefaultState();
      }
      else
      {
         _current_frame_number = _frame_vector.indexOf(file_name);
         _current_frame_number = Math.max(_current_frame_number, 0);

         // Load the current frame.
         boolean loaded_successfully = false;
         while (loaded_successfully == false && _frame_vector.size() > 0)
         {
            // Load the frame and see if the frame was successfully loaded.
            file_name = (String) _frame_vector.elementAt(_current_frame_number);
            loaded_successfully = loadFrame(file_name);

            // If the frame was not loaded successfully then try to load
            // the first frame in the list.
            if (loaded_successfully == false)
            {
               System.out.println("Could not load frame:  " + file_name);

               // Reset frame list.
               _frame_vector.removeElementAt(_current_frame_number);
               _description_vector.removeElementAt(_current_frame_number);
               _number_of_frames--;
               _current_frame_number = 0;
            }
         }

         // If there are no frames left then create an Untitled frame.
         if (_frame_vector.size() == 0)
         {
            createDefaultState();
         }
      }

      // Enable or disable the various frame cycling controls
      // and update the JComboBox listing.
      adjustForFrameChange();

      // Set the title to the window name, which is the name of the window save.
      if (_window_name.equals("default_window") || _window_name.startsWith("e6w") || _window_name.startsWith("tempframe"))
      {
      }
      else
      {
         this.setTitle("ODS  -  " + _window_name);
      }
   }

   /**
    * Reads the data for a window save file version 1.
    */
   private void readVersion01(ObjectInput ois) throws IOException, ClassNotFoundException
   {
      // Read in the variables.
      _number_of_frames = ois.readInt();
      _current_frame_number = ois.readInt();
      _frame_vector = (Vector) ois.readObject();
      _description_vector = (Vector) ois.readObject();
      Vector math_data = (Vector) ois.readObject();
      _window_name = (String) ois.readObject();
      int x = ois.readInt();
      int y = ois.readInt();
      int width = ois.readInt();
      int height = ois.readInt();

      // Replace the '#####temp' string with the full window directory.
      for (int i = 0; i < _frame_vector.size(); i++)
      {
         // Fetch the current path name and replace the temporary string 
         // '#####temp' with the window directory string.
         String pathname = _window_directory + "/";
         String frame_name_str = replaceBackslash(((String) _frame_vector.
            elementAt(i)).replaceAll("#####temp/", pathname));
         _frame_vector.setElementAt(frame_name_str, i);
      }

      // Keep the saved window size and position within the screen.
      java.awt.Dimension screenRes = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
      width = Math.min(width, screenRes.width);
      height = Math.min(height, screenRes.height);
      if (x + width > screenRes.width)
      {
         x = 0;
      }
      if ((y + height) > screenRes.height)
      {
         y = 0;
      }

      // Set the window size and position to what it was when the window was saved.
      setBounds(x, y, width, height);
   }

   /**
    * Reads the data for a window save file version 2.
    */
   private void readVersion02(ObjectInput ois) throws IOException, ClassNotFoundException
   {
      // Read in the hash table that contains the saved data.
      HashMap table = (HashMap) ois.readObject();

      // Read in the variables.
      if (table.containsKey("window_name"))
         _window_name = (String) table.get("window_name");
      if (table.containsKey("number_of_frames"))
         _number_of_frames = ((Integer) table.get("number_of_frames")).intValue();
      if (table.containsKey("current_frame_number"))
         _current_frame_number = ((Integer) table.get("current_frame_number")).intValue();
      if (table.containsKey("frame_vector"))
         _frame_vector = (Vector) table.get("frame_vector");
      if (table.containsKey("description_vector"))
         _description_vector = (Vector) table.get("description_vector");
      if (table.containsKey("math_vector"))
         _math_vector = (Vector) table.get("math_vector");
      if (table.containsKey("math_image_info"))
         _math_image_info = (ImageInformation) table.get("math_image_info");

      _edgeis_globals.getDefaultDirectory();

      // Replace the '#####temp' string with the full window directory.
      for (int i = 0; i < _frame_vector.size(); i++)
      {
         // Fetch the current path name and replace the temporary string 
         // '#####temp' with the window directory string.
         String pathname = _window_directory + "/";
         String frame_name_str = replaceBackslash(((String) _frame_vector.
            elementAt(i)).replaceAll("#####temp/", pathname));
         _frame_vector.setElementAt(frame_name_str, i);
      }

      // Restore the location and size of the window.
      if (table.containsKey("window_location"))
         _window_location = (Point) table.get("window_location");
      if (table.containsKey("window_size"))
         _window_size = (Dimension) table.get("window_size");

      // Create the frame sorter panel.
      _frame_sorter_panel = new FrameSorterPanel(this, this, _window_name, _frame_vector);
   }
   transient WindowListener closer = new WindowAdapter()
   {
      public void windowClosing(WindowEvent e)
      {
         closeWindow();
      }
   };
}
