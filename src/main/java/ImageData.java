import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * This is a class to create an ImageData object that contains
 * 2D data along with other information required to specify
 * the appearance (color scale and color bar) of the 2D image.
 * The data is stored in a 2D float array, which can be accessed
 * using the getRawData() method.
 *
 * The image array, which can be accessed using the method getImageArray(),
 * consists of a 2D grid of values that map as the color array indices.  
 * The color array is stored in the ColorRamp object attached to this
 * image data.
 */

public class ImageData implements Externalizable {

	// required by Serializable interface
    static final long serialVersionUID = 1;

	// the class version
	private int class_version = 3;

	// image width in pixels
	private int width;

	// image height in pixels
	private int height;

	// default minimum value
	private float default_min;

	// default maximum value
	private float default_max;

	// the minimum value described by this image
	private float minimum_value;

	// the maximum value described by this image
	private float maximum_value;

	// alternate label flag
	private int alternate_label_flag;

	// data units
	private String unit;

	// type of data
	private int type_of_data;

	// bottom value of each special case
	private float[] special_min_values;

	// top value of each special case
	private float[] special_max_values;

	// label for each special case
	private String[] special_descriptions;

	// index of colors for each special case
	private int[] special_indices;

	// scale type
	private int scale_type;

	// color ramp
	private ColorRamp color_ramp;

	// default color ramp
	private ColorRamp default_color_ramp;

	// data array (stored using color map index)
	private byte[] image_array;

	// raw data array
	private float[][] raw_data;

	// flag specifying that file contains profiles
	private boolean file_contains_profiles;

	// flag specifying that the data contains masked values
	private boolean contains_masked_data;

	// title strings
	// 2D array of title labels
	private String[][] title_strings;

	// corresponding alignment codes
	// for title labels.
	private int[][] title_alignment;

	// title rows, columns
	private int title_rows, title_columns;

	// system description
	private String system_description;

	// parameter name
	private String parameter_name;

	// start date
	private int start_date;

	// start time
	private int start_time;

	// end date
	private int end_date;

	// end time
	private int end_time;

	/**
	 * Constructor.
	 */ 
	public ImageData() {

		// perform initialization
		initialize();
	}

	/**
	 * Perform initialization
	 */ 
	private void initialize() {

		// initialize color ramp objects
		color_ramp = new ColorRamp();
		default_color_ramp = new ColorRamp();

		// initialize other fields with default values
		contains_masked_data = false;
		default_min = 0;
		default_max = 100;
		minimum_value = 0;
		maximum_value = 100;
		alternate_label_flag = 0;
		unit = "";
		type_of_data = 0;

		// special value arrays
		special_min_values = new float[10];
		special_max_values = new float[10];
		special_descriptions = new String[10];
		special_indices = new int[10];
		for (int i = 0; i < 10; i++) {
			special_min_values[i] = -32768;
			special_max_values[i] = -32768;
			special_descriptions[i] = "";
			special_indices[i] = 240;
		}

		// scale type
		scale_type = 0;

		// color ramp
		color_ramp = new ColorRamp();
		default_color_ramp = new ColorRamp();

		// strings
		system_description = "";
		parameter_name = "";

		// dates and times
		start_date = -32768;
		start_time = -32768;
		end_date = -32768;
		end_time = -32768;

	}

	/**
	 * Set the width.
	 */ 
	public void setWidth (int width) {
		this.width = width;
	}

	/**
	 * Get the width.
	 */ 
	public int getWidth () {
		return width;
	}

	/**
	 * Set the height.
	 */ 
	public void setHeight (int height) {
		this.height = height;
	}

	/**
	 * Get the height.
	 */ 
	public int getHeight () {
		return height;
	}

	/**
	 * Get pixel description (for example, at the cursor position).
	 */ 
	public String getPixelDescription(int x, int y) {
		String s = "";
		if (x < 0 || x >= width) {
			return s;
		}
		if (y < 0 || y >= height) {
			return s;
		}

		// check for masked data
		if (raw_data[x][y] == -32760) {
			s = "masked";
		}
		else {
			// ignore missing data
			if (raw_data[x][y] != -32768) { 

				// look for special values
				boolean label_matches = false;
				for (int i = 0; i < special_min_values.length; i++) {
					if (raw_data[x][y] >= special_min_values[i] &&
						(raw_data[x][y] <= special_max_values[i] ||
						(special_max_values[i] == -32768 && special_min_values[i] != -32768))) {

						// return a description corresponding to this range
						label_matches = true;
						s = special_descriptions[i];
					}
				}

				// if we didn't find a match, just return the value
				if (!label_matches) {
					s = EdgeUtils.fourDigits(raw_data[x][y]);
				}
			}
		}

		return s;
	}

	/**
	 * Set the 2D raw data array.
	 */ 
	public void setRawData (float[][] raw_data) {
		this.raw_data = raw_data;

		// scan for masked data (once, for efficiency)
		contains_masked_data = false;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				if (this.raw_data[j][i] == -32760) {
					contains_masked_data = true;
				}
			}
		}
	}

	/**
	 * Get the 2D raw data array.
	 */ 
	public float[][] getRawData () {
		return this.raw_data;
	}

	/**
	 * Set the default minimum value.
	 */ 
	public void setDefaultMinimum (float default_min) {
		this.default_min = default_min;
	}

	/**
	 * Get the default minimum value.
	 */ 
	public float getDefaultMinimum () {
		return default_min;
	}

	/**
	 * Set the default maximum value.
	 */ 
	public void setDefaultMaximum (float default_max) {
		this.default_max = default_max;
	}

	/**
	 * Get the default maximum value.
	 */ 
	public float getDefaultMaximum () {
		return default_max;
	}

	/**
	 * Set the min/max values.
	 */ 
	public void setMinMax (float minimum_value, float maximum_value) {
		// set the display min/max values
		this.minimum_value = minimum_value;
		this.maximum_value = maximum_value;
	}

	/**
	 * Return the minimum display value.
	 */ 
	public float getMinimumValue() {
		return minimum_value;
	}

	/**
	 * Return the maximum display value.
	 */ 
	public float getMaximumValue() {
		return maximum_value;
	}

	/**
	 * Set the alternate label flag.
	 */
	public void setAlternateLabelFlag (int alternate_label_flag) {
		this.alternate_label_flag = alternate_label_flag;
	}

	/**
	 * Get the alternate label flag.
	 */ 
	public int getAlternateLabelFlag () {
		return alternate_label_flag;
	}

	/**
	 * Set the unit description.
	 */ 
	public void setUnit (String unit) {
		this.unit = unit;
	}

	/**
	 * Get the unit description.
	 */
	public String getUnit () {
		String unit_description = unit;
		if (unit.length() == 0) {
			unit_description = " ";
		}
		return unit_description;
	}

	/**
	 * Set the type-of-data code.
	 */ 
	public void setTypeOfData (int type) {
		this.type_of_data = type;
	}

	/**
	 * Get the type-of-data code.
	 */ 
	public int getTypeOfData() {
		return type_of_data;
	}

	/**
	 * Set the special values array.
	 */ 
	public void setSpecialValues (float[] special_values) {
		this.special_min_values = special_values;
	}

	/**
	 * Get the special values array.
	 */ 
	public float[] getSpecialValues () {
		return special_min_values;
	}

	/**
	 * Set the special max values array.
	 */ 
	public void setSpecialMaxValues (float[] special_values) {
		this.special_max_values = special_values;
	}

	/**
	 * Get the special max values array.
	 */ 
	public float[] getSpecialMaxValues () {
		return special_max_values;
	}

	/**
	 * Set the special descriptions array.
	 */ 
	public void setSpecialDescriptions (String[] special_descriptions) {
		this.special_descriptions = special_descriptions;
	}

	/**
	 * Get the special descriptions array.
	 */ 
	public String[] getSpecialDescriptions () {
		return special_descriptions;
	}

	/**
	 * Set the special indices array.
	 */ 
	public void setSpecialIndices (int[] special_indices) {
		this.special_indices = special_indices;
	}

	/**
	 * Get the special indices array.
	 */ 
	public int[] getSpecialIndices () {
		return special_indices;
	}

	/**
	 * Set scale type code.
	 */ 
	public void setScaleType (int scale_type) {
		this.scale_type = scale_type;
	}

	/**
	 * Get scale type code.
	 */ 
	public int getScaleType () {
		return scale_type;
	}

	/**
	 * Set the color ramp.
	 */ 
	public void setColorRamp (ColorRamp color_ramp) {
		this.color_ramp = color_ramp;
	}

	/**
	 * Get the color ramp.
	 */ 
	public ColorRamp getColorRamp () {
		return color_ramp;
	}

	/**
	 * Set the default color ramp.
	 */ 
	public void setDefaultColorRamp (ColorRamp color_ramp) {
		this.default_color_ramp = color_ramp;
	}

	/**
	 * Get the default color ramp.
	 */ 
	public ColorRamp getDefaultColorRamp () {
		return default_color_ramp;
	}

	public void setFileContainsProfiles (boolean contains_profiles) {
		file_contains_profiles = contains_profiles;
	}

	public boolean getFileContainsProfiles () {
		return file_contains_profiles;
	}

	public boolean getContainsMaskedData () {
		return contains_masked_data;
	}

	/**
	 * Get the byte array,
	 * converting raw data values to indices if necessary.
	 */ 
	public byte[] getImageArray () {

		// look for a pre-saved image array
		if (image_array != null) {
			return image_array;
		}

		// otherwise, build the array from the raw data
		byte[] temp = new byte[width * height];
		int out_index = -1;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {

				// we need to convert raw data values to index in color ramp
				out_index++;
				temp[out_index] = convertValueToByteIndex(raw_data[j][i]);
			}
		}
		return temp;
	}

	/**
	 * Convert a raw data value to a corresponding byte
	 * index.
	 */ 
	private byte convertValueToByteIndex(float value) {
		byte temp = -2;

		// masked data
		if (value == -32760) {
			temp = -4;
		}

		// introid
		else if (value == -32765) { 
			temp = -1;
		}

		// overlays
		else if (value == -32761) { 
			temp = -6;
		}

		// lightning
		else if (value == -32762) { 
			temp = -5;
		}

		// no data
		else if (value == -32768) { 
			temp = -2;
		}

		// check regular data range for special indices
		else {
			int special_index = -1;
			for (int i = 0; i < special_min_values.length; i++) {

				// special ranges without a lower limit:
				// we only check the upper limit.
				if (special_min_values[i] == -32768) {
					if (value <= special_max_values[i]) {
						special_index = i;
					}
				}

				// special ranges without an upper limit:
				// we only check the lower limit.
				else if (special_max_values[i] == -32768) {
					if (value >= special_min_values[i]) {
						special_index = i;
					}
				}

				// check the normal range
				else {	
					if (value >= special_min_values[i] &&
						value <= special_max_values[i]) {
						special_index = i;
					}
				}
			}

			// we found a special index
			if (special_index != -1) {
				temp = (byte)special_indices[special_index];
			}

			// otherwise, we have a value in the normal display
			// range, so just convert it to a scaled byte index
			else { 
				temp = (byte)Math.min(Math.max ((int)
					(((float)(value - minimum_value)) *
					(240f / ((float)(maximum_value - minimum_value)))) 
					- 1, 0), 239);
			}
		}
		return temp;
	}

	/**
	 * Set title strings array.
	 */ 
	public void setTitleStrings (String[][] title_strings,
		int[][] title_alignment, int num_rows, int num_cols) {

		this.title_strings = title_strings;
		this.title_alignment = title_alignment;
		this.title_rows = num_rows;
		this.title_columns = num_cols;
	}

	/**
	 * Get title strings array.
	 */ 
	public String[][] getTitleStrings () {
		return title_strings;
	}

	/**
	 * Get title alignment array.
	 */ 
	public int[][] getTitleStringAlignment () {
		return title_alignment;
	}

	/**
	 * Get number of title rows.
	 */ 
	public int getNumberOfTitleRows () {
		return title_rows;
	}

	/**
	 * Get number of title columns.
	 */ 
	public int getNumberOfTitleColumns () {
		return title_columns;
	}

	/**
	 * Set the system description.
	 */ 
	public void setSystemDescription (String s) {
		system_description = s;
	}

	/**
	 * Get the system description.
	 */ 
	public String getSystemDescription () {
		return system_description;
	}

	/**
	 * Set the parameter name.
	 */ 
	public void setParameterName (String s) {
		parameter_name = s;
	}

	/**
	 * Get the parameter name.
	 */ 
	public String getParameterName () {
		return parameter_name;
	}

	/**
	 * Set start date and time.
	 */ 
	public void setStartDateAndTime (int date, int time) {
		this.start_date = date;
		this.start_time = time;
	}

	/**
	 * Get start date.
	 */ 
	public int getStartDate () {
		return start_date;
	}

	/**
	 * Get start time.
	 */ 
	public int getStartTime () {
		return start_time;
	}

	/**
	 * Set end date and time.
	 */ 
	public void setEndDateAndTime (int date, int time) {
		this.end_date = date;
		this.end_time = time;
	}

	/**
	 * Get end date.
	 */ 
	public int getEndDate () {
		return end_date;
	}

	/**
	 * Get end time.
	 */ 
	public int getEndTime () {
		return end_time;
	}

	// Note: we use a HashMap as part of the serialization
	// process, so that we can add or remove data without
	// breaking existing files, once they've been created.

	/**
	 * Write (externalize using HashMap) member variables to an ObjectOutput.
	 */ 
	public void writeExternal (ObjectOutput out) throws IOException {
		out.writeInt(class_version);

		HashMap<Object, Object> hash_map = new HashMap<Object,Object>();
		hash_map.put("width", width);
		hash_map.put("height", height);
		hash_map.put("default_min", default_min);
		hash_map.put("default_max", default_max);
		hash_map.put("minimum_value", minimum_value);
		hash_map.put("maximum_value", maximum_value);
		hash_map.put("alternate_label_flag", alternate_label_flag);
		hash_map.put("unit", unit);
		hash_map.put("type_of_data", type_of_data);
		hash_map.put("special_min_values", special_min_values);
		hash_map.put("special_max_values", special_max_values);
		hash_map.put("special_descriptions", special_descriptions);
		hash_map.put("special_indices", special_indices);
		hash_map.put("scale_type", scale_type);
		hash_map.put("color_ramp", color_ramp);
		hash_map.put("default_color_ramp", default_color_ramp);
		hash_map.put("image_array", image_array);
		hash_map.put("raw_data", raw_data);
		hash_map.put("file_contains_profiles", file_contains_profiles);
		hash_map.put("contains_masked_data", contains_masked_data);
		hash_map.put("title_rows", title_rows);
		hash_map.put("title_columns", title_columns);
		hash_map.put("title_strings", title_strings);
		hash_map.put("title_alignment", title_alignment);
		hash_map.put("system_description", system_description);
		hash_map.put("parameter_name", parameter_name);
		hash_map.put("start_date", start_date);
		hash_map.put("start_time", start_time);
		hash_map.put("end_date", end_date);
		hash_map.put("end_time", end_time);
		out.writeObject(hash_map);

	}

	/**
	 * Read (externalize using HashMap) member variables from an ObjectInput.
	 */
	public void readExternal (ObjectInput in)
		throws IOException, ClassNotFoundException {

		// reset the member variables to their initial values
		initialize();

		// skip the version
		in.readInt();

		// read the HashMap
		HashMap hash_map = (HashMap)in.readObject();

		// width
		if (hash_map.containsKey("width")) {
			width = ((Integer)(hash_map.get("width"))).intValue();
		}

		// height
		if (hash_map.containsKey("height")) {
			height = ((Integer)(hash_map.get("height"))).intValue();
		}

		// default_min
		if (hash_map.containsKey("default_min")) {
			default_min = ((Float)(hash_map.get("default_min"))).floatValue();
		}

		// default_max
		if (hash_map.containsKey("default_max")) {
			default_max = ((Float)(hash_map.get("default_max"))).floatValue();
		}

		// minimum_value
		if (hash_map.containsKey("minimum_value")) {
			minimum_value = ((Float)(hash_map.get("minimum_value"))).floatValue();
		}

		// maximum_value
		if (hash_map.containsKey("maximum_value")) {
			maximum_value = ((Float)(hash_map.get("maximum_value"))).floatValue();
		}

		// alternate_label_flag
		if (hash_map.containsKey("alternate_label_flag")) {
			alternate_label_flag = ((Integer)(hash_map.get("alternate_label_flag"))).intValue();
		}

		// unit
		if (hash_map.containsKey("unit")) {
			unit = (String)hash_map.get("unit");
		}

		// type_of_data
		if (hash_map.containsKey("type_of_data")) {
			type_of_data = ((Integer)(hash_map.get("type_of_data"))).intValue();
		}

		// special_max_values
		if (hash_map.containsKey("special_max_values")) {
			special_max_values = (float[])hash_map.get("special_max_values");
		}

		// special_descriptions
		if (hash_map.containsKey("special_descriptions")) {
			special_descriptions = (String[])hash_map.get("special_descriptions");
		}

		// special_indices
		if (hash_map.containsKey("special_indices")) {
			special_indices = (int[])hash_map.get("special_indices");
		}

		// scale_type
		if (hash_map.containsKey("scale_type")) {
			scale_type = ((Integer)(hash_map.get("scale_type"))).intValue();
		}

		// color_ramp
		if (hash_map.containsKey("color_ramp")) {
			color_ramp = (ColorRamp)hash_map.get("color_ramp");
		}

		// default_color_ramp
		if (hash_map.containsKey("default_color_ramp")) {
			default_color_ramp = (ColorRamp)hash_map.get("default_color_ramp");
		}

		// image_array
		if (hash_map.containsKey("image_array")) {
			image_array = (byte[])hash_map.get("image_array");
		}

		// raw_data
		if (hash_map.containsKey("raw_data")) {
			raw_data = (float[][])hash_map.get("raw_data");
		}

		// file_contains_profiles
		if (hash_map.containsKey("file_contains_profiles")) {
			file_contains_profiles = ((Boolean)(hash_map.get("file_contains_profiles"))).booleanValue();
		}

		// contains_masked_data
		if (hash_map.containsKey("contains_masked_data")) {
			contains_masked_data = ((Boolean)(hash_map.get("contains_masked_data"))).booleanValue();
		}

		// title_rows
		if (hash_map.containsKey("title_rows")) {
			title_rows = ((Integer)(hash_map.get("title_rows"))).intValue();
		}

		// title_columns
		if (hash_map.containsKey("title_columns")) {
			title_columns = ((Integer)(hash_map.get("title_columns"))).intValue();
		}

		// title_strings
		if (hash_map.containsKey("title_strings")) {
			title_strings = (String[][])hash_map.get("title_strings");
		}

		// title_alignment
		if (hash_map.containsKey("title_alignment")) {
			title_alignment = (int[][])hash_map.get("title_alignment");
		}

		// special_min_values
		special_min_values = null;
		if (hash_map.containsKey("special_min_values")) {
			special_min_values = (float[])hash_map.get("special_min_values");
		}
		// (the old variable name was "special_values", so check for this,
		// as well, in order to handle older files)
		if (special_min_values == null) {
			if (hash_map.containsKey("special_values")) {
				special_min_values = (float[])hash_map.get("special_values");
			}
		}

		// system_description
		if (hash_map.containsKey("system_description")) {
			system_description = (String)hash_map.get("system_description");
		}

		// parameter_name
		if (hash_map.containsKey("parameter_name")) {
			parameter_name = (String)hash_map.get("parameter_name");
		}

		// start_date
		if (hash_map.containsKey("start_date")) {
			start_date = ((Integer)(hash_map.get("start_date"))).intValue();
		}

		// start_time
		if (hash_map.containsKey("start_time")) {
			start_time = ((Integer)(hash_map.get("start_time"))).intValue();
		}

		// end_date
		if (hash_map.containsKey("end_date")) {
			end_date = ((Integer)(hash_map.get("end_date"))).intValue();
		}

		// end_time
		if (hash_map.containsKey("end_time")) {
			end_time = ((Integer)(hash_map.get("end_time"))).intValue();
		}

	}

}
