/*
 * Holds every setting needed to render one map image: the data source and math function, color
 * ramp, smoothing and contour, data range and mask, coastline, political boundary and gridline
 * styling, title grids, background and projection. An instance starts from the defaults in
 * initialize through the no-arg constructor, or from another instance through the copy
 * constructor, and setters then store values and references exactly as given. compare measures
 * another instance against this one and returns the most severe of three update codes, so the
 * caller can tell whether to redo everything, redraw only overlays, or do nothing. The external
 * form is a version number followed by a map from field names to values; reading dispatches on
 * that number, and the older format is translated into a single-source math function.
 */
import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

public class ImageInformation implements Externalizable
{
   /**
    * Java serialization still checks this against the class descriptor for an Externalizable
    * class; the layout of the settings map is versioned separately by class_version.
    */
   static final long serialVersionUID = 1;
   
   /**
    * Written as the first int of the external form, and readExternal uses it to pick a reader;
    * only 3 and 4 are understood. It is an instance field kept out of the settings map, so every
    * instance, copies included, carries this initializer value.
    */
   private int class_version = 4;
   
   private int image_width;
   private int image_height;
   /**
    * Holds one of LOCAL_FILE, BLANK_IMAGE or STATIC_IMAGE; initialize starts it at LOCAL_FILE.
    */
   private int data_source;
   /**
    * The equation text paired with math_function; initialize sets it to "A", and readVersion03
    * builds a function whose single operand is also named "A".
    */
   private String math_equation;
   /**
    * compare asks this function first for an update code, and changeDataLocation walks its
    * variable sources, so it must not be null when either is called.
    */
   private ODSMathFunction math_function;
   
   /**
    * Holds one of DEFAULT_COLOR, RAMP_FROM_FILE, CHOSEN_RAMP or CUSTOM_RAMP; initialize starts it
    * at RAMP_FROM_FILE.
    */
   private int color_ramp_source;
   /**
    * A change here alone makes compare report a partial update, not a full one.
    */
   private int color_ramp_index;
   private ColorRamp color_ramp;
   private int smoothing;
   private int smoothing_type;
   private int contour;
   /**
    * Holds one of AUTO_RANGE, MANUAL_RANGE or DEFAULT_RANGE; together with low_value and
    * high_value, any difference forces a full update in compare.
    */
   private int data_range;
   /**
    * initialize sets both bounds to -32768, the same marker value used for unset mask cells.
    */
   private float low_value;
   private float high_value;
   /**
    * compare always reads cells [0][0] through [1][1], so any array stored here must be at least 2
    * by 2.
    */
   private float[][] data_mask_values;
   private boolean data_mask_ignore_data;
   /**
    * compare calls getRGB on this color, so it must not be null.
    */
   private Color mask_color;
   
   private boolean display_coastline;
   private boolean use_default_coastline_color;
   private Color coastline_color;
   private int coastline_thickness;
   private boolean coastline_auto_adjust;
   
   /**
    * Stored as an int rather than a boolean like display_coastline; initialize sets it to 2.
    */
   private int display_political;
   private boolean use_default_political_color;
   private Color political_color;
   private int political_thickness;
   private boolean political_auto_adjust;
   
   private boolean display_gridlines;
   private boolean use_default_gridline_color;
   private Color gridline_color;
   private int gridline_thickness;
   private int gridline_style;
   private float longitude_spacing;
   private float latitude_spacing;
   private boolean show_numbers;
   private boolean use_default_number_color;
   private Color number_color;
   
   private boolean use_default_title_strings;
   /**
    * The title grids keep their row and column counts in separate fields; compareTitleOptions
    * loops by those counts, not by array length, so each array must be at least as large as its
    * counts say.
    */
   private String[][] default_title_strings;
   private String[][] custom_title_strings;
   private int[][] default_title_alignments;
   private int[][] custom_title_alignments;
   private int default_title_rows;
   private int default_title_columns;
   private int custom_title_rows;
   private int custom_title_columns;
   
   private boolean use_default_background_color;
   private Color background_color;
   private boolean use_background_image;
   private String image_file;
   private float background_image_left_lon;
   private float background_image_right_lon;
   private float background_image_top_lat;
   private float background_image_bottom_lat;
   
   /**
    * Holds BYTE_ARRAY or RAW_DATA_ARRAY.
    */
   private int type_of_image_data;
   /**
    * The only reference-type field the copy constructor does not share with its source; it builds
    * a new ProjectionData from the source's instead.
    */
   private ProjectionData projection_data;
   
   /**
    * Ordered by severity so that Math.max of two codes keeps the larger redraw; compare merges the
    * section results this way, so the order of these values must be kept.
    */
   private final static int NO_UPDATE = 0;
   private final static int PARTIAL_UPDATE = 1;
   private final static int FULL_UPDATE = 2;
   
   public final static int AUTO_RANGE = 0;
   public final static int MANUAL_RANGE = 1;
   public final static int DEFAULT_RANGE = 2;
   
   /**
    * Alignment codes stored in the title alignment grids; initialize fills every cell with LEFT.
    */
   final static private int LEFT = -1;
   final static private int CENTER = 0;
   final static private int RIGHT = 1;
   
   /**
    * Values for data_source.
    */
   public final static int LOCAL_FILE = 0;
   public final static int BLANK_IMAGE = 10;
   public final static int STATIC_IMAGE = 11;
   
   /**
    * Values for color_ramp_source.
    */
   public final static int DEFAULT_COLOR = 0;
   public final static int RAMP_FROM_FILE = 1;
   public final static int CHOSEN_RAMP = 2;
   public final static int CUSTOM_RAMP = 3;
   
   /**
    * Value for color_ramp_index that initialize uses.
    */
   public final static int DEFAULT_RAMP = 0;
   
   /**
    * Values for type_of_image_data.
    */
   public final static int BYTE_ARRAY = 0;
   public final static int RAW_DATA_ARRAY = 1;
   
   
   
   /**
    * Copies every setting from image_info through its getters. Because those getters return the
    * fields themselves, the title string and alignment arrays, the data mask array, the colors,
    * the color ramp and the math function are shared with image_info, so changing an array cell in
    * one instance changes the other. class_version is not copied and keeps its initializer value.
    * A null argument throws on the first getter call.
    */
   public ImageInformation( ImageInformation image_info )
   
   {
      image_width = image_info.getImageWidth(  );
      image_height = image_info.getImageHeight(  );
      
      data_source = image_info.getDataSource(  );
      
      color_ramp_source = image_info.getColorRampSource(  );
      color_ramp_index = image_info.getColorRampIndex(  );
      color_ramp = image_info.getColorRamp(  );
      smoothing = image_info.getSmoothing(  );
      smoothing_type = image_info.getSmoothingType(  );
      contour = image_info.getContour(  );
      data_range = image_info.getDataRange(  );
      low_value = image_info.getLowValue(  );
      high_value = image_info.getHighValue(  );
      display_coastline = image_info.getDisplayCoastline(  );
      use_default_coastline_color = image_info.getUseDefaultCoastlineColor(  );
      coastline_color = image_info.getCoastlineColor(  );
      coastline_thickness = image_info.getCoastlineThickness(  );
      coastline_auto_adjust = image_info.getCoastlineAutoAdjust(  );
      display_political = image_info.getDisplayGeopolitical(  );
      use_default_political_color = image_info.getUseDefaultPoliticalColor(  );
      political_color = image_info.getPoliticalColor(  );
      political_thickness = image_info.getPoliticalThickness(  );
      political_auto_adjust = image_info.getPoliticalAutoAdjust(  );
      display_gridlines = image_info.getDisplayGridlines(  );
      use_default_gridline_color = image_info.getUseDefaultGridlineColor(  );
      gridline_color = image_info.getGridlineColor(  );
      gridline_thickness = image_info.getGridlineThickness(  );
      gridline_style = image_info.getGridlineStyle(  );
      longitude_spacing = image_info.getLongitudeSpacing(  );
      latitude_spacing = image_info.getLatitudeSpacing(  );
      show_numbers = image_info.getShowNumbers(  );
      use_default_number_color = image_info.getUseDefaultNumberColor(  );
      number_color = image_info.getNumberColor(  );
      
      use_default_title_strings =         image_info.useDefaultTitleStrings(  );
      default_title_strings = image_info.getDefaultTitleStrings(  );
      default_title_alignments =
         image_info.getDefaultTitleAlignments(  );
      default_title_rows = image_info.getDefaultTitleNumRows(  );
      default_title_columns = image_info.getDefaultTitleNumColumns(  );
      custom_title_strings = image_info.getCustomTitleStrings(  );
      custom_title_alignments =
         image_info.getCustomTitleAlignments(  );
      custom_title_rows = image_info.getCustomTitleNumRows(  );
      custom_title_columns = image_info.getCustomTitleNumColumns(  );
      
      use_default_background_color = image_info.getUseDefaultBackgroundColor(  );
      background_color = image_info.getBackgroundColor(  );
      use_background_image = image_info.getUseBackgroundImage(  );
      image_file = image_info.getBackgroundImage(  );
      background_image_left_lon = image_info.getBackgroundImageLeftLon(  );
      background_image_right_lon = image_info.getBackgroundImageRightLon(  );
      background_image_top_lat = image_info.getBackgroundImageTopLat(  );
      background_image_bottom_lat = image_info.getBackgroundImageBottomLat(  );
      
      data_mask_values = image_info.getDataMask(  );
      data_mask_ignore_data = image_info.getDataMaskIgnoreData(  );
      mask_color = image_info.getDataMaskColor(  );
      
      math_equation = image_info.getMathEquation(  );
      math_function = image_info.getMathFunction(  );
      
      type_of_image_data = image_info.getTypeOfImageData(  );
      
      // Unlike the fields above, the projection is passed to a ProjectionData constructor, so the
      // copy gets its own projection object and calling setProjectionData or zooming through one
      // instance does not swap the other's reference.
      projection_data = new ProjectionData(  image_info.getProjectionData(  ) );

   }
   
   
   
   /**
    * Used by Java deserialization of an Externalizable class before readExternal runs, so an
    * unknown stored version leaves exactly these defaults. image_width and image_height are not
    * touched by initialize and stay 0.
    */
   public ImageInformation(  )
   
   {
   
      initialize(  );
      
   }
   
   
   
   /**
    * Resets every setting except the image size and class_version to its default. The readers call
    * this first, so any key missing from a stored map falls back to these values instead of
    * whatever the object held before.
    */
   private void initialize(  )
   
   {
      data_source = LOCAL_FILE;
      color_ramp_source = RAMP_FROM_FILE;
      color_ramp_index = DEFAULT_RAMP;
      color_ramp = null;
      smoothing = 0;
      smoothing_type = 1;
      contour = 240;
      data_range = AUTO_RANGE;
      // -32768 also marks unset cells in the data mask and missing numeric values in
      // readVersion03.
      low_value = -32768.0f;
      high_value = -32768.0f;
      
      display_coastline = true;
      use_default_coastline_color = true;
      coastline_color = Color.white;
      coastline_thickness = 3;
      coastline_auto_adjust = true;
      
      display_political = 2;
      use_default_political_color = true;
      political_color = Color.white;
      political_thickness = 2;
      political_auto_adjust = true;
      
      display_gridlines = false;
      use_default_gridline_color = true;
      gridline_color = Color.white;
      gridline_thickness = 1;
      gridline_style = 0;
      longitude_spacing = 10.0f;
      latitude_spacing = 10.0f;
      show_numbers = true;
      use_default_number_color = true;
      number_color = Color.white;
      
      use_default_title_strings = true;
      // Both title grids start as 2 by 2, with counts matching the array sizes, an empty string in
      // every cell and LEFT alignment, so compareTitleOptions can walk them without a null string.
      default_title_strings = new String[2][2];
      default_title_alignments = new int[2][2];
      default_title_rows = 2;
      default_title_columns = 2;
      for (int j = 0; j < default_title_rows; j ++)
      
      {
      
         for (int k = 0; k < default_title_columns; k ++)
         
         {
            default_title_strings[j][k] = "";
            default_title_alignments[j][k] = LEFT;
         
         }
         
      }
      custom_title_strings = new String[2][2];
      custom_title_alignments = new int[2][2];
      custom_title_rows = 2;
      custom_title_columns = 2;
      for (int j = 0; j < custom_title_rows; j ++)
      
      {
      
         for (int k = 0; k < custom_title_columns; k ++)
         
         {
            custom_title_strings[j][k] = "";
            custom_title_alignments[j][k] = LEFT;
         
         }
      
      }
      
      use_default_background_color = true;
      background_color = Color.black;
      use_background_image = false;
      image_file = null;
      background_image_left_lon = -180.0f;
      background_image_right_lon = 180.0f;
      background_image_top_lat = 90.0f;
      background_image_bottom_lat = -90.0f;
      
      // A fresh 2 by 2 array with every cell at -32768, the size compare expects.
      data_mask_values = new float[2][2];
      data_mask_values[0][0] = -32768.0f;
      data_mask_values[0][1] = -32768.0f;
      data_mask_values[1][0] = -32768.0f;
      data_mask_values[1][1] = -32768.0f;
      data_mask_ignore_data = true;
      // A mid gray; compare tells colors apart by their packed RGB value, so another Color with
      // the same channels counts as equal.
      mask_color = new Color(50,50,50);
      
      math_equation = "A";
      // A new function object with no sources set here, paired with math_equation "A".
      math_function = new ODSMathFunction(  );
      
      type_of_image_data = BYTE_ARRAY;
      // A default projection, so increaseZoom, decreaseZoom and compare have an object to call on.
      projection_data = new ProjectionData(  ); 
      
   }
   
   
   
   public void setMathEquation( String math_equation )
   
   {
      this.math_equation = math_equation;
   }
   
   
   
   public String getMathEquation(  )
   
   {
      return math_equation;
   }
   
   
   public void setMathFunction( ODSMathFunction math_function )
   
   {
      this.math_function = math_function;
   }
   
   
   
   public ODSMathFunction getMathFunction(  )
   
   {
      return math_function;
   }
   
   
   /**
    * Passes the pair of locations to every variable source of the math function, in vector order;
    * this object only forwards the call, and each source decides what to change. Every element of
    * the vector must be an ImageSourceInformation or the cast throws ClassCastException, and an
    * empty vector changes nothing.
    */
   public void changeDataLocation( String location, String new_location )
   
   {
      Vector sources = math_function.getVariableSourceInformation(  );

      for (int i = 0; i < sources.size(  ); i++)
         ((ImageSourceInformation)sources.elementAt( i )).changeDataLocation( location, new_location );
   }
   
   
   
   /**
    * Delegates to the projection; the image width and height are not changed here.
    */
   public void increaseZoom(  )
   
   {
     projection_data.increaseZoom(  );
   }
   
   
   
   public void decreaseZoom(  )
   
   {
     projection_data.decreaseZoom(  );
   }
   
   
   
   public void setTypeOfImageData( int image_data_type )
   
   {
     type_of_image_data = image_data_type;
   }
   
   
   
   public int getTypeOfImageData(  )
   
   {
     return type_of_image_data;
   }
   
         
   
   /**
    * Sets both dimensions at once; no range check is made, so zero or negative sizes are stored as
    * given.
    */
   public void setImageSize( int width, int height )
   
   {
      image_width = width;
      image_height = height;
   }
   
   
   
   public void setImageWidth( int width )
   
   {
      image_width = width;
   }
   
   
   
   public int getImageWidth(  )
   
   {
      return image_width;
   }
   
   
   
   public void setImageHeight( int height )
   
   {
      image_height = height;
   }
   
   
   
   public int getImageHeight(  )
   
   {
      return image_height;
   }
   
   
   
   public void setDataSource( int data_source )
   
   {
      this.data_source = data_source;
   }
   
   
   
   public int getDataSource(  )
   
   {
      return data_source;
   }
   
   
   
   /**
    * Stores the reference as given; compare later calls compare on it, so passing null makes
    * compare throw.
    */
   public void setProjectionData( ProjectionData projection_data )
   
   {
      this.projection_data = projection_data;
   }
   
   
   
   public ProjectionData getProjectionData(  )
   
   {
      return projection_data;
   }
   
   
   
   public void setColorRampSource( int color_ramp_source )
   
   {
      this.color_ramp_source = color_ramp_source;
   }
   
   
   
   public int getColorRampSource(  )
   
   {
      return color_ramp_source;
   }
   
   
   
   public void setColorRampIndex( int color_ramp_index )
   
   {
      this.color_ramp_index = color_ramp_index;
   }
   
   
   
   public int getColorRampIndex(  )
   
   {
      return color_ramp_index;
   }
   
   
   
   /**
    * Stored as given; the copy constructor and writeExternal pass this object on as it is.
    */
   public void setColorRamp( ColorRamp color_ramp )
   
   {
      this.color_ramp = color_ramp;
   }
   
   
   
   public ColorRamp getColorRamp(  )
   
   {
      return color_ramp;
   }
   
   
   
   public void setSmoothing( int smoothing )
   
   {
      this.smoothing = smoothing;
   }
   
   
   
   public int getSmoothing(  )
   
   {
      return smoothing;
   }
   
   
   
   public void setSmoothingType( int smoothing_type )
   
   {
      this.smoothing_type = smoothing_type;
   }
   
   
   
   public int getSmoothingType(  )
   
   {
      return smoothing_type;
   }
   
   
   
   public void setContour( int contour )
   
   {
      this.contour = contour;
   }
   
   
   
   public int getContour(  )
   
   {
      return contour;
   }
   
   
   
   public void setDataRange( int data_range )
   
   {
      this.data_range = data_range;
   }
   
   
   
   public int getDataRange(  )
   
   {
      return data_range;
   }
   
   
   
   public void setLowValue( float low_value )
   
   {
      this.low_value = low_value;
   }
   
   
   
   public float getLowValue(  )
   
   {
      return low_value;
   }
   
   
   
   public void setHighValue( float high_value )
   
   {
      this.high_value = high_value;
   }
   
   
   
   public float getHighValue(  )
   
   {
      return high_value;
   }
   
   
   
   public void setDisplayCoastline( boolean display )
   
   {
      display_coastline = display;
   }
   
   
   
   public boolean getDisplayCoastline(  )
   
   {
      return display_coastline;
   }
   
   
   
   public void setUseDefaultCoastlineColor( boolean use_default )
   
   {
      use_default_coastline_color = use_default;
   }
   
   
   
   public boolean getUseDefaultCoastlineColor(  )
   
   {
      return use_default_coastline_color;
   }
   
   
   
   public void setCoastlineColor( Color color )
   
   {
      coastline_color = color;
   }
   
   
   
   public Color getCoastlineColor(  )
   
   {
      return coastline_color;
   }
   
   
   
   public void setCoastlineThickness( int thickness )
   
   {
      coastline_thickness = thickness;
   }
   
   
   
   public int getCoastlineThickness(  )
   
   {
      return coastline_thickness;
   }
   
   
   
   public void setCoastlineAutoAdjust( boolean auto_adjust )
   
   {
      coastline_auto_adjust = auto_adjust;
   }
   
   
   
   public boolean getCoastlineAutoAdjust(  )
   
   {
      return coastline_auto_adjust;
   }
   
   
   
   public void setDisplayGeopolitical( int display )
   
   {
      display_political = display;
   }
   
   
   
   public int getDisplayGeopolitical(  )
   
   {
      return display_political;
   }
   
   
   
   public void setUseDefaultPoliticalColor( boolean use_default )
   
   {
      use_default_political_color = use_default;
   }
   
   
   
   public boolean getUseDefaultPoliticalColor(  )
   
   {
      return use_default_political_color;
   }
   
   
   
   public void setPoliticalColor( Color color )
   
   {
      political_color = color;
   }
   
   
   
   public Color getPoliticalColor(  )
   
   {
      return political_color;
   }
   
   
   
   public void setPoliticalThickness( int thickness )
   
   {
      political_thickness = thickness;
   }
   
   
   
   public int getPoliticalThickness(  )
   
   {
      return political_thickness;
   }
   
   
   
   public void setPoliticalAutoAdjust( boolean auto_adjust )
   
   {
      political_auto_adjust = auto_adjust;
   }
   
   
   
   public boolean getPoliticalAutoAdjust(  )
   
   {
      return political_auto_adjust;
   }
   
   
   
   public void setDisplayGridlines( boolean display )
   
   {
      display_gridlines = display;
   }
   
   
   
   public boolean getDisplayGridlines(  )
   
   {
      return display_gridlines;
   }
   

   public void setUseDefaultGridlineColor( boolean use_default_color )
   
   {
      use_default_gridline_color = use_default_color;
   }
   
   
   
   public boolean getUseDefaultGridlineColor(  )
   
   {
      return use_default_gridline_color;
   }
   
   
   
   public void setGridlineColor( Color color )
   
   {
      gridline_color = color;
   }
   
   
   
   public Color getGridlineColor(  )
   
   {
      return gridline_color;
   }
   
   
   
   public void setGridlineThickness( int thickness )
   
   {
      gridline_thickness = thickness;
   }
   
   
   
   public int getGridlineThickness(  )
   
   {
      return gridline_thickness;
   }
   
   
   
   public void setGridlineStyle( int gridline_style )
   
   {
      this.gridline_style = gridline_style;
   }
   
   
   
   public int getGridlineStyle(  )
   
   {
      return gridline_style;
   }
   
   
   
   public void setLongitudeSpacing( float spacing )
   
   {
      longitude_spacing = spacing;
   }
   
   
   
   public float getLongitudeSpacing(  )
   
   {
      return longitude_spacing;
   }
   
   
   
   public void setLatitudeSpacing( float spacing )
   
   {
      latitude_spacing = spacing;
   }
   
   
   
   public float getLatitudeSpacing(  )
   
   {
      return latitude_spacing;
   }
   
   
   
   public void setShowNumbers( boolean show_numbers )
   
   {
      this.show_numbers = show_numbers;
   }
   
   
   
   public boolean getShowNumbers(  )
   
   {
      return show_numbers;
   }
   
   
   
   public void setUseDefaultNumberColor( boolean use_default_color )
   
   {
      use_default_number_color = use_default_color;
   }
   
   
   
   public boolean getUseDefaultNumberColor(  )
   
   {
      return use_default_number_color;
   }
   
   
   
   public void setNumberColor( Color color )
   
   {
      number_color = color;
   }
   
   
   
   public Color getNumberColor(  )
   
   {
      return number_color;
   }
  
   
   
   /**
    * Replaces both title grids and their counts in one call, storing the arrays by reference. The
    * counts are trusted as given, so each array must have at least default_rows by default_columns
    * or custom_rows by custom_columns cells, or compareTitleOptions will index past its end.
    */
   public void setTitleInformation( 
         boolean use_default_strings,
         String[][] default_strings, int[][] default_alignments,
         int default_rows, int default_columns,
         String[][] custom_strings, int[][] custom_alignments,
         int custom_rows, int custom_columns )
   
   {
      use_default_title_strings = use_default_strings;
      default_title_strings = default_strings;
      default_title_alignments = default_alignments;
      default_title_rows = default_rows;
      default_title_columns = default_columns;
      custom_title_strings = custom_strings;
      custom_title_alignments = custom_alignments;
      custom_title_rows = custom_rows;
      custom_title_columns = custom_columns;
   }
   
   
   
   /**
    * Stores a custom grid and also switches the choice to custom titles, so a later compare looks
    * only at the custom grid.
    */
   public void setCustomTitleInformation( 
         String[][] custom_strings, int[][] custom_alignments,
         int custom_rows, int custom_columns )
   
   {
      use_default_title_strings = false;
      custom_title_strings = custom_strings;
      custom_title_alignments = custom_alignments;
      custom_title_rows = custom_rows;
      custom_title_columns = custom_columns;
   }
   
   
   
   /**
    * Replaces only the strings; the default alignments and counts stay as they were, so the new
    * array must still fit the stored counts.
    */
   public void setDefaultTitleStrings( String[][] default_strings )
   
   {
      default_title_strings = default_strings;
   }
   
   
   
   public boolean useDefaultTitleStrings(  )
   
   {
      return use_default_title_strings;
   }
   
   
   
   public String[][] getDefaultTitleStrings(  )
   
   {
      return default_title_strings;
   }
   
   
   
   public int[][] getDefaultTitleAlignments(  )
   
   {
      return default_title_alignments;
   }
   
   
   
   public int getDefaultTitleNumRows(  )
   
   {
      return default_title_rows;
   }
   
   
   
   public int getDefaultTitleNumColumns(  )
   
   {
      return default_title_columns;
   }
   
   
   
   public String[][] getCustomTitleStrings(  )
   
   {
      return custom_title_strings;
   }
   
   
   
   public int[][] getCustomTitleAlignments(  )
   
   {
      return custom_title_alignments;
   }
   
   
   
   public int getCustomTitleNumRows(  )
   
   {
      return custom_title_rows;
   }
   
   
   
   public int getCustomTitleNumColumns(  )
   
   {
      return custom_title_columns;
   }
   
   
   
   public void setUseDefaultBackgroundColor( boolean use_default_color )
   
   {
      use_default_background_color = use_default_color;
   }
   
   
   
   public boolean getUseDefaultBackgroundColor(  )
   
   {
      return use_default_background_color;
   }
   
   
   
   public void setBackgroundColor( Color color )
   
   {
      background_color = color;
   }
   
   
   
   public Color getBackgroundColor(  )
   
   {
      return background_color;
   }
   
   
   
   public void setUseBackgroundImage( boolean use_image )
   
   {
      use_background_image = use_image;
   }
   
   
   
   public boolean getUseBackgroundImage(  )
   
   {
      return use_background_image;
   }
   
   
   
   public void setBackgroundImage( String image_file )
   
   {
      this.image_file = image_file;
   }
   
   
   
   public String getBackgroundImage(  )
   
   {
      return image_file;
   }
   
   
   
   public void setBackgroundImageLeftLon( float value )
   
   {
      background_image_left_lon = value;
   }
   
   
   
   public float getBackgroundImageLeftLon(  )
   
   {
      return background_image_left_lon;
   }
   
   
   

 
   public void setBackgroundImageRightLon( float value )
   
   {
      background_image_right_lon = value;
   }
   
   
   

   public float getBackgroundImageRightLon(  )
   
   {
      return background_image_right_lon;
   }
   
   
   
   public void setBackgroundImageTopLat( float value )
   
   {
      background_image_top_lat = value;
   }
   
   
   

   public float getBackgroundImageTopLat(  )
   
   {
      return background_image_top_lat;
   }
   
   
   
   public void setBackgroundImageBottomLat( float value )
   
   {
      background_image_bottom_lat = value;
   }
   
   
   

   public float getBackgroundImageBottomLat(  )
   
   {
      return background_image_bottom_lat;
   }
   
   
   
   /**
    * Stored by reference; compare reads a fixed 2 by 2 block, so the array must be at least that
    * size.
    */
   public void setDataMask( float[][] mask )
   
   {
      data_mask_values = mask;
   }
   
   
   
   public float[][] getDataMask(  )
   
   {
      return data_mask_values;
   }
   
   
   
   public void setDataMaskIgnoreData( boolean ignore_data )
   
   {
      data_mask_ignore_data = ignore_data;
   }
   
   
   
   public boolean getDataMaskIgnoreData(  )
   
   {
      return data_mask_ignore_data;
   }
   
   
   
   /**
    * compare calls getRGB on this color, so it must not be null.
    */
   public void setDataMaskColor( Color color )
   
   {
      mask_color = color;
   }
   
   
   
   public Color getDataMaskColor(  )
   
   {
      return mask_color;
   }
   
   
   
   public void printSettings(  )
   
   {
      
   }
   
   
   
   /**************************************************************************
   
      Compares two image information objects to determine what parts of the
      image need to be redone.  One of three codes can be returned:  
      NO_UPDATE, PARTIAL_UPDATE, and FULL_UPDATE.  NO_UPDATE means the
      two images are the same and the image does not need to be updated
      at all.  PARTIAL_UPDATE means that the image needs to be 
      partially updated, i.e. only geopolitical boundaries or gridlines need
      to be redrawn.  FULL_UPDATE means the image has to be redone fully 
      beginning with the image data.
   
   **************************************************************************/
   
   public int compare( ImageInformation comp_info )
   
   {
   
   // =======================================
   // Check the image data information.
   // =======================================
   
      int update_code = NO_UPDATE;
      
      // Compare the two math functions first; their result is taken as the starting update code,
      // and every later check is skipped once it reaches FULL_UPDATE.
      ODSMathFunction comp_function;
      comp_function = comp_info.getMathFunction(  );
      
      update_code = math_function.compare( comp_function );
      if (update_code != FULL_UPDATE)
      
      {
      
         // Even when the data itself is unchanged, new range settings change how values map to
         // colors, so any difference means starting over from the image data.
         if (data_range != comp_info.getDataRange(  ) ||
               low_value != comp_info.getLowValue(  ) ||
               high_value != comp_info.getHighValue(  ))
               
         {
            update_code = FULL_UPDATE;
         }
            
      }
      
   // =============================
   // Check the data mask.
   // =============================
      
      if (update_code != FULL_UPDATE)
      
      {
      
         float[][] comp_array;
         comp_array = comp_info.getDataMask(  );
         
         // Walks a fixed 2 by 2 block, so both mask arrays must be at least 2 by 2; floats are
         // compared with !=, so two NaN cells never match and always force a full update.
         for (int i = 0; i < 2; i ++)
         
         {
         
            for (int j = 0; j < 2; j ++)
            
            {
            
               if (data_mask_values[i][j] != comp_array[i][j])
               
               {
                  update_code = FULL_UPDATE;
               }
               
            }
            
         }     
         
         boolean comp_bool;
         comp_bool = comp_info.getDataMaskIgnoreData(  );
        
         if (data_mask_ignore_data != comp_bool)
         
         {
            update_code = FULL_UPDATE;
         }
            
         // getRGB packs alpha and the three channels into one int, so two Color objects with the
         // same channels match even when they are different objects; neither mask color may be
         // null.
         if (mask_color.getRGB(  ) != comp_info.getDataMaskColor(  )
               .getRGB(  ))
            
         {
            update_code = FULL_UPDATE;
         }
         
      }
         
   // =========================================
   // Check the display image information.
   // =========================================
      
      if (update_code != FULL_UPDATE)
      
      {
         // Each remaining section is compared only while the code is below FULL_UPDATE, and
         // Math.max keeps the most severe result so far. For example, if the contour differs
         // (PARTIAL_UPDATE) and the coastline is unchanged (NO_UPDATE), the code stays
         // PARTIAL_UPDATE after the coastline step.
         update_code = Math.max( update_code, 
            compareDisplayOptions( comp_info ) );
      }
      
   // =======================================================
   // Check the coastline and political boundary information.
   // =======================================================
      
      if (update_code != FULL_UPDATE)
      
      {
         update_code = Math.max( update_code, 
               compareCoastlineOptions( comp_info ) );
      }
      
   // =============================
   // Check the gridline information.
   // =============================
      
      if (update_code != FULL_UPDATE)
      
      {
         update_code = Math.max( update_code, 
               compareGridlineOptions( comp_info ) );
      }
      
   // =================================
   // Check the title label information.
   // =================================
      
      if (update_code != FULL_UPDATE)
      
      {
         update_code = Math.max( update_code, 
               compareTitleOptions( comp_info ) );
      }
      
   // ============================================
   // Check the background and background image information.
   // ============================================
      
      if (update_code != FULL_UPDATE)
      
      {
         update_code = Math.max( update_code, 
               compareBackgroundOptions( comp_info ) );
      }
      
      // The result is NO_UPDATE only if every section reported NO_UPDATE.
      return update_code;
      
   }


   
   /**
    * Returns FULL_UPDATE when the projection, smoothing amount or smoothing type differ, and
    * otherwise PARTIAL_UPDATE when the contour or color ramp index differ. Each later test is
    * guarded so a full result can never be lowered back to partial.
    */
   private int compareDisplayOptions( ImageInformation comp_info )
   
   {
   
      int update_code = NO_UPDATE;
      
      ProjectionData comp_data;
      comp_data = comp_info.getProjectionData(  );
      
      // The projection's own compare decides equality; false from it forces the whole image to be
      // rebuilt.
      if (projection_data.compare( comp_data ) == false)
      
      {
         update_code = FULL_UPDATE;
      }
      
      if (update_code != FULL_UPDATE)
      
      {
      
         if (smoothing != comp_info.getSmoothing(  ) ||
               smoothing_type != comp_info.getSmoothingType(  ))
               
         {
            update_code = FULL_UPDATE;
         }
            
      }
      
      if (update_code != FULL_UPDATE)
      
      {
      
         // A contour change alone is treated as a partial redraw.
         if (contour != comp_info.getContour(  ))
         
         {
            update_code = PARTIAL_UPDATE;
         }
         
      }
      
      if (update_code != FULL_UPDATE)
      
      {
      
         if (color_ramp_index != comp_info.getColorRampIndex(  ))
         
         {
            update_code = PARTIAL_UPDATE;
         }
         
      }
      
      return update_code;
      
   }
   
   
   
   /**
    * Returns PARTIAL_UPDATE when any coastline or political boundary setting differs, and
    * NO_UPDATE otherwise; a change in these settings never calls for a full redraw. Both groups
    * set the same code, so a difference in one or both gives the same result.
    */
   private int compareCoastlineOptions( ImageInformation comp_info )
   
   {
   
      int update_code = NO_UPDATE;
      
   // =============================================
   // Check the coastline information.
   // =============================================
      
      if (display_coastline != comp_info.getDisplayCoastline(  ) ||
            use_default_coastline_color != 
            comp_info.getUseDefaultCoastlineColor(  ) ||
            !sameColor( coastline_color, comp_info.getCoastlineColor(  ) ) ||
            coastline_thickness != comp_info.getCoastlineThickness(  ) ||
            coastline_auto_adjust != comp_info.getCoastlineAutoAdjust(  ))
            
      {
         update_code = PARTIAL_UPDATE;
      }
         
   // =============================================
   // Check the political boundary information.
   // =============================================
      
      if (display_political != comp_info.getDisplayGeopolitical(  ) ||
            use_default_political_color != 
            comp_info.getUseDefaultPoliticalColor(  ) ||
            !sameColor( political_color, comp_info.getPoliticalColor(  ) ) ||
            political_thickness != comp_info.getPoliticalThickness(  ) ||
            political_auto_adjust != comp_info.getPoliticalAutoAdjust(  ))
            
      {
         update_code = PARTIAL_UPDATE;
      }
         
      return update_code;
      
   }
   
   
   
   /**
    * Returns PARTIAL_UPDATE when any gridline or grid number setting differs, and NO_UPDATE
    * otherwise. The spacings are floats compared exactly, so 10.0f against 10.000001f counts as a
    * change.
    */
   private int compareGridlineOptions( ImageInformation comp_info )
   
   {
   
      int update_code = NO_UPDATE;
      
      if (display_gridlines != comp_info.getDisplayGridlines(  ) ||
            use_default_gridline_color != 
            comp_info.getUseDefaultGridlineColor(  ) ||
            !sameColor( gridline_color, comp_info.getGridlineColor(  ) ) ||
            gridline_thickness != comp_info.getGridlineThickness(  ) ||
            gridline_style != comp_info.getGridlineStyle(  ) ||
            longitude_spacing != comp_info.getLongitudeSpacing(  ) ||
            latitude_spacing != comp_info.getLatitudeSpacing(  ) ||
            show_numbers != comp_info.getShowNumbers(  ) ||
            use_default_number_color != 
            comp_info.getUseDefaultNumberColor(  ) ||
            !sameColor( number_color, comp_info.getNumberColor(  ) ))
            
      {
         update_code = PARTIAL_UPDATE;
      }
         
      return update_code;
      
   }
   
   
   
   /**
    * Returns PARTIAL_UPDATE when the choice between default and custom titles differs, or, within
    * the chosen grid only, when the row or column counts, any string or any alignment differ. The
    * grid that is not in use is ignored, so editing it gives NO_UPDATE.
    */
   private int compareTitleOptions( ImageInformation comp_info )
   
   {
   
      int update_code = NO_UPDATE;
      
      // Switching between default and custom titles is a change even if both grids hold the same
      // text.
      if (use_default_title_strings != comp_info.useDefaultTitleStrings(  ))
      
      {
         update_code = PARTIAL_UPDATE;
      }
      
      else if (use_default_title_strings == true)
      
      {
      
         // Cells are walked only when both sides have the same counts; different counts are
         // reported as a change without reading any cell.
         if (default_title_rows == comp_info.getDefaultTitleNumRows(  ) &&
               default_title_columns == comp_info.getDefaultTitleNumColumns(  ))
               
         {
         
            String[][] comp_strings;
            comp_strings = comp_info.getDefaultTitleStrings(  );
            
            int[][] comp_alignments;
            comp_alignments = comp_info.getDefaultTitleAlignments(  );
            
            for (int i = 0; i < default_title_rows; i ++)
            
            {
            
               for (int j = 0; j < default_title_columns; j ++)
               
               {
               
                  // Strings are compared by content with equals, so a cell in this grid must not
                  // be null; the comparison grid's cell may be null and then simply counts as
                  // different.
                  if (!(default_title_strings[j][i].equals( 
                        comp_strings[j][i] ) == true) ||
                        default_title_alignments[j][i] !=
                        comp_alignments[j][i])
                     
                  {
                     update_code = PARTIAL_UPDATE;
                  }
                     
               }
               
            }
                  
         }
         
         else
         
         {
            // Grids of different sizes count as a title change.
            update_code = PARTIAL_UPDATE;
         }
            
      }
      
      else
      
      {
      
         if (custom_title_rows == comp_info.getCustomTitleNumRows(  ) &&
         custom_title_columns == comp_info.getCustomTitleNumColumns(  ))
               
         {
         
            String[][] comp_strings;
            comp_strings = comp_info.getCustomTitleStrings(  );
            
            int[][] comp_alignments;
            comp_alignments = comp_info.getCustomTitleAlignments(  );
            
            for (int i = 0; i < custom_title_rows; i ++)
            
            {
            
               for (int j = 0; j < custom_title_columns; j ++)
               
               {
               
                  if (!(custom_title_strings[j][i].equals( 
                        comp_strings[j][i] ) == true) ||
                        custom_title_alignments[j][i] !=
                        comp_alignments[j][i])
                     
                  {
                     update_code = PARTIAL_UPDATE;
                  }
                     
               }
               
            }
                  
         }
         
         else
         
         {
            update_code = PARTIAL_UPDATE;
         }
            
      }
         
      return update_code;
      
   }
   
   
   
   /**
    * Returns PARTIAL_UPDATE when any background color or background image setting differs, and
    * NO_UPDATE otherwise; the background never forces a full redraw.
    */
   private int compareBackgroundOptions( ImageInformation comp_info )
   
   {
   
      int update_code = NO_UPDATE;
      
      if (use_default_background_color != 
            comp_info.getUseDefaultBackgroundColor(  ) ||
            !sameColor( background_color, comp_info.getBackgroundColor(  ) ) ||
            use_background_image != comp_info.getUseBackgroundImage(  ) ||
            background_image_left_lon != 
            comp_info.getBackgroundImageLeftLon(  ) ||
            background_image_right_lon != 
            comp_info.getBackgroundImageRightLon(  ) ||
            background_image_top_lat != 
            comp_info.getBackgroundImageTopLat(  ) ||
            background_image_bottom_lat != 
            comp_info.getBackgroundImageBottomLat(  ))
      
      {
         update_code = PARTIAL_UPDATE;
      }
         
      // File names are compared only when both are non-null, so a change between null and a name
      // adds nothing at this step and shows up only if another background field also differs.
      if (image_file != null && 
            comp_info.getBackgroundImage(  ) != null)
         
      {
      
         if (image_file.equals( comp_info.getBackgroundImage(  ) ) == false)
         
         {
            update_code = PARTIAL_UPDATE;
         }
         
      }
      
      return update_code;
      
   }
   
   
   
   /**
    * Compares two colors without failing on null: two nulls match, a null and a color do not, and
    * two colors match when Color.equals does, which compares their packed RGB value.
    */
   private static boolean sameColor( Color color, Color comp_color )
   
   {
      return color == null ? comp_color == null : color.equals( comp_color );
   }
   
   
   
   /**
    * Writes the version first, then one HashMap from field-name keys to boxed values. The keys are
    * the ones readVersion04 looks up, so renaming a key here without renaming it there makes that
    * setting fall back to its default on reading.
    */
   @Override
   public void writeExternal( ObjectOutput out )
         
      throws IOException
      
   {
      
      int version = class_version;
      // Must come before the map, because readExternal reads this int first to choose the reader.
      out.writeInt( version );
      
      // Primitive fields are autoboxed into Integer, Float and Boolean values, which is the form
      // readVersion04 casts them back from. Arrays and objects go in by reference, so writeObject
      // serializes them as they are at this moment.
      HashMap settings = new HashMap(  );
      
      settings.put( "image_width",image_width );
      settings.put( "image_height",image_height );
      settings.put( "math_equation",math_equation );
      settings.put( "math_function",math_function );
      settings.put( "data_source",data_source );
      settings.put( "color_ramp_source",color_ramp_source );
      settings.put( "color_ramp_index",color_ramp_index );
      settings.put( "color_ramp",color_ramp );
      settings.put( "smoothing",smoothing );
      settings.put( "smoothing_type",smoothing_type );
      settings.put( "contour",contour );
      settings.put( "data_range",data_range );
      settings.put( "low_value",low_value );
      settings.put( "high_value",high_value );
      settings.put( "display_coastline",display_coastline );
      settings.put( "use_default_coastline_color",use_default_coastline_color );
      settings.put( "coastline_color",coastline_color );
      settings.put( "coastline_thickness",coastline_thickness );
      settings.put( "coastline_auto_adjust",coastline_auto_adjust );
      settings.put( "display_political",display_political );
      settings.put( "use_default_political_color",use_default_political_color );
      settings.put( "political_color",political_color );
      settings.put( "political_thickness",political_thickness );
      settings.put( "political_auto_adjust",political_auto_adjust );
      settings.put( "display_gridlines",display_gridlines );
      settings.put( "use_default_gridline_color",use_default_gridline_color );
      settings.put( "gridline_color",gridline_color );
      settings.put( "gridline_thickness",gridline_thickness );
      settings.put( "gridline_style",gridline_style );
      settings.put( "longitude_spacing",longitude_spacing );
      settings.put( "latitude_spacing",latitude_spacing );
      settings.put( "show_numbers",show_numbers );
      settings.put( "use_default_number_color",use_default_number_color );
      settings.put( "number_color",number_color );
      settings.put( "use_default_title_strings",use_default_title_strings );
      settings.put( "default_title_strings",default_title_strings );
      settings.put( "default_title_alignments",default_title_alignments );
      settings.put( "default_title_rows",default_title_rows );
      settings.put( "default_title_columns",default_title_columns );
      settings.put( "custom_title_strings",custom_title_strings );
      settings.put( "custom_title_alignments",custom_title_alignments );
      settings.put( "custom_title_rows",custom_title_rows );
      settings.put( "custom_title_columns",custom_title_columns );
      settings.put( "use_default_background_color",use_default_background_color );
      settings.put( "background_color",background_color );
      settings.put( "use_background_image",use_background_image );
      settings.put( "image_file",image_file );
      settings.put( "background_image_left_lon",background_image_left_lon );
      settings.put( "background_image_right_lon",background_image_right_lon );
      settings.put( "background_image_top_lat",background_image_top_lat );
      settings.put( "background_image_bottom_lat",background_image_bottom_lat );
      settings.put( "type_of_image_data",type_of_image_data );
      settings.put( "projection_data",projection_data );
      settings.put( "data_mask_values",data_mask_values );
      settings.put( "data_mask_ignore_data",data_mask_ignore_data );
      settings.put( "mask_color",mask_color );
      
      // The whole map goes out as a single object, so every value in it must be serializable for
      // the write to succeed on a standard object stream.
      out.writeObject( settings );
                  
   }
   
   
   
   /**
    * Reads the version written first by writeExternal and hands the rest of the stream to the
    * matching reader. Version 3 maps an older key set onto the current fields; version 4 matches
    * writeExternal.
    */
   @Override
   public void readExternal( ObjectInput in )
         
      throws IOException, ClassNotFoundException
      
   {
      
      int version = in.readInt(  );
      
      switch( version )
         
         {
         case 3:
            readVersion03( in );
            break;
         case 4:
            readVersion04( in );
            break;
         // Any other version reads nothing further, so the object keeps the defaults set by the
         // no-arg constructor.
         default:
            break;
         }
            
   }
   
   
   
   /**
    * Translates the version 3 key set into the current layout. Most display keys map directly onto
    * fields, but the file, parameter, range and mask values are gathered into locals and packed
    * into one ImageSourceInformation. That source becomes the only operand, named "A", of a new
    * math function, so afterwards the object looks as if it had been built with the current data
    * model.
    */
   private void readVersion03( ObjectInput in )
   
      throws IOException, ClassNotFoundException
      
   {
      
      // Resets first, so every key absent from the stored map keeps its default.
      initialize(  );
      
      HashMap settings = (HashMap)in.readObject(  );
      
      if (settings.containsKey( "image_width" ))
      
      {
         image_width = (Integer)settings.get( "image_width" );
      }
         
      if (settings.containsKey( "image_height" ))
      
      {
         image_height = (Integer)settings.get( "image_height" );
      }
         
      Vector math_function_vector = null;
      if (settings.containsKey( "math_vector" ))
      
      {
         math_function_vector = (Vector)settings.get( "math_vector" );
      }
         
      if (settings.containsKey( "data_source" ))
      
      {
         data_source = (Integer)settings.get( "data_source" );
      }
         
      // These locals describe the single data source; each keeps null or -32768 when its key is
      // absent, and is passed unchanged to the source object built at the end.
      String file_name = null;
      if (settings.containsKey( "file_name" ))
      
      {
         file_name = (String)settings.get( "file_name" );
      }
         
      String short_file_name = null;
      if (settings.containsKey( "short_file_name" ))
      
      {
         short_file_name = (String)settings.get( "short_file_name" );
      }
         
      String parameter_name = null;
      if (settings.containsKey( "parameter_name" ))
      
      {
         parameter_name = (String)settings.get( "parameter_name" );
      }
         
      int parameter_type = -32768;
      if (settings.containsKey( "parameter_type" ))
      
      {
         parameter_type = (Integer)settings.get( "parameter_type" );
      }
         
      int parameter_number = -32768;
      if (settings.containsKey( "parameter_number" ))
      
      {
         parameter_number = (Integer)settings.get( "parameter_number" );
      }
         
      float data_level = -32768.0f;
      if (settings.containsKey( "data_level" ))
      
      {
         data_level = (Float)settings.get( "data_level" );
      }
         
      if (settings.containsKey( "display_coastline" ))
      
      {
         display_coastline = (Boolean)settings.get( "display_coastline" );
      }
         
      use_default_coastline_color = true;
      
      if (settings.containsKey( "display_political" ))
      
      {
         display_political = (Integer)settings.get( "display_political" );
      }
         
      display_coastline = true;
      display_political = 2;
      use_default_political_color = true;
      
      // One stored thickness sets both coastline and political lines. A value of 0 becomes
      // thickness 1 with automatic adjustment on for both; any other value, say 3, sets both
      // thicknesses to 3 and turns automatic adjustment off.
      if (settings.containsKey( "map_thickness" ))
      
      {
      
         int map_thickness = (Integer)settings.get( "map_thickness" );
         
         coastline_thickness = map_thickness;
         political_thickness = map_thickness;
         
         if (map_thickness == 0)
         
         {
            coastline_thickness = 1;
            political_thickness = 1;
            coastline_auto_adjust = true;
            political_auto_adjust = true;
         }
            
         else
         
         {
            coastline_auto_adjust = false;
            political_auto_adjust = false;
         }
            
      }
         
      if (settings.containsKey( "map_color" ))
      
      {
      
         int map_color = (Integer)settings.get( "map_color" );
         
      }
         
      // Line colors are fixed to white whatever the map_color key held.
      coastline_color = Color.white;
      political_color = Color.white;
      
      if (settings.containsKey( "color_ramp_source" ))
      
      {
         color_ramp_source = (Integer)settings.get( "color_ramp_source" );
      }
         
      if (settings.containsKey( "color_ramp_index" ))
      
      {
         color_ramp_index = (Integer)settings.get( "color_ramp_index" );
      }
      
      if (settings.containsKey( "color_ramp" ))
      
      {
         color_ramp = (ColorRamp)settings.get( "color_ramp" );
      }
         
      if (settings.containsKey( "show_grid_lines" ))
      
      {
         display_gridlines = (Boolean)settings.get( "show_grid_lines" );
      }
         
      if (settings.containsKey( "show_grid_line_values" ))
      
      {
         show_numbers = (Boolean)settings.get( "show_grid_line_values" );
      }
         
      if (settings.containsKey( "grid_line_x" ))
      
      {
         longitude_spacing = (Float)settings.get( "grid_line_x" );
      }
         
      if (settings.containsKey( "grid_line_y" ))
      
      {
         latitude_spacing = (Float)settings.get( "grid_line_y" );
      }
         
      if (settings.containsKey( "grid_line_color" ))
      
      {
         gridline_color = (Color)settings.get( "grid_line_color" );
      }
         
      if (settings.containsKey( "smoothing" ))
      
      {
         smoothing = (Integer)settings.get( "smoothing" );
      }
         
      if (settings.containsKey( "smoothing_type" ))
      
      {
         smoothing_type = (Integer)settings.get( "smoothing_type" );
      }
         
      if (settings.containsKey( "contour" ))
      
      {
         contour = (Integer)settings.get( "contour" );
      }
         
      // These locals shadow the range fields: the stored range and bounds go to the data source,
      // while the object's own data_range, low_value and high_value keep the defaults from
      // initialize.
      int data_range = 0;
      if (settings.containsKey( "data_range" ))
      
      {
         data_range = (Integer)settings.get( "data_range" );
      }
         
      float low_value = -32768.0f;
      float high_value = -32768.0f;
      if (settings.containsKey( "low_value" ))
      
      {
         low_value = (Float)settings.get( "low_value" );
      }
         
      if (settings.containsKey( "high_value" ))
      
      {
         high_value = (Float)settings.get( "high_value" );
      }
         
      if (settings.containsKey( "type_of_image_data" ))
      
      {
        type_of_image_data = 
            (Integer)settings.get( "type_of_image_data" );
      }
         
      if (settings.containsKey( "projection_data" ))
      
      {
      
         projection_data = 
            (ProjectionData)settings.get( "projection_data" );
         
      }
         
      // Likewise local: the mask values go to the data source, and the object's own mask keeps its
      // defaults.
      float[][] data_mask_values = new float[2][2];
      data_mask_values[0][0] = -32768.0f;
      data_mask_values[0][1] = -32768.0f;
      data_mask_values[1][0] = -32768.0f;
      data_mask_values[1][1] = -32768.0f;
      
      // The source's mask defaults to not ignoring data when the map says nothing, unlike the
      // object-level default from initialize.
      boolean data_mask_ignore_data = false;
      
      Color data_mask_color = new Color(50,50,50);
      
      if (settings.containsKey( "data_mask" ))
      
      {
      
         // The older format stored the mask as a flat array of four floats; it is unpacked row by
         // row, so elements 0 and 1 fill the first row and elements 2 and 3 the second. The stored
         // array must hold at least four elements.
         float[] data_mask = (float[])settings.get( "data_mask" );
         
         data_mask_values[0][0] = data_mask[0];
         data_mask_values[0][1] = data_mask[1];
         data_mask_values[1][0] = data_mask[2];
         data_mask_values[1][1] = data_mask[3];
         
      }
      
      if (settings.containsKey( "data_mask_color" ))
      
      {
      
         // The color was stored in an array; only its first element is used.
         Color[] mask_color_array = (Color[])settings.get( "data_mask_color" );
         data_mask_color = mask_color_array[0];
         
      }
         
      // Collects the data filters rebuilt from the older option keys below; it may end up empty,
      // and it is handed to the source either way.
      Vector filters = new Vector(  );
      
      if (settings.containsKey( "orbital_node" ))
      
      {
      
         int node = (Integer)settings.get( "orbital_node" );
         
         // Only node values 1 and 2 add a filter, each with its own fixed arguments; any other
         // value adds none.
         if (node == 1)
         
         {
         
            ODSDataFilter filter = new ODSDataFilter(  );
            filter.addValueFilter( -20006,2,
               20006,2.0f );
            filters.add( filter );
            
         }
         
         else if (node == 2)
         
         {
         
            ODSDataFilter filter = new ODSDataFilter(  );
            filter.addValueFilter( -20006,1,
               20006,1.0f );
            filters.add( filter );
            
         }
         
      }
         
      if (settings.containsKey( "qc_flag" ))
      
      {
      
         int flag = (Integer)settings.get( "qc_flag" );
         
         // Only flag values 1 and 2 add a filter, each with its own fixed arguments; any other
         // value adds none.
         if (flag == 1)
         
         {
         
            ODSDataFilter filter = new ODSDataFilter(  );
            filter.addValueFilter( -20007,2,
               20007,1.0f );
            filters.add( filter );
            
         }
         
         else if (flag == 2)
         
         {
         
            ODSDataFilter filter = new ODSDataFilter(  );
            filter.addValueFilter( -20007,1,
               20007,2.0f );
            filters.add( filter );
          
         }
         
      }
         
      if (settings.containsKey( "time_window_option" ))
      
      {
      
         int option = (Integer)settings.get( "time_window_option" );
         
         // A date filter is built only when option 1 is set and both ends are present; any other
         // option adds nothing.
         if (option == 1)
         
         {
         
            long start_time = -32768;
            long end_time = -32768;
            
            if (settings.containsKey( "time_window_start" ))
            
            {
            
               start_time = (Long)settings.get( "time_window_start" );
               
            }
               
            if (settings.containsKey( "time_window_end" ))
            
            {
            
               end_time = (Long)settings.get( "time_window_end" );
               
            }
               
            // -32768 stands for an end that was not stored, so a window with only one end gives no
            // filter.
            if (start_time != -32768 &&
                  end_time != -32768)
              
            {
            
               ODSDataFilter filter = new ODSDataFilter(  );
               // Each end is split into its last two digits and the digits above them. For a start
               // of 123405 this gives 1234 and 5 * 10000 = 50000; for an end of 123406 it gives
               // 1234 and 6 * 10000 + 5959 = 65959.
               int year = (int)(start_time / 100);
               int time = (int)(start_time % 100) * 10000;
               int end_year = (int)(end_time / 100);
               int end_time_number = (int)(end_time % 100) * 10000 + 5959;
               filter.addDateFilter( -20100,0,-20100,
                     year,time,end_year,end_time_number );
               filters.add( filter );
                  
            }
            
         }
         
      }
         
      // Packs the gathered values into the single data source. Keys that were absent reach it as
      // null, -32768 or the local defaults above.
      ImageSourceInformation source_info = new ImageSourceInformation(  );
      source_info.setFileName( file_name );
      source_info.setShortFileName( short_file_name );
      source_info.setParameterName( parameter_name );
      source_info.setParameterType( parameter_type );
      source_info.setParameterNumber( parameter_number );
      source_info.setDataLevel( data_level );
      source_info.setDataFilters( filters );
      source_info.setDataRange( data_range );
      source_info.setLowValue( low_value );
      source_info.setHighValue( high_value );
      source_info.setDataMask( data_mask_values );
      source_info.setDataMaskIgnoreData( data_mask_ignore_data );
      source_info.setDataMaskColor( data_mask_color );
      
      // The function vector holds three entries in order: a marker string, the source object and
      // the operand name "A", which matches the equation text set just below.
      Vector func = new Vector( 3 );
      func.add( "OPERAND" );
      func.add( source_info );
      func.add( "A" );
      
      math_equation = "A";
      math_function = new ODSMathFunction(  );
      math_function.setMathFunction( func );
      
   }
   
   
   
   /**
    * Reads the map written by writeExternal. Each key is optional and is applied only when
    * present, so a missing key keeps the default from initialize.
    */
   private void readVersion04( ObjectInput in )
   
      throws IOException, ClassNotFoundException
      
   {
      
      // Resets first so that keys absent from the map fall back to defaults instead of earlier
      // state.
      initialize(  );
      
      HashMap settings = (HashMap)in.readObject(  );
      
      if (settings.containsKey( "image_width" ))
      
      {
         // Values are cast to the boxed types writeExternal stored and then unboxed; a key present
         // with a null value for a primitive field throws NullPointerException, and a value of
         // another type throws ClassCastException.
         image_width = (Integer)settings.get( "image_width" );
      }
         
      if (settings.containsKey( "image_height" ))
      
      {
         image_height = (Integer)settings.get( "image_height" );
      }
      
      if (settings.containsKey( "math_equation" ))
      
      {
         math_equation = (String)settings.get( "math_equation" );
      }
      
      if (settings.containsKey( "math_function" ))
      
      {
         // The stored function replaces the default one from initialize; math_equation is restored
         // separately, so the two come from the map independently.
         math_function = 
            (ODSMathFunction)settings.get( "math_function" );
      }
      
      if (settings.containsKey( "data_source" ))
      
      {
         data_source = (Integer)settings.get( "data_source" );
      }
      
      if (settings.containsKey( "color_ramp_source" ))
      
      {
         color_ramp_source = (Integer)settings.get( "color_ramp_source" );
      }
         
      if (settings.containsKey( "color_ramp_index" ))
      
      {
         color_ramp_index = (Integer)settings.get( "color_ramp_index" );
      }
      
      if (settings.containsKey( "color_ramp" ))
      
      {
         color_ramp = (ColorRamp)settings.get( "color_ramp" );
      }
         
      if (settings.containsKey( "smoothing" ))
      
      {
         smoothing = (Integer)settings.get( "smoothing" );
      }
         
      if (settings.containsKey( "smoothing_type" ))
      
      {
         smoothing_type = (Integer)settings.get( "smoothing_type" );
      }
         
      if (settings.containsKey( "contour" ))
      
      {
         contour = (Integer)settings.get( "contour" );
      }
         
      if (settings.containsKey( "data_range" ))
      
      {
         data_range = (Integer)settings.get( "data_range" );
      }
         
      if (settings.containsKey( "low_value" ))
      
      {
         low_value = (Float)settings.get( "low_value" );
      }
         
      if (settings.containsKey( "high_value" ))
      
      {
         high_value = (Float)settings.get( "high_value" );
      }
         
      if (settings.containsKey( "display_coastline" ))
      
      {
         display_coastline = (Boolean)settings.get( "display_coastline" );
      }
         
      if (settings.containsKey( "use_default_coastline_color" ))
      
      {
         use_default_coastline_color = 
            (Boolean)settings.get( "use_default_coastline_color" );
      }
         
      if (settings.containsKey( "coastline_color" ))
      
      {
         coastline_color = (Color)settings.get( "coastline_color" );
      }
         
      if (settings.containsKey( "coastline_thickness" ))
      
      {
         coastline_thickness = 
            (Integer)settings.get( "coastline_thickness" );
      }
         
      if (settings.containsKey( "coastline_auto_adjust" ))
      
      {
         coastline_auto_adjust = 
            (Boolean)settings.get( "coastline_auto_adjust" );
      }
         
      if (settings.containsKey( "display_political" ))
      
      {
         display_political = (Integer)settings.get( "display_political" );
      }
         
      if (settings.containsKey( "use_default_political_color" ))
      
      {
         use_default_political_color = 
            (Boolean)settings.get( "use_default_political_color" );
      }
         
      if (settings.containsKey( "political_color" ))
      
      {
         political_color = (Color)settings.get( "political_color" );
      }
         
      if (settings.containsKey( "political_thickness" ))
      
      {
         political_thickness = 
            (Integer)settings.get( "political_thickness" );
      }
         
      if (settings.containsKey( "political_auto_adjust" ))
      
      {
         political_auto_adjust = 
            (Boolean)settings.get( "political_auto_adjust" );
      }
         
      if (settings.containsKey( "display_gridlines" ))
      
      {
         display_gridlines = (Boolean)settings.get( "display_gridlines" );
      }
         
      if (settings.containsKey( "use_default_gridline_color" ))
      
      {
         use_default_gridline_color = 
            (Boolean)settings.get( "use_default_gridline_color" );
      }
         
      if (settings.containsKey( "gridline_color" ))
      
      {
         gridline_color = (Color)settings.get( "gridline_color" );
      }
         
      if (settings.containsKey( "gridline_thickness" ))
      
      {
         gridline_thickness = 
            (Integer)settings.get( "gridline_thickness" );
      }
         
      if (settings.containsKey( "gridline_style" ))
      
      {
         gridline_style = 
            (Integer)settings.get( "gridline_style" );
      }
         
      if (settings.containsKey( "longitude_spacing" ))
      
      {
         longitude_spacing = (Float)settings.get( "longitude_spacing" );
      }
         
      if (settings.containsKey( "latitude_spacing" ))
      
      {
         latitude_spacing = (Float)settings.get( "latitude_spacing" );
      }
      
      if (settings.containsKey( "show_numbers" ))
      
      {
         show_numbers = (Boolean)settings.get( "show_numbers" );
      }
         
      if (settings.containsKey( "use_default_number_color" ))
      
      {
         use_default_number_color = 
            (Boolean)settings.get( "use_default_number_color" );
      }
         
      if (settings.containsKey( "number_color" ))
      
      {
         number_color = (Color)settings.get( "number_color" );
      }
         
      if (settings.containsKey( "use_default_title_strings" ))
      
      {
         use_default_title_strings = 
            (Boolean)settings.get( "use_default_title_strings" );
      }
         
      if (settings.containsKey( "default_title_strings" ))
      
      {
         // Each grid array and its counts are restored independently, so a map holding one without
         // the other leaves array sizes and counts that compareTitleOptions may not be able to
         // walk.
         default_title_strings = 
            (String[][])settings.get( "default_title_strings" );
      }
         
      if (settings.containsKey( "default_title_alignments" ))
      
      {
         default_title_alignments = 
            (int[][])settings.get( "default_title_alignments" );
      }
         
      if (settings.containsKey( "default_title_rows" ))
      
      {
         default_title_rows = 
            (Integer)settings.get( "default_title_rows" );
      }
         
      if (settings.containsKey( "default_title_columns" ))
      
      {
         default_title_columns = 
            (Integer)settings.get( "default_title_columns" );
      }
         
      if (settings.containsKey( "custom_title_strings" ))
      
      {
         custom_title_strings = 
            (String[][])settings.get( "custom_title_strings" );
      }
         
      if (settings.containsKey( "custom_title_alignments" ))
      
      {
         custom_title_alignments = 
            (int[][])settings.get( "custom_title_alignments" );
      }
         
      if (settings.containsKey( "custom_title_rows" ))
      
      {
         custom_title_rows = 
            (Integer)settings.get( "custom_title_rows" );
      }
         
      if (settings.containsKey( "custom_title_columns" ))
      
      {
         custom_title_columns = 
            (Integer)settings.get( "custom_title_columns" );
      }
         
      if (settings.containsKey( "use_default_background_color" ))
      
      {
         use_default_background_color = 
            (Boolean)settings.get( "use_default_background_color" );
      }
         
      if (settings.containsKey( "background_color" ))
      
      {
         background_color = (Color)settings.get( "background_color" );
      }
         
      if (settings.containsKey( "use_background_image" ))
      
      {
         use_background_image = 
            (Boolean)settings.get( "use_background_image" );
      }
         
      if (settings.containsKey( "image_file" ))
      
      {
         image_file = (String)settings.get( "image_file" );
      }
         
      if (settings.containsKey( "background_image_left_lon" ))
      
      {
         background_image_left_lon = 
            (Float)settings.get( "background_image_left_lon" );
      }
         
      if (settings.containsKey( "background_image_right_lon" ))
      
      {
         background_image_right_lon = 
            (Float)settings.get( "background_image_right_lon" );
      }
         
      if (settings.containsKey( "background_image_top_lat" ))
      
      {
         background_image_top_lat = 
            (Float)settings.get( "background_image_top_lat" );
      }
         
      if (settings.containsKey( "background_image_bottom_lat" ))
      
      {
         background_image_bottom_lat = 
            (Float)settings.get( "background_image_bottom_lat" );
      }
         
      if (settings.containsKey( "type_of_image_data" ))
      
      {
         type_of_image_data = 
            (Integer)settings.get( "type_of_image_data" );
      }
         
      if (settings.containsKey( "projection_data" ))
      
      {
      
         projection_data = 
            (ProjectionData)settings.get( "projection_data" );
         
      }
      
      if (settings.containsKey( "data_mask_values" ))
      
      {
         // The stored array replaces the 2 by 2 default as it is; compare expects it to be at
         // least 2 by 2.
         data_mask_values = 
            (float[][])settings.get( "data_mask_values" );
      }
         
      if (settings.containsKey( "data_mask_ignore_data" ))
      
      {
         data_mask_ignore_data = 
            (Boolean)settings.get( "data_mask_ignore_data" );
      }
         
      if (settings.containsKey( "mask_color" ))
      
      {
         // compare calls getRGB on this color, so a stored null here makes compare throw.
         mask_color = (Color)settings.get( "mask_color" );
      }
      
   }


   
}
