import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A subpanel for the PreferenceDialog class. Allows the user to select
 * various appearance preferences including Look and Feel.
 */
public class AppearancePrefsPanel extends JPanel implements ActionListener {

   /**
    * Preference dialog that holds this subpanel.
    */
   private PreferenceDialogListener listener;
   
   /**
    * The original preferences before the Dialog box was displayed.
    */
   private AppearancePrefs original_prefs;
   
   /**
    * Text area that display decorative information on the panel.
    */
   private JTextArea text_area;
   
   /**
    * Number of installed look and feel.
    */
   private int  look_and_feel_count;
   
   /**
    * Radio button to select the look and feel to use.
    */
   private JRadioButton[] look_and_feel_button;
   
   /**
    * Full class name for each available look-n-feel.
    */
   private String[] look_and_feel_class_name;
            
   /**
    * Constructs the appearance preferences a single subpanel of the dialog.
    * @param listener Preference dialog that holds this subpanel.
    * @param original_prefs The original preferences before the Dialog box 
    *                       was given to the user for modification.
    */
   public AppearancePrefsPanel(PreferenceDialogListener listener,       
                          AppearancePrefs original_prefs) {
      this.listener = listener;
      this.original_prefs = original_prefs;
      setBorder(BorderFactory.createEtchedBorder(
                                            getBackground().brighter(),
                                            getBackground().darker() ));
      addControls();
      // Must run after addControls, because it reads the button and class-name arrays built there.
      setControls();
   }
   
   /**
    * Creates the controls on the panel. 
    */
   private void addControls() {
   
      setLayout(new BorderLayout());
       
      JPanel sub_panel = new JPanel();
      sub_panel.setLayout(new FlowLayout(FlowLayout.LEFT) );
      
      text_area = new JTextArea(
      "Window Look And Feel\n\n"                                      +
      "The overall appearance of windows and widgets   \n"            +
      "can be changed by selecting one of the options   \n"           +
      "below.\n\n");
      text_area.setBackground(getBackground());
      sub_panel.add(text_area);
      // "North" is the same constraint string as BorderLayout.NORTH.
      this.add("North", sub_panel);
      
      sub_panel = new JPanel();
      sub_panel.setLayout(new FlowLayout(FlowLayout.LEFT) );
      
      // get the installed look and feels
      UIManager.LookAndFeelInfo look_and_feel[] = 
                                  UIManager.getInstalledLookAndFeels();
       
      look_and_feel_count  = look_and_feel.length;
      look_and_feel_button = new JRadioButton[look_and_feel_count];
      look_and_feel_class_name = new String[look_and_feel_count];
      
      // use a grid just to make spacing everything out
      JPanel button_panel = new JPanel();
      // The grid has two more rows than there are buttons. This leaves empty cells below the last
      // button, with 25-pixel vertical gaps between rows.
      button_panel.setLayout( new GridLayout(look_and_feel_count + 2, 
                                             1, 10, 25));
      
      // build a button group for the N look and feels
      ButtonGroup button_group = new ButtonGroup();
      
      // Index i links the two parallel arrays: button i selects class name i.
      for ( int i=0; i<look_and_feel_count; i++) {
      
         // store the classname of this look and feel
         look_and_feel_class_name[i] = look_and_feel[i].getClassName();
         
         // store this as the button label
         String look_and_feel_name = look_and_feel[i].getName();
         look_and_feel_button[i] = new JRadioButton(look_and_feel_name);
         
         // add the button to the panel and listen for button pressed
         button_panel.add(look_and_feel_button[i]);
         look_and_feel_button[i].addActionListener(this);
         
         // put all buttons in one group
         button_group.add(look_and_feel_button[i]);
      }
      
      sub_panel.add(button_panel);
      this.add("Center", sub_panel);
   }
   
   /**
    * Select the button matching the original look and feel.
    */
   private void setControls() {
      
      // If no installed look and feel matches the stored class name, no button is selected.
      String look_and_feel = original_prefs.getLookAndFeel();
      for ( int i=0; i<look_and_feel_count; i++)
         if(look_and_feel.equals(look_and_feel_class_name[i]))
            look_and_feel_button[i].setSelected(true);   
   }

   /**
    * A look and feel button was pressed. Send the matching look and feel
    * to the listener.
    * @param e The parent ActionEvent.
    */
   public void actionPerformed(ActionEvent e) {
 
      // Only the radio buttons built in addControls register this listener, so the source is
      // always one of them.
      JRadioButton button = (JRadioButton) e.getSource();
      
      // default to the system look and feel if no button matches
      String class_name = UIManager.getSystemLookAndFeelClassName();
      for ( int i=0; i<look_and_feel_count; i++)
         if( button == look_and_feel_button[i])
            class_name = look_and_feel_class_name[i];
      
      // send the new preferences back to the listener to
      // update the look and feel.
      AppearancePrefs  prefs = 
                                new AppearancePrefs(class_name);
      // A new prefs object is sent on each press. original_prefs is never changed, so revertValues
      // can restore it later.
      PreferenceDialogEvent event = new PreferenceDialogEvent(this, prefs);
      listener.prefsChanged(event);
      
      // may change the look of the panel so get our background 
      // color again since we are going to use it.
      text_area.setBackground( getBackground());
   }
   
   /*
    * Reverts to the original look and feel by sending the original
    * preferences to the listener.
    */
   public void revertValues() {

      // send the initial preference object back to calling class. 
      PreferenceDialogEvent event = new PreferenceDialogEvent(this, 
                                                       original_prefs);
      // Sends the very object received at construction, not a copy.
      listener.prefsChanged(event);
   }
}
