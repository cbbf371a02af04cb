import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.PictureData;

public class StaticImage extends JPanel implements Externalizable
{
	static final long serialVersionUID = 1L;

	private int class_version = 2;

	private ImageIcon image_icon;


	public StaticImage()
	{
		image_icon = null;
	}


	public StaticImage(Image image)
	{
		image_icon = new ImageIcon(image);
	}


	public StaticImage(String filename)
	{
		image_icon = new ImageIcon(filename);
	}


	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x,y,width,height);
		setPreferredSize(new Dimension(width,height));
	}


	public void paintComponent(Graphics graphics)
	{
		Dimension size = getSize();
		if (image_icon != null)
		{
			graphics.drawImage(image_icon.getImage(),0,0,size.width,size.height,this);
		}
		else
		{
			graphics.setColor(Color.black);
			graphics.fillRect(0,0,size.width,size.height);
		}
	}


	public void setImage(ImageIcon image_icon)
	{
		this.image_icon = image_icon;
		repaint();
	}


	public Image getImage(int width, int height)
	{
		Image image = createImage(width,height);
		Graphics graphics = image.getGraphics();
		graphics.setColor(Color.black);
		graphics.fillRect(0,0,width,height);
		if (image_icon != null)
		{
			graphics.drawImage(image_icon.getImage(),0,0,width,height,this);
		}
		graphics.dispose();

		return image;
	}


	public void makeImage(Graphics2D graphics2D, int x, int y, int width, int height)
	{
		if (image_icon != null)
		{
			graphics2D.drawImage(image_icon.getImage(),x,y,width,height,this);
		}
		else
		{
			graphics2D.setColor(Color.black);
			graphics2D.fillRect(x,y,width,height);
		}
	}


	public void makePowerpointImage(HSLFSlideShow slide_show, HSLFSlide slide, int x, int y, int width, int height)
	{
		// use bufferedimage to generate the image
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2D = (Graphics2D)bufferedImage.getGraphics();

		// generate the image with graphics tools; with no image it stays black
		if (image_icon != null)
		{
			graphics2D.drawImage(image_icon.getImage(), 0, 0, width, height, this);
		}
		graphics2D.dispose();

		// save the image to a temporary file
		String temp_image_name = "temp_static_image_.png";
		File temp_image_file = new File(temp_image_name);
		temp_image_file.deleteOnExit();
		try {
			ImageIO.write(bufferedImage, "png", temp_image_file);

			// add the picture to the slide show
			HSLFPictureData picture_data = slide_show.addPicture(new File(temp_image_name), PictureData.PictureType.PNG);
			HSLFPictureShape picture_shape = new HSLFPictureShape(picture_data);
			picture_shape.setAnchor(new Rectangle(x, y, width, height));
			slide.addShape(picture_shape);

			// delete temporary images
			temp_image_file.delete();
		}
		catch (IOException e) {
			ErrorHandler.handleError("The image could not be added to the slide.",
				"StaticImage", "makePowerpointImage", e, false);
		}
	}


	public void saveState(ObjectOutputStream oos) throws IOException
	{
		// save the version number of this class
		oos.writeInt(class_version);

		if (image_icon == null)
		{
			oos.writeBoolean(false);
		}
		else
		{
			oos.writeBoolean(true);
			oos.writeObject(image_icon);
		}
	}


	public void restoreState(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		// read the version number of this class
		int version = ois.readInt();

		// call the read method based on the version number; saveState writes
		// version 2 in the layout of version 1
		switch (version)
		{
			case 1:
			case 2:
				readVersion01(ois);
				break;

			default:
		}
	}


	private void readVersion01(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		// read the image icon
		if (ois.readBoolean())
		{
			image_icon = (ImageIcon)ois.readObject();
		}
	}


	public void writeExternal(ObjectOutput oos) throws IOException
	{
		// save the version number of this class
		oos.writeInt(class_version);

		// store the class variables in a map
		HashMap map = new HashMap();
		map.put("image_icon", image_icon);

		// save the variables
		oos.writeObject(map);
	}


	public void readExternal(ObjectInput ois) throws IOException, ClassNotFoundException
	{
		// read the version number of this class
		int version = ois.readInt();

		// call the read method based on the version number
		switch (version)
		{
			case 2:
				readVersion02(ois);
				break;

			default:
		}
	}


	private void readVersion02(ObjectInput ois) throws IOException, ClassNotFoundException
	{
		// read the variables
		HashMap map = (HashMap)ois.readObject();

		// extract the variables from the map
		if (map.containsKey("image_icon"))
		{
			image_icon = (ImageIcon)map.get("image_icon");
		}
	}
}
