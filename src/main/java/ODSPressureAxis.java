/*
 * Draws a vertical pressure scale: numeric labels right-aligned against a tick mark and axis line
 * at the right edge. createScale renders it into an image that becomes this label's icon, and
 * makeImage draws the same scale straight into a caller's graphics. Vertical positions come from
 * the plot panel's getYPoint. Pressures are walked from largest to smallest, and a label is kept
 * only if it clears the one drawn before it. The pressures actually drawn are recorded for
 * getVisiblePressures, so that call reflects the most recent draw, which uses the font size last
 * given to setFontSize.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ODSPressureAxis extends JLabel {
    private int font_size;
    private float min_pressure, max_pressure;

    /**
     * Holds the pressures drawn by the last buildImage, in drawing order with the largest first,
     * followed by zeros. The constructor sizes it at 42, but every build replaces it with an array
     * the length of the level table.
     */
    private float[] visible_pressures;

    public ODSPressureAxis(float min_pressure, float max_pressure) {
        this.min_pressure = min_pressure;
        this.max_pressure = max_pressure;

        font_size = 12;

        visible_pressures = new float[42];
	for(int i = 0; i < 42; i++) visible_pressures[i] = 0.0f;
    }

    /**
     * Tests sizes from 19 down to 5, stopping at the first where "88888" is narrower than the
     * given width; if none fits, the result is 5. The height argument plays no part.
     */
    public int getMaximumFontSize(int width, int height) {
        int font_size = 20;
        boolean found = false;

        width = Math.max(width, 10);
        Image temp_image = createImage(width, 10);
        Graphics graphics = getGraphics();

        // Decrementing before testing means 20 itself is never tried.
        while (!found && font_size > 5) {
            font_size--;

            graphics.setFont(new Font("TimesRoman", Font.PLAIN, font_size));
            FontMetrics temp_metrics = graphics.getFontMetrics();

            if (temp_metrics.stringWidth("88888") < width) found = true;
        }

        graphics.dispose();

        return font_size;
    }

    public void setFontSize(int font_size) {
        this.font_size = font_size;
    }

    /**
     * A top gap of 0 and a bottom gap equal to height make the scale span the whole image, from
     * row 0 to row height.
     */
    public void createScale(int width, int height, ODSPlotPanel plot_panel) {
        Image cached = createImage(width, height);

        Graphics2D g = (Graphics2D) cached.getGraphics();
        buildImage(g, 0, 0, width, height,
            0, height, plot_panel);
        g.dispose();

        setIcon(new ImageIcon(cached));
    }

    //
    // ********************  Private Methods  ********************************
    //

    private void buildImage(Graphics2D g, int x, int y, int width, int height,
        int top_gap, int bottom_gap, ODSPlotPanel plot_panel) {

        float[] pressure_array = { 1.f, 10.f, 20.f, 40.f, 60.f, 80.f, 100.f,
	    200.f, 300.f, 400.f, 500.f, 600.f, 700.f, 800.f, 900.f, 1000.f };

        visible_pressures = new float[pressure_array.length];
	for(int i = 0; i < visible_pressures.length; i++)
            visible_pressures[i] = 0.f;

        // With createScale's arguments, y=0, top_gap=0 and bottom_gap=height, this gives scale_top
        // 0 and scale_bottom height.
        int scale_top = y - top_gap;
        int scale_bottom = y + bottom_gap;

        // Set the font to be used
        g.setFont(new Font("Helvetica", Font.PLAIN, font_size));
        FontMetrics temp_metrics = g.getFontMetrics();

        // Draw white background
        g.setColor(Color.white);
        // The white fill is bottom_gap tall, not height tall.
        g.fillRect(x, y, width, bottom_gap);

        // Set color to black for lines between pressure levels
        g.setColor(Color.black);

        int number_done = 0;
        // Marks the highest row the next label may reach; starting one past the bottom lets the
        // first label sit right at the bottom edge.
        int last = scale_bottom + 1;

        for(int i = pressure_array.length - 1; i >= 0; i--) {
            String temp_string;

            // Levels 1 through 80 keep their decimal point, as in "60.0", while 100 and above
            // print as whole numbers, as in "600".
            if(i <= 5) temp_string = "" + pressure_array[i];
	           else temp_string = "" + (int) pressure_array[i];

            // Right-aligns the text 5 pixels in from the right edge, leaving room for the tick
            // drawn from width-3 to width-1.
            int temp_x = x + (width - 5 - temp_metrics.stringWidth(temp_string));
            int temp_y = scale_top + plot_panel.getYPoint(pressure_array[i],
                height);

            // The label is vertically centred on temp_y. Example with ascent 10: a label at temp_y
            // 300 is kept and last becomes 294; a label at 297 would reach 302, which is not below
            // 294, so it is skipped; a label at 280 reaches 285 and is drawn. Labels above y are
            // dropped.
            if(temp_y + (temp_metrics.getAscent() / 2) < last && temp_y >= y) {
                g.drawString(temp_string, temp_x, temp_y +
                    temp_metrics.getAscent() / 2);

                g.drawLine(x + width - 3, temp_y, x + width - 1, temp_y);

                last = temp_y - (temp_metrics.getAscent() / 2) - 1;

                // number_done always points at the next free slot, so the drawn levels stay packed
                // at the front of the array.
                visible_pressures[number_done] = pressure_array[i];
                number_done++;
            }
        }

        // The axis line runs down the right edge from y to scale_bottom.
        g.drawLine(x + width - 1, y, x + width - 1, scale_bottom);
    }

    public float[] getVisiblePressures() {
        return visible_pressures;
    }

    /**
     * Exposes the private drawing for callers that supply their own graphics and offsets, such as
     * an export.
     */
    public void makeImage(Graphics2D g, int x, int y, int width, int height,
        int top_gap, int bottom_gap, ODSPlotPanel plot_panel) {

        buildImage(g, x, y, width, height, top_gap, bottom_gap, plot_panel);
    }
}
