import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/* 
 * Methods for drawing a horizontal axis
 */

public class ODSTemperatureAxis extends JLabel {
	// class variables for graphing
	private int font_size;

	// variable for drawing the tick marks
	private float min_temperature;
	private float max_temperature;
	private float major_tick;
	private float minor_tick;

	//==================================================================
	// constructor

    public ODSTemperatureAxis(float min_temperature, float max_temperature) {
		this.min_temperature = min_temperature;
		this.max_temperature = max_temperature;
		this.font_size = 12;
		this.major_tick = 10.0f;
		this.minor_tick = 5.0f;
	}
 
	//==================================================================
	// get maximum font size

	public int getMaximumFontSize(int width, int height) {
		final int MAXIMUM_FONT_SIZE = 20;

		// this code attempts to maximize the size of the default font
		// for use in a text panel
		int my_point_size = MAXIMUM_FONT_SIZE;
		Font my_font;
		FontMetrics my_fontmetrics;
		// A 10 px wide scratch image exists only to get font metrics.
		Graphics my_graphics=createImage(10,height).getGraphics();

		boolean found_size = false;
		// Sizes run from 19 down to 5. The first whose height is strictly below height is
		// returned, and 5 is returned if none fits.
		while ((found_size==false) && (my_point_size>5)) {
			my_point_size--;
			my_font = new Font("TimesRoman",Font.PLAIN,my_point_size);
			my_graphics.setFont(my_font);
			my_fontmetrics = my_graphics.getFontMetrics();
			if (my_fontmetrics.getHeight()<(height)) 
				{found_size=true;}		
		}
		my_graphics.dispose();

		return(my_point_size);
	}

	//==================================================================
	// set a given size for the font

	public void setFontSize(int new_size) {font_size = new_size;}

	//==================================================================
	// overloaded function 

	public void createScale(int desired_width, int desired_height, ODSPlotPanel ssp) {
		Image img = createImage(desired_width,desired_height);
		// An offset of 0 with true_width equal to the width keeps the whole scale visible.
		Graphics2D img_graphics = (Graphics2D)img.getGraphics();
		buildImage(img_graphics,0,0,desired_width,desired_height,0,desired_width,ssp);
		img_graphics.dispose();
		setIcon(new ImageIcon(img));
	}

	//==================================================================
	// build the image

	private void buildImage(Graphics2D g, int start_x, int start_y, int desired_width, 
		int desired_height, int temperature_map_offset, int true_width, ODSPlotPanel ssp) 
	{
		Font scale_font;
		FontMetrics scale_fontmetrics;
		int y_label,y_minor_tick;

		// A positive offset shifts the scale left, so only part of a wider scale is visible.
		// Positions are measured from true_start_x, while visibility is checked against
		// start_x..true_end_x.
		int true_start_x = start_x - temperature_map_offset;
		int true_end_x = start_x + true_width; 

		// use Helvetica-based font to draw the scale
		scale_font = new Font ("Helvetica", Font.PLAIN, font_size);
		g.setFont(scale_font);
		scale_fontmetrics = g.getFontMetrics();

		// first, create image that way label portion can easily 
		// use it...
		g.setColor(Color.white);
		g.fillRect(start_x,start_y,desired_width,desired_height);
		g.setColor(Color.black);

		int my_string_width = 0;
		int string_width; 
		int t_round;
		String my_string;

		// first, decide what the tick interval should be so that text
		// fits on it in a reasonable way.
		if (ssp.getPlotType()<6) {
			my_string_width = scale_fontmetrics.stringWidth("88");
			float[] possible_major_tick_values = 
			{1.0f,5.0f,10.0f,20.0f,25.0f,50.0f,100.0f};

			boolean found_major_tick_interval = false;
			int start_offset_x = 0;
			int end_offset_x = 0;
			int chose_tick = -1;
			// Intervals are tried smallest first. One fails if any label's left edge falls before
			// the previous label's right edge plus the width of "88". If all fail, chose_tick
			// stops at 6 and 100 is used anyway.
			while ((found_major_tick_interval==false) && (chose_tick<6)) {
				chose_tick++;
				found_major_tick_interval = true;
				start_offset_x = start_x;
				for (float temperature = min_temperature; 
						temperature<=max_temperature; 
						temperature+=possible_major_tick_values[chose_tick]) {

					// display x value as integer
					my_string = "" + (int)temperature;
					string_width = scale_fontmetrics.stringWidth(my_string) / 2;
					// Spacing is tested from start_x, ignoring the offset, so the chosen interval
					// does not depend on the scroll position.
					t_round = start_x + ssp.getXPoint(temperature,desired_width);	
					if (t_round-string_width<start_offset_x) {
						found_major_tick_interval = false;
					} // endif
					start_offset_x = t_round+string_width+my_string_width;
				} // end for
			} // end while

			// y-values for the tick marks and labels
			y_label = start_y + (desired_height-5);
			y_minor_tick = start_y+(desired_height-3); 

			// draw the major ticks here...
			major_tick = possible_major_tick_values[chose_tick];
			for (float temperature = min_temperature; temperature<=max_temperature; 
					temperature+=major_tick) {
				// display x value as integer
				my_string = "" + (int)temperature;
				string_width = scale_fontmetrics.stringWidth(my_string) / 2;
				t_round = true_start_x + ssp.getXPoint(temperature,desired_width);
				// is this part of the visible window?
				if (!((t_round-string_width < start_x) || 
						(t_round+string_width > true_end_x))) {
					g.drawString(my_string,t_round-string_width,y_label);
					g.drawLine(t_round,y_label+1,t_round,y_label+4);
				}
			}

			// draw the minor ticks here...
			if (chose_tick==0) 
				minor_tick = .25f; 
			else 
				minor_tick = possible_major_tick_values[chose_tick-1];
			for (float temperature = min_temperature; temperature<=max_temperature; 
					temperature+=minor_tick) {
				t_round = true_start_x + ssp.getXPoint(temperature,desired_width);
				// is this part of the visible window?
				if (!((t_round < start_x) || (t_round > true_end_x)))
					g.drawLine(t_round,y_minor_tick,t_round,y_minor_tick+2);
			}

			/////////////////////////////////////////////////////////////////
			// draw the extra labels that are NOT part of the given domain 
			// on the left and right side of the image...
			boolean do_label = true;
			y_label = start_y + (desired_height-5);
			float temperature = min_temperature;
			temperature -= major_tick;
			while (do_label) {
				// display x value as integer
				my_string = "" + (int)temperature;
				string_width = scale_fontmetrics.stringWidth(my_string) / 2;
				t_round = true_start_x + ssp.getXPoint(temperature,desired_width);

				// only draw if not part of the visible window...
				if (t_round-string_width < start_x) {
					do_label = false;
				} else {
					g.drawString(my_string,t_round-string_width,y_label);
					g.drawLine(t_round,y_label+1,t_round,y_label+4);	
				}

 				temperature -= major_tick;
			}

			do_label = true;
			temperature = max_temperature;
			temperature += major_tick;
			while (do_label) {
				// display x value as integer
				my_string = "" + (int)temperature;
				string_width = scale_fontmetrics.stringWidth(my_string) / 2;
				t_round = true_start_x + ssp.getXPoint(temperature,desired_width);

 				// only draw if not part of the visible window...
				if (t_round+string_width > true_end_x) {
					do_label = false;
				} else {
					g.drawString(my_string,t_round-string_width,y_label);
					g.drawLine(t_round,y_label+1,t_round,y_label+4);	
				}

 				temperature += major_tick;
			}

			// draw the extra minor tics that are outside the visible window
			if (chose_tick==0) 
				minor_tick = .25f; 
			else 
				minor_tick = possible_major_tick_values[chose_tick-1];

			do_label = true;
			temperature = min_temperature;
			temperature -= minor_tick;
			while (do_label) {
				t_round = true_start_x + ssp.getXPoint(temperature,desired_width);

				// only draw if not part of the visible window...
				if (t_round < start_x) {
					do_label = false;
				} else {
					g.drawLine(t_round,y_minor_tick,t_round,y_minor_tick+2);
				}

				temperature -= minor_tick;
			}

			do_label = true;
			temperature = max_temperature;
			temperature += minor_tick;
			while (do_label) {
				t_round = true_start_x + ssp.getXPoint(temperature,desired_width);

 				// only draw if not part of the visible window...
				if (t_round > true_end_x) {
					do_label = false;
				} else {
					g.drawLine(t_round,y_minor_tick,t_round,y_minor_tick+2);
				}

 				temperature += minor_tick;
			}

			// end extra labels...
			/////////////////////////////////////////////////////////////////

		} // end plot type < 6

		// draw the axis line along the bottom...
		g.drawLine(start_x,start_y+desired_height-1,true_end_x,start_y+desired_height-1);

	}

	//==================================================================
	// getMajorTick and getMinorTick

	public float getMajorTick() {return major_tick;}
	public float getMinorTick() {return minor_tick;}

	//==================================================================
	// generic makeImage

	public void makeImage(Graphics2D g, int x, int y, int w, int h,
		int temperature_map_offset, int true_width, ODSPlotPanel ssp)
	{
		buildImage(g,x,y,w,h,temperature_map_offset,true_width,ssp);
	}

}
