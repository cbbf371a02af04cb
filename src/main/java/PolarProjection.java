import org.apache.commons.math3.util.FastMath;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * This class takes the actual values of latitude/longitude and converts
 * them to x/y values on a polar projection.  It can also perform reverse
 * functions, taking x/y values and converting them to a lat/lon location.
 */
public class PolarProjection
{
	/** The width of the displayed image. */
	private int width;
	/** The height of the displayed image. */ 
	private int height;
	/** Width of the displayed image divided by 2 as a float. */
	private float fwidth_div2;
	/** Height of the displayed image divided by 2 as a float. */
	private float fheight_div2;
	/** Indicates whether the northern (0) or southern (1) hemisphere is plotted. */
	private int hemisphere;
	/** The latitude extent of the northern/southern stereographic view. */
	private float lat_extent;
	/** The "zoom factor" value.  Zooming in by a factor of 2 makes all
	* gridded fields appear 2x bigger than they normally would.  An invisible 
	* "border" is set around the image, so only a portion of the data
	* are shown.
	*/
	private float zoom_factor;
	/** The latitude of the center of the image. */
	private float image_center_lat;
	/** The longitude of the center of the image. */
	private float image_center_lon;
	/** A correction to the shift in x-coordinates due to zooming in, so that the
	* zoomed image is centered on the image center location.
	*/
	private float image_shift_x;
	/** A correction to the shift in y-coordinates due to zooming in, so that the
	* zoomed image is centered on the image center location.
	*/
	private float image_shift_y;
	/** Controls whether the northern or southern stereographic map projection should be plotted. */
	private boolean plot_northern;
	/** Pixels per degree in order for the polar stereographic view to "fill" the image. */
	private float adjustment;
	/** The normal x-coordinate to expect given a lat/lon location (before any adjustments
	for zooming are made).
	*/
	private float normal_x;
	/** The normal y-coordinate to expect given a lat/lon location (before any adjustments
	for zooming are made).
	*/
	private float normal_y;
	
	/**
	 * The constructor.  The method is passed ProjectionData which contains some of the information
	 * needed to do the projection work.  The width and height of the displayed image are passed
	 * in as well.
	 * @param data The ProjectionData object.
	 * @param width The width of the displayed image.
	 * @param height The height of the displayed image.
	 */
	public PolarProjection(ProjectionData data, int width, int height)
	{
		// Order matters: the half sizes, plot_northern and adjustment must all be set before
		// getNormalXY is called in the zoom step, because it reads all three.
		this.width = width;
		this.height = height;
		fwidth_div2 = (float) width / 2.0f;
		fheight_div2 = (float) height / 2.0f;
		// The hemisphere from the data is kept only when the center latitude is exactly 0. A
		// positive center latitude forces the north view and a negative one forces the south view.
		hemisphere = data.getHemisphere();
		lat_extent = data.getLatExtent();
		zoom_factor = data.getZoomFactor();
		image_center_lat = data.getImageCenterLat();
		image_center_lon = data.getImageCenterLon();
		
		// 0 = northern hemisphere, 1 = southern hemisphere
		if(image_center_lat > 0)
		{
			hemisphere = ProjectionData.NORTHERN;
		}
		
		else if(image_center_lat < 0)
		{
			hemisphere = ProjectionData.SOUTHERN;
		}
		
		// Any hemisphere value other than 0 selects the southern view.
		if(hemisphere == ProjectionData.NORTHERN)
		{
			plot_northern = true;
		}
		
		else
		{
			plot_northern = false;
		}
		
		// compute the displayed scaling.  Subtract 4 from the minimum dimension of
		// the image area to avoid having the stereographic projection cut off
		adjustment = (float) (FastMath.min(width, height) - 4) / 
			((int) (90f - lat_extent) - (int) (-1f * (90f - lat_extent)));

		// computed shifted values
		if(zoom_factor == 1)
		{
			image_shift_x = 0f;
			image_shift_y = 0f;
		}
		
		else
		{
			// This shift places the zoomed center location at the middle of the image. Example: a
			// center that maps to (302,202) in a 404x404 image scales to (604,404) at zoom 2,
			// giving shifts of (402,202), and getXY then returns (202,202). The center must lie
			// within the visible extent, or the -32768 sentinel becomes the base of the shift.
			getNormalXY(image_center_lat, image_center_lon);
			
			// multiply lat/lon x/y values by zoom factor
			float shifted_x = normal_x * zoom_factor;
			float shifted_y = normal_y * zoom_factor;
			
			image_shift_x = shifted_x - ((float) width / 2f);
			image_shift_y = shifted_y - ((float) height / 2f);
		}	// end else
	}	// constructor PolarProjection
	
	
	/**
	 * Takes in a latitude, longitude value and returns a Point consisting of
	 * x,y that represents the corresponding location on the polar stereographic plane.
	 * If the latitude is outside of the bounds of the northern/southern view
	 * or if their is bad data, (-32768,-32768) will be returned.
	 * @param lat The latitude location/
	 * @param lon The longitude location/
	 * @return A Point object representing the corresponding location on the
	 * polar stereographic plane.
	 */
	public Point getXY(float lat, float lon)
	{
		// -32768 in both coordinates is the bad-data result. getNormalXY reports through the
		// normal_x/normal_y fields, so calls on one instance must not overlap.
		int x = -32768;
		int y = -32768;
		
		// get the x, y position of the normal polar stereographic image
		// (before any zooming shifts are taken into account)
		getNormalXY(lat, lon);
		
		// if good data was obtained, adjust the image if needed and 
		// determine the x,y position to be returned
		if((normal_x != -32768f) && (normal_y != -32768f))
		{
			// correct for zooming shifts if needed
			if(zoom_factor > 1)
			{
				// Zoom is applied as normal * zoom - shift. getLatitude and getLongitude undo it
				// as (x + shift) / zoom, so change both sides together.
				normal_x = (normal_x * zoom_factor) - image_shift_x;
				normal_y = (normal_y * zoom_factor) - image_shift_y;
			}
			
			// compute ints for x,y as they are used throughout the code
			x = (int) normal_x;
			// The cast truncates toward zero, so fractional pixels are dropped rather than
			// rounded.
			y = (int) normal_y;
		}	// end if
		
		return new Point(x, y);
	}	// method getXY
	
	
	/**
	 * Takes in a latitude, longitude value and computes the normal, un-zoomed
	 * x,y position (assuming that the whole stereographic view is in the
	 * image frame).
	 * @param lat The latitude of the desired position.
	 * @param lon The longitude of the desired position.
	 */
	private void getNormalXY(float lat, float lon)
	{
		// Results go out through normal_x/normal_y rather than a return value. The callers read
		// them right after the call.
		normal_x = -32768f;
		normal_y = -32768f;
		
		// first, make sure nothing bad was passed in
		if((lat == -32768f) || (lon == -32768f))
		{
			return;
		}
		
		float lat_copy = lat;
		
		// check if the data is on a portion of the globe that can be 
		// displayed on the northern/southern polar stereographic view
		if((plot_northern && (lat_copy >= lat_extent)) ||
		(!plot_northern && (lat_copy <= (-1f * lat_extent))))
		{
			// Mirroring through 360 - lon keeps the cosine and negates the sine. Positive
			// longitudes therefore land above the center, since screen y grows downward. Example:
			// lon 90 becomes 270, and sin is -1.
			float lon_copy = 360f - lon;	// gets the lon to the correct x,y coordinate
			
			// if we're plotting the southern view, we need to negate lon
			// to reflect it on the same plane as the northern hemisphere
			if(!plot_northern)
			{
				lat_copy = FastMath.abs(lat_copy);	// gets lat between 0 and 90
				// In the southern view this undoes the mirror (360 - (360 - lon) = lon), so the
				// southern map is a reflection of the northern one.
				lon_copy = 360f - lon_copy;	// flip the longitude
			}
			
			// The radius grows linearly with colatitude: the distance from the center is
			// adjustment * (90 - |lat|) pixels.
			float colatitude = 90f - lat_copy;
			
			// adjustment is pixels per degree across the full diameter. Example: a 404x404 image
			// with lat_extent 0 gives 400/180 ≈ 2.22. Then lat 45, lon 0 maps to x = 202 + 2.22 *
			// 45 = 302 and y = 202. The (int) casts in the constructor truncate the span, so
			// lat_extent 30.5 gives 59 - (-59) = 118 degrees.
			normal_x = fwidth_div2 + (adjustment * (float) (   colatitude  * 
				FastMath.cos(FastMath.toRadians(lon_copy))       ));
			
			normal_y = fheight_div2 + (adjustment * (float) (  ( colatitude )  * 
				FastMath.sin(FastMath.toRadians(lon_copy))       ));
				
		}	// end if
	}	// method getNormalXY
	
	
	/**
	 * Takes in a x,y value that represents a position on the
	 * polar stereographic plane and returns the corresponding latitude as a float.
	 * If the location is outside of the bounds of the plane,
	 * -32768 is returned.
	 * @param x The desired x location.
	 * @param y The desired y location.
	 * @return The (approximate) latitude value of the desired location.
	 */
	public float getLatitude(int x, int y)
	{
		// -32768 is returned for points beyond the rim circle.
		float latitude = -32768f;
		float fx = (float) x;
		float fy = (float) y;
		
		// if we're zoomed in, get the x,y coordinate of the un-zoomed
		// image for lat/lon computations
		
		if(zoom_factor > 1)
		{
			// This reverses getXY's zoom: zoomed = normal * zoom - shift, so normal = (zoomed +
			// shift) / zoom.
			fx = (fx + image_shift_x) / zoom_factor;
		}
		
		if(zoom_factor > 1)
		{
			fy = (fy + image_shift_y) / zoom_factor;
		}
		
		int half_width = width / 2;
		int half_height = height / 2;
		
		// find the distance between our point and the center
		int dx = FastMath.abs(((int) fx) - half_width);
		int dy = FastMath.abs(((int) fy) - half_height);
		
		float distance = (float) FastMath.sqrt( (dx * dx) + (dy * dy) );
		// The radius uses the same min - 4 diameter as adjustment in the constructor. Integer
		// division drops the half pixel when that diameter is odd.
		float max_radius = (float) ( (FastMath.min(width, height) - 4) / 2);
		
		// if the point is within the max radius of the polar stereographic circle,
		// find the corresponding lat
		
		if(distance <= max_radius)
		{
			// The latitude is linear in distance, which is the inverse of getNormalXY. Example: in
			// a 404x404 image with lat_extent 0, point (302,202) has distance 100 and radius 200,
			// so the offset is 45 and the latitude is 45 north.
			float lat_offset = (distance / max_radius) * (90f - lat_extent);
			
			if(plot_northern)
			{
				latitude = 90f - lat_offset;
			}
			
			else
			{
				latitude = -90f + lat_offset;
			}
		}
		
		return latitude;
	}	// method getLatitude
	
	
	/**
	 * Takes in x,y values that represent a point on the polar stereographic plane
	 * and returns the corresponding lontitude.
	 * @param x The x value of the location.
	 * @param y The y value of the location.
	 * @return The longitude value of the desired location.
	 */
	public float getLongitude(int x, int y)
	{
		float longitude = -32768f;
		float fx = (float) x;
		float fy = (float) y;
		
		// if we're zoomed in, get the x,y coordinate of the un-zoomed
		// image for lat/lon computations
		
		if(zoom_factor > 1)
		{
			fx = (fx + image_shift_x) / zoom_factor;
		}
		
		if(zoom_factor > 1)
		{
			fy = (fy + image_shift_y) / zoom_factor;
		}
		
		
		
		int half_width = width / 2;
		int half_height = height / 2;
		
		// find the offset between our point and the center
		int dx = ((int) fx) - half_width;
		// Screen y grows downward, so it is negated to get an upward y axis.
		int dy = -1 * (((int) fy) - half_height);	// flip y value
		
		// atan yields -90..90. A dx of 0 with a nonzero dy divides to an infinity and gives ±90.
		// Example: in a northern 404x404 image, point (202,102) has dx 0 and dy 100, so the
		// longitude is 90.
		longitude = (float) FastMath.toDegrees(FastMath.atan( (double) dy / dx));
		
		// correct longitude quadrantly
		if(dx < 0)
		{
			// In the left half-plane the angle is moved by 180 so the result spans -180..180.
			if(dy >= 0)
			{
				longitude += 180f;
			}
			
			else
			{
				longitude -= 180f;
			}
		}
		
		// compensate for southern hemisphere view
		if(!plot_northern)
		{
			// The net effect is longitude = -longitude, matching the mirror in getNormalXY for the
			// southern view.
			longitude = (180f + longitude);
			longitude = 360f - longitude;
			longitude -= 180f;
		}

		
		return longitude;
	}	// method getLongitude
	
	
	/**
	 * Returns a Vector containing the points defining the rim of the polar
	 * stereographic plane.
	 * @return A Vector containing Point objects that define the rim of the
	 * polar stereographic plane.
	 */
	public Vector<Point> getOutline()
	{
		// This gives about 3601 samples around the rim. Adding 0.1 in float accumulates error, so
		// the last sample may fall just short of 180.
		Vector outline = new Vector();
		
		// get the lat/lon value of the rim of the polar stereographic circle
		float lat_extent = this.lat_extent;
		
		if(!plot_northern)
		{
			// The southern rim sits at the negative extent, which passes getNormalXY's <= test
			// exactly.
			lat_extent = -this.lat_extent;
		}
		
		for(float lon = -180f; lon <= 180f; lon += 0.1f)
		{
			outline.add(getXY(lat_extent, lon));
		}	// end for
		
		return outline;
		
	}	// method getOutline
	
	
	/**
	 * Returns a Vector containing the labels, Points, and a String signifying whether the
	 * point is associated with a lat or lon.  The return Vector contains three other Vectors
	 * (vector-in-vector) in which vector 1 contains the labels, vector 2 contains the Point
	 * objects (just like the Vector returned in getOutline()), and vector 3 contains the
	 * identifications.
	 * @param image_width The width of the image.
	 * @param image_height The height of the image.
	 * @param lat_grid_interval The latitude interval data.
	 * @param lon_grid_interval The longitude interval data.
	 * @return A Vector containing Points of the location/gridlines.
	 */
	public Vector<Vector> getGridlineNumbers(int image_width, int image_height,
	float lat_grid_interval, float lon_grid_interval)
	{
		// the vector data structure in which to hold all of the returned data
		Vector result = new Vector();
		// vector to hold all of the latitude/longitude labels
		Vector labels = new Vector();
		// a vector to hold all of the points
		Vector points = new Vector();
		// vector to hold all of the lat/lon designations
		Vector types = new Vector();	// the designation will be "lat" or "lon"
		
		// store the image dimensions in a rectangle
		Rectangle bounds = new Rectangle(0, 0, image_width, image_height);
		
		// for each longitude, step from the rim toward the pole until a point
		// within the bounds of the image is found
		
		// positive longitude values
		for(float lon = 0f; lon <= 180.0f; lon += lon_grid_interval)
		{
			// Start at the rim and walk 0.25 degrees toward the pole until the point falls inside
			// the image, since a zoomed view can cut off the rim. lon_grid_interval must be
			// positive, or the outer loop never ends.
			Point point = getXY(lat_extent, lon);
			float lat = lat_extent;
			
			if(plot_northern)
			{
				while((lat <= 90.0f) && !bounds.contains(point.x, point.y))
				{
					lat += 0.25f;
					point = getXY(lat, lon);
				}	// end while
			}
			
			else
			{
				while((lat >= -90.0f) && !bounds.contains(point.x, point.y))
				{
					lat -= 0.25f;
					point = getXY(lat, lon);
				}	// end while
			}	// end else
			
			// compute the label
			if(bounds.contains(point.x, point.y))
			{
				// labels, points and types stay parallel: each point added here has one label and
				// one type at the same index.
				points.add(point);
				// The label is truncated to two decimals, so 12.345 becomes 12.34. With an
				// integral interval it prints without decimals.
				String num = (((int) (lon * 100f)) / 100f) + "";
				
				// if interval is an integer, make num an integer
				if((lon_grid_interval % 1) == 0)
				{
					num = ((int) lon) + "";
				}
				
				labels.add(num);
				types.add("lon");
				
			}
		}	// end for
		
		// negative longitude values
		for(float lon = 0f; lon > -180.0f; lon -= lon_grid_interval)
		{
			// Longitude 0 was already labelled by the positive loop.
			if(lon == 0f)
			{
				continue;
			}
			
			// match lon value to the coordinates on a polar stereographic display
			Point point = getXY(lat_extent, lon);
			float lat = lat_extent;
			
			if(plot_northern)
			{
				while((lat <= 90.0f) && !bounds.contains(point.x, point.y))
				{
					lat += 0.25f;
					point = getXY(lat, lon);
				}	// end while
			}
			
			else
			{
				while((lat >= -90.0f) && !bounds.contains(point.x, point.y))
				{
					lat -= 0.25f;
					point = getXY(lat, lon);
				}	// end while
			}	// end else
			
			// add the label
			if(bounds.contains(point.x, point.y))
			{
				points.add(point);
				String num = (((int) (lon * 100f)) / 100f) + "";
				
				// if interval is an integer, make num an integer
				if((lon_grid_interval % 1) == 0)
				{
					num = ((int) lon) + "";
				}
				
				labels.add(num);
				types.add("lon");				
			}
			
		}	// end for
		
		// This stays -32768 if no longitude has any latitude in view. getXY then returns the
		// sentinel for every latitude, so no latitude labels are added.
		float lon_to_draw_grids_at = -32768f;

		// get the lon value to search for latitudinal lines from -
		// search every lon_grid_interval lon values for the one with
		// the most points returned
		
		// positive longitude
		int max_points = 0;
		
		// Latitude labels are placed along the longitude with the most in-view latitude points.
		// The strict > keeps the earliest longitude on ties. lat_grid_interval must be positive.
		for(float lon = 0f; lon <= 180.0f; lon += lon_grid_interval)
		{
			int total_points = 0;
			
			// try latitudes from 0 to the northern pole
			for(float lat = 0f; lat <= 90f; lat += lat_grid_interval)
			{
				Point p = getXY(lat, lon);
				if(bounds.contains(p.x, p.y))
				{
					total_points += 1;
				}
			}	// end for
			
			// try latitudes from 0 to the southern pole
			for(float lat = 0f; lat >= -90f; lat -= lat_grid_interval)
			{
				Point p = getXY(lat, lon);
				if(bounds.contains(p.x, p.y))
				{
					total_points += 1;
				}
			}	// end for
			
			// check if max_points should be set
			if(total_points > max_points)
			{
				lon_to_draw_grids_at = lon;
				max_points = total_points;
			}
		}	// end for
		
		
		
		// negative longitude
		for(float lon = 0f; lon >= -180.0f; lon -= lon_grid_interval)
		{
			int total_points = 0;
			
			// try latitudes from 0 to the northern pole
			for(float lat = 0f; lat <= 90f; lat += lat_grid_interval)
			{
				Point p = getXY(lat, lon);
				if(bounds.contains(p.x, p.y))
				{
					total_points += 1;
				}
			}	// end for
			
			// try latitudes from 0 to the southern pole
			for(float lat = 0f; lat >= -90f; lat -= lat_grid_interval)
			{
				Point p = getXY(lat, lon);
				if(bounds.contains(p.x, p.y))
				{
					total_points += 1;
				}
			}	// end for
			
			// check if max_points should be set
			if(total_points > max_points)
			{
				lon_to_draw_grids_at = lon;
				max_points = total_points;
			}
		}	// end for
		
		// use lon_to_draw_grids_at to search for all latitudinal gridlines
		// positive latitudes - start from the equator
		for(float lat = 0f; lat < 90f; lat += lat_grid_interval)
		{
			Point p = getXY(lat, lon_to_draw_grids_at);
			if(bounds.contains(p.x, p.y))
			{
				points.add(p);
				// set lat while we're at it
				String num = (((int) (lat * 100f)) / 100f) + "";
				
				// if interval is an integer, make num an integer
				if((lat_grid_interval % 1) == 0)
				{
					num = ((int) lat) + "";
				}
				
				labels.add(num);
				types.add("lat");
			}
		}	// end for
		
		// negative latitudes - start from the equator
		for(float lat = 0f; lat > -90f; lat -= lat_grid_interval)
		{
			// The equator was already labelled by the positive loop.
			if(lat == 0f)
			{
				continue;
			}
			
			Point p = getXY(lat, lon_to_draw_grids_at);
			if(bounds.contains(p.x, p.y))
			{
				points.add(p);
				// set lat while we're at it
				String num = (((int) (lat * 100f)) / 100f) + "";
				
				// if interval is an integer, make num an integer
				if((lat_grid_interval % 1) == 0)
				{
					num = ((int) lat) + "";
				}
				
				labels.add(num);
				types.add("lat");
					
			}
		}	// end for

		
		// add components of vector to result
		result.add(labels);
		result.add(points);
		result.add(types);
		
		// return the gridline vector
		return result;
		
	}	// method getGridlineNumbers
	
	
	/**
	 * Method to return a String describing the center of the image frame.
	 * The String will be in the format:
	 * <p>
	 * Center Point:  90.0N / 100.2W    (zoom: 2x)
	 * <p>
	 * The location is truncated to one decimal place.  When not zoomed in,
	 * the String names the pole at the center instead.
	 * @return A String meant to describe the center location of the stereographic
	 * projection.
	 */
	public String getLocationString()
	{
		// truncate lat and lon to one decimal place
		float trunc_lat = ((int) (image_center_lat * 10f)) / 10f;
		// The cast truncates toward zero: -100.27 becomes -100.2 and is shown as 100.2W.
		float trunc_lon = ((int) (image_center_lon * 10f)) / 10f;
		
		// get the abs lat and lon values
		String lat_str = (FastMath.abs(trunc_lat)) + "";
		String lon_str = (FastMath.abs(trunc_lon)) + "";
		
		// if negative lat, set S behind the lat value
		if(image_center_lat < 0)
		{
			// A center coordinate of exactly 0 gets no hemisphere letter.
			lat_str = lat_str + "S";
		}
		
		else if(image_center_lat > 0)
		{
			lat_str = lat_str + "N";
		}
		
		// if negative lon, set W behind the lon value
		if(image_center_lon < 0)
		{
			lon_str = lon_str + "W";
		}
		
		else if(image_center_lon > 0)
		{
			lon_str = lon_str + "E";
		}
		
		// build the return String
		String return_str = "";
		
		return_str = return_str + ("   Center Point: ");
		
		return_str = return_str + (lat_str + " / " + lon_str);
		// add the zoom, if any
		if(zoom_factor == 1f)
		{
			if(plot_northern)
			{
				// An unzoomed view discards the coordinates built above and names only the pole.
				return_str = "Center Point: North Pole";
			}
			
			else
			{
				return_str = "Center Point: South Pole";
			}
		}
		
		else if(zoom_factor > 1f)
		{
			// Zoom below 1 adds no zoom text. A fractional zoom is truncated to one decimal, so
			// 2.55 shows as 2.5x, while whole values print as 2x.
			String pre_zoom_factor = (int) zoom_factor + "";
			
			if((zoom_factor % 1) != 0)
			{
				pre_zoom_factor = ((int) (zoom_factor * 10f)) / 10f + "";
				
				return_str = return_str + ("  (zoom: " + pre_zoom_factor + "x)");
			}
			
			else
			{
				return_str = return_str + ("  (zoom: " + pre_zoom_factor + "x)");
			}
		}
		
		return return_str;
		
	}	// method getLocationString
	
	
	/**
	 * A method to return the display size of footprint values in order to plot the line
	 * about the edge of the field.  In this case, we want to return the zoom factor.
	 * The method returns an array of float 0-90, meant to represent the latitudes and
	 * the display size.
	 * @return An array of float interpreted as latitudes (0-90) and their display size.
	 */
	public float[] getFootprintSizes()
	{
		// The index is the latitude 0..90, so there are 91 entries. Every entry holds the zoom
		// factor.
		float[] sizes = new float[91];
		
		for(int i = 0; i <= 90; i++)
		{
			sizes[i] = 1f * zoom_factor;
		}
		
		return sizes;
	}
		
}	// class PolarProjection
