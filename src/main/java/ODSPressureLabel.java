/*
 * Paints the rotated caption "Pressure (hPa)" on a white panel, centred vertically. The caption's
 * font size is picked with getMaximumFontSize and stored with setFontSize. On screen, painting
 * happens only while the panel is showing; makeImage draws the same picture into another graphics.
 * drawPowerpointPressureLabel draws the caption through a rotation transform rather than a rotated
 * image.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

public class ODSPressureLabel extends JPanel {
    private int font_size;

    // ********************  Constructors  ********************************

    public ODSPressureLabel() {
        font_size = 12;
    }

    // ********************  Component overrides  ********************************

    public void setBounds(int x, int y, int width, int height) {
        // Copying the bounds into the preferred size makes layout managers keep the size last set
        // here.
        super.setBounds(x, y, width, height);

        setPreferredSize(new Dimension(width, height));
    }

    // ********************  Public Methods  ********************************

    public int getMaximumFontSize(int width, int height) {
        // Tests sizes 19 down to 5 and returns the first where eight line heights fit within the
        // height and a "P" is narrower than the width; 5 is returned when none fits.
        int font_size = 20;
        boolean found = false;

        Graphics graphics = getGraphics();

        while (!found && font_size > 5) {
            font_size--;

            graphics.setFont(new Font("TimesRoman", Font.PLAIN, font_size));
            FontMetrics temp_metrics = graphics.getFontMetrics();

            if (temp_metrics.getHeight() * 8 < height &&
                temp_metrics.stringWidth("P") < width) found = true;
        }

        graphics.dispose();

        return font_size;
    }

    public void setFontSize(int font_size) {
        this.font_size = font_size;
        // Repaints at once with the component's own graphics instead of queueing a repaint.
        Graphics graphics = getGraphics();
        paintComponent(graphics);
        if (graphics != null) graphics.dispose();
    }

    public void paintComponent(Graphics g) {
        // Painting is skipped while the panel is not on screen.
        if (isShowing()) {
            Dimension screen_size = getSize();
            int soda_width = (int) screen_size.getWidth();
            int soda_height = (int) screen_size.getHeight();

            buildImage((Graphics2D) g, 0, 0, soda_width, soda_height);
        }
    }

    //
    // ********************  Private Methods  ********************************
    //

    private void buildImage(Graphics2D g, int x, int y, int width, int height) {
        String label_string = "Pressure (hPa)";

        g.setColor(Color.white);
        g.fillRect(x, y, width, height);

        g.setFont(new Font("TimesRoman", Font.PLAIN, font_size));
        FontMetrics temp_metrics = g.getFontMetrics();

        g.setColor(Color.black);

        g.setColor(Color.black);

        int temp_x = x + temp_metrics.getHeight();
        int temp_y = y + height / 2 + temp_metrics.stringWidth(label_string) / 2;

        // The caption is turned -90 degrees into an image, placed 2 pixels from the left, with its
        // top at half the height less half the text width. For example, with height 400 and text
        // width 100, the top lands at 150, which centres it.
        g.drawImage(EdgeUtils.rotateText(g, -90.0, label_string), x + 2, y +
            height / 2 - temp_metrics.stringWidth(label_string) / 2, null);
    }

    public void makeImage(Graphics2D g, int x, int y, int width, int height) {
        buildImage(g, x, y, width, height);
    }

    public void drawPowerpointPressureLabel(Graphics2D g, int x, int y, int width,
        int height) {

        FontMetrics temp_metrics = g.getFontMetrics();

        // The clip set here remains in force on the graphics after the method returns.
        g.setClip(x, y, width, height);

        g.setColor(Color.black);

        String label_string = "Pressure (hPa)";
        AffineTransform old_transform = g.getTransform();

        // setTransform replaces the whole current transform rather than adding to it, so any
        // earlier translation or scale is dropped until old_transform is restored, and the
        // drawString coordinates are read in the rotated space.
        g.setTransform(AffineTransform.getRotateInstance(-Math.PI / 2.0));

        g.drawString(label_string, x + temp_metrics.getHeight(),
            y + height / 2 + temp_metrics.stringWidth(label_string) / 2);

        g.setTransform(old_transform);
    }
}
