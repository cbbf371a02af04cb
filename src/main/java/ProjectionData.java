/*
 * Holds the settings that select and configure one map projection: a projection code, hemisphere,
 * latitude extent, center point, zoom, image center and the bounds of the covered area. Setters
 * for numeric values either clamp or drop out-of-range input, and setEarthCoverage can switch the
 * code to partial earth by itself. Instances can be copied, compared field by field, printed to
 * standard output and saved through Externalizable, which writes a version number followed by a
 * map of named values, so a stream lacking a key leaves that field at its current value.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class ProjectionData implements Externalizable
{
	static final long serialVersionUID = 1;
	/**
	 * Written first by writeExternal and switched on by readExternal; version 1 is a fixed
	 * sequence of primitives, version 2 a HashMap keyed by field name.
	 */
	private int class_version = 2;

	private int projection;
	private int hemisphere;
	private float lat_extent;
	private float center_lat;
	private float center_lon;
	private float zoom_factor;
	private float image_center_lat;
	private float image_center_lon;
	/**
	 * The four max_ fields hold the covered region in degrees; defaults span the whole earth, and
	 * only setEarthCoverage, copying and deserialization change them.
	 */
	private float max_left_lon;
	private float max_right_lon;
	private float max_top_lat;
	private float max_bottom_lat;

	/*
	 * These constant values are used to identify the
	 * type of Projection.
	 */
	protected final static int CARTESIAN = 0;
	protected final static int POLAR = 1;
	protected final static int DUALPOLAR = 2;
	protected final static int ORTHOGRAPHIC = 3;
	protected final static int MOLLWEIDE = 4;

	protected final static int PARTIAL_EARTH = 99;

	/*
	 * These are valid values used to determine if
	 * polar and dual polar projections are North or South.
	 */
	protected final static int NORTHERN = 0;
	protected final static int SOUTHERN = 1;

	/**
	 * Externalizable needs this public no-argument constructor; readExternal starts from these
	 * defaults, so a field absent from the stream keeps the value set here.
	 */
	public ProjectionData()
	// Default to the cartesian projection at center longitude 0.
	{
		projection = CARTESIAN;
		hemisphere = SOUTHERN;
		lat_extent = 0;
		center_lat = 0;
		center_lon = 0;
		zoom_factor = 1;
		image_center_lat = 0;
		image_center_lon = 0;
		max_left_lon = -180;
		max_right_lon = 180;
		max_top_lat = 90;
		max_bottom_lat = -90;
	}

	/**
	 * Copies through the getters; class_version is not copied, but every instance gets the same
	 * initializer value.
	 */
	public ProjectionData(ProjectionData data)
	// Copy a ProjectionData object.
	{
		projection = data.getProjection();
		hemisphere = data.getHemisphere();
		lat_extent = data.getLatExtent();
		center_lat = data.getCenterLat();
		center_lon = data.getCenterLon();
		zoom_factor = data.getZoomFactor();
		image_center_lat = data.getImageCenterLat();
		image_center_lon = data.getImageCenterLon();
		max_left_lon = data.getMaxLeftLon();
		max_right_lon = data.getMaxRightLon();
		max_top_lat = data.getMaxTopLat();
		max_bottom_lat = data.getMaxBottomLat();
	}

	/**
	 * Stores the four bounds as given, then measures their span to decide whether the whole earth
	 * is still covered. Full coverage leaves the projection code unchanged, so leaving partial
	 * earth needs another setter.
	 */
	public void setEarthCoverage(float left_lon, float right_lon, 
		float top_lat, float bottom_lat)
	{
		this.max_left_lon = left_lon;
		this.max_right_lon = right_lon; 
		this.max_top_lat = top_lat;
		this.max_bottom_lat = bottom_lat;

		// For left -10 and right 30 the width is 40; for left 170 and right -170, crossing the
		// date line, it is 360 - 350 + 10 = 20; equal values count as 360.
		float lon_width, lat_height;

		/*
		 * If left_lon is to the right of right_lon, the coverage
		 * wraps around the date line, so the width is the sum of
		 * both parts.
		 */
		if (left_lon < right_lon)
			lon_width = (right_lon+180) - (left_lon+180);
		else if (right_lon < left_lon)
			lon_width = 360 - (left_lon+180) + (right_lon+180);
		else
			// left_lon == right_lon.  the user has selected all 360 degrees.
			lon_width = 360;

		// Top 90 and bottom -90 give 180; the checks below tolerate less than one degree of
		// shortfall, so a 359.5 by 180 region still counts as whole earth.
		lat_height = (top_lat+90) - (bottom_lat+90);

		/*
		 * If the coverage is less than the whole earth,
		 * switch to the partial earth projection.
		 */
		if ( (lon_width < 359) || (lat_height < 179) )
			projection = PARTIAL_EARTH;
	}

	/**
	 * Changes only the code and center longitude; other fields keep earlier values, which compare
	 * and writeExternal still include.
	 */
	public void setCartesian(float center_lon)
	{
		projection = CARTESIAN;
		this.center_lon = center_lon;
	}

	/**
	 * Stores the absolute value with no range check, unlike setLatExtent; hemisphere is stored as
	 * given, and printSettings reports values other than NORTHERN and SOUTHERN as invalid.
	 */
	public void setPolar(int hemisphere, float lat_extent)
	{
		projection = POLAR;
		this.hemisphere = hemisphere;
		this.lat_extent = Math.abs(lat_extent);
	}

	public void setDualPolar(float lat_extent)
	{
		projection = DUALPOLAR;
		this.lat_extent = Math.abs(lat_extent);
	}

	public void setOrthographic(float center_lat, float center_lon)
	{
		projection = ORTHOGRAPHIC;
		this.center_lat = center_lat;
		this.center_lon = center_lon;
	}

	public void setMollweide(float center_lon)
	{
		projection = MOLLWEIDE;
		this.center_lon = center_lon;
	}

	/**
	 * Sets the code without validation; printSettings reports an unknown code as an invalid value.
	 */
	public void setProjection(int projection)
	{
		this.projection = projection;
	}

	public int getProjection()
	{
		return projection;
	}

	public void setHemisphere(int hemisphere)
	{
		this.hemisphere = hemisphere;
	}

	public int getHemisphere()
	{
		return hemisphere;
	}

	/**
	 * Out-of-range input is dropped silently and the old value stays; negative values within -90
	 * to 90 are kept as given, and the latitude setters below follow the same rule.
	 */
	public void setLatExtent(float lat_extent)
	{
		if ( (lat_extent >= -90) && (lat_extent <= 90) )
			this.lat_extent = lat_extent;
	}

	public float getLatExtent()
	{
		return lat_extent;
	}

	public void setCenterLat(float center_lat)
	{
		if ( (center_lat >= -90) && (center_lat <= 90) )
			this.center_lat = center_lat;
	}

	public float getCenterLat()
	{
		return center_lat;
	}

	/**
	 * Longitude setters accept -180 to 180 inclusive, so 181 leaves the old value in place.
	 */
	public void setCenterLon(float center_lon)
	{
		if ( (center_lon >= -180) && (center_lon <= 180) )
			this.center_lon = center_lon;
	}

	public float getCenterLon()
	{
		return center_lon;
	}

	/**
	 * Clamps to at least 1, so 0.5 becomes 1; there is no upper bound.
	 */
	public void setZoomFactor(float zoom_factor)
	{
		this.zoom_factor = Math.max(zoom_factor, 1);
	}

	public float getZoomFactor()
	{
		return zoom_factor;
	}

	/**
	 * Doubles with no upper limit: 1, 2, 4, 8 and so on.
	 */
	public void increaseZoom()
	{
		zoom_factor = zoom_factor*2;
	}

	/**
	 * Halves and floors at 1: 3 becomes 1.5, then 1.5 becomes 0.75, which is raised to 1.
	 */
	public void decreaseZoom()
	{
		zoom_factor = zoom_factor/2;
		zoom_factor = Math.max(zoom_factor, 1);
	}

	public void setImageCenterLat(float image_center_lat)
	{
		if ( (image_center_lat >= -90) && (image_center_lat <= 90) )
			this.image_center_lat = image_center_lat;
	}

	public float getImageCenterLat()
	{
		return image_center_lat;
	}

	public void setImageCenterLon(float image_center_lon)
	{
		if ( (image_center_lon >= -180) && (image_center_lon <= 180) )
			this.image_center_lon = image_center_lon;
	}

	public float getImageCenterLon()
	{
		return image_center_lon;
	}

	public float getMaxLeftLon()
	{
		return max_left_lon;
	}

	public float getMaxRightLon()
	{
		return max_right_lon;
	}

	public float getMaxTopLat()
	{
		return max_top_lat;
	}

	public float getMaxBottomLat()
	{
		return max_bottom_lat;
	}

	/**
	 * Checks all twelve stored fields with !=, so a NaN field never matches even itself while 0.0
	 * and -0.0 match; class_version is not compared.
	 */
	public boolean compare(ProjectionData data)
	// Compare this ProjectionData object with another and return
	// true if all data are identical.
	{
		boolean matches = true;

		if ( (projection != data.getProjection()) ||
			(hemisphere != data.getHemisphere()) ||
			(lat_extent != data.getLatExtent()) ||
			(center_lat != data.getCenterLat()) ||
			(center_lon != data.getCenterLon()) ||
			(image_center_lat != data.getImageCenterLat()) ||
			(image_center_lon != data.getImageCenterLon()) ||
			(max_left_lon != data.getMaxLeftLon()) ||
			(max_right_lon != data.getMaxRightLon()) ||
			(max_top_lat != data.getMaxTopLat()) ||
			(max_bottom_lat != data.getMaxBottomLat()) ||
			(zoom_factor != data.getZoomFactor()) )
				matches = false;

		return matches;
	}

	/**
	 * Prints fields for the current code; zoom and image center print for every code, and
	 * Cartesian and Mollweide also print center_lat although their setters only set longitude.
	 */
	public void printSettings()
	{
		System.out.println("");
		if (projection == CARTESIAN)
		{
			System.out.println("  Projection:        Cartesian");
			System.out.println("     Center Lat/Lon: " + center_lat +
				" / " + center_lon);
		}
		else if (projection == POLAR)
		{
			System.out.println("  Projection:        Polar");
			if (hemisphere == NORTHERN)
				System.out.println("     Hemisphere:     Northern");
			else if (hemisphere == SOUTHERN)
				System.out.println("     Hemisphere:     Southern");
			else
				System.out.println("     Hemisphere:     Invalid Value");
			System.out.println("     Lat Extent:     " + lat_extent);
		}
		else if (projection == DUALPOLAR)
		{
			System.out.println("  Projection:        Dual Polar");
			System.out.println("     Lat Extent:     " + lat_extent);
		}
		else if (projection == ORTHOGRAPHIC)
		{
			System.out.println("  Projection:        Orthographic");
			System.out.println("     Center Lat/Lon: " + center_lat +
				" / " + center_lon);
		}
		else if (projection == MOLLWEIDE)
		{
			System.out.println("  Projection:        Mollweide");
			System.out.println("     Center Lat/Lon: " + center_lat +
				" / " + center_lon);
		}
		else if (projection == PARTIAL_EARTH)
		{
			System.out.println("  Projection:        Partial Earth");
		}
		else 
			System.out.println("  Projection:        Invalid Value");
		System.out.println("     Zooming:        " + zoom_factor);
		System.out.println("     Image Lat/Lon:  " + 
			image_center_lat + " / " + image_center_lon);
	}

	/**
	 * The map must be read back with readObject in readVersion02, which casts each value to
	 * exactly the Integer or Float boxed here.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		HashMap hash = new HashMap();

		out.writeInt(class_version);

		hash.put("projection", Integer.valueOf(projection));
		hash.put("hemisphere", Integer.valueOf(hemisphere));
		hash.put("lat_extent", Float.valueOf(lat_extent));
		hash.put("center_lat", Float.valueOf(center_lat));
		hash.put("center_lon", Float.valueOf(center_lon));
		hash.put("zoom_factor", Float.valueOf(zoom_factor));
		hash.put("image_center_lat", Float.valueOf(image_center_lat));
		hash.put("image_center_lon", Float.valueOf(image_center_lon));
		hash.put("max_left_lon", Float.valueOf(max_left_lon));
		hash.put("max_right_lon", Float.valueOf(max_right_lon));
		hash.put("max_top_lat", Float.valueOf(max_top_lat));
		hash.put("max_bottom_lat", Float.valueOf(max_bottom_lat));

		out.writeObject(hash);
	}

	/**
	 * After the version int, only versions 1 and 2 read further; for any other value the fields
	 * keep their current values.
	 */
	public void readExternal(ObjectInput in) 
		throws IOException, ClassNotFoundException
	{
		int version = in.readInt();

		switch (version)
		{
			case 1:
				readVersion01(in);
				break;
			case 2:
				readVersion02(in);
				break;
			default:
				// unknown versions are ignored.
		}
	}

	/**
	 * The stream carries no names, so these twelve reads must stay in this order or values land in
	 * the wrong fields.
	 */
	private void readVersion01(ObjectInput in) 
		throws IOException, ClassNotFoundException
	{
		projection = in.readInt();
		hemisphere = in.readInt();
		lat_extent = in.readFloat();
		center_lat = in.readFloat();
		center_lon = in.readFloat();
		zoom_factor = in.readFloat();
		image_center_lat = in.readFloat();
		image_center_lon = in.readFloat();
		max_left_lon = in.readFloat();
		max_right_lon = in.readFloat();
		max_top_lat = in.readFloat();
		max_bottom_lat = in.readFloat();
	}

	private void readVersion02(ObjectInput in) 
		throws IOException, ClassNotFoundException
	{
		// Each key is optional: a missing key leaves its field unchanged, while a value of another
		// type throws ClassCastException.
		HashMap hash = (HashMap)in.readObject();

		if (hash.containsKey("projection"))
			projection = ((Integer)hash.get("projection")).intValue();
		if (hash.containsKey("hemisphere"))
			hemisphere = ((Integer)hash.get("hemisphere")).intValue();
		if (hash.containsKey("lat_extent"))
			lat_extent = ((Float)hash.get("lat_extent")).floatValue();
		if (hash.containsKey("center_lat"))
			center_lat = ((Float)hash.get("center_lat")).floatValue();
		if (hash.containsKey("center_lon"))
			center_lon = ((Float)hash.get("center_lon")).floatValue();
		if (hash.containsKey("zoom_factor"))
			zoom_factor = ((Float)hash.get("zoom_factor")).floatValue();
		if (hash.containsKey("image_center_lat"))
			image_center_lat = ((Float)hash.get("image_center_lat")).floatValue();
		if (hash.containsKey("image_center_lon"))
			image_center_lon = ((Float)hash.get("image_center_lon")).floatValue();
		if (hash.containsKey("max_left_lon"))
			max_left_lon = ((Float)hash.get("max_left_lon")).floatValue();
		if (hash.containsKey("max_right_lon"))
			max_right_lon = ((Float)hash.get("max_right_lon")).floatValue();
		if (hash.containsKey("max_top_lat"))
			max_top_lat = ((Float)hash.get("max_top_lat")).floatValue();
		if (hash.containsKey("max_bottom_lat"))
			max_bottom_lat = ((Float)hash.get("max_bottom_lat")).floatValue();
	}
}
