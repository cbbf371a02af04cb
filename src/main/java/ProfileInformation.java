/*
 * Holds per-instance settings with getters and setters: file and set names, a Vector of data
 * filters, an ImageInformation, a selected latitude and longitude, a moisture_as_dewt flag and a
 * distance limit. initialize supplies defaults at construction and again before deserialization,
 * so keys missing from a stored map keep those defaults. Serialization writes only the
 * key-to-value map, with no leading version int.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

public class ProfileInformation implements Externalizable
{
	static final long serialVersionUID = 1;
	private int class_version = 1;

	private String file_name;
	private String set_name;
	private Vector data_filter_vector;
	private ImageInformation image_info;
	private float selected_lat;
	private float selected_lon;
	private boolean moisture_as_dewt;
	private float distance_limit;

	public ProfileInformation()
	{
		initialize();
	}

	/**
	 * Defaults are null names, an empty Vector, a new ImageInformation, latitude and longitude 0,
	 * moisture_as_dewt true and distance_limit -32768.0.
	 */
	private void initialize()
	{
		file_name = null;
		set_name = null;
		data_filter_vector = new Vector();
		image_info = new ImageInformation();
		selected_lat = 0;
		selected_lon = 0;
		moisture_as_dewt = true;
		distance_limit = -32768.0F;
	}

	public void setFileName(String file_name)
	{
		this.file_name = file_name;
	}

	public String getFileName()
	{
		return file_name;
	}

	public void setSetName(String set_name)
	{
		this.set_name = set_name;
	}

	public String getSetName()
	{
		return set_name;
	}

	/**
	 * Stores the given Vector itself rather than a copy; passing null replaces the empty default
	 * with null.
	 */
	public void setDataFilters(Vector data_filter_vector)
	{
		this.data_filter_vector = data_filter_vector;
	}

	public Vector getDataFilters()
	{
		return data_filter_vector;
	}

	public void setImageInformation(ImageInformation image_info) 
	{
		this.image_info = image_info;
	}

	public ImageInformation getImageInformation() 
	{
		return image_info;
	}

	public void setSelectedLat(float selected_lat)
	{
		this.selected_lat = selected_lat;
	}

	public float getSelectedLat()
	{
		return selected_lat;
	}

	public void setSelectedLon(float selected_lon)
	{
		this.selected_lon = selected_lon;
	}

	public float getSelectedLon()
	{
		return selected_lon;
	}

	public void setMoistureAsDewT(boolean moisture_as_dewt)
	{
		this.moisture_as_dewt = moisture_as_dewt;
	}

	public boolean getMoistureAsDewT()
	{
		return moisture_as_dewt;
	}

	public void setDistanceLimit(float distance_limit)
	{
		this.distance_limit = distance_limit;
	}

	public float getDistanceLimit()
	{
		return distance_limit;
	}

	/**
	 * Unlike ProfileData and ProfileGlobals, no version int precedes the map, so readExternal
	 * reads the map as the first item in the stream.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		HashMap<String, Object> hmap = new HashMap<String, Object>();
		hmap.put("file_name", file_name);
		hmap.put("set_name", set_name);
		hmap.put("data_filter_vector", data_filter_vector);
		hmap.put("image_info", image_info);
		hmap.put("selected_lat", selected_lat);
		hmap.put("selected_lon", selected_lon);
		hmap.put("moisture_as_dewt", moisture_as_dewt);
		hmap.put("distance_limit", distance_limit);

		out.writeObject(hmap);
	}

	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Resetting first means an instance read from a stream ends up with defaults, not earlier
		// values, for any key the map lacks. A wrong type under a key fails its cast with
		// ClassCastException.
		initialize();

		HashMap<String, Object> hmap = (HashMap<String, Object>)in.readObject();

		if (hmap.containsKey("file_name"))
			file_name = (String)hmap.get("file_name");
		if (hmap.containsKey("set_name"))
			set_name = (String)hmap.get("set_name");
		if (hmap.containsKey("data_filter_vector"))
			data_filter_vector = (Vector)hmap.get("data_filter_vector");
		if (hmap.containsKey("image_info"))
			image_info = (ImageInformation)hmap.get("image_info");
		if (hmap.containsKey("selected_lat"))
			selected_lat = (Float)hmap.get("selected_lat");
		if (hmap.containsKey("selected_lon"))
			selected_lon = (Float)hmap.get("selected_lon");
		if (hmap.containsKey("moisture_as_dewt"))
			moisture_as_dewt = (Boolean)hmap.get("moisture_as_dewt");
		if (hmap.containsKey("distance_limit"))
			distance_limit = (Float)hmap.get("distance_limit");
	}
}
