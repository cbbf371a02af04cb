import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

//*****************************************************************************
//
//! BlinkingData -
//!
//! BlinkingData is used so that a class can contain all of the information
//! relevant to how images are blinked.
//
//*****************************************************************************


public class BlinkingData implements Externalizable {


  //---------------------------------------------------------------------------
  //! The serialVersionUID attribute (a long) is used to ensure that
  //! serialization works correctly if the class is updated more than one time.
  //---------------------------------------------------------------------------

  static final long serialVersionUID = 1L;



  //---------------------------------------------------------------------------
  //! The class_version attribute (an int) contains the unique class version
  //! number.  Version numbers start at 1, and are changed by 1 with each new
  //! version.  This value must be greater than 0 (zero is reserved for new
  //! objects).
  //---------------------------------------------------------------------------

  private int class_version = 3;



  //---------------------------------------------------------------------------
  //! The type_of_data attribute (an int) identifies what type of data is
  //! represented by the BlinkingData.
  //---------------------------------------------------------------------------

  private int type_of_data = 0;



  //---------------------------------------------------------------------------
  //! The minimum_value (a float) and maximum_value (a float) attributes
  //! specify the minimum and maximum values for the full range of data that is
  //! able to be included in the output image.
  //---------------------------------------------------------------------------

  private float minimum_value = 0.0F;

  private float maximum_value = 0.0F;



  //---------------------------------------------------------------------------
  //! The number_of_special_values attribute (an int) specifies the number of
  //! special values.
  //---------------------------------------------------------------------------

  private int number_of_special_values = 0;



  //---------------------------------------------------------------------------
  //! The special_value_descriptions attribute (an array of Strings) specifies
  //! a short text identifier for each special value.
  //---------------------------------------------------------------------------

  private String[] special_value_descriptions = null;



  //---------------------------------------------------------------------------
  //! The blink_type attribute (an int) specifies what type of blinking is
  //! currently being performed.
  //---------------------------------------------------------------------------

  private int blink_type = 0;



  //---------------------------------------------------------------------------
  //! The selected_minimum (a float) and selected_maximum (a float) attributes
  //! specify the minimum and maximum values for the range of data that was
  //! selected.
  //---------------------------------------------------------------------------

  private float selected_minimum = 0.0F;

  private float selected_maximum = 0.0F;



  //---------------------------------------------------------------------------
  //! The blink_special_value attribute (a boolean array) specifies which
  //! special values should blink.
  //---------------------------------------------------------------------------

  private boolean[] blink_special_value;



  //---------------------------------------------------------------------------
  //! The blink_low_data (a boolean) attribute specifies whether data that is
  //! below the minimum value will blink.
  //---------------------------------------------------------------------------

  private boolean blink_low_data = false;



  //---------------------------------------------------------------------------
  //! The blink_high_data (a boolean) attribute specifies whether data that is
  //! above the maximum value will blink.
  //---------------------------------------------------------------------------

  private boolean blink_high_data = false;



  //---------------------------------------------------------------------------
  //! The blink_masked_data (a boolean) attribute specifies whether masked
  //! data will blink.
  //---------------------------------------------------------------------------

  private boolean blink_masked_data = false;



  //---------------------------------------------------------------------------
  //! The blink_rate (a float) attribute specifies the rate at which blinking
  //! occurs.
  //---------------------------------------------------------------------------

  private float blink_rate = 0.5F;



  //****************************************************************************
  //
  //! BlinkingData - Constructor
  //!
  //! This is the class constructor.  There should be a constructor which takes
  //! no arguments, which is used primarily in the creation of the object by
  //! the readObject() method.  No parameter is required, although default
  //! values are used to initialize the attributes.
  //
  //****************************************************************************

  public BlinkingData() {
    // These repeat the field initializers, so an object from the no-argument constructor and one
    // being loaded by readExternal start from the same state. Any field a stored version lacks
    // keeps these values.
    selected_minimum = 0.0f;
    selected_maximum = 0.0f;
    blink_low_data = false;
    blink_high_data = false;
    blink_masked_data = false;
    // Ten flags are allocated regardless of number_of_special_values, which is still 0 here.
    // addSelectedValues and readExternal replace the whole array, so its length afterwards is
    // whatever the caller or stream supplied.
    blink_special_value = new boolean[10];
    for (int i = 0; i < 10; i++) {
      blink_special_value[i] = false;
    }
  }



  //============================================================================



  //****************************************************************************
  //
  //! addInformation
  //!
  //! This public method can be called by the objects creating the
  //! BlinkingData object.  It stores the description of the data and resets
  //! the selected range to the full data range.
  //
  //****************************************************************************

  public void addInformation(int type_of_data, float minimum_value,
      float maximum_value, int number_of_special_values,
      String[] special_value_descriptions) {
    this.type_of_data = type_of_data;
    this.minimum_value = minimum_value;
    this.maximum_value = maximum_value;
    // Setting the data range also resets the selected range to it, discarding any range stored
    // earlier by addSelectedValues. Call this method first and addSelectedValues second, or the
    // selection is lost.
    selected_minimum = minimum_value;
    selected_maximum = maximum_value;

    this.number_of_special_values = number_of_special_values;
    // The descriptions array is kept by reference, not copied. Later changes made by the caller
    // show through getSpecialValueDescriptions and are written by writeExternal. It may be null.
    this.special_value_descriptions = special_value_descriptions;
  }



  //****************************************************************************
  //
  //! addSelectedValues
  //!
  //! This public method can be called by the objects creating the
  //! BlinkingData object.  It stores the selected blinking settings.
  //
  //****************************************************************************

  public void addSelectedValues(int blink_type, float selected_minimum,
      float selected_maximum, boolean[] blink_special_value,
      boolean blink_low_data, boolean blink_high_data,
      boolean blink_masked_data, float blink_rate) {
    this.blink_type = blink_type;
    this.selected_minimum = selected_minimum;
    this.selected_maximum = selected_maximum;

    // The flag array is kept by reference as well. No length is enforced, so it may be shorter or
    // longer than number_of_special_values or the ten entries the constructor made.
    this.blink_special_value = blink_special_value;

    this.blink_low_data = blink_low_data;

    this.blink_high_data = blink_high_data;

    this.blink_masked_data = blink_masked_data;

    this.blink_rate = blink_rate;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getTypeOfData
  //!
  //! This public method can be called by the objects using the BlinkingData
  //! object.  It is used to return the type of data represented by the
  //! BlinkingData.
  //
  //****************************************************************************

  public int getTypeOfData() {
    return type_of_data;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getMinimumValue
  //!
  //! This public method returns the minimum value of the full data range.
  //
  //****************************************************************************

  public float getMinimumValue() {
    return minimum_value;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getMaximumValue
  //!
  //! This public method returns the maximum value of the full data range.
  //
  //****************************************************************************

  public float getMaximumValue() {
    return maximum_value;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getNumberOfSpecialValues
  //!
  //! This public method returns the number of special values.
  //
  //****************************************************************************

  public int getNumberOfSpecialValues() {
    return number_of_special_values;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getSpecialValueDescriptions
  //!
  //! This public method returns the descriptions of the special values.
  //
  //****************************************************************************

  public String[] getSpecialValueDescriptions() {
    // Returns the stored array itself; a caller that edits it changes this object.
    return special_value_descriptions;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getBlinkType
  //!
  //! This public method returns the type of blinking.
  //
  //****************************************************************************

  public int getBlinkType() {
    return blink_type;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getSelectedMinimum
  //!
  //! This public method returns the selected minimum value.
  //
  //****************************************************************************

  public float getSelectedMinimum() {
    return selected_minimum;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getSelectedMaximum
  //!
  //! This public method returns the selected maximum value.
  //
  //****************************************************************************

  public float getSelectedMaximum() {
    return selected_maximum;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getSpecialBlinking
  //!
  //! This public method returns which special values should blink.
  //
  //****************************************************************************

  public boolean[] getSpecialBlinking() {
    // Returns the stored array itself, so edits by the caller change what blinks and what is
    // saved.
    return blink_special_value;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getOutOfRangeLowBlinking
  //!
  //! This public method returns whether data below the range will blink.
  //
  //****************************************************************************

  public boolean getOutOfRangeLowBlinking() {
    return blink_low_data;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getOutOfRangeHighBlinking
  //!
  //! This public method returns whether data above the range will blink.
  //
  //****************************************************************************

  public boolean getOutOfRangeHighBlinking() {
    return blink_high_data;
  }



  //============================================================================



  //****************************************************************************
  //
  //! getMaskedDataBlinking
  //!
  //! This public method returns whether masked data will blink.
  //
  //****************************************************************************

  public boolean getMaskedDataBlinking() {
    return blink_masked_data;
  }



  //****************************************************************************
  //
  //! getBlinkRate
  //!
  //! This public method returns the blink rate.
  //
  //****************************************************************************

  public float getBlinkRate() {
    return blink_rate;
  }



  //============================================================================
  //
  //                     Methods Required By Externalizable
  //
  //============================================================================



  //****************************************************************************
  //
  //! writeExternal
  //!
  //! This method is a required member of any class implementing the
  //! Externalizable interface.  It provides a means of state-saving (saving an
  //! object) that is robust (more so than via default serialization).  If the
  //! class is modified at any point after code is written to utilize it, it
  //! provides a mechanism to load the "old version" data - obviously this has
  //! limitations.
  //
  //****************************************************************************

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {

    //----------------------------------------
    //    First Write the CURRENT Class Version
    //----------------------------------------

    out.writeInt(class_version);

    //----------------------------------------
    //    Save All Of The Attributes, Writing
    //    Each One So That It Can Be Easily
    //    Handled By readExternal().
    //----------------------------------------

    Map<String, Object> hm = new HashMap<String, Object>();

    // Each key string is the contract with readVersion03. A key renamed here but not there is
    // skipped on read, and the field keeps its default. Primitives are boxed into Integer, Float
    // and Boolean, which are the exact types readVersion03 casts back to.
    hm.put("type_of_data", Integer.valueOf(type_of_data));

    hm.put("minimum_value", Float.valueOf(minimum_value));

    hm.put("maximum_value", Float.valueOf(maximum_value));

    hm.put("number_of_special_values",
        Integer.valueOf(number_of_special_values));

    // Arrays are stored as they are, possibly null. readVersion03 then assigns null back, because
    // the key is still present.
    hm.put("special_value_descriptions", special_value_descriptions);

    hm.put("blink_type", Integer.valueOf(blink_type));

    hm.put("selected_minimum", Float.valueOf(selected_minimum));

    hm.put("selected_maximum", Float.valueOf(selected_maximum));

    hm.put("blink_special_value", blink_special_value);

    hm.put("blink_low_data", Boolean.valueOf(blink_low_data));

    hm.put("blink_high_data", Boolean.valueOf(blink_high_data));

    hm.put("blink_rate", Float.valueOf(blink_rate));

    hm.put("blink_masked_data", Boolean.valueOf(blink_masked_data));

    // The stream holds the version int followed by this one map object, and readExternal expects
    // exactly that order. Map ordering does not matter, since fields are looked up by key.
    out.writeObject(hm);
  }



  //****************************************************************************
  //
  //! readExternal
  //!
  //! This method is a required member of any class implementing the
  //! Externalizable interface.  It provides a means of state-loading (saving
  //! an object) that is robust (more so than via default serialization).  If
  //! the class has been modified at any point after code was written to
  //! utilize it, it provides a mechanism to load the "old version" data.
  //
  //****************************************************************************

  @Override
  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException {

    //----------------------------------------
    //    Read The Version Number, Then Read The
    //    Attributes Using The Private Methods
    //    For That Version.  Version 2 Reads The
    //    Version 1 Data Followed By The Version 2
    //    Data; Version 3 Stores Everything In A
    //    Map And Is Read On Its Own.
    //----------------------------------------

    int version_being_restored = in.readInt();

    // Version 1 wrote the fields one by one, version 2 appended one boolean, and version 3 wrote a
    // single map. Any other number, including 0, reads nothing more, so every field keeps its
    // constructor value.
    switch (version_being_restored) {
      case 1:
        readVersion01(in);
        break;

      case 2:
        // A version 2 stream is the version 1 fields followed by the masked-data flag, so the two
        // readers must run in this order.
        readVersion01(in);
        readVersion02(in);
        break;

      case 3:
        readVersion03(in);
        break;

      default: // No versions to load!
        break;

    } // end switch (version_being_restored)

  } // end readExternal(ObjectInput in)



  //============================================================================
  //
  //                            Private Methods
  //
  //============================================================================



  //****************************************************************************
  //
  //! readVersion01
  //!
  //! This private method is used to finish loading object data from an
  //! Externalizable interface according to the first version of the class, if
  //! a file is loaded that was saved with a previous version.  It results in
  //! reading the information from the file using the OLD method - usually by
  //! reading the attributes in the same way as when they were originally
  //! written.
  //
  //****************************************************************************

  private void readVersion01(ObjectInput in)
      throws IOException, ClassNotFoundException {

    // The reads must follow the version 1 write order field for field. Swapping two reads of the
    // same type loads wrong values without any error, and a type mismatch shifts every later read.
    // blink_masked_data is not part of this layout, so a version 1 load leaves it false.
    type_of_data = in.readInt();

    minimum_value = in.readFloat();

    maximum_value = in.readFloat();

    number_of_special_values = in.readInt();

    special_value_descriptions = (String[])in.readObject();

    blink_type = in.readInt();

    selected_minimum = in.readFloat();

    selected_maximum = in.readFloat();

    blink_special_value = (boolean[])in.readObject();

    blink_low_data = in.readBoolean();

    blink_high_data = in.readBoolean();

    blink_rate = in.readFloat();

  } // end readVersion01(ObjectInput in)



  //****************************************************************************
  //
  //! readVersion02
  //!
  //! readVersion02 is used for reading version 2 of the BlinkingData class.
  //!
  //
  //****************************************************************************

  private void readVersion02(ObjectInput in)
      throws IOException, ClassNotFoundException {

    // The only field version 2 added; it follows blink_rate in the stream.
    blink_masked_data = in.readBoolean();

  } // end readVersion02(ObjectInput in)



  //****************************************************************************
  //
  //! readVersion03
  //!
  //! readVersion03 is used for reading version 3 of the BlinkingData class.
  //!
  //
  //****************************************************************************

  private void readVersion03(ObjectInput in)
      throws IOException, ClassNotFoundException {

    // A key that is absent leaves that field at its current value, so maps with fewer keys still
    // load. A key that is present is cast to the exact wrapper or array type. A value of another
    // type throws ClassCastException, and a null Integer, Float or Boolean throws
    // NullPointerException on unboxing. writeExternal never stores null for those keys, because
    // valueOf always returns an object.
    Map<String, Object> hm = (HashMap<String, Object>)in.readObject();

    if (hm.containsKey("type_of_data"))
      type_of_data = ((Integer)hm.get("type_of_data")).intValue();

    if (hm.containsKey("minimum_value"))
      minimum_value = ((Float)hm.get("minimum_value")).floatValue();

    if (hm.containsKey("maximum_value"))
      maximum_value = ((Float)hm.get("maximum_value")).floatValue();

    if (hm.containsKey("number_of_special_values"))
      number_of_special_values =
          ((Integer)hm.get("number_of_special_values")).intValue();

    if (hm.containsKey("special_value_descriptions"))
      special_value_descriptions =
          (String[])hm.get("special_value_descriptions");

    if (hm.containsKey("blink_type"))
      blink_type = ((Integer)hm.get("blink_type")).intValue();

    if (hm.containsKey("selected_minimum"))
      selected_minimum = ((Float)hm.get("selected_minimum")).floatValue();

    if (hm.containsKey("selected_maximum"))
      selected_maximum = ((Float)hm.get("selected_maximum")).floatValue();

    if (hm.containsKey("blink_special_value"))
      blink_special_value = (boolean[])hm.get("blink_special_value");

    if (hm.containsKey("blink_low_data"))
      blink_low_data = ((Boolean)hm.get("blink_low_data")).booleanValue();

    if (hm.containsKey("blink_high_data"))
      blink_high_data = ((Boolean)hm.get("blink_high_data")).booleanValue();

    if (hm.containsKey("blink_rate"))
      blink_rate = ((Float)hm.get("blink_rate")).floatValue();

    if (hm.containsKey("blink_masked_data"))
      blink_masked_data = ((Boolean)hm.get("blink_masked_data")).booleanValue();

  } // end readVersion03(ObjectInput in)



}
