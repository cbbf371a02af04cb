import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.Timer;

/**
 * A class to cause an ODSImage to blink.
 */

public class ImageBlinker implements ActionListener {

	// parent image
	private ODSImage image_parent;

	// original image
	private BufferedImage image1;

	// blinking image
	private BufferedImage image2;

	// flag to show the normal image
	private boolean show_normal_image;

	// timer
	private Timer timer;

	/**
	 * Constructor.
	 */  
	public ImageBlinker (ODSImage image_parent,
		BufferedImage image1, 
		BufferedImage image2, 
		int delay) {

		// save parent
		this.image_parent = image_parent;

		// save main image
		this.image1 = image1;

		// save secondary image
		this.image2 = image2;

		// initialize the normal image flag
		show_normal_image = true;

		// start off with normal image
		switchImages();

		// start the timer
		timer = new Timer(delay, this);
		timer.start();

	}

	/**
	 * Respond to action performed (caused by timer).
	 * Call switchImages() to switch between the normal 
	 * image and the blinking image.
	 */ 
	public void actionPerformed(ActionEvent evt) {

		switchImages();

	}

	/**
	 * Switch between the normal image and
	 * the blinking image.
	 */ 
	private void switchImages() {
		if (show_normal_image) {

			// show the normal image
			if (image_parent != null) {
				// notify parent that the image is changing
				image_parent.makeImageBlink(image1);
			}
			// set image flag
			show_normal_image = false;
		}
		else {

			// show the blinking image
			if (image_parent != null) {
				// notify parent that the image is changing
				image_parent.makeImageBlink(image2);
			}
			// set image flag
			show_normal_image = true;
		}
	}

	/**
	 * Stop blinking.
	 */ 
	public void stopBlinking() {

		// stop the timer
		timer.stop();

	}

	/**
	 * Return the regular (main) image.
	 */ 
	public BufferedImage getOriginalImage() {
		return image1;
	}
}
