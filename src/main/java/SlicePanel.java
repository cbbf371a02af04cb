/*
 * Swing panel that lays out a cross-section view as a large image area on the left and, stacked on
 * the right, an info panel, a map panel and a control panel. Slice data arrive as a Vector of
 * per-system groups and are flattened into parallel arrays. The entry at current_profile_num feeds
 * the image and info panels, and newSelectionMade switches that entry. The same 65/35 split is
 * reused to draw into a Graphics2D or onto a PowerPoint slide through Apache POI. Child panels
 * exist only when image information is given; without it, drawing fills the area with white.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;

public class SlicePanel extends JPanel
	{

	private JFrame parent;
	private ODSSliceImagePanel image_panel;
	private ODSSliceInfoPanel info_panel;
	private ODSSliceMapPanel map_panel;
	private ODSSliceControlPanel control_panel;

	/**
	 * Index into the three parallel arrays below; it starts at 0 and newSelectionMade changes it.
	 */
	private int current_profile_num;
	/**
	 * system_descriptions, profile_descriptions and slice_datas are parallel: one index names the
	 * same profile in all three.
	 */
	private String[] system_descriptions;
	private String[] profile_descriptions;
	private SliceData[] slice_datas;

	private ImageInformation image_info;
	private float from_lat;
	private float from_lon;
	private float to_lat;
	private float to_lon;
	private float midpoint_lat;
	private float midpoint_lon;

	private EdgeisGlobals edgeis_globals;

	public SlicePanel(SliceWindow given_parent,
			              ImageInformation given_image_info,
                        float given_from_lat,
						float given_from_lon,
						float given_to_lat,
						float given_to_lon,
						float given_midpoint_lat,
						float given_midpoint_lon)
		{
		parent = given_parent;
		image_info = given_image_info;
		from_lat = given_from_lat;
		from_lon = given_from_lon;
		to_lat = given_to_lat;
		to_lon = given_to_lon;
		midpoint_lat = given_midpoint_lat;
		midpoint_lon = given_midpoint_lon;

		setBackground(Color.white);

		// Without image information no child panels are created, and setBounds and makeImage skip
		// all layout.
		if (image_info != null)
			addWindowParts();
		current_profile_num = 0;
		edgeis_globals = new EdgeisGlobals();
		}

	private void addWindowParts()
		{
		// Null layout: the child positions come only from the setBounds override.
		setLayout(null);
		image_panel = new ODSSliceImagePanel();
		add(image_panel);
		info_panel = new ODSSliceInfoPanel(from_lat,from_lon,to_lat,to_lon);
		add(info_panel);
 		map_panel = new ODSSliceMapPanel(parent,from_lat,from_lon,to_lat,to_lon,midpoint_lat,midpoint_lon);
 		add(map_panel);
		control_panel = new ODSSliceControlPanel(this);
		add(control_panel);
		}

   public void setBounds(int new_x,int new_y,int new_width,int new_height)
		{
		super.setBounds(new_x,new_y,new_width,new_height);

		if (image_info != null)
			{
			// Example for 1000 by 600: the image gets 650 by 600; the right column is 350 wide,
			// with info 198 tall at y 0, map 150 tall at y 198, and control taking the remaining
			// 252 from y 348, so pixels lost to truncation fall to control.
			int p_width = (int)(new_width*.65);
			int p_height = new_height;
			int pn_width = new_width-p_width;
			int pn_height = (int)(new_height*.33);
			int ps_width = pn_width;
			int ps_height = (int)(new_height*.25);
			int pc_width = pn_width;
			int pc_height = new_height-(pn_height+ps_height);

			int p_x = 0;
			int p_y = 0;
			int pn_x = p_x+p_width;
			int pn_y = 0;
			int ps_x = pn_x;
			int ps_y = pn_y+pn_height;
			int pc_x = pn_x;
			int pc_y = ps_y+ps_height;
			image_panel.setBounds(p_x,p_y,p_width,p_height);
			info_panel.setBounds(pn_x,pn_y,pn_width,pn_height);
			map_panel.setBounds(ps_x,ps_y,ps_width,ps_height);
	    	control_panel.setBounds(pc_x,pc_y,pc_width,pc_height);
			}
		}

	public void addSliceData(Vector user_slice_datas)
		{
		// Each element is a Vector holding a system description String at 0, a String[] of profile
		// descriptions at 1 and a SliceData[] at 2 with at least as many entries; this first pass
		// only counts the profiles to size the arrays.
		int slice_count = 0;
		for (int cur_data=0; cur_data < user_slice_datas.size();cur_data++)
			slice_count+=((String[])((Vector)user_slice_datas.elementAt(cur_data)).elementAt(1)).length;

		system_descriptions = new String[slice_count];
		profile_descriptions = new String[slice_count];
		slice_datas = new SliceData[slice_count];

		// Starts at -1 and is increased before each store. Example: groups with 3 and 2 profiles
		// fill slots 0 to 2, then 3 to 4.
		int cur_desc_index = -1;
		for (int cur_data=0; cur_data < user_slice_datas.size();cur_data++)
			{
			Vector cur_data_info = (Vector)user_slice_datas.elementAt(cur_data);
			String cur_system_description = (String)cur_data_info.elementAt(0);
			String[] cur_profile_descriptions = (String[])cur_data_info.elementAt(1);
			SliceData[] cur_slice_datas = (SliceData[])cur_data_info.elementAt(2);

			for (int cur_prof=0; cur_prof < cur_profile_descriptions.length;cur_prof++)
				{
				cur_desc_index++;
				system_descriptions[cur_desc_index] = cur_system_description;
				profile_descriptions[cur_desc_index] = cur_profile_descriptions[cur_prof];
				slice_datas[cur_desc_index] = cur_slice_datas[cur_prof];
				}
			}

		// Only the current profile goes to the info and image panels, while the control panel
		// receives the original grouped Vector; at least one profile must exist, since slot
		// current_profile_num is read.
		info_panel.addSliceData(slice_datas[current_profile_num]);
		image_panel.addSliceData(slice_datas[current_profile_num]);
		control_panel.addSliceData(user_slice_datas);
		}

	public void noDataAvailable()
		{
		}

   /**
    * Uses the same proportions as setBounds, offset by user_x and user_y; the control panel is not
    * drawn, and white is what the fill uses when there are no child panels.
    */
   public void makeImage(Graphics2D g2d,int user_x,int user_y,int user_width,int user_height)
    	{
		g2d.setColor(Color.white);

		if (image_info != null)
			{
			int p_width = (int)(user_width*.65);
			int p_height = user_height;
			int pn_width = user_width-p_width;
			int pn_height = (int)(user_height*.33);
			int ps_width = pn_width;
			int ps_height = (int)(user_height*.25);

			int p_x = user_x;
			int p_y = user_y;
			int pn_x = p_x+p_width;
			int pn_y = user_y;
			int ps_x = pn_x;
			int ps_y = pn_y+pn_height;
			image_panel.makeImage(g2d,p_x,p_y,p_width,p_height);
			info_panel.makeImage(g2d,pn_x,pn_y,pn_width,pn_height);
			map_panel.makeImage(g2d,ps_x,ps_y,ps_width,ps_height);
			}
		else
			{
			g2d.fillRect(user_x,user_y,user_width,user_height);
			}
    	}

   /**
    * The map and image panels export themselves to the slide; the info panel is drawn instead
    * through PPGraphics2D into a group shape anchored at its rectangle. Without image information
    * nothing is added.
    */
   public void makePowerpointImage(HSLFSlideShow ppt_show,HSLFSlide ppt_slide,int user_x,int user_y,int user_width,int user_height)
    	{
		if (image_info != null)
			{
			int p_width = (int)(user_width*.65);
			int p_height = user_height;
			int pn_width = user_width-p_width;
			int pn_height = (int)(user_height*.33);
			int ps_width = pn_width;
			int ps_height = (int)(user_height*.25);

			int p_x = user_x;
			int p_y = user_y;
			int pn_x = p_x+p_width;
			int pn_y = user_y;
			int ps_x = pn_x;
			int ps_y = pn_y+pn_height;
			map_panel.makePowerpointImage(ppt_show,ppt_slide,ps_x,ps_y,ps_width,ps_height);
			image_panel.makePowerpointImage(ppt_show,ppt_slide,p_x,p_y,p_width,p_height);

			HSLFGroupShape group_shape = new HSLFGroupShape();
			group_shape.setAnchor(new Rectangle(pn_x,pn_y,pn_width,pn_height));
			ppt_slide.addShape(group_shape);
			Graphics2D g2d = new PPGraphics2D(group_shape);
			info_panel.makeImage(g2d,pn_x,pn_y,pn_width,pn_height);
			// Released once the info panel has finished drawing into the group shape.
			g2d.dispose();
			}
    	}

    /**
     * cs_index picks an entry in the flattened arrays and must lie within them. The image panel
     * gets that profile with the selection's plot and latitude/longitude endpoints, and the info
     * panel is refreshed with the same profile; the map and control panels are not updated here.
     */
    public void newSelectionMade(int cs_index,
    	                       int plot_start_x,
                               int plot_start_y,
                               int plot_end_x,
                               int plot_end_y,
                               float sel_start_lat,
                               float sel_start_lon,
                               float sel_end_lat,
                               float sel_end_lon,
                               boolean selection_complete)
    	{
    	current_profile_num = cs_index;

		image_panel.newSelectionMade(slice_datas[current_profile_num],
                                   plot_start_x,
                                   plot_start_y,
                                   plot_end_x,
                                   plot_end_y,
                                   sel_start_lat,
                                   sel_start_lon,
                                   sel_end_lat,
                                   sel_end_lon,
                                   selection_complete);
		info_panel.addSliceData(slice_datas[current_profile_num]);
	    }
	}
