import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * This class contains the methods for controlling the filtering of
 * the Orbital Data.<P>
 *
 */
public class ODSDataFilter implements Externalizable {

  static final long serialVersionUID = 1L;
  private int      class_version = 1;

  private int      filter_id;
  private int      widget_id;
  private int      filter_type;
  private Object   data_source;
  private float    value1,
                   value2;
  private int      from_date,
                   from_time,
                   to_date,
                   to_time;
  private int      bit_number;


  public static final int VALUE = 0,
                          RANGE = 1,
                          GREATER_THAN = 2,
                          LESS_THAN = 3,
                          BIT = 4,
                          DATE = 5;

  /**
   * Externalizable needs a public no-argument constructor; readExternal then fills in the instance
   * it creates.
   */
  public ODSDataFilter() {
    initialize();
  }


  private void initialize() {

    // -32768 marks IDs and values that are not set.
    filter_id = -32768;
    widget_id = -32768;
    filter_type = VALUE;
    data_source = null;
    value1 = -32768.0F;
    value2 = -32768.0F;
    from_date = 19900318;
    from_time = 0;
// set to future date so that the defaults do not filter out the data...
    to_date = 20991231;
    to_time = 235959;
    bit_number = 0;
  }

  /**
   * Add a value filter to be used with the Orbital footprints.
   *
   * @param filter_id
   * @param widget_id
   * @param data_source
   * @param value1
   */
  public void addValueFilter(int filter_id, int widget_id, Object data_source,
                             float value1) {

    // Each add method overwrites the single filter held here. Fields it does not name keep their
    // old values and still count in compare.
    this.filter_id = filter_id;
    this.widget_id = widget_id;
    this.filter_type = VALUE;
    this.data_source = data_source;
    this.value1 = value1;
  }


  /**
   * Add a range filter to be used with the Orbital footprints.
   *
   * @param filter_id
   * @param widget_id
   * @param data_source
   * @param value1
   * @param value2
   */
  public void addRangeFilter(int filter_id, int widget_id, Object data_source,
                             float value1, float value2) {

    this.filter_id = filter_id;
    this.widget_id = widget_id;
    this.filter_type = RANGE;
    this.data_source = data_source;
    this.value1 = value1;
    this.value2 = value2;
  }


  /**
   * Add a greater than filter to be used with the Orbital footprints.
   *
   * @param filter_id
   * @param widget_id
   * @param data_source
   * @param value1
   */
  public void addGreaterThanFilter(int filter_id, int widget_id, Object data_source,
                                   float value1) {

    this.filter_id = filter_id;
    this.widget_id = widget_id;
    this.filter_type = GREATER_THAN;
    this.data_source = data_source;
    this.value1 = value1;
  }


  /**
   * Add a less than filter to be used with the Orbital footprints.
   *
   * @param filter_id
   * @param widget_id
   * @param data_source
   * @param value1
   */
  public void addLessThanFilter(int filter_id, int widget_id, Object data_source,
                                float value1) {

    this.filter_id = filter_id;
    this.widget_id = widget_id;
    this.filter_type = LESS_THAN;
    this.data_source = data_source;
    this.value1 = value1;
  }


  /**
   * Add a bit filter to be used with the Orbital footprints.
   *
   * @param filter_id
   * @param widget_id
   * @param data_source
   * @param bit_number (0 = rightmost bit)
   * @param value1
   */
  public void addBitFilter(int filter_id, int widget_id, Object data_source, int bit_number,
                           float value1) {

    this.filter_id = filter_id;
    this.widget_id = widget_id;
    this.filter_type = BIT;
    this.data_source = data_source;
    this.bit_number = bit_number;
    this.value1 = value1;
  }


  /**
   * Add a date/time filter to be used with the Orbital footprints.
   *
   * @param filter_id
   * @param widget_id
   * @param data_source
   * @param from_date
   * @param from_time
   * @param to_date
   * @param to_time
   */
  public void addDateFilter(int filter_id, int widget_id, Object data_source,
                            int from_date, int from_time, int to_date, int to_time) {

    this.filter_id = filter_id;
    this.widget_id = widget_id;
    this.filter_type = DATE;
    this.data_source = data_source;
    this.from_date = from_date;
    this.from_time = from_time;
    this.to_date = to_date;
    this.to_time = to_time;
  }


  /**
   * Let the caller know if this footprint should be used (false means
   * it is filtered out).
   */
  public boolean useFootprint(float value) {

    boolean   returnedValue = true;

    // false means filtered out. A VALUE filter drops exact float matches only.
    if(filter_type == VALUE) {
      if(value == value1) {
        returnedValue = false;
      }
    } else if(filter_type == BIT) {
      // The value is truncated to int before the bit is tested. For example, 6 with bit 1 gives (6
      // >> 1) & 1 = 1. value1 must be 0 or 1 to ever match. Java uses only the low five bits of
      // the shift count, so bit 32 tests bit 0.
      int new_value = (int)value;
      new_value = new_value >> bit_number;
      int tmp = new_value & 1;
      if(tmp == value1) {
        returnedValue = false;
      }
    } else if(filter_type == RANGE) {
      //-------------------------------------------------
      // Not currently used.
      //-------------------------------------------------
    } else if(filter_type == GREATER_THAN) {
      //-------------------------------------------------
      // Not currently used.
      //-------------------------------------------------
    } else if(filter_type == LESS_THAN) {
      //-------------------------------------------------
      // Not currently used.
      //-------------------------------------------------
    }

    // RANGE, GREATER_THAN, LESS_THAN and DATE types always yield true here.
    return(returnedValue);
  }


  /**
   * Let the caller know if this footprint should be used.  THIS SECOND METHOD
   * IS USED TO TEST FOR DATE/TIME (which does not fall within the template
   * defined above.).
   */
  public boolean useFootprint(int view_date, int view_time)
    {

    boolean returnedValue = true;
    // Packing date * 1000000 + time makes one ordered key: 20991231 and 235959 give
    // 20991231235959. The L suffix forces long arithmetic, which int would overflow. Times must
    // stay below 1000000 for the order to hold.
    long from = (from_date * 1000000L) + (long)from_time;
    long to = (to_date * 1000000L) + (long)to_time;
    long value = (view_date * 1000000L) + (long)view_time;

    // Both ends are inclusive. This check ignores filter_type, so the wide defaults from
    // initialize pass everything unless addDateFilter narrowed them.
    if((value < from) || (value > to)) {
      returnedValue = false;
    }

    return(returnedValue);
  }


//-------------------------
// ACCESSOR METHODS
//-------------------------

  public int getFilterID() {
    return(filter_id);
  }


  public int getWidgetID() {
    return(widget_id);
  }


  public int getFilterType() {
    return(filter_type);
  }


  public Object getDataSource() {
    return(data_source);
  }


  public float getValue1() {
    return(value1);
  }


  public float getValue2() {
    return(value2);
  }


  public int getFromDate() {
    return(from_date);
  }


  public int getFromTime() {
    return(from_time);
  }


  public int getToDate() {
    return(to_date);
  }


  public int getToTime() {
    return(to_time);
  }


  public int getBitNumber() {
    return(bit_number);
  }


    /**
   * This method compares the configuraton of objects to see if they are the same.
   *
   * @param odf The filter to compare against.
   * @return int 0=no changes, 2=changes
   */
  public int compare(ODSDataFilter odf) {

    int       returnCode = 0;


    // Only 0 or 2 is returned, and filter_id and widget_id are not compared. This filter's
    // data_source must be non-null; a null on the other side just counts as a change.
    if((this.filter_type != odf.getFilterType()) ||
       (this.data_source.equals(odf.getDataSource()) == false) ||
       (this.value1 != odf.getValue1()) ||
       (this.value2 != odf.getValue2()) ||
       (this.from_date != odf.getFromDate()) ||
       (this.from_time != odf.getFromTime()) ||
       (this.to_date != odf.getToDate()) ||
       (this.to_time != odf.getToTime()) ||
       (this.bit_number != odf.getBitNumber())) {

      returnCode = 2;
    }

    return(returnCode);
  }


    /**
   * Write ODSDataFilter to file using java object serialization.
   *
   * @param output  The file object to write the data to.
   */
  public void writeExternal(ObjectOutput output) throws IOException {

    //----------------------------------------------
    // Write the version as the first record
    //----------------------------------------------
    output.writeInt(class_version);


    // readExternal reads the version int before this map, so that order must stay. data_source
    // travels inside the map, so the stream must be able to serialize it.
    HashMap<String, Object>    properties = new HashMap<>();

    properties.put("filter_id", (int)filter_id);
    properties.put("widget_id", (int)widget_id);
    properties.put("filter_type", (int)filter_type);
    properties.put("data_source", (Object)data_source);
    properties.put("value1", (float)value1);
    properties.put("value2", (float)value2);
    properties.put("from_date", (int)from_date);
    properties.put("from_time", (int)from_time);
    properties.put("to_date", (int)to_date);
    properties.put("to_time", (int)to_time);
    properties.put("bit_number", (int)bit_number);

    output.writeObject((Object)properties);
  }



  /**
   * Read ODSDataFilter data from file using java object serialization.
   *
   * @param input  The file object to read the data from.
   */
  public void readExternal(ObjectInput input) throws IOException,
                                                    ClassNotFoundException {


    int       version = input.readInt();

    // An unknown version is skipped without error and leaves the fields as they were. A new format
    // needs its own case here and a new class_version.
    switch (version) {
      case 1:
        readVersion01(input);
        break;
    }
  }




  /**
   * Read ODSDataFilter data from file using java object serialization.
   *
   * @param input  The file object to read the data from.
   */
  private void readVersion01(ObjectInput input) throws IOException,
                                                       ClassNotFoundException {

    //------------------------------------
    // Initialize all of the member variables.
    //------------------------------------
    this.initialize();


    // Because initialize ran first, keys missing from the map keep their defaults. Values must be
    // the Integer or Float that writeExternal boxes, or the casts throw ClassCastException.
    HashMap<String, Object>  properties = (HashMap<String, Object>) input.readObject();


    if(properties.containsKey("filter_id") == true) {
      filter_id = (Integer)properties.get("filter_id");
    }

    if(properties.containsKey("widget_id") == true) {
      widget_id = (Integer)properties.get("widget_id");
    }

    if(properties.containsKey("filter_type") == true) {
      filter_type = (Integer)properties.get("filter_type");
    }

    if(properties.containsKey("data_source") == true) {
      data_source = properties.get("data_source");
    }

    if(properties.containsKey("value1") == true) {
      value1 = (Float)properties.get("value1");
    }

    if(properties.containsKey("value2") == true) {
      value2 = (Float)properties.get("value2");
    }

    if(properties.containsKey("from_date") == true) {
      from_date = (Integer)properties.get("from_date");
    }

    if(properties.containsKey("from_time") == true) {
      from_time = (Integer)properties.get("from_time");
    }

    if(properties.containsKey("to_date") == true) {
      to_date = (Integer)properties.get("to_date");
    }

    if(properties.containsKey("to_time") == true) {
      to_time = (Integer)properties.get("to_time");
    }

    if(properties.containsKey("bit_number") == true) {
      bit_number = (Integer)properties.get("bit_number");
    }
  }

}
