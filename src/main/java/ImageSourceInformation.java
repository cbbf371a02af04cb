/*
 * Holds the settings that say where an image's data comes from and how it is filtered,
 * range-limited and masked, and decides how much of an image must be redrawn when those settings
 * change. compare checks names first, then the filter list through compareDataFilters, then the
 * range values, then the mask, and skips later checks once a full update is needed. Persistence
 * goes through Externalizable. writeExternal stores every setting in a HashMap keyed by field
 * name, and readExternal resets to defaults before taking whichever keys are present.
 */
import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

public class ImageSourceInformation implements Externalizable {

    static final long serialVersionUID = 1L;

    private int					class_version = 1;

    private String 				file_name;
    private String 				short_file_name;
    private String 				set_name;
    private String 				parameter_name;

    private int					parameter_type;
    private int					parameter_number;

    private float 				data_level;
    private Vector 				data_filter_vector;
    private int 				data_range;
    private float 				low_value;
    private float 				high_value;
    /**
     * A 2 by 2 array; compare reads exactly entries [0][0] through [1][1] of both objects.
     */
    private float[][]				data_mask_values;
    private boolean				data_mask_ignore_data;
    private Color				mask_color;

    /**
     * The codes rise with the amount of redraw, so compareDataFilters can merge them with
     * Math.max. PARTIAL_UPDATE can only come from a filter's own compare.
     */
    private static final int NO_UPDATE		= 0;
    private static final int PARTIAL_UPDATE	= 1;
    private static final int FULL_UPDATE	= 2;

    /**
     * Fields are taken through the getters, which return the fields themselves. The filter Vector,
     * mask array and Color are therefore shared with t, not duplicated, so changes to their
     * contents show in both objects.
     */
    public ImageSourceInformation(ImageSourceInformation t) {
	this.file_name = t.getFileName();
	this.short_file_name = t.getShortFileName();
	this.set_name = t.getSetName();
	this.parameter_name = t.getParameterName();
	this.parameter_number = t.getParameterNumber();
	this.parameter_type = t.getParameterType();
	this.data_level = t.getDataLevel();
	this.data_filter_vector = t.getDataFilters();
	this.data_range = t.getDataRange();
	this.low_value = t.getLowValue();
	this.high_value = t.getHighValue();
	this.data_mask_values = t.getDataMask();
	this.data_mask_ignore_data = t.getDataMaskIgnoreData();
	this.mask_color = t.getDataMaskColor();
    }

    /**
     * Externalizable needs this public no-argument constructor so that readExternal can fill in a
     * fresh instance.
     */
    public ImageSourceInformation() {
	initialize();
    }

    /**
     * Defaults are: no names, auto range, the widest float bounds, a 2 x 2 mask of -32768 values
     * and a dark grey mask colour.
     */
    private void initialize() {
	file_name =			null;
	short_file_name =		null;
	set_name =			null;
	parameter_name =		null;
	parameter_number =		0;
	parameter_type =		0;
	data_level =			0.0f;
	data_filter_vector =		new Vector();
	data_range =			ImageInformation.AUTO_RANGE;
	low_value =			-Float.MAX_VALUE;
	high_value =			Float.MAX_VALUE;
	data_mask_values =		new float[2][2];
	data_mask_values[0][0] =	-32768.0f;
	data_mask_values[0][1] =	-32768.0f;
	data_mask_values[1][0] =	-32768.0f;
	data_mask_values[1][1] =	-32768.0f;
	data_mask_ignore_data =		true;
	mask_color =			new Color(50, 50, 50);
    }

    /**
     * Only a leading old_prefix is replaced: with old prefix "a/" and new prefix "b/", "a/x.dat"
     * becomes "b/x.dat". A null name, or a name without the prefix, is left alone.
     */
    public void changeDataLocation(String old_prefix, String new_prefix) {
	if (file_name != null && file_name.startsWith(old_prefix))
	    file_name = new_prefix + file_name.substring(old_prefix.length());
    }

    public void setFileName(String file_name) {
	this.file_name = file_name;
    }

    public String getFileName() {
	return file_name;
    }

    public void setShortFileName(String short_file_name) {
	this.short_file_name = short_file_name;
    }

    public String getShortFileName() {
	return short_file_name;
    }

    public void setSetName(String set_name) {
	this.set_name = set_name;
    }

    public String getSetName() {
	return set_name;
    }

    public void setParameterName(String parameter_name) {
	this.parameter_name = parameter_name;
    }

    public String getParameterName() {
	return parameter_name;
    }

    public void setParameterNumber(int parameter_number) {
	this.parameter_number = parameter_number;
    }

    public int getParameterNumber() {
	return parameter_number;
    }

    public void setParameterType(int parameter_type) {
	this.parameter_type = parameter_type;
    }

    public int getParameterType() {
	return parameter_type;
    }

    public void setDataLevel(float data_level) {
	this.data_level = data_level;
    }

    public float getDataLevel() {
	return data_level;
    }

    public void setDataFilters(Vector data_filter_vector) {
	this.data_filter_vector = data_filter_vector;
    }

    public Vector getDataFilters() {
	return data_filter_vector;
    }

    public void setDataRange(int data_range) {
	this.data_range = data_range;
    }

    public int getDataRange() {
	return data_range;
    }

    public void setLowValue(float low_value) {
	this.low_value = low_value;
    }

    public float getLowValue() {
	return low_value;
    }

    public void setHighValue(float high_value) {
	this.high_value = high_value;
    }

    public float getHighValue() {
	return high_value;
    }

    public void setDataMask(float[][] data_mask_values) {
	this.data_mask_values = data_mask_values;
    }

    public float[][] getDataMask() {
	return data_mask_values;
    }

    public void setDataMaskIgnoreData(boolean data_mask_ignore_data) {
	this.data_mask_ignore_data = data_mask_ignore_data;
    }

    public boolean getDataMaskIgnoreData() {
	return data_mask_ignore_data;
    }

    public void setDataMaskColor(Color mask_color) {
	this.mask_color = mask_color;
    }

    public Color getDataMaskColor() {
	return mask_color;
    }

    // We'll return an int that indicates how much of the image
    // needs to be updated.
    public int compare(ImageSourceInformation old_params) {
 	// Names are compared only when set on this object, so a null name here never forces a full
 	// update by itself.
 	int update_code = NO_UPDATE;

	// We could do a deeper equality check here, rather than just
	// comparing names
	if (update_code != FULL_UPDATE) {
 	    if (file_name != null && !file_name.equals(old_params.getFileName()))
		update_code = FULL_UPDATE;
	    if (set_name != null && !set_name.equals(old_params.getSetName()))
		update_code = FULL_UPDATE;
	    if (parameter_name != null && !parameter_name.equals(old_params.getParameterName()))
		update_code = FULL_UPDATE;
	}

	// The current code is passed in, so the filter comparison can only keep or raise it.
	if (update_code != FULL_UPDATE)
	    update_code =
		compareDataFilters(update_code,
				   data_filter_vector,
				   old_params.getDataFilters());

	if (update_code != FULL_UPDATE) {
	    // Range mode and bounds are compared exactly with !=, so any change at all forces a full
	    // update.
	    if (data_range != old_params.getDataRange() ||
		low_value != old_params.getLowValue() ||
		high_value != old_params.getHighValue()) {
		update_code = FULL_UPDATE;
	    }
	}

	// Now we just check the old and new mask values
	if (update_code != FULL_UPDATE) {
	    float[][] old_mask_values = old_params.getDataMask();
	    for (int i = 0; i < 2; i++) {
		for (int j = 0; j < 2; j++) {
		    if (data_mask_values[i][j] != old_mask_values[i][j]) {
			update_code = FULL_UPDATE;
		    }
		}
	    }
	    if (data_mask_ignore_data !=
		old_params.getDataMaskIgnoreData()) {
		update_code = FULL_UPDATE;
	    }
	    // Colours are compared by packed ARGB value, so two distinct Color objects with the same
	    // components count as equal.
	    if (mask_color.getRGB() !=
		old_params.getDataMaskColor().getRGB()) {
		update_code = FULL_UPDATE;
	    }
	}
	    
	return update_code;
    }

    private int compareDataFilters(int old_code, Vector old_filters,
				    Vector new_filters) {
	int update_code = old_code;
	// A different number of filters forces a full update; otherwise
	// the largest update code of the pairwise filter comparisons wins.
	if (old_filters.size() != new_filters.size()) {
	    update_code = FULL_UPDATE;
	}
	else {
	    for (int i = 0; i < old_filters.size(); i++) {
		ODSDataFilter old_filter =
		    (ODSDataFilter) old_filters.elementAt(i);
		ODSDataFilter new_filter =
		    (ODSDataFilter) new_filters.elementAt(i);
		// Filters are paired by index, and each pair's code comes from ODSDataFilter.compare.
		int partial_code = old_filter.compare(new_filter);
		update_code = Math.max(update_code, partial_code);
	    }
	}
	return update_code;
    }

    public void writeExternal(ObjectOutput out) throws IOException {

	// Primitive fields are autoboxed to Integer, Float and Boolean, and readExternal casts them
	// back. Every stored object, including the filter Vector's elements, must be serializable for
	// writeObject to succeed.
	HashMap map = new HashMap();
	map.put("file_name",			file_name);
	map.put("short_file_name",		short_file_name);
	map.put("set_name",			set_name);
	map.put("parameter_name",		parameter_name);
	map.put("parameter_type",		parameter_type);
	map.put("parameter_number",		parameter_number);
	map.put("data_level",			data_level);
	map.put("data_filter_vector",		data_filter_vector);
	map.put("data_range",			data_range);
	map.put("low_value",			low_value);
	map.put("high_value",			high_value);
	map.put("data_mask_values",		data_mask_values);
	map.put("data_mask_ignore_data",	data_mask_ignore_data);
	map.put("mask_color",			mask_color);

	out.writeObject(map);
    }

    public void readExternal(ObjectInput in)
	throws IOException, ClassNotFoundException {

	// Resetting first means any key missing from the map leaves its field at the default rather
	// than at a stale value.
	initialize();

	// A key whose stored value has a type other than the one expected makes its cast throw
	// ClassCastException, which ends the read.
	HashMap map = (HashMap) in.readObject();
	if (map.containsKey("file_name"))
	    file_name = (String) map.get("file_name");
	if (map.containsKey("short_file_name"))
	    short_file_name = (String) map.get("short_file_name");
	if (map.containsKey("set_name"))
	    set_name = (String) map.get("set_name");
	if (map.containsKey("parameter_name"))
	    parameter_name = (String) map.get("parameter_name");
	if (map.containsKey("parameter_type"))
	    parameter_type = ((Integer) map.get("parameter_type")).intValue();
	if (map.containsKey("parameter_number"))
	    parameter_number = ((Integer) map.get("parameter_number")).intValue();
	if (map.containsKey("data_level"))
	    data_level = ((Float) map.get("data_level")).floatValue();
	if (map.containsKey("data_filter_vector"))
	    data_filter_vector = (Vector) map.get("data_filter_vector");
	if (map.containsKey("data_range"))
	    data_range = ((Integer) map.get("data_range")).intValue();
	if (map.containsKey("low_value"))
	    low_value = ((Float) map.get("low_value")).floatValue();
	if (map.containsKey("high_value"))
	    high_value = ((Float) map.get("high_value")).floatValue();
	if (map.containsKey("data_mask_values"))
	    data_mask_values = (float[][]) map.get("data_mask_values");
	if (map.containsKey("data_mask_ignore_data"))
	    data_mask_ignore_data = ((Boolean) map.get("data_mask_ignore_data")).booleanValue();
	if (map.containsKey("mask_color"))
	    mask_color = (Color) map.get("mask_color");
    }
}
