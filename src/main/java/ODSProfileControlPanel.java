/*
 * Builds the legend and controls for the profile graph, with one row per profile. Each row has a
 * temperature checkbox (column 0), a dewpoint checkbox (column 1), a name label in the line's
 * color and a value label. Checkbox toggles are sent to the parent panel as a packed integer code.
 * Pressure-level events from the graph fill the value labels, and makeImage renders a static
 * legend for export. Every method flattens rows in the same order, system by system and then
 * profile by profile, so a shared running index lines up the checkboxes with the profiles. addData
 * must run before updateColors or makeImage.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ODSProfileControlPanel extends ScrollingPanel implements ActionListener,
    ProfileGraphPanelListener {

    private ODSProfilePanel parent;

    /**
     * Number of profiles in each system, indexed like profile_vector.
     */
    private int num_profiles[];
    /**
     * Each element is a Profile[][] for one system, indexed [profile][0 for temperature, 1 for
     * dewpoint]; either entry may be null.
     */
    private Vector profile_vector;
    private Vector system_description_vector;

    /**
     * Stays false until addData, so pressure events arriving earlier are ignored.
     */
    private boolean data_available;

    private int total_profiles;

    /**
     * Indexed [flattened row][column], with the same column meaning as the profile arrays.
     */
    private JCheckBox checkboxes[][];
    private JLabel profile_labels[];
    private JLabel profile_value_labels[];
    private JLabel pressure_label;

    /**
     * Holds the code sent to the parent for each checkbox, encoded as system*1000 + profile*10 +
     * column.
     */
    private int checkbox_profile_match[][];

    // ********************  Constructors  ********************************

    public ODSProfileControlPanel(ODSProfilePanel every_parent) {
        parent = every_parent;

        // Set background to white
        setBackground(Color.white);

        data_available = false;
    }

    // ********************  ActionListener methods  ********************************

    public void actionPerformed(ActionEvent event) {
        // Finds the source checkbox by identity, scanning every row and both columns.
        for(int i = 0; i < total_profiles; i++) {
            for(int j = 0; j < 2; j++) {
                if(event.getSource() == checkboxes[i][j]) {
                    parent.updateProfileVisibility(checkbox_profile_match[i][j],
                        checkboxes[i][j].isSelected());
                }
            }
        }
    }

    // ********************  ProfileGraphPanelListener methods ********************************

    public void newPressureLevel(ProfileGraphPanelEvent event) {
        if(data_available) updateLevelValues(event.getPressure());
    }

    // ********************  Public methods  ********************************

    public void addData(int temp_num_profiles[], Vector temp_profile_vector,
        Vector temp_system_description_vector) {

        // These are stored as references, so changes the caller later makes to the arrays and
        // vectors show up here.
        num_profiles = temp_num_profiles;
        profile_vector = temp_profile_vector;
        system_description_vector = temp_system_description_vector;

        data_available = true;

        // get total number of profiles
        total_profiles = 0;
        // The total sizes every per-row array built below.
        for(int i = 0; i < temp_num_profiles.length; i++) total_profiles += temp_num_profiles[i];

        setLayout(new StackLayout());

        JPanel panel = new JPanel();
        panel.setBackground(Color.white);
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JLabel("Temp/DewT"));
        // Starts empty; updateLevelValues fills it with the current pressure.
        pressure_label = new JLabel("");
        panel.add(pressure_label);

        add(panel);

        checkboxes = new JCheckBox[total_profiles][2];
        checkbox_profile_match = new int[total_profiles][2];

        profile_labels = new JLabel[total_profiles];
        profile_value_labels = new JLabel[total_profiles];

        // Starts at -1 and is incremented before use, so the first row is 0. updateColors,
        // makeImage and updateLevelValues use the same scheme so that their rows match.
        int count = -1;

        for(int i = 0; i < temp_profile_vector.size(); i++) {
            String temp_system_description = (String)
                temp_system_description_vector.elementAt(i);
            add(new JLabel(temp_system_description));

            Profile[][] temp_profile_array = (Profile[][]) temp_profile_vector.elementAt(i);

            for(int j = 0; j < temp_num_profiles[i]; j++) {
                count++;
                checkboxes[count][0] = new JCheckBox();
                checkboxes[count][1] = new JCheckBox();
                // Both boxes start disabled and unselected; a box is enabled and selected only
                // when its series exists. A missing series therefore counts as hidden in makeImage
                // and updateLevelValues.
                checkboxes[count][0].setEnabled(false);
                checkboxes[count][1].setEnabled(false);

                String temp_label = "";
                Color temp_color = Color.black;

                if(temp_profile_array[j][0] != null) {
                    temp_label = temp_profile_array[j][0].getLabel();
                    temp_color = temp_profile_array[j][0].getLineColor();
                    checkboxes[count][0].setEnabled(true);
                    checkboxes[count][0].setSelected(true);
                }
                // When both series exist, the dewpoint label and color overwrite the temperature
                // ones.
                if(temp_profile_array[j][1] != null) {
                    temp_label = temp_profile_array[j][1].getLabel();
                    temp_color = temp_profile_array[j][1].getLineColor();
                    checkboxes[count][1].setEnabled(true);
                    checkboxes[count][1].setSelected(true);
                }

                checkboxes[count][0].addActionListener(this);
                checkboxes[count][1].addActionListener(this);
                profile_labels[count] = new JLabel(temp_label);
                profile_labels[count].setForeground(temp_color);
                // Shows the profile name until the first pressure event replaces it with values.
                profile_value_labels[count] = new JLabel(temp_label);

                JPanel temp_panel = new JPanel();
                temp_panel.setBackground(Color.white);
                temp_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
                temp_panel.add(checkboxes[count][0]);
                temp_panel.add(checkboxes[count][1]);
                temp_panel.add(profile_labels[count]);
                temp_panel.add(profile_value_labels[count]);
                add(temp_panel);

                // Example: system 2, profile 3, dewpoint column gives 2*1000 + 3*10 + 1 = 2031.
                // The code is unambiguous only while a system has fewer than 100 profiles.
                checkbox_profile_match[count][0] = i * 1000 + j * 10 + 0;
                checkbox_profile_match[count][1] = i * 1000 + j * 10 + 1;
            }
        }
    }

    /**
     * Gives each profile label its line's color again, as addData chose it.
     */
    public void updateColors() {
        int count = -1;

        for(int i = 0; i < profile_vector.size(); i++) {
            Profile[][] profile_array = (Profile[][]) profile_vector.elementAt(i);

            for(int j = 0; j < num_profiles[i]; j++) {
                count++;
                // As in addData, the dewpoint colour wins when both series exist.
                Profile shown = profile_array[j][1] != null ? profile_array[j][1] : profile_array[j][0];
                // Rows with neither series keep their current color.
                if(shown != null) profile_labels[count].setForeground(shown.getLineColor());
            }
        }
    }

    /**
     * Lists each system description in black, then one line for each profile that has a selected
     * checkbox, then a blank separator line. Under these come key rows for Temperature and
     * Dewpoint, each followed by a sample line.
     */
    public void makeImage(Graphics2D g, int x, int y, int width, int height) {
        g.setColor(Color.white);
        g.fillRect(x, y, width, height);

        Vector temp_vector = new Vector();
        Vector temp_color_vector = new Vector();

        boolean has_temp = false;
        boolean has_dewtemp = false;

        int count = -1;

        for(int i = 0; i < profile_vector.size(); i++) {
            temp_vector.add((String) system_description_vector.elementAt(i));
            temp_color_vector.add(Color.black);

            Profile[][] profile_array = (Profile[][]) profile_vector.elementAt(i);

            for(int j = 0; j < num_profiles[i]; j++) {
                count++;
                boolean add_this = false;
                String temp_label = "";
                Color temp_color = Color.black;

                if(profile_array[j][0] != null) {
                    has_temp = true;
                    temp_label = profile_array[j][0].getLabel();
                    temp_color = profile_array[j][0].getLineColor();
                    if(checkboxes[count][0].isSelected()) add_this = true;
                }
                if(profile_array[j][1] != null) {
                    has_dewtemp = true;
                    temp_label = profile_array[j][1].getLabel();
                    temp_color = profile_array[j][1].getLineColor();
                    if(checkboxes[count][1].isSelected()) add_this = true;
                }

                if(add_this) {
                    temp_vector.add(temp_label);
                    temp_color_vector.add(temp_color);
                }
            }
            temp_vector.add("");
            temp_color_vector.add(Color.black);
        }

        // Key rows are counted too. Example: one system with two shown profiles gives 1+2+1 = 4
        // text lines plus 2 key rows, 6 in all; with height 304, each row gets (304-4)/6 = 50
        // pixels.
        int number_lines = temp_vector.size();

        if(has_temp) number_lines++;
        if(has_dewtemp) number_lines++;

        int grid_height = (height - 4) / number_lines;
        int label_width = width - 4;

        // Initially set the font to some big size
        FontMetrics temp_metrics = g.getFontMetrics();
        // Tries sizes 72 down to 5 and takes the first whose line height is below the row height
        // and at which every listed string is narrower than width-4; the key captions are not
        // measured. If nothing fits, size 5 is used.
        int font_size = 73;
        boolean found = false;

        while(!found && font_size > 5) {
            font_size--;
            g.setFont(new Font("SansSerif", Font.PLAIN, font_size));
            temp_metrics = g.getFontMetrics();

            // Make sure font is small enough to work
            if(temp_metrics.getHeight() < grid_height) {

                boolean so_far_so_good = true;

                for(int i = 0; i < temp_vector.size(); i++) {
                    if(temp_metrics.stringWidth((String)temp_vector.elementAt(i))
                        >= label_width) so_far_so_good = false;
                }

                if(so_far_so_good) found = true;
            }
        }

        int temp_x = x + 2;
        int temp_y = y + 2;

        for(int i = 0; i < temp_vector.size(); i++) {
            String temp_string = (String) temp_vector.elementAt(i);
            Color temp_color = (Color) temp_color_vector.elementAt(i);

            // The baseline moves down a full line before each draw, so the first baseline sits at
            // y+2 plus one line height.
            temp_y += temp_metrics.getHeight();

            g.setColor(temp_color);
            g.drawString(temp_string, temp_x, temp_y);
        }

        // Make big lines used for temperature "labels"
        int line_x_start, line_x_end, line_y;

        Stroke old_stroke = g.getStroke();
        g.setColor(Color.black);

        if(has_temp) {
            temp_y += temp_metrics.getHeight();
            g.drawString("Temperature", temp_x, temp_y);

            // Both key rows measure "Dewpoint Temp", so the two sample lines start at the same x.
            line_x_start = temp_x + temp_metrics.stringWidth("Dewpoint Temp") + 5;
            line_x_end = x + width - 5;
            // The 5-pixel stroke is centred 5 pixels above the baseline, roughly level with the
            // text.
            line_y = temp_y - 5;

            g.setStroke(new BasicStroke(5.0f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_ROUND) );

            g.drawLine(line_x_start, line_y, line_x_end, line_y);
        }

        if(has_dewtemp) {
            temp_y += temp_metrics.getHeight();
            g.drawString("Dewpoint Temp", temp_x, temp_y);

            line_x_start = temp_x + temp_metrics.stringWidth("Dewpoint Temp") + 5;
            line_x_end = x + width - 5;
            line_y = temp_y - 5;

            float dash[] = { 5.0f };
            // Dashes of 5 pixels on and 5 pixels off set the dewpoint sample apart from the solid
            // temperature one.
            g.setStroke(new BasicStroke(5.0f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_ROUND, 5.0f, dash, 0.0f) );

            g.drawLine(line_x_start, line_y, line_x_end, line_y);
        }

        // Only the stroke is restored; the color and font stay as set here.
        g.setStroke(old_stroke);
    }

    //
    // ********************  Private methods ********************************
    //

    private void updateLevelValues(float pressure) {
        // Does nothing before addData has supplied profiles.
        if(data_available) {
            // A pressure of -32768 clears the pressure readout, while the rows below are still
            // recomputed.
            if(pressure != -32768.0f) {
                String temp_label = "  ( " + EdgeUtils.twoDigits(pressure)
                    + " mb )";
                pressure_label.setText(temp_label);
            } else {
                pressure_label.setText("");
            }

            int count = -1;

            for(int i = 0; i < profile_vector.size(); i++) {
                Profile[][] temp_profile_array = (Profile[][]) profile_vector.elementAt(i);

                for(int j = 0; j < num_profiles[i]; j++) {
                    count++;

                    // -32768 marks a missing value
                    float temp_temp_val = -32768.0f;
                    float temp_dewtemp_val = -32768.0f;

                    // An unchecked or absent series is treated as missing, and so is a getVal
                    // result equal to -32768.
                    if(temp_profile_array[j][0] != null && checkboxes[count][0].isSelected()) {
                        temp_temp_val = temp_profile_array[j][0].getVal(pressure);
                    }
                    if(temp_profile_array[j][1] != null && checkboxes[count][1].isSelected()) {
                        temp_dewtemp_val = temp_profile_array[j][1].getVal(pressure);
                    }

                    String temp_label = "";

                    // Four cases: both values give "T / D", only temperature gives "T / NA", only
                    // dewpoint gives "NA / D", and neither leaves the label empty.
                    if(temp_temp_val != -32768.0f &&
                        temp_dewtemp_val != -32768.0f) {

                        temp_label = EdgeUtils.twoDigits(temp_temp_val)
                            + " / " + EdgeUtils.twoDigits(temp_dewtemp_val);
                    } else if(temp_temp_val != -32768.0f &&
                        temp_dewtemp_val == -32768.0f) {

                        temp_label = EdgeUtils.twoDigits(temp_temp_val) + " / NA";
                    } else if(temp_temp_val == -32768.0f &&
                        temp_dewtemp_val != -32768.0f) {

                        temp_label = "NA / " + EdgeUtils.twoDigits(temp_dewtemp_val);
                    }

                    // Parentheses are added only when there is something to show.
                    if(!temp_label.equals("")) temp_label = "  ( " + temp_label + " )";

                    profile_value_labels[count].setText(temp_label);
                }
            }
        }
    }

}
