/*
 * Builds a Swing form for the gridline settings of an ImageInformation object. These settings are
 * whether lines are drawn, their color, thickness, style and longitude/latitude spacing, and
 * whether the lat/lon numbers are shown and in which color. The constructor lays out the controls,
 * loads them from the passed ImageInformation, then enables them according to the current
 * selections. Radio buttons re-run that enabling on each click, and the pick buttons open a color
 * chooser. Chosen colors are held only as the background of the read-only color fields, which
 * getImageInfo reads back. The dialog is expected to call checkUserEntries, which marks bad
 * spacing fields red, before getImageInfo parses those fields into a new ImageInformation.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  The <CODE>DataChoiceGridlinesPanel</CODE> class presents the Image
 *  Information dialog's Gridlines information.
**/

public class DataChoiceGridlinesPanel
                       extends DataChoicePanel
                       implements ActionListener, ChangeListener
  {

    /**
     * Owner window used as the parent of the color chooser dialog in pickColor.
     */
    private JFrame                 parent_window;
    private DataChoiceDialogPanel  parent;
    private int                    row;
    private int                    column;
    /**
     * Source of the initial control values read by setControls; getImageInfo works from its own
     * argument, not from this field.
     */
    private ImageInformation       original_image_info;

    /*
     *  Components on the panel.
     */
    private JLabel         display_label;
    /**
     * Selecting Yes is what lets enableControls turn on every other gridline control.
     */
    private JRadioButton   display_yes_button;
    private JRadioButton   display_no_button;
    private JLabel         line_color_label;
    private JRadioButton   line_default_color_button;
    private JRadioButton   line_custom_color_button;
    /**
     * Read-only and empty; its background color is the stored gridline color, set by setControls
     * or the chooser and read back by getImageInfo.
     */
    private JTextField     line_color_field;
    private JButton        line_pick_color_button;
    private JLabel         thickness_label;
    /**
     * Shows the slider's current value as text; stateChanged keeps it in step with the slider.
     */
    private JLabel         thickness_value_label;
    private JSlider        thickness_slider;
    private JLabel         style_label;
    /**
     * Index 0 is Solid and 1 is Dashed; the selected index is passed straight through as the
     * gridline style value.
     */
    private JComboBox      style_list;
    private JLabel         spacing_label;
    private JLabel         lon_spacing_label;
    private JLabel         lat_spacing_label;
    private JTextField     lon_spacing_field;
    private JTextField     lat_spacing_field;
    private JLabel         show_numbers_label;
    private JRadioButton   show_numbers_yes_button;
    private JRadioButton   show_numbers_no_button;
    private JLabel         number_color_label;
    private JRadioButton   number_default_color_button;
    private JRadioButton   number_custom_color_button;
    private JTextField     number_color_field;
    private JButton        number_pick_color_button;

    /**
     * While true, actionPerformed returns at once, so the programmatic changes made in setControls
     * do not re-run enableControls.
     */
    private boolean        ignore_events;
    /**
     * Set true in the constructor and not changed in the shown code; when false, enableControls
     * leaves every control disabled.
     */
    private boolean        file_is_open;
    /**
     * Normal text field background, restored by checkUserEntries before it marks invalid entries
     * red.
     */
    private Color          field_background_color;


  /**
   *  Construct panel with passed values.
  **/

    public DataChoiceGridlinesPanel( JFrame                 parent_window,
                                     DataChoiceDialogPanel  parent,
                                     int                    row,
                                     int                    column,
                                     ImageInformation       original_image_info )
    {

      this.parent_window = parent_window;
      this.parent        = parent;
      this.row           = row;
      this.column        = column;
      this.original_image_info = original_image_info;

      // Must be set before enableControls runs, since that method enables nothing unless the flag
      // is true.
      file_is_open = true;
      // Order matters: the controls must exist before setControls fills them, and enableControls
      // reads the radio selections that setControls makes.
      addControls();
      setControls();
      enableControls();
      ignore_events = false;
    }


  /**
   *  Add the Gridlines components to the panel.
  **/

    private void addControls()
    {

	// NEW_PARAGRAPH starts each labelled group on its own row and NEW_LINE wraps within a group,
	// as used in the add calls below.
	setLayout( new ParagraphLayout() );

      /*
       *  Create panel components.
       */
	  display_label = new JLabel( "Display Grid Lines:" );
	  display_yes_button = new JRadioButton( "Yes" );
	  display_no_button = new JRadioButton( "No" );
      // The ButtonGroup makes Yes and No mutually exclusive; once setControls runs exactly one of
      // them is selected.
      ButtonGroup  display_group = new ButtonGroup();
      display_group.add( display_yes_button );
	  display_group.add( display_no_button );
	  display_yes_button.addActionListener( this );
	  display_no_button.addActionListener( this );
      add( display_label, ParagraphLayout.NEW_PARAGRAPH );
      add( display_yes_button );
	  add( display_no_button );

      line_color_label = new JLabel( "Color:" );
      line_default_color_button = new JRadioButton( "Default Color" );
      line_custom_color_button  = new JRadioButton( "Selected Color -->" );
      ButtonGroup  line_color_group = new ButtonGroup();
      line_color_group.add( line_default_color_button );
      line_color_group.add( line_custom_color_button );
      line_default_color_button.addActionListener( this );
      line_custom_color_button.addActionListener( this );
      // Not editable, so the color can only change through the Pick Color button, which sets the
      // background rather than the text.
      line_color_field = new JTextField( "", 6 );
      line_color_field.setEditable( false );
      line_pick_color_button = new JButton( "Pick Color..." );
      line_pick_color_button.addActionListener( this );
      add( line_color_label, ParagraphLayout.NEW_PARAGRAPH );
      add( line_default_color_button );
      add( line_custom_color_button, ParagraphLayout.NEW_LINE );
      add( line_color_field );
      add( line_pick_color_button );

      thickness_label = new JLabel( "Thickness:" );
	  // Range 0 to 25 starting at 1; snapping to ticks with minor spacing 1 keeps the value on
	  // whole steps.
	  thickness_slider = new JSlider( SwingConstants.HORIZONTAL, 0, 25, 1 );
	  thickness_slider.setMajorTickSpacing( 5 );
	  thickness_slider.setMinorTickSpacing( 1 );
	  thickness_slider.setPaintTicks( true );
	  thickness_slider.setPaintLabels( true );
	  thickness_slider.setSnapToTicks( true );
	  thickness_slider.addChangeListener( this );
	  // Initial text matches the slider's starting value of 1; setControls replaces it with the
	  // stored thickness.
	  thickness_value_label = new JLabel( "  1" );
	  add( thickness_label, ParagraphLayout.NEW_PARAGRAPH );
	  add( thickness_slider );
	  add( thickness_value_label );

      style_label = new JLabel( "Line Style:" );
      String[] styles = { "Solid", "Dashed" };
      style_list  = new JComboBox( styles );
      add( style_label, ParagraphLayout.NEW_PARAGRAPH );
      add( style_list );

      spacing_label = new JLabel( "Line Spacing:" );
      lon_spacing_label = new JLabel( "Longitude:" );
      // These default texts are replaced by setControls with the stored spacings.
      lon_spacing_field = new JTextField( "10.0", 6 );
      lat_spacing_label = new JLabel( "Latitude:" );
      lat_spacing_field = new JTextField( "10.0", 6 );
      add( spacing_label, ParagraphLayout.NEW_PARAGRAPH );
      add( lon_spacing_label );
      add( lon_spacing_field );
      add( lat_spacing_label );
      add( lat_spacing_field );

	  show_numbers_label      = new JLabel( "Show Lats/Lons:" );
	  show_numbers_yes_button = new JRadioButton( "Yes" );
	  show_numbers_no_button  = new JRadioButton( "No" );
      // Unlike the other radio buttons these two get no action listener, so toggling them does not
      // call enableControls, and the number color controls do not depend on them.
      ButtonGroup show_numbers_group = new ButtonGroup();
      show_numbers_group.add( show_numbers_yes_button );
      show_numbers_group.add( show_numbers_no_button );
      add( show_numbers_label, ParagraphLayout.NEW_PARAGRAPH );
      add( show_numbers_yes_button );
      add( show_numbers_no_button );

      number_color_label = new JLabel( "Color:" );
      number_default_color_button = new JRadioButton( "Default Color" );
      number_custom_color_button  = new JRadioButton( "Selected Color -->" );
      ButtonGroup  number_color_group = new ButtonGroup();
      number_color_group.add( number_default_color_button );
      number_color_group.add( number_custom_color_button );
      number_default_color_button.addActionListener( this );
      number_custom_color_button.addActionListener( this );
      number_color_field = new JTextField( "", 6 );
      number_color_field.setEditable( false );
      number_pick_color_button = new JButton( "Pick Color..." );
      number_pick_color_button.addActionListener( this );
      add( number_color_label, ParagraphLayout.NEW_PARAGRAPH );
      add( number_default_color_button );
      add( number_custom_color_button, ParagraphLayout.NEW_LINE );
      add( number_color_field );
      add( number_pick_color_button );

    /*
     *  Save the original background color for use in error notification.
     */
      field_background_color = lat_spacing_field.getBackground();
    }


  /**
   *  Set the Gridlines components from the original image information.
  **/

    private void setControls()
    {
      // Raised so that any action events fired while the controls are being set are ignored by
      // actionPerformed.
      ignore_events = true;
      if ( original_image_info.getDisplayGridlines() )
	  {
        display_yes_button.setSelected( true );
      }
      else
	  {
	    display_no_button.setSelected( true );
      }
      if ( original_image_info.getUseDefaultGridlineColor() )
	  {
        line_default_color_button.setSelected( true );
      }
      else
	  {
        line_custom_color_button.setSelected( true );
      }
      line_color_field.setBackground( original_image_info.getGridlineColor() );
      // If the value differs from the slider's current one, setValue fires stateChanged, which
      // does not check ignore_events and writes the label; the next line then replaces that text
      // with a padded form.
      thickness_slider.setValue( original_image_info.getGridlineThickness() );
      thickness_value_label.setText( "   " + original_image_info.getGridlineThickness() );
      // The stored style is used directly as a list index, so it is expected to be 0 (Solid) or 1
      // (Dashed).
      style_list.setSelectedIndex( original_image_info.getGridlineStyle() );
      lon_spacing_field.setText
	     ( EdgeUtils.oneDigit( original_image_info.getLongitudeSpacing() ) );
      lat_spacing_field.setText
	     ( EdgeUtils.oneDigit( original_image_info.getLatitudeSpacing() ) );
      if ( original_image_info.getShowNumbers() )
	  {
        show_numbers_yes_button.setSelected( true );
      }
      else
	  {
        show_numbers_no_button.setSelected( true );
      }
      if ( original_image_info.getUseDefaultNumberColor() )
	  {
        number_default_color_button.setSelected( true );
      }
      else
	  {
        number_custom_color_button.setSelected( true );
      }
      number_color_field.setBackground( original_image_info.getNumberColor() );

      ignore_events = false;
    }


  /**
   *  Handles change responses to the radio buttons and pick color buttons.
  **/

    public void actionPerformed( ActionEvent  e )
    {
      // Returns early while setControls is updating the controls.
      if ( ignore_events )
        return;

      int modifiers = e.getModifiers();
      boolean shift_key = ( ( modifiers == 17 ) ? true : false );
      // Every listened radio button gets the same response: recompute which controls are enabled
      // from the new selection.
      if ( e.getSource() instanceof JRadioButton )
	  {
        JRadioButton b = (JRadioButton)e.getSource();
	    if ( b == display_yes_button )       enableControls();
	    else if ( b == display_no_button )   enableControls();
	    else if ( b == line_default_color_button )    enableControls();
	    else if ( b == line_custom_color_button )     enableControls();
	    else if ( b == number_default_color_button )  enableControls();
	    else if ( b == number_custom_color_button )   enableControls();
      }
      else if ( e.getSource() instanceof JButton )
	  {
	    JButton b = (JButton)e.getSource();
        Color color = null;
	    if ( b == line_pick_color_button )
		{
	      // The field's current background is offered as the chooser's starting color; a null
	      // result means the dialog was cancelled and the old color stays.
	      color = pickColor( line_color_field.getBackground() );
          if ( color != null )
            line_color_field.setBackground( color );
        }
	    else if ( b == number_pick_color_button ) 
		{
	      // Same handling for the number color field.
	      color = pickColor( number_color_field.getBackground() );
          if ( color != null )
            number_color_field.setBackground( color );
        }
      }
    }


  /**
   *  Handles change responses to the slider.
  **/

    public void stateChanged( ChangeEvent  e )
    {
      // Runs on every slider change, including those made by setControls, because there is no
      // ignore_events check here.
      thickness_value_label.setText( "" + thickness_slider.getValue() );
    }


  /**
   *  Enables or disables the panel controls depending on the current state.
  **/

    private void enableControls()
    {
	/* 
	 *  Disable controls prior to selectively enabling them.
	 */ 
	  display_label.setEnabled( false );
      display_yes_button.setEnabled( false );
      display_no_button.setEnabled( false );
	  line_color_label.setEnabled( false );
      line_default_color_button.setEnabled( false );
      line_custom_color_button.setEnabled( false );
      line_color_field.setEnabled( false );
      line_pick_color_button.setEnabled( false );
	  thickness_label.setEnabled( false );
	  thickness_value_label.setEnabled( false );
      thickness_slider.setEnabled( false );
      style_label.setEnabled( false );
      style_list.setEnabled( false );
	  spacing_label.setEnabled( false );
      lon_spacing_label.setEnabled( false );
      lon_spacing_field.setEnabled( false );
      lat_spacing_label.setEnabled( false );
      lat_spacing_field.setEnabled( false );
      show_numbers_label.setEnabled( false );
      show_numbers_yes_button.setEnabled( false );
      show_numbers_no_button.setEnabled( false );
	  number_color_label.setEnabled( false );
      number_default_color_button.setEnabled( false );
      number_custom_color_button.setEnabled( false );
      number_color_field.setEnabled( false );
      number_pick_color_button.setEnabled( false );

      // With no open file everything stays disabled; otherwise the display choice is always
      // usable.
      if ( file_is_open )
	  {
	    display_label.setEnabled( true );
        display_yes_button.setEnabled( true );
        display_no_button.setEnabled( true );
	    // All other controls depend on Display = Yes; with No selected only the display choice
	    // remains usable.
	    if ( display_yes_button.isSelected() )
		{
          line_color_label.setEnabled( true );
          line_default_color_button.setEnabled( true );
          line_custom_color_button.setEnabled( true );
		  thickness_label.setEnabled( true );
	      thickness_slider.setEnabled( true );
          thickness_value_label.setEnabled( true );
          style_label.setEnabled( true );
          style_list.setEnabled( true );
		  spacing_label.setEnabled( true );
          lon_spacing_label.setEnabled( true );
          lon_spacing_field.setEnabled( true );
          lat_spacing_label.setEnabled( true );
          lat_spacing_field.setEnabled( true );
          show_numbers_label.setEnabled( true );
          show_numbers_yes_button.setEnabled( true );
          show_numbers_no_button.setEnabled( true );
          number_color_label.setEnabled( true );
          number_default_color_button.setEnabled( true );
          number_custom_color_button.setEnabled( true );
	  	  // The color field and its pick button are usable only when the custom color is chosen,
	  	  // so a default-color choice cannot be edited.
	  	  if ( line_custom_color_button.isSelected() )
		  {
            line_color_field.setEnabled( true );
            line_pick_color_button.setEnabled( true );
          }
		  if ( number_custom_color_button.isSelected() )
		  {
            number_color_field.setEnabled( true );
            number_pick_color_button.setEnabled( true );
          }
        }
      }
    }


  /**
   *  Required by DataChoicePanel...but not needed here.
  **/

    public void addKeyListener( KeyListener  key_listener )
    {
    }


  /*
   *  Required by DataChoicePanel; only prints the passed values.
   */
    public void updatePanel( int row, String color, int red, boolean sel )
    {
      // Writes the arguments to standard output; nothing on the panel changes.
      System.out.println( "UPDATE: " + row + "   " + color + "   " + red + "   " + sel );
    }


  /**
   *  Called from the dialog, this checks that the entries are acceptable.
  **/

    public boolean checkUserEntries()
    {
      // Starts true and is cleared by any failing check; both fields are checked even after the
      // first fails, so each bad one is marked.
      boolean acceptable_entries = true;

    /*
     *  First, reset the spacing field backgrounds.
     */
      lon_spacing_field.setBackground( field_background_color );
      // Resetting first means a field corrected since the last check loses its red background.
      lat_spacing_field.setBackground( field_background_color );

     /*
      *  The Longitude Spacing entry must be a value in the range (0,180].
      */
      try
      {
        String s = lon_spacing_field.getText();
        // Empty text is rejected here, while non-numeric text reaches the catch block instead.
        if ( ! s.equals("") )
        {
          float value = Float.parseFloat( s );
          // Example: "0" or "-5" fails, "180" passes, "180.5" fails; "abc" throws
          // NumberFormatException and is caught below.
          if ( value <= 0 || value > 180 )
          {
            lon_spacing_field.setBackground( Color.red );
            acceptable_entries = false;
          }
        }
        else
        {
          lon_spacing_field.setBackground( Color.red );
          acceptable_entries = false;
        }
      }
      catch ( NumberFormatException nfe )
      {
        lon_spacing_field.setBackground( Color.red );
        acceptable_entries = false;
      }

     /*
      *  The Latitude Spacing entry must be a value in the range (0,90].
      */
      try
      {
        String s = lat_spacing_field.getText();
        if ( ! s.equals("") )
        {
          float value = Float.parseFloat( s );
          // Same rule with an upper bound of 90: "90" passes, "90.1" fails.
          if ( value <= 0 || value > 90 )
          {
            lat_spacing_field.setBackground( Color.red );
            acceptable_entries = false;
          }
        }
        else
        {
          lat_spacing_field.setBackground( Color.red );
          acceptable_entries = false;
        }
      }
      catch ( NumberFormatException nfe )
      {
        lat_spacing_field.setBackground( Color.red );
        acceptable_entries = false;
      }

      return acceptable_entries;
    }


  /**
   *  Copy the values from the components into the ImageInformation object.
  **/

    public ImageInformation getImageInfo( ImageInformation  original_image_info )
    {
      // The parameter shadows the original_image_info field; the new object is built from the
      // argument, and only the gridline settings are then overwritten.
      ImageInformation image_info = new ImageInformation( original_image_info );

	  image_info.setDisplayGridlines( display_yes_button.isSelected() );
      image_info.setUseDefaultGridlineColor( line_default_color_button.isSelected() );
      // The color is read from the field background, the only place the panel keeps it, whether or
      // not the default color is selected.
      image_info.setGridlineColor( line_color_field.getBackground() );
      image_info.setGridlineThickness( thickness_slider.getValue() );
      image_info.setGridlineStyle( style_list.getSelectedIndex() );
      // Parses without a catch, so this relies on checkUserEntries having accepted both spacing
      // fields; bad text would throw NumberFormatException here.
      image_info.setLongitudeSpacing( Float.valueOf
	                                 ( lon_spacing_field.getText() ).floatValue() );
      image_info.setLatitudeSpacing( Float.valueOf
	                                 ( lat_spacing_field.getText() ).floatValue() );
	  image_info.setShowNumbers( show_numbers_yes_button.isSelected() );
      image_info.setUseDefaultNumberColor( number_default_color_button.isSelected() );
      image_info.setNumberColor( number_color_field.getBackground() );

      return image_info;
    }


  /**
   *  Required by DataChoicePanel...but not implemented here.
  **/

    public void setDefaultImageTitles( int start_row, 
                                       int rc_diff, 
                                       String[][] titles, 
                                       int[][] levels )
     {
     }


  /*
   ************************************************************************
   **********       P R I V A T E   M E T H O D S         *****************
   ************************************************************************
   */


  /**
   *  Pick a color.
  **/

    private Color pickColor( Color  color )
    {
      // Opens a modal chooser over the owner window with the given color preselected; it returns
      // null if the user cancels.
      return JColorChooser.showDialog( parent_window, "Choose Color", color );
    }


}
