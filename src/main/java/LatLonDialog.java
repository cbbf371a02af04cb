/*
 * Keeps two linked descriptions of a map area in step: a center latitude, center longitude and
 * zoom, and a set of left, right, top and bottom bounds. Pressing Enter in a center or zoom field
 * recomputes the four bounds, and pressing Enter in a bound field recomputes the center and zoom
 * through a Cartesian projection. Each recompute first parses and range-checks its inputs; a bad
 * entry is reset to its default text and that default is used in the calculation. The dialog is
 * non-modal, shows itself as soon as it is built, and the OK button hides and disposes it.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LatLonDialog
	extends JDialog
	implements ActionListener {

// Swing components
    private JButton ok_button;
    private JLabel center_lat_label;
    private JLabel center_lon_label;
    private JLabel zoom_label;
    private JTextField center_lat_field;
    private JTextField center_lon_field;
    private JTextField zoom_field;
    private JLabel left_label;
    private JLabel right_label;
    private JLabel top_label;
    private JLabel bottom_label;
    private JTextField left_field;
    private JTextField right_field;
    private JTextField top_field;
    private JTextField bottom_field;

    /**
     * Passing false to the JDialog constructor makes the dialog non-modal, so the parent frame
     * stays usable while it is open. The fields start at the whole-earth view: center 0,0, zoom 1,
     * bounds -180 to 180 and 90 to -90.
     */
    public LatLonDialog(JFrame parent) {
        super(parent, false);

        JPanel button_panel, lat_lon_panel;
        JPanel tmp;

        setTitle("Lat/Lon Calculator");

        getContentPane().setLayout(new BorderLayout());
        ok_button = new JButton("OK");
        ok_button.addActionListener(this);
        button_panel = new JPanel();
        button_panel.add(ok_button);
        getContentPane().add("South", button_panel);

        lat_lon_panel = new JPanel();
        // The 2 by 4 grid holds the center and zoom fields in the first row and the four bounds in
        // the second row.
        lat_lon_panel.setLayout(new GridLayout(2, 4, 5, 5));

        center_lat_label = new JLabel("Center Lat:");
        center_lat_field = new JTextField("0.0", 6);
        tmp = new JPanel();
        tmp.add(center_lat_label);
        tmp.add(center_lat_field);
        lat_lon_panel.add(tmp);

        center_lon_label = new JLabel("Center Lon:");
        center_lon_field = new JTextField("0.0", 6);
        tmp = new JPanel();
        tmp.add(center_lon_label);
        tmp.add(center_lon_field);
        lat_lon_panel.add(tmp);

        zoom_label = new JLabel("Zoom:");
        zoom_field = new JTextField("1.0", 6);
        tmp = new JPanel();
        tmp.add(zoom_label);
        tmp.add(zoom_field);
        lat_lon_panel.add(tmp);

	// This empty label fills the fourth cell of the first row, so the left bound starts the second
	// row.
	lat_lon_panel.add(new JLabel(""));

        left_label = new JLabel("Left Lon:");
        left_field = new JTextField("-180.0", 6);
        tmp = new JPanel();
        tmp.add(left_label);
        tmp.add(left_field);
        lat_lon_panel.add(tmp);

        right_label = new JLabel("Right Lon:");
        right_field = new JTextField("180.0", 6);
        tmp = new JPanel();
        tmp.add(right_label);
        tmp.add(right_field);
        lat_lon_panel.add(tmp);

        top_label = new JLabel("Top Lat:");
        top_field = new JTextField("90.0", 6);
        tmp = new JPanel();
        tmp.add(top_label);
        tmp.add(top_field);
        lat_lon_panel.add(tmp);

        bottom_label = new JLabel("Bottom Lat:");
        bottom_field = new JTextField("-90.0", 6);
        tmp = new JPanel();
        tmp.add(bottom_label);
        tmp.add(bottom_field);
        lat_lon_panel.add(tmp);

        getContentPane().add("Center", lat_lon_panel);

        // A JTextField fires an action event when the user presses Enter in it, so each field
        // triggers a recompute through actionPerformed.
        center_lat_field.addActionListener(this);
        center_lon_field.addActionListener(this);
        zoom_field.addActionListener(this);
        left_field.addActionListener(this);
        right_field.addActionListener(this);
        top_field.addActionListener(this);
        bottom_field.addActionListener(this);

        pack();
	setVisible(true);
    }

    public void actionPerformed(ActionEvent evt) {
        JTextField field;
        JButton button;

        if (evt.getSource() instanceof JTextField) {
            field = (JTextField)evt.getSource();
            // The center and zoom fields drive the bounds; every other text field is a bound and
            // drives the center and zoom.
            if (field == center_lat_field ||
                field == center_lon_field ||
                field == zoom_field) {
                changeBoundaryFields();
            }
            else {
                changeCenterFields();
            }
        }
        else if (evt.getSource() instanceof JButton) {
            button = (JButton)evt.getSource();
            if (button == ok_button) {
                setVisible(false);
                dispose();
            }
        }
    }

    /**
     * Starts from the defaults 0, 0 and 1. Each field is kept only if it parses and lies within
     * its range, which is ±90 for latitude, ±180 for longitude and at least 1 for zoom.
     */
    private void changeBoundaryFields() {
        float center_lat;
        float center_lon;
        float zoom;
        float left_lon;
        float right_lon;
        float top_lat;
        float bottom_lat;
        float value;

        center_lat = 0.0f;
        center_lon = 0.0f;
        zoom = 1.0f;
        try {
            value = Float.valueOf(center_lat_field.getText());
            if (value <= 90.0f && value >= -90.0f) {
                center_lat = value;
            }
            else {
                center_lat_field.setText("0.0");
            }
        }
        catch (NumberFormatException e) {
            center_lat_field.setText("0.0");
        }
        try {
            value = Float.valueOf(center_lon_field.getText());
            if (value <= 180.0f && value >= -180.0f) {
                center_lon = value;
            }
            else {
                center_lon_field.setText("0.0");
            }
        }
        catch (NumberFormatException e) {
            center_lon_field.setText("0.0");
        }
        try {
            value = Float.valueOf(zoom_field.getText());
            if (value >= 1.0f) {
                zoom = value;
            }
            else {
                zoom_field.setText("1.0");
            }
        }
        catch (NumberFormatException e) {
            zoom_field.setText("1.0");
        }

        // At zoom 1 the latitude span is the full 180 degrees, so the only center latitude that
        // keeps both bounds within ±90 is 0.
        if (zoom == 1.0f) {
            center_lat = 0.0f;
            center_lat_field.setText("0.0");
        }

        // The longitude span is 360/zoom, split evenly around the center. For example, center
        // longitude 170 at zoom 4 gives a span of 90, so left is 125 and right is 215.
        left_lon = center_lon - ((360.0f / zoom) / 2.0f);
        right_lon = center_lon + ((360.0f / zoom) / 2.0f);

        // A bound past ±180 is wrapped onto the other side of the date line. In the example above,
        // right 215 becomes -180 + 35 = -145, so left is greater than right for an area that
        // crosses 180.
        if (left_lon < -180.0f) {
            left_lon = 180.0f - (-180.0f - left_lon);
        }
        if (right_lon > 180.0f) {
            right_lon = -180.0f + (right_lon - 180.0f);
        }
        // The latitude span is 180/zoom, e.g. zoom 2 puts top and bottom 45 degrees from the
        // center.
        // The center latitude is kept far enough from the poles that both bounds stay within ±90.
        float max_center_lat = 90.0f - ((180.0f / zoom) / 2.0f);
        // For example, center latitude 60 at zoom 2 gives a limit of 45. The center is clamped to
        // 45 and written back to its field, giving top 90 and bottom 0.
        if (center_lat > max_center_lat || center_lat < -max_center_lat) {
            center_lat = Math.max(-max_center_lat, Math.min(max_center_lat, center_lat));
            center_lat_field.setText("" + center_lat);
        }
        top_lat = center_lat + ((180.0f / zoom) / 2.0f);
        bottom_lat = center_lat - ((180.0f / zoom) / 2.0f);

        left_field.setText("" + left_lon);
        right_field.setText("" + right_lon);
        top_field.setText("" + top_lat);
        bottom_field.setText("" + bottom_lat);
    }

    /**
     * Starts from the whole-earth defaults. Each bound is kept only if it parses and lies within
     * ±90 for latitude or ±180 for longitude.
     */
    private void changeCenterFields() {
        float left_lon;
        float right_lon;
        float top_lat;
        float bottom_lat;
        float value;
	ProjectionData projection_data;
	Projection projection;

        left_lon = -180.0f;
        right_lon = 180.0f;
        top_lat = 90.0f;
        bottom_lat = -90.0f;
        try {
            value = Float.valueOf(left_field.getText());
            if (value <= 180.0f && value >= -180.0f) {
                left_lon = value;
            }
            else {
                left_field.setText("-180.0");
            }
        }
        catch (NumberFormatException e) {
            left_field.setText("-180.0");
        }
        try {
            value = Float.valueOf(right_field.getText());
            if (value <= 180.0f && value >= -180.0f) {
                right_lon = value;
            }
            else {
                right_field.setText("180.0");
            }
        }
        catch (NumberFormatException e) {
            right_field.setText("180.0");
        }
        try {
            value = Float.valueOf(top_field.getText());
            if (value <= 90.0f && value >= -90.0f) {
                top_lat = value;
            }
            else {
                top_field.setText("90.0");
            }
        }
        catch (NumberFormatException e) {
            top_field.setText("90.0");
        }
        try {
            value = Float.valueOf(bottom_field.getText());
            if (value <= 90.0f && value >= -90.0f) {
                bottom_lat = value;
            }
            else {
                bottom_field.setText("-90.0");
            }
        }
        catch (NumberFormatException e) {
            bottom_field.setText("-90.0");
        }

        // Equal or inverted latitudes reset to the full range. This keeps top minus bottom
        // positive, since the vertical zoom below divides by it.
        if (top_lat <= bottom_lat) {
            top_lat = 90.0f;
            bottom_lat = -90.0f;
            top_field.setText("90.0");
            bottom_field.setText("-90.0");
        }

	// Builds a Cartesian projection covering the bounds at a size of 100 by 100. The center is
	// then read back at point 50,50, the middle of that size, so a wrapped longitude range is
	// handled by the projection itself.
	projection_data = new ProjectionData();
	projection_data.setProjection(ProjectionData.CARTESIAN);
	projection_data.setEarthCoverage(left_lon, right_lon, top_lat,
					 bottom_lat);
	projection = new Projection(projection_data, 100, 100);

	float center_lat = projection.getLatitude(50, 50);
	float center_lon = projection.getLongitude(50, 50);
	float horiz_zoom = 1.0f;
	float vert_zoom = 1.0f;

	float max_zoom;
	// For unwrapped bounds the zoom is 360 divided by the width; for example, -90 to 90 gives 2.
	// In the wrapped case the width is measured across the date line: left 125 and right -145 give
	// 35 + 55 = 90, which is zoom 4. Equal left and right also take this branch, which gives a
	// width of 360 and zoom 1.
	if (left_lon < right_lon) {
	    horiz_zoom = 360.0f / (right_lon - left_lon);
	}
	else {
	    // the area wraps across the 180 degree meridian
	    horiz_zoom = 360.0f / ((right_lon + 180.0f) +
					(180.0f - left_lon));
	}
	// The larger of the two zooms is shown. For example, bounds -90 to 90 in longitude and 0 to 45
	// in latitude give a horizontal zoom of 2 and a vertical zoom of 4, so 4 is written.
	max_zoom = Math.max(180.0f /(top_lat - bottom_lat), horiz_zoom);

	center_lat_field.setText("" + center_lat);
	center_lon_field.setText("" + center_lon);
	zoom_field.setText("" + max_zoom);
    }
}
