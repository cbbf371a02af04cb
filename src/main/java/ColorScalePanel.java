import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.PictureData;

/**
 * The color scale drawn under each image in ODSImage.  From left to right it shows the box
 * for data below the range (index 250), the data colors (indices 0-239) labelled with the
 * data values, the box for data above the range (251), a box for each special value which
 * has a description (240-249) and a box for masked data (252) when the data contain any.
 * The background is drawn with color 254 and the outlines and labels with color 255.
 * Clicking on the scale tells the listeners which color index lies under the mouse.
 */
public class ColorScalePanel extends JPanel implements Externalizable
{
	// Required serial version UID.
	static final long serialVersionUID = 1;
	
	// Change class_version if the class structure changes.
	private int class_version = 1;
	
	// Objects told about clicks on the scale (not stored).
	private Vector<ColorScalePanelListener> listeners = new Vector<ColorScalePanelListener>();
	
	// The data whose scale is drawn; null draws a gray box.
	private ImageData image_data;
	
	// The ramp shown on the screen (set by setColors with a true flag).
	private byte[] red, green, blue;
	
	// The ramp last passed to setColors, which may be a temporary blinking ramp.
	private byte[] last_red, last_green, last_blue;
	
	// The number of contour levels the data colors are banded into (240 = none).
	private int contour = 240;
	
	// Whether the ramp is a custom one made by the user.
	private boolean custom_ramp;
	
	// Size set by setBounds.
	private int width, height;
	
	// The color index being blinked and the x location chosen (-1 when not blinking).
	private int blink_index = -1;
	private int blink_x;
	
	// The image painted on the screen (not stored).
	private BufferedImage offscreen_image;
	
	// Space left and right of the scale.
	private static final int MARGIN = 5;
	
	//------------------------------------------------------------------------
	
	/**
	 * Creates an empty scale.  Also used when the panel is read back from a stream.
	 */
	public ColorScalePanel()
	{
		red = green = blue = new byte[256];
		last_red = last_green = last_blue = red;
		
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent event)
			{
				int index = indexAt(event.getX());
				if(index >= 0)
					fireColorScaleClickedOn(index, event.getX());
			}
		});
		
	} // ColorScalePanel()
	
	//------------------------------------------------------------------------
	
	/**
	 * Adds an object to be told when the scale is clicked on.
	 */
	public void addColorScalePanelListener(ColorScalePanelListener listener)
	{
		listeners.addElement(listener);
		
	} // addColorScalePanelListener()
	
	//------------------------------------------------------------------------
	
	/**
	 * Sets the bounds of the panel and redraws the scale at the new size.
	 */
	@Override
	public void setBounds(int x, int y, int new_width, int new_height)
	{
		super.setBounds(x, y, new_width, new_height);
		setPreferredSize(new Dimension(new_width, new_height));
		width = new_width;
		height = new_height;
		updateImage();
		
	} // setBounds()
	
	//------------------------------------------------------------------------
	
	/**
	 * Draws the scale image, or a gray box if none has been made yet.
	 */
	@Override
	public void paintComponent(Graphics graphics)
	{
		if(offscreen_image != null)
			graphics.drawImage(offscreen_image, 0, 0, width, height, this);
		else
		{
			graphics.setColor(Color.gray);
			graphics.fillRect(0, 0, width, height);
		}
		
	} // paintComponent()
	
	//------------------------------------------------------------------------
	
	/**
	 * Sets the data whose scale is shown and redraws it.  Null data clear the scale.
	 * 
	 * @param new_data The image data (values, units and special values).
	 * @param info The image settings; the contour count is taken from it.
	 */
	public void addImageData(ImageData new_data, ImageInformation info)
	{
		image_data = new_data;
		if(info != null)
			contour = info.getContour();
		updateImage();
		
	} // addImageData()
	
	//------------------------------------------------------------------------
	
	/**
	 * Sets the data used by the next makeImage or makePowerpointImage call without
	 * redrawing the scale on the screen.
	 */
	public void addImageData(ImageData new_data)
	{
		image_data = new_data;
		
	} // addImageData()
	
	//------------------------------------------------------------------------
	
	/**
	 * Sets the color ramp (256 entries, already banded into contour levels).
	 * 
	 * @param r Red values.
	 * @param g Green values.
	 * @param b Blue values.
	 * @param new_contour The number of contour levels.
	 * @param show True for a real ramp change, which is shown on the screen; false for a
	 * temporary ramp used only by makeImage(Graphics2D, int, int, int, int, boolean).
	 */
	public void setColors(byte[] r, byte[] g, byte[] b, int new_contour, boolean show)
	{
		// Copies, because ODSImage alters its arrays while blinking.
		last_red = r.clone();
		last_green = g.clone();
		last_blue = b.clone();
		contour = new_contour;
		if(show)
		{
			red = last_red;
			green = last_green;
			blue = last_blue;
			updateImage();
		}
		
	} // setColors()
	
	//------------------------------------------------------------------------
	
	/**
	 * Records whether the ramp is a custom one.  The colors passed to setColors already
	 * are the custom colors, so the drawing does not change.
	 */
	public void setCustomRamp(boolean custom)
	{
		custom_ramp = custom;
		
	} // setCustomRamp()
	
	//------------------------------------------------------------------------
	
	/**
	 * Remembers the color index being blinked and marks it on the scale.
	 * 
	 * @param new_blink_x The x location chosen on the scale.
	 * @param color_index The color index being blinked.
	 * @param blink_data Blinking settings; not used by the scale.
	 */
	public void setBlinkingData(int new_blink_x, int color_index, BlinkingData blink_data)
	{
		blink_x = new_blink_x;
		blink_index = color_index;
		updateImage();
		
	} // setBlinkingData()
	
	//------------------------------------------------------------------------
	
	/**
	 * Moves the blinking color to the next (forward) or previous color of the scale, in
	 * the order in which they are drawn, and tells the listeners as a click would.
	 */
	public void moveBlinkingPosition(boolean forward)
	{
		if(blink_index < 0 || image_data == null)
			return;
		
		// List the indices in drawing order.
		Vector<Integer> order = new Vector<Integer>();
		for(int[] seg : layoutSegments(0, width))
		{
			if(seg[0] < 0)
			{
				for(int i=0; i<240; ++i)
					order.addElement(i);
			}
			else
				order.addElement(seg[0]);
		}
		
		int pos = order.indexOf(blink_index);
		if(pos < 0)
			return;
		pos = Math.max(0, Math.min(order.size() - 1, pos + (forward ? 1 : -1)));
		int index = order.elementAt(pos);
		fireColorScaleClickedOn(index, centerOf(index, layoutSegments(0, width)));
		
	} // moveBlinkingPosition()
	
	//------------------------------------------------------------------------
	
	/**
	 * Removes the blinking mark from the scale.
	 */
	public void turnBlinkingOff()
	{
		blink_index = -1;
		updateImage();
		
	} // turnBlinkingOff()
	
	//------------------------------------------------------------------------
	
	/**
	 * Redraws the scale shown on the screen.
	 */
	public void updateImage()
	{
		if(width <= 0 || height <= 0)
			return;
		offscreen_image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = offscreen_image.createGraphics();
		drawScale(graphics, 0, 0, width, height, red, green, blue, true, true, true);
		graphics.dispose();
		
		Graphics g = getGraphics();
		if(g != null)
		{
			paintComponent(g);
			g.dispose();
		}
		
	} // updateImage()
	
	//------------------------------------------------------------------------
	
	/**
	 * Returns an image of the scale at the given size.
	 */
	public BufferedImage makeImage(int image_width, int image_height)
	{
		BufferedImage image = new BufferedImage(image_width, image_height,
			BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		drawScale(graphics, 0, 0, image_width, image_height, red, green, blue, true, true, false);
		graphics.dispose();
		return image;
		
	} // makeImage()
	
	//------------------------------------------------------------------------
	
	/**
	 * Draws the scale into the given area (for printing and saving).
	 */
	public void makeImage(Graphics2D graphics, int x, int y, int image_width, int image_height)
	{
		drawScale(graphics, x, y, image_width, image_height, red, green, blue, true, true, false);
		
	} // makeImage()
	
	//------------------------------------------------------------------------
	
	/**
	 * Draws the scale into the given area.
	 * 
	 * @param use_last True to draw with the ramp last passed to setColors, even a temporary
	 * one (used for the blinking images); false to draw with the ramp shown on the screen.
	 */
	public void makeImage(Graphics2D graphics, int x, int y, int image_width, int image_height,
		boolean use_last)
	{
		if(use_last)
			drawScale(graphics, x, y, image_width, image_height, last_red, last_green, last_blue,
				true, true, false);
		else
			makeImage(graphics, x, y, image_width, image_height);
		
	} // makeImage()
	
	//------------------------------------------------------------------------
	
	/**
	 * Puts the scale on a PowerPoint slide: the colors as a picture and the labels as text.
	 */
	public void makePowerpointImage(HSLFSlideShow show, HSLFSlide slide, int x, int y,
		int image_width, int image_height)
	{
		// Write the colored part to a temporary file and add it as a picture.
		BufferedImage image = new BufferedImage(image_width, image_height,
			BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		drawScale(graphics, 0, 0, image_width, image_height, red, green, blue, true, false, false);
		graphics.dispose();
		
		File file = new File("temp_ods_scale_.png");
		file.deleteOnExit();
		try
		{
			ImageIO.write(image, "png", file);
			HSLFPictureData data = show.addPicture(file, PictureData.PictureType.PNG);
			HSLFPictureShape picture = new HSLFPictureShape(data);
			picture.setAnchor(new Rectangle(x, y, image_width, image_height));
			slide.addShape(picture);
			file.delete();
		}
		catch(IOException exception)
		{
			ErrorHandler.handleError("The color scale could not be added to the slide.",
				"ColorScalePanel", "makePowerpointImage", exception, false);
		}
		
		// Draw the labels over it.
		HSLFGroupShape group = new HSLFGroupShape();
		group.setAnchor(new Rectangle(x, y, image_width, image_height));
		slide.addShape(group);
		Graphics2D text = new PPGraphics2D(group);
		drawScale(text, x, y, image_width, image_height, red, green, blue, false, true, false);
		text.dispose();
		
	} // makePowerpointImage()
	
	//------------------------------------------------------------------------
	
	/**
	 * Tells every listener that a color index was chosen at x.
	 */
	private void fireColorScaleClickedOn(int index, int x)
	{
		ColorScalePanelEvent event = new ColorScalePanelEvent(this, index, x);
		for(ColorScalePanelListener listener : new Vector<ColorScalePanelListener>(listeners))
			listener.colorScaleClickedOn(event);
		
	} // fireColorScaleClickedOn()
	
	//------------------------------------------------------------------------
	
	/**
	 * Splits the width of the scale into its parts.  Each part is {index, left, width},
	 * where index -1 stands for the data colors 0-239.
	 */
	private int[][] layoutSegments(int x, int w)
	{
		// Special values with a description (slots named *ignore* are drawn in the
		// background color, so they get no box), then masked data.
		Vector<Integer> boxes = new Vector<Integer>();
		String[] descriptions = image_data.getSpecialDescriptions();
		for(int i=0; i<descriptions.length && i<10; ++i)
		{
			if(descriptions[i] != null && descriptions[i].trim().length() > 0 &&
				descriptions[i].equals("*ignore*") == false)
				boxes.addElement(240 + i);
		}
		if(image_data.getContainsMaskedData())
			boxes.addElement(252);
		
		// Only continuous data show the data colors.
		boolean ramp = image_data.getTypeOfData() == 0;
		int avail = w - 2 * MARGIN;
		int slot = 0;
		if(boxes.size() > 0)
			slot = ramp ? Math.min(avail / 10, avail * 2 / 5 / boxes.size()) : avail / boxes.size();
		
		Vector<int[]> segments = new Vector<int[]>();
		int left = x + MARGIN;
		if(ramp)
		{
			int ramp_width = avail - boxes.size() * slot;
			int end_width = (int)(ramp_width * 0.05f);
			segments.addElement(new int[] {250, left, end_width});
			segments.addElement(new int[] {-1, left + end_width, ramp_width - 2 * end_width});
			segments.addElement(new int[] {251, left + ramp_width - end_width, end_width});
			left += ramp_width;
		}
		for(int index : boxes)
		{
			segments.addElement(new int[] {index, left, slot});
			left += slot;
		}
		return segments.toArray(new int[0][]);
		
	} // layoutSegments()
	
	//------------------------------------------------------------------------
	
	/**
	 * Returns the color index drawn at x on the screen, or -1 if there is none.
	 */
	private int indexAt(int x)
	{
		if(image_data == null)
			return -1;
		for(int[] seg : layoutSegments(0, width))
		{
			if(x >= seg[1] && x < seg[1] + seg[2])
			{
				if(seg[0] >= 0)
					return seg[0];
				return Math.min(239, (x - seg[1]) * 240 / seg[2]);
			}
		}
		return -1;
		
	} // indexAt()
	
	//------------------------------------------------------------------------
	
	/**
	 * Returns the x location of the middle of a color index, or -1 if it is not drawn.
	 */
	private int centerOf(int index, int[][] segments)
	{
		for(int[] seg : segments)
		{
			if(seg[0] < 0 && index >= 0 && index < 240)
				return seg[1] + (int)((index + 0.5f) * seg[2] / 240);
			if(seg[0] == index)
				return seg[1] + seg[2] / 2;
		}
		return -1;
		
	} // centerOf()
	
	//------------------------------------------------------------------------
	
	/**
	 * Returns the color at an index of the ramp.
	 */
	private static Color rampColor(byte[] r, byte[] g, byte[] b, int index)
	{
		return new Color(r[index] & 0xff, g[index] & 0xff, b[index] & 0xff);
		
	} // rampColor()
	
	//------------------------------------------------------------------------
	
	/**
	 * Returns the label of a data value.  Temperatures (alternate label 1) are stored in
	 * kelvins and shown in the user's temperature unit, which the file readers already put
	 * into the unit string.
	 */
	private String valueLabel(float value)
	{
		if(image_data.getAlternateLabelFlag() == 1)
		{
			int unit = new EdgeisGlobals().getTemperatureUnit();
			if(unit == 1)
				value = value - 273.15f;
			else if(unit == 2)
				value = (value - 273.15f) * 1.8f + 32f;
		}
		// An image with no data has no range: significantDigits never ends on NaN.
		if(Float.isNaN(value) || Float.isInfinite(value))
			return "";
		return EdgeUtils.significantDigits(value);
		
	} // valueLabel()
	
	//------------------------------------------------------------------------
	
	/**
	 * Draws the scale.
	 * 
	 * @param colors Draw the background, the colors and the outlines.
	 * @param labels Draw the text.
	 * @param marker Draw the mark over the blinking color.
	 */
	private void drawScale(Graphics2D g, int x, int y, int w, int h, byte[] r, byte[] gr,
		byte[] b, boolean colors, boolean labels, boolean marker)
	{
		if(image_data == null)
		{
			if(colors)
			{
				g.setColor(Color.gray);
				g.fillRect(x, y, w, h);
			}
			return;
		}
		
		Color foreground = rampColor(r, gr, b, 255);
		int bar_y = y + Math.max(3, h / 6);
		int bar_h = Math.max(1, (int)(h * 0.35f));
		int[][] segments = layoutSegments(x, w);
		int[] ramp = null;
		for(int[] seg : segments)
		{
			if(seg[0] < 0)
				ramp = seg;
		}
		
		if(colors)
		{
			g.setColor(rampColor(r, gr, b, 254));
			g.fillRect(x, y, w, h);
			for(int[] seg : segments)
			{
				if(seg[0] < 0)
				{
					// One line per pixel, in the color of the index under it.
					for(int i=0; i<seg[2]; ++i)
					{
						g.setColor(rampColor(r, gr, b, Math.min(239, i * 240 / seg[2])));
						g.drawLine(seg[1] + i, bar_y, seg[1] + i, bar_y + bar_h - 1);
					}
				}
				else
				{
					// The special and masked boxes stand apart from each other.
					int inset = seg[0] < 250 || seg[0] == 252 ? 3 : 0;
					g.setColor(rampColor(r, gr, b, seg[0]));
					g.fillRect(seg[1] + inset, bar_y, seg[2] - 2 * inset, bar_h);
					g.setColor(foreground);
					g.drawRect(seg[1] + inset, bar_y, seg[2] - 2 * inset - 1, bar_h - 1);
				}
			}
			if(ramp != null)
			{
				g.setColor(foreground);
				g.drawRect(ramp[1] - segments[0][2], bar_y, ramp[2] + 2 * segments[0][2] - 1,
					bar_h - 1);
			}
		}
		
		if(labels)
			drawLabels(g, y, h, bar_y + bar_h, segments, ramp, foreground);
		
		if(marker && blink_index >= 0)
		{
			// A triangle above the bar, pointing at the blinking color.
			int cx = centerOf(blink_index, segments);
			int s = Math.max(2, (bar_y - y) / 2);
			if(cx >= 0)
			{
				g.setColor(foreground);
				g.fillPolygon(new int[] {cx - s, cx + s, cx}, new int[] {bar_y - s - 1,
					bar_y - s - 1, bar_y - 1}, 3);
			}
		}
		
	} // drawScale()
	
	//------------------------------------------------------------------------
	
	/**
	 * Draws the value labels and unit under the data colors, and the description under
	 * each box.  The font is the largest that fits the rows and the boxes.
	 */
	private void drawLabels(Graphics2D g, int y, int h, int bar_bottom, int[][] segments,
		int[] ramp, Color foreground)
	{
		// Box labels.
		String[] descriptions = image_data.getSpecialDescriptions();
		String[] box_labels = new String[segments.length];
		for(int i=0; i<segments.length; ++i)
		{
			int index = segments[i][0];
			if(index == 250)
				box_labels[i] = "<";
			else if(index == 251)
				box_labels[i] = ">";
			else if(index == 252)
				box_labels[i] = "masked";
			else if(index >= 240)
				box_labels[i] = descriptions[index - 240].trim();
		}
		
		// Rows of text: the values and the unit, or only the descriptions.
		String unit = image_data.getUnit().trim();
		int rows = ramp != null && unit.length() > 0 ? 2 : 1;
		int text_top = bar_bottom + 3;
		int row_h = (y + h - text_top) / rows;
		
		EdgeisGlobals globals = new EdgeisGlobals();
		String name = globals.getFontName();
		int style = globals.getFontStyle();
		int size = 6;
		boolean fits = true;
		while(fits && size < 72)
		{
			g.setFont(new Font(name, style, size + 1));
			FontMetrics metrics = g.getFontMetrics();
			fits = metrics.getHeight() <= row_h;
			for(int i=0; i<segments.length; ++i)
			{
				if(box_labels[i] != null && segments[i][0] != 250 && segments[i][0] != 251 &&
					metrics.stringWidth(box_labels[i]) > segments[i][2] - 2)
					fits = false;
			}
			if(fits)
				++size;
		}
		g.setFont(new Font(name, style, size));
		FontMetrics metrics = g.getFontMetrics();
		int baseline = text_top + row_h - metrics.getDescent();
		g.setColor(foreground);
		
		for(int i=0; i<segments.length; ++i)
		{
			if(box_labels[i] != null)
				g.drawString(box_labels[i], segments[i][1] + (segments[i][2] -
					metrics.stringWidth(box_labels[i])) / 2, baseline);
		}
		
		if(ramp == null)
			return;
		
		// Label the band edges when the colors are contoured, else the quarters; use fewer
		// labels (still on band edges) while they do not fit.
		float min = image_data.getMinimumValue();
		float max = image_data.getMaximumValue();
		boolean contoured = contour > 1 && contour < 240;
		int n = contoured ? contour : 4;
		String[] values = null;
		for(; n>=1; --n)
		{
			if(contoured && contour % n != 0)
				continue;
			values = new String[n + 1];
			int total = 0;
			for(int i=0; i<=n; ++i)
			{
				values[i] = valueLabel(min + (max - min) * i / n);
				total = Math.max(total, metrics.stringWidth(values[i]) + 4);
			}
			if(total * (n + 1) <= ramp[2])
				break;
		}
		n = values.length - 1;
		
		for(int i=0; i<=n; ++i)
		{
			int pos = ramp[1] + ramp[2] * i / n;
			int sw = metrics.stringWidth(values[i]);
			int left = i == 0 ? pos : (i == n ? pos - sw : pos - sw / 2);
			g.drawString(values[i], left, baseline);
			g.drawLine(pos, bar_bottom, pos, bar_bottom + 2);
		}
		
		if(rows == 2)
			g.drawString(unit, ramp[1] + (ramp[2] - metrics.stringWidth(unit)) / 2,
				baseline + row_h);
		
	} // drawLabels()
	
	//------------------------------------------------------------------------
	
	/**
	 * Writes the state of the panel.  Listeners and the screen image are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(class_version);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("image_data", image_data);
		map.put("red", red);
		map.put("green", green);
		map.put("blue", blue);
		map.put("contour", Integer.valueOf(contour));
		map.put("custom_ramp", Boolean.valueOf(custom_ramp));
		map.put("width", Integer.valueOf(width));
		map.put("height", Integer.valueOf(height));
		out.writeObject(map);
		
	} // writeExternal()
	
	//------------------------------------------------------------------------
	
	/**
	 * Reads the state written by writeExternal.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		int version = in.readInt();
		if(version == 1)
		{
			HashMap map = (HashMap)in.readObject();
			if(map.containsKey("image_data"))
				image_data = (ImageData)map.get("image_data");
			if(map.containsKey("red"))
				red = (byte[])map.get("red");
			if(map.containsKey("green"))
				green = (byte[])map.get("green");
			if(map.containsKey("blue"))
				blue = (byte[])map.get("blue");
			last_red = red;
			last_green = green;
			last_blue = blue;
			if(map.containsKey("contour"))
				contour = ((Integer)map.get("contour")).intValue();
			if(map.containsKey("custom_ramp"))
				custom_ramp = ((Boolean)map.get("custom_ramp")).booleanValue();
			if(map.containsKey("width"))
				width = ((Integer)map.get("width")).intValue();
			if(map.containsKey("height"))
				height = ((Integer)map.get("height")).intValue();
		}
		
	} // readExternal()
	
} // ColorScalePanel
