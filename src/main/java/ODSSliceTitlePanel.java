/*
 * Shows a logo icon and a title label side by side in a flow layout, and makeImage paints the same
 * logo and label text onto any given Graphics2D region. The constructor runs addControls, which
 * loads the icon and sets the label text that makeImage later reads. In makeImage the logo fills a
 * square at the left, and the text is shrunk until it fits in the space beside it.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ODSSliceTitlePanel extends JPanel {
	private ImageIcon noaa_logo;
	private JLabel logo_label;
	private JLabel nprovs_label;

	//==================================================================
	// constructor

    public ODSSliceTitlePanel() {
		// set background color
		this.setBackground(Color.white);

		// add controls
		addControls();
	}

	//==================================================================
	// addControls

    private void addControls() {
        // create a flow layout
        this.setLayout (new FlowLayout () );

		noaa_logo = new ImageIcon(Toolkit.getDefaultToolkit().
			getImage(getClass().getResource("images/faded_noaa.gif")));
		logo_label = new JLabel(noaa_logo);
		nprovs_label = new JLabel("NOAA Products Validation System (NPROVS)");

        this.add (logo_label);
        this.add (nprovs_label);
    }

	//==================================================================
	// generic makeImage

	public void makeImage(Graphics2D g, int x, int y, int w, int h)
	{
		g.setColor(Color.white);
		g.fillRect(x,y,w,h);

		int logo_x = x;
		int logo_y = y;
		// The logo is a square whose side equals the region height.
		int logo_s = h;

		// draw logo
		g.drawImage(noaa_logo.getImage(),logo_x,logo_y,logo_s,logo_s,this);

		// draw text
		String my_string = nprovs_label.getText();		
		FontMetrics my_fontmetrics;
		Font my_font;

		// force it to fit within the correct width and height
		int max_width = w - logo_s - 10;
		// The 10 spare pixels are a 5-pixel gap after the logo plus a 5-pixel right margin.
		int max_height = h;
		int my_point_size = 73;
		my_fontmetrics = g.getFontMetrics();
		boolean found_size = false;
		// The size is decremented before the first test, so 72 points is tried first; if nothing
		// fits, the loop stops at 5 points.
		while ((found_size==false) && (my_point_size>5)) {
			my_point_size--;
			my_font = new Font("SansSerif",Font.PLAIN,my_point_size);
			g.setFont(my_font);
			my_fontmetrics = g.getFontMetrics();
			if (my_fontmetrics.getHeight()<max_height &&	
					my_fontmetrics.stringWidth(my_string)<=max_width) 
				{found_size=true;}
		}

		g.setColor(Color.black);
		int my_string_width;
		my_string_width = my_fontmetrics.stringWidth(my_string);		
		// Putting the baseline at the middle plus half the ascent centres the glyphs vertically,
		// e.g. h=40 and ascent 20 give a baseline at y+30.
		g.drawString(my_string,
			x+logo_s+5+(max_width/2-my_string_width/2),
			y+h/2+my_fontmetrics.getAscent()/2);
	}

}
