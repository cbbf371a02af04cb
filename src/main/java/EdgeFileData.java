/*
 * Holds the metadata for one data file and serializes it through Externalizable. The metadata
 * covers names, per-parameter display settings, the overall date range, per-set dates and times,
 * geographic bounds and grid size. One constructor builds a single set whose start and end values
 * are split out of the overall date range, the other takes per-set arrays directly, and the
 * no-argument constructor serves deserialization. writeExternal writes a version number and then a
 * map keyed by field name, and readExternal uses that number to choose a fixed-order reader for
 * version 1 or a map reader for version 2. Getters hand back the stored arrays themselves, so
 * changes to a returned array show through in this object.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

public class EdgeFileData implements Externalizable {
  /**
   * Stays fixed at 1 because the stream layout carries its own version through class_version,
   * which readExternal checks.
   */
  static final long serialVersionUID = 1L;
  /**
   * Written first by writeExternal; readExternal picks the matching reader by this number, so the
   * map written below is always tagged 2.
   */
  private int class_version = 2;
  
  private int file_location;
  private String file_name;
  private String short_file_name;
  private String[] set_names;
  private String[] set_descriptions;
  private String system_description;
  private String[] parameter_descriptions;
  /**
   * Scanned only by containsDateAndTime, while fileContainsDataBlock scans parameter_ids instead.
   */
  private int[] all_parameter_ids;
  /**
   * The per-parameter getters below index data_is_continuous, alt_labels, color_ramp_indices,
   * default_minimums, default_maximums and center_points with the same paramIndex a caller uses
   * here.
   */
  private int[] parameter_ids;
  private float[] parameter_pressures;
  private boolean[] data_is_continuous;
  private int[] alt_labels;
  /**
   * Neither constructor sets this, so it stays null unless filled by one of the readers;
   * writeExternal stores whatever it holds.
   */
  private int[] map_colors;
  private int[] color_ramp_indices;
  private float[] default_minimums;
  private float[] default_maximums;
  private float[] center_points;
  /**
   * The first constructor treats the last two decimal digits of each bound as a separate time
   * field when building the per-set arrays.
   */
  private long earliest_date;
  private long latest_date;
  /**
   * The four per-set arrays are read with the same set index; the first constructor gives each
   * exactly one element.
   */
  private int[] set_start_dates;
  private int[] set_start_times;
  private int[] set_end_dates;
  private int[] set_end_times;
  private float max_left_longitude;
  private float max_right_longitude;
  private float max_top_latitude;
  private float max_bottom_latitude;
  private boolean file_is_sequential;
  private float grid_size_x;
  private float grid_size_y;
  
  /**
   * Kept as the given reference; because writeExternal puts it in the serialized map, every
   * element it holds must be Serializable or writing fails.
   */
  private Vector data_filter_ui_vector;

  
  /**
   * Builds an object describing exactly one set: set names and descriptions stay null, and the
   * four per-set arrays each get one element derived from earliest_date and latest_date.
   */
  public EdgeFileData(int file_location, String file_name, String short_file_name,
                      String system_description, String[] parameter_descriptions,
                      int[] parameter_ids, int[] all_parameter_ids, 
                      float[] parameter_pressures,
                      boolean[] data_is_continuous, int[] alt_labels,
                      int[] color_ramp_indices, float[] default_minimums,
                      float[] default_maximums, float[] center_points,
                      long earliest_date, long latest_date,
                      float max_left_longitude, float max_right_longitude,
                      float max_top_latitude, float max_bottom_latitude,
                      int sequential_flag, 
                      float grid_size_x, float grid_size_y,
                      Vector data_filter_ui_vector) {
    this.file_location = file_location;
    this.file_name = file_name;
    this.short_file_name = short_file_name;
    this.set_names = null;
    this.set_descriptions = null;
    this.system_description = system_description;
    this.parameter_descriptions = parameter_descriptions;
    this.parameter_ids = parameter_ids;
    this.all_parameter_ids = all_parameter_ids;
    this.parameter_pressures = parameter_pressures;
    this.data_is_continuous = data_is_continuous;
    this.alt_labels = alt_labels;
    this.color_ramp_indices = color_ramp_indices;
    this.default_minimums = default_minimums;
    this.default_maximums = default_maximums;
    this.center_points = center_points;
    this.earliest_date = earliest_date;
    this.latest_date = latest_date;
    this.max_left_longitude = max_left_longitude;
    this.max_right_longitude = max_right_longitude;
    this.max_top_latitude = max_top_latitude;
    this.max_bottom_latitude = max_bottom_latitude;
    // Only a flag of exactly 1 gives a non-sequential file; 0, 2 or any negative value gives a
    // sequential one.
    if(sequential_flag == 1) file_is_sequential = false;
    else file_is_sequential = true;
    this.grid_size_x = grid_size_x;
    this.grid_size_y = grid_size_y;
    
    // These arrays must exist before the assignments below, and a length of one makes every
    // getSet* lookup return element 0.
    this.set_start_dates = new int[1];
    this.set_start_times = new int[1];
    this.set_end_dates = new int[1];
    this.set_end_times = new int[1];
    // Integer division drops the last two digits and the remainder keeps them, scaled by 10000:
    // for 987654321 the date is 9876543 and the time is 21 * 10000 = 210000.
    this.set_start_dates[0] = (int)(this.earliest_date / 100);
    this.set_start_times[0] =  ((int)(this.earliest_date % 100)) * 10000;
    this.set_end_dates[0] = (int)(this.latest_date / 100);
    this.set_end_times[0] = ((int)(this.latest_date % 100)) * 10000;
    
    this.data_filter_ui_vector = data_filter_ui_vector;
    
    }
  
  /**
   * Stores every argument as given, including the per-set arrays, without copying them or checking
   * that their lengths agree.
   */
  public EdgeFileData(int file_location, String file_name, String short_file_name,
                      String[] set_names, String[] set_descriptions,
                      String system_description, String[] parameter_descriptions,
                      int[] parameter_ids, int[] all_parameter_ids, 
                      float[] parameter_pressures,
                      boolean[] data_is_continuous, int[] alt_labels,
                      int[] color_ramp_indices, float[] default_minimums,
                      float[] default_maximums, float[] center_points,
                      long earliest_date, long latest_date,
                      int[] set_start_dates, int[] set_start_times,
                      int[] set_end_dates, int[] set_end_times,
                      float max_left_longitude, float max_right_longitude,
                      float max_top_latitude, float max_bottom_latitude,
                      boolean file_is_sequential, 
                      float grid_size_x, float grid_size_y,
                      Vector data_filter_ui_vector) {
    this.file_location = file_location;
    this.file_name = file_name;
    this.short_file_name = short_file_name;
    this.set_names = set_names;
    this.set_descriptions = set_descriptions;
    this.system_description = system_description;
    this.parameter_descriptions = parameter_descriptions;
    this.parameter_ids = parameter_ids;
    this.all_parameter_ids = all_parameter_ids;
    this.parameter_pressures = parameter_pressures;
    this.data_is_continuous = data_is_continuous;
    this.alt_labels = alt_labels;
    this.color_ramp_indices = color_ramp_indices;
    this.default_minimums = default_minimums;
    this.default_maximums = default_maximums;
    this.center_points = center_points;
    this.earliest_date = earliest_date;
    this.latest_date = latest_date;
    this.set_start_dates = set_start_dates;
    this.set_start_times =  set_start_times;
    this.set_end_dates = set_end_dates;
    this.set_end_times = set_end_times;
    this.max_left_longitude = max_left_longitude;
    this.max_right_longitude = max_right_longitude;
    this.max_top_latitude = max_top_latitude;
    this.max_bottom_latitude = max_bottom_latitude;
    this.file_is_sequential = file_is_sequential;
    this.grid_size_x = grid_size_x;
    this.grid_size_y = grid_size_y;
    
    this.data_filter_ui_vector = data_filter_ui_vector;
    }

  
  /**
   * Externalizable deserialization calls this public no-argument constructor before readExternal
   * fills the fields; class_version still starts at 2 from its initializer.
   */
  public EdgeFileData() {
    }
  
  /**
   * True only when all_parameter_ids holds both -20002 and -20003, in any positions; the loop runs
   * to the end rather than stopping at the first match, and a null array throws
   * NullPointerException.
   */
  public boolean containsDateAndTime() {
    boolean contains_date = false;
    boolean contains_time = false;
    for(int i=0; i < all_parameter_ids.length; i++) {
      if(all_parameter_ids[i] == -20002) contains_date = true;
      if(all_parameter_ids[i] == -20003) contains_time = true;
      }
    return contains_date & contains_time;
    }
  
  
  /**
   * Only the two bounds change; the per-set date and time arrays keep the values they were built
   * with.
   */
  public void setDateRange(long earliest_date, long latest_date) {
    this.earliest_date = earliest_date;
    this.latest_date = latest_date;
    }
  
  public int getFileLocation() {
    return file_location;
    }
  
  public String getFileName() {
    return file_name;
    }
  
  public String getShortFileName() {
    return short_file_name;
    }
  
  public String[] getSetNames() {
    return set_names;
    }
  
  /**
   * Returns null rather than throwing when there are no set names or the index is out of range:
   * with three names, index 3 or -1 gives null.
   */
  public String getSetName(int set_index) {
    String set_name = null;
    if(set_names != null && set_index >= 0 && set_index < set_names.length) {
      set_name = set_names[set_index];
      }
    return set_name;
    }
  
  public String[] getSetDescriptions() {
    return set_descriptions;
    }
  
  /**
   * Follows the same null-or-range guard as getSetName.
   */
  public String getSetDescription(int set_index) {
    String set_description = null;
    if(set_descriptions != null && set_index >= 0 && set_index < set_descriptions.length) {
      set_description = set_descriptions[set_index];
      }
    return set_description;
    }
  
  
  
  public String getSystemDescription() {
    return system_description;
    }


  public String[] getParameters() {
    return parameter_descriptions;
    }

  public int[] getParameterIDs() {
    return parameter_ids;
    }
  
  public float[] getParameterPressures() {
    return parameter_pressures;
    }

  /**
   * No bounds check here or in the per-parameter getters below: an index outside the array throws
   * ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
   */
  public boolean dataIsContinuous(int paramIndex) {
    return data_is_continuous[paramIndex];
    }
  
  public int getAlternateLabel(int paramIndex) {
    return alt_labels[paramIndex];
    }
  
  public int getColorRampIndex(int paramIndex) {
    return color_ramp_indices[paramIndex];
    }
  
  
  public float getDefaultMinimum(int paramIndex) {
    return default_minimums[paramIndex];
    }

  
  public float getDefaultMaximum(int paramIndex) {
    return default_maximums[paramIndex];
    }
  
  public float getCenterPoint(int paramIndex) {
    return center_points[paramIndex];
    }

  
  public long getEarliestDate() {
    return earliest_date;
    }
  
  public long getLatestDate() {
    return latest_date;
    }
  
  
  /**
   * An out-of-range set number falls back to set 0 instead of throwing: with one element, as the
   * first constructor builds, set 5 or -1 both return element 0.
   */
  public int getSetStartDate(int set_number) {
    int corrected_set_number = set_number;
    if(set_number < 0 || set_number >= set_start_dates.length) {
      corrected_set_number = 0;
      }
    return set_start_dates[corrected_set_number];
    }
  
  /**
   * Checks against set_start_times' own length, so the per-set arrays may differ in length without
   * breaking the fallback.
   */
  public int getSetStartTime(int set_number) {
    int corrected_set_number = set_number;
    if(set_number < 0 || set_number >= set_start_times.length) {
      corrected_set_number = 0;
      }
    return set_start_times[corrected_set_number];
    }
  
  /**
   * Uses the same fall-back-to-set-0 rule as getSetStartDate.
   */
  public int getSetEndDate(int set_number) {
    int corrected_set_number = set_number;
    if(set_number < 0 || set_number >= set_end_dates.length) {
      corrected_set_number = 0;
      }
    return set_end_dates[corrected_set_number];
    }
  
  /**
   * Uses the same fall-back-to-set-0 rule, checked against set_end_times' own length.
   */
  public int getSetEndTime(int set_number) {
    int corrected_set_number = set_number;
    if(set_number < 0 || set_number >= set_end_times.length) {
      corrected_set_number = 0;
      }
    return set_end_times[corrected_set_number];
    }
  

  
  public float getMaxLeftLon() {
    return this.max_left_longitude;
    }
  
  public float getMaxRightLon() {
    return this.max_right_longitude;
    }
  
  public float getMaxTopLat() {
    return this.max_top_latitude;
    }
  
  public float getMaxBottomLat() {
    return this.max_bottom_latitude;
    }
  
  
  public boolean fileIsSequential() {
    return this.file_is_sequential;
    }
  
  public float getGridSizeX() {
    return this.grid_size_x;
    }
  
  public float getGridSizeY() {
    return this.grid_size_y;
    }
  
  
  /**
   * Linear scan of parameter_ids that does not stop at a match, so duplicates give the same true;
   * an empty array gives false and a null array throws NullPointerException.
   */
  public boolean fileContainsDataBlock(int block_id) {
    boolean block_is_in_file = false;
    for(int i=0; i < parameter_ids.length; i++) {
      if(block_id == parameter_ids[i]) block_is_in_file = true;
      }  
    return block_is_in_file;
    }
  
  
  public Vector getDataFilterUIVector() {
    return data_filter_ui_vector;
    }
  

  
  /**
   * Writes the version int and then one HashMap holding every serialized field under its field
   * name, so a reader can take fields by key instead of by position.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    // Must precede the map because readExternal reads this int first to decide how to parse the
    // rest.
    out.writeInt(class_version);
    HashMap<String, Object> data_map = new HashMap<String, Object>();
    // Primitives are boxed because the map holds Objects; readVersion02 unboxes them with matching
    // wrapper casts.
    data_map.put("file_location", Integer.valueOf(file_location));
    data_map.put("file_name", file_name);
    data_map.put("short_file_name", short_file_name);
    // Null arrays are stored as null values; HashMap accepts them, and readVersion02 then finds
    // the key and assigns null back.
    data_map.put("set_names", set_names);
    data_map.put("set_descriptions", set_descriptions);
    data_map.put("system_description", system_description);
    data_map.put("parameter_descriptions", parameter_descriptions);
    data_map.put("parameter_ids", parameter_ids);
    data_map.put("parameter_pressures", parameter_pressures);
    data_map.put("data_is_continuous", data_is_continuous);
    data_map.put("alt_labels", alt_labels);
    data_map.put("map_colors", map_colors);
    data_map.put("color_ramp_indices", color_ramp_indices);
    data_map.put("default_minimums", default_minimums);
    data_map.put("default_maximums", default_maximums);
    data_map.put("center_points", center_points);
    data_map.put("earliest_date", Long.valueOf(earliest_date));
    data_map.put("latest_date", Long.valueOf(latest_date));
    data_map.put("set_start_dates", set_start_dates);
    data_map.put("set_start_times", set_start_times);
    data_map.put("set_end_dates", set_end_dates);
    data_map.put("set_end_times", set_end_times);
    data_map.put("max_left_longitude", Float.valueOf(max_left_longitude));
    data_map.put("max_right_longitude", Float.valueOf(max_right_longitude));
    data_map.put("max_top_latitude", Float.valueOf(max_top_latitude));
    data_map.put("max_bottom_latitude", Float.valueOf(max_bottom_latitude));
    data_map.put("file_is_sequential", Boolean.valueOf(file_is_sequential));
    data_map.put("grid_size_x", Float.valueOf(grid_size_x));
    data_map.put("grid_size_y", Float.valueOf(grid_size_y));
    data_map.put("data_filter_ui_vector", data_filter_ui_vector);
    // The whole map goes out in a single writeObject call, so any value that is not Serializable
    // makes the entire write fail.
    out.writeObject(data_map);
    }
  
  
  /**
   * Needed for the unchecked HashMap cast in readVersion02.
   */
  @SuppressWarnings("unchecked")
  public void readExternal(ObjectInput in) 
                           throws IOException, ClassNotFoundException {
    // Consumes the version int that writeExternal wrote ahead of the data.
    int version = in.readInt();
    switch(version) {
      case 1: 
        readVersion01(in);
        break;
      case 2: 
        readVersion02(in);
        break;  
      // Any other version reads nothing further and leaves every field at its Java default.
      default:
        break;
      }    
    }
  
  /**
   * Reads the version-1 layout strictly in stream order, so each read must match the writer's
   * order and type exactly or every later field is misread.
   */
  private void readVersion01(ObjectInput in) 
                             throws IOException, ClassNotFoundException {
    file_location = in.readInt();
    file_name = (String)in.readObject();
    short_file_name = (String)in.readObject();
    // Version 1 has no per-set name or description arrays, so both stay null and getSetName and
    // getSetDescription return null.
    set_names = null;
    set_descriptions = null;
    // These legacy single-set values are read so that the fields after them line up with the
    // stream, even though none is stored in a field.
    String legacy_set_name = (String)in.readObject();
    String legacy_set_description = (String)in.readObject();
    int legacy_set_start_date = in.readInt();
    int legacy_set_end_date = in.readInt();
    system_description = (String)in.readObject();
    parameter_descriptions = (String[])in.readObject();
    parameter_ids = (int[])in.readObject();
    data_is_continuous = (boolean[])in.readObject();
    alt_labels = (int[])in.readObject();
    map_colors = (int[])in.readObject();
    color_ramp_indices = (int[])in.readObject();
    default_minimums = (float[])in.readObject();
    default_maximums = (float[])in.readObject();
    center_points = (float[])in.readObject();
    earliest_date = in.readLong();
    latest_date = in.readLong();
    max_left_longitude = in.readFloat();
    max_right_longitude = in.readFloat();
    max_top_latitude = in.readFloat();
    max_bottom_latitude = in.readFloat();
    file_is_sequential = in.readBoolean();
    grid_size_x = in.readFloat();
    grid_size_y = in.readFloat();
    // These two legacy booleans are likewise consumed only to keep the stream position correct.
    boolean legacy_lon_is_positive_right = in.readBoolean();
    boolean legacy_dump_ocean_nulls = in.readBoolean();
    // Version 1 carries no filter data, so an empty Vector is set in place of one read from the
    // stream.
    data_filter_ui_vector = new Vector();
    }
  
  /**
   * Suppresses the warning for casting the read object to HashMap<String, Object>.
   */
  @SuppressWarnings("unchecked")
  private void readVersion02(ObjectInput in) 
                             throws IOException, ClassNotFoundException {
    HashMap<String, Object> data_map;
    // Throws ClassCastException if the stream object is not a HashMap, which happens when the
    // version number and payload do not match.
    data_map = (HashMap<String, Object>)in.readObject();
    // Each field is assigned only if its key is present, so a map without a key leaves that field
    // at its default: a map missing "grid_size_x" keeps 0.0f.
    if(data_map.containsKey("file_location")) file_location = ((Integer)data_map.get("file_location")).intValue();
    if(data_map.containsKey("file_name")) file_name = (String)data_map.get("file_name");
    if(data_map.containsKey("short_file_name")) short_file_name = (String)data_map.get("short_file_name");
    if(data_map.containsKey("set_names")) set_names = (String[])data_map.get("set_names");
    if(data_map.containsKey("set_descriptions")) set_descriptions = (String[])data_map.get("set_descriptions");
    if(data_map.containsKey("system_description")) system_description = (String)data_map.get("system_description");
    if(data_map.containsKey("parameter_descriptions")) parameter_descriptions = (String[])data_map.get("parameter_descriptions");
    if(data_map.containsKey("parameter_ids")) parameter_ids = (int[])data_map.get("parameter_ids");
    if(data_map.containsKey("parameter_pressures")) parameter_pressures = (float[])data_map.get("parameter_pressures");
    if(data_map.containsKey("data_is_continuous")) data_is_continuous = (boolean[])data_map.get("data_is_continuous");
    if(data_map.containsKey("alt_labels")) alt_labels = (int[])data_map.get("alt_labels");
    if(data_map.containsKey("map_colors")) map_colors = (int[])data_map.get("map_colors");
    if(data_map.containsKey("color_ramp_indices")) color_ramp_indices = (int[])data_map.get("color_ramp_indices"); 
    if(data_map.containsKey("default_minimums")) default_minimums = (float[])data_map.get("default_minimums");
    if(data_map.containsKey("default_maximums")) default_maximums = (float[])data_map.get("default_maximums");
    if(data_map.containsKey("center_points")) center_points = (float[])data_map.get("center_points");
    // Dates were boxed as Long on write, so they must be cast back to Long here; a wrapper of
    // another type throws ClassCastException.
    if(data_map.containsKey("earliest_date")) earliest_date = ((Long)data_map.get("earliest_date")).longValue();
    if(data_map.containsKey("latest_date")) latest_date = ((Long)data_map.get("latest_date")).longValue();
    if(data_map.containsKey("set_start_dates")) set_start_dates = (int[])data_map.get("set_start_dates");
    if(data_map.containsKey("set_start_times")) set_start_times = (int[])data_map.get("set_start_times");
    if(data_map.containsKey("set_end_dates")) set_end_dates = (int[])data_map.get("set_end_dates");
    if(data_map.containsKey("set_end_times")) set_end_times = (int[])data_map.get("set_end_times");
    // The bounds and grid sizes were boxed as Float, and casting them to anything else would
    // throw.
    if(data_map.containsKey("max_left_longitude")) max_left_longitude = ((Float)data_map.get("max_left_longitude")).floatValue();
    if(data_map.containsKey("max_right_longitude")) max_right_longitude = ((Float)data_map.get("max_right_longitude")).floatValue();
    if(data_map.containsKey("max_top_latitude")) max_top_latitude = ((Float)data_map.get("max_top_latitude")).floatValue();
    if(data_map.containsKey("max_bottom_latitude")) max_bottom_latitude = ((Float)data_map.get("max_bottom_latitude")).floatValue();
    if(data_map.containsKey("file_is_sequential")) file_is_sequential = ((Boolean)data_map.get("file_is_sequential")).booleanValue();
    if(data_map.containsKey("grid_size_x")) grid_size_x = ((Float)data_map.get("grid_size_x")).floatValue();
    if(data_map.containsKey("grid_size_y")) grid_size_y = ((Float)data_map.get("grid_size_y")).floatValue();
    // The last key; the Vector comes back from the map as one deserialized object along with all
    // of its elements.
    if(data_map.containsKey("data_filter_ui_vector")) data_filter_ui_vector = (Vector)data_map.get("data_filter_ui_vector");
    }
  
  }
