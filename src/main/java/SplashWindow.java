import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class SplashWindow extends Window
{
	private Image splash_image;

	private String version;
	private String date;

	private int image_width;
	private int image_height;

	private static final int BORDERSIZE = 5;
	private static final Color BORDERCOLOR = Color.white;


	public SplashWindow(JFrame owner, String image_name, String release_version)
	{
		super(owner);
		version = "version " + release_version;
		date = null;

		// load the splash screen image
		splash_image = loadSplashImage(image_name);

		// show the splash screen
		showSplashScreen();

		// add a window listener
		owner.addWindowListener(new WindowListener());
	}


	public SplashWindow(JFrame owner, String image_name, String release_version, String date)
	{
		super(owner);
		version = "version " + release_version;
		this.date = date;

		// load the splash screen image
		splash_image = loadSplashImage(image_name);

		// show the splash screen
		showSplashScreen();

		// add a window listener
		owner.addWindowListener(new WindowListener());
	}


	public Image loadSplashImage(String image_name)
	{
		Image image = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(image_name))).getImage();
		image_width = image.getWidth(this);
		image_height = image.getHeight(this);
		return image;
	}


	public void showSplashScreen()
	{
		// get the size of the screen
		Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();		

		// set the background color of the window
		setBackground(BORDERCOLOR);

		// calculate the width and height of the window
		int window_width = image_width + (2 * BORDERSIZE);
		int window_height = image_height + (2 * BORDERSIZE);

		// calculate the maximum window size, 75% of the screen width and height
		int max_window_width = (int)(screen_size.width * 0.75);
		int max_window_height = (int)(screen_size.height * 0.75);

		// if the window size is greater than the max size, make it smaller
		window_width = Math.min(window_width, max_window_width);
		window_height = Math.min(window_height, max_window_height);

		// center the window on the screen
		int window_x = (screen_size.width - window_width) / 2;
		int window_y = (screen_size.height - window_height) / 2;

		// set the size and location of the window
		setBounds(window_x, window_y, window_width, window_height);

		// display the window
		setVisible(true);
	}


	/**	This method overrides the paint method of the Window class so that the border can be properly painted. */
	public void paint(Graphics graphics)
	{
		// get the correct size of the splash image, to oversize it to fit the window
		Dimension window_size = getSize();

		// draw image
		graphics.drawImage(splash_image, BORDERSIZE, BORDERSIZE, window_size.width - (2 * BORDERSIZE), window_size.height - (2 * BORDERSIZE), this);

		// draw the version
		String version_stamp = version;
		if (date != null) {
			version_stamp += "  -  " + date;
		}
		graphics.setFont(new Font("Helvetica", Font.PLAIN, 12));
		FontMetrics font_metrics = graphics.getFontMetrics();
		int x = image_width - font_metrics.stringWidth(version_stamp) - BORDERSIZE;
		int y = image_height - 2;
		graphics.setColor(Color.white);
		graphics.drawString(version_stamp, x, y);
	}


	class WindowListener extends WindowAdapter
	{
		public void windowActivated(WindowEvent event)
		{
			setVisible(false);
			splash_image = null;
			dispose();
		}
	}
}
