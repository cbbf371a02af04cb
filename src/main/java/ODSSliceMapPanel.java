import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.poi.hslf.usermodel.HSLFGroupShape;
import org.apache.poi.hslf.usermodel.HSLFPictureData;
import org.apache.poi.hslf.usermodel.HSLFPictureShape;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.PictureData;

/**
 * Panel drawing coastlines with a gray line from start to end and an arrow at its midpoint. It
 * renders to an off-screen image on resize, into a caller's Graphics2D, or onto a slide.
 */
public class ODSSliceMapPanel extends JPanel {
	private JFrame parent;

	// parameters set once
	private float from_lat,from_lon;
	private float   to_lat,to_lon;
	private float midpoint_lat,midpoint_lon;

	// off-screen stuff
	private int width;
	private int height;

	private Image offscreen;

	//==================================================================
	// constructor

    public ODSSliceMapPanel(JFrame parent, float start_lat, float start_lon, float end_lat, float end_lon, float midpoint_lat, float midpoint_lon) {

		// copy parent
        this.parent = parent;

		// copy the lat/lon start and end values
		this.from_lat = start_lat;
		this.from_lon = start_lon;
		this.to_lat = end_lat;
		this.to_lon = end_lon;
		this.midpoint_lat = midpoint_lat;
		this.midpoint_lon = midpoint_lon;

		// set off-screen image to null
		offscreen = null;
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
		if (offscreen == null) makeImage();
		if (offscreen != null) g.drawImage(offscreen,0,0,this);
	}

	//==================================================================
	// makeImage

	private void makeImage() 
	{
		offscreen = createImage(width,height);
		if (offscreen == null) return;
		Graphics2D g = (Graphics2D)(offscreen.getGraphics());

		makeImage(g,0,0,width,height);

		g.dispose();
		paintComponent(getGraphics());
	}

	//==================================================================
	// generic makeImage

	public void makeImage(Graphics2D g, int x, int y, int w, int h)
	{
		g.setColor(Color.white);
		g.fillRect(x,y,w,h);

		// make a small border for the map
		int border_w = (int) ((double) w * 0.05); // 5%
		int border_h = (int) ((double) h * 0.05); // 5%
		int map_w = w - 2*border_w;
		int map_h = h - 2*border_h;
		int map_x = x + border_w;
		int map_y = y + border_h;

		drawMap(g,map_x,map_y,map_w,map_h);

		// draw the arrow
		drawArrow(g,map_x,map_y,map_w,map_h);
	}

	//==================================================================
    // generic makeImage for powerpoint
	// the problem here is that we need to make the map as an image and the
	// arrow as a shape.  here we will make a map as an image and amend to 
	// the user's slide and then overlay the shape on it.  this give the 
	// illusion that we have a shape map, but since we can't make shapes 
	// (they're just plain raw lines without much size--ugh) we follow this
	// two-step process for the map graphic.

	public void makePowerpointImage(HSLFSlideShow ppt, HSLFSlide slide, int x, int y, int w, int h)
	{
		// make a small border for the map
		int border_w = (int) ((double) w * 0.05); // 5%
		int border_h = (int) ((double) h * 0.05); // 5%
		int map_w = w - 2*border_w;
		int map_h = h - 2*border_h;
		int map_x = x + border_w;
		int map_y = y + border_h;

		// create the image that will hold the map
		BufferedImage dest_image = new BufferedImage(map_w,map_h,BufferedImage.TYPE_INT_RGB);
		Graphics2D g = (Graphics2D) dest_image.getGraphics();

		// fill the background, draw the map and a border around the edge
		g.fillRect(0,0,map_w,map_h);
		drawMap(g,0,0,map_w,map_h);
		g.setColor(Color.black);
		// Width-1 and height-1 keep the right and bottom edges inside the image.
		g.drawRect(0,0,map_w-1,map_h-1);
		g.dispose();

		// add it to the slide...
		String image_name = "temp_slice_map_.png";
		File outputfile = new File(image_name);
		// Marked for deletion at exit as well, in case an exception skips the delete below.
		outputfile.deleteOnExit();
		try {ImageIO.write(dest_image,"png",outputfile);
		HSLFPictureData pd = ppt.addPicture(new File(image_name),PictureData.PictureType.PNG);
		HSLFPictureShape pic = new HSLFPictureShape(pd);
		pic.setAnchor(new Rectangle(map_x,map_y,map_w,map_h));
		slide.addShape(pic);
		outputfile.delete();
		} catch (IOException e) {
			ErrorHandler.handleError(parent,"An error occurred while adding the map to the slide.",
				"ODSSliceMapPanel","makePowerpointImage",e,false);
		};

		// and now we create a "group shape".  groups in ppt can serve as 
		// placeholders for shapes.  since we can't get the graphics object
		// from the shape drawing library we will amend a group shape to 
		// the dest_slide and then overlay the arrow as a shape on it.
		// the map should consist of images and the arrow and other miscellaneous
		// items should be shapes.
		HSLFGroupShape groupShape = new HSLFGroupShape();
		// Same anchor as the picture, so the arrow shapes overlay the map image.
		groupShape.setAnchor(new Rectangle(map_x,map_y,map_w,map_h));
		slide.addShape(groupShape);
		g = new PPGraphics2D(groupShape);

		// draw the arrow
		drawArrow(g,map_x,map_y,map_w,map_h);
		g.dispose();
	}

	//==================================================================
	// drawMap

	private void drawMap(Graphics2D g, int x, int y, int w, int h) {
		g.setColor(Color.black);
		g.drawRect(x,y,w,h);

		float ovs_lat,ovs_lon,pvs_lat,pvs_lon,xvs_lat,xvs_lon;
		// -32768 means "no point". A line is drawn only when both the previous and the current
		// longitude differ from it, so the first point starts no line and a -32768 value in the
		// file breaks the outline into separate pieces.
		ovs_lon = -32768f; ovs_lat = -32768f;
		pvs_lon = -32768f; pvs_lat = -32768f;
		xvs_lon = -32768f; xvs_lat = -32768f;

		int ovs_x = -1; int ovs_y = -1;
		int pvs_x = -1; int pvs_y = -1;
		int xvs_x = -1; int xvs_y = -1;

		// create the projection
		ProjectionData pd = new ProjectionData();
		pd.setProjection(ProjectionData.CARTESIAN);
		pd.setCenterLon(midpoint_lon);
		pd.setImageCenterLon(midpoint_lon);
		Projection projection = new Projection(pd,w,h);

		// now open the coastline file
		InputStream in = null;
		try {
			// read in the list of coast outlines and 
			// project them for the given area
			in = this.getClass().getResourceAsStream("coastline.map");
			BufferedInputStream bin = new BufferedInputStream(in,65536);
			DataInputStream din = new DataInputStream(bin);

			Point pt;
			// Each point takes two floats, latitude then longitude, so the leading count is
			// halved. For example, a count of 10 gives 5 points.
			int nt = (din.readInt() / 2);
			for (int t=0; t<nt; t++) {

				// save the values from the points read from the file
				pvs_lon = ovs_lon; pvs_lat = ovs_lat;
				ovs_lat = din.readFloat(); ovs_lon = din.readFloat();

				// make the projeciton
				pt = projection.getXY(ovs_lon,ovs_lat);
				pvs_x = ovs_x; pvs_y = ovs_y; 
				ovs_x = pt.x; ovs_y = pt.y;

			    // draw a line
				if ((pvs_lon != -32768f) && (ovs_lon != -32768f) &&
					((pvs_x != ovs_x) || (pvs_y != ovs_y))) {

					// throw out points greater than 1/3 the width from this and 
					// previous points.
					if (Math.abs(pvs_x - ovs_x)<(w/3)) {
						g.drawLine(x+pvs_x,y+pvs_y,x+ovs_x,y+ovs_y);
					} // endif
				}
			}

			// draw the clipping area as well...if this is a nonzero-area projection 
			// mask out areas outside the valid area of the projection
			Vector projection_outline;
			projection_outline = projection.getOutline();
			if (projection_outline!=null) {
				// outline the projection area masked off by the projection
				g.setColor(Color.white);
				Point my_point;
				int n = projection_outline.size();
				// Outline points also use -32768 as a break, so a segment is drawn only between
				// two consecutive valid points.
				int old_ot_x = -32768, old_ot_y = -32768;
				int ot_x, ot_y;
				for (int it=0;it<n;it++) {
					my_point = (Point) projection_outline.elementAt(it);
					ot_x = my_point.x; ot_y = my_point.y;
					if ((old_ot_x!=-32768) && (old_ot_y!=-32768) && (ot_x != -32768) && (ot_y != -32768)) {
						g.drawLine(x+old_ot_x,y+old_ot_y,x+ot_x,y+ot_y);
					}
					old_ot_x = ot_x; old_ot_y = ot_y;
				} 
			}

			// make new line thickness
 			BasicStroke big_stroke = 
				new BasicStroke((float) ((double) h * 0.02) + 1.0f,
					BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);

			// get the current stroke
			Stroke old_stroke = g.getStroke();
			g.setStroke(big_stroke);

			// draw a line connecting the points
			pt = projection.getXY(from_lat,from_lon);
			int from_x = x + pt.x; int from_y = y + pt.y;
			pt = projection.getXY(to_lat,to_lon);
			int to_x = x + pt.x; int to_y = y + pt.y;

			g.setColor(Color.gray);
			g.drawLine(from_x,from_y,to_x,to_y);

			// restore the original line thickness
			g.setStroke(old_stroke);
			g.setColor(Color.black);		
		} catch (Exception e) {
			ErrorHandler.handleError(parent,"An error occurred while drawing the coastline.",
				"ODSSliceMapPanel","drawMap",e,false);
		} finally {
			if (in != null) try { in.close(); } catch (IOException e) {}
		}

	}

	//==================================================================
	// drawArrow

	private void drawArrow(Graphics2D g, int x, int y, int w, int h) {

		// dimensions of the arrow
		int overall_arrow_size = (int) ((double) w * 0.20);
		int arrow_size = (int) ((double) overall_arrow_size * 0.85);

		int base_x = 0;
		int base_y = 0;
		int arrow_width = (int) ((double) overall_arrow_size * 0.40);

		// shaft is rectangular part of it
		int shaft_width = (int) ((double) arrow_width * 0.33);

		////////////////////////////////////
		// vertex1 = arrowhead
		// vertex2 = base of arrowhead
		// vertex3 = shaft start (on the right side)
		// vertex4 = shaft end (on the right side)
		// vertex5 = shaft end (on the left side)
		// vertex6 = shaft start (on the left side)
		// vertex7 = base of arrowhead 
		////////////////////////////////////
		int NUMVERTS = 7;
		int vx[] = new int[NUMVERTS];
		int vy[] = new int[NUMVERTS];
		int thickness_mod = 10;

		// The polygon is built pointing toward +x, with its tip 10 px left of the origin and its
		// body extending further left. The origin is later moved to the line's midpoint.
		vx[0] = base_x - thickness_mod;
		vy[0] = base_y;

		vx[1] = vx[0] - (overall_arrow_size-arrow_size);
		vy[1] = vy[0] - (arrow_width / 2);

		vx[2] = vx[1];
		vy[2] = vy[0] - (shaft_width / 2);

		vx[3] = vx[0] - overall_arrow_size;
		vy[3] = vy[2]; 

		vx[4] = vx[3];
		vy[4] = vy[0] + (shaft_width / 2); 

		vx[5] = vx[2];
		vy[5] = vy[4]; 

		vx[6] = vx[5];
		vy[6] = vy[0] + (arrow_width / 2);

		// get the lat/lons from the given pt info
		float ovm_lat, ovm_lon, pvm_lat, pvm_lon;
		ovm_lat = from_lat;
		ovm_lon = from_lon;
		pvm_lat = to_lat;
		pvm_lon = to_lon;

		// rebuild projection data structure		
		ProjectionData pd = new ProjectionData();
		pd.setProjection(ProjectionData.CARTESIAN);
		pd.setCenterLon(midpoint_lon);
		pd.setImageCenterLon(midpoint_lon);
		Projection projection = new Projection(pd,w,h);

		// rebuild center points
		Point pt = projection.getXY(ovm_lat,ovm_lon);
		int ovm_x = x + pt.x; int ovm_y = y + pt.y;
		pt = projection.getXY(pvm_lat,pvm_lon);
		int pvm_x = x + pt.x; int pvm_y = y + pt.y;

		// This is the pixel midpoint of the projected start and end, including the x,y offset.
		int center_x = Math.min(ovm_x,pvm_x) + 
			((Math.max(ovm_x,pvm_x) - Math.min(ovm_x,pvm_x))/2);
		int center_y = Math.min(ovm_y,pvm_y) + 
			((Math.max(ovm_y,pvm_y) - Math.min(ovm_y,pvm_y))/2);

		// compute the rotation from the two center points
		float dx,pangle,rotation;
		dx = pvm_x - ovm_x;
		// atan only covers -90 to +90 degrees, so a leftward dx adds 180 to give the full
		// direction of the line in screen coordinates. The extra 270 degrees turns the arrow,
		// which is built pointing along +x, a quarter turn, so it ends up perpendicular to the
		// line.
		pangle = (float) Math.atan((pvm_y - ovm_y)/dx); 	// from -90 to +90
		if (dx<0.0f) 
			pangle = pangle + (float) Math.toRadians(180); // 90-270 
		rotation = (pangle+(float) Math.toRadians(270));
		BasicStroke big_stroke = 
			new BasicStroke(h * 0.01f + 1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);
		// This is a fresh 1 px stroke, not the stroke g had before, so g is left with a 1 px
		// stroke whatever it started with.
		BasicStroke old_stroke =
			new BasicStroke(1.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);

		g.translate(center_x,center_y);
		g.rotate(rotation);

		g.setStroke(big_stroke);
		// Alpha 127 makes the fill half transparent so the map shows through the arrow.
		g.setColor(new Color(150,150,150,127));
		g.fillPolygon(vx,vy,NUMVERTS);
		g.setColor(Color.black);
		g.drawPolygon(vx,vy,NUMVERTS);

		g.setColor(Color.black);
		g.setStroke(old_stroke);

		// The rotation and translation are undone in reverse order so later drawing uses g's
		// earlier transform.
		g.rotate(-rotation); 
		g.translate(-center_x,-center_y);

	}

}
