/*
 * Builds a two-section Swing panel for coastline and geo-political boundary display settings,
 * fills it from an ImageInformation, and reads the user's choices back into a new
 * ImageInformation. The constructor must call addControls, then setControls, then enableControls,
 * because each step uses the control fields the one before it created or set. The ignore_events
 * flag is raised only inside setControls so that actionPerformed does nothing while controls are
 * being loaded. Radio-button and checkbox actions rerun enableControls, and the pick-color buttons
 * open a color chooser. A chosen color is stored as the background of a read-only text field, and
 * getImageInfo later reads the color from that same background.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * DataChoiceCoastlinePanel is a DataChoicePanel 
 * that allows the user to set image info regarding
 * coastlines and geo-political boundaries.  There is a
 * section for coastline info and a section for 
 * geo-political boundary info
 */

public class DataChoiceCoastlinePanel extends DataChoicePanel 
                       implements ActionListener, ChangeListener {

  /**
   * Owner window for the modal color chooser opened in pickColor.
   */
  private JFrame parent_window;
  private DataChoiceDialogPanel parent;
  private int row, column;
  /**
   * Source of the initial control states, read only by setControls; getImageInfo builds its result
   * from its argument rather than from this object.
   */
  private ImageInformation original_image_info;

  //GUI controls
  private JLabel display_coastline_label;
  /**
   * Yes and No share a ButtonGroup, so only one can be selected; getImageInfo looks only at the
   * Yes button.
   */
  private JRadioButton display_coastline_yes_button;
  private JRadioButton display_coastline_no_button;

  private JLabel coastline_color_label;
  /**
   * Selecting the custom button lets enableControls turn on the matching color field and pick
   * button; the default button turns them off.
   */
  private JRadioButton coastline_default_color_button;
  private JRadioButton coastline_custom_color_button;
  /**
   * Read-only field whose background color is the working coastline color; pickColor results are
   * written here and getImageInfo reads them back from here.
   */
  private JTextField coastline_color_field;
  private JButton coastline_pick_color_button;

  private JLabel coastline_thickness_label;
  private JLabel coastline_thickness_value_label;
  /**
   * Integer slider from 0 to 25; enableControls disables it while auto adjust is checked, but
   * getImageInfo still stores its value.
   */
  private JSlider coastline_thickness_slider;
  private JCheckBox coastline_auto_adjust_box;

  private JLabel display_political_label;
  /**
   * Three-way choice stored as an int: Yes is 1, No is 0, and Zooming Only is 2, in both
   * setControls and getImageInfo.
   */
  private JRadioButton display_political_yes_button;
  private JRadioButton display_political_no_button;
  private JRadioButton display_political_auto_button;

  private JLabel political_color_label;
  private JRadioButton political_default_color_button;
  private JRadioButton political_custom_color_button;
  private JTextField political_color_field;
  private JButton political_pick_color_button;

  private JLabel political_thickness_label;
  private JLabel political_thickness_value_label;
  private JSlider political_thickness_slider;
  private JCheckBox political_auto_adjust_box;

  /**
   * When true, actionPerformed returns without acting; it is true only while setControls is
   * running.
   */
  private boolean ignore_events;
  /**
   * Set true in the constructor; enableControls enables controls only while this is true and
   * otherwise leaves every control disabled.
   */
  private boolean file_is_open;

  /**
   * Create a new DataChoiceCoastlinePanel with the given
   * parameters.
   *
   * @param parent_window  The main application window that
   *                       owns the parent dialog
   *
   * @param parent  The parent dialog that owns this panel
   *
   * @param row     The row of the data image being chosen
   *
   * @param column  The column of the data image being chosen
   *
   * @param original_image_info  The original 
   *                       ImageInformation that this panel
   *                       is working with
   */
  public DataChoiceCoastlinePanel(JFrame parent_window,
                 DataChoiceDialogPanel parent,
                 int row, int column,
                 ImageInformation original_image_info) {
    this.parent_window = parent_window;
    this.parent = parent;
    this.row = row;
    this.column = column;
    this.original_image_info = original_image_info;
    // Set before enableControls runs, because that method reads it to decide whether anything is
    // enabled.
    file_is_open = true;
    addControls();
    setControls();
    enableControls();
    ignore_events = false;
  }

  /**
   * Add the GUI controls to this panel.
   */
  private void addControls() {
    // The coastline sub-panel is added before the boundaries sub-panel, so it appears first in the
    // stacked layout.
    setLayout( new StackLayout() );
    JPanel panel_draw = new JPanel();
    panel_draw.setBorder( BorderFactory.createTitledBorder(
            "Coastline" ) );
    panel_draw.setLayout( new ParagraphLayout() );

    display_coastline_label = new JLabel( "Display Coastline:" );
    display_coastline_yes_button = new JRadioButton( "Yes" );
    display_coastline_no_button = new JRadioButton( "No" );
    // The display Yes/No buttons have no action listener, so changing them does not rerun
    // enableControls.
    ButtonGroup display_coastline_group = new ButtonGroup();
    display_coastline_group.add( display_coastline_yes_button );
    display_coastline_group.add( display_coastline_no_button );
    panel_draw.add( display_coastline_label, ParagraphLayout.NEW_PARAGRAPH);
    panel_draw.add( display_coastline_yes_button );
    panel_draw.add( display_coastline_no_button );

    coastline_color_label = new JLabel( "Color:" );
    coastline_default_color_button = new JRadioButton( 
                             "Default Color" );
    coastline_custom_color_button = new JRadioButton( 
                             "Selected Color -->" );
    ButtonGroup coastline_color_group = new ButtonGroup();
    coastline_color_group.add( coastline_default_color_button );
    coastline_color_group.add( coastline_custom_color_button );
    // Both color radio buttons report to actionPerformed, which reruns enableControls to switch
    // the color field and pick button on or off.
    coastline_default_color_button.addActionListener(this);
    coastline_custom_color_button.addActionListener(this);
    // Six columns wide and uneditable; only its background is used, never its text.
    coastline_color_field = new JTextField( "", 6 );
    coastline_color_field.setEditable( false );
    coastline_pick_color_button = new JButton( "Pick Color..." );
    coastline_pick_color_button.addActionListener(this);

    panel_draw.add( coastline_color_label, ParagraphLayout.NEW_PARAGRAPH );
    panel_draw.add( coastline_default_color_button );
    panel_draw.add( coastline_custom_color_button, 
                     ParagraphLayout.NEW_LINE );
    panel_draw.add( coastline_color_field );
    panel_draw.add( coastline_pick_color_button );

    
    coastline_thickness_label = new JLabel( "Thickness:" );
    // Arguments are orientation, minimum 0, maximum 25 and initial value 1; with labels every 5
    // and snapping to ticks, the value moves in whole steps.
    coastline_thickness_slider = new JSlider( JSlider.HORIZONTAL,
                       0, 25, 1 );
    coastline_thickness_slider.setMajorTickSpacing( 5 );
    coastline_thickness_slider.setMinorTickSpacing( 1 );
    coastline_thickness_slider.setPaintTicks( true );
    coastline_thickness_slider.setPaintLabels( true );
    coastline_thickness_slider.setSnapToTicks( true );
    coastline_thickness_slider.addChangeListener( this );
    // Matches the slider's initial value of 1 until setControls overwrites it.
    coastline_thickness_value_label = new JLabel( "  1" );
    coastline_auto_adjust_box = new JCheckBox( "Auto Adjust" );
    coastline_auto_adjust_box.addActionListener( this );

    panel_draw.add( coastline_thickness_label, 
                     ParagraphLayout.NEW_PARAGRAPH );
    panel_draw.add( coastline_auto_adjust_box );
    // A blank label that only spaces the checkbox away from the slider.
    panel_draw.add( new JLabel( "   " ) );
    panel_draw.add( coastline_thickness_slider );
    panel_draw.add( coastline_thickness_value_label );



    // Adds the finished coastline sub-panel to this panel.
    add( panel_draw );
		

    JPanel panel = new JPanel();

    panel.setBorder( BorderFactory.createTitledBorder(
            "Geo-Political Boundaries" ) );
    panel.setLayout( new ParagraphLayout() );

    display_political_label = new JLabel( "Display Boundaries:" );
    display_political_yes_button = new JRadioButton( "Yes" );
    display_political_no_button = new JRadioButton( "No" );
    // Third option, stored as value 2 by getImageInfo.
    display_political_auto_button = new JRadioButton( "Zooming Only"); 
    ButtonGroup display_political_group = new ButtonGroup();
    display_political_group.add( display_political_yes_button );
    display_political_group.add( display_political_no_button );
    display_political_group.add( display_political_auto_button );
    panel.add( display_political_label, ParagraphLayout.NEW_PARAGRAPH);
    panel.add( display_political_yes_button );
    panel.add( display_political_no_button );
    panel.add( display_political_auto_button );

    political_color_label = new JLabel( "Color:" );
    political_default_color_button = new JRadioButton( 
                             "Default Color" );
    political_custom_color_button = new JRadioButton( 
                             "Selected Color -->" );
    ButtonGroup political_color_group = new ButtonGroup();
    political_color_group.add( political_default_color_button );
    political_color_group.add( political_custom_color_button );
    political_default_color_button.addActionListener(this);
    political_custom_color_button.addActionListener(this);
    political_color_field = new JTextField( "", 6 );
    political_color_field.setEditable( false );
    political_pick_color_button = new JButton( "Pick Color..." );
    political_pick_color_button.addActionListener(this);

    panel.add( political_color_label, ParagraphLayout.NEW_PARAGRAPH );
    panel.add( political_default_color_button );
    panel.add( political_custom_color_button, ParagraphLayout.NEW_LINE );
    panel.add( political_color_field );
    panel.add( political_pick_color_button );

    
    political_thickness_label = new JLabel( "Thickness:" );
    political_thickness_slider = new JSlider( JSlider.HORIZONTAL,
                       0, 25, 1 );
    political_thickness_slider.setMajorTickSpacing( 5 );
    political_thickness_slider.setMinorTickSpacing( 1 );
    political_thickness_slider.setPaintTicks( true );
    political_thickness_slider.setPaintLabels( true );
    political_thickness_slider.setSnapToTicks( true );
    political_thickness_slider.addChangeListener( this );
    political_thickness_value_label = new JLabel( "  1" );
    political_auto_adjust_box = new JCheckBox( "Auto Adjust" );
    political_auto_adjust_box.addActionListener( this );

    panel.add( political_thickness_label,
                     ParagraphLayout.NEW_PARAGRAPH );
    panel.add( political_auto_adjust_box );
    panel.add( new JLabel( "   " ) );
    panel.add( political_thickness_slider );
    panel.add( political_thickness_value_label );

    add( panel );
  }

  /**
   * Set the controls on the GUI to be consistent with the 
   * original ImageInformation instance, original_image_info.
   */
  private void setControls() {
    // Raised first so that actionPerformed ignores any events the control updates below may cause.
    ignore_events   = true;

    // Exactly one button of each group is selected here, so later isSelected checks in
    // enableControls and getImageInfo always see a choice.
    if ( original_image_info.getDisplayCoastline() )
      display_coastline_yes_button.setSelected( true );
    else
      display_coastline_no_button.setSelected( true );

    if ( original_image_info.getUseDefaultCoastlineColor() )
      coastline_default_color_button.setSelected( true );
    else
      coastline_custom_color_button.setSelected( true );

    // The stored color becomes the field background, which is where the pick button and
    // getImageInfo take it from.
    coastline_color_field.setBackground( 
			 original_image_info.getCoastlineColor() );

		coastline_auto_adjust_box.setSelected(
			 original_image_info.getCoastlineAutoAdjust() );

    // setValue fires a change event that runs stateChanged, even with ignore_events set. The
    // slider model clamps values into 0 to 25, so a stored thickness of 30 would leave the slider
    // at 25.
    coastline_thickness_slider.setValue( 
			 original_image_info.getCoastlineThickness() );
    // Written after setValue, so this text replaces whatever stateChanged just wrote.
    coastline_thickness_value_label.setText( "   " + 
        original_image_info.getCoastlineThickness() );

    // Any value other than 0 or 1 selects Zooming Only; for example, 2 or 7 both end up there.
    if ( original_image_info.getDisplayGeopolitical() == 0 )
      display_political_no_button.setSelected( true );
		else if ( original_image_info.getDisplayGeopolitical() == 1 )
      display_political_yes_button.setSelected( true );
		else
			display_political_auto_button.setSelected( true );

    if ( original_image_info.getUseDefaultPoliticalColor() )
      political_default_color_button.setSelected( true );
    else
      political_custom_color_button.setSelected( true );

    political_color_field.setBackground( 
			 original_image_info.getPoliticalColor() );



		political_auto_adjust_box.setSelected(
			 original_image_info.getPoliticalAutoAdjust() );

    political_thickness_slider.setValue( 
			 original_image_info.getPoliticalThickness() );
    political_thickness_value_label.setText( "   " + 
        original_image_info.getPoliticalThickness() );

    // Lowered once loading is done, so later user clicks are handled.
    ignore_events   = false;
  }


  /**
   * This method is called if any of the buttons in the
   * panel is pressed or an auto adjust check box is set
   * or cleared.  It enables or disables the appropriate
   * controls, or lets the user pick a new color.
   *
   * @param  event  ActionEvent triggered by the buttons
   */
   public void actionPerformed(ActionEvent event) {
    // Becomes 1 only when the modifiers equal exactly the shift mask plus the button-1 mask; shift
    // alone, or shift with another button, gives 0.
    int modifier_flag = event.getModifiers();
    if( modifier_flag == (ActionEvent.SHIFT_MASK |
                          InputEvent.BUTTON1_MASK) )
      modifier_flag = 1;
    else
      modifier_flag = 0;

    // Skips all handling while setControls is loading values.
    if ( ! ignore_events ){
			// Dispatches by the source's type, then by identity against the known controls.
			if ( event.getSource() instanceof JCheckBox ) {
				JCheckBox cbox = (JCheckBox) event.getSource();

				// Either auto adjust box triggers a full recompute of enabled states, not a toggle
				// of one slider.
				if ( cbox == coastline_auto_adjust_box ) {
					enableControls();
				}
				else if ( cbox == political_auto_adjust_box ) {
					enableControls();
				}
			}
			else if ( event.getSource() instanceof JRadioButton ) {
				JRadioButton rbutton = (JRadioButton) event.getSource(); 

				if ( rbutton == coastline_default_color_button ) {
					enableControls();
		}
		else if ( rbutton == coastline_custom_color_button ) {
					enableControls();
		}
		else if ( rbutton == political_default_color_button ) {
					enableControls();
		}
		else if ( rbutton == political_custom_color_button ) {
					enableControls();
		}
			}
			else if ( event.getSource() instanceof JButton ) {
				JButton button = (JButton) event.getSource();

				// The chooser opens at the field's current color.
				if ( button == coastline_pick_color_button ) {
					Color old_color = coastline_color_field.getBackground();
					Color new_color = pickColor(old_color);
					// JColorChooser returns null when the dialog is cancelled, so cancelling keeps
					// the previous color.
					if ( new_color != null ) {
						coastline_color_field.setBackground(new_color);
					}
				}
				else if ( button == political_pick_color_button ) {
					Color old_color = political_color_field.getBackground();
					Color new_color = pickColor(old_color);
					if ( new_color != null ) {
						political_color_field.setBackground(new_color);
					}
				}
			}
    }
		  
		}

	/**
	 * Runs on every value change of either slider, including each step of a drag and setValue
	 * calls from setControls. It refreshes both value labels, whichever slider changed.
	 */
	public void stateChanged(ChangeEvent evt)
	 {
		coastline_thickness_value_label.setText( "" + 
        coastline_thickness_slider.getValue() );
		political_thickness_value_label.setText( "" + 
        political_thickness_slider.getValue() );
	 }


	/**
	 * Disables every control first, then re-enables based only on file_is_open, the custom color
	 * selections and the auto adjust boxes. Because of this, repeated calls give the same result.
	 * For example, with custom color selected and auto adjust checked, the color field and pick
	 * button are on and the slider and value label are off.
	 */
	private void enableControls()
	 {
		display_coastline_label.setEnabled(false);
    display_coastline_yes_button.setEnabled(false);
    display_coastline_no_button.setEnabled(false);
		coastline_color_label.setEnabled(false);
    coastline_default_color_button.setEnabled(false);
    coastline_custom_color_button.setEnabled(false);
    coastline_color_field.setEnabled(false);
    coastline_pick_color_button.setEnabled(false);
		coastline_thickness_label.setEnabled(false);
    coastline_thickness_value_label.setEnabled(false);
    coastline_thickness_slider.setEnabled(false);
		coastline_auto_adjust_box.setEnabled(false);

		display_political_label.setEnabled(false);
    display_political_yes_button.setEnabled(false);
    display_political_no_button.setEnabled(false);
    display_political_auto_button.setEnabled(false);
		political_color_label.setEnabled(false);
    political_default_color_button.setEnabled(false);
    political_custom_color_button.setEnabled(false);
    political_color_field.setEnabled(false);
    political_pick_color_button.setEnabled(false);
		political_thickness_label.setEnabled(false);
    political_thickness_value_label.setEnabled(false);
    political_thickness_slider.setEnabled(false);
		political_auto_adjust_box.setEnabled(false);


		if ( file_is_open ){
			display_coastline_label.setEnabled(true);
      display_coastline_yes_button.setEnabled(true);
      display_coastline_no_button.setEnabled(true);

			
			coastline_color_label.setEnabled(true);
			coastline_default_color_button.setEnabled(true);
			coastline_custom_color_button.setEnabled(true);
			coastline_thickness_label.setEnabled(true);
			coastline_auto_adjust_box.setEnabled(true);
      // The color field and picker are usable only when a custom color is chosen.
      if ( coastline_custom_color_button.isSelected() ){
         coastline_color_field.setEnabled(true);
         coastline_pick_color_button.setEnabled(true);
				}

      // A manual thickness is offered only when auto adjust is off.
      if ( !coastline_auto_adjust_box.isSelected() ){
        coastline_thickness_slider.setEnabled(true);
		    coastline_thickness_value_label.setEnabled(true);
				}



			// The boundaries section follows the same rules as the coastline section, plus the
			// Zooming Only button.
			display_political_label.setEnabled(true);
      display_political_yes_button.setEnabled(true);
      display_political_no_button.setEnabled(true);
			display_political_auto_button.setEnabled(true);

			
			political_color_label.setEnabled(true);
			political_default_color_button.setEnabled(true);
			political_custom_color_button.setEnabled(true);
			political_thickness_label.setEnabled(true);
			political_auto_adjust_box.setEnabled(true);
      if ( political_custom_color_button.isSelected() ){
         political_color_field.setEnabled(true);
         political_pick_color_button.setEnabled(true);
				}

      if ( !political_auto_adjust_box.isSelected() ){
        political_thickness_slider.setEnabled(true);
		    political_thickness_value_label.setEnabled(true);
				}
		}
	 }



  /**
   * This method has not yet been implemented.
   */
  public void addKeyListener( KeyListener key_listener ) {
   
  }

  /**
   * Prints the given update values to standard output.
   */
  public void updatePanel( int row, String attr_name, 
                            int state, boolean enable_flag ) {
    // Writes the arguments to standard output, separated by spaces.
    System.out.println( "UPDATE: " + row + "   " + 
                        attr_name + "   " + state + "   " + enable_flag );
  }

  /**
   * This method is only useful for panels that allow the user
   * to select more than one data item.  It checks the user
   * entries in the panel and returns true if the entries
   * are correct.  This panel only allows one data item to be
   * shown, so it returns true automatically.
   */
  public boolean checkUserEntries() {
    return true;
  }
  

  /**
   * Method used by DataChoicePanel instances to store the 
   * settings from this panel in a copy of the given
   * ImageInformation object.  These settings are stored as
   * attributes of the copy.
   *
   * @param attribute_info 
   *         The ImageInformation object that is copied
   *         before the attribute values are stored.
   *
   * @return A new ImageInformation holding the settings.
   */
   public ImageInformation getImageInfo( 
					 ImageInformation attribute_info ) {
     // The copy carries over every attribute this panel does not set; the fields below then
     // overwrite it from the current control states.
     ImageInformation imginfo = new ImageInformation( attribute_info );
    
    // Values are read straight from the controls whether or not they are enabled. For example, the
    // field color is stored even when the default color is selected, and the slider value is
    // stored even when auto adjust is on.
    imginfo.setDisplayCoastline( display_coastline_yes_button.isSelected() );
    imginfo.setUseDefaultCoastlineColor
			    ( coastline_default_color_button.isSelected() );
    imginfo.setCoastlineColor( coastline_color_field.getBackground() );
    imginfo.setCoastlineAutoAdjust( coastline_auto_adjust_box.isSelected()
			    );
    imginfo.setCoastlineThickness( 
			   coastline_thickness_slider.getValue() );

    // Reverses the mapping in setControls: 1 for Yes, 0 for No, and 2 when neither is selected,
    // which is the Zooming Only case.
    if ( display_political_yes_button.isSelected() )
      imginfo.setDisplayGeopolitical(1);
		else if ( display_political_no_button.isSelected() )
      imginfo.setDisplayGeopolitical(0);
		else
			imginfo.setDisplayGeopolitical(2);

    imginfo.setUseDefaultPoliticalColor
			    ( political_default_color_button.isSelected() );
    imginfo.setPoliticalColor( political_color_field.getBackground() );
    imginfo.setPoliticalAutoAdjust( political_auto_adjust_box.isSelected()
			    );
    imginfo.setPoliticalThickness( 
			   political_thickness_slider.getValue() );
    
    return imginfo; 
  }
    /**
     * This method has not yet been implemented.
     */
    public void setDefaultImageTitles(int row, int column,
              String title[][], int qt_id[][] ){

    }

		/**
		 * Shows a modal color chooser owned by parent_window and returns the chosen color, or null
		 * if the user cancels.
		 */
		private Color pickColor( Color old_color )
		 {
		   Color color;
		   color = JColorChooser.showDialog( parent_window,
			   			              "Choose Color", old_color ); 
		   return color;
      
     }
  }
