import java.awt.Point;
import java.util.Vector;

/**
 * Maps lat,lon to pixels on a background image covering a lon,lat box, which may cross the
 * dateline, with optional zoom and pan. Longitudes are kept as 0..360 and latitudes as 0..180
 * inside.
 */
public class PartialEarthProjection {
/* --------------------------------------------------------------------------- */
	/* Private Variables, Arrays, and Constructors */
	private int		width;
	private int		height;
	private float		fwidth;
	private float		fheight;
	private float		left_lon;
	private float		right_lon;
	private float		top_lat;
	private float		bottom_lat;
	private float		zoom_factor;
	private float		image_center_lat;
	private float		image_center_lon;
	private	float		image_shift_x;
	private float		image_shift_y;
	private	boolean		crosses_dateline;
	private float		dateline_x;
	private float		normal_x;
	private float		normal_y;

	public PartialEarthProjection(ProjectionData data, int width, int height) {
		this.width = width; this.height = height; fwidth = width; fheight = height;
		left_lon = data.getMaxLeftLon() + 180.0f;
		right_lon = data.getMaxRightLon() + 180.0f;
		top_lat = data.getMaxTopLat() + 90.0f;
		bottom_lat = data.getMaxBottomLat() + 90.0f;
		// Equal edges count as crossing, so that box wraps the whole globe.
		if(left_lon >= right_lon) {
			crosses_dateline = true;
		}
		else {
			crosses_dateline = false;
		}
		// Share of the width west of the dateline. Example: edges 170 and -170 give 350 and 10, so
		// (360-350)/(10+10) puts the dateline at half the width.
		dateline_x = (360.0f-left_lon) / (360.0f-left_lon+right_lon) * fwidth;

		// Define the image shift for zooms
		zoom_factor = data.getZoomFactor();
		image_center_lat = data.getImageCenterLat();
		image_center_lon = data.getImageCenterLon();
		if(zoom_factor == 1.0f) {
			image_shift_x = (float)0.0;
			image_shift_y = (float)0.0;
		}
		else {
			getNormalXY(image_center_lat,image_center_lon);
			float tx = normal_x*zoom_factor;
			float ty = normal_y*zoom_factor;
			// Pan so the zoomed centre point lands in the middle of the image.
			image_shift_x = tx - fwidth/2.0f;
			image_shift_y = ty - fheight/2.0f;
			// Test shift in y - should NOT drop off sides of background
			Point p = getXY(top_lat - 90.0f, (float)0.0);
			if(p.y > 0) {
				image_shift_y += (float)p.y;
			}
			p = getXY(bottom_lat - 90.0f, (float)0.0);
			if(p.y < height) {
				image_shift_y -= (height-(float)p.y);
			}
			// Do the same in x - should NOT drop off edges of background
			p = getXY((float)0.0, left_lon - 180.0f);
			if(p.x > 0) {
				image_shift_x += (float)p.x;
			}
			p = getXY((float)0.0, right_lon - 180.0f);
			if(p.x < width) {
				image_shift_x -= (width-(float)p.x);
			}
		}
	}

/* --------------------------------------------------------------------------- */
	/** Get X,Y location on background image for a given lat,lon.
	* @return x,y location on the background image, shifted and scaled for zoom; -32768,-32768 if lat or lon is missing.
	*/
	public Point getXY(float lat, float lon) {
		// -32768 marks a missing value on input and output.
		int x = -32768;
		int y = -32768;
		// getNormalXY writes its result to normal_x and normal_y, so read those fields right after
		// each call.
		getNormalXY(lat,lon);
		if(normal_x != -32768.0f && normal_y != -32768.0f) {
			// The shift is applied only above zoom 1, though the constructor computes it for any
			// zoom other than 1.
			if(zoom_factor > 1.0f) {
				normal_x = normal_x*zoom_factor - image_shift_x;
				normal_y = normal_y*zoom_factor - image_shift_y;
			}
			x = (int)normal_x;
			y = (int)normal_y;
		}
		return(new Point(x,y));
	}

	/** Return x,y location that corresponds to full, rectilinear lat,lon range. */
	private void getNormalXY(float lat, float lon) {
		normal_x = -32768.0f;
		normal_y = -32768.0f;
		if(lat != -32768.0f && lon != -32768.0f) {
			lon += 180.0f;
			lat += 90.0f;
			// Longitudes here are already shifted by +180 to match left_lon and right_lon.
			if(!crosses_dateline) {
				normal_x = fwidth*((lon-left_lon)/(right_lon-left_lon));
			}
			else {
				// crosses_dateline
				if(lon <= right_lon) {
					// East of the dateline fills dateline_x..fwidth. Example: width 200,
					// dateline_x 100, right_lon 10, shifted lon 5 gives 150.
					normal_x = dateline_x + (lon/right_lon)*(fwidth-dateline_x);
				}
				else {
					normal_x = ((lon-left_lon)/(360.0f-left_lon))*dateline_x;
				}
			}
			// y is flipped so top_lat maps to 0 and bottom_lat to fheight.
			normal_y = fheight - fheight*((lat-bottom_lat)/(top_lat-bottom_lat));
		}
	}

	/** Return latitude of x,y location, taking into account image shifts resulting from zooms. */
	public float getLatitude(int x, int y) {
		float fy = (float)y;
		if(zoom_factor > 1.0f) {
			fy += image_shift_y;
			fy = fy/zoom_factor;
		}
		// Subtracting 90 returns to -90..90 latitude.
		return( ((fheight-fy)/fheight)*(top_lat-bottom_lat) + bottom_lat - 90.0f );
	}

	/** Return longitude of x,y location, taking into account image shifts resulting from zooms. */
	public float getLongitude(int x, int y) {
		float fx = (float)x;
		if(zoom_factor > 1.0f) {
			fx += image_shift_x;
			fx = fx/zoom_factor;
		}
		float lon = -32768.0f;
		if(!crosses_dateline) {
			lon = left_lon + (fx/fwidth)*(right_lon-left_lon);
		}
		else {
			// crosses_dateline
			if(fx >= dateline_x) {
				lon = ((fx-dateline_x)/(fwidth-dateline_x)) * right_lon;
			}
			else {
				lon = left_lon + (fx/dateline_x)*(360.0f-left_lon);
			}
		}
		return( lon - 180.0f );
	}

	/** Give the outline of the current geographic projection.
	* Not implemented for this projection.
	* @return always null. */
	public Vector getOutline() {
		Vector out = null;
		return(out);
	}

	/** Return the x,y locations and labels for the lat,lon gridlines for the given geographic range, given a window width and height.
	* @return Vector with 3 vector elements: gridline text labels, x,y Point locations of labels, and label type (lat or lon).
	*/
	public Vector<Vector> getGridlineNumbers(int width, int height, float deltaLat, float deltaLon) {
		Vector<Vector> gridlines = new Vector();
		Vector labels = new Vector();
		Vector points = new Vector();
		Vector types = new Vector();
		// do mandatory the Prime Meridian and Equator.

		// Do Prime Meridian
		for(float lon=(float)0.0; lon<=180.0; lon+=deltaLon) {
			Point p = getXY((float)0.0,lon);
			points.add(new Point(p.x,height-1));
			// Truncated to two decimals, or a whole number when the step is integral. Example: 2.5
			// stays "2.5".
			String name = "" + (int)(lon*100.0f)/100.0f;
			if((deltaLon % 1) == 0) {
				name = ""+(int)lon;
			}
			labels.add(name);
			types.add("lon");
		}
		for(float lon=(float)0.0; lon>=-180.0; lon-=deltaLon) {
			// Zero was already added by the eastward loop.
			if(lon != (float)0.0) {
				Point p = getXY((float)0.0,lon);
				points.add(new Point(p.x,height-1));
				String name = "" + (int)(lon*100.0f)/100.0f;
				if((deltaLon % 1) == 0) {
					name = ""+(int)lon;
				}
				labels.add(name);
				types.add("lon");
			}
		}

		// Do Equator
		for(float lat=(float)0.0; lat<90.0; lat+=deltaLat) {
			Point p = getXY(lat,(float)0.0);
			points.add(new Point(1,p.y));
			String name = "" + (int)(lat*100.0f)/100.0f;
			if((deltaLat % 1) == 0) {
				name = ""+(int)lat;
			}
			labels.add(name);
			types.add("lat");
		}
		for(float lat=(float)0.0; lat>-90.0; lat-=deltaLat) {
			if(lat != (float)0.0) {
				Point p = getXY(lat,(float)0.0);
				points.add(new Point(1,p.y));
				String name = "" + (int)(lat*100.0f)/100.0f;
				if((deltaLat % 1) == 0) {
					name = ""+(int)lat;
				}
				labels.add(name);
				types.add("lat");
			}
		}
	
		gridlines.add(labels);
		gridlines.add(points);
		gridlines.add(types);
		return(gridlines);
	}

	/** Return string of geographic location ranges, suitable for annotating on a GUI. */
	public String getLocationString() {
		float l0 = getLongitude(0,0);
		float l1 = getLongitude(width,0);
		float b0 = getLatitude(0,0);
		float b1 = getLatitude(0,height);
		// Truncates toward zero to one decimal. Example: -12.37 shows as "12.3W". Zero gets no
		// letter.
		float left_lon = ((int)(l0*10.0f)) / 10.0f;
		float right_lon = ((int)(l1*10.0f)) / 10.0f;
		float top_lat = ((int)(b0*10.0f)) / 10.0f;
		float bottom_lat = ((int)(b1*10.0f)) / 10.0f;
		String left = "" + Math.abs(left_lon);
		String right = "" + Math.abs(right_lon);
		String top = "" + Math.abs(top_lat);
		String bottom = "" + Math.abs(bottom_lat);
		if(left_lon < 0.0f)		{ left += "W"; } else if	(left_lon > 0.0f) { left += "E"; }
		if(right_lon > 0.0f)		{ right += "E"; } else if	(right_lon < 0.0f) { right += "W"; }
		if(top_lat > 0.0f)		{ top += "N"; } else if	(top_lat < 0.0f) { top += "S"; }
		if(bottom_lat < 0.0f)		{ bottom += "S"; } else if	(bottom_lat > 0.0f) { bottom += "N"; }
		return( "(" + left + " to " + right + ") " + "(" + top + " to " + bottom + ")" );
	}

	/** Return footprint sizes for each degree of latitude (0 to 90), scaled for the current projection and zoom level.
	*/
	public float[] getFootprintSizes() {
		float sizes[] = new float[91];
		// All entries from 45 to 90 hold the same value.
		sizes[90] = 1.2718401e-2f;
		sizes[89] = 1.2718401e-2f;
		sizes[88] = 1.2718401e-2f;
		sizes[87] = 1.2718401e-2f;
		sizes[86] = 1.2718401e-2f;
		sizes[85] = 1.2718401e-2f;
		sizes[84] = 1.2718401e-2f;
		sizes[83] = 1.2718401e-2f;
		sizes[82] = 1.2718401e-2f;
		sizes[81] = 1.2718401e-2f;
		sizes[80] = 1.2718401e-2f;
		sizes[79] = 1.2718401e-2f;
		sizes[78] = 1.2718401e-2f;
		sizes[77] = 1.2718401e-2f;
		sizes[76] = 1.2718401e-2f;
		sizes[75] = 1.2718401e-2f;
		sizes[74] = 1.2718401e-2f;
		sizes[73] = 1.2718401e-2f;
		sizes[72] = 1.2718401e-2f;
		sizes[71] = 1.2718401e-2f;
		sizes[70] = 1.2718401e-2f;
		sizes[69] = 1.2718401e-2f;
		sizes[68] = 1.2718401e-2f;
		sizes[67] = 1.2718401e-2f;
		sizes[66] = 1.2718401e-2f;
		sizes[65] = 1.2718401e-2f;
		sizes[64] = 1.2718401e-2f;
		sizes[63] = 1.2718401e-2f;
		sizes[62] = 1.2718401e-2f;
		sizes[61] = 1.2718401e-2f;
		sizes[60] = 1.2718401e-2f;
		sizes[59] = 1.2718401e-2f;
		sizes[58] = 1.2718401e-2f;
		sizes[57] = 1.2718401e-2f;
		sizes[56] = 1.2718401e-2f;
		sizes[55] = 1.2718401e-2f;
		sizes[54] = 1.2718401e-2f;
		sizes[53] = 1.2718401e-2f;
		sizes[52] = 1.2718401e-2f;
		sizes[51] = 1.2718401e-2f;
		sizes[50] = 1.2718401e-2f;
		sizes[49] = 1.2718401e-2f;
		sizes[48] = 1.2718401e-2f;
		sizes[47] = 1.2718401e-2f;
		sizes[46] = 1.2718401e-2f;
		sizes[45] = 1.2718401e-2f;
		sizes[44] = 1.2502111e-2f;
		sizes[43] = 1.2296736e-2f;
		sizes[42] = 1.2101627e-2f;
		sizes[41] = 1.1916186e-2f;
		sizes[40] = 1.1739864e-2f;
		sizes[39] = 1.1572158e-2f;
		sizes[38] = 1.1412603e-2f;
		sizes[37] = 1.1260771e-2f;
		sizes[36] = 1.1116268e-2f;
		sizes[35] = 1.09787285e-2f;
		sizes[34] = 1.0847815e-2f;
		sizes[33] = 1.0723215e-2f;
		sizes[32] = 1.0604638e-2f;
		sizes[31] = 1.0491815e-2f;
		sizes[30] = 1.0384498e-2f;
		sizes[29] = 1.0282454e-2f;
		sizes[28] = 1.0185469e-2f;
		sizes[27] = 1.00933425e-2f;
		sizes[26] = 1.0005888e-2f;
		sizes[25] = 9.9229320e-3f;
		sizes[24] = 9.8443150e-3f;
		sizes[23] = 9.7698870e-3f;
		sizes[22] = 9.6995080e-3f;
		sizes[21] = 9.6330480e-3f;
		sizes[20] = 9.5703890e-3f;
		sizes[19] = 9.5114180e-3f;
		sizes[18] = 9.4560330e-3f;
		sizes[17] = 9.4041360e-3f;
		sizes[16] = 9.3556410e-3f;
		sizes[15] = 9.3104640e-3f;
		sizes[14] = 9.2685325e-3f;
		sizes[13] = 9.2297750e-3f;
		sizes[12] = 9.1941290e-3f;
		sizes[11] = 9.1615375e-3f;
		sizes[10] = 9.1319480e-3f;
		sizes[9] = 9.1053145e-3f;
		sizes[8] = 9.0815940e-3f;
		sizes[7] = 9.0607500e-3f;
		sizes[6] = 9.0427490e-3f;
		sizes[5] = 9.0275640e-3f;
		sizes[4] = 9.0151720e-3f;
		sizes[3] = 9.0055520e-3f;
		sizes[2] = 8.9986920e-3f;
		sizes[1] = 8.9945800e-3f;
		sizes[0] = 8.9932100e-3f;

		float lon_diff = right_lon - left_lon;
		if(right_lon <= left_lon) {
			lon_diff = (180.0f-left_lon)+(right_lon+180.0f);
		}
		// Pixels per degree of longitude at the current zoom. Example: width 360 over 36 degrees
		// at zoom 1 gives 10, so fp[0] is about 0.03+0.0899/2, near 0.075.
		float scale = fwidth / lon_diff * zoom_factor;
		float fp[] = new float[91];
		for(int i=0; i<=90; i++) {
			fp[i] = 0.03f+(sizes[i] * scale)/2.0f;
		}
		return(fp);
	}
}
