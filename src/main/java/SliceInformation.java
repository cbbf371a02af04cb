/*
 * Holds the settings for one cross-section request: source file and set names, data filters, image
 * settings, start, end and midpoint of the line in latitude and longitude, whether moisture is
 * shown as dewpoint, a distance limit and a point count. initialize sets the defaults and runs
 * both in the constructor and at the start of readExternal. A key missing from a stream therefore
 * gives the default, not a leftover value. Serialization writes all fields into a HashMap keyed by
 * field name and reads back by the same keys.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

public class SliceInformation implements Externalizable
	{
	static final long serialVersionUID = 1;

	private int class_version = 1;

	private String  file_name;
	private String  set_name;
	/**
	 * Starts as an empty Vector; the setter replaces it by reference.
	 */
	private Vector     data_filter_vector;
	private ImageInformation image_info;
	private float from_lat;
	private float from_lon;
	private float to_lat;
	private float to_lon;
	private float midpoint_lat;
	private float midpoint_lon;
	private boolean moisture_as_dewt;
	private float distance_limit;
	private int    number_of_points;

	public SliceInformation()
		{
		initialize();
		}

	/**
	 * Defaults form a unit box from (0,0) to (1,1) with the midpoint at (0.5,0.5), halfway between
	 * the two ends.
	 */
	private void initialize()
		{
		file_name           = null;
		set_name            = null;
		data_filter_vector  = new Vector();
		image_info          = new ImageInformation();
		from_lat            = 0.0f;
		from_lon            = 0.0f;
		to_lat              = 1.0f;
		to_lon              = 1.0f;
		midpoint_lat        = 0.5f;
		midpoint_lon        = 0.5f;
		// Moisture defaults to dewpoint.
		moisture_as_dewt    = true;
		// -32768 marks an unset value
		distance_limit      = -32768.0f;
		number_of_points    = -32768;
		}

	public void setFileName(String new_file_name)
		{
		file_name = new_file_name;
		}

	public String getFileName()
		{
		return file_name;
		}

	public void setSetName(String new_set_name)
		{
		set_name = new_set_name;
		}

	public String getSetName()
		{
		return set_name;
		}

	/**
	 * Stores the caller's Vector itself, so later changes the caller makes to it show here.
	 */
	public void setDataFilters(Vector new_data_filters)
		{
		data_filter_vector = new_data_filters;
		}

	public Vector getDataFilters()
		{
		return data_filter_vector;
		}

	/**
	 * Replaces the default ImageInformation made by initialize; the reference is kept, not copied.
	 */
	public void setImageInformation(ImageInformation new_image_info)
		{
		image_info = new_image_info;
		}

	public ImageInformation getImageInformation()
		{
		return image_info;
		}

	public void setFromLat(float new_from_lat)
		{
		from_lat = new_from_lat;
		}

	public float getFromLat()
		{
		return from_lat;
		}

	public void setFromLon(float new_from_lon)
		{
		from_lon = new_from_lon;
		}

	public float getFromLon()
		{
		return from_lon;
		}

	public void setToLat(float new_to_lat)
		{
		to_lat = new_to_lat;
		}

	public float getToLat()
		{
		return to_lat;
		}

	public void setToLon(float new_to_lon)
		{
		to_lon = new_to_lon;
		}

	public float getToLon()
		{
		return to_lon;
		}

	public void setMidpointLat(float new_midpoint_lat)
		{
		midpoint_lat = new_midpoint_lat;
		}

	public float getMidpointLat()
		{
		return midpoint_lat;
		}

	public void setMidpointLon(float new_midpoint_lon)
		{
		midpoint_lon = new_midpoint_lon;
		}

	public float getMidpointLon()
		{
		return midpoint_lon;
		}

	public void setMoistureAsDewT(boolean new_use_dewt)
		{
		moisture_as_dewt = new_use_dewt;
		}

	public boolean getMoistureAsDewT()
		{
		return moisture_as_dewt;
		}

	public void setDistanceLimit(float new_distance_limit)
		{
		distance_limit = new_distance_limit;
		}

	public float getDistanceLimit()
		{
		return distance_limit;
		}

	public void setNumberOfPoints(int new_number_of_points)
		{
		number_of_points = new_number_of_points;
		}

	public int getNumberOfPoints()
		{
		return number_of_points;
		}

	/**
	 * Primitives are boxed explicitly and read back by casting to the same wrapper types. The
	 * filter Vector and image_info go into the map as objects, so they and their contents must be
	 * serializable for writeObject to succeed.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
		{
		HashMap map = new HashMap();
		map.put("file_name",file_name);
		map.put("set_name",set_name);
		map.put("data_filter_vector",data_filter_vector);
		map.put("image_info",image_info);
		map.put("from_lat",new Float(from_lat));
		map.put("from_lon",new Float(from_lon));
		map.put("to_lat",new Float(to_lat));
		map.put("to_lon",new Float(to_lon));
		map.put("midpoint_lat",new Float(midpoint_lat));
		map.put("midpoint_lon",new Float(midpoint_lon));
		map.put("moisture_as_dewt",Boolean.valueOf(moisture_as_dewt));
		map.put("distance_limit",new Float(distance_limit));
		map.put("number_of_points",new Integer(number_of_points));
		out.writeObject(map);
		}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
		{
		// Resetting first makes every field whose key is absent fall back to its default.
		initialize();

		HashMap map = (HashMap)in.readObject();

		if (map.containsKey("file_name")) file_name = (String)map.get("file_name");
		if (map.containsKey("set_name")) set_name = (String)map.get("set_name");
		if (map.containsKey("data_filter_vector")) data_filter_vector = (Vector)map.get("data_filter_vector");
		if (map.containsKey("image_info")) image_info = (ImageInformation)map.get("image_info");
		if (map.containsKey("from_lat")) from_lat = ((Float)map.get("from_lat")).floatValue();
		if (map.containsKey("from_lon")) from_lon = ((Float)map.get("from_lon")).floatValue();
		if (map.containsKey("to_lat")) to_lat = ((Float)map.get("to_lat")).floatValue();
		if (map.containsKey("to_lon")) to_lon = ((Float)map.get("to_lon")).floatValue();
		if (map.containsKey("midpoint_lat")) midpoint_lat = ((Float)map.get("midpoint_lat")).floatValue();
		if (map.containsKey("midpoint_lon")) midpoint_lon = ((Float)map.get("midpoint_lon")).floatValue();
		// Stored as a Boolean, so it is unboxed here rather than cast to a number.
		if (map.containsKey("moisture_as_dewt")) moisture_as_dewt = ((Boolean)map.get("moisture_as_dewt")).booleanValue();
		if (map.containsKey("distance_limit")) distance_limit = ((Float)map.get("distance_limit")).floatValue();
		if (map.containsKey("number_of_points")) number_of_points = ((Integer)map.get("number_of_points")).intValue();
		}
	}
