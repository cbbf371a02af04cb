/*
 * Shows the profile view, with the graph on the left and, on the right, a title above a control
 * panel and an information panel that share the remaining height equally. The layout is null, so
 * setBounds places the pieces by hand in a 65/35 split. addData sends the ProfileData list onward:
 * profile arrays go to the graph and control panels, the first record's position and time go to
 * the title, and information panels are added either alone or in tabs. The control panel listens
 * to the graph for pressure levels, and its checkbox codes come back through
 * updateProfileVisibility. makeImage and makePowerpointImage use their own 75/25 split with an 8%
 * title band.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;

public class ODSProfilePanel extends JPanel implements ActionListener {

    private ODSGraphPanel graph_panel;

    private JPanel east_panel;

    private ODSProfileTitlePanel title_panel;
    private ODSProfileControlPanel control_panel;
    private ScrollingPanel information_panel;
    private JTabbedPane info_tab_pane;

    /**
     * data_processed becomes true once addData or noDataAvailable runs; data_available becomes
     * true only when addData receives a non-empty list.
     */
    private boolean data_available;
    private boolean data_processed;

    private Vector prof_data_vector;

    // ********************  Constructors  ********************************

    public ODSProfilePanel() {
        // Set background to white
        setBackground(Color.white);

        data_available = false;
        data_processed = false;

        addWindowPieces();
    }

    private void addWindowPieces() {

        // Set the layout to be null so we can call setBounds manually
        setLayout(null);

        // Make panels for the right side of the dialog
        east_panel = new JPanel();
        east_panel.setLayout(new BorderLayout());
        title_panel = new ODSProfileTitlePanel();
        east_panel.add(title_panel, BorderLayout.NORTH);
        JPanel temp_panel = new JPanel();
        // The two equal rows give the control and information panels half the space below the
        // title each.
        temp_panel.setLayout(new GridLayout(2, 1));
        control_panel = new ODSProfileControlPanel(this);
        temp_panel.add(control_panel);
        information_panel = new ScrollingPanel();
        temp_panel.add(information_panel);
        east_panel.add(temp_panel, BorderLayout.CENTER);
        add(east_panel);

        // Make the panels on the left side of the dialog
        graph_panel = new ODSGraphPanel();
        add(graph_panel);

        // Make the control panel get information from the graph panel
        graph_panel.addProfileGraphPanelListener(control_panel);
    }

    // ********************  Component overrides  ********************************

    public void setBounds(int x, int y, int width, int height) {
        // Set values for this component
        super.setBounds(x, y, width, height);

        // Example: width 1000 gives the graph 650 and the east side 350; any rounding remainder
        // goes to the east side.
        int graph_panel_width = (int) (width * 0.65);
        int east_panel_width = width - graph_panel_width;

        graph_panel.setBounds(0, 0, graph_panel_width, height);
        east_panel.setBounds(graph_panel_width, 0, east_panel_width, height);
    }

    public void actionPerformed(ActionEvent event) {
    }

    /**
     * Unpacks the control panel's code: 2031 gives sensor 2, row 3, column 1.
     */
    public void updateProfileVisibility(int profile_code, boolean on) {
        int sensor = profile_code / 1000;
        int row = (profile_code % 1000) / 10;
        int column = profile_code % 10;

        graph_panel.updateProfileVisibility(sensor, row, column, on);
    }

    // ********************  Public methods  ********************************

    public void noDataAvailable() {
        data_processed = true;
        data_available = false;
        // Puts the cursor back to the default arrow.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void makeImage(Graphics2D g, int x, int y, int width, int height) {
        if(data_available) {
            // Example: 800 by 600 gives a graph 600 wide and 552 high, an east strip 200 wide, and
            // a title band 48 high.
            int graph_width = (int) (width * 0.75);
            int east_width = width - graph_width;
            int title_height = (int) (height * 0.08);
            int graph_height = height - title_height;
            int control_width = east_width;
            int control_height = height - title_height;

            int graph_x = x;
            int graph_y = y;
            int east_x = graph_x + graph_width;
            int east_y = y;
            int control_x = east_x;
            int control_y = east_y + title_height;

            // Each clip keeps a piece inside its own rectangle. The final setClip(null) removes
            // all clipping, including any the caller had set.
            g.setClip(graph_x, graph_y, graph_width, graph_height);
            graph_panel.makeImage(g, graph_x, graph_y, graph_width, graph_height);
            g.setClip(east_x, east_y, east_width, title_height);
            title_panel.makeImage(g, east_x, east_y, east_width, title_height);
            g.setClip(control_x, control_y, control_width, control_height);
            control_panel.makeImage(g, control_x, control_y, control_width, control_height);
            g.setClip(null);
        } else {
            // Without data, only a white area is drawn.
            g.setColor(Color.white);
            g.fillRect(x, y, width, height);
        }
    }

    /**
     * Each right-side piece goes into its own group shape anchored at its rectangle and is drawn
     * through a PPGraphics2D on that group. Without data, nothing is added to the slide.
     */
    public void makePowerpointImage(HSLFSlide slide, int x, int y, int width, int height) {
        if(data_available) {
            int graph_width = (int) (width * 0.75);
            int east_width = width - graph_width;
            int title_height = (int) (height * 0.08);
            int graph_height = height - title_height;
            int control_width = east_width;
            int control_height = height - title_height;

            int graph_x = x;
            int graph_y = y;
            int east_x = graph_x + graph_width;
            int east_y = y;
            int title_x = east_x;
            int title_y = east_y;
            int control_x = east_x;
            int control_y = east_y + title_height;

            // The graph adds its own shapes to the slide.
            graph_panel.makePowerpointImage(slide, graph_x, graph_y, graph_width, graph_height);

            HSLFGroupShape title_group = new HSLFGroupShape();
            title_group.setAnchor(new Rectangle(title_x, title_y, east_width, title_height));
            slide.addShape(title_group);
            Graphics2D g = new PPGraphics2D( title_group);
            title_panel.makeImage(g, east_x, east_y, east_width, title_height);
            g.dispose();

            HSLFGroupShape control_group = new HSLFGroupShape();
            control_group.setAnchor(new Rectangle(control_x, control_y, control_width,
                control_height));
            slide.addShape(control_group);
            g = new PPGraphics2D( control_group);
            control_panel.makeImage(g, control_x, control_y, control_width, control_height);
            g.dispose();
        }
    }

    public void addData(Vector temp_prof_data_vector) {
        // Set even when the list is null or empty; in that case nothing else changes, and
        // data_available keeps its previous value.
        data_processed = true;

        if(temp_prof_data_vector != null && temp_prof_data_vector.size() != 0) {
            prof_data_vector = temp_prof_data_vector;

            data_available = true;

            // These three collections run in parallel, one entry per system in list order.
            Vector temp_profile_vector = new Vector();
            Vector temp_system_description_vector = new Vector();
            int[] num_profiles = new int[prof_data_vector.size()];

            for(int i = 0; i < prof_data_vector.size(); i++) {
                ProfileData temp_prof_data =
                    (ProfileData) prof_data_vector.elementAt(i);

                temp_profile_vector.add(temp_prof_data.getProfileArray());
                num_profiles[i] = temp_prof_data.getNumberOfProfiles();
                temp_system_description_vector.add(
                    temp_prof_data.getSystemDescription());
            }

            graph_panel.setProfiles(num_profiles, temp_profile_vector);

            // The title shows only the first record's position and retrieval time.
            ProfileData data_0 = (ProfileData) prof_data_vector.elementAt(0);

            title_panel.addData(data_0.getLatitude(), data_0.getLongitude(),
                data_0.getRetrievalDate(), data_0.getRetrievalTime());

            control_panel.addData(num_profiles, temp_profile_vector,
                temp_system_description_vector);

            // A single system's information panel is added directly; with several systems, each
            // gets a tab titled with its satellite name.
            if(prof_data_vector.size() == 1) {
                JPanel panel = data_0.getInformationPanel();
                information_panel.add(panel);
            } else {
                info_tab_pane = new JTabbedPane();
                for(int i = 0; i < prof_data_vector.size(); i++) {
                    ProfileData temp_data = (ProfileData)
                        prof_data_vector.elementAt(i);
                    String title = temp_data.getSatelliteName();
                    JPanel panel = temp_data.getInformationPanel();
                    info_tab_pane.addTab(title, panel);
                }
                information_panel.add(info_tab_pane);
            }

            // Makes the newly added children get laid out.
            revalidate();
        }
    }

    public void setPlotType(int plot_type) {
        graph_panel.setPlotType(plot_type);
    }

    public void showGridLines(boolean show) {
        graph_panel.showGridLines(show);
    }

    public void showDataPoints(boolean show) {
        graph_panel.showSpots(show);
    }

    public float setZoom(int zoom) {
        float zoom_percent = 0.0f;

        // Returns 0 when there is no data; otherwise it passes on the graph's result.
        if(data_available) zoom_percent = graph_panel.setZoom(zoom);

        return zoom_percent;
    }

    /**
     * Offers a color chooser for each profile line shown; Cancel keeps that line's color. The
     * chart and the legend are then redrawn with the line colors.
     */
    public void changeLineColors() {
        if(!data_available) return;

        for(int i = 0; i < prof_data_vector.size(); i++) {
            ProfileData temp_prof_data = (ProfileData) prof_data_vector.elementAt(i);
            Profile[][] profile_array = temp_prof_data.getProfileArray();

            for(int j = 0; j < temp_prof_data.getNumberOfProfiles(); j++) {
                for(int k = 0; k < 2; k++) {
                    Profile profile = profile_array[j][k];
                    // Only visible series get a dialog, and the modal dialogs appear one after
                    // another, temperature before dewpoint for each profile.
                    if(profile != null && profile.isVisible()) {
                        Color color = JColorChooser.showDialog(this, "Line Color: " +
                            profile.getLabel() + (k == 0 ? " (Temperature)" : " (Dewpoint Temp)"),
                            profile.getLineColor());
                        if(color != null) profile.setLineColor(color);
                    }
                }
            }
        }

        // Both views are refreshed once, after all the dialogs have closed.
        graph_panel.updateColors();
        control_panel.updateColors();
    }

    public void changeUnitLabels() {
    }

    public void changeProfiles() {
    }

}
