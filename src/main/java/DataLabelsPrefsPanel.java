/*
 * Shows three groups of radio buttons for temperature unit, pressure unit and date format, sets
 * them from a DataLabelsPrefs, and reports choices to a PreferenceDialogListener. The constructor
 * builds the controls and then selects buttons to match the stored preferences. setValues encodes
 * the current selection as integers in a new DataLabelsPrefs and sends it in a
 * PreferenceDialogEvent. revertValues sends the preferences given at construction instead.
 */
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Class DataLabelsPrefsPanel is the preferences panel for data labels preferences.
 */
public class DataLabelsPrefsPanel extends JPanel {


    private PreferenceDialogListener listener;
    /**
     * Preferences given at construction. setControls reads them, and revertValues sends them back
     * unchanged.
     */
    private DataLabelsPrefs original_prefs;
    private JPanel labels_panel;
    private JRadioButton temp_as_kelvin_button;
    private JRadioButton temp_as_celsius_button;
    private JRadioButton temp_as_fahrenheit_button;
    private ButtonGroup temperature_group;
    private JRadioButton pressure_as_mb_button;
    private JRadioButton pressure_as_hpa_button;
    private ButtonGroup pressure_group;
    /**
     * Date format buttons. A button's index is the date label option value stored in
     * DataLabelsPrefs.
     */
    private JRadioButton[] date_button;
    private ButtonGroup date_group;


    public DataLabelsPrefsPanel(PreferenceDialogListener listener, DataLabelsPrefs prefs) {

        this.listener = listener;
        this.original_prefs = prefs;
        // Etched border drawn in lighter and darker shades of the panel's own background.
        this.setBorder( BorderFactory.createEtchedBorder(this.getBackground().brighter(), this.getBackground().darker()) );
        addControls();
        // Must follow addControls, since it selects buttons that addControls creates. It also
        // overrides the first date button selected there.
        setControls();
    }


    private void addControls() {

        this.setLayout( new GridLayout(3, 1));

        JPanel temperature_panel = new JPanel();
        temperature_panel.setBorder( BorderFactory.createTitledBorder("Display Temperature As:"));
        temperature_panel.setForeground(Color.black);
        temperature_panel.setLayout( new GridLayout(3, 1));
        temp_as_kelvin_button = new JRadioButton( "Degrees Kelvin");
        temp_as_celsius_button = new JRadioButton( "Degrees Celsius");
        temp_as_fahrenheit_button = new JRadioButton( "Degrees Fahrenheit                             ");
        temperature_panel.add(temp_as_kelvin_button);
        temperature_panel.add(temp_as_celsius_button);
        temperature_panel.add(temp_as_fahrenheit_button);
        temperature_group = new ButtonGroup();
        temperature_group.add(temp_as_kelvin_button);
        temperature_group.add(temp_as_celsius_button);
        temperature_group.add(temp_as_fahrenheit_button);

        this.add(temperature_panel);

        JPanel pressure_panel = new JPanel();
        pressure_panel.setBorder( BorderFactory.createTitledBorder("Display Pressure As:"));
        pressure_panel.setForeground(Color.black);
        pressure_panel.setLayout( new GridLayout(2, 1));
        pressure_as_mb_button = new JRadioButton( "mb");
        pressure_as_hpa_button = new JRadioButton( "hpa");
        pressure_panel.add(pressure_as_mb_button);
        pressure_panel.add(pressure_as_hpa_button);
        pressure_group = new ButtonGroup();
        pressure_group.add(pressure_as_mb_button);
        pressure_group.add(pressure_as_hpa_button);

        this.add(pressure_panel);

        // Sample labels for the eight date formats. Array position is the stored option value, so
        // reordering these changes what saved options mean.
        String[] sample_date = new String[8];
        sample_date[0] = "July 1, 2015";
        sample_date[1] = "1 July 2015";
        sample_date[2] = "Jul 1, 2015";
        sample_date[3] = "1 Jul 2015";
        sample_date[4] = "7 / 1 / 2015";
        sample_date[5] = "1 / 7 / 2015";
        sample_date[6] = "7 - 1 - 2015";
        sample_date[7] = "1 - 7 - 2015";

        JPanel labels_panel = new JPanel();
        labels_panel.setBorder( BorderFactory.createTitledBorder("Display Dates As:"));
        labels_panel.setForeground(Color.black);
        labels_panel.setLayout( new GridLayout(4, 2));
        date_group = new ButtonGroup();
        date_button = new JRadioButton[8];
        for ( int i = 0; i < 8; i++ ) {
           date_button[i] = new JRadioButton(sample_date[i]);
           labels_panel.add(date_button[i]);
           date_group.add(date_button[i]);
        }
        // Default selection, which setControls replaces during construction.
        date_button[0].setSelected(true);

        this.add(labels_panel);    

    }
    


    private void setControls() {

        // Temperature codes are 0 for Kelvin and 1 for Celsius, and any other value selects
        // Fahrenheit. setValues writes 2 for Fahrenheit, so a round trip keeps the choice.
        if ( original_prefs.getTemperatureUnit() == 0 ) {
            temp_as_kelvin_button.setSelected(true);
        }
        else if ( original_prefs.getTemperatureUnit() == 1 ) {
            temp_as_celsius_button.setSelected(true);
        }
        else {   // FAHRENHEIT
            temp_as_fahrenheit_button.setSelected(true);
        }

        // Pressure code 0 is mb, and any other value selects hpa.
        if ( original_prefs.getPressureUnit() == 0 ) {
            pressure_as_mb_button.setSelected(true);
        }
        else {   // HPA
            pressure_as_hpa_button.setSelected(true);
        }

        int date_label_option = original_prefs.getDateLabelOption();
        // The option indexes date_button directly, so it must lie in 0..7, or an
        // ArrayIndexOutOfBoundsException is thrown.
        date_button[date_label_option].setSelected(true);
        
    }


    public void setValues() {

        // Kelvin (0) is the fallback when neither of the other temperature buttons is selected.
        int temperature_unit = 0;
        if ( temp_as_celsius_button.isSelected() ) {
            temperature_unit = 1;
        }
        else if ( temp_as_fahrenheit_button.isSelected() ) {
            temperature_unit = 2;
        }

        int pressure_unit = 0;
        if ( pressure_as_hpa_button.isSelected() ) {
            pressure_unit = 1;
        }

        int date_label_option = 0;
        // The group allows at most one selected button, so the loop yields that button's index, or
        // 0 if none is selected.
        for ( int i = 0; i < date_button.length; i++ ) {
            if ( date_button[i].isSelected() ) {
                 date_label_option = i;
            }
        } 


        DataLabelsPrefs prefs = new DataLabelsPrefs(temperature_unit, pressure_unit, date_label_option);
        PreferenceDialogEvent event = new PreferenceDialogEvent(this, prefs);
        // Builds a new DataLabelsPrefs on each call and leaves original_prefs as it was, so
        // revertValues can still send it.
        listener.prefsChanged(event);
    }


    public void revertValues() {

        // Reports the original preferences to the listener, while the radio buttons keep their
        // current selection.
        PreferenceDialogEvent event = new PreferenceDialogEvent(this, original_prefs);
        listener.prefsChanged(event);
    }
   
}
