import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ODSProfileTitlePanel is a title panel for a profile plot. It draws the
 * location (latitude/longitude) of the profile and the date and time that the
 * data were collected.
 * 
 */

public class ODSProfileTitlePanel extends JPanel
{

    /**
     * The logo is loaded from images/faded_noaa.gif, which is looked up relative to this class.
     */
    private ImageIcon   noaa_logo;
    private JLabel      lat_lon_label;

    private float       latitude, longitude;
    private int         date, time;
    private String      date_time_string = "";

    /**
     * Constructor for the ODSProfile title panel.
     */

    public ODSProfileTitlePanel()
    {
        setBackground(Color.white);
        addControls();
    }

    /**
     * Adds the Swing components to the layout.
     */

    private void addControls()
    {
        setLayout(new BorderLayout());

        noaa_logo = new ImageIcon(Toolkit.getDefaultToolkit().getImage(
                this.getClass().getResource("images/faded_noaa.gif")));
        JLabel noaa = new JLabel(noaa_logo);
        JLabel noaa_title = new JLabel("NOAA/NESDIS NPROVS");
        JPanel noaa_panel = new JPanel();
        noaa_panel.setBackground(Color.white);
        noaa_panel.add(noaa);
        noaa_panel.add(noaa_title);
        add(noaa_panel, BorderLayout.NORTH);

        lat_lon_label = new JLabel("");
        JPanel lat_lon_panel = new JPanel();
        lat_lon_panel.setBackground(Color.white);
        lat_lon_panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        lat_lon_panel.add(lat_lon_label, BorderLayout.SOUTH);
        add(lat_lon_panel);

        // -32768 marks a missing value
        date = -32768;
        time = -32768;
    }

    /**
     * Draws the title panel. It scales the text's font to the width of the
     * window.
     */

    public void makeImage(Graphics2D g, int x, int y, int width, int height)
    {
        // draw background
        g.setColor(Color.white);
        g.fillRect(x, y, width, height);

        int max_width = width - 4;
        // The height limit is half the width minus 4, so it does not depend on the height
        // argument.
        int max_height = ((int) (width / 2)) - 4;
        String lat_lon_string = lat_lon_label.getText();

        // size to fit dimensions
        FontMetrics verdana = g.getFontMetrics();
        // The font grows one point at a time from 5 until it is too tall or either line is too
        // wide. The loop then steps back one point. For example, if 13 is the first size that
        // overflows, both lines are drawn at 12. The smallest size drawn is 4.
        boolean keep_going = true;
        int size = 4;
        while (keep_going)
        {
            size++;
            g.setFont(new Font("SansSerif", Font.PLAIN, size));
            verdana = g.getFontMetrics();
            if (verdana.getHeight() > max_height) keep_going = false;
            if (verdana.stringWidth(lat_lon_string) >= max_width
                    || verdana.stringWidth(date_time_string) >= max_width)
                keep_going = false;
        }
        size--;
        g.setFont(new Font("SansSerif", Font.PLAIN, size));
        verdana = g.getFontMetrics();

        // calculate where to place lat/lon string
        int lat_lon_x = x
                + ((max_width / 2) - (verdana.stringWidth(lat_lon_string) / 2));
        // The lat/lon line sits above the vertical middle: its descent ends 2 px above it. The
        // date/time line starts 2 px below the middle.
        int lat_lon_y = (int) (y + (height / 2) - 2 - verdana.getDescent());

        // actually draw the lat/lon string
        g.setColor(Color.black);
        g.drawString(lat_lon_string, lat_lon_x, lat_lon_y);

        // calculate where to place date/time string
        int date_time_x = x
                + ((max_width / 2)
                        - (verdana.stringWidth(date_time_string) / 2));
        int date_time_y = (int) (y + (height / 2) + 2 + verdana.getAscent());

        // actually draw the date/time string
        g.drawString(date_time_string, date_time_x, date_time_y);
    }

    /**
     * Add data to the panel.
     */

    public void addData(float lat, float lon, int date, int time)
    {
        latitude = lat;
        longitude = lon;
        this.date = date;
        this.time = time;
        // The lat/lon text lives only in the label and the date/time text only in
        // date_time_string. makeImage reads both.
        lat_lon_label.setText(buildLatLonString());
        date_time_string = buildDateTimeString();
    }

    /**
     * Build the lat/lon string using the coordinates of the profile.
     */

    private String buildLatLonString()
    {
        // gather data and format it
        String lat_lon = "";
        // -32768 in either coordinate means it is missing, and the label is then left empty.
        if (latitude == -32768.0F
                || longitude == -32768.0F) ;
        else
        {
            // This truncates toward zero to one decimal, so 45.678 becomes 45.6 and -12.34 becomes
            // -12.3. It also overwrites the stored fields.
            latitude = (int) (latitude * 10) / (float) 10;
            longitude = (int) (longitude * 10) / (float) 10;
            lat_lon = "";
            // The sign becomes a hemisphere letter. An exact 0 gets no letter.
            if (latitude > 0) lat_lon = lat_lon + latitude + " N  / ";
            else if (latitude < 0)
                lat_lon = lat_lon + Math.abs(latitude) + " S  / ";
            else lat_lon = lat_lon + latitude + "   / ";
            if (longitude > 0) lat_lon = lat_lon + longitude + " E";
            else if (longitude < 0)
                lat_lon = lat_lon + Math.abs(longitude) + " W";
            else lat_lon = lat_lon + longitude;
        }
        return lat_lon;
    }

    /**
     * Build the date/time string using the date and time of the profile.
     */

    private String buildDateTimeString()
    {
        String date_time = "";
        // The date and time are formatted only when both are present. The time is packed as
        // HHMMSS, so 123456 splits into 12, 34 and 56.
        if (date != -32768
                && time != -32768)
        {
            // gather data and format it
            date_time = EdgeUtils.dateToString(date)
                    + "  "
                    + EdgeUtils.timeToString(time / 10000,
                            (time % 10000) / 100, (time % 100));
        }
        return date_time;
    }
}
