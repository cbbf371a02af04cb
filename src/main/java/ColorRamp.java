import java.awt.image.IndexColorModel;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

//*****************************************************************************
//
//! ColorRamp -
//!
//! This class defines a class for holding color ramps (the description and
//! the red/green/blue values).
//!
//! This class implements the Externalizable interface.  This provides for
//! storing of state and reading of state, and allows for improved handling of
//! version issues.
//!
//! The only "work" that must be done is that a specific set of methods must be
//! provided so that the saving/loading of state can be done properly.
//!
//! These methods are:
//!    readExternal(ObjectInput in)
//!    writeExternal(ObjectOutput out)
//!
//! These methods must be linked to versions of the class.  If the class is
//! modified, then a new version number must be applied and saved, and the
//! methods must save more information and be able to load this additional 
//! information using the appropriate methods.
//
//*****************************************************************************

public class ColorRamp implements Externalizable {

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

  private int class_version = 2;



  //---------------------------------------------------------------------------
  //! The red, blue, green attributes (an array of bytes) contain color values
  //!
  //! The description attribute (a String) contains the color ramp's description.
  //---------------------------------------------------------------------------

  private byte[] red;
  private byte[] green;
  private byte[] blue;

  private String description;
  private ImageIcon ramp_icon;

  //****************************************************************************
  //
  //! ColorRamp - Constructor
  //!
  //! This is the class constructor.  No parameters are required.
  //!
  //! There should be a constructor which takes no arguments, which is used
  //! primarily in the creation of the object by the readObject() method.  No
  //! parameter is required, although default values are used to initialize the
  //! attributes.
  //
  //****************************************************************************

  public ColorRamp() {
    // Default ramp: all 256 entries are white except index 254, which is black.
    red = new byte[256];
    green = new byte[256];
    blue = new byte[256];
    for (int i = 0; i < 256; i++) {
      red[i] = (byte) 255;
      green[i] = (byte) 255;
      blue[i] = (byte) 255;
    }
    red[254] = 0;
    green[254] = 0;
    blue[254] = 0;
    description = "Untitled";
    ramp_icon = null;
  }



  //****************************************************************************
  //
  //! ColorRamp - Constructor
  //!
  //! This is the class constructor.  Each parameter is required, and is used
  //! to initialize the attributes.
  //
  //****************************************************************************

  public ColorRamp(byte[] red_bytes, byte[] green_bytes, byte[] blue_bytes,
      String new_description, ImageIcon image) {
    // The arrays are copied, so the caller keeps its own, and a null array throws
    // NullPointerException here. Lengths are not checked here, but getColorScale reads 256 entries
    // from each.
    red = red_bytes.clone();
    green = green_bytes.clone();
    blue = blue_bytes.clone();
    if (new_description != null)
       description = new_description;
    else
       description = "Untitled";
    // The icon is kept by reference and saved with the ramp, for the Display tab's scale list.
    ramp_icon = image;
  }



  //****************************************************************************
  //
  //! setColorRamp
  //!
  //! This public method is used to set the values for the color red/green/blue
  //! bytes and the description String.  The specified values overwrite any
  //! pre-existing values.
  //
  //****************************************************************************

  public void setColorRamp(byte[] red_bytes, byte[] green_bytes,
      byte[] blue_bytes, String new_description) {
    // Copies as in the constructor; the icon is left unchanged.
    red = red_bytes.clone();
    green = green_bytes.clone();
    blue = blue_bytes.clone();
    if (new_description != null)
       description = new_description;
    else
       description = "Untitled";
  }



  //****************************************************************************
  //
  //! getColorScale
  //!
  //! This public method returns the color scale as an IndexColorModel.
  //
  //****************************************************************************

  public IndexColorModel getColorScale() {
    // Uses 8-bit indices and 256 entries, so each array must hold at least 256 values.
    return (new IndexColorModel(8, 256, red, green, blue));
  }



  //****************************************************************************
  //
  //! getRed
  //!
  //! This public method returns the red color value at the specified index.  If
  //! the value is negative it is expanded to the appropriate int value for the
  //! specified index position.
  //
  //****************************************************************************

  public int getRed(int index) {
    int value = (int)red[index];
    // Java bytes are signed, so stored values 128..255 read back as -128..-1. Adding 256 restores
    // them, so -1 becomes 255.
    if (value < 0) value = 256 + value;
    return value;
  }



  //****************************************************************************
  //
  //! getGreen
  //!
  //! This public method returns the green color value at the specified index.
  //! If the value is negative it is expanded to the appropriate int value for
  //! the specified index position.
  //
  //****************************************************************************

  public int getGreen(int index) {
    int value = (int)green[index];
    if (value < 0) value = 256 + value;
    return value;
  }



  //****************************************************************************
  //
  //! getBlue
  //!
  //! This public method returns the blue color value at the specified index.
  //! If the value is negative it is expanded to the appropriate int value for
  //! the specified index position.
  //
  //****************************************************************************

  public int getBlue(int index) {
    int value = (int)blue[index];
    if (value < 0) value = 256 + value;
    return value;
  }



  //****************************************************************************
  //
  //! getReds
  //!
  //! This public method returns a copy of all of the red color bytes.
  //
  //****************************************************************************

  public byte[] getReds() {
    // A copy, so the caller cannot change this ramp through it.
    return red.clone();
  }


  //****************************************************************************
  //
  //! getReds
  //!
  //! This public method returns the red color bytes 
  //! contoured to the specified number of colors.
  //
  //****************************************************************************

  public byte[] getReds(int num_colors) {
	  // At 240 colors or more this returns the internal array itself, not a copy, so edits by the
	  // caller change this ramp. Below 240 it returns a new array.
	  return contourColor(red, num_colors);
  }



  //****************************************************************************
  //
  //! getGreens
  //!
  //! This public method returns a copy of all of the green color bytes.
  //
  //****************************************************************************

  public byte[] getGreens() {
    return green.clone();
  }



  //****************************************************************************
  //
  //! getGreens
  //!
  //! This public method returns the green color bytes
  //! contoured to the specified number of colors.
  //
  //****************************************************************************

  public byte[] getGreens(int num_colors) {
	  return contourColor(green, num_colors);
  }


  //****************************************************************************
  //
  //! getBlues
  //!
  //! This public method returns a copy of all of the blue color bytes.
  //
  //****************************************************************************

  public byte[] getBlues() {
    return blue.clone();
  }



  //****************************************************************************
  //
  //! getBlues
  //!
  //! This public method returns the blue color bytes
  //! contoured to the specified number of colors.
  //
  //****************************************************************************

  public byte[] getBlues(int num_colors) {
	  return contourColor(blue, num_colors);
  }



  //****************************************************************************
  //
  //! getDescription
  //!
  //! This public method returns the color ramp's description.
  //
  //****************************************************************************

  public String getDescription() {
    return description;
  }



  //****************************************************************************
  //
  //! getRampIcon
  //!
  //! This public method returns the color ramp's image icon.
  //
  //****************************************************************************

  public ImageIcon getRampIcon() {
    return ramp_icon;
  }



  //****************************************************************************
  //
  //! setMapColor
  //!
  //! This public method is used to set the map color at index 253 in the color
  //! ramp.
  //
  //****************************************************************************

  public void setMapColor(int r, int g, int b) {
    // Only the low 8 bits of each value are kept: 255 is stored as -1 and read back as 255 by
    // getRed, while 256 becomes 0. The internal arrays change in place, so arrays returned earlier
    // by the contoured getters at 240 or more colors see the change.
    red[253] = (byte)r;
    green[253] = (byte)g;
    blue[253] = (byte)b;
  }



  //============================================================================
  //
  //                            Private Methods
  //
  //============================================================================


  //****************************************************************************
  //
  // private byte[] contourColor
  //
  // Contours the first 240 colors down to the specified number of colors.
  // If 240 colors or more are requested, the original array is returned.
  //
  //****************************************************************************
  
  private byte[] contourColor(byte[] color, int num_colors) {
	   // num_colors must be at least 1. At 0 the sample array is empty and the spreading step
	   // indexes past it, and a negative count fails on allocation. At 1, delta is infinite, the
	   // first sample is index 0, and every entry 0..239 takes color 0.
	   if (num_colors >= 240)
		  return color;
	   else {
	      // Convert the array of bytes to an array of integer values.
	      int[] colorIndex = new int[256];
	      // Converts to 0..255 for the sampling. The casts back to byte below restore the original
	      // bit pattern, so the stored colors are unchanged.
	      for (int i=0; i<256; i++) {
	         int value = ((int)color[i]);
	         if (value >= 0)
	            colorIndex[i] = value;
	         else
                colorIndex[i] = 256 + value;
	      }
	      
	      // Sample num_colors values evenly across the 0-239 range.
		   byte[] tempArray = new byte[num_colors];
		   // With 4 colors, delta is 80 and the samples come from indices 0, 80, 160 and 240. The
		   // min clamps the last to 239, the top of the contoured band.
		   float delta = (float)240/(float)(num_colors-1);
	      float fvalue = -delta, max;
	      for (int j=0; j<num_colors; j++) {
	         fvalue = fvalue+delta;
	         max = Math.min((int)fvalue,239);
	         tempArray[j]=(byte)colorIndex[(int)max];
	      }
	      
	      // Spread the sampled colors back out over the 240 positions,
	      // so each sampled color covers an equal band.
	      delta = 240/(float)num_colors;
	      byte[] newArray = new byte[256];
	      for (int k=0; k<240; k++) {
	         // With 4 colors the band width is 60, so k 0..59 takes sample 0, 60..119 sample 1,
	         // and so on. Since k stays below 240, pos stays below num_colors.
	         int pos = (int)(k/delta);
	         newArray[k]=tempArray[pos];
	      }
	      // Populate the remaining positions with the original
	      // color values.
	      for (int j=240; j<256; j++) {
	         // Indices 240..255, including 253 set by setMapColor and 254, are copied unchanged.
	         newArray[j]=(byte)colorIndex[j];
	      }
	      
	      return newArray;
	   }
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

    // Key names must match those readVersion02 looks up. The arrays are stored by reference.
    hm.put("red", red);

    hm.put("green", green);

    hm.put("blue", blue);

    hm.put("description", description);

    hm.put("ramp_icon", ramp_icon);

    // The stream holds the version int, then this single map.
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
  @SuppressWarnings("unchecked")
  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException {

    //----------------------------------------
    //    Read The Version Number, Then Read The 
    //    Attributes Using The Private Method
    //    For That Version.
    //----------------------------------------

    int version_being_restored = in.readInt();

    // Version 1 wrote the arrays, description and icon one by one; version 2 writes one map. Any
    // other number reads nothing more, leaving the no-argument constructor's white ramp and
    // Untitled description.
    switch(version_being_restored) {
      case 1:
        readVersion01(in);
        break;

      case 2:
        readVersion02(in);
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

  private void readVersion01(ObjectInput in) throws IOException, ClassNotFoundException {

    // Reads must follow the version 1 write order exactly. This layout is the only one that
    // carries the icon.
    red = (byte[]) in.readObject();
    green = (byte[]) in.readObject();
    blue = (byte[]) in.readObject();
    description = (String)in.readObject();
    ramp_icon = (ImageIcon) in.readObject();

  } // end readVersion01(ObjectInput in)
   


  //****************************************************************************
  //
  //! readVersion02
  //!
  //! readVersion02 is used for reading version 2 of the colorRamp class.
  //
  //****************************************************************************

  @SuppressWarnings("rawtypes")
  private void readVersion02(ObjectInput in) throws IOException, ClassNotFoundException {

    // An absent key keeps the constructor default for that field. Array lengths are taken as
    // stored, and a value of another type throws ClassCastException.
    Map hm = (HashMap) in.readObject();

    if (hm.containsKey("red"))
      red = (byte[]) hm.get("red");

    if (hm.containsKey("green"))
      green = (byte[]) hm.get("green");

    if (hm.containsKey("blue"))
      blue = (byte[]) hm.get("blue");

    if (hm.containsKey("description"))
      description = (String) hm.get("description");

    if (hm.containsKey("ramp_icon"))
      ramp_icon = (ImageIcon) hm.get("ramp_icon");

  } // end readVersion02(ObjectInput in)
   


}
