/*
 * Shows saved frame files as a grid of thumbnails with editable descriptions, lets the user drag a
 * thumbnail to reorder frames, and reports double-clicks and undo-menu changes to a
 * FrameSorterListener. The panel keeps two parallel vectors, file names and descriptions, plus the
 * index of the current frame. The grid holds one icon per frame plus an extra slot 0 ahead of
 * them, so icon i shows frame i-1. Reordering, a new current frame, new vectors and the size
 * slider each rebuild the icons and the grid, while icons report mouse presses, entries and
 * releases back to the panel.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FrameSorterPanel extends JPanel
	implements ActionListener, ChangeListener
{
	private ODSWindow parent_frame;
	private String window_name;
	private ScrollingPanel main_panel;
	private JSlider size_slider;
	/**
	 * Entry i of each vector is frame i's file name and its description, so both must stay the
	 * same length.
	 */
	private Vector frame_vector, description_vector;
	private int num_rows, num_columns;
	private JPanel[] icon_panels;
	private FrameSorterIcon[] frame_icons;
	private JTextField[] icon_text_fields;
	/**
	 * Zero-based index into frame_vector; its icon is at current_frame_number + 1.
	 */
	private int current_frame_number;
	/**
	 * Icon indexes, slot 0 included, where a drag began and the last icon entered; -1 counts as
	 * none.
	 */
	private int mouse_pressed_icon, mouse_released_icon;
	private FrameSorterListener listener;

  public FrameSorterPanel(ODSWindow frame, FrameSorterListener lis,
                          String name, Vector vector)
  {
		parent_frame = frame;
		listener = lis;
		window_name = name;

		// Must run before the rows are computed below, which read frame_vector.
		initialize(vector);

	  setLayout(new BorderLayout());

		JPanel bottom_panel = new JPanel();
		bottom_panel.setLayout(new BorderLayout());
		JPanel tpanel = new JPanel(); 

		size_slider = new JSlider(JSlider.HORIZONTAL,10,70,35);
		size_slider.addChangeListener(this);
		tpanel.add(new JLabel("Icon Size: "));
		tpanel.add(size_slider);
		bottom_panel.add(tpanel,BorderLayout.EAST);
		add(bottom_panel,BorderLayout.SOUTH);

		main_panel = new ScrollingPanel();
		num_columns = 4;
		// One row more than the number of full rows of frames, e.g. 8 frames give 8/4+1 = 3 rows,
		// 12 cells for 9 icons.
		num_rows = frame_vector.size() / num_columns + 1;
		main_panel.setLayout(new GridLayout(num_rows,num_columns,10,10));
		add(main_panel,BorderLayout.CENTER);
		createFrameIcons();
		addFrameIcons();
  }

  public void setBounds(int x, int y, int width, int height)
  {
		// Every layout or resize of the panel recomputes icon sizes and rebuilds the grid.
		super.setBounds(x,y,width,height); 
		resizeFrameIcons();
  }

	public void showIcons()
	{ 
		requestFocus();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() instanceof JTextField)
		{
			JTextField text_field = (JTextField) e.getSource();
			// Starts at 1 because field 0 belongs to slot 0 and has no listener. Field i edits
			// description i-1.
			for (int index = 1; index < icon_text_fields.length; index++)
				if (text_field == icon_text_fields[index])
					changeDescription(index-1,icon_text_fields[index].getText());
		}
	}

	public void stateChanged(ChangeEvent evt)
	{
		resizeFrameIcons();
	}

	private void initialize(Vector vector)
	{
    int size = vector.size();
    frame_vector = new Vector<>(size);
    description_vector = new Vector<>(size);
		String description;
    for (int index = 0; index < size; index++)
    {
      String file_name = (String) vector.elementAt(index);
      description = readFrameDescription(file_name);
      frame_vector.add(file_name);
      description_vector.add(description);
    }
	}

	public void setWindowName(String str)
	{	window_name = str; }

	public void setCurrentFrame(int num)
	{
		current_frame_number = num;
		createFrameIcons();
		addFrameIcons();
	}
	
	public void updateFrames(Vector vect,Vector desc_vect,int num)
	{
		frame_vector = vect;
		description_vector = desc_vect;
		current_frame_number = num;
		createFrameIcons();
		addFrameIcons();
	}

	public Vector getFrameVector()
	{ return (Vector) frame_vector.clone(); }
 
	public Vector getDescriptionVector()
	{ return (Vector) description_vector.clone(); }
 
	public int getCurrentFrameNumber()
	{ return current_frame_number; }
 
  /**
   * Returns the frame's description, or an empty string when reading fails; any exception is
   * swallowed.
   */
  private String readFrameDescription(String file_name)
  {
    Object object;
    ODSFrame frame;
    String description = "";
    FileInputStream file_stream = null;
    ObjectInputStream object_stream = null;
    try{
    	frame = new ODSFrame();;
      file_stream = new FileInputStream(file_name);
      BufferedInputStream buffered_stream
                   = new BufferedInputStream(file_stream);
      object_stream = new ObjectInputStream(buffered_stream);
      try{
      	// readInt probes the file's layout. If the file begins with primitive data, readInt
      	// succeeds and the file is reopened so restoreState reads it from the start. If it begins
      	// with a serialized object, readInt throws EOFException and the catch reads that object.
      	object_stream.readInt();

      	object_stream.close();
      	buffered_stream.close();
      	file_stream.close();

      	file_stream = new FileInputStream(file_name);
      	buffered_stream = new BufferedInputStream(file_stream);
      	object_stream = new ObjectInputStream(buffered_stream);
      	frame.restoreState(object_stream);

				if (frame != null)
      		description = frame.getFrameDescription();
      }
      catch (EOFException e){ 
	      	// The description is taken only when the frame has an icon.
	      	object = object_stream.readObject();
	      	frame = (ODSFrame) object;
	      	if (frame.getFrameIcon() != null)
	      		description = frame.getFrameDescription();
      }
      // closeStreams in the finally block covers the paths where an exception skips these lines.
      object_stream.close();
      buffered_stream.close();
      file_stream.close();
    }
    catch (Exception exception) { }	
    finally { closeStreams(object_stream,file_stream); }
    
    return description;
  }

  private void closeStreams(ObjectInputStream object_stream,
                            FileInputStream file_stream)
  {
    // Each close has its own try, so a failure on the first still lets the second run.
    try { if (object_stream != null) object_stream.close(); }
    catch (IOException e) { }
    try { if (file_stream != null) file_stream.close(); }
    catch (IOException e) { }
  }
 
	/**
	 * Builds fresh icon objects, so each reads its thumbnail again on first paint. Slot 0 gets an
	 * icon with no file and a text field with no listener.
	 */
	private void createFrameIcons()
	{
		frame_icons = new FrameSorterIcon[frame_vector.size()+1];
		icon_panels = new JPanel[frame_vector.size()+1];
		icon_text_fields = new JTextField[frame_vector.size()+1];

		String file_name;
		frame_icons[0] = new FrameSorterIcon(this,0,null);
		icon_text_fields[0] = new JTextField("",10);
	 	for (int index = 0; index < frame_vector.size(); index++)
		{
			file_name = (String) frame_vector.elementAt(index);
	      frame_icons[index+1] = new FrameSorterIcon(this,index+1,
                                               file_name);
	      icon_text_fields[index+1] = new JTextField("",10);
      	icon_text_fields[index+1].addActionListener(this);
		}
	}

	private void addFrameIcons()
	{
		main_panel.removeAll();
		main_panel.setLayout(new GridLayout(num_rows,num_columns,10,10));
		String description;
		for (int index = 0; index < frame_icons.length; index++)
		{
      // Renumbering each icon to its slot keeps the indexes reported by mouse events right after a
      // move.
      frame_icons[index].setNewFrameNumber(index);
      icon_panels[index] = new JPanel();
      icon_panels[index].setLayout(new BorderLayout());
      icon_panels[index].setBorder(BorderFactory.createEtchedBorder(
                                                    EtchedBorder.RAISED));
      if (index != 0)
      {
      	description = (String) description_vector.elementAt(index-1);
      	icon_text_fields[index].setText(description);
      	icon_panels[index].add(icon_text_fields[index],BorderLayout.SOUTH);
      }
      icon_panels[index].add(frame_icons[index],BorderLayout.CENTER);
      main_panel.add(icon_panels[index]);
		}
			
		// Pads the grid with empty labels up to rows times columns, e.g. 10 icons in a 3 by 4 grid
		// get 2 labels.
		for (int index = frame_icons.length; 
				 index < num_rows*num_columns; index++)
		   main_panel.add(new JLabel(""));

		main_panel.revalidate();
		// Highlights only the current frame's icon.
		for (int index = 1; index < frame_icons.length; index++)
			if (index == current_frame_number + 1)
				frame_icons[index].setBackground(SystemColor.textHighlight);
			else
				frame_icons[index].setBackground(Color.white);
	}

	private void resizeFrameIcons()
	{
		// Skips calls that arrive before createFrameIcons has run.
		if (frame_icons != null)
		{
    	float slider_percentage = size_slider.getValue();
			Dimension panel_size = getSize();
			int panel_width = panel_size.width - 35;
		 
			int width;
			// Width is a share of panel_width. Up to 50 it grows linearly to a quarter: at 800
			// wide, slider 35 gives 800*0.25*0.7 = 140. From 50 to 75 it adds (value-50)/100, so
			// 60 gives 800*0.35 = 280. Above 75 the factor exceeds 2, so the clamp below yields
			// the full width.
			if (slider_percentage <= 50.)
				width = (int) (panel_width*(.25f*(slider_percentage / 50.f)));
			else if (slider_percentage > 50. && slider_percentage <= 75.)
				width = (int) (panel_width*(.25f 
					+ ((slider_percentage - 50.f)/100.f)));
			else
			{
				width = (int) (panel_width*(.50f + (slider_percentage/50.f)));
			}
			width = Math.min(Math.max(width,10),panel_width);
			// Height keeps a 4:3 ratio, e.g. 140 by 105.
			int height = (int)(width*.75f);

			// Columns that fit, e.g. 800/140 = 5.
			num_columns = panel_width / width;
			num_rows = frame_vector.size() / num_columns + 1;
			main_panel.setSize(new Dimension(panel_width,height*num_rows));
			// When the rows would not fill the panel height, rows are raised to fill it, e.g.
			// 600/105 = 5.
			if (num_rows*height < panel_size.height)
				num_rows = panel_size.height / height;

			for (int index = 0; index < frame_icons.length; index++)
				frame_icons[index].setIconSize(width,height);

			addFrameIcons(); 
		}
	}

	private void mousePressedInIcon(int num)
	{ mouse_pressed_icon = num; }

	/**
	 * Each icon entered becomes the drop target, since the release is reported by the icon where
	 * the press began.
	 */
	private void mouseEnteredIcon(int num)
	{ mouse_released_icon = num;}

	private void mouseReleasedInIcon()
	{
		// A move needs a press on a frame icon and a different target. A release over slot 0 moves
		// the frame to the front: pressing icon 3 removes index 2 and reinserts it at 0.
		if (mouse_pressed_icon != 0 && mouse_pressed_icon != -1
			&& mouse_released_icon != -1
			&& mouse_released_icon != mouse_pressed_icon)
			moveFrame();
		// Any target but slot 0 becomes current. After a move, moveFrame has pointed the target at
		// the moved frame, so that frame ends up highlighted.
		if (mouse_released_icon != 0)
		{
			current_frame_number = mouse_released_icon - 1;
			for (int index = 1; index < frame_icons.length; index++)
				if (index == current_frame_number + 1)
					frame_icons[index].setBackground(SystemColor.textHighlight);
				else
					frame_icons[index].setBackground(Color.white);
		}
	}

	private void iconDoubleClicked(int num)
	{ 
		mouse_pressed_icon = num;
		mouse_released_icon = num;
		jumpToFrame();
	}

	private void changeDescription(int index, String description)
	{
		// Hands the vectors to the undo stack before anything changes. The grid is not rebuilt,
		// since the text field already shows the new text.
		parent_frame.pushUndo(frame_vector,description_vector,
                          current_frame_number);
    adjustUndoMenuItem();
		description_vector.setElementAt(description,index);
	}

	/**
	 * The dropped frame lands right after the target. With A B C D, dragging icon 2 onto icon 4
	 * removes index 1 and inserts at 3, giving A C D B. Dragging icon 4 onto icon 2 removes index
	 * 3 and inserts at 2, giving A B D C.
	 */
	private void moveFrame()
	{
		String frame_name = (String) frame_vector.elementAt(current_frame_number);

		parent_frame.pushUndo(frame_vector,description_vector,
                          current_frame_number);
    adjustUndoMenuItem();
		Object object;
		int index1 = mouse_pressed_icon - 1;
		int index2 = mouse_released_icon - 1;
		
    if (index1 < index2)
    {
        object = frame_vector.remove(index1);
        frame_vector.insertElementAt(object,index2);
        object = description_vector.remove(index1);
        description_vector.insertElementAt(object,index2);
				// Points the press at the moved frame's new icon: index2 maps to icon index2+1
				// here, and index2+1 maps to icon index2+2 below.
				mouse_pressed_icon = mouse_released_icon;
    }
    else
    {
        object = frame_vector.remove(index1);
        frame_vector.insertElementAt(object,index2+1);
        object = description_vector.remove(index1);
        description_vector.insertElementAt(object,index2+1);
				mouse_pressed_icon = mouse_released_icon + 1;
    }

		createFrameIcons();
		addFrameIcons(); 
		// The target follows the moved frame, so mouseReleasedInIcon then makes it current,
		// replacing the value set on the next line.
		mouse_released_icon = mouse_pressed_icon;
		current_frame_number = frame_vector.indexOf(frame_name);
	}
 
	private void jumpToFrame()
	{
		// Icon index minus one gives the frame index.
		FrameSorterEvent evt = new FrameSorterEvent(this,mouse_pressed_icon-1,
																								false);
		listener.jumpToFrame(evt);
	}

  private void adjustUndoMenuItem()
  {
    boolean stack_empty = parent_frame.isUndoEmpty();
    // The flag asks the listener to enable the undo item when the stack holds anything.
    FrameSorterEvent evt = new FrameSorterEvent(this,0,!stack_empty);
    listener.adjustUndoMenuItem(evt);
  }

  /**
   * Thumbnail cell for one grid slot. It draws the frame's stored image and, during drags, an
   * insertion marker, and forwards mouse events to the panel. setIconSize sets its size and
   * precomputes the image area and marker shapes.
   */
  public class FrameSorterIcon extends JPanel
    implements MouseListener
  {
  	private FrameSorterPanel parent;
  	private int frame_number;
  	private String frame_file_name;
    private Image frame_icon_image;
    private Color background_color;
  	private boolean draw_arrow;
  	private int panel_width, panel_height;
  	private int width, height, image_width, image_height;
  	private Polygon triangle_1, triangle_2;
  	private int bar_x, bar_top, bar_bottom, bar_thickness;	
    private Font font;
    private final int border = 5;

    public FrameSorterIcon(FrameSorterPanel parent_panel, 
													 int num, String name)
    {
			parent = parent_panel;
	    frame_number = num;
			frame_file_name = name;
			background_color = Color.white;
			draw_arrow = false;
			addMouseListener(this);
    }

    public void paintComponent(Graphics graphics)
    {	drawImage(graphics); }

  	public void setBounds(int x, int y, int width, int height)
  	{ 
    	super.setBounds(x,y,width,height);
    	panel_width = width;
    	panel_height = height;
    }

  	/**
  	 * The setSize overrides do nothing, so only setBounds, as layouts use it, changes the bounds.
  	 */
  	public void setSize(int width, int height)
	  {/*does nothing*/}

  	public void setSize(Dimension dimension)
    {/*does nothing*/}

    public void setIconSize(int width, int height)
    {
    	this.width = width;
    	this.height = height;
			calculateSizes();
			// Draws at once through getGraphics rather than waiting for a repaint.
			paintComponent(getGraphics());
    }

  	private void drawImage(Graphics graphics)
  	{
			Dimension dimension;
			dimension = getSize();
			if (dimension.width <= 0 || dimension.height <=0)
				return;

      graphics.setColor(Color.white);
      graphics.fillRect(0,0,dimension.width,dimension.height);
			// Slot 0 stays white; frame slots fill with the highlight or white.
			if (frame_number != 0)   //there is a thumbnail
			{
				graphics.setColor(background_color);
				graphics.fillRect(0,0,dimension.width,dimension.height);
      	// The image is read from the file once and cached.
      	if (frame_icon_image == null)
					readIconImage();
				graphics.drawImage(frame_icon_image,border,border,
                           image_width,image_height,this);
			}
			if (draw_arrow)
			{
				graphics.setColor(Color.black);
	    	graphics.fillPolygon(triangle_1);
	    	graphics.fillPolygon(triangle_2);

				// Half-width of the bar: thickness 7 gives (1+1)/2 = 1, a 3-pixel bar, and
				// thickness 6 gives 0, a 1-pixel line.
				int num = (bar_thickness % 3 + 1) / 2;
				for (int x = bar_x - num; x <= bar_x + num; x++)
  				graphics.drawLine(x,bar_top,x,bar_bottom);
			}
 			graphics.dispose();
  	}

  	/**
  	 * Same file probe as readFrameDescription. A frame without an icon, or any failure, gets the
  	 * gray placeholder.
  	 */
  	private void readIconImage()
  	{
    	Object object;
    	ODSFrame frame;
    	FileInputStream file_stream = null;
    	ObjectInputStream object_stream = null;
    	try{
      	frame = new ODSFrame();;
      	file_stream = new FileInputStream(frame_file_name);
      	BufferedInputStream buffered_stream
                   = new BufferedInputStream(file_stream);
      	object_stream 
               = new ObjectInputStream(buffered_stream);
      	try{
      		object_stream.readInt();

      		object_stream.close();
      		buffered_stream.close();
      		file_stream.close();

      		file_stream = new FileInputStream(frame_file_name);
      		buffered_stream = new BufferedInputStream(file_stream);
      		object_stream = new ObjectInputStream(buffered_stream);
      		frame.restoreState(object_stream);

      		if (frame.getFrameIcon() != null)
      			frame_icon_image = frame.getFrameIcon().getImage();
					else
						frame_icon_image = createEmptyFrameIcon();
      	}
      	catch (EOFException e){ 
      		object = object_stream.readObject();
      		frame = (ODSFrame) object;
	    		if (frame.getFrameIcon() != null)
  	    		frame_icon_image = frame.getFrameIcon().getImage();
					else
						frame_icon_image = createEmptyFrameIcon();
      	}
      	object_stream.close();
      	buffered_stream.close();
      	file_stream.close();
    	}
    	catch (Exception exception)
			{ frame_icon_image = createEmptyFrameIcon(); }
    	finally { closeStreams(object_stream,file_stream); }
  	}

		private Image createEmptyFrameIcon()
		{
			Image image = createImage(500,350);
			Graphics g = image.getGraphics();
			g.setColor(Color.gray);
			g.fillRect(0,0,500,350);
			g.dispose();
			return image;
		}

		private void calculateSizes()
		{
			// Thumbnail is 90% of the area inside the border, e.g. a 140 by 105 cell gives 117 by
			// 85.
			image_width = (int)((width - 2*border)*.90f);
			image_height = (int)((height - 2*border)*.90f);

			bar_x = image_width;
			
			// the arrow is drawn to the right of the thumbnail
			int offset_x = bar_x;
			int offset_y = 0;
			int offset_width = width - image_width;
			int offset_height = height;

			int apex1_x, apex1_y, apex3_x, apex3_y, apex2_x, apex2_y;

			apex1_x = offset_x + border;
			apex1_y = offset_y + border;
			apex2_x = offset_x + offset_width - border;
			apex2_y = offset_y + border;
			apex3_x = offset_x + offset_width/2;
			// Top triangle points down, with height two thirds of its width. For the 140 by 105
			// cell its corners are (122,5) and (135,5) and its tip is (128,13), so the bar starts
			// at 16.
			apex3_y = apex1_y + (int)((apex2_x - apex1_x)*.66f);

			int[] list1 = new int[3];
			int[] list2 = new int[3];

			list1[0] = apex1_x;
			list1[1] = apex2_x;
			list1[2] = apex3_x;
			list2[0] = apex1_y;
			list2[1] = apex2_y;
			list2[2] = apex3_y;

			triangle_1 = new Polygon(list1,list2,3); 
			bar_top = apex3_y + 3;

			apex1_x = offset_x + border;
			apex1_y = offset_y + offset_height - border;
			apex2_x = offset_x + offset_width - border;
			apex2_y = offset_y + offset_height - border;
			apex3_x = offset_x + offset_width/2;
			// Bottom triangle mirrors it upward; for the same cell the tip is (128,92) and the bar
			// ends at 89.
			apex3_y = apex1_y - (int)((apex2_x - apex1_x)*.66f);

			list1[0] = apex1_x;
			list1[1] = apex2_x;
			list1[2] = apex3_x;
			list2[0] = apex1_y;
			list2[1] = apex2_y;
			list2[2] = apex3_y;

			triangle_2 = new Polygon(list1,list2,3);

			bar_x = apex3_x;
			bar_bottom = apex3_y - 3;
			bar_thickness = (int)(width*.05f);
			bar_thickness = Math.max(bar_thickness,1);

			font = new Font("SansSerif",Font.PLAIN,25);
			if (isVisible() == true)
			{
				Graphics g = getGraphics();

				int max_heigth = height - image_height - 4; 

				boolean done = false;
				int size = 19;
				FontMetrics fm;
				// Tries sizes 19 down to 5 and keeps the first that fits below and across the
				// thumbnail. If none fits, size 5 is left.
				while(size >= 5 && done == false)
				{
					font = new Font("SansSerif",Font.PLAIN,size);
					g.setFont(font);
					fm = g.getFontMetrics();
					if (fm.getHeight() <= max_heigth 
						&& fm.stringWidth("Frame MMMM") <= image_width)
						done = true;
					size--;
				}
				g.dispose();
			}

		}

    public Dimension getMinimumSize()
  	{ return new Dimension(width,height); }
 
  	public Dimension getMaximumSize()
  	{ return new Dimension(width,height); }
 
  	/**
  	 * All three sizes report the setIconSize values.
  	 */
  	public Dimension getPreferredSize()
  	{ return new Dimension(width,height); }

		public void mouseClicked(MouseEvent e)
		{
			if (e.getClickCount() > 1)
				parent.iconDoubleClicked(frame_number);
		}
 
		public void mousePressed(MouseEvent e)
		{
			parent.mousePressedInIcon(frame_number);
		}
 
		public void mouseReleased(MouseEvent e)
		{	parent.mouseReleasedInIcon(); }
 
		public void mouseEntered(MouseEvent e)
		{
			parent.mouseEnteredIcon(frame_number);
			// A button held on entry means a drag is in progress, so the marker is shown.
			if (SwingUtilities.isLeftMouseButton(e) 
				|| SwingUtilities.isRightMouseButton(e))
			{
				draw_arrow = true;
				paintComponent(getGraphics());
			}
		}
 
		public void mouseExited(MouseEvent e)
		{	
			draw_arrow = false;
			paintComponent(getGraphics());
		}

		/**
		 * Sets only the fill colour used by drawImage and redraws at once; the panel's own
		 * background is untouched.
		 */
		public void setBackground(Color color)
		{
			background_color = color;
			paintComponent(getGraphics());
		}


		public void setNewFrameNumber(int num)
		{ frame_number = num; }
  }
}
