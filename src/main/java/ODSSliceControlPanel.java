/*
 * Keeps per-slice display settings and hands the selected slice's settings to the parent
 * SlicePanel. addSliceData flattens every source's slices into one list and sizes a set of
 * parallel arrays, indexed by position in the profile combo box. updateControls copies the
 * selected slice's stored settings into the widgets. Every user change goes through
 * actionPerformed or stateChanged to newSelectionMade. That method validates the fields, writes
 * the values back into the arrays, and calls the parent only when all of them are valid. The
 * ignore_events flag stops the panel's own widget updates from re-entering that path. The arrays
 * are created in addSliceData, so it must run before the user interacts.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ODSSliceControlPanel is a control panel for a SlicePanel. It allows the user
 * to set various visual and interpolation parameters that are specific to one
 * slice profile.
 * 
 */

public class ODSSliceControlPanel extends ScrollingPanel implements
        ActionListener, ChangeListener
{

    /**
     * Receives validated settings from newSelectionMade.
     */
    private SlicePanel         parent;
    private JComboBox          profile_list;
    private JComboBox          display_option_list;
    private JSlider            smoothing_slider;
    private JLabel             smoothing_label;
    private JTextField         contour_field;
    private JComboBox          color_scale_box;
    private JRadioButton       data_range_auto_button, data_range_manual_button;
    private JLabel             minmax_label;
    private JTextField         min_value_field, max_value_field;
    private JComboBox<String>  min_pressure_box,max_pressure_box;
    private JCheckBox          show_ctp_box;

    /**
     * Set true while the code itself changes widget values, so the resulting events do not trigger
     * newSelectionMade.
     */
    private boolean            ignore_events;
    /**
     * Each per-slice array holds one entry per slice, at the slice's index in profile_list.
     */
    private int[]              smoothing;
    private int[]              contour;
    private int[]              color_scale;
    /**
     * Ranges for the "Data Values" option; the auto_ copies hold the SliceData range, which is
     * sent when Automatic is selected.
     */
    private float[]            min_value, max_value, auto_min_value,
            auto_max_value;
    /**
     * The same ranges for the departure option, which is display index 1.
     */
    private float[]            min_departure_value, max_departure_value,
            auto_min_departure_value, auto_max_departure_value;
    /**
     * These hold indices into the slice's pressure array, not pressures. newSelectionMade keeps
     * min at or below max.
     */
    private int[]              min_pressure, max_pressure;
    /**
     * has_ctp records whether the slice has any cloud top pressures and decides whether the check
     * box is enabled.
     */
    private boolean[]          show_ctp, has_ctp;

    /**
     * The field's normal background, restored when a field that was shown in red becomes valid
     * again.
     */
    private Color              field_color;
    /**
     * Each slice's pressure array, in the same order as the other per-slice arrays.
     */
    private Vector<float[]>     pressures_vector;

    /**
     * Constructor for the ODSSliceControlPanel.
     * 
     * @param parent
     *            The SlicePanel that is the parent of the control panel.
     */

    public ODSSliceControlPanel(SlicePanel parent)
    {
        this.parent = parent;
        addControls();
        ignore_events = false;
    }

    /**
     * Adds the Swing components to the layout.
     */

    private void addControls()
    {
        setLayout(new ParagraphLayout());
        setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEtchedBorder(this.getBackground().darker(),
                        this.getBackground().brighter()), BorderFactory
                .createEmptyBorder(5, 5, 5, 5)));

        // create the profile selection combo box
        profile_list = new JComboBox();
        add(new JLabel("Profile:"), ParagraphLayout.NEW_PARAGRAPH);
        add(profile_list);
        profile_list.addActionListener(this);

        // create the option box
        String[] options = new String[] { "Data Values",
                "Departure From Level Mean" };
        display_option_list = new JComboBox(options);
        add(new JLabel("Display:"), ParagraphLayout.NEW_PARAGRAPH);
        add(display_option_list);
        display_option_list.addActionListener(this);

        // create the smoothing slider
        smoothing_slider = new JSlider(JSlider.HORIZONTAL, 0, 25, 0);
        smoothing_slider.setMajorTickSpacing(5);
        smoothing_slider.setMinorTickSpacing(1);
        smoothing_slider.setPaintTicks(true);
        smoothing_slider.setPaintLabels(true);
        smoothing_slider.setSnapToTicks(true);
        smoothing_label = new JLabel("  0");
        add(new JLabel("Smoothing:"), ParagraphLayout.NEW_PARAGRAPH);
        add(smoothing_slider);
        add(smoothing_label);
        smoothing_slider.addChangeListener(this);

        // create the contour value field
        contour_field = new JTextField("    ", 4);
        add(new JLabel("Contour:"), ParagraphLayout.NEW_PARAGRAPH);
        add(contour_field);
        add(new JLabel(" (2-240):"));
        contour_field.addActionListener(this);

        // save the contour field color
        field_color = contour_field.getBackground();

        // create the color scale combo box
        String[] color_scales = new String[] { "Rainbow", "Precipitation",
                "Red-White-Blue", "Grayscale (white to black)",
                "Grayscale (black to white)" };
        color_scale_box = new JComboBox(color_scales);
        add(new JLabel("Color Scale:"), ParagraphLayout.NEW_PARAGRAPH);
        add(color_scale_box);
        color_scale_box.addActionListener(this);

        // create the data range radio buttons
        data_range_auto_button = new JRadioButton("Automatic");
        data_range_manual_button = new JRadioButton("Manual");
        ButtonGroup group = new ButtonGroup();
        group.add(data_range_auto_button);
        group.add(data_range_manual_button);
        add(new JLabel("Data Range:"), ParagraphLayout.NEW_PARAGRAPH);
        add(data_range_auto_button);
        add(data_range_manual_button);
        // This is selected before the listeners are attached, so no event fires. The min/max
        // fields start disabled to match Automatic.
        data_range_auto_button.setSelected(true);
        data_range_auto_button.addActionListener(this);
        data_range_manual_button.addActionListener(this);

        // create the min and max data range text fields
        minmax_label = new JLabel("Min/Max:");
        min_value_field = new JTextField("      ", 6);
        max_value_field = new JTextField("      ", 6);
        add(minmax_label, ParagraphLayout.NEW_LINE);
        add(min_value_field);
        add(max_value_field);
        min_value_field.addActionListener(this);
        max_value_field.addActionListener(this);
        minmax_label.setEnabled(false);
        min_value_field.setEnabled(false);
        max_value_field.setEnabled(false);

        // create the min and max pressure combo boxes
        String[] pressure_values = new String[42];
        for (int i = 0; i < pressure_values.length; i++)
            pressure_values[i] = "" + PressureLevels.getPressure(i + 1);
        min_pressure_box = new JComboBox<>(pressure_values);
        max_pressure_box = new JComboBox<>(pressure_values);
        add(new JLabel("Min Pressure:"), ParagraphLayout.NEW_PARAGRAPH);
        add(min_pressure_box);
        add(new JLabel("  "));
        add(new JLabel("Max Pressure"));
        add(max_pressure_box);
        min_pressure_box.addActionListener(this);
        max_pressure_box.addActionListener(this);

        // create the show cloud top pressure check box
        show_ctp_box = new JCheckBox("Show Cloud Top Pressures");
        add(new JLabel(""), ParagraphLayout.NEW_PARAGRAPH);
        add(show_ctp_box);
        show_ctp_box.addActionListener(this);
    }

    /**
     * Handle user interaction.
     */

    public void actionPerformed(ActionEvent e)
    {
        if (!ignore_events)
        {
            // handle profile selection combo box
            if (e.getSource() instanceof JComboBox)
            {
                // A change of profile or display option first reloads the widgets from the arrays.
                // That way newSelectionMade forwards the newly selected slice's stored settings,
                // not the previous widget contents.
                JComboBox temp_box = (JComboBox)e.getSource();
                if (temp_box == profile_list
                        || temp_box == display_option_list) updateControls();
            }
            // handle data range radio buttons
            else if (e.getSource() instanceof JRadioButton)
            {
                // The min/max fields are editable only in Manual mode.
                minmax_label.setEnabled(data_range_manual_button.isSelected());
                min_value_field
                        .setEnabled(data_range_manual_button.isSelected());
                max_value_field
                        .setEnabled(data_range_manual_button.isSelected());
            }
            // Every handled action reaches this call, including the check box, the text fields'
            // Enter key and the colour and pressure boxes.
            newSelectionMade();
        }
    }

    /**
     * Handle smoothing value slider.
     */

    public void stateChanged(ChangeEvent e)
    {
        if (!ignore_events)
        {
            smoothing_label.setText("" + smoothing_slider.getValue());
            newSelectionMade();
        }
    }

    /**
     * Add data to the panel.
     */

    public void addSliceData(Vector slice_data)
    {
        // get size of slice_data vector
        int total_size = 0;
        // Each element of slice_data is a Vector holding a source name (String) at index 0, slice
        // names (String[]) at 1 and a parallel SliceData[] at 2. For example, sources with 3 and 2
        // slices give total_size 5.
        for (int s = 0; s < slice_data.size(); s++)
        {
            Vector slice_info = (Vector)slice_data.elementAt(s);
            String[] slice_names = (String[])slice_info.elementAt(1);
            total_size = total_size + slice_names.length;
        }

        // set size of arrays
        smoothing = new int[total_size];
        contour = new int[total_size];
        color_scale = new int[total_size];
        min_value = new float[total_size];
        max_value = new float[total_size];
        auto_min_value = new float[total_size];
        auto_max_value = new float[total_size];
        min_departure_value = new float[total_size];
        max_departure_value = new float[total_size];
        auto_min_departure_value = new float[total_size];
        auto_max_departure_value = new float[total_size];
        min_pressure = new int[total_size];
        max_pressure = new int[total_size];
        show_ctp = new boolean[total_size];
        has_ctp = new boolean[total_size];
        pressures_vector = new Vector<float[]>(total_size);

        // figure out how many source object groups we've got
        String[] names = new String[total_size];
        // With more than one distinct source, names are prefixed with the source name so that
        // slices of the same name can be told apart.
        Vector all_source_names = new Vector();
        for (int s = 0; s < slice_data.size(); s++)
        {
            Vector slice_info = (Vector)slice_data.elementAt(s);
            String source_name = (String)slice_info.elementAt(0);
            if (!all_source_names.contains(source_name))
                all_source_names.add(source_name);
        }
        int num_sources = all_source_names.size();

        // fill in default values
        int total = -1;
        // total starts at -1 and is incremented before use. Slices are numbered from 0, source by
        // source, in vector order.
        for (int s = 0; s < slice_data.size(); s++)
        {
            // get data
            Vector slice_info = (Vector)slice_data.elementAt(s);
            String source_name = (String)slice_info.elementAt(0);
            String[] slice_names = (String[])slice_info.elementAt(1);
            SliceData[] slice_data_vector = (SliceData[])slice_info
                    .elementAt(2);

            // initialize values
            for (int i = 0; i < slice_names.length; i++)
            {
                total++;
                if (num_sources > 1) names[total] = source_name + " "
                        + slice_names[i];
                else names[total] = slice_names[i];
                smoothing[total] = 0;
                // Defaults are no smoothing, contour 240 (the top of the allowed 2-240 range) and
                // the first colour scale. The manual ranges start equal to the automatic ones.
                contour[total] = 240;
                color_scale[total] = 0;
                auto_min_value[total] = slice_data_vector[i].getMinimumValue();
                auto_max_value[total] = slice_data_vector[i].getMaximumValue();
                min_value[total] = slice_data_vector[i].getMinimumValue();
                max_value[total] = slice_data_vector[i].getMaximumValue();
                min_departure_value[total] = slice_data_vector[i]
                        .getMinimumDepartureValue();
                max_departure_value[total] = slice_data_vector[i]
                        .getMaximumDepartureValue();
                auto_min_departure_value[total] = slice_data_vector[i]
                        .getMinimumDepartureValue();
                auto_max_departure_value[total] = slice_data_vector[i]
                        .getMaximumDepartureValue();
                float[] pressures = slice_data_vector[i].getPressures();
                pressures_vector.add(pressures);
                // The default pressure range spans the whole of the slice's pressure array.
                min_pressure[total] = 0;
                max_pressure[total] = pressures.length - 1;
                // The check box starts ticked whenever the slice has cloud top pressures.
                if (slice_data_vector[i].getCloudTopPressures().size() == 0)
                {
                    show_ctp[total] = false;
                    has_ctp[total] = false;
                }
                else
                {
                    show_ctp[total] = true;
                    has_ctp[total] = true;
                }
            }
        }

        // set profile_list
        ignore_events = true;
        profile_list.removeAllItems();
        for (int i = 0; i < names.length; i++)
            profile_list.addItem(names[i]);
        profile_list.setSelectedIndex(0);
        ignore_events = false;
        updateControls();
    }

    /**
     * Update the control panel with the correct information for a certain
     * profile.
     */

    private void updateControls()
    {
        // Setting the slider, text and combo boxes fires listeners, which are suppressed until the
        // end of the method.
        ignore_events = true;
        int num = profile_list.getSelectedIndex();
        smoothing_slider.setValue(smoothing[num]);
        contour_field.setText("" + contour[num]);
        color_scale_box.setSelectedIndex(color_scale[num]);

        float min_temp = min_value[num];
        float max_temp = max_value[num];
        if (display_option_list.getSelectedIndex() == 1)
        {
            min_temp = min_departure_value[num];
            max_temp = max_departure_value[num];
        }
        // Magnitudes below 1 are formatted with the four-digit helpers and others with the
        // two-digit ones. The minimum uses the Floor variants and the maximum the Ceiling
        // variants.
        if (Math.abs(min_temp) < 1)
            min_value_field.setText(EdgeUtils.fourDigitsFloor(min_temp));
        else min_value_field.setText(EdgeUtils.twoDigitsFloor(min_temp));
        if (Math.abs(max_temp) < 1)
            max_value_field.setText(EdgeUtils.fourDigitsCeiling(max_temp));
        else max_value_field.setText(EdgeUtils.twoDigitsCeiling(max_temp));

        // The pressure boxes are rebuilt from the selected slice's pressures, so stored indices
        // line up with that array. Pressures below 1 get the four-digit format.
        min_pressure_box.removeAllItems();
        max_pressure_box.removeAllItems();
        float[] pressures = pressures_vector.elementAt(num);
        for (int i = 0; i < pressures.length; i++)
        {
            if (pressures[i] < 1)
            {
                min_pressure_box.addItem(EdgeUtils.fourDigits(pressures[i]));
                max_pressure_box.addItem(EdgeUtils.fourDigits(pressures[i]));
            }
            else
            {
                min_pressure_box.addItem(EdgeUtils.oneDigit(pressures[i]));
                max_pressure_box.addItem(EdgeUtils.oneDigit(pressures[i]));
            }
        }
        min_pressure_box.setSelectedIndex(min_pressure[num]);
        max_pressure_box.setSelectedIndex(max_pressure[num]);
        show_ctp_box.setSelected(show_ctp[num]);
        // For slices without cloud top pressures the box is disabled, and it stays unticked
        // because show_ctp is false for them.
        show_ctp_box.setEnabled(has_ctp[num]);

        ignore_events = false;
    }

    /**
     * This method is called when any value is changed. It passes the current
     * settings of the selected profile to the parent SlicePanel.
     */

    private void newSelectionMade()
    {
        // A bad field turns red and blocks the call to the parent. Values that did parse are still
        // stored.
        boolean valid = true;

        int num = profile_list.getSelectedIndex();
        int option = display_option_list.getSelectedIndex();
        int smooth = smoothing_slider.getValue();
        smoothing[num] = smooth;
        // The 240 default is only left in place when parsing fails, and in that case nothing is
        // forwarded.
        int cont = 240;
        try
        {
            // The parsed value is stored before the range check. For example, "300" is saved but
            // turns the field red, while "abc" throws and leaves contour[num] unchanged.
            cont = Integer.parseInt(contour_field.getText());
            contour[num] = cont;
            if (contour[num] >= 2 && contour[num] <= 240)
                contour_field.setBackground(field_color);
            else
            {
                contour_field.setBackground(Color.red);
                valid = false;
            }
        }
        catch (NumberFormatException e)
        {
            contour_field.setBackground(Color.red);
            valid = false;
        }
        int cscale = color_scale_box.getSelectedIndex();
        color_scale[num] = cscale;
        // The disabled fields are still parsed in Automatic mode. They hold the stored range
        // formatted by updateControls, so parsing normally succeeds.
        float min_data = 0;
        try
        {
            min_data = Float.parseFloat(min_value_field.getText());
            if (option == 0) min_value[num] = min_data;
            else min_departure_value[num] = min_data;
            min_value_field.setBackground(field_color);
        }
        catch (NumberFormatException e)
        {
            min_value_field.setBackground(Color.red);
            valid = false;
        }
        // In Automatic mode the forwarded minimum comes from the SliceData range, not from the
        // text field.
        if (data_range_auto_button.isSelected())
        {
            if (option == 0) min_data = auto_min_value[num];
            else min_data = auto_min_departure_value[num];
        }
        float max_data = 0;
        try
        {
            max_data = Float.parseFloat(max_value_field.getText());
            if (option == 0) max_value[num] = max_data;
            else max_departure_value[num] = max_data;
            max_value_field.setBackground(field_color);
        }
        catch (NumberFormatException e)
        {
            max_value_field.setBackground(Color.red);
            valid = false;
        }
        if (data_range_auto_button.isSelected())
        {
            if (option == 0) max_data = auto_max_value[num];
            else max_data = auto_max_departure_value[num];
        }
        min_pressure[num] = min_pressure_box.getSelectedIndex();
        max_pressure[num] = max_pressure_box.getSelectedIndex();
        // Reversed choices are swapped. For example, min index 30 and max index 10 become 10 and
        // 30. The boxes are then updated with events ignored, so this method is not re-entered.
        if (min_pressure[num] > max_pressure[num])
        {
            int temp = min_pressure[num];
            min_pressure[num] = max_pressure[num];
            max_pressure[num] = temp;
            ignore_events = true;
            min_pressure_box.setSelectedIndex(min_pressure[num]);
            max_pressure_box.setSelectedIndex(max_pressure[num]);
            ignore_events = false;
        }
        // The selected indices are turned into actual pressures. Reading the boxes after any swap
        // gives the corrected order.
        float[] pressures = pressures_vector.elementAt(num);
        float min_pres = pressures[min_pressure_box.getSelectedIndex()];
        float max_pres = pressures[max_pressure_box.getSelectedIndex()];
        boolean showctps = show_ctp_box.isSelected();
        show_ctp[num] = showctps;
        // Sends the slice index, the display option (0 for values, 1 for departures) and the
        // resolved settings.
        if (valid) parent.newSelectionMade(num, option, smooth, cont, cscale,
                min_data, max_data, min_pres, max_pres, showctps);
    }
}
