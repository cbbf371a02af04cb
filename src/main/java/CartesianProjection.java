import java.awt.Point;
import java.util.Vector;

//*****************************************************************************
//
//! CartesianProjection -
//!
//! This class implements a representation of the CartesianProjection globe
//! model.
//
//*****************************************************************************

public class CartesianProjection {

  //---------------------------------------------------------------------------
  //! The fwidth and fheight attributes (a float) specify the dimensions of the
  //! projection.
  //---------------------------------------------------------------------------

  private float fwidth;
  private float fheight;

  //---------------------------------------------------------------------------
  //! The center_lon attribute (a float) specifies the center longitude for the
  //! projection.  This determines which longitude will be exacty centered
  //! horizontally.
  //---------------------------------------------------------------------------

  private float center_lon;

  //---------------------------------------------------------------------------
  //! The zoom_factor attribute (a float) specifies the zoom factor for the
  //! projection.
  //---------------------------------------------------------------------------

  private float zoom_factor;

  //---------------------------------------------------------------------------
  //! The image_center_lat and image_center_lon attributes (a float) specify
  //! the latitude and longitude at the visual center of the zoomed image.
  //! They are used to determine the initial shifting after zooming.
  //---------------------------------------------------------------------------

  private float image_center_lat;
  private float image_center_lon;


  //---------------------------------------------------------------------------
  //! The image_shift_x and image_shift_y attributes (a float) specify the
  //! number of pixels the image is currently shifted.
  //---------------------------------------------------------------------------

  private float image_shift_x;
  private float image_shift_y;



  //---------------------------------------------------------------------------
  //! The normal_x and normal_y attributes (a float) are temporary fields used
  //! during processing in getNormalXY().
  //---------------------------------------------------------------------------

  private float normal_x;
  /**
   * getNormalXY returns its result through these two fields instead of a return value. Every call
   * overwrites them, so each caller must read them before the next call to getNormalXY or getXY.
   */
  private float normal_y;



  //****************************************************************************
  //
  //! CartesianProjection - Constructor
  //!
  //! This is the class constructor.  All parameters are required and are used
  //! to initialize the attributes.
  //
  //****************************************************************************

  public CartesianProjection(
      ProjectionData requested_projection_data,
      int display_pixel_width, int display_pixel_height) {

    float center_x, center_y;
    Point point;
    Point next_point;


    //------------------------------------------------
    //     Initialize class variables.
    //------------------------------------------------

    fwidth = display_pixel_width;
    // Unzoomed, 360 degrees of longitude span fwidth and 180 degrees of latitude span fheight.
    fheight = display_pixel_height;

    center_lon = requested_projection_data.getCenterLon();

    zoom_factor = requested_projection_data.getZoomFactor();

    image_center_lat = requested_projection_data.getImageCenterLat();
    image_center_lon = requested_projection_data.getImageCenterLon();


    //------------------------------------------------
    //     Default the desired shifting.
    //------------------------------------------------

    if (zoom_factor == 1.0F)
    {
      // Unzoomed, the globe fills the display and needs no shift. getXY, getLatitude and
      // getLongitude apply the shift only when zoom_factor is above 1.
      image_shift_x = 0.0F;
      image_shift_y = 0.0F;
    }
    else
    {

      //----------------------------------------
      //    Determine the pixel for the image center
      //    (which is the same pixel, regardless of
      //    the zoom factor).  Offset the center
      //    configuration point by this pixel.
      //----------------------------------------

      getNormalXY(image_center_lat, image_center_lon);

      // Take a 720x360 display with center_lon 0, image center 0/0 and zoom 2. The normal pixel is
      // 360,180 and the zoomed pixel 720,360. That gives shifts of 360 and 180, which put that
      // point in the middle of the display.
      center_x = normal_x * zoom_factor;
      center_y = normal_y * zoom_factor;

      image_shift_x = center_x - (fwidth / 2.0F);
      image_shift_y = center_y - (fheight / 2.0F);


      //----------------------------------------
      //    Adjust the Y shift if necessary.  If the shift
      //    causes there to be white space at the top or
      //    bottom of the globe, then adjust the center.
      //    First find the pixels for the +/-90.0 latitudes.
      //----------------------------------------

      point = getXY(90.0F, 0.0F);

      next_point = getXY(-90.0F, 0.0F);

      // The shifts must already hold their first values here, because getXY subtracts them. Both
      // pole pixels are taken before either adjustment, so the south check uses the shift from
      // before the north correction. With the same display and an image center latitude of 80, the
      // zoomed center y is 40 and the first shift is -140. The north pole then lands at y 140, and
      // adding 140 moves it to row 0 with a shift of 0.
      if (point.y > 0)
        image_shift_y += point.y;
      if (next_point.y < display_pixel_height)
        image_shift_y -= display_pixel_height - next_point.y;


    } // end else (zoom_factor == 1.0F)


  } // end CartesianProjection(ProjectionData, int, int)



  //============================================================================



  //****************************************************************************
  //
  //! getXY
  //!
  //! getXY takes the specified latitude and longitude and determines the x/y
  //! pixel of that point for this projection.
  //
  //****************************************************************************

  public Point getXY(float lat, float lon) {

    //---------------------------------------
    //    Attributes.
    //---------------------------------------

    int x, y;


    //---------------------------------------
    //    Default the result.
    //---------------------------------------

    x = Short.MIN_VALUE;
    // Short.MIN_VALUE, -32768, marks a point with no position. getXY returns it in both
    // coordinates when getNormalXY produced no result.
    y = Short.MIN_VALUE;


    //----------------------------------------
    //    Determine the proper positioning of the
    //    latitude and longitude based on this
    //    projection.
    //----------------------------------------

    getNormalXY(lat, lon);


    //----------------------------------------
    //    Proceed only if valid normal
    //    coordinates were calculated.
    //----------------------------------------

    if ( (normal_x != Short.MIN_VALUE) && (normal_y != Short.MIN_VALUE) )
    {


      //----------------------------------------
      //    Apply the zoom to the pixel location.
      //----------------------------------------

      if (zoom_factor > 1.0F)
      {

        //----------------------------------------
        //    Apply the already-performed shifting
        //    associated with this zoom.
        //----------------------------------------

        normal_x = (normal_x * zoom_factor) - image_shift_x;
        // Only a zoom above 1 applies the stored shift; at or below 1 the unzoomed pixel is
        // returned as it is.
        normal_y = (normal_y * zoom_factor) - image_shift_y;

      }

      // The cast truncates toward zero, so 359.7 becomes 359 and -0.5 becomes 0.
      x = (int)normal_x;
      y = (int)normal_y;

    } // end if ( (normal_x != Short.MIN_VALUE) && (normal_y != Short.MIN_VALUE) )


    return new Point(x, y);
  } // end getXY(float lat, float lon)




  //****************************************************************************
  //
  //! getNormalXY
  //!
  //! Uses the specified data projection (the globe model) to determine the
  //! relative x/y positioning for the specified latitude/longitude location.
  //! This x/y pixel location can be used to determine the actual x/y pixel
  //! location on the screen for the current projection configuration.
  //!
  //! This code assumes that the image is NOT zoomed.  If it is, then the
  //! x/y value needs to be expanded.  Further, if it is being shifted then
  //! the shifting needs to be adjusted.
  //
  //****************************************************************************

  private void getNormalXY(float lat, float lon) {

    //---------------------------------------
    //    Attributes.
    //---------------------------------------

    float fx, fy;
    float pre_offset_center_fraction;
    float pre_offset_center_x;
    float pixel_offset;


    //---------------------------------------
    //    Default the result.
    //---------------------------------------

    normal_x = Short.MIN_VALUE;
    // Stays at the sentinel when either input equals Short.MIN_VALUE, so a missing latitude or
    // longitude passes through to getXY as no position.
    normal_y = Short.MIN_VALUE;


    //---------------------------------------
    //    Make sure that valid values were
    //    provided.
    //---------------------------------------

    if ( (lat != Short.MIN_VALUE) && (lon != Short.MIN_VALUE) )
    {

      //-------------------------------------
      //    Determine information about the projection.
      //-------------------------------------

      pre_offset_center_fraction = (center_lon + 180.0F) / 360.0F;

      // pixel_offset moves the map so that center_lon lands at fwidth / 2. With fwidth 720 and
      // center_lon 90, the fraction is 0.75, the pre-offset x is 540 and the offset is -180.
      // Longitude 90 then maps to 540 - 180 = 360.
      pre_offset_center_x = fwidth * pre_offset_center_fraction;

      pixel_offset = (fwidth / 2.0F) - pre_offset_center_x;


      //-------------------------------------
      //    Determine the calculated x/y location.
      //-------------------------------------

      fx = (fwidth * ( (lon + 180.0F) / 360.0F )) + pixel_offset;

      // For longitudes in -180..180 the raw x lies at most half a width outside 0..fwidth, because
      // pixel_offset is within plus or minus fwidth / 2. One wrap is therefore enough. The test is
      // strict, so an x equal to fwidth is kept at the right edge.
      if (fx > fwidth)
        fx -= fwidth;
      else if (fx < 0.0F)
        fx = fwidth + fx;

      // Latitude 90 maps to row 0 and -90 to fheight; values beyond that are neither wrapped nor
      // clamped.
      fy = fheight - (fheight * ( (lat + 90.0F) / 180.0F ));


      //-------------------------------------
      //    Store the result.
      //-------------------------------------

      normal_x = fx;
      normal_y = fy;

    } // end if ( (lat != Short.MIN_VALUE) && (lon != Short.MIN_VALUE) )


  } // end getNormalXY(float lat, float lon)




  //****************************************************************************
  //
  //! getLatitude
  //!
  //! Returns the latitude for the specified x/y image coordinates.
  //
  //****************************************************************************

  public float getLatitude(int x, int y) {

    //---------------------------------------
    //    Attributes.
    //---------------------------------------

    float pixel_y;
    float lat;


    //---------------------------------------
    //    Determine the latitude based on this
    //    projection and the specified x/y pixel
    //    location.
    //---------------------------------------

    pixel_y = y;

    // Undoes the zoom and shift that getXY applies, so a pixel from getXY maps back to about the
    // same latitude. x has no effect on the result.
    if (zoom_factor > 1.0F)
      pixel_y = (pixel_y + image_shift_y) / zoom_factor;

    // With fheight 360 and no zoom, y 90 gives 180 - 45 - 90 = 45 degrees.
    lat = 180.0F - (pixel_y / fheight * 180.0F) - 90.0F;


    return lat;
  } // end getLatitude(int x, int y)




  //****************************************************************************
  //
  //! getLongitude
  //!
  //! Returns the longitude for the specified x/y image coordinates.
  //
  //****************************************************************************

  public float getLongitude(int x, int y) {

    //---------------------------------------
    //    Attributes.
    //---------------------------------------

    float pixel_x;
    float lon;


    //---------------------------------------
    //    Determine the longitude based on this
    //    projection and the specified x/y pixel
    //    location.
    //---------------------------------------

    pixel_x = x;

    if (zoom_factor > 1.0F)
      pixel_x = (pixel_x + image_shift_x) / zoom_factor;

    // With fwidth 720 and center_lon 0, x 360 gives 180, which the final subtraction turns into 0,
    // and x 0 gives -180. With center_lon 90 the same x 360 gives 90.
    lon = (pixel_x / fwidth * 360.0F) + center_lon;

    // Brings the sum into 0..360 before the shift to -180..180. A single wrap covers any x within
    // the display when center_lon lies in -180..180.
    if (lon < 0.0F)
      lon = 360.0F + lon;
    else if (lon > 360.0F)
      lon -= 360.0F;

    lon -= 180.0F;


    return lon;
  } // end getLongitude(int x, int y)



  //****************************************************************************
  //
  //! getOutline
  //!
  //! This projection has no outline, so null is returned.
  //
  //****************************************************************************

  public Vector getOutline() {
    // This projection always returns null here; callers must accept null.
    Vector result = null;
    return result;
  } // end getOutline()



  //****************************************************************************
  //
  //! getGridlineNumbers
  //!
  //! Returns the gridline numbers in normal direction.
  //
  //****************************************************************************

  public Vector<Vector> getGridlineNumbers(
      int pixel_width, int pixel_height,
      float latitude_interval, float longitude_interval) {

    //---------------------------------------
    //    Attributes.
    //---------------------------------------

    float local_longitude, local_latitude;
    Point point;

    String text;


    // The result holds three parallel vectors: labels, their pixel positions, and their side, lon
    // or lat. The same index in each describes one label. Both intervals must be above 0,
    // otherwise the loops below never end.
    Vector result = new Vector();
    Vector text_vec = new Vector();
    Vector pixel_vec = new Vector();
    Vector side_vec = new Vector();


    //---------------------------------------
    //    Proces the east longitude test lines.
    //----------------------------------------

    for (local_longitude = 0.0F; local_longitude <= 180.0F;
        local_longitude += longitude_interval)
    {
      point = getXY(0.0F, local_longitude);
      // Longitude labels sit on the bottom row of the given height, at the x where that longitude
      // crosses the equator. Latitude labels below use column 1.
      pixel_vec.add(new Point(point.x, pixel_height - 1));

      //------------------------------------
      //   Form the gridline string.
      //------------------------------------

      text = "" + (int)(local_longitude * 100.0F) / 100.0F;

      // A whole-number interval gives integer labels. Otherwise the value is truncated to two
      // decimals: with an interval of 0.25 the label 0.75 is kept, and steps of one third show
      // 0.33.
      if (longitude_interval % 1.0F == 0.0F)
        text = "" + (int)local_longitude;

      text_vec.add(text);

      side_vec.add("lon");

    }


    //---------------------------------------
    //    Process the west longitude test lines.
    //----------------------------------------

    for (local_longitude = 0; local_longitude >= -180.0F;
        local_longitude -= longitude_interval)
    {
      // 0 was already labelled by the east loop, so it is skipped here to avoid a duplicate.
      if (local_longitude != 0.0F)
      {
        point = getXY(0.0F, local_longitude);
        pixel_vec.add(new Point(point.x, pixel_height - 1));

        //------------------------------------
        //   Form the gridline string.
        //------------------------------------

        text = "" + (int)(local_longitude * 100.0F) / 100.0F;

        if (longitude_interval % 1.0F == 0.0F)
          text = "" + (int)local_longitude;

        text_vec.add(text);

        side_vec.add("lon");

      }
    }


    //----------------------------------------
    //    Process the north latitude test lines.
    //----------------------------------------

    for (local_latitude = 0.0F; local_latitude < 90.0F;
        local_latitude += latitude_interval)
    {
      // The strict bound leaves 90 unlabelled; the south loop likewise stops before -90 and skips
      // 0.
      point = getXY(local_latitude, 0.0F);
      pixel_vec.add(new Point(1, point.y));

      //---------------------------------------
      //    Form the gridline string.
      //---------------------------------------

      text = "" + (int)(local_latitude * 100.0F) / 100.0F;

      if (latitude_interval % 1.0F == 0.0F)
        text = "" + (int)local_latitude;

      text_vec.add(text);

      side_vec.add("lat");
    }


    //----------------------------------------
    //    Process the south latitude test lines.
    //----------------------------------------

    for (local_latitude = 0; local_latitude > -90.0F;
        local_latitude -= latitude_interval)
    {
      if (local_latitude != 0.0F)
      {
        point = getXY(local_latitude, 0.0F);
        pixel_vec.add(new Point(1, point.y));

        //---------------------------------------
        //    Form the gridline string.
        //---------------------------------------

        text = "" + (int)(local_latitude * 100.0F) / 100.0F;

        if (latitude_interval % 1.0F == 0.0F)
          text = "" + (int)local_latitude;

        text_vec.add(text);

        side_vec.add("lat");
      }
    }


    //----------------------------------------
    //    Add the vectors to the result.
    //----------------------------------------

    result.add(text_vec);
    result.add(pixel_vec);
    result.add(side_vec);


    return result;
  } // end getGridlineNumbers(int pixel_width, int pixel_height, float latitude_interval, float longitude_interval)



  //****************************************************************************
  //
  //! getLocationString
  //!
  //! Returns a string describing the center point (and zoom, if any) of
  //! this projection.
  //
  //****************************************************************************

  public String getLocationString() {

    //---------------------------------------
    //    Attributes.
    //---------------------------------------

    float local_lat;
    float local_lon;
    String temp_string;
    String location_string;
    String zoom_string;


    //----------------------------------------
    //    Determine the latitude/longitude location.
    //    Using a float allows for one decimal place
    //    for the largest scaling factors.
    //----------------------------------------

    local_lat = (int)(image_center_lat * 10.0F) / 10.0F;
    // Truncation toward zero keeps one decimal, so 12.37 becomes 12.3 and -12.37 becomes -12.3.
    // The sign is dropped below.
    local_lon = (int)(image_center_lon * 10.0F) / 10.0F;

    // Unzoomed, the latitude number is always shown as 0.0, while longitude keeps its value.
    if (zoom_factor == 1.0F)
      local_lat = 0.0F;


    //----------------------------------------
    //    Form the location string.  Place a
    //    label instead of a +/- sign.
    //----------------------------------------

    location_string = "" + Math.abs(local_lat);

    temp_string = "" + Math.abs(local_lon);

    // The letter comes from the untruncated value, so -0.05 shows as 0.0S. An exact 0 gets no
    // letter.
    if (image_center_lat < 0.0F)
      location_string += "S";
    else if (image_center_lat > 0.0F)
      location_string += "N";

    if (image_center_lon < 0.0F)
      temp_string += "W";
    else if (image_center_lon > 0.0F)
      temp_string += "E";


    //----------------------------------------
    //    Combine the latitude and longitude strings.
    //----------------------------------------

    location_string = "Center Point: "
        + location_string + "/" + temp_string;


    //----------------------------------------
    //    Add zoom information to the location string,
    //    if appropriate.
    //----------------------------------------

    if (zoom_factor > 1.0F)
    {
      zoom_string = "" + (int)zoom_factor;

      // Whole zooms print as an integer, so 2 shows as 2x. Others are truncated to one decimal, so
      // 2.56 shows as 2.5x.
      if (zoom_factor % 1.0F != 0.0F)
        zoom_string = "" + (int)(zoom_factor * 10.0F) / 10.0F;

      location_string += "  (zoom: " + zoom_string + "x)";
    }


    return location_string;
  } // end getLocationString()


  //****************************************************************************
  //
  //! getFootprintSizes
  //!
  //! This method returns an array of floats [91] which contain the scaled
  //! footprint sizes for indices 0 through 90.
  //
  //****************************************************************************

  public float[] getFootprintSizes() {

    //----------------------------------------
    //    Attributes.
    //----------------------------------------

    float[] size = new float[91];
    float scaling;


    // Entries 45 through 90 share one value, and the values rise steadily from index 0 to 45. A
    // new array is built on every call, so callers may change it.
    size[90] = 0.012718401F;
    size[89] = 0.012718401F;
    size[88] = 0.012718401F;
    size[87] = 0.012718401F;
    size[86] = 0.012718401F;
    size[85] = 0.012718401F;
    size[84] = 0.012718401F;
    size[83] = 0.012718401F;
    size[82] = 0.012718401F;
    size[81] = 0.012718401F;
    size[80] = 0.012718401F;
    size[79] = 0.012718401F;
    size[78] = 0.012718401F;
    size[77] = 0.012718401F;
    size[76] = 0.012718401F;
    size[75] = 0.012718401F;
    size[74] = 0.012718401F;
    size[73] = 0.012718401F;
    size[72] = 0.012718401F;
    size[71] = 0.012718401F;
    size[70] = 0.012718401F;
    size[69] = 0.012718401F;
    size[68] = 0.012718401F;
    size[67] = 0.012718401F;
    size[66] = 0.012718401F;
    size[65] = 0.012718401F;
    size[64] = 0.012718401F;
    size[63] = 0.012718401F;
    size[62] = 0.012718401F;
    size[61] = 0.012718401F;
    size[60] = 0.012718401F;
    size[59] = 0.012718401F;
    size[58] = 0.012718401F;
    size[57] = 0.012718401F;
    size[56] = 0.012718401F;
    size[55] = 0.012718401F;
    size[54] = 0.012718401F;
    size[53] = 0.012718401F;
    size[52] = 0.012718401F;
    size[51] = 0.012718401F;
    size[50] = 0.012718401F;
    size[49] = 0.012718401F;
    size[48] = 0.012718401F;
    size[47] = 0.012718401F;
    size[46] = 0.012718401F;
    size[45] = 0.012718401F;
    size[44] = 0.012502111F;
    size[43] = 0.012296736F;
    size[42] = 0.012101627F;
    size[41] = 0.011916186F;
    size[40] = 0.011739864F;
    size[39] = 0.011572158F;
    size[38] = 0.011412603F;
    size[37] = 0.011260771F;
    size[36] = 0.011116268F;
    size[35] = 0.0109787285F;
    size[34] = 0.010847815F;
    size[33] = 0.010723215F;
    size[32] = 0.010604638F;
    size[31] = 0.010491815F;
    size[30] = 0.010384498F;
    size[29] = 0.010282454F;
    size[28] = 0.010185469F;
    size[27] = 0.0100933425F;
    size[26] = 0.010005888F;
    size[25] = 0.009922932F;
    size[24] = 0.009844315F;
    size[23] = 0.009769887F;
    size[22] = 0.009699508F;
    size[21] = 0.009633048F;
    size[20] = 0.009570389F;
    size[19] = 0.009511418F;
    size[18] = 0.009456033F;
    size[17] = 0.009404136F;
    size[16] = 0.009355641F;
    size[15] = 0.009310464F;
    size[14] = 0.0092685325F;
    size[13] = 0.009229775F;
    size[12] = 0.009194129F;
    size[11] = 0.0091615375F;
    size[10] = 0.009131948F;
    size[9] = 0.0091053145F;
    size[8] = 0.009081594F;
    size[7] = 0.00906075F;
    size[6] = 0.009042749F;
    size[5] = 0.009027564F;
    size[4] = 0.009015172F;
    size[3] = 0.009005552F;
    size[2] = 0.008998692F;
    size[1] = 0.00899458F;
    size[0] = 0.00899321F;


    //----------------------------------------
    //    Scale these footprint sizes based on
    //    the current image scaling.  Add a constant
    //    so they are not too precise.
    //----------------------------------------

    scaling = fwidth / 360.0F * zoom_factor;

    // With fwidth 720 and zoom 1, scaling is 2, so each entry becomes size + 0.03 and index 0
    // gives about 0.0390. Doubling the zoom doubles the scaled part but not the added 0.03.
    for (int i = 0; i <= 90; i++)
      size[i] = (size[i] * scaling / 2.0F) + 0.03F;



    return size;
  } // end getFootprintSizes()



}
