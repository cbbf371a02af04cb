import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Constructs a panel the user can use to select the blink range, blink type
 * and blink rate of the data in one display panel.
 */
public class BlinkRangePanel extends JPanel implements ChangeListener  { 

   private BlinkingData blinking_data;
   private Color field_color;

   private JRadioButton inclusive_blink_button;
   private JRadioButton exclusive_blink_button;
   private JRadioButton no_blink_button;
   private ButtonGroup  blink_button_group;
   private JTextField minimum_field;
   private JTextField maximum_field;
   private JCheckBox[]  special_box;
   private JCheckBox    data_low_box;
   private JCheckBox    data_high_box;
   private JCheckBox    masked_data_box;
   private JSlider      rate_slider;
   private JLabel       rate_label;
   
   /**
    * Makes a panel for setting the blink type, the selected range and the
    * blink rate. This is used by the BlinkRangeDialog class to get the
    * blinking characteristics of an associated panel.
    * @param panel_number Panel Number that associated with this panel.
    * @param blinking_data Object describing the special blinking or null if 
    *                       there is no image associated with this panel
    */
   public BlinkRangePanel(int panel_number, 
                        BlinkingData blinking_data) {
   
      // Null means the panel has no image. In that case only the message label is added and every
      // control field stays null, so entriesValid and getBlinkingData test for null first.
      this.blinking_data = blinking_data;
      setBorder(BorderFactory.createTitledBorder(
                                    "Panel " + panel_number));
      
      if ( this.blinking_data == null)
         addNoImageMessage();
      else
         addControls();
   }
      
   /**
    * There is no image in this panel. Place the "No Image Available" message
    * in the center of this panel.
    */
   private void addNoImageMessage() {
      JLabel message_label = new JLabel("No Image Available");
      message_label.setHorizontalAlignment(JLabel.CENTER);
      message_label.setVerticalAlignment(JLabel.CENTER);
      add(message_label);
   }

   /**
    * Places the controls in this panel. 
    */
   private void addControls() {
   
      setLayout(new BorderLayout() );

      JPanel sub_panel = new JPanel();
      sub_panel.setLayout(new GridLayout(4,1) );

      // create the radio buttons ands place them in panel
      inclusive_blink_button = new JRadioButton("Blink the selected data");
      exclusive_blink_button = new JRadioButton("Blink the non-selected data");
      no_blink_button        = new JRadioButton("Don't blink the data");
      sub_panel.add(inclusive_blink_button);
      sub_panel.add(exclusive_blink_button);
      sub_panel.add(no_blink_button);

      // only allow one button to be selected at a time
      blink_button_group = new ButtonGroup();
      blink_button_group.add(inclusive_blink_button);
      blink_button_group.add(exclusive_blink_button);
      blink_button_group.add(no_blink_button);

      // check the previously selected blinking option
      int blink_type = blinking_data.getBlinkType();
      // Blink type codes: 0 blinks the selected data, 1 blinks the non-selected data, and any
      // other value means no blinking. getBlinkingData sends 2 for no blinking.
      if(blink_type == 0)
         inclusive_blink_button.setSelected(true);
      else if(blink_type == 1)
         exclusive_blink_button.setSelected(true);
      else
         no_blink_button.setSelected(true);      
      this.add("North", sub_panel);

      // create the slider to adjust the blink rate
      sub_panel = new JPanel();
      sub_panel.setLayout(new BorderLayout() );
      JLabel label = new JLabel("Blink Rate:  ");
      label.setForeground(Color.black);
      sub_panel.add("West", label);
      rate_label = new JLabel("");
      sub_panel.add("East", rate_label);
      // The slider counts tenths of a second, from 0.1 to 10 seconds. A stored rate of 2.5 becomes
      // 25. Rates outside that range are clamped by the slider, and extra decimals are truncated.
      rate_slider = new JSlider(1,100);
      sub_panel.add("Center", rate_slider);
      this.add("South", sub_panel);
      float existing_blink_rate = blinking_data.getBlinkRate();
      int rate = (int)(existing_blink_rate*10.0f);
      // The label shows the stored rate exactly. Once the slider moves, it shows the slider's
      // truncated value instead. For example, 2.55 shows as 2.55, then 2.5 after any move.
      rate_label.setText("  " + existing_blink_rate + " seconds");
      rate_slider.setValue(rate);
      rate_slider.addChangeListener(this);


      sub_panel = new JPanel();
      
      // one column of labels, and the second column of check boxes and 
      // mins and maxes
      int data_type = blinking_data.getTypeOfData();
      int n_special_values = blinking_data.getNumberOfSpecialValues();
      
      // Pairs added below: three fixed rows, one per special value, and two min/max rows for type
      // 0. That is one fewer than n_rows. With 2 special values and type 0, the grid has 8 rows
      // and 7 are filled.
      int n_rows = 4 + n_special_values;
      if( data_type == 0 ) n_rows += 2;
      sub_panel.setLayout(new GridLayout(n_rows, 2) );
      
      // Only data type 0 has an editable numeric range. For other types minimum_field and
      // maximum_field stay null, so later code tests the type again before using them.
      if( data_type == 0 ) {
      
         // set up the min and max text fields.
         label = new JLabel("From Value: ");
         label.setForeground(Color.black);
         String min = "" + 
         EdgeUtils.twoDigits(blinking_data.getSelectedMinimum());
         minimum_field = new JTextField(min, 6);
         // Saves the normal background so entriesValid can restore it after a field was marked
         // red.
         field_color = minimum_field.getBackground();
         
         JLabel label2 = new JLabel("To Value: ");
         label2.setForeground(Color.black);
         String max = "" + 
          EdgeUtils.twoDigits(blinking_data.getSelectedMaximum());
         maximum_field = new JTextField(max, 6);
         sub_panel.add(label);
         sub_panel.add(minimum_field);
         sub_panel.add(label2);
         sub_panel.add(maximum_field);
      }
      
      // get the specially encoded values from this panel.
      boolean[] special_blinking = blinking_data.getSpecialBlinking();
      String[] special_desc = blinking_data.getSpecialValueDescriptions();

      // create a checkbox for each special value
      special_box = new JCheckBox[10];
      // special_box holds 10 slots, so at most 10 special values fit.
      for ( int i=0; i<n_special_values; i++) {
         label = new JLabel(special_desc[i]);
         label.setForeground(Color.black);
         special_box[i] = new JCheckBox();
         special_box[i].setSelected(special_blinking[i]);
         sub_panel.add(label);
         sub_panel.add(special_box[i]);
      }      
               
      label = new JLabel("Out of range (low): ");
      label.setForeground(Color.black);
      data_low_box = new JCheckBox();
      data_low_box.setSelected(blinking_data.getOutOfRangeLowBlinking());
      sub_panel.add(label);
      sub_panel.add(data_low_box);
      
      label = new JLabel("Out of range (high): ");
      data_high_box = new JCheckBox();
      data_high_box.setSelected(blinking_data.getOutOfRangeHighBlinking());
      sub_panel.add(label);
      sub_panel.add(data_high_box);
      
      label = new JLabel("Masked data: ");
      masked_data_box = new JCheckBox();
      masked_data_box.setSelected(blinking_data.getMaskedDataBlinking());
      sub_panel.add(label);
      sub_panel.add(masked_data_box);
      
      this.add("West", sub_panel);
   }
   
   /**
    * The slider was moved. Change the text in the label to report the new
    * value to the user.
    * @param e Change event that initiated this method.
    */
   public void stateChanged(ChangeEvent e) {
      // Slider value to seconds: value * 10 / 100 is value / 10. For example, 25 gives 2.5.
      float rate = ((float)rate_slider.getValue()) * 10.0f / 100.0f;
      rate_label.setText("  " + rate + " seconds");
   }

   /**
    * Make sure that the user has entered numbers in the min max fields.
    * @return true if all values are numbers. false if one or more value
    *         are not numbers.
    */
   public boolean entriesValid() {
   
   boolean entries_valid = true;
   
   if ( blinking_data == null) return entries_valid;
   
   if( blinking_data.getTypeOfData() == 0 ) { 
         
      try{
         minimum_field.setBackground(field_color);
         // The parsed value is discarded; this only tests that the text parses. The background is
         // reset before the parse, so a corrected field loses its red mark.
         Float.valueOf(minimum_field.getText()).floatValue();
      }catch (Exception e) {
         entries_valid = false;
         minimum_field.setBackground(Color.red);
      }
            
      try{
         maximum_field.setBackground(field_color);
         Float.valueOf(maximum_field.getText()).floatValue();
      }catch (Exception e) {
         entries_valid = false;
         maximum_field.setBackground(Color.red);
      }

   }
   return entries_valid;
   }

   /**
    * Returns a Blinking data object describing the user's choices.
    * @return a filled out BlinkingData object as selected by the user, or
    *         null if there is no data or blinking is turned off.
    */
   public BlinkingData getBlinkingData() {
   
      boolean has_data = false;
      if( blinking_data != null) {
         has_data = true;
         // With no blink button selected, type 2 is still written into blinking_data below, but
         // null is returned.
         int blink_type = 2;
         if( inclusive_blink_button.isSelected() )             blink_type = 0;
         else if( exclusive_blink_button.isSelected() )        blink_type = 1;
         else has_data = false;
         
         float minimum_data = 0.0f;
         float maximum_data = 0.0f;
         if( blinking_data.getTypeOfData() == 0 ) { 
             // If a field does not parse, it keeps 0.0. If the minimum parses but the maximum does
             // not, only the maximum stays 0.0. The dialog checks entriesValid before reading
             // these values.
             try {
               minimum_data = Float.valueOf(minimum_field.getText());
               maximum_data = Float.valueOf(maximum_field.getText());
             } catch ( NumberFormatException ne ) {};
         }
         
         // clamp the min and max to the bounds of the variable
         // used to select the blinking regions
         float minimum_value = blinking_data.getMinimumValue();
         float maximum_value = blinking_data.getMaximumValue();
         // Clamps both entries into the variable's bounds. With bounds 0 to 100, entries of -5 and
         // 150 become 0 and 100. Swapped entries such as 80 and 20 are reordered below to 20 and
         // 80.
         minimum_data = Math.max(minimum_data, minimum_value);
         maximum_data = Math.max(maximum_data, minimum_value);
         minimum_data = Math.min(minimum_data, maximum_value);
         maximum_data = Math.min(maximum_data, maximum_value);
         
         // make sure that we always have the minimum below the maximum.
         if ( minimum_data > maximum_data) {
            float tmp = minimum_data;
            minimum_data = maximum_data;
            maximum_data = tmp;
         }
         
         // set up the blinking of the special values
         boolean[] blinking = new boolean[10];
         int n_special_values = blinking_data.getNumberOfSpecialValues();
         for ( int i=0; i<n_special_values; i++)
            blinking[i] = special_box[i].isSelected();
         
         boolean low_data_blinking   = data_low_box.isSelected();
         boolean high_data_blinking  = data_high_box.isSelected();
         boolean masked_data_blinking = masked_data_box.isSelected();
         
         float rate = ((float)rate_slider.getValue()) * 10.0f / 100.0f;
         
         // Updates the object passed to the constructor. The value returned is that same object.
         blinking_data.addSelectedValues(blink_type, minimum_data,
             maximum_data, blinking, low_data_blinking, 
                 high_data_blinking, masked_data_blinking, rate); 
      }
    if(has_data) return blinking_data; else return null;   
   }
}
