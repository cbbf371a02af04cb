import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ODSGeneralPrefsPanel extends JPanel implements ActionListener
   {
   private PreferenceDialogListener listener;
   private ODSGeneralPrefs original_prefs;
   private JCheckBox show_invisible_parms_box;
   private JCheckBox show_developer_menu_box;

  /**
   * Constructs a panel that gets or sets general preferences.
   */

   public ODSGeneralPrefsPanel(PreferenceDialogListener listener, ODSGeneralPrefs original_prefs)
      {
      this.listener = listener;
      this.original_prefs = original_prefs;
      setBorder(BorderFactory.createEtchedBorder(getBackground().brighter(), 
                getBackground().darker()));
      addControls();
      setControls();
      show_invisible_parms_box.addActionListener(this);
      show_developer_menu_box.addActionListener(this);
      }

  /**
   * This adds Swing controls to the interface.
   */

   private void addControls()
      {  
      setLayout(new BorderLayout());

      JPanel p = new JPanel();
      p.setLayout(new FlowLayout(FlowLayout.LEFT));
      p.add(new JLabel("General Preferences\n\n"));
      add("North", p);

      p = new JPanel();
      p.setLayout(new StackLayout());
      show_invisible_parms_box = new JCheckBox("Show Invisible Parameters");
      p.add(show_invisible_parms_box);
      show_developer_menu_box = new JCheckBox("Show Developer Menu");
      p.add(show_developer_menu_box);
      add(p, "Center");
      }

  /**
   * Set the controls for what is known currently.
   */

   private void setControls()
      {
      boolean show_invisible_parms = original_prefs.getShowInivisibleParameters();
      show_invisible_parms_box.setSelected(show_invisible_parms);
      
      boolean show_developer_menu = original_prefs.getShowDeveloperMenu();
      show_developer_menu_box.setSelected(show_developer_menu);
      }

  /**
   * Notifies the listener whenever a change has been made to the
   * general preferences.
   */

   public void actionPerformed(ActionEvent e)
      {
      boolean invisible_selected = show_invisible_parms_box.isSelected();
      boolean developer_menu_selected = show_developer_menu_box.isSelected();
      ODSGeneralPrefs new_prefs = new ODSGeneralPrefs(invisible_selected, developer_menu_selected);

         // Notify anyone interested in the change
      PreferenceDialogEvent prefs_event = new PreferenceDialogEvent(this, new_prefs);
      listener.prefsChanged(prefs_event);
      }

  /**
   * Reverts to the original preferences by notifying the listener of them.
   */

   public void revertValues()
      {
      PreferenceDialogEvent prefs_event = new PreferenceDialogEvent(this, original_prefs);
      listener.prefsChanged(prefs_event);
      }
   }
