/*
 * Builds a preferences panel for choosing a font family, style and minimum size, fills it from a
 * starting FontPrefs, and reports changes to a PreferenceDialogListener. The constructor lays out
 * the controls and selects the starting values. Only after that does it register itself as the
 * action listener, so the initial selection reports nothing. Each later change in any control
 * rebuilds a whole FontPrefs from the current selections and passes it on. revertValues sends the
 * starting settings back instead.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class FontPrefsPanel 
  extends JPanel 
  implements ActionListener
{
	private PreferenceDialogListener listener;
	/**
	 * Starting settings, kept so revertValues can send them again.
	 */
	private FontPrefs original_prefs;
  private JTextArea text_area;
  /**
   * Count of installed font families, not counting the five logical names placed ahead of them in
   * the list.
   */
  private int number_of_fonts;
  private JComboBox<String> font_list;
  private JRadioButton plain_button, bold_button, italic_button, 
                       bolditalic_button;
  private JComboBox<String> font_size_list;

  public FontPrefsPanel(PreferenceDialogListener listener,FontPrefs orig_prefs)
  {
		this.listener = listener;
		original_prefs = orig_prefs;
    setBorder(BorderFactory.createEtchedBorder(getBackground().brighter(),
              			 getBackground().darker()));
    addControls();
    setControls();
    // Listeners are added after setControls because selecting an item in a combo box fires action
    // events. Registering first would report the starting values as a change.
    font_list.addActionListener(this);
    plain_button.addActionListener(this);
    bold_button.addActionListener(this);
    italic_button.addActionListener(this);
    bolditalic_button.addActionListener(this);
    font_size_list.addActionListener(this);

  }

  private void addControls()
  {
    setLayout(new BorderLayout());

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		String top_string = "Font Selection\n\n"
                       +"The font, font style and minimum font size used   \n"
                       +"when creating the title labels in an image  \n"
                       +"can be changed by selecting one of the options   \n"
                       +"below.\n\n";
    text_area = new JTextArea(top_string);
    // Matching the panel background makes the text area read as a label rather than an input box.
    text_area.setBackground(getBackground());
		panel.add(text_area);
		add("North",panel);

    JPanel prefs_panel = new JPanel();
    // Three rows: font list, style buttons, size list.
    prefs_panel.setLayout(new GridLayout(3,1));
 
    String[] font_name_array;
    GraphicsEnvironment graphics_environment = GraphicsEnvironment.
                                          getLocalGraphicsEnvironment();
    font_name_array = graphics_environment.getAvailableFontFamilyNames();
    number_of_fonts = font_name_array.length;
    // Five extra slots at the front hold Java's logical font names, so installed family i lands at
    // index i+5. For example, 200 families give a 205-entry array.
    String[] all_font_names = new String[number_of_fonts+5];
    all_font_names[0] = "Serif";
    all_font_names[1] = "SansSerif";
    all_font_names[2] = "Monospaced";
    all_font_names[3] = "Dialog";
    all_font_names[4] = "DialogInput";

    for (int index = 0; index < number_of_fonts; index++)
                  all_font_names[index+5] = font_name_array[index];

    font_list = new JComboBox<>(all_font_names);
    JPanel combo_panel = new JPanel();
    combo_panel.add(font_list);
    prefs_panel.add(combo_panel); 

    plain_button = new JRadioButton("Plain");
    bold_button = new JRadioButton("Bold");
    italic_button = new JRadioButton("Italic");
    bolditalic_button = new JRadioButton("Bold Italic");
    // Neither setControls nor actionPerformed maps any style to this button.
    bolditalic_button.setEnabled(false);

    // set up button group
    ButtonGroup button_group = new ButtonGroup();
    // The group makes the buttons exclusive, so actionPerformed can test them in turn and find at
    // most one selected.
    button_group.add(plain_button);
    button_group.add(bold_button);
    button_group.add(italic_button);
    button_group.add(bolditalic_button);
    JPanel button_panel = new JPanel();
    button_panel.add(plain_button);
    button_panel.add(bold_button);
    button_panel.add(italic_button);
    button_panel.add(bolditalic_button);
    prefs_panel.add(button_panel);

    
    // Sizes 5 to 19 as text, with entry i holding size i+5. Both setControls and actionPerformed
    // rely on this offset.
    String[] font_size_array = new String[15];
    for (int index = 0; index < 15; index++)
      font_size_array[index] = "" + (index + 5);

    font_size_list = new JComboBox<>(font_size_array);
    JPanel size_panel = new JPanel();
    size_panel.add(new JLabel("Minimum Size: "));
    size_panel.add(font_size_list);
    prefs_panel.add(size_panel);
    add("Center",prefs_panel);
	}
 
  private void setControls()
  {
		String font_name = original_prefs.getFontName();
		int font_style = original_prefs.getFontStyle();
		int font_size = original_prefs.getFontSize();
		// Settings saved before the list used Java's logical font names.
		if (font_name.equals("Sans-Serif"))
			font_name = "SansSerif";
		else if (font_name.equals("Dialog Input"))
			font_name = "DialogInput";
    // setSelectedItem on a name not in the list leaves the selection unchanged.
    font_list.setSelectedItem(font_name);
    // Any other style value selects no button, and actionPerformed then reads the state as plain.
    if(font_style == Font.PLAIN)
    	plain_button.setSelected(true);
    else if(font_style == Font.BOLD)
    	bold_button.setSelected(true);
    else if(font_style == Font.ITALIC)
    	italic_button.setSelected(true);
		// The index is the size minus 5, so the saved size must lie in 5..19. For example, size 12
		// selects index 7, entry "12".
		font_size_list.setSelectedIndex(font_size - 5);
  }
 
  /**
   * Fired by any of the six controls, this rebuilds the full settings from all of them rather than
   * from the event source. The size is the index plus 5, so index 7 gives 12. The style stays
   * plain unless Bold or Italic is selected.
   */
  public void actionPerformed(ActionEvent event)
  {
		String font_name = (String) font_list.getSelectedItem();
  	int font_size = font_size_list.getSelectedIndex() + 5;
  	int font_style = Font.PLAIN;
  	if (bold_button.isSelected())
    	font_style = Font.BOLD;
  	else if (italic_button.isSelected())
    	font_style = Font.ITALIC;
  	FontPrefs new_font_prefs = new FontPrefs(font_name,font_style,font_size);
  	PreferenceDialogEvent evt 
  					= new PreferenceDialogEvent(this,new_font_prefs);
		listener.prefsChanged(evt);
  }

  /**
   * Sends the starting settings to the listener without resetting the controls, which keep showing
   * their current selections.
   */
  public void revertValues()
  {
  	PreferenceDialogEvent evt 
  					= new PreferenceDialogEvent(this,original_prefs);
		listener.prefsChanged(evt);
  }
 
}
