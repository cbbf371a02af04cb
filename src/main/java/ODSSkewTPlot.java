/*
 * Draws one profile as a line, with optional filled dots, on a skew T-log p diagram. plotSounding
 * takes its colour, line style and thickness from the Profile and sets them on the Graphics2D. It
 * then resamples the profile's values onto a fixed set of standard pressure levels by
 * interpolation. Each non-missing value is turned into a pixel position by the ODSPlotPanel's
 * get_xy, and those positions are joined into a polyline. The stroke is reset to a plain one-pixel
 * line afterwards. The constructor only stores the panel and sets up fonts and sizes.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Vector;

/**
 * ODSSkewTPlot is used to draw a sounding on a skew T-log p diagram.
 * 
 */

public class ODSSkewTPlot
{

    static Color far_color = Color.gray;

    ODSPlotPanel plot_panel;
    int          point_size;
    Font         load_font;
    Font         val_font;

    boolean      fonts_set;
    double       MAX_DIST;

    /**
     * Constructor for the ODSSkewTPlot.
     *
     * @param   plot_panel      The plot panel on which the diagram will be
     *                              drawn.
     */

    public ODSSkewTPlot(ODSPlotPanel plot_panel)
    {
        this.plot_panel = plot_panel;
        fonts_set = false;
        MAX_DIST = 100;
        val_font = new Font("Helvetica", Font.BOLD, 12);
        load_font = new Font("Helvetica", Font.BOLD, 16);
        point_size = 7;
    }

    /**
     * Draws the sounding represented by the input Profile.
     */

    public void plotSounding(Graphics2D g, Profile profile,
            boolean draws_circles, boolean use_undrawn_graphic)
    {

        int PERFORMANCE = 3;

        new EdgeGlobals();
        Color c;

        c = profile.getLineColor();

        g.setColor(c);

        // Increase line thickness if group
        int linestyle = profile.getLineStyle();
        int line_thickness = profile.getLineThickness();
        // Dot diameter defaults to three times the line thickness and shrinks to twice it for
        // styles 1 and 2; for example, thickness 2 gives 6 pixels, or 4 for those styles.
        int square_size = 3 * line_thickness;
        // Style 1 is a solid stroke of the profile's thickness. Any style other than 1 or 2 leaves
        // whatever stroke g already had.
        if (linestyle == 1)
        {
            g.setStroke(new BasicStroke(line_thickness, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND));
            square_size = 2 * line_thickness;
        }
        else if (linestyle == 2)
        {
            // A single-element dash array gives alternating 5-pixel dashes and 5-pixel gaps.
            float dash[] = new float[1];
            dash[0] = 5.0F;
            g.setStroke(new BasicStroke(line_thickness, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND, 5.0F, dash, 0.0F));
            square_size = 2 * line_thickness;
        }

        // Pressures and values are parallel arrays; the interpolation below looks values up by
        // pressure.
        float[] data_pres = profile.getPressures();
        float[] values = profile.getValues();
        profile.getNegativeUncertainties();
        profile.getPositiveUncertainties();

        float[] levels = data_pres;
        float[] lvalues = values;

        // level standard used for display
        int level_std = 1;

        // handle layer data
        if (level_std == 4)
        {
            lvalues = PressureConverter.convertFromLevelsToLayers(
                    PressureLevels.getTemperatureLayerBoundaryPressures(),
                    levels, lvalues);
            levels = PressureLevels.getTemperatureLayerMidpoints();
        }
        // handle level data
        else if (level_std != 0)
        {
            // choose standard levels
            if (level_std == 1)
                levels = PressureLevels.get100LevelPressures();
            else if (level_std == 2)
                levels = PressureLevels.getPressures();
            else if (level_std == 3)
                levels = PressureLevels.getAnalysisPressures();

            // change values from pressure levels to standard levels
            lvalues = new float[levels.length];
            // Each standard level gets a value interpolated from the profile's own pressure/value
            // pairs.
            for (int m = 0; m < levels.length; m++)
            {
                float val = EdgeUtils.interpolateTemperature(levels[m],
                        values, data_pres);

                lvalues[m] = val;
            }
        }

        // Only non-missing values are added, so the polyline skips levels holding -32768 and joins
        // their neighbours with a straight segment.
        Vector new_points = new Vector();
        // The -32768 point means "no position"; it stays in place when the first value is missing,
        // so no dot is drawn for it.
        Point temp_point = new Point(-32768, -32768);

        // first point
        if (lvalues[0] != -32768.0F)
        {
            // Values are converted from Kelvin to Celsius before get_xy maps pressure and
            // temperature to pixels.
            temp_point = plot_panel.get_xy(levels[0],
                    lvalues[0] - 273.15);
            new_points.add(temp_point);
        }

        profile.getSurfacePressure();
        // only levels at or above this pressure get circles
        float surface_pres = 1100.0F;

        // The first level gets a dot without the pressure check that the later levels get.
        if (draws_circles && temp_point.x != -32768
                && temp_point.y != -32768)
        {
            g.fillOval(temp_point.x - square_size / 2,
                    temp_point.y - square_size / 2, square_size,
                    square_size);
        }

        // plot the remaining points
        for (int i = 1; i < levels.length; i++)
        {
            // Reset on every pass, so a missing value cannot reuse the previous level's position
            // for its dot.
            temp_point = new Point(-32768, -32768);

            if (lvalues[i] != -32768.0F)
            {
                temp_point = plot_panel.get_xy(levels[i], lvalues[i] - 273.15);
                new_points.add(temp_point);
            }

            // Later levels get a dot only when their pressure is at most 1100.
            if (surface_pres != -32768.0F && levels[i] <= surface_pres
                    && draws_circles && temp_point.x != -32768
                    && temp_point.y != -32768)
            {
                // The dot is centred on the point: size 6 puts its corner 3 pixels left of and
                // above it.
                g.fillOval(temp_point.x - square_size / 2,
                        temp_point.y - square_size / 2, square_size,
                        square_size);
            }
        }

        int[] x = new int[new_points.size()];
        int[] y = new int[new_points.size()];

        for (int i = 0; i < new_points.size(); i++)
        {
            Point point = (Point)new_points.elementAt(i);
            x[i] = point.x;
            y[i] = point.y;
        }

        g.drawPolyline(x, y, new_points.size());
        
        // Restores a one-pixel solid stroke so that later drawing on the same Graphics2D is not
        // thick or dashed. The colour is not restored.
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_ROUND));

    }

}
