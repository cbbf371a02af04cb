/*
 * Swing panel where the user picks a background colour and, optionally, a background image with
 * its longitude and latitude bounds, seeded from an ImageInformation and read back as a new one.
 * The constructor builds the controls, fills them from the original settings, then enables them
 * according to the selected radio buttons. Every radio button and push button reports to
 * actionPerformed, which re-enables controls or opens the colour or file chooser. Callers should
 * run checkUserEntries before getImageInfo, because getImageInfo parses the bound fields again
 * without catching bad text.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The panel is its own ActionListener, and actionPerformed tells its buttons apart by comparing
 * the event source with each field.
 */
public class DataChoiceBackgroundPanel extends DataChoicePanel implements ActionListener
{
   /**
    * Owner window for the colour chooser, the file chooser and the error dialog.
    */
   private JFrame parent_window;
   private DataChoiceDialogPanel parent;
   private int row, column;
   /**
    * Read only by setControls to seed the controls; getImageInfo works from the object passed to
    * it instead.
    */
   private ImageInformation original_image_info;

   private JLabel color_option_label;
   private JRadioButton default_color_button, custom_color_button;
   private JTextField color_field;
   private JButton pick_color_button;

   private JLabel use_image_label;
   private JRadioButton use_image_yes_button, use_image_no_button;
   private JLabel image_name_label;
   private JButton pick_image_button;

   private JLabel left_lon_label;
   private JLabel right_lon_label;
   private JLabel top_lat_label;
   private JLabel bottom_lat_label;

   private JTextField left_lon_field;
   private JTextField right_lon_field;
   private JTextField top_lat_field;
   private JTextField bottom_lat_field;

   /**
    * While true, actionPerformed returns at once, so the control updates in setControls cannot
    * start any action.
    */
   private boolean ignore_events;
   /**
    * Both colours are captured from newly built components in addControls, so checkUserEntries can
    * clear earlier red error marks by restoring them.
    */
   private Color field_background_color;
   private Color button_foreground_color;

   /**
    * When false, enableControls leaves every control disabled; the constructor sets it to true
    * before the controls are built.
    */
   private boolean file_is_open;
   /**
    * Replaced on each call to pickBackgroundImage; the chooser's property listener reads this
    * field to pass on selection changes.
    */
   private ODSFilePanel file_panel;

   /**
    * Order matters: addControls creates every component that setControls and enableControls touch,
    * and setControls must choose the radio buttons first because enableControls reads their
    * selection.
    */
   public DataChoiceBackgroundPanel(JFrame parent_window, DataChoiceDialogPanel   parent, 
                                    int row, int column, ImageInformation original_image_info)
   {
      this.parent_window       = parent_window;
      this.parent              = parent;
      this.row                 = row;
      this.column              = column;
      this.original_image_info = original_image_info;

      file_is_open = true;

      addControls();
      setControls();
      enableControls();

      ignore_events = false;
   }

   private void addControls()
   {
      this.setLayout(new ParagraphLayout());

     /*
      *  add color choice components
      */
      color_option_label    = new JLabel("Background Color:");
      default_color_button  = new JRadioButton("Default Color");
      custom_color_button   = new JRadioButton("Selected Color -->");

      // Grouping makes the two colour choices mutually exclusive, and setControls always selects
      // one of them.
      ButtonGroup bg = new ButtonGroup();
      bg.add(default_color_button);
      bg.add(custom_color_button);

      default_color_button.addActionListener(this);
      custom_color_button.addActionListener(this);

      // The chosen colour is kept as this field's background, not its text, which is why it is
      // read-only and why getImageInfo and the colour picker use getBackground.
      color_field = new JTextField("", 6);
      color_field.setEditable(false);

      pick_color_button = new JButton("Pick Color...");
      pick_color_button.addActionListener(this);

      this.add(color_option_label, ParagraphLayout.NEW_PARAGRAPH);
      this.add(default_color_button);
      this.add(custom_color_button, ParagraphLayout.NEW_LINE);
      this.add(color_field);
      this.add(pick_color_button);

     /*
      *  add image choice components
      */
      use_image_label       = new JLabel("Background Image:");
      use_image_yes_button  = new JRadioButton("Yes");
      use_image_no_button   = new JRadioButton("No   ");

      ButtonGroup bg1 = new ButtonGroup(); 
      bg1.add(use_image_yes_button);
      bg1.add(use_image_no_button);

      use_image_yes_button.addActionListener(this);
      use_image_no_button.addActionListener(this);

      pick_image_button = new JButton("Select Image...");
      // Holds the full path of the chosen image. An empty string means no image: getImageInfo
      // turns it into null, and checkUserEntries flags it when Yes is selected.
      image_name_label  = new JLabel("");
      pick_image_button.addActionListener(this);

      this.add(use_image_label, ParagraphLayout.NEW_PARAGRAPH);
      this.add(use_image_yes_button);
      this.add(use_image_no_button);
      this.add(pick_image_button, ParagraphLayout.NEW_LINE);
      this.add(image_name_label);

     /*
      *  add image location components
      */
      left_lon_label   = new JLabel("Left Longitude:");
      // These defaults span the whole globe and match the defaults used for empty fields in
      // checkUserEntries and getImageInfo; setControls replaces them with the stored bounds.
      left_lon_field   = new JTextField("-180.0", 6);

      right_lon_label  = new JLabel("   Right Longitude:");
      right_lon_field  = new JTextField("180.0", 6);

      top_lat_label    = new JLabel("Top Latitude:");
      top_lat_field    = new JTextField("90.0", 6);

      bottom_lat_label = new JLabel("   Bottom Latitude:");
      bottom_lat_field = new JTextField("-90.0", 6);

      this.add(left_lon_label, ParagraphLayout.NEW_LINE);
      this.add(left_lon_field);
      this.add(right_lon_label);
      this.add(right_lon_field);

      this.add(top_lat_label, ParagraphLayout.NEW_LINE);
      this.add(top_lat_field);
      this.add(bottom_lat_label);
      this.add(bottom_lat_field);

      field_background_color  = bottom_lat_field.getBackground();
      button_foreground_color = pick_image_button.getForeground();
   }

   private void setControls()
   {
      ignore_events = true;

      // Exactly one button in each group is selected here, so enableControls always has a defined
      // state to work from.
      if ( original_image_info.getUseDefaultBackgroundColor() )
         default_color_button.setSelected(true);
      else
         custom_color_button.setSelected(true);

      color_field.setBackground( original_image_info.getBackgroundColor() );

      if ( original_image_info.getUseBackgroundImage() )
         use_image_yes_button.setSelected(true);
      else
         use_image_no_button.setSelected(true);

      // A null image name is shown as an empty label, which getImageInfo turns back into null.
      String file_name = original_image_info.getBackgroundImage();
      if ( file_name != null )
         image_name_label.setText(file_name);
      else
         image_name_label.setText(""); 

      // The stored bounds go into the fields as text, so they are checked and parsed again only
      // when checkUserEntries or getImageInfo runs.
      left_lon_field .setText( EdgeUtils.oneDigit(original_image_info.getBackgroundImageLeftLon()) );
      right_lon_field.setText( EdgeUtils.oneDigit(original_image_info.getBackgroundImageRightLon()) );
      top_lat_field    .setText( EdgeUtils.oneDigit(original_image_info.getBackgroundImageTopLat()) );
      bottom_lat_field .setText( EdgeUtils.oneDigit(original_image_info.getBackgroundImageBottomLat()) );

      ignore_events = false;
   }

   public void actionPerformed(ActionEvent e) 
   {
      if ( ignore_events )
         return;

      // exactly shift + mouse button 1
      boolean shift_key = ( e.getModifiers() == 17 );

      if ( e.getSource() instanceof JRadioButton )       // either default color/image choice
      {                                                  //   or custom color/image choice
         JRadioButton button = (JRadioButton)e.getSource();
         // Every radio button takes the same path, because the enabled state depends on the
         // current selection in both groups, not on which button fired.
         if ( button == default_color_button )
            enableControls();
         else if ( button == custom_color_button )
            enableControls();
         else if ( button == use_image_yes_button )
            enableControls();
         else if ( button == use_image_no_button )
            enableControls();
      }
      else if ( e.getSource() instanceof JButton )       // "Pick Color" or "Select Image" button
      {                                                  //   pushed
         JButton button = (JButton)e.getSource();
         if ( button == pick_color_button )
         {
            // A null result means the chooser was cancelled, so the previous colour stays.
            Color color = pickColor( color_field.getBackground() );
            if ( color != null )
            {
              color_field.setBackground( color ); 
            }
         }
         else if ( button == pick_image_button )
         {
            pickBackgroundImage( shift_key );
         }
      }
   }


   /**
    * Everything is disabled first and then only the relevant controls are re-enabled, so each call
    * depends only on the current selections and leaves nothing stale enabled from an earlier
    * state.
    */
   private void enableControls()
   {
      //  disable everything
      color_option_label.setEnabled(false); 
      default_color_button.setEnabled(false);
      custom_color_button.setEnabled(false);
      color_field.setEnabled(false);
      pick_color_button.setEnabled(false); 

      use_image_label.setEnabled(false); 
      use_image_yes_button.setEnabled(false);
      use_image_no_button.setEnabled(false);
      pick_image_button.setEnabled(false); 
      image_name_label.setEnabled(false);
      left_lon_label.setEnabled(false);
      right_lon_label.setEnabled(false);
      top_lat_label.setEnabled(false);
      bottom_lat_label.setEnabled(false); 

      left_lon_field.setEnabled(false); 
      right_lon_field.setEnabled(false);
      top_lat_field.setEnabled(false);   
      bottom_lat_field.setEnabled(false);

      if ( ! file_is_open )
         return;

     // enable what is appropriate
      color_option_label.setEnabled(true); 
      default_color_button.setEnabled(true);
      custom_color_button.setEnabled(true);

      // The colour swatch and the picker are usable only when the custom colour is chosen.
      if ( custom_color_button.isSelected() )
      {
         color_field.setEnabled(true);
         pick_color_button.setEnabled(true);
      }

      use_image_label.setEnabled(true); 
      use_image_yes_button.setEnabled(true);
      use_image_no_button.setEnabled(true);

      // The image picker and all four bound labels and fields are usable only when Yes is selected
      // for the background image.
      if ( use_image_yes_button.isSelected() )
      {
         pick_image_button.setEnabled(true); 
         image_name_label.setEnabled(true);
         left_lon_label.setEnabled(true);
         right_lon_label.setEnabled(true);
         top_lat_label.setEnabled(true);   
         bottom_lat_label.setEnabled(true); 

         left_lon_field.setEnabled(true);  
         right_lon_field.setEnabled(true);
         top_lat_field.setEnabled(true);    
         bottom_lat_field.setEnabled(true);
      }
   }


/*
 * ================================================================ 
 *   Following methods have no effect on this data panel
 * ================================================================ 
 */
   public void addKeyListener(KeyListener kl){}
   /**
    * Only echoes its arguments to standard output; the panel's state is unchanged.
    */
   public void updatePanel( int chartNumber, String currentTitle, 
                            int totalNumberOfTitles, boolean fileIsValid )
   {
      System.out.println("UPDATE: "+chartNumber+"   "+currentTitle+"   "+totalNumberOfTitles
                         +"   "+fileIsValid);
   }
/*
 * ================================================================ 
 */ 


   public boolean checkUserEntries()
   { 
      // Starts true and becomes false for any bad bound or a missing required image. Bad fields
      // get a red background and a missing image turns the Select Image button's text red; earlier
      // marks are cleared first, so a corrected entry loses its mark.
      boolean fields_ok = true;

      left_lon_field  .setBackground( field_background_color );
      right_lon_field .setBackground( field_background_color );
      top_lat_field   .setBackground( field_background_color );
      bottom_lat_field.setBackground( field_background_color );
      pick_image_button.setForeground( button_foreground_color );
     /*
      *  Check the field values.  If they are invalid, set the background color to
      *  red and return false, else return true.
      */
      float left_lon  = (float)-180.0;
      float right_lon = (float)180.0;
      float top_lat    = (float)90.0;
      float bottom_lat = (float)-90.0;

      try
      {
         String value = left_lon_field.getText();
         if ( ! value.equals("") )
         {
            left_lon = Float.parseFloat( value );
            // An out-of-range value is flagged and replaced by the default, so the latitude
            // ordering below works with a usable number; for example "200" turns the field red and
            // left_lon becomes -180.
            if ( left_lon < -180 || left_lon > 180 )
            {
               left_lon = -180;
               left_lon_field.setBackground(Color.red);
               fields_ok = false;
            }
         }
      }
       catch(NumberFormatException nfe)
      {
         left_lon_field.setBackground(Color.red);
         fields_ok = false;
      }


      try
      {
         String value = right_lon_field.getText();
         if ( ! value.equals("") )
         {
            right_lon = Float.parseFloat( value );
            if ( right_lon < -180 || right_lon > 180 )
            {
               right_lon = 180; 
               right_lon_field.setBackground(Color.red);
               fields_ok = false;
            }
         }
      }
       catch(NumberFormatException nfe)
      {
         right_lon_field.setBackground(Color.red);
         fields_ok = false;
      }


      try
      { 
         String value = top_lat_field.getText();
         if ( ! value.equals("") )
         {
            top_lat = Float.parseFloat( value );
            if ( top_lat < -90 || top_lat > 90 )
            {
               top_lat = 90;
               top_lat_field.setBackground(Color.red);
               fields_ok = false;
            }
         }
      }
       catch(NumberFormatException nfe)
      {
         top_lat_field.setBackground(Color.red);
         fields_ok = false;
      }

      try
      { 
         String value = bottom_lat_field.getText();
         if ( ! value.equals("") )
         {
            bottom_lat = Float.parseFloat( value );
            if ( bottom_lat < -90 || bottom_lat > 90 )
            {
               bottom_lat = -90;
               bottom_lat_field.setBackground(Color.red);
               fields_ok = false;
            }
         }
      }
       catch(NumberFormatException nfe)
      {
         bottom_lat_field.setBackground(Color.red);
         fields_ok = false;
      }

      // Swapped latitudes are corrected silently rather than flagged. For example, top "-10" and
      // bottom "20" become top 20.0 and bottom -10.0, written back as "20.0" and "-10.0". A
      // flagged latitude takes part with its default: top "95" becomes 90, and with bottom "30" no
      // swap happens. Longitudes are never reordered.
      if ( top_lat < bottom_lat )
      {
         float temp_lat = top_lat;
         top_lat = bottom_lat;
         bottom_lat = temp_lat;
         top_lat_field.setText("" + top_lat);
         bottom_lat_field.setText("" + bottom_lat);
         
      }

      // An image path is required only when Yes is selected for the background image.
      if ( use_image_yes_button.isSelected() )
      {
         if ( image_name_label.getText().equals("") ) 
         {
            pick_image_button.setForeground( Color.red );
            fields_ok = false;
         } 
      }

      return fields_ok;
   }


   public ImageInformation getImageInfo( ImageInformation original_image_info )
   {
      // The returned object is built from the argument, and only the background settings are
      // overwritten below.
      ImageInformation image_info = new ImageInformation( original_image_info );

      image_info.setUseDefaultBackgroundColor( default_color_button.isSelected() );
      // The swatch colour is stored even when the default colour is selected, so a custom choice
      // survives switching back and forth.
      image_info.setBackgroundColor( color_field.getBackground() );

      image_info.setUseBackgroundImage( use_image_yes_button.isSelected() );
      if ( image_name_label.getText().equals("") )
         image_info.setBackgroundImage( null );
      else
         image_info.setBackgroundImage( image_name_label.getText() );

      // The field text is parsed again here. Text that does not parse throws NumberFormatException
      // here; checkUserEntries is where it is tested. An empty field gives the same default bound
      // that checkUserEntries uses.
      image_info.setBackgroundImageLeftLon  ( fieldValue(left_lon_field, (float)-180.0) );
      image_info.setBackgroundImageRightLon ( fieldValue(right_lon_field, (float)180.0) );
      image_info.setBackgroundImageTopLat    ( fieldValue(top_lat_field, (float)90.0) );
      image_info.setBackgroundImageBottomLat ( fieldValue(bottom_lat_field, (float)-90.0) );
                                              
      return image_info;
   }

   /**
    * Returns default_value for empty text. For example, an empty right-longitude field gives
    * 180.0, the same default checkUserEntries uses. Otherwise Float.valueOf parses the text, which
    * throws NumberFormatException for unparseable text.
    */
   private float fieldValue( JTextField field, float default_value )
   {
      String value = field.getText();
      if ( value.equals("") )
         return default_value;
      return Float.valueOf( value ).floatValue();
   }

   public void setDefaultImageTitles( int num_rows, int num_columns, String[][] titles,
                                      int[][] avail_vertical_units )
   {
   }


   /**
    * Opens a file chooser with an ODSFilePanel accessory, starting in the current image's folder
    * or the global image directory. On approval it builds a forward-slash path, saves the folder
    * as the image directory, and sets the label to the path only if ImageIO can decode the file.
    */
   private void pickBackgroundImage( boolean show_ods_files )
   {
      Object image_info  = null; 
      EdgeisGlobals globals = new EdgeisGlobals();

     // set up file chooser
      JFileChooser chooser = new JFileChooser();
      file_panel = new ODSFilePanel(chooser);
      chooser.setAccessory( file_panel );
      chooser.addPropertyChangeListener( new PropertyChangeListener()
      {
         public void propertyChange( PropertyChangeEvent event )
         {
            // "SelectedFileChangedProperty" is the property name JFileChooser fires when the
            // highlighted file changes. A selection that is not a regular file, such as a
            // directory, is passed to the accessory as null.
            if ( event.getPropertyName().equals("SelectedFileChangedProperty") )
            {
               File file = (File)event.getNewValue();
               if ( file != null && file.isFile() )
               {
                  String name = file.getPath();
                  file_panel.newFileSelected( name );
               }
               else
                  file_panel.newFileSelected( null );
            }
         }
      }); 

      String chooser_directory = globals.getImageDirectory(); 
      String filename = image_name_label.getText();
      if ( filename == null || filename.equals("") )
      {}
      else
      {
        // The label path always uses "/", so cutting at the last slash gives its folder; for
        // example "/data/img/earth.png" gives "/data/img".
        chooser_directory = 
            filename.substring(0, filename.lastIndexOf("/") );
      }
      chooser.setCurrentDirectory( new File(chooser_directory) );  
      Dimension chooser_size = new Dimension( 700,400 );
      chooser.setMinimumSize( chooser_size );
      chooser.setPreferredSize( chooser_size );

      chooser.setMultiSelectionEnabled( false );

      if (chooser.showOpenDialog(parent_window) == JFileChooser.APPROVE_OPTION)
      {
        // The path is rebuilt from the chooser's current directory and the bare file name, with
        // backslashes turned into slashes; for example "C:\maps" and "a.png" give "C:/maps/a.png".
        // The trailing-slash check avoids "//" when the directory is a root such as "/".
        String file_string = chooser.getSelectedFile().getName();
        String directory   = chooser.getCurrentDirectory().getPath();
                                     directory   = directory.replace('\\','/');
        String directory1  = directory;
               directory1  = ( directory1.endsWith("/") ) ? directory1 :
                                directory1 + "/";
        String file_string1 = directory1 + file_string;

        // The directory is saved before the image check, so the next chooser opens there even if
        // this file is rejected.
        globals.setImageDirectory( directory );

        boolean read_worked = true;

        try
        { 
          // ImageIO.read returns null when no installed reader recognises the format; any
          // exception is treated the same way.
          if ( ImageIO.read( new File(file_string1) ) == null )
             read_worked = false; 
        }
        catch ( Exception e )
        {
            read_worked = false;
        }
 
        if ( read_worked )
        {
          image_name_label.setText( file_string1 );
        }
        else
        {
          JOptionPane.showMessageDialog(parent_window,
            "The selected file is not a valid image file.\nPlease select a different file.",
            "Invalid Image File",
            JOptionPane.ERROR_MESSAGE);
          // Clearing the label makes checkUserEntries flag the missing image while Yes is
          // selected.
          image_name_label.setText( "" );
        }
     }
   }


   private Color pickColor( Color last_color )
   {
     //
     //  Use a JColorChooser to select color
     //
      Color java_selected_color = JColorChooser.showDialog( parent_window, 
                                                            "Choose Color",
                                                            last_color );

      return java_selected_color;
   }

}
