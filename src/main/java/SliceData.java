/*
 * Holds one cross-section of gridded values indexed by point and then level, with its pressures,
 * value range, data type, time span and surface and cloud-top pressures. Calling setDataArray also
 * rebuilds a departures array and its min and max, so the point and level counts must be set
 * before it. getDataArray(int) then chooses between the absolute values and the departures.
 * Serialization writes every field into a HashMap keyed by field name and reads back only the keys
 * found, so a field whose key is absent keeps the value the no-arg constructor gave it.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

public class SliceData implements Externalizable
{
	static final long serialVersionUID = 1;

	// -32768 marks a missing value
	private String     system_name           = "";
	private int        indicator             = -32768;
	private String     data_description      = "";
	/**
	 * Indexed [point][level]: the departure pass reads data_array[cur_point][cur_level], so the
	 * first dimension must cover number_of_points and the second number_of_levels.
	 */
	private float[][]  data_array            = null;
	/**
	 * Replaced by a new number_of_points by number_of_levels array on each departure pass; cells
	 * without a valid value hold -32768.
	 */
	private float[][]  departures_array      = null;
	private int        number_of_points      = 0;
	private int        number_of_levels      = 0;
	private float[]    pressures             = null;
	private float      minimum_value         = -32768.0f;
	private float      maximum_value         = -32768.0f;
	/**
	 * These two have no initializer and stay 0 until calculateLevelMeanDepartures runs or
	 * readExternal supplies them.
	 */
	private float      min_departure_value;
	private float      max_departure_value;
	/**
	 * One of the TEMPERATURE, DEWPOINT_TEMP or WATER_VAPOR codes declared below.
	 */
	private int        data_type             = TEMPERATURE;
	private int        earliest_date         = -32768;
	private int        earliest_time         = -32768;
	private int        latest_date           = -32768;
	private int        latest_time           = -32768;
	private float[]    surface_pressures     = null;
	/**
	 * Starts as an empty Vector rather than null, unlike the array fields.
	 */
	private Vector     cloud_top_pressures   = new Vector();

	public final static int TEMPERATURE    = 0;
	public final static int DEWPOINT_TEMP  = 1;
	public final static int WATER_VAPOR    = 2;

	public SliceData()
		{
		// Empty
		}

	public void setSystemName(String new_system_name)
		{
		system_name = new_system_name;
		}


	public String getSystemName()
		{
		return system_name;
		}

	public void setIndicator(int new_indicator)
		{
		indicator = new_indicator;
		}

	public int getIndicator()
		{
		return indicator;
		}

	public void setDataDescription(String new_data_description)
		{
		data_description = new_data_description;
		}

	public String getDataDescription()
		{
		return data_description;
		}

	/**
	 * Stores the caller's array by reference, then derives departures from it using the counts
	 * already set, so a non-null array is needed whenever both counts are positive.
	 */
	public void setDataArray(float[][] new_data_array)
		{
		data_array = new_data_array;
		calculateLevelMeanDepartures();
		}

	public float[][] getDataArray()
		{
		return data_array;
		}

	// 0 returns the absolute values, anything else the departures
	public float[][] getDataArray(int which)
		{
		// The departures array is null until setDataArray or readExternal fills it.
		if (which == 0)
			return data_array;
		else
			return departures_array;
		}


	// Departure of each point from the mean of its level
	public void calculateLevelMeanDepartures()
		{
		// Starting at the extreme floats lets the first valid departure replace both; the checks
		// after the loops use these same values to detect that nothing was valid.
		min_departure_value = Float.MAX_VALUE;
		max_departure_value = -Float.MAX_VALUE;

		// A new array each time, so a departures array returned earlier is not changed by a later
		// pass.
		departures_array = new float[number_of_points][number_of_levels];

		float[] tmp_values = new float[number_of_levels];

		for (int cur_level = 0; cur_level < number_of_levels;cur_level++)
			{
			float mean_value = 0.0f;
			float points_used = 0.0f;
			for (int cur_point = 0;cur_point < number_of_points;cur_point++)
				{
				// The -32768 marker is an exact float, so plain equality reliably skips missing
				// cells.
				if (data_array[cur_point][cur_level] != -32768.0f)
					{
					mean_value+=data_array[cur_point][cur_level];
					points_used++;
					}
				}

			// Example: a level holding 10, -32768 and 14 sums to 24 over 2 points, giving a mean
			// of 12; a level with no valid cells gets the missing marker instead.
			if (points_used > 0)
				mean_value = mean_value/points_used;
			else
				mean_value = -32768.0f;

			for (int cur_point = 0;cur_point < number_of_points;cur_point++)
				{
				// Every cell starts as missing, so cells on an all-missing level, or with a
				// missing value, stay -32768.
				departures_array[cur_point][cur_level] = -32768.0f;
				if (mean_value != -32768.0f && data_array[cur_point][cur_level] != -32768.0f)
					{
					// Mean minus value: with a mean of 12, a value of 10 gives +2 and a value of
					// 14 gives -2, so values below the mean come out positive.
					departures_array[cur_point][cur_level] = mean_value - data_array[cur_point][cur_level];
					min_departure_value = Math.min(min_departure_value,departures_array[cur_point][cur_level]);
					max_departure_value = Math.max(max_departure_value,departures_array[cur_point][cur_level]);
					}
				}
			}

		// If no cell was valid anywhere, the range falls back to -10 to 10 so callers still get a
		// usable span.
		if (min_departure_value == Float.MAX_VALUE)
			min_departure_value = -10.0f;
		if (max_departure_value == -Float.MAX_VALUE)
			max_departure_value = 10.0f;
		}

	/**
	 * Changing a count does not recompute departures; call setDataArray afterwards to bring them
	 * back in line.
	 */
	public void setNumberOfPoints(int new_number_of_points)
		{
		number_of_points = new_number_of_points;
		}

	public int getNumberOfPoints()
		{
		return number_of_points;
		}

	public void setNumberOfLevels(int new_number_of_levels)
		{
		number_of_levels = new_number_of_levels;
		}

	public int getNumberOfLevels()
		{
		return number_of_levels;
		}

	public void setPressures(float[] new_pressures)
		{
		pressures = new_pressures;
		}

	public float[] getPressures()
		{
		return pressures;
		}

	public void setMinimumValue(float new_minimum_value)
		{
		minimum_value = new_minimum_value;
		}

	public float getMinimumValue()
		{
		return minimum_value;
		}

	public void setMaximumValue(float new_maximum_value)
		{
		maximum_value = new_maximum_value;
		}

	public float getMaximumValue()
		{
		return maximum_value;
		}

	public float getMinimumDepartureValue()
		{
		return min_departure_value;
		}

	public float getMaximumDepartureValue()
		{
		return max_departure_value;
		}

	public void setDataType(int new_data_type)
		{
		data_type = new_data_type;
		}

	public int getDataType()
		{
		return data_type;
		}

	/**
	 * Date and time are set together; each getter returns its half.
	 */
	public void setEarliestDate(int new_earliest_date,int new_earliest_time)
		{
		earliest_date = new_earliest_date;
		earliest_time = new_earliest_time;
		}

	public int getEarliestDate()
		{
		return earliest_date;
		}

	public int getEarliestTime()
		{
		return earliest_time;
		}

	public void setLatestDate(int new_latest_date,int new_latest_time)
		{
		latest_date = new_latest_date;
		latest_time = new_latest_time;
		}

	public int getLatestDate()
		{
		return latest_date;
		}

	public int getLatestTime()
		{
		return latest_time;
		}

	public void setSurfacePressures(float[] new_surface_pressures)
		{
		surface_pressures = new_surface_pressures;
		}

	public float[] getSurfacePressures()
		{
		return surface_pressures;
		}

	public void setCloudTopPressures(Vector new_cloud_top_pressures)
		{
		cloud_top_pressures = new_cloud_top_pressures;
		}

	public Vector getCloudTopPressures()
		{
		return cloud_top_pressures;
		}

	/**
	 * Primitive fields are autoboxed to Integer or Float, which is what readExternal casts them
	 * back to; the departures and their range are written too, so a reader restores them without
	 * recomputing.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
		{
		HashMap map = new HashMap();
		map.put("system_name",system_name);
		map.put("indicator",indicator);
		map.put("data_description",data_description);
		map.put("data_array",data_array);
		map.put("departures_array",departures_array);
		map.put("number_of_points",number_of_points);
		map.put("number_of_levels",number_of_levels);
		map.put("pressures",pressures);
		map.put("minimum_value",minimum_value);
		map.put("maximum_value",maximum_value);
		map.put("min_departure_value",min_departure_value);
		map.put("max_departure_value",max_departure_value);
		map.put("data_type",data_type);
		map.put("earliest_date",earliest_date);
		map.put("earliest_time",earliest_time);
		map.put("latest_date",latest_date);
		map.put("latest_time",latest_time);
		map.put("surface_pressures",surface_pressures);
		map.put("cloud_top_pressures",cloud_top_pressures);
		out.writeObject(map);
		}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
		{
		// Nothing is reset first, so a missing key leaves the constructor default in place, and a
		// key holding a different type fails its cast with ClassCastException. Departures come
		// from the stream, not from data_array.
		HashMap map = (HashMap)in.readObject();
		if (map.containsKey("system_name")) system_name = (String)map.get("system_name");
		if (map.containsKey("data_description")) data_description = (String)map.get("data_description");
		if (map.containsKey("indicator")) indicator = ((Integer)map.get("indicator")).intValue();
		if (map.containsKey("data_array")) data_array = (float[][])map.get("data_array");
		if (map.containsKey("departures_array")) departures_array = (float[][])map.get("departures_array");
		if (map.containsKey("number_of_points")) number_of_points = ((Integer)map.get("number_of_points")).intValue();
		if (map.containsKey("number_of_levels")) number_of_levels = ((Integer)map.get("number_of_levels")).intValue();
		if (map.containsKey("pressures")) pressures = (float[])map.get("pressures");
		if (map.containsKey("minimum_value")) minimum_value = ((Float)map.get("minimum_value")).floatValue();
		if (map.containsKey("maximum_value")) maximum_value = ((Float)map.get("maximum_value")).floatValue();
		if (map.containsKey("min_departure_value")) min_departure_value = ((Float)map.get("min_departure_value")).floatValue();
		if (map.containsKey("max_departure_value")) max_departure_value = ((Float)map.get("max_departure_value")).floatValue();
		if (map.containsKey("data_type")) data_type = ((Integer)map.get("data_type")).intValue();
		if (map.containsKey("earliest_date")) earliest_date = ((Integer)map.get("earliest_date")).intValue();
		if (map.containsKey("earliest_time")) earliest_time = ((Integer)map.get("earliest_time")).intValue();
		if (map.containsKey("latest_date")) latest_date = ((Integer)map.get("latest_date")).intValue();
		if (map.containsKey("latest_time")) latest_time = ((Integer)map.get("latest_time")).intValue();
		if (map.containsKey("surface_pressures")) surface_pressures = (float[])map.get("surface_pressures");
		if (map.containsKey("cloud_top_pressures")) cloud_top_pressures = (Vector)map.get("cloud_top_pressures");
		}
	}
