/*
 * Swing panel for editing a math equation and its output settings: a text field for the equation,
 * a fixed reference list of the operators and functions it accepts, and controls for a data range
 * and two data-mask intervals. Callers load settings with setControls and read them back with
 * getEquation and getDataRangeValues, which fills a new ImageInformation from the widgets. The
 * panel handles its own radio-button, button and key events. After any state change it calls
 * enableControls, which enables or greys out the range and mask widgets from the variable count
 * given by setNumberOfVariables and from the radio selections.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The class is the listener for its own controls, so button and key events come back to
 * actionPerformed and keyReleased here.
 */
public class MathEquationPanel extends ScrollingPanel
           implements ActionListener, KeyListener {


   /** parent frame */
   private JFrame parent_window;

   /** field for editing the equation */
   private JTextField equation_field;

   /** data range label, auto button, manual button, min label, max, label, min field, max field **/
   private JLabel data_range_label, data_range_min_label, data_range_max_label;
   /**
    * Auto/manual choice for the data range; enableControls reads which one is selected.
    */
   private JRadioButton data_range_auto_button, data_range_manual_button;
   /**
    * Manual minimum and maximum; they are editable only when Manual is selected and the variable
    * count allows it.
    */
   private JTextField data_range_min_field, data_range_max_field;
   private ButtonGroup data_range_group;

   /** data mask label, from and to labels and fields and ignore and use color radio button options */
   private JLabel data_mask_label, mask1_from_label, mask1_to_label, mask2_from_label, mask2_to_label;
   /**
    * The endpoints of two masking intervals: row 0 of the mask array is interval 1 and row 1 is
    * interval 2, with column 0 as "from" and column 1 as "to".
    */
   private JTextField mask1_from_field, mask1_to_field, mask2_from_field, mask2_to_field;
   private JRadioButton mask_ignore_button, mask_usecolor_button;
   /**
    * Not editable; the chosen mask color is held as this field's background, not as text.
    */
   private JTextField mask_color_field;
   private JButton mask_pick_color_button;
   private Color field_background_color;

   /** button background color */
   private Color button_background_color;

   /** number of variables in equation */
   private int number_of_variables;


   /**
    * Constructor
    */
   public MathEquationPanel(JFrame parent_window, String equation) {
      // The frame is kept as the owner of the modal color chooser opened by pickNewDataMaskColor.
      this.parent_window = parent_window;

      // Set before addControls because addControls ends by calling enableControls, which reads
      // this count; at 0 every range and mask control starts disabled.
      number_of_variables = 0;

      this.addControls(equation);

   }


   /**
    * Add interface controls.
    */
   private void addControls(String equation) {
      // Children are added in order: equation field, operator reference panel, then the range and
      // masking panel.
      this.setLayout(new StackLayout());

      /** add text field for editing the equation */
      equation_field = new JTextField(equation, 25);
      this.add(equation_field);

      /** panel for list of available functions */
      JPanel panel = new JPanel();
      // NEW_PARAGRAPH before each name label puts each name and its example on their own row.
      panel.setLayout(new ParagraphLayout());
      panel.setBorder(BorderFactory.createTitledBorder("Available Operators And Functions"));

      JLabel label1 = new JLabel("Variables");
      JLabel label1b = new JLabel("A, B, C, etc.  (From A to Z)");
      JLabel label2 = new JLabel("Addition");
      JLabel label2b = new JLabel("A + B");
      JLabel label3 = new JLabel("Subtraction");
      JLabel label3b = new JLabel("A - B");
      JLabel label4 = new JLabel("Multiplication");
      JLabel label4b = new JLabel("A * B");
      JLabel label5 = new JLabel("Division");
      JLabel label5b = new JLabel("A / B");
      JLabel label6 = new JLabel("Modulus");
      JLabel label6b = new JLabel("A % B");
      JLabel label7 = new JLabel("Absolute Value");
      JLabel label7b = new JLabel("abs(A)");
      JLabel label8 = new JLabel("Power (incl square)");
      JLabel label8b = new JLabel("A ^ N  (where N = the power)");
      JLabel label9 = new JLabel("Square Root");
      JLabel label9b = new JLabel("sqrt(A)");
      JLabel label10 = new JLabel("Log (base 10)");
      JLabel label10b = new JLabel("log(A)");
      JLabel label11 = new JLabel("Natural Log");
      JLabel label11b = new JLabel("ln(A)");
      JLabel label12 = new JLabel("Exp  (e^A)");
      JLabel label12b = new JLabel("exp(A)");
      JLabel label13 = new JLabel("");
      JLabel label13b = new JLabel("Parenthesis, brackets and braces can be used");

      panel.add(label1, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label1b);
      panel.add(label2, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label2b);
      panel.add(label3, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label3b);
      panel.add(label4, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label4b);
      panel.add(label5, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label5b);
      panel.add(label6, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label6b);
      panel.add(label7, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label7b);
      panel.add(label8, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label8b);
      panel.add(label9, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label9b);
      panel.add(label10, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label10b);
      panel.add(label11, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label11b);
      panel.add(label12, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label12b);
      panel.add(label13, ParagraphLayout.NEW_PARAGRAPH);
      panel.add(label13b);

      this.add(panel);


      /** panel for data range and masking interface */
      JPanel panel2 = new JPanel();
      panel2.setLayout(new ParagraphLayout());
      panel2.setBorder(BorderFactory.createTitledBorder("Data Range and Masking"));

      /** data range interface */
      data_range_label = new JLabel("Data Range:");
      data_range_auto_button = new JRadioButton("Automatic");
      data_range_manual_button = new JRadioButton("Manual");
      data_range_min_label = new JLabel("Minimum:");
      data_range_max_label = new JLabel("   Maximum:");
      data_range_min_field = new JTextField("", 6);
      data_range_max_field = new JTextField("", 6);

      // Key listeners go only on the six numeric fields, so Shift+Enter is noticed there and not
      // in the equation field.
      data_range_min_field.addKeyListener(this);
      data_range_max_field.addKeyListener(this);

      panel2.add(data_range_label, ParagraphLayout.NEW_PARAGRAPH);
      panel2.add(data_range_auto_button);
      panel2.add(data_range_manual_button);
      panel2.add(data_range_min_label, ParagraphLayout.NEW_LINE);
      panel2.add(data_range_min_field);
      panel2.add(data_range_max_label);
      panel2.add(data_range_max_field);

      // Automatic is the default, so the min/max fields start disabled.
      data_range_auto_button.setSelected(true);
      data_range_group = new ButtonGroup();
      data_range_group.add(data_range_auto_button);
      data_range_group.add(data_range_manual_button);
      data_range_auto_button.addActionListener(this);
      data_range_manual_button.addActionListener(this);

      field_background_color = data_range_min_field.getBackground();

      /** data masking interface */
      data_mask_label = new JLabel("Data Mask");
      mask1_from_label = new JLabel("from:");
      mask1_from_field = new JTextField("", 6);
      mask1_to_label = new JLabel(" to:");
      mask1_to_field = new JTextField("", 6);

      mask2_from_label = new JLabel("from:");
      mask2_from_field = new JTextField("", 6);
      mask2_to_label = new JLabel(" to:");
      mask2_to_field = new JTextField("", 6);

      mask1_from_field.addKeyListener(this);
      mask1_to_field.addKeyListener(this);
      mask2_from_field.addKeyListener(this);
      mask2_to_field.addKeyListener(this);

      field_background_color = mask1_from_field.getBackground();

      // Neither mask option starts selected, so the color field and Pick Color button stay
      // disabled until one is chosen or setControls runs.
      mask_ignore_button = new JRadioButton("ignore masked data");
      mask_usecolor_button = new JRadioButton("replace with color:");
      ButtonGroup mask_group = new ButtonGroup();
      mask_group.add(mask_ignore_button);
      mask_group.add(mask_usecolor_button);
      mask_ignore_button.addActionListener(this);
      mask_usecolor_button.addActionListener(this);

      mask_color_field = new JTextField("", 4);
      mask_color_field.setEditable(false);

      mask_pick_color_button = new JButton("Pick Color...");
      mask_pick_color_button.addActionListener(this);

      panel2.add(data_mask_label, ParagraphLayout.NEW_PARAGRAPH);
      panel2.add(mask1_from_label);
      panel2.add(mask1_from_field);
      panel2.add(mask1_to_label);
      panel2.add(mask1_to_field);
      panel2.add(mask2_from_label, ParagraphLayout.NEW_LINE);
      panel2.add(mask2_from_field);
      panel2.add(mask2_to_label);
      panel2.add(mask2_to_field);
      panel2.add(mask_ignore_button, ParagraphLayout.NEW_LINE);
      panel2.add(mask_usecolor_button);
      panel2.add(mask_color_field);
      panel2.add(mask_pick_color_button);

      // Must run after every control above exists, because enableControls touches all of them and
      // would hit null fields if called earlier.
      this.enableControls();

      this.add(panel2);

   }


   /**
    * Action listener for button controls.
    */
   public void actionPerformed(ActionEvent e) {
      boolean shift_key_down = false;
      if (e.getModifiers() == 17) shift_key_down = true;
      Object source = e.getSource();

      // Either radio button in each group only changes which widgets are enabled. The button
      // itself is the pick-color trigger.
      if (source instanceof JRadioButton) {
         JRadioButton button = (JRadioButton) e.getSource();
         if (button == data_range_auto_button ||
                  button == data_range_manual_button) {
            this.enableControls();
         }
         else if (button == mask_ignore_button ||
                  button == mask_usecolor_button) {
            this.enableControls();
         }
      }
      else if (source instanceof JButton) {
         JButton button = (JButton) e.getSource();
         if (button == mask_pick_color_button) {
            this.pickNewDataMaskColor();
         }
      }
  }


   /**
    * KeyListener method, required to implement this interface.
    */
   public void keyReleased(KeyEvent ke) {
      // Only Enter pressed with Shift held goes on, and only on key release; other keys are
      // ignored.
      if (ke.getID() == KeyEvent.KEY_RELEASED) {
         if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
            if (ke.isShiftDown()) {
               System.out.println("ENTER");
               handleShiftPressed();
            }
         }
      }
   }


   /**
    * KeyListener method, required to implement this interface.
    */
   public void keyTyped(KeyEvent ke) { }


   /**
    * KeyListener method, required to implement this interface.
    */
   public void keyPressed(KeyEvent ke) { }


   /**
    * Handle the shift + ENTER keys.
    */
   private void handleShiftPressed() {
      // Reports, by printing its name to standard output, which of the range or mask controls has
      // keyboard focus; nothing else changes.
      if (data_range_auto_button.isFocusOwner()) {
         System.out.println("data_range_auto_button");
      }
      if (data_range_manual_button.isFocusOwner()) {
         System.out.println("data_range_manual_button");
      }
      if (data_range_min_field.isFocusOwner()) {
         System.out.println("data_range_min_field");
      }
      if (data_range_max_field.isFocusOwner()) {
         System.out.println("data_range_max_field");
      }
      if (mask1_from_field.isFocusOwner()) {
         System.out.println("mask1_from_field");
      }
      if (mask1_to_field.isFocusOwner()) {
         System.out.println("mask1_to_field");
      }
      if (mask2_from_field.isFocusOwner()) {
         System.out.println("mask2_from_field");
      }
      if (mask2_to_field.isFocusOwner()) {
         System.out.println("mask2_to_field");
      }
   }


   /**
    * Set the number of variables.
    */
   public void setNumberOfVariables(int number_of_variables) {
      // Two is taken off the given count before it is stored. enableControls needs the stored
      // value above 1, so an argument of 4 stores 2 and enables the controls, while 3 stores 1 and
      // leaves them disabled.
      this.number_of_variables = number_of_variables - 2;
      this.enableControls();
   }


   /**
    * Set the control values.
    */
   public void setControls(ImageInformation image_information) {
      // Any range value other than AUTO_RANGE selects Manual.
      if (image_information.getDataRange() == ImageInformation.AUTO_RANGE) {
         data_range_auto_button.setSelected(true);
      }
      else {
         data_range_manual_button.setSelected(true);
      }
      // -Float.MAX_VALUE and Float.MAX_VALUE mean "no limit". The field is then left untouched, so
      // earlier text stays rather than being cleared.
      if (image_information.getLowValue() != -Float.MAX_VALUE)
         data_range_min_field.setText(EdgeUtils.fourDigits(image_information.getLowValue()));
      if (image_information.getHighValue() != Float.MAX_VALUE)
         data_range_max_field.setText(EdgeUtils.fourDigits(image_information.getHighValue()));

      // -32768 marks an unset mask endpoint, matching the value getDataRangeValues writes for
      // empty fields; such endpoints also leave their field's text unchanged.
      float mask[][] = image_information.getDataMask();
      if (mask[0][0] != -32768.0F)
         mask1_from_field.setText(EdgeUtils.twoDigits(mask[0][0]));
      if (mask[0][1] != -32768.0F)
         mask1_to_field.setText(EdgeUtils.twoDigits(mask[0][1]));
      if (mask[1][0] != -32768.0F)
         mask2_from_field.setText(EdgeUtils.twoDigits(mask[1][0]));
      if (mask[1][1] != -32768.0F)
         mask2_to_field.setText(EdgeUtils.twoDigits(mask[1][1]));

      if (image_information.getDataMaskIgnoreData()) {
         mask_ignore_button.setSelected(true);
      }
      else {
         mask_usecolor_button.setSelected(true);
      }
      // Repeats the ignore button's state after the if/else above has already chosen one of the
      // two options.
      mask_ignore_button.setSelected(image_information.getDataMaskIgnoreData());
      mask_color_field.setBackground(image_information.getDataMaskColor());

      // The radio selections just loaded decide which fields become editable.
      this.enableControls();
   }


   /**
    * Enable or diable the interface controls, depending on state of radio boxes
    * and number of variables.
    */
   private void enableControls() {
      boolean enable = false;
      // The stored count must be at least 2 for any range or mask control to be enabled.
      if (number_of_variables > 1) {
         enable = true;
      }
      data_range_label.setEnabled(enable);
      data_range_auto_button.setEnabled(enable);
      data_range_manual_button.setEnabled(enable);

      // The min/max widgets need both conditions: Manual selected and enough variables. Otherwise
      // they are forced off.
      if (data_range_manual_button.isSelected()) {
         data_range_min_label.setEnabled(enable);
         data_range_min_field.setEnabled(enable);
         data_range_max_label.setEnabled(enable);
         data_range_max_field.setEnabled(enable);
      }
      else {
         data_range_min_label.setEnabled(false);
         data_range_min_field.setEnabled(false);
         data_range_max_label.setEnabled(false);
         data_range_max_field.setEnabled(false);
      }

      data_mask_label.setEnabled(enable);
      mask1_from_label.setEnabled(enable);
      mask1_to_label.setEnabled(enable);
      mask2_from_label.setEnabled(enable);
      mask2_to_label.setEnabled(enable);
      mask1_from_field.setEnabled(enable);
      mask1_to_field.setEnabled(enable);
      mask2_from_field.setEnabled(enable);
      mask2_to_field.setEnabled(enable);
      mask_ignore_button.setEnabled(enable);
      mask_usecolor_button.setEnabled(enable);

      // The color widgets likewise need "replace with color" selected as well as enough variables.
      if (mask_usecolor_button.isSelected()) {
         mask_color_field.setEnabled(enable);
         mask_pick_color_button.setEnabled(enable);
      }
      else {
         mask_color_field.setEnabled(false);
         mask_pick_color_button.setEnabled(false);
      }
   }


   /**
    * Pick a new data mask color.
    */
   private void pickNewDataMaskColor() {
      // The modal chooser opens on the current mask color, taken from the field's background.
      Color new_color = JColorChooser.showDialog(parent_window, "Choose Color", mask_color_field.getBackground());
      // a cancelled dialog returns null; keep the current color then
      if (new_color != null) {
         mask_color_field.setBackground(new_color);
      }
   }


   /**
    * Get the equation.
    */
   public String getEquation() {
      // Returns the raw text with no parsing or validation.
      return equation_field.getText();
   }


   /**
    * Get the data range values.
    */
   public ImageInformation getDataRangeValues() {
      // Builds a fresh ImageInformation on each call and sets only the range and mask settings on
      // it.
      ImageInformation image_information = new ImageInformation();

      if (data_range_auto_button.isSelected()) {
         image_information.setDataRange(ImageInformation.AUTO_RANGE);
      }
      else {
         image_information.setDataRange(ImageInformation.MANUAL_RANGE);
      }

      // Text is parsed whether Automatic or Manual is selected. A blank-looking field such as "  ",
      // or any non-numeric text, is read the same as an empty field.
      String low_value = data_range_min_field.getText();
      // Empty text skips parsing and stores the no-limit value directly; text that fails to parse
      // falls back to the same value inside parseValue.
      if (!low_value.equals("")) {
         image_information.setLowValue(parseValue(low_value, -Float.MAX_VALUE));
      }
      else image_information.setLowValue(-Float.MAX_VALUE);
      String high_value = data_range_max_field.getText();
      if (!high_value.equals("")) {
         image_information.setHighValue(parseValue(high_value, Float.MAX_VALUE));
      }
      else image_information.setHighValue(Float.MAX_VALUE);

      // Every entry starts at the -32768 "unset" marker, so any endpoint left empty round-trips
      // through setControls without filling its field.
      float data_mask[][] = new float[2][2];
      for (int i = 0; i < 2; i++) {
         for (int k = 0; k < 2; k++) {
            data_mask[i][k] = -32768.0F;
         }
      }
      String mask1_from = mask1_from_field.getText();
      if (!mask1_from.equals("")) {
         // For example "12.5" is stored as 12.5, while "abc" fails to parse and keeps -32768.
         data_mask[0][0] = parseValue(mask1_from, -32768.0F);
      }
      String mask1_to = mask1_to_field.getText();
      if (!mask1_to.equals("")) {
         data_mask[0][1] = parseValue(mask1_to, -32768.0F);
      }
      String mask2_from = mask2_from_field.getText();
      if (!mask2_from.equals("")) {
         data_mask[1][0] = parseValue(mask2_from, -32768.0F);
      }
      String mask2_to = mask2_to_field.getText();
      if (!mask2_to.equals("")) {
         data_mask[1][1] = parseValue(mask2_to, -32768.0F);
      }
      image_information.setDataMask(data_mask);

      // The ignore flag is true only when "ignore masked data" is selected. With neither option
      // selected it is false.
      image_information.setDataMaskIgnoreData(mask_ignore_button.isSelected());
      // The color is read from the display field's background, whether or not "replace with color"
      // is selected.
      image_information.setDataMaskColor(mask_color_field.getBackground());

      return image_information;
   }


   /**
    * Parse a field's text, returning the given value when it is blank or not a number.
    */
   private float parseValue(String text, float default_value) {
      try {
         // Float.parseFloat trims leading and trailing whitespace, so " 3 " parses to 3.0, while
         // all-blank text throws and takes the default.
         return Float.parseFloat(text);
      }
      catch (NumberFormatException e) {
         // Any NumberFormatException gives the caller's default, so bad input never reaches the
         // caller as an exception.
         return default_value;
      }
   }


}
