import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel of five centred text lines describing a slice. It paints from an off-screen image that is
 * rebuilt whenever the bounds or the slice data change.
 */
public class ODSSliceInfoPanel extends JPanel {
	private Image offscreen;
	private int width;
	private int height;
	
	private String system_description;
	private String profile_name;
	private String date_string;
	private String start_position_string;
	private String end_position_string;
	

	//==================================================================
	// constructor

    public ODSSliceInfoPanel(float start_lat, float start_lon, float end_lat, float end_lon) {
		// set background color
		this.setBackground(Color.white);

		// set off-screen image to null
		offscreen = null;

		// strings
		system_description = "System"; 
		// These texts are shown, and take part in font sizing, until addSliceData replaces them.
		profile_name = "Profile"; 
		date_string = "Date String"; 
		start_position_string = "Start Point (lat/lon): " + 
			EdgeUtils.oneDigit(start_lat) +
			" / " +
			EdgeUtils.oneDigit(start_lon);
		// The extra spaces give this label the same character count as the start label.
		end_position_string = "End Point (lat/lon):   " + 
			EdgeUtils.oneDigit(end_lat) +
			" / " +
			EdgeUtils.oneDigit(end_lon);

	}

	//==================================================================
	// overridden setBounds

	public void setBounds(int x, int y, int width, int height) {
		// call the parent's setBounds method
		super.setBounds(x,y,width,height);

		// save width, height and recalculate off-screen image
		this.width = width;
		this.height = height;
		makeImage();
	}

	//==================================================================
	// overridden paintComponent

    public void paintComponent(Graphics g) 
	{
		// Before the first setBounds there is no image, so only the white background shows.
		if (offscreen != null) g.drawImage(offscreen,0,0,this);
	}

	//==================================================================
	// makeImage

	private void makeImage() 
	{
		offscreen = (width > 0 && height > 0) ? createImage(width,height) : null;
		// Not yet displayable or sized: the image is built on a later setBounds.
		if (offscreen == null) return;
		Graphics2D g = (Graphics2D)(offscreen.getGraphics());

		makeImage(g,0,0,width,height);

		g.dispose();
		// Pushes the new image to the screen at once rather than waiting for a repaint.
		Graphics screen = getGraphics();
		paintComponent(screen);
		screen.dispose();
	}

	//==================================================================
	// generic makeImage

	public void makeImage(Graphics2D g, int x, int y, int w, int h)
	{
		g.setColor(Color.white);
		g.fillRect(x,y,w,h);

		// now create the legend
		drawLegend(g,x,y,w,h);
	}

	//==================================================================
	// drawLegend

	private void drawLegend(Graphics2D g, int x, int y, int w, int h)
	{
		Font my_font;
		FontMetrics my_fontmetrics;
		int xfudge,yfudge;

		g.setColor(Color.black);

		// guess the maximum possible height we'd ever allow for a line of
		// text.  this is the max height / 8 lines
		int max_height = (h-4)/8;

		// and figure out the suggested font size based on this
		// estimated maximum...
		int my_point_size = 73;
		my_font = new Font("SansSerif",Font.PLAIN,my_point_size);
		g.setFont(my_font); my_fontmetrics = g.getFontMetrics();

		// reduce the point size until the height of the string fits
		// into a reasonable amount and until the width of every piece
		// of text fits w/o truncation.
		boolean found_size = false;
		// The size is decremented before each test, so sizes run from 72 down to 5 and 73 is never
		// tried. A size is accepted only if its line height is strictly under max_height and every
		// string is narrower than w-4, leaving 2 px each side. If no size fits, the loop ends at 5
		// and the text may overflow.
		while ((found_size==false) && (my_point_size>5)) {
			my_point_size--;
			my_font = new Font("SansSerif",Font.PLAIN,my_point_size);
			g.setFont(my_font); 
			my_fontmetrics = g.getFontMetrics();
			if (my_fontmetrics.getHeight()<max_height) {
				if (my_fontmetrics.stringWidth(system_description)<(w-4)) {
    				if (my_fontmetrics.stringWidth(profile_name)<(w-4)) {
		 				if (my_fontmetrics.stringWidth(date_string)<(w-4)) {
	       					if (my_fontmetrics.stringWidth(start_position_string)<(w-4)) {
	   	   						if (my_fontmetrics.stringWidth(end_position_string)<(w-4)) 
								{found_size=true;}
	       					}
	   					}
    				}
				}
			}
		}

		// draw the pieces of text.  note that we increment the y-coordinate
		// by a whole line for each piece of text, even if the given piece 
		// of text does not occupy an entire line by itself.

		xfudge = 0;
		yfudge = 0;
		int my_string_width;
		my_string_width = my_fontmetrics.stringWidth(system_description);
		// Each string is centred on its own. For example, w=300 and a width of 100 give an x
		// offset of 100.
		g.drawString(system_description,
			x+xfudge+(w/2-my_string_width/2),
			y+yfudge+2+my_fontmetrics.getHeight());

		my_string_width = my_fontmetrics.stringWidth(profile_name);
		g.drawString(profile_name,
			x+xfudge+(w/2-my_string_width/2),
			y+yfudge+2+3*my_fontmetrics.getHeight());

		my_string_width = my_fontmetrics.stringWidth(date_string);
		g.drawString(date_string,
			x+xfudge+(w/2-my_string_width/2),
			y+yfudge+2+5*my_fontmetrics.getHeight());

		my_string_width = my_fontmetrics.stringWidth(start_position_string);
		g.drawString(start_position_string,
			x+xfudge+(w/2-my_string_width/2),
			y+yfudge+2+7*my_fontmetrics.getHeight());

		my_string_width = my_fontmetrics.stringWidth(end_position_string);
		g.drawString(end_position_string,
			x+xfudge+(w/2-my_string_width/2),
			y+yfudge+2+8*my_fontmetrics.getHeight());

	}

	//==================================================================
	// method to add SliceData to information

	public void addSliceData(SliceData ssd) {
		// get a copy of the ids
		system_description = ssd.getSystemName();
		profile_name = ssd.getDataDescription();

		// build the date string
		int earliest_date,earliest_time;
		earliest_date = ssd.getEarliestDate();
		earliest_time = ssd.getEarliestTime();
		// The date is packed as decimal yyyymmdd and the time as hhmmss, so they are split with /
		// and %. For example, a time of 134502 gives 13, 45 and 2.
		int earliest_yr = earliest_date / 10000;
		int earliest_mo = (earliest_date%10000) / 100;
		int earliest_dy = earliest_date%100;
		int earliest_hr = earliest_time / 10000;
		int earliest_mi = (earliest_time%10000) / 100;
		int earliest_se = earliest_time%100;

		int latest_date,latest_time;
		latest_date = ssd.getLatestDate();
		latest_time = ssd.getLatestTime();
		int latest_yr = latest_date / 10000;
		int latest_mo = (latest_date%10000) / 100;
		int latest_dy = latest_date%100;
		int latest_hr = latest_time / 10000;
		int latest_mi = (latest_time%10000) / 100;
		int latest_se = latest_time%100;

		// When both ends fall on the same day, the date is written once and only the times form
		// the range.
		if (earliest_date != latest_date) {
			date_string = EdgeUtils.dateToString(earliest_yr,earliest_mo,earliest_dy) + " " +
				EdgeUtils.timeToString(earliest_hr,earliest_mi,earliest_se) + " to "  +
				EdgeUtils.dateToString(latest_yr,latest_mo,latest_dy) + " " +
				EdgeUtils.timeToString(latest_hr,latest_mi,latest_se);
		} else {
			date_string = EdgeUtils.dateToString(earliest_yr,earliest_mo,earliest_dy) + "  " +
				EdgeUtils.timeToString(earliest_hr,earliest_mi,earliest_se) + " to "  +
				EdgeUtils.timeToString(latest_hr,latest_mi,latest_se);
		}

		// rebuild the image
		makeImage();
	}
}
