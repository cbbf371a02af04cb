import java.awt.Color;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

//**********************************************************
/**
 * ODS7FileReader - Extract data from the specified file,
 * depending on the type of data (Data File, Profile, Slice,
 * Image) requested.
 **********************************************************
 */

public class ODS7FileReader
{
   /*******************************************************
    * Instance variables.
    *******************************************************
    */
   // Input file information.
   private String file_name;
   /**
    * Defaults hold until readHeaderRecord finds the matching tag. Throughout this class, -32768 is
    * the "not set" or "missing" marker for dates and values.
    */
   private boolean file_is_sequential = true;

   private int file_init_date      = -32768;
   private int last_update         = -32768;
   private long earliest_data      = -32768L;
   private long latest_data        = -32768L;
   /**
    * The whole globe, unless header.xml supplies earth_coverage.
    */
   private float file_left_longitude      = -180.0f;
   private float file_right_longitude     =  180.0f;
   private float file_top_latitude        =   90.0f;
   private float file_bottom_latitude     =  -90.0f;
   private float gridsize_x                  =    1.0f;
   private float gridsize_y                  =    1.0f;
   /**
    * 0 binary, 1 netcdf, 2 hdf, as read from header.xml.
    */
   private int data_format         = 0;
   private float footprint_size              =   50.0f;
   private String system_name      = "";

   // Parameter information.
   private String[] parameter_names;
   /**
    * all_parameter_* cover every parameter in parameter_info.xml. The unprefixed arrays hold only
    * the visible ones, unless readParameterDefFile has since replaced names and ids with the full
    * list.
    */
   private String[] all_parameter_names;

   private int[] parameter_ids;
   private int[] all_parameter_ids;

   private float[] parameter_pressures;

   /**
    * true for continuous, false for anything else.
    */
   private boolean[] parm_data_types;

   /**
    * 1 temperature, 2 pressure, 3 other label, 0 none.
    */
   private int[] alt_labels;
   private int[] color_scales;

   private float[] default_min;
   private float[] default_max;
   private float[] center_point;

   // Set/sounding information.
   private String[] set_names;
   private String[] set_descriptions;

   private int[] set_start_dates;
   private int[] set_start_times;
   private int[] set_end_dates;
   private int[] set_end_times;

   // Profile information.
   private int num_profiles;
   private String[] profile_descriptions;
   private int[] profile_types;
   private int[] profile_ids;
   private int[] full_profile_ids;
   private int[] line_colors;
   private int[] line_thicknesses;
   private int[] line_styles;
   /**
    * For each profile, the Float pressures of its levels in file order.
    */
   private Vector[] pressures;

   // Data filtering UI information (ODSDataFilterPanel objects).
   private Vector data_filter_ui_vector;
   private Vector data_filters;

   // Image information.
   private ImageInformation image_info;
   private ImageSourceInformation source_info;

   /**
    * Packed date keys built in doDateFilterCheck; -32768 until a footprint passes a date filter.
    */
   private long oldest_data = -32768L;
   private long newest_data = -32768L;

   private int oldest_date = 0;
   private int oldest_time = 0;
   private int newest_date = 0;
   private int newest_time = 0;

   // Raw data and file information.
   private String[] parm_file_locations;
   /**
    * These arrays are indexed like the full parameter list read by readParameterDefFile.
    */
   private int[] raw_data_types;
   private float[] scaling_factors;

   // Image parameter information.
   private String parameter_name;
   private int parameter_id;
   private String parm_file_location;

   /**
    * 0 continuous, 1 discrete.
    */
   private int parm_data_type;
   private int alt_label_flag;
   private String unit = "";

   private int color_scale;
   private float default_minimum;
   private float default_maximum;

   /**
    * Ten special ranges; slot i is drawn with color index 240 + i.
    */
   private float[] special_min;
   private float[] special_max;
   private int[] special_index;
   private String[] special_label;
   /**
    * The 256-entry color table used when color_scale is 0.
    */
   private byte[] reds;
   private byte[] greens;
   private byte[] blues;
   private String set_dir_name;
   private String set_date_string;
   /**
    * Packed as date * 100 + hour, as in readHeaderRecord.
    */
   private long time_window_start;
   private long time_window_end;
   private boolean swap_bytes;

   // Raw Data Array.
   private float[][] raw_data;

   // Error message.
   private String message;
   
   // Profile / Slice information.
   private ProfileInformation prof_info;
   private String[] units;
   private float[] parm_pressures;
   
   // Slice information.
   private SliceInformation slice_info;
   private float minimum_value;
   private float maximum_value;

   // Image information.
   private int width;
   private int height;

   // Constants.
   private static final int BYTE               =  0;
   /**
    * Storage type codes. FLOAT and DOUBLE are stored as scaled shorts and ints and decoded in
    * readDataChunk.
    */
   private static final int SHORT              =  1;
   private static final int INTEGER            =  2;
   private static final int FLOAT              =  4;
   private static final int DOUBLE             =  5;

   /**
    * These values also serve as column indexes into the 3-wide grouping array in buildProfileData,
    * so they must stay 0, 1 and 2.
    */
   private static final int TEMPERATURE        =  0;
   private static final int DEWPOINT           =  1;
   private static final int WATER_VAPOR        =  2;

   /**
    * The fallback search limit when ProfileInformation gives a negative one; it is also passed on
    * with each retrieval.
    */
   private static final float DISTANCE_LIMIT   = 200.0f;

   //******************************************************
   /**
    * ODS7FileReader() - Class constructor. Specify the
    * file name.
    *
    * @param   name - The file name.
    *
    *******************************************************
    */
   public ODS7FileReader(String name)
   {
      // Only stores the path; each public method opens and closes the archive itself.
      file_name = name;
   }

   //******************************************************
   /**
    * getFileData() - This method reads general information
    * about the file including earth coverage, times and
    * the available parameters and soundings.
    *
    * @return Object - An EdgeFileData object or a String
    *                  with an error message.
    *
    *******************************************************
    */
   public Object getFileData()
   {
      ZipFile file = null;
      ZipEntry entry;

      Object result = null;

      int id                  = 0;

      int position            = 0;

      try
      {
         file = new ZipFile(new File(file_name));

         new EdgeisGlobals();

         // Grab the file name without the path for nicer display.
         position = Math.max(file_name.lastIndexOf("/"),
                             file_name.lastIndexOf("\\"));
         // The kept name starts with the separator, so "/data/a.zip" gives "/a.zip". Both
         // separators are checked so Windows and Unix paths both work.
         String partial_file_name = file_name.substring(Math.max(position, 0));

         // Check if byte swapping is necessary.
         entry = file.getEntry("ods/byte_check.dat");
         swap_bytes = checkForByteSwap(file);

         // Read the header file to get the file's basic information.
         readHeaderRecord(file);

         // Read the parameter information file.
         readParameterInformation(file);

         // Call the other helper methods.
         // First verify that there is latitude and longitude data.
         boolean has_latitude_and_longitude = false;

         // Both ids must be present to accept the file; -20000 and -20001 are the latitude and
         // longitude parameters.
         boolean has_latitude = false;
         boolean has_longitude = false;

         for (int p = 0; p < all_parameter_ids.length; p++)
         {
            if (all_parameter_ids[p] == -20000)
            {
               has_latitude = true;
            }
            else if (all_parameter_ids[p] == -20001)
            {
               has_longitude = true;
            }
         }

         has_latitude_and_longitude = has_latitude && has_longitude;

         // Read the rest of the file.
         if (has_latitude_and_longitude)
         {
            // Read information about the different sets in the ODS file.
            readSetInformation(file);
   
            // Now read the filter options UI.
            readFilterOptions(file);
   
            // Check all the filter options. Do the parameters used in the
            // filter options exist in this file?
            for (int f = 0; f < data_filter_ui_vector.size(); f++)
            {
               ODSDataFilterPanel panel = (ODSDataFilterPanel) data_filter_ui_vector.elementAt(f);
   
               // Each filter panel checks its required parameters against the complete id list,
               // invisible parameters included.
               panel.checkForParameterAvailability(all_parameter_ids);
   
               data_filter_ui_vector.setElementAt(panel, f);
            }
   
            // Now create the EdgeFileData object to return to the requesting module.
            result = new EdgeFileData(id,
                                      file_name,
                                      partial_file_name,
                                      set_names,
                                      set_descriptions,
                                      system_name,
                                      parameter_names,
                                      parameter_ids,
                                      all_parameter_ids,
                                      parameter_pressures,
                                      parm_data_types,
                                      alt_labels,
                                      color_scales,
                                      default_min,
                                      default_max,
                                      center_point,
                                      earliest_data,
                                      latest_data,
                                      set_start_dates,
                                      set_start_times,
                                      set_end_dates,
                                      set_end_times,
                                      file_left_longitude,
                                      file_right_longitude,
                                      file_top_latitude,
                                      file_bottom_latitude,
                                      file_is_sequential,
                                      gridsize_x,
                                      gridsize_y,
                                      data_filter_ui_vector);
         }
         else
         {
            // Callers tell success from failure by the type of the returned object: EdgeFileData
            // on success, String on failure.
            result = "The file does not contain latitude and longitude data.\n" +
                     "Because it is not possible to display data without\n" +
                     "latitude and longitude values, this file cannot be used.\n\n" +
                     "Please select a different file.\n";
         }

         // Close the file.
         file.close();
      }
      catch (Exception e)
      {
         // Error message for console.
         result = "An error occurred while reading the file.";

         closeZipFile(file);
      }

      return result;
   }

   //******************************************************
   /**
    * getImageData() - Package up the passed in objects
    * in an ImageData object.
    *
    * @param   info - A ImageInformation object.
    *
    * @param   source_info - A ImageSourceInformation
    *          object.
    *
    * @return Object - An ImageData object if successful,
    *                  a String with the error message if
    *                  unsuccessful.
    *
    *******************************************************
    */
   public Object getImageData(ImageInformation info, ImageSourceInformation source_info)
   {
      ZipFile file = null;

      ImageData image_data;

      Object result = null;

      // Save these for later.
      image_info = info;
      this.source_info = source_info;

      message = null;

      oldest_data = -32768L;
      newest_data = -32768L;
      oldest_date = 0;
      oldest_time = 0;
      newest_date = 0;
      newest_time = 0;

      image_data = new ImageData();

      try
      {
         // Each public entry point reopens the archive and recomputes swap_bytes, so one reader
         // can serve several requests in turn.
         file = new ZipFile(new File(file_name));

         // Check if byte swapping is necessary.
         swap_bytes = checkForByteSwap(file);

         // Read the header file to get information including the default
         // "oldest" and "newest" data.
         readHeaderRecord(file);

         // Read the parameter definition file (as opposed to parameter information file).
         // It contains the parameter metadata and the actual file names for the raw
         // data and lat/lons arrays.
         readParameterDefFile(file);

         // Read the parameter information file (parameter_info.xml).
         // Extract all the parameters and find the parameter to use.
         readParameterInformation(file);
         // readParameterDefFile ran first and filled parameter_names and parameter_ids with every
         // parameter. The call just above has replaced them with the visible-only lists, which is
         // what getParameterName needs, because it pairs those arrays index by index with
         // parameter_pressures. parm_file_locations, raw_data_types and scaling_factors still hold
         // the full list.
         setParameterName();
         // Looks up the parameter by the name now in source_info. That is the name
         // setParameterName just stored, or the existing name for other parameter types. The call
         // fills the single-parameter fields and the 256-entry color table used below.
         readParameterInformation(file, source_info.getParameterName());
         
         // Read the information about the currently selected set.
         readSetInformationForImage(file);
         
         // Make sure there is a set name.
         if (set_dir_name != null)
         {
            // Set the image data's general information.
            width = info.getImageWidth();
            height = info.getImageHeight();

            image_data.setWidth(width);
            image_data.setHeight(height);
   
            image_data.setDefaultMinimum(default_minimum);
            image_data.setDefaultMaximum(default_maximum);
   
            // Save the label information and data type.
            image_data.setAlternateLabelFlag(alt_label_flag);
   
            // Get the unit for the image's parameter.
            EdgeisGlobals globals = new EdgeisGlobals();
   
            // Flags 1 and 2 replace the unit from parameter_info.xml with the user's temperature
            // or pressure unit; other flags keep the file's unit. Temperature unit 1 is C, 2 is F
            // and anything else K. Pressure unit 1 is hPa and anything else mb.
            if (alt_label_flag == 1)
            {
               if (globals.getTemperatureUnit() == 1)
               {
                  unit = "deg C";
               }
               else if (globals.getTemperatureUnit() == 2)
               {
                  unit = "deg F";
               }
               else
               {
                  unit = "deg K";
               }
            }
            else if (alt_label_flag == 2)
            {
               if (globals.getPressureUnit() == 1)
               {
                  unit = "hpa";
               }
               else
               {
                  unit = "mb";
               }
            }
   
            // Save the continuous vs. discrete data type.
            image_data.setUnit(unit);
            image_data.setTypeOfData(parm_data_type);
   
            // Special data ranges.
            image_data.setSpecialValues(special_min);
            image_data.setSpecialMaxValues(special_max);
            image_data.setSpecialIndices(special_index);
            image_data.setSpecialDescriptions(special_label);
   
            // Get the color ramp.
            image_data.setScaleType(color_scale);
            ColorRamp color_ramp = new ColorRamp();
   
            // Scale 0 selects the file's own table built in readParameterInformation(file, name):
            // black except the special colors at 240 to 249 and the fixed entries at 252 to 255.
            if (color_scale == 0)
            {
               color_ramp.setColorRamp(reds, greens, blues, "Default");
            }
            else
            {
               String file_names[] = {"default_ramps/rainbow",
                                      "default_ramps/white_to_blue",
                                      "default_ramps/american",
                                      "default_ramps/precipitation",
                                      "default_ramps/ten_color_discrete",
                                      "default_ramps/terrain",
                                      "default_ramps/cloud_mask",
                                      "default_ramps/white_to_black",
                                      "default_ramps/black_to_white",
                                      "default_ramps/blue_to_white",
                                      "default_ramps/viridis",
                                      "default_ramps/cividis",
                                      "default_ramps/inferno",
                                      "default_ramps/magma",
                                      "default_ramps/plasma"};
   
               // Scales past the list fall back to 1 (rainbow): 11 selects viridis, while 16 gives
               // rainbow. A scale below 0 indexes before the array and throws, which ends in the
               // error message.
               if ((color_scale - 1) >= file_names.length)
               {
                  // Use the default color ramp.
                  color_scale = 1;
               }

               // getResourceAsStream resolves the path relative to this class's package and
               // returns null when the resource is missing. The ObjectInputStream constructor then
               // throws, and the catch reports the failure.
               InputStream input_stream = getClass().getResourceAsStream(file_names[color_scale - 1]);
               ObjectInputStream ois = new ObjectInputStream(input_stream);
   
               color_ramp = (ColorRamp) ois.readObject();
   
               ois.close();
            }
   
            // Set the color ramp to use. If the image information object
            // passed in to this method did not have a color ramp, then
            // assign it to the default one determined above.
            ColorRamp best_ramp = info.getColorRamp();
   
            // A ramp already chosen by the user wins. The file's default is stored separately
            // alongside it.
            if (best_ramp == null)
               best_ramp = color_ramp;
            
            image_data.setColorRamp(best_ramp);
            image_data.setDefaultColorRamp(color_ramp);
            
            // Check the profile information file for profiles.
            boolean profiles_available = fileContainsProfileData(file);
            image_data.setFileContainsProfiles(profiles_available);
   
            // Call the helper methods to extract the image data.
            if (file_is_sequential)
            {
               readRawSequentialData(file);
            }
            else
            {
               readRawSequentialData(file);
            }
   
            // When readRawSequentialData fails it leaves raw_data null and sets message, which
            // becomes the result below.
            if (raw_data != null)
            {
               // Calculate the minimum and maximum values and set those features in the
               // image_data object.
               setMinimumAndMaximum(image_data);
   
               image_data.setMinMax(minimum_value, maximum_value);
   
               // Draw the earth coverage in the raw_data.
               drawEarthOutline(info);
   
               // Save the raw_data in the image data.
               image_data.setRawData(raw_data);
   
               // The ImageData now holds the grid; clearing the field drops this reader's
               // reference to it.
               raw_data = null;
   
               // Scaling factor.
               float scaling_factor = 1.0f;
               for (int i = 0; i < parameter_ids.length; i++)
               {
                  if (parameter_ids[i] == parameter_id)
                  {
                     scaling_factor = scaling_factors[i];
                  }
               }
   
               // Set the system name, etc in the EdgeImageData object.
               image_data.setSystemDescription(system_name);
               image_data.setParameterName(source_info.getParameterName());
   
               // These values come only from doDateFilterCheck; with no date filter they are still
               // 0.
               image_data.setStartDateAndTime(oldest_date, oldest_time);
               image_data.setEndDateAndTime(newest_date, newest_time);
   
               result = image_data;
            }
         }
         else
         {
            // Error message for console.
            message = "An error occurred while reading the image data.\n" +
                      "The set_info.xml file does not contain the necessary information.\n\n" +
                      "Location of error: ODS7FileReader.getImageData()\n";

            // Basic logging.
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");
         }

         file.close();
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the image data.\n" +
                   "It is not possible to create an image of the data.\n\n" +
                   "Location of error: ODS7FileReader.getImageData()\n";

         closeZipFile(file);

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();
      }

      // message is cleared at the start of this method and in getProfileData. Any message set
      // during this call by a helper that logs and continues (readDataChunk, doFilterCheck,
      // doDateFilterCheck, getPressure) turns the result into that String even when image_data
      // was built.
      if (message != null)
      {
         result = message;
      }

      return result;

   }

   //******************************************************
   /**
    * getProfileData() - This is the controlling method
    * for reading ODS profile data.
    *
    * @param   prof_info - A ProfileInformation object.
    *
    * @return  Object - Profile data or an error message.
    *
    *******************************************************
    */
   public Object getProfileData(ProfileInformation prof_info)
   {
      ZipFile file = null;

      ZipEntry entry;
      
      DataInputStream is;

      Object result = null;

      ProfileData profile_data;

      // Set the message flag for information to display when something goes wrong.
      message = null;

      // Save the passed in object.
      this.prof_info = prof_info;

      // Set the ImageInformation and the data filters.
      image_info = prof_info.getImageInformation();
      // Both are used by locateRetrieval and by the filter checks it runs.
      data_filters = prof_info.getDataFilters();

      // Set the profile data to null.
      profile_data = null;

      // Read the profile and create the ProfileData object.
      String file_name = prof_info.getFileName();

      try
      {
         // Open the file and check if byte swapping is necessary.
         file = new ZipFile(new File(file_name));
         swap_bytes = checkForByteSwap(file);
         
         // Get the system name.
         entry = file.getEntry("ods/header.xml");
         is = new DataInputStream(file.getInputStream(entry));

         XMLParser xml_parser = null;
         XMLTree tree = null;

         // Parse the XML file.
         xml_parser = new XMLParser();
         tree = xml_parser.parseFile(is);

         is.close();

         String sys_name = "";

         // Only the system name is taken from the header here. readHeaderRecord is not called, so
         // coverage, grid size and footprint size keep their earlier values.
         Object obj = tree.getValue("system_name");

         if (obj != null &&
             obj instanceof String)
         {
            sys_name = (String) obj;
         }

         // Read the parameter information file (parameter_info.xml).
         // Extract all the parameter names, id's, etc.
         readParameterInformation(file);

         // Read the set information (set_info.xml).
         // Extract all the sets, dates, start and end times, descriptions, etc.
         readSetInformation(file);

         // Read the parameter definition file (as opposed to parameter information file).
         // It contains the parameter metadata and the actual file names for the raw
         // data and lat/lons arrays.
         String set_dir_name = prof_info.getSetName();
         // Every data path is built as "ods/" + set name + "/" + file location, so the field must
         // be set before buildProfileData runs.
         this.set_dir_name = set_dir_name;

         // Called after readParameterInformation so that parameter_names and parameter_ids end up
         // holding every parameter in file order. They then match parm_file_locations,
         // raw_data_types, parm_pressures and units index for index, which readIntValue,
         // readFloatValue and readAllParameters rely on.
         readParameterDefFile(file);

         // Now build and return the profile data.
         profile_data = buildProfileData(file, sys_name);

         file.close();
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the profile data.\n" +
                   "It is not possible to create the profile data.\n\n" +
                   "Location of error: ProfileDataReader.getProfileData()\n";

         closeZipFile(file);

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();
      }
      
      if (message == null)
         result = profile_data;
      else
         result = message;
      
      return result;
   }
   
   //******************************************************
   /**
    * getSliceData() - This is the controlling method
    * for reading ODS slice data.
    *
    * @param   slice_info - A SliceInformation object.
    *
    * @return  Object - slice data or an error message.
    *
    *******************************************************
    */
   public Object getSliceData(SliceInformation slice_info)
   {
      // Save the passed in object.
      this.slice_info = slice_info;

      // The slice data's title.
      String title = null;

      SliceData[] slice_data = null;

      Vector result = null;

      // Set the ImageInformation and the data filters.
      image_info = slice_info.getImageInformation();
      data_filters = slice_info.getDataFilters();

      // Error message for console.
      String message = null;

      ZipFile file = null;

      try
      {
         // Read the profile and create the ProfileData objects.
         String file_name = slice_info.getFileName();
         
         // Open the file and check if byte swapping is necessary.
         file = new ZipFile(new File(file_name));
         swap_bytes = checkForByteSwap(file);
         
         // Get the system name.
         ZipEntry entry = file.getEntry("ods/header.xml");
         DataInputStream is = new DataInputStream(file.getInputStream(entry));

         XMLParser xml_parser = null;

         xml_parser = new XMLParser();

         XMLTree tree = xml_parser.parseFile(is);

         is.close();

         String sys_name = "";

         Object obj = tree.getValue("system_name");

         if (obj != null && obj instanceof String)
         {
            sys_name = (String) obj;
         }
         
         // Read the parameter information file (parameter_info.xml).
         // Extract all the parameter names, id's, etc.
         readParameterInformation(file);

         // Read the set information (set_info.xml).
         // Extract all the sets, dates, start and end times, descriptions, etc.
         readSetInformation(file);

         // Read the parameter definition file (as opposed to parameter information file).
         // It contains the parameter metadata and the actual file names for the raw
         // data and lat/lons arrays.
         set_dir_name = slice_info.getSetName();
         // Same order as in getProfileData. The definition file is read last, so parameter_ids
         // covers all parameters and lines up with parm_file_locations.
         readParameterDefFile(file);

         // Read the profile information (profile_info.xml).
         // This is needed to get pressure levels and units.
         readProfileInformation(file, true);

         // Find the footprint location (path, point index) for each slice.
         int number_of_points = slice_info.getNumberOfPoints();

         // A count of 0 or less falls back to 100 points along the slice.
         if (number_of_points <= 0)
            number_of_points = 100;

         // One entry per slice point: a Vector of [chunk name, point index], or null when no
         // footprint lies within range.
         Vector[] point_vectors = findIndividualPoints(file, number_of_points);

         // Without a footprint at any slice point there is no slice, as with a profile.
         boolean found = false;
         for (int i = 0; i < point_vectors.length; i++)
            found = found || point_vectors[i] != null;
         if (!found)
         {
            file.close();
            return "No retrievals were found within 200 km\n" +
                   "of the location you selected.\n" +
                   "Please select another location.\n\n";
         }

         // Set the end and start date and time.
         int[] dates = getDateRange(file, point_vectors);

         // Get the cloud top pressures.
         Vector cloud_top_pressures = readCloudTopPressures(file, point_vectors);

         // Get the surface pressures.
         float[] surface_pressures = readSurfacePressures(file, point_vectors);

         // Now build and return the profile data.
         slice_data = new SliceData[num_profiles];

         for (int i = 0; i < num_profiles; i++)
         {
            slice_data[i] = null;
         }

         // Create slice data objects. One for each profile.
         for (int i = 0; i < num_profiles; i++)
         {
            slice_data[i] = buildSliceImage(file, i, point_vectors, surface_pressures);

            slice_data[i].setIndicator(profile_ids[i]);
            slice_data[i].setDataDescription(profile_descriptions[i]);
            // Temperature slices get data type 0; every other profile type gets 2.
            if (profile_types[i] == TEMPERATURE)
            {
               slice_data[i].setDataType(SliceData.TEMPERATURE);
            }
            else
            {
               slice_data[i].setDataType(SliceData.WATER_VAPOR);
            }

            // dates holds early date, early time, late date and late time, as returned by
            // getDateRange.
            slice_data[i].setEarliestDate(dates[0], dates[1]);
            slice_data[i].setLatestDate(dates[2], dates[3]);
            slice_data[i].setCloudTopPressures(cloud_top_pressures);
            slice_data[i].setSurfacePressures(surface_pressures);
            slice_data[i].setSystemName(sys_name);
         }

         // Build the title.
         result = new Vector(3);

         title = sys_name + " " + set_dir_name;

         // The result layout is [title String, profile_descriptions String[], SliceData[]], in
         // that order.
         result.add(title);
         result.add(profile_descriptions);
         result.add(slice_data);

         file.close();
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the slice data.\n" +
                   "It is not possible to create the slice data.\n\n" +
                   "Location of error: ODS7FileReader.getSliceData()\n";

         closeZipFile(file);

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();
      }
      
      // This method tests its local message, which hides the field. Helpers such as
      // locateFootprints and readDataChunk write the field, so their logged errors do not change
      // what is returned here.
      if (message == null)
         return result;

      return message;
   }
      
   //******************************************************
   /**
    * checkForByteSwap() - Read the bytes in the byte
    * check file in the zip archive to see if byte
    * swapping is needed.
    *
    * @param   file - The input zip archive.
    *
    * @return  boolean - True if the bytes must be swapped.
    *
    *******************************************************
    */
   private boolean checkForByteSwap(ZipFile file)
   {
      boolean swap = false;

      ZipEntry entry;
      DataInputStream is;

      int check = 0;

      try
      {
         entry = file.getEntry("ods/byte_check.dat");
         is = new DataInputStream(file.getInputStream(entry));

         // Read the magic number.
         check = is.readInt();

         // The first int of ods/byte_check.dat is read big-endian. If it equals 79688355, the data
         // is already in that order. If it matches only after reversing the bytes, every later
         // multi-byte read must be swapped. A value that matches neither way, or any exception
         // such as a missing entry, leaves swap false.
         if (check != 79688355)
         {
            check = EdgeUtils.intByteSwap(check);

            if (check == 79688355)
            {
               swap = true;
            }
         }

         is.close();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      // Return the flag indicating whether byte swapping is necessary.
      return swap;
   }

   private void closeZipFile(ZipFile file)
   {
      if (file != null)
      {
         try
         {
            file.close();
         }
         catch (IOException e)
         {
         }
      }
   }

   //******************************************************
   /**
    * readHeaderRecord() - Read the header record from the
    * specified zip archive.
    *
    * @param   file - The input zip archive.
    *
    *******************************************************
    */
   private void readHeaderRecord(ZipFile file)
   {
      // Fills the file-wide fields from ods/header.xml. Missing tags, or tags that are not plain
      // strings, leave the current values, so fields keep their defaults or values from an earlier
      // call. Parse and I/O errors go to ErrorHandler and are not rethrown; a
      // NumberFormatException from a bad number is not caught here.
      DataInputStream is;

      ZipEntry entry;

      XMLParser xml_parser;
      XMLTree tree;
      XMLTree sub_tree;

      Vector v;
      String s;

      Object obj;

      int year = 0;
      int hour = 0;

      // Read the header record.
      try
      {
         entry = file.getEntry("ods/header.xml");
         is = new DataInputStream(file.getInputStream(entry));

         // Parse the XML file.
         xml_parser = new XMLParser();
         tree = xml_parser.parseFile(is);

         is.close();

         // Data Format.
         obj = tree.getValue("data_format");

         if (obj != null &&
             obj instanceof String)
         {
            s = (String) obj;

            s = s.toLowerCase();

            // An unrecognised format leaves data_format unchanged.
            if (s.equals("binary"))
            {
               data_format = 0;
            }
            else if (s.equals("netcdf"))
            {
               data_format = 1;
            }
            else if (s.equals("hdf"))
            {
               data_format = 2;
            }
         }

         // Data Type.
         obj = tree.getValue("data_type");

         if (obj != null &&
             obj instanceof String)
         {
            s = (String) obj;

            s = s.toLowerCase();

            // Any data_type other than "sequential" (case-insensitive) marks the file as
            // non-sequential.
            if (s.equals("sequential"))
            {
               file_is_sequential = true;
            }
            else
            {
               file_is_sequential = false;
            }
         }

         // Footprint Size.
         obj = tree.getValue("footprint_size");

         if (obj != null &&
             obj instanceof String)
         {
            s = (String) obj;

            footprint_size = Float.parseFloat(s);
         }

         // Creation date.
         obj = tree.getValue("file_creation_date");

         if (obj != null &&
             obj instanceof String)
         {
            s = (String) obj;

            file_init_date = Integer.parseInt(s);
         }

         // Modified date.
         obj = tree.getValue("file_modification_date");

         if (obj != null &&
             obj instanceof String)
         {
            s = (String) obj;

            last_update = Integer.parseInt(s);
         }

         // Oldest data date and time.
         obj = tree.getValue("oldest_data");

         if (obj != null &&
             obj instanceof Vector)
         {
            v = (Vector) obj;

            year = -32768;
            hour = 0;

            // When several date entries exist, the last date and the last time found win.
            for (int i = 0; i < v.size(); i++)
            {
               sub_tree = (XMLTree) v.elementAt(i);

               // Get the oldest record date.
               obj = sub_tree.getValue("date");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  year = Integer.parseInt(s);
               }

               // Get the oldest record time.
               obj = sub_tree.getValue("time");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  hour = Integer.parseInt(s);
               }
            }

            if (year == -32768)
            {
               earliest_data = -32768L;
            }
            else
            {
               // Combines the date with the hour as date * 100 + hour. A time of 143000 (hhmmss)
               // contributes 143000 / 10000 = 14. The product is formed in int before the widening
               // cast, so it is exact only while the date value is at most 21474836. -32768 stays
               // the "no date" marker when no <date> tag was found.
               earliest_data = (long)(year * 100 + hour/10000);
            }
         }

         // Newest data date and time.
         obj = tree.getValue("newest_data");

         if (obj != null &&
             obj instanceof Vector)
         {
            v = (Vector) obj;

            year = -32768;
            hour = 0;

            for (int i = 0; i < v.size(); i++)
            {
               sub_tree = (XMLTree) v.elementAt(i);

               // Get the newest record date.
               obj = sub_tree.getValue("date");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  year = Integer.parseInt(s);
               }

               // Get the newest record time.
               obj = sub_tree.getValue("time");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  hour = Integer.parseInt(s);
               }
            }

            if (year == -32768)
            {
               latest_data = -32768L;
            }
            else
            {
               latest_data = (long)(year * 100 + hour/10000);
            }
         }
         
         // Earth coverage.
         obj = tree.getValue("earth_coverage");

         if (obj != null &&
             obj instanceof Vector)
         {
            v = (Vector) obj;

            // Each bound is taken from the last entry that supplies it.
            for (int i = 0; i < v.size(); i++)
            {
               sub_tree = (XMLTree) v.elementAt(i);

               // Get the left longitude.
               obj = sub_tree.getValue("left_longitude");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  file_left_longitude = Float.parseFloat(s);
               }

               // Get the right longitude.
               obj = sub_tree.getValue("right_longitude");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  file_right_longitude = Float.parseFloat(s);
               }

               // Get the top latitude.
               obj = sub_tree.getValue("top_latitude");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  file_top_latitude = Float.parseFloat(s);
               }

               // Get the bottom latitude.
               obj = sub_tree.getValue("bottom_latitude");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  file_bottom_latitude = Float.parseFloat(s);
               }
            }
         }
         
         // Horizontal grid size (for image creation when points are irregular).
         obj = tree.getValue("horizontal_grid_size");

         if (obj != null &&
             obj instanceof String)
         {
            s = (String) obj;

            gridsize_x = Float.parseFloat(s);
         }
         
         // Vertical grid size (for image creation when points are irregular).
         obj = tree.getValue("vertical_grid_size");

         if (obj != null &&
             obj instanceof String)
         {
            s = (String) obj;

            gridsize_y = Float.parseFloat(s);
         }

         // System name.
         obj = tree.getValue("system_name");

         if (obj != null && obj instanceof String)
         {
            s = (String) obj;

            system_name = s;
         }
      }
      catch (XMLParserException e)
      {
         // Pass this exception along to the ErrorHandler.
         ErrorHandler.handleError("An error occurred while reading the file.\n" +
                                  "The structure of one of the XML files contained within\n" +
                                  "the ODS file is not correct.",
                                  "ODS7FileReader",
                                  "readHeaderRecord",
                                  e,
                                  false);
      }
      catch (IOException e)
      {
         // Pass this exception along to the ErrorHandler.
         ErrorHandler.handleError("An error occurred while reading the file.",
                                  "ODS7FileReader",
                                  "readHeaderRecord",
                                  e,
                                  false);
      }

      return;
   }

   //******************************************************
   /**
    * readParameterInformation() - Read information from
    * the parameter information file (parameter_info.xml)
    * and store it in the respective instance variables.
    *
    * @param   file - the zip file.
    *
    *******************************************************
    */
   private void readParameterInformation(ZipFile file)
   {
      EdgeisGlobals globals;

      DataInputStream is;

      ZipEntry entry;

      XMLParser xml_parser;
      XMLTree tree;

      Vector param_vector;
      Vector v;
      String s;

      int[] parm_ids;

      globals = new EdgeisGlobals();

      try
      {
         entry = file.getEntry("ods/parameter_info.xml");
         is = new DataInputStream(file.getInputStream(entry));

         // Parse the XML file.
         xml_parser = new XMLParser();
         tree = xml_parser.parseFile(is);

         is.close();

         // Get the number of parameters and visible parameters in this file.
         int num_visible = 0;
         int num_parms = 0;

         Object obj = tree.getValue("parameter_info");

         if (obj != null &&
             obj instanceof Vector)
         {
            param_vector = (Vector) obj;

            num_parms = param_vector.size();

            // Count the number of visible parameters.
            for (int i = 0; i < num_parms; i++)
            {
               Object sub_obj = param_vector.elementAt(i);

               if (sub_obj instanceof XMLTree)
               {
                  XMLTree param_tree = (XMLTree) sub_obj;

                  // A parameter counts as visible only when it has a visible_in_parm_list tag. The
                  // show-invisible setting lets a value other than "yes" through but cannot make
                  // up for a missing tag. The fill loop below uses the same test, and the two must
                  // stay identical or index runs past the visible arrays.
                  Object obj_object = param_tree.getValue("visible_in_parm_list");

                  // Invisible parameters are counted if the user wants to see them.
                  if (obj_object != null &&
                      obj_object instanceof String)
                  {
                     s = (String) obj_object;

                     s = s.toLowerCase();

                     if (s.equals("yes") ||
                         globals.getShowInvisibleParameters())
                     {
                        num_visible++;
                     }
                  }
               }
            }
         }

         // Initialize the parameter arrays with default or not found values.
         parameter_names = new String[num_visible];

         // Visible slots are prefilled, so a parameter missing a tag still has a name, an id, a
         // range of 0..100 and color scale 1.
         parameter_ids = new int[num_visible];

         parameter_pressures = new float[num_visible];

         parm_data_types = new boolean[num_visible];

         alt_labels = new int[num_visible];

         color_scales = new int[num_visible];

         default_min = new float[num_visible];
         default_max = new float[num_visible];
         center_point = new float[num_visible];

         // Save the total number of parameters in the file.
         all_parameter_names = new String[num_parms];
         all_parameter_ids = new int[num_parms];

         parm_ids = new int[num_visible];

         for (int i = 0; i < num_visible; i++)
         {
            // The ids 1..n are placeholders; a parameter_id tag overwrites them.
            parameter_names[i] = "Parameter " + (i + 1);

            parameter_ids[i] = i + 1;

            parameter_pressures[i] = -32768.0f;

            parm_data_types[i] = true;

            alt_labels[i] = 0;

            color_scales[i] = 1;

            default_min[i] = 0.0f;
            default_max[i] = 100.0f;
            center_point[i] = 0.0f;
         }

         // Parameter information.
         obj = tree.getValue("parameter_info");

         if (obj != null &&
             obj instanceof Vector)
         {
            v = (Vector) obj;

            // a_index counts XMLTree children only, while readParameterDefFile indexes every
            // child. The two numberings match only while every child of <parameter_info> is an
            // XMLTree.
            int index = -1;
            int a_index = -1;

            for (int i = 0; i < v.size(); i++)
            {
               Object sub_obj = v.elementAt(i);

               if (sub_obj instanceof XMLTree)
               {
                  tree = (XMLTree) sub_obj;

                  boolean is_visible = false;

                  Object obj_object = tree.getValue("visible_in_parm_list");

                  if (obj_object != null &&
                      obj_object instanceof String)
                  {
                     s = (String) obj_object;

                     s = s.toLowerCase();

                     if (s.equals("yes") ||
                         globals.getShowInvisibleParameters())
                     {
                        is_visible = true;
                     }
                  }

                  // Add ALL the parameters to the ALL arrays.
                  a_index++;

                  // Parameter name.
                  obj_object = tree.getValue("parameter_name");

                  if (obj_object != null &&
                      obj_object instanceof String)
                  {
                     s = (String) obj_object;

                     all_parameter_names[a_index] = s;
                  }

                  // Parameter ID.
                  obj_object = tree.getValue("parameter_id");

                  if (obj_object != null &&
                      obj_object instanceof String)
                  {
                     s = (String) obj_object;

                     all_parameter_ids[a_index] = Integer.parseInt(s);
                  }

                  // Add only the visible parameters to the regular arrays.
                  if (is_visible)
                  {
                     index++;

                     // Parameter name.
                     obj_object = tree.getValue("parameter_name");

                     if (obj_object != null &&
                         obj_object instanceof String)
                     {
                        s = (String) obj_object;

                        parameter_names[index] = s;
                     }

                     // Parameter ID.
                     obj_object = tree.getValue("parameter_id");

                     if (obj_object != null &&
                         obj_object instanceof String)
                     {
                        s = (String) obj_object;

                        parameter_ids[index] = Integer.parseInt(s);
                     }

                     // Pressure.
                     obj_object = tree.getValue("pressure");

                     if (obj_object != null &&
                         obj_object instanceof String)
                     {
                        s = (String) obj_object;

                        parameter_pressures[index] = Float.parseFloat(s);
                     }

                     // Type of data.
                     obj_object = tree.getValue("type_of_data");

                     if (obj_object != null &&
                         obj_object instanceof String)
                     {
                        s = (String) obj_object;

                        s = s.toLowerCase();

                        // Anything other than "continuous" (case-insensitive) is stored as false,
                        // meaning discrete.
                        if (s.equals("continuous"))
                        {
                           parm_data_types[index] = true;
                        }
                        else
                        {
                           parm_data_types[index] = false;
                        }
                     }

                     // Alternate Label.
                     obj_object = tree.getValue("alternate_label");

                     if (obj_object != null &&
                         obj_object instanceof String)
                     {
                        s = (String) obj_object;

                        s = s.toLowerCase();

                        // Label codes are 1 for temperature, 2 for pressure and 3 for any other
                        // label; 0 stays when the tag is absent.
                        if (s.equals("temp k") ||
                            s.equals("temp c") ||
                            s.equals("temp f"))
                        {
                           alt_labels[index] = 1;
                        }
                        else if (s.equals("mb") ||
                                 s.equals("hpa"))
                        {
                           alt_labels[index] = 2;
                        }
                        else
                        {
                           alt_labels[index] = 3;
                        }
                     }

                     // Color Scale Number.
                     obj_object = tree.getValue("color_scale_number");

                     if (obj_object != null &&
                         obj_object instanceof String)
                     {
                        s = (String) obj_object;

                        color_scales[index] = Integer.parseInt(s);
                     }

                     // Default Minimum Value.
                     obj_object = tree.getValue("default_minimum_value");

                     if (obj_object != null &&
                         obj_object instanceof String)
                     {
                        s = (String) obj_object;

                        default_min[index] = Float.parseFloat(s);
                     }

                     // Default Maximum Value.
                     obj_object = tree.getValue("default_maximum_value");

                     if (obj_object != null &&
                         obj_object instanceof String)
                     {
                        s = (String) obj_object;

                        default_max[index] = Float.parseFloat(s);
                     }

                     // The center point of the values.
                     obj_object = tree.getValue("center_point");

                     if (obj_object != null &&
                         obj_object instanceof String)
                     {
                        s = (String) obj_object;

                        center_point[index] = Float.parseFloat(s);
                     }
                  }
               }
            }
         }

      }
      catch (XMLParserException e)
      {
         // Pass this exception along to the ErrorHandler.
         ErrorHandler.handleError("An error occurred while reading the file.\n" +
                                  "The structure of one of the XML files contained within\n" +
                                  "the ODS file is not correct.",
                                  "ODS7FileReader",
                                  "readParameterInformation",
                                  e,
                                  false);
      }
      catch (IOException e)
      {
         // Pass this exception along to the ErrorHandler.
         ErrorHandler.handleError("An error occurred while reading the file.",
                                  "ODS7FileReader",
                                  "readParameterInformation",
                                  e,
                                  false);
      }

      return;
   }

   /******************************************************
    * readParameterInformation() - Read the information
    * about the named parameter from the parameter
    * information file.
    *
    * @param file - The zip file.
    *
    * @param parm_name - The name of the parameter.
    *
    *******************************************************
    */
   private void readParameterInformation(ZipFile file, String parm_name) throws Exception
   {
      DataInputStream is;
      ZipEntry entry;

      XMLParser xml_parser;
      XMLTree tree;

      Vector v;
      Vector special_vector;
      String s;

      // Read the parameter_info.xml file.
      entry = file.getEntry("ods/parameter_info.xml");
      is = new DataInputStream(file.getInputStream(entry));

      // Parse the XML file.
      xml_parser = new XMLParser();
      tree = xml_parser.parseFile(is);

      is.close();

      // Initialize the parameter information stuff.
      parameter_name = "Parameter";
      // All single-parameter fields are reset first, so a name that matches nothing yields
      // "Parameter", id -32768, range 0..100 and color scale 1. unit is not reset and keeps its
      // previous value.
      parameter_id = -32768;
      parm_file_location = null;

      parm_data_type = 0;

      alt_label_flag = 0;

      color_scale = 1;

      default_minimum = 0.0f;
      default_maximum = 100.0f;

      // Initialize the arrays.
      special_min = new float[10];
      special_max = new float[10];
      special_index = new int[10];
      special_label = new String[10];

      // Only 10 allowed special values for ODS files.
      for (int i = 0; i < 10; i++)
      {
         // Special slot i is drawn with color index 240 + i; low and high bounds of -32768 mark
         // the slot as unused.
         special_min[i] = -32768.0f;
         special_max[i] = -32768.0f;
         special_index[i] = 240 + i;
         special_label[i] = " ";
      }

      // Initialize the byte arrays.
      reds = new byte[256];
      // The table starts all black. Indices 252 to 255 are then fixed to gray, white, black and
      // white, and 240 to 249 may take special colors below.
      greens = new byte[256];
      blues = new byte[256];

      // Black is the default color.
      for (int i = 0; i < 256; i++)
      {
         reds[i] = (byte) 0;
         greens[i] = (byte) 0;
         blues[i] = (byte) 0;
      }

      // Gray.
      reds[252] = (byte) 127;
      greens[252] = (byte) 127;
      blues[252] = (byte) 127;

      // White.
      reds[253] = (byte) 255;
      greens[253] = (byte) 255;
      blues[253] = (byte) 255;

      // Black.
      reds[254] = (byte) 0;
      greens[254] = (byte) 0;
      blues[254] = (byte) 0;

      // White.
      reds[255] = (byte) 255;
      greens[255] = (byte) 255;
      blues[255] = (byte) 255;

      // Parameter information.
      Object obj = tree.getValue("parameter_info");

      if (obj != null && obj instanceof Vector)
      {
         v = (Vector) obj;

         boolean found_parm = false;

         for (int i = 0; i < v.size(); i++)
         {
            Object sub_obj = v.elementAt(i);

            if (sub_obj instanceof XMLTree)
            {
               tree = (XMLTree) sub_obj;

               found_parm = false;

               // Parameter name. If this is the requested parameter,
               // get the information from this <parameter> tag.
               obj = tree.getValue("parameter_name");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  // Exact, case-sensitive match; if several entries share the name, the last one
                  // wins.
                  if (s.equals(parm_name))
                  {
                     found_parm = true;

                     parameter_name = s;
                  }
               }

               if (found_parm)
               {
                  // Parameter ID.
                  obj = tree.getValue("parameter_id");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     parameter_id = Integer.parseInt(s);
                  }
                  
                  // Type of data.
                  obj = tree.getValue("type_of_data");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     s = s.toLowerCase();

                     // A type other than "continuous" or "discrete" leaves 0, meaning continuous.
                     if (s.equals("continuous"))
                     {
                        parm_data_type = 0;
                     }
                     else if (s.equals("discrete"))
                     {
                        parm_data_type = 1;
                     }
                  }

                  // Alternate Label.
                  obj = tree.getValue("alternate_label");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     s = s.toLowerCase();

                     // Unlike the list version, an unrecognised label gives 0 here, not 3.
                     if (s.equals("temp k") ||
                         s.equals("temp c") ||
                         s.equals("temp f"))
                     {
                        alt_label_flag = 1;
                     }
                     else if (s.equals("mb") ||
                              s.equals("hpa"))
                     {
                        alt_label_flag = 2;
                     }
                     else
                     {
                        alt_label_flag = 0;
                     }
                  }

                  // Unit.
                  obj = tree.getValue("unit");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     unit = s;
                  }

                  // Color Scale Number.
                  obj = tree.getValue("color_scale_number");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     color_scale = Integer.parseInt(s);
                  }

                  // Default Minimum Value.
                  obj = tree.getValue("default_minimum_value");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     default_minimum = Float.parseFloat(s);
                  }

                  // Default Maximum Value.
                  obj = tree.getValue("default_maximum_value");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     default_maximum = Float.parseFloat(s);
                  }

                  // The center point of the values is not used here.
                  obj = tree.getValue("center_point");

                  if (obj != null &&
                      obj instanceof String)
                  {
                  }

                  // Special values (low value, high value, label and color).
                  obj = tree.getValue("special_values");

                  if (obj != null &&
                      obj instanceof Vector)
                  {
                     special_vector = (Vector) obj;

                     int num_special_vals = special_vector.size();

                     // Only 10 allowed special values for ODS files.
                     if (num_special_vals > 10)
                        num_special_vals = 10;

                     // Special values beyond ten are ignored, and slots not supplied keep their
                     // -32768 defaults.
                     for (int j = 0; j < num_special_vals; j++)
                     {
                        obj = special_vector.elementAt(j);

                        if (obj instanceof XMLTree)
                        {
                           XMLTree special_tree = (XMLTree) obj;

                           // Low value.
                           sub_obj = special_tree.getValue("low_value");

                           if (sub_obj != null &&
                               sub_obj instanceof String)
                           {
                              s = (String) sub_obj;

                              special_min[j] = Float.parseFloat(s);
                           }

                           // High value.
                           sub_obj = special_tree.getValue("high_value");

                           if (sub_obj != null &&
                               sub_obj instanceof String)
                           {
                              s = (String) sub_obj;

                              special_max[j] = Float.parseFloat(s);
                           }

                           // Label.
                           sub_obj = special_tree.getValue("name");

                           if (sub_obj != null &&
                               sub_obj instanceof String)

                           {
                              s = (String) sub_obj;

                              special_label[j] = s;
                           }

                           // Color.
                           sub_obj = special_tree.getValue("color");

                           if (sub_obj != null &&
                               sub_obj instanceof String)

                           {
                              s = (String) sub_obj;

                              int color_code = Integer.parseInt(s);

                              // The color is packed in decimal as RRRGGGBBB, so 255128064 gives
                              // red 255, green 128 and blue 64. The byte cast keeps the low eight
                              // bits, so 255 is stored as -1, the same bit pattern an unsigned
                              // reader sees as 255. Only the first ten special values reach slots
                              // 240 to 249.
                              reds[240 + j] = (byte)(color_code / 1000000);

                              greens[240 + j] = (byte)((color_code % 1000000) / 1000);

                              blues[240 + j] = (byte)(color_code % 1000);
                           }
                        }
                     }
                  }

                  // The color_scale tag is not processed here.
                  obj = tree.getValue("color_scale");

                  if (obj != null &&
                      obj instanceof Vector)
                  {
                  }
               }
            }
         }
      }

      return;
   }

   /*******************************************************
    * readProfileInformation() - This method reads the
    * <profile_info> tag in the profile_info.xml file
    * contained in the ODS file.
    *
    * @param file - The zip file to use when reading the
    *               profile_info.xml file.
    *
    *******************************************************
    */
   private void readProfileInformation(ZipFile file) throws Exception
   {
      readProfileInformation(file, false);
   }

   /*******************************************************
    * readProfileInformation() - This version of the method
    * is called internally.
    *
    * @param file - The zip file to use when reading the
    *               profile_info.xml file.
    *
    * @param append_to_description - Should the type of
    *               data be appended to the description?
    *
    *******************************************************
    */
   private void readProfileInformation(ZipFile file, boolean append_to_description)
      throws Exception
   {
      DataInputStream is;
      ZipEntry entry;

      XMLParser xml_parser;
      XMLTree tree;

      Vector v;
      Vector level_vector;
      String s;

      // Without ods/profile_info.xml nothing changes: num_profiles and the profile arrays keep
      // their previous values, which are 0 and null on a fresh reader.
      entry = file.getEntry("ods/profile_info.xml");

      // If the entry is found, it has a profile(s) in the file, so process it.
      // Otherwise, there are no profiles in the file.
      if (entry != null)
      {
         is = new DataInputStream(file.getInputStream(entry));

         // Parse the XML file.
         xml_parser = new XMLParser();
         tree = xml_parser.parseFile(is);

         is.close();

         // Profile information.
         Object obj = tree.getValue("profile_info");

         if (obj != null &&
             obj instanceof Vector)
         {
            v = (Vector) obj;

            num_profiles = v.size();

            profile_descriptions = new String[num_profiles];

            profile_types = new int[num_profiles];

            profile_ids = new int[num_profiles];
            full_profile_ids = new int[num_profiles];

            line_colors = new int[num_profiles];
            line_thicknesses = new int[num_profiles];
            line_styles = new int[num_profiles];

            pressures = new Vector[num_profiles];
            
            // Set default values for the profiles.
            for (int i = 0; i < num_profiles; i++)
            {
               profile_descriptions[i] = "";

               // -32768 marks an unrecognised type. Only "temperature", "dewpoint temp" and "water
               // vapor" are mapped.
               profile_types[i] = -32768;

               profile_ids[i] = -32768;
               full_profile_ids[i] = -32768;

               line_colors[i] = 0;
               line_thicknesses[i] = 0;
               line_styles[i] = 0;

               pressures[i] = new Vector();
            }

            // Now process each profile to extract what information is needed.
            for (int i = 0; i < v.size(); i++)
            {
               Object sub_obj = v.elementAt(i);

               // Each child of <profile_info> is cast to XMLTree without a check; any other child
               // throws ClassCastException to the caller.
               tree = (XMLTree) sub_obj;

               // Profile description.
               obj = tree.getValue("description");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  profile_descriptions[i] = s;
               }

               // Type.
               obj = tree.getValue("type");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  s = s.toLowerCase();

                  if (s.equals("temperature"))
                  {
                     profile_types[i] = TEMPERATURE;
                  }
                  else if (s.equals("dewpoint temp"))
                  {
                     profile_types[i] = DEWPOINT;
                  }
                  else if (s.equals("water vapor"))
                  {
                     profile_types[i] = WATER_VAPOR;
                  }
               }

               // Parameter ID.
               obj = tree.getValue("parameter_id");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  profile_ids[i] = Integer.parseInt(s);
                  full_profile_ids[i] = profile_ids[i];
                  // profile_ids keeps only the last three digits and is used to group profiles
                  // that belong together; full_profile_ids keeps the whole id for reading data.
                  // 3150 becomes 150. Java's remainder keeps the sign, so -1234 becomes -234.
                  profile_ids[i] = profile_ids[i] % 1000;
               }

               // Line color.
               obj = tree.getValue("line_color");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  line_colors[i] = Integer.parseInt(s);
               }

               // Line thickness.
               obj = tree.getValue("line_thickness");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  line_thicknesses[i] = Integer.parseInt(s);
               }

               // Line style.
               obj = tree.getValue("line_style");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  line_styles[i] = Integer.parseInt(s);
               }

               // Pressure. Every level has a pressure.
               obj = tree.getValue("levels");

               if (obj != null &&
                   obj instanceof Vector)
               {
                  level_vector = (Vector) obj;

                  for (int j = 0; j < level_vector.size(); j++)
                  {
                     sub_obj = level_vector.elementAt(j);

                     XMLTree level_tree = (XMLTree) sub_obj;

                     obj = level_tree.getValue("pressure");

                     float the_pressure;

                     // Levels without a pressure tag are skipped, so pressures[i] can be shorter
                     // than the level list.
                     if (obj != null &&
                         obj instanceof String)
                     {
                        s = (String) obj;
                        the_pressure = Float.parseFloat(s);

                        pressures[i].add(Float.valueOf(the_pressure));
                     }
                  }
               }
               
               // Now add the data type to the end of the profile description.
               if (append_to_description)
               {
                  // Only the slice path asks for the type suffix; the profile path keeps the bare
                  // description.
                  if (profile_types[i] == TEMPERATURE)
                  {
                     profile_descriptions[i] += " Temperature";
                  }
                  else if (profile_types[i] == DEWPOINT)
                  {
                     profile_descriptions[i] += " Dewpoint Temp";
                  }
                  else if (profile_types[i] == WATER_VAPOR)
                  {
                     profile_descriptions[i] += " WVMR";
                  }
               }
            }
         }
      }

      return;
   }

   /*******************************************************
    * readSetInformationForImage() - Read the information
    * about the set being graphed.
    *
    * @param file - The zip file.
    *
    *******************************************************
    */
   private void readSetInformationForImage(ZipFile file) throws Exception
   {
      // Only set_date_string and the named set's time window are read here. If no set matches,
      // set_date_string stays null and the time window keeps its earlier values.
      DataInputStream is;
      ZipEntry entry;

      XMLParser xml_parser;
      XMLTree tree;
      XMLTree date_tree;

      Vector v;
      Vector date_vector;
      String s;

      // Get the set dir name from the source information.
      set_dir_name = source_info.getSetName();

      // Set the set date string to null.
      set_date_string = null;

      // Read the set_info.xml file.
      entry = file.getEntry("ods/set_info.xml");
      is = new DataInputStream(file.getInputStream(entry));

      // Parse the XML file.
      xml_parser = new XMLParser();
      tree = xml_parser.parseFile(is);

      is.close();

      Object obj = tree.getValue("set_info");

      if (obj != null && obj instanceof Vector)
      {
         v = (Vector) obj;

         boolean found_set = false;

         for (int i = 0; i < v.size(); i++)
         {
            obj = v.elementAt(i);

            if (obj instanceof XMLTree)
            {
               tree = (XMLTree) obj;

               found_set = false;

               // Set name. If this is the requested set,
               // get the information from this <set>  tag.
               obj = tree.getValue("set_name");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  if (s.equals(set_dir_name))
                  {
                     found_set = true;
                  }
               }

               if (found_set)
               {
                  // Set the set date string.
                  obj = tree.getValue("date_string");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     set_date_string = s;
                  }

                  obj = tree.getValue("oldest_data");

                  if (obj != null &&
                      obj instanceof Vector)
                  {
                     date_vector = (Vector) obj;

                     int year = -32768;
                     int hour = 0;

                     for (int j = 0; j < date_vector.size(); j++)
                     {
                        // Get the oldest record date and time.
                        date_tree = (XMLTree) date_vector.elementAt(j);

                        // Get the oldest record date.
                        obj = date_tree.getValue("date");

                        if (obj != null &&
                            obj instanceof String)
                        {
                           s = (String) obj;

                           year = Integer.parseInt(s);
                        }

                        // Get the oldest record time.
                        obj = date_tree.getValue("time");

                        if (obj != null &&
                            obj instanceof String)
                        {
                           s = (String) obj;

                           hour = Integer.parseInt(s);
                        }
                     }

                     if (year == -32768)
                     {
                        time_window_start = -32768L;
                     }
                     else
                     {
                        // Uses the same packing as earliest_data, date * 100 + hour; a time of
                        // 090000 adds 9.
                        time_window_start = (long)(year * 100 + hour/10000);
                     }
                  }

                  obj = tree.getValue("newest_data");

                  if (obj != null &&
                      obj instanceof Vector)
                  {
                     date_vector = (Vector) obj;

                     int year = -32768;
                     int hour = 0;

                     for (int j = 0; j < date_vector.size(); j++)
                     {
                        // Get the newest record date and time.
                        date_tree = (XMLTree) date_vector.elementAt(j);

                        // Get the newest record date.
                        obj = date_tree.getValue("date");

                        if (obj != null &&
                            obj instanceof String)
                        {
                           s = (String) obj;

                           year = Integer.parseInt(s);
                        }

                        // Get the newest record time.
                        obj = date_tree.getValue("time");

                        if (obj != null &&
                            obj instanceof String)
                        {
                           s = (String) obj;

                           hour = Integer.parseInt(s);
                        }
                     }

                     if (year == -32768)
                     {
                        time_window_end = -32768L;
                     }
                     else
                     {
                        time_window_end = (long)(year * 100 + hour/10000);
                     }
                  }
               }
            }
         }
      }

      return;
   }
   /*******************************************************
    * readSetInformation() - Read information about the
    * different sets in the file.
    *
    * @param file - The zip file.
    *
    *******************************************************
    */
   private void readSetInformation(ZipFile file)
   {
      DataInputStream is;

      ZipEntry entry;

      XMLParser xml_parser;
      XMLTree tree;
      XMLTree date_tree;

      Vector set_info_vector;
      Vector v;
      String s;

      new EdgeisGlobals();

      try
      {
         entry = file.getEntry("ods/set_info.xml");
         is = new DataInputStream(file.getInputStream(entry));

         // Parse the XML file.
         xml_parser = new XMLParser();
         tree = xml_parser.parseFile(is);

         is.close();

         // Initialize the arrays.
         Object obj = tree.getValue("set_info");

         if (obj != null &&
             obj instanceof Vector)
         {
            set_info_vector = (Vector) obj;

            int num_sets = set_info_vector.size();

            // Initialize the arrays.
            set_names = new String[num_sets];
            set_descriptions = new String[num_sets];

            set_start_dates = new int[num_sets];
            set_start_times = new int[num_sets];
            set_end_dates = new int[num_sets];
            set_end_times = new int[num_sets];

            // Sets without date tags keep these fill values; times default to 0.
            Arrays.fill(set_start_dates, 20000101);
            Arrays.fill(set_start_times, 0);
            Arrays.fill(set_end_dates, 20000101);
            Arrays.fill(set_end_times, 0);

            // Set information.
            for (int i = 0; i < set_info_vector.size(); i++)
            {
               // A non-tree child leaves a null name and description at its index, so indexes stay
               // aligned with positions in set_info.
               if (set_info_vector.elementAt(i) instanceof XMLTree)
               {
                  tree = (XMLTree) set_info_vector.elementAt(i);

                  // Set name.
                  obj = tree.getValue("set_name");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     set_names[i] = s;
                  }

                  // Set description.
                  obj = tree.getValue("description");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     set_descriptions[i] = s;
                  }

                  obj = tree.getValue("oldest_data");

                  if (obj != null &&
                      obj instanceof Vector)
                  {
                     v = (Vector) obj;

                     for (int j = 0; j < v.size(); j++)
                     {
                        // Get the oldest record date and time.
                        Object sub_obj = v.elementAt(j);

                        if (sub_obj != null && sub_obj instanceof XMLTree)
                        {
                           date_tree = (XMLTree) sub_obj;

                           // Get the oldest record date.
                           obj = date_tree.getValue("date");

                           if (obj != null &&
                               obj instanceof String)
                           {
                              s = (String) obj;

                              set_start_dates[i] = Integer.parseInt(s);
                           }

                           // Get the oldest record time.
                           obj = date_tree.getValue("time");

                           if (obj != null &&
                               obj instanceof String)
                           {
                              s = (String) obj;

                              set_start_times[i] = Integer.parseInt(s);
                           }
                        }
                     }
                  }

                  obj = tree.getValue("newest_data");

                  if (obj != null &&
                      obj instanceof Vector)
                  {
                     v = (Vector) obj;

                     for (int j = 0; j < v.size(); j++)
                     {
                        // Get the newest record date and time.
                        Object sub_obj = v.elementAt(j);

                        if (sub_obj != null && sub_obj instanceof XMLTree)
                        {
                           date_tree = (XMLTree) sub_obj;

                           // Get the newest record date.
                           obj = date_tree.getValue("date");

                           if (obj != null &&
                               obj instanceof String)
                           {
                              s = (String) obj;

                              set_end_dates[i] = Integer.parseInt(s);
                           }

                           // Get the newest record time.
                           obj = date_tree.getValue("time");

                           if (obj != null &&
                               obj instanceof String)
                           {
                              s = (String) obj;

                              set_end_times[i] = Integer.parseInt(s);
                           }
                        }
                     }
                  }
               }
            }
         }

      }
      catch (XMLParserException e)
      {
         // Pass this exception along to the ErrorHandler.
         ErrorHandler.handleError("An error occurred while reading the file.\n" +
                                  "The structure of one of the XML files contained within\n" +
                                  "the ODS file is not correct.",
                                  "ODS7FileReader",
                                  "readSetInformation",
                                  e,
                                  false);
      }
      catch (IOException e)
      {
         // Pass this exception along to the ErrorHandler.
         ErrorHandler.handleError("An error occurred while reading the file.",
                                  "ODS7FileReader",
                                  "readSetInformation",
                                  e,
                                  false);
      }

      return;
   }

   /*******************************************************
    * readFilterOptions() - Read the data filtering options
    * in the file and build their UI panels.
    *
    * @param file - The zip file.
    *
    *******************************************************
    */
   private void readFilterOptions(ZipFile file)
   {
      DataInputStream is;

      ZipEntry entry;

      XMLParser xml_parser;
      XMLTree tree;

      ODSDataFilterPanel data_filter_ui;

      Vector data_filter_info_vector;

      // Always replaced with a fresh Vector. A file without ods/filtering_options.xml, or one that
      // fails to parse, therefore yields no filters rather than the previous file's.
      data_filter_ui_vector = new Vector();

      new EdgeisGlobals();

      try
      {
         entry = file.getEntry("ods/filtering_options.xml");

         if (entry != null)
         {
            is = new DataInputStream(file.getInputStream(entry));

            // Parse the XML file.
            xml_parser = new XMLParser();
            tree = xml_parser.parseFile(is);

            is.close();

            Object obj = tree.getValue("filtering_options");

            if (obj != null &&
                obj instanceof Vector)
            {
               data_filter_info_vector = (Vector) obj;

               // Filter information.
               for (int i = 0; i < data_filter_info_vector.size(); i++)
               {
                  Object sub_obj = data_filter_info_vector.elementAt(i);

                  if (sub_obj != null && sub_obj instanceof XMLTree)
                  {
                     tree = (XMLTree) sub_obj;

                     data_filter_ui = new ODSDataFilterPanel(tree);

                     data_filter_ui_vector.add(data_filter_ui);
                  }
               }
            }
         }
      }
      catch (XMLParserException e)
      {
         // Pass this exception along to the ErrorHandler.
         ErrorHandler.handleError("An error occurred while reading the file.\n" +
                                  "The structure of one of the XML files contained within\n" +
                                  "the ODS file is not correct.",
                                  "ODS7FileReader",
                                  "readFilterOptions",
                                  e,
                                  false);
         // Initialize the ui vector.
         data_filter_ui_vector = new Vector();
      }
      catch (IOException e)
      {
         // Pass this exception along to the ErrorHandler.
         ErrorHandler.handleError("An error occurred while reading the file.",
                                  "ODS7FileReader",
                                  "readFilterOptions",
                                  e,
                                  false);

         // Initialize the ui vector.
         data_filter_ui_vector = new Vector();
      }

      return;
   }

   /*******************************************************
    * readParameterDefFile() - This method reads the
    * parameter file to get the parameter metadata.
    *
    * @param file - The zip file.
    *
    *******************************************************
    */
   private void readParameterDefFile(ZipFile file) throws Exception
   {
      // Fills the full-list arrays (names, ids, file locations, raw types, scaling factors,
      // pressures, units), indexed by position in <parameter_info>. Unlike
      // readParameterInformation, this method throws on errors.
      DataInputStream is;
      ZipEntry entry;

      XMLParser xml_parser;
      XMLTree tree;

      Vector v;
      String s;

      // Read the parameter_info.xml file.
      entry = file.getEntry("ods/parameter_info.xml");
      is = new DataInputStream(file.getInputStream(entry));

      // Parse the XML file.
      xml_parser = new XMLParser();
      tree = xml_parser.parseFile(is);

      is.close();

      // Initialize the default values.
      Object obj = tree.getValue("parameter_info");

      if (obj != null &&
          obj instanceof Vector)
      {
         v = (Vector) obj;

         int num_parms = v.size();

         parameter_names = new String[num_parms];

         parm_file_locations = new String[num_parms];

         parameter_ids = new int[num_parms];

         raw_data_types = new int[num_parms];
         scaling_factors = new float[num_parms];

         parm_pressures = new float[num_parms];

         units = new String[num_parms];

         // Initialize the arrays.
         for (int i = 0; i < num_parms; i++)
         {
            parameter_names[i] = "";
            parm_file_locations[i] = null;
            parameter_ids[i] = -32768;

            // Defaults are SHORT storage, factor 1.0 and pressure -32768 (none); an unrecognised
            // data_type keeps SHORT.
            raw_data_types[i] = SHORT;
            scaling_factors[i] = 1.0f;

            parm_pressures[i] = -32768.0f;

            units[i] = "";
         }

         // Parameter information.
         for (int i = 0; i < v.size(); i++)
         {
            Object sub_obj = v.elementAt(i);

            if (sub_obj instanceof XMLTree)
            {
               tree = (XMLTree) sub_obj;

               // Parameter name.
               obj = tree.getValue("parameter_name");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  parameter_names[i] = s;
               }

               // Parameter ID.
               obj = tree.getValue("parameter_id");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  parameter_ids[i] = Integer.parseInt(s);
               }

               // File name.
               obj = tree.getValue("file_name");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  parm_file_locations[i] = s;
               }

               // Type of data.
               obj = tree.getValue("data_type");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  s = s.toLowerCase();

                  if (s.equals("byte"))
                  {
                     raw_data_types[i] = BYTE;
                  }
                  else if (s.equals("short"))
                  {
                     raw_data_types[i] = SHORT;
                  }
                  else if (s.equals("integer") ||
                           s.equals("int"))
                  {
                     raw_data_types[i] = INTEGER;
                  }
                  else if (s.equals("float"))
                  {
                     raw_data_types[i] = FLOAT;
                  }
                  else if (s.equals("double"))
                  {
                     raw_data_types[i] = DOUBLE;
                  }
               }

               // Data scaling factor.
               obj = tree.getValue("scaling_factor");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  float a_value = Float.parseFloat(s);

                  scaling_factors[i] = a_value;
               }

               // Pressure.
               obj = tree.getValue("pressure");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  float the_pressure = Float.parseFloat(s);

                  parm_pressures[i] = the_pressure;
               }

               // Unit.
               obj = tree.getValue("unit");

               if (obj != null &&
                   obj instanceof String)
               {
                  s = (String) obj;

                  units[i] = s;
               }
            }
         }
      }

      return;
   }

   /*******************************************************
    * readRawSequentialData() - Read the raw sequential data
    * file in the specified zip archive.
    *
    * @param   file - The input zip archive.
    *
    *******************************************************
    */
   private void readRawSequentialData(ZipFile file)
   {
      DataInputStream is;

      ZipEntry entry;

      Vector file_names;
      String f_name;

      Enumeration all_files;
      ZipEntry temp_entry;

      Vector data_filters;

      Projection proj;
      Point[] points;

      Point point;

      Object data;

      // Set the raw data array to null.
      raw_data = null;

      // Read the raw data sequential file for the selected parameter.
      try
      {
         // Builds raw_data[width][height] for the selected parameter by projecting every footprint
         // of the chosen set through ImageRenderer, then applies the mask, the range codes and
         // smoothing. On any failure raw_data is left null and message is set.
         int image_width = image_info.getImageWidth();
         int image_height = image_info.getImageHeight();

         // Restrict the user view based on the left, right, top and bottom
         // latitude and longitude read in from the file header.
         ProjectionData proj_data = image_info.getProjectionData();

         // First set the coverage area.
         proj_data.setEarthCoverage(file_left_longitude, file_right_longitude,
                                    file_top_latitude, file_bottom_latitude);
         
         if (proj_data.getProjection() == ProjectionData.PARTIAL_EARTH)
         {
            float max_left_lon = proj_data.getMaxLeftLon();
            float max_right_lon = proj_data.getMaxRightLon();
            float max_top_lat = proj_data.getMaxTopLat();
            float max_bottom_lat = proj_data.getMaxBottomLat();

            if (max_left_lon == -180.0f && max_right_lon == 180.0f &&
                max_top_lat == 90.0f && max_bottom_lat == -90.0f)
            {
               proj_data.setEarthCoverage(file_left_longitude, file_right_longitude,
                                 file_top_latitude, file_bottom_latitude);
            }
         }
         
         // The file's coverage was set on the shared ProjectionData above, before this Projection
         // is built from it.
         proj = new Projection(proj_data, image_info.getImageWidth(), image_info.getImageHeight());

         // Get the index of the selected parameter and of the latitude and
         // longitude parameters.
         int parm_number = -32768;

         // These are indices into the all-parameter arrays. The selected parameter is found by
         // name, and latitude and longitude by the fixed ids -20000 and -20001; in each case the
         // last match wins. -32768 means not found.
         int latitude_id = -32768;
         int longitude_id = -32768;

         for (int i = 0; i < all_parameter_ids.length; i++)
         {
            if (parameter_name.equals(all_parameter_names[i]))
            {
               parm_number = i;
            }
            if (all_parameter_ids[i] == -20000)
            {
               latitude_id = i;
            }
            else if (all_parameter_ids[i] == -20001)
            {
               longitude_id = i;
            }
         }

         // Verify that the parameter, latitude and longitude exist.
         if (parm_number != -32768 &&
             latitude_id != -32768 &&
             longitude_id != -32768)
         {
            // Get the pressure of the parameter.
            float pressure = getPressure(file, all_parameter_ids[parm_number]);

            // Now create the renderer.
            ImageRenderer renderer = new ImageRenderer(width,
                                                       height,
                                                       proj_data,
                                                       file_is_sequential,
                                                       footprint_size,
                                                       gridsize_x,
                                                       gridsize_y);
   
            // Check if byte swapping is necessary.
            swap_bytes = false;

            // Repeats the checkForByteSwap test inline. Here a failure propagates to the outer
            // catch, which logs it, sets message and leaves raw_data null.
            entry = file.getEntry("ods/byte_check.dat");
            is = new DataInputStream(file.getInputStream(entry));

            // Read the magic number.
            int check_number = is.readInt();

            if (check_number != 79688355)
            {
               check_number = EdgeUtils.intByteSwap(check_number);

               if (check_number == 79688355)
               {
                  swap_bytes = true;
               }
            }

            is.close();

            // The actual raw data.
            String actual_data_file = "ods/" + set_dir_name + "/" +
                                      parm_file_locations[parm_number];

            // The latitude and longitude files.
            String latitude_file = "ods/" + set_dir_name + "/" +
                                   parm_file_locations[latitude_id];

            String longitude_file = "ods/" + set_dir_name + "/" +
                                    parm_file_locations[longitude_id];

            // Find all the files that start with the actual data file.
            file_names = new Vector();

            all_files = file.entries();
            while (all_files.hasMoreElements())
            {
               temp_entry =  (ZipEntry) all_files.nextElement();

               f_name = temp_entry.getName();

               // Every non-directory entry under the data path is one chunk. Its name after the
               // last "/" is reused to find the matching latitude, longitude and filter chunks in
               // their own directories, so those must carry the same names.
               if (f_name.startsWith(actual_data_file) && !f_name.endsWith("/"))
               {
                  f_name = f_name.substring(f_name.lastIndexOf("/") + 1);

                  file_names.add(f_name);
               }
            }

            // Now read lat, lon and data in this file for the set date(s) and time(s).
            for (int i = 0; i < file_names.size(); i++)
            {
               // The leading "/" lets the name be appended directly to a directory path.
               f_name = "/" + (String) file_names.elementAt(i);

               // The size of the file will indicate how many values are in the file.
               // Divide that number by the number of bytes per data value.
               entry = file.getEntry(actual_data_file + f_name);

               // Point count = entry size / bytes per value, so a 2000-byte chunk of SHORT or
               // FLOAT values holds 1000 points. FLOAT and DOUBLE are stored as scaled 2- and
               // 4-byte integers; see getValueSize().
               int number_of_data_points = (int)(entry.getSize() / getValueSize(parm_number));

               BitSet filter_markers = new BitSet(number_of_data_points);

               filter_markers.clear();
               filter_markers.flip(0, number_of_data_points);

               // This is now exactly the number of data points in the file.
               float[] lats = chunkToFloat(readDataChunk(file,
                                                         latitude_id,
                                                         latitude_file,
                                                         f_name,
                                                         number_of_data_points));
               float[] lons = chunkToFloat(readDataChunk(file,
                                                         longitude_id,
                                                         longitude_file,
                                                         f_name,
                                                         number_of_data_points));

               points = new Point[number_of_data_points];

               for (int j = 0; j < number_of_data_points; j++)
               {
                  points[j] = new Point(-32768, -32768);

                  boolean good = true;

                  // Points outside -90..90 latitude or -180..180 longitude keep the (-32768,
                  // -32768) placeholder and are marked unused. The on-screen test is inclusive: x
                  // equal to the image width or y equal to its height still counts.
                  if (lats[j] >= -90.0f && lats[j] <= 90.0f &&
                      lons[j] >= -180.0f && lons[j] <= 180.0f)
                  {
                     // Convert the lat lon to x y.
                     point = proj.getXY(lats[j], lons[j]);

                     points[j] = point;

                     if (point.x < 0 || point.x > image_width ||
                         point.y < 0 || point.y > image_height)
                     {
                        good = false;
                     }
                  }
                  else
                  {
                     good = false;
                  }

                  filter_markers.set(j, good);
               }

               // If there are no points within range, then loop. This prevents
               // processing the values if they wouldn't be drawn anyway.
               if (filter_markers.cardinality() > 0)
               {
                  // Also, filter based on the data filters (per parameter).
                  data_filters = source_info.getDataFilters();

                  // Filter type 5 is the date filter, which reads both the date and the time
                  // chunks. Masks are ANDed, so a point survives only if it is on screen and
                  // passes every filter. The whole block is skipped when no footprint in this
                  // chunk lands on the image.
                  for (int fi = 0; fi < data_filters.size(); fi++)
                  {
                     ODSDataFilter data_filter = (ODSDataFilter) data_filters.elementAt(fi);

                     // Do all other data filtering except date filtering.
                     if (data_filter.getFilterType() != ODSDataFilter.DATE)
                     {
                        filter_markers.and(doFilterCheck(file,
                                                         f_name,
                                                         number_of_data_points,
                                                         swap_bytes,
                                                         data_filter));
                     }
                     else
                     {
                        filter_markers.and(doDateFilterCheck(file,
                                                             f_name,
                                                             number_of_data_points,
                                                             swap_bytes,
                                                             data_filter));
                     }
                  }

                  // Again, if there are no points, then loop.
                  if (filter_markers.cardinality() > 0)
                  {
                     data = readDataChunk(file,
                                          parm_number,
                                          actual_data_file,
                                          f_name,
                                          number_of_data_points);

                     // Add the data.
                     renderer.addData(filter_markers,
                                      points,
                                      lats,
                                      lons,
                                      chunkToFloat(data));
                  }
               }
            }

            // Get the rendered raw data.
            raw_data = renderer.getRawData();

            // Only use the data that is in the range indicated by the user. Check
            // each point against the raw data minimum and maximum.
            int data_range = source_info.getDataRange();

            float source_min = source_info.getLowValue();
            float source_max = source_info.getHighValue();

            // Range mode 0 means use all data. The bounds become plus and minus Float.MAX_VALUE,
            // so no real value is marked below or above range.
            if (data_range == ImageInformation.AUTO_RANGE)
            {
               source_min = -Float.MAX_VALUE;
               source_max = Float.MAX_VALUE;
            }

            float[][] raw_data_mask = source_info.getDataMask();
            boolean data_mask_ignore_data = source_info.getDataMaskIgnoreData();

            // Codes written into raw_data: -32768 no data, -32760 masked (or -32768 when masked
            // values are to be dropped), -32761 below the user's low value, -32762 above the high
            // value, -32765 earth outline. Later code treats everything at or below -32760 as
            // non-data.
            float raw_data_mask_value = -32760.0f;

            if (data_mask_ignore_data)
            {
               raw_data_mask_value = -32768.0f;
            }

            for (int x = 0; x < width; x++)
            {
               for (int y = 0; y < height; y++)
               {
                  if (raw_data[x][y] != -32768.0f)
                  {
                     // There are two inclusive mask ranges, raw_data_mask[0] and raw_data_mask[1],
                     // each given as [low, high]. The mask is tested first, so a masked value is
                     // never also marked as out of range.
                     if ((raw_data[x][y] >= raw_data_mask[0][0] &&
                          raw_data[x][y] <= raw_data_mask[0][1]) ||
                         (raw_data[x][y] >= raw_data_mask[1][0] &&
                          raw_data[x][y] <= raw_data_mask[1][1]))
                     {
                        raw_data[x][y] = raw_data_mask_value;
                     }
                     else if (raw_data[x][y] < source_min)
                     {
                        raw_data[x][y] = -32761.0f;
                     }
                     else if (raw_data[x][y] > source_max)
                     {
                        raw_data[x][y] = -32762.0f;
                     }
                  }
               }
            }

            // Smoothing.
            smoothImage();
         }
         else
         {
            // Error message for console.
            message = "An error occurred while reading the image data.\n" +
                      "Data for the parameter, latitude and/or longitude is missing.\n\n" +
                      "Location of error: ODS7FileReader.readRawSequentialData()\n";

            // Basic logging.
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

            raw_data = null;
         }
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the image data.\n" +
                   "It is not possible to create an image of the data.\n\n" +
                   "Location of error: ODS7FileReader.readRawSequentialData()\n";

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();

         raw_data = null;
      }

      return;
   }

   /*******************************************************
    * doFilterCheck() - Read the data chunk and filter it.
    *
    * @param file - The zip file.
    *
    * @param point_id - The name of the data file holding
    *        the footprint values.
    *
    * @param number_of_data_points - The number of values in
    *        the file to read.
    *
    * @param swap - True = the bytes should be swapped,
    *        false = no byte swapping is necessary.
    *
    * @param data_filter - A ODSDataFilter object to use
    *        to filter with.
    *
    * @return BitSet - indicating which value to use/not use.
    *
    *******************************************************
    */
   private BitSet doFilterCheck(ZipFile file,
                                String point_id,
                                int number_of_data_points,
                                boolean swap,
                                ODSDataFilter data_filter)
   {
      // Set all bits initially to true. False indicates that the data point will not be used.
      BitSet filter_markers = new BitSet(number_of_data_points);

      filter_markers.clear();
      filter_markers.flip(0, number_of_data_points);

      boolean ok = false;

      int parm_number = -1;

      String file_location = "ods/" + set_dir_name + "/";

      // Get the data source object. If it is a String, then it is the
      // parameter's file location. If it is an Integer, then it is a
      // parameter id.
      Object data_source = data_filter.getDataSource();

      // String = parameter file location.
      if (data_source instanceof String)
      {
         String parameter_id = (String) data_source;

         file_location += parameter_id;

         // Matches by file location; if several parameters share one, the last one wins.
         for (int i = 0; i < all_parameter_ids.length; i++)
         {
            if (parameter_id.equals(parm_file_locations[i]))
            {
               parm_number = i;
            }
         }

         if (parm_number != -1)
         {
            ok = true;
         }
      }

      // Integer = actual parameter id.
      else if (data_source instanceof Integer)
      {
         int parameter_id = ((Integer) data_source).intValue();

         for (int i = 0; i < all_parameter_ids.length; i++)
         {
            if (all_parameter_ids[i] == parameter_id)
            {
               parm_number = i;
            }
         }

         if (parm_number != -1)
         {
            file_location += parm_file_locations[parm_number];

            ok = true;
         }
      }

      // If the data source names no known parameter, every bit stays set and the filter has no
      // effect. After a read error the markers hold whatever was set before the exception.
      if (ok)
      {
         try
         {
            // Read the actual data, convert it to floats, then filter the data accordingly.
            // The data points passed to the ODSDataFilter must exactly match the data points
            // in the other arrays.
            float[] filter_data = chunkToFloat(readDataChunk(file,
                                                             parm_number,
                                                             file_location,
                                                             point_id,
                                                             number_of_data_points));

            // Now update the filter_markers depending upon whether the value is used
            // or not.
            for (int i = 0; i < number_of_data_points; i++)
            {
               filter_markers.set(i, data_filter.useFootprint(filter_data[i]));
            }
         }
         catch (Exception e)
         {
            // Error message for console.
            message = "An error occurred while reading the image data.\n" +
                      "It is not possible to create an image of the data.\n\n" +
                      "Location of error: ODS7FileReader.doFilterCheck()\n";

            // Basic logging.
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

            e.printStackTrace();
         }
      }

      return filter_markers;
   }

   /*******************************************************
    * doDateFilterCheck() - Read the data chunk and filter
    * it by the date and time.
    *
    * @param file - The zip file.
    *
    * @param point_id - The name of the data file holding
    *        the footprint values.
    *
    * @param number_of_data_points - The number of values
    *        in the file to read.
    *
    * @param swap - True = the bytes should be swapped,
    *        false = no byte swapping is necessary.
    *
    * @param data_filter - A ODSDataFilter object to use
    *        to filter with.
    *
    * @return BitSet - indicating which value to use/not use.
    *
    *******************************************************
    */
   private BitSet doDateFilterCheck(ZipFile file,
                                    String point_id,
                                    int number_of_data_points,
                                    boolean swap,
                                    ODSDataFilter data_filter)
   {
      // Set all bits initially to true. False indicates that the data point will not be used.
      BitSet filter_markers = new BitSet(number_of_data_points);

      filter_markers.clear();
      filter_markers.flip(0, number_of_data_points);

      String file_location = "ods/" + set_dir_name + "/";

      int parm_id = -32768;
      int time_id = -32768;

      String parm_location = "";
      String time_location = "";

      // Dates and times come from the parameters with ids -20002 and -20003. If either is absent,
      // the filter passes every point.
      for (int i = 0; i < all_parameter_ids.length; i++)
      {
         if (all_parameter_ids[i] == -20002)
         {
            parm_id = i;

            parm_location = parm_file_locations[i];
         }
         else if (all_parameter_ids[i] == -20003)
         {
            time_id = i;

            time_location = parm_file_locations[i];
         }
      }

      boolean ok = false;

      if (parm_id != -32768 &&
          time_id != -32768)
      {
         ok = true;
      }

      if (ok)
      {
         try
         {
            // Read the dates and times. The data points passed to the ODSDataFilter
            // must exactly match the data points in the other arrays.
            int[] dates = chunkToInt(readDataChunk(file,
                                                   parm_id,
                                                   file_location + parm_location,
                                                   point_id,
                                                   number_of_data_points));

            int[] times = chunkToInt(readDataChunk(file,
                                                   time_id,
                                                   file_location + time_location,
                                                   point_id,
                                                   number_of_data_points));

            // Now update the filter_markers depending upon whether the value is used
            // or not.
            for (int i = 0; i < number_of_data_points; i++)
            {
               filter_markers.set(i, data_filter.useFootprint(dates[i], times[i]));

               // If it is good, check the date in the get earliest and latest date.
               if (filter_markers.get(i))
               {
                  // Dates are decoded as yyyymmdd and times as hhmmss by integer division. A time
                  // of 143059 gives hour 14, minute 30 and second 59.
                  int year   = (int) (dates[i] / 10000);
                  int month  = (int) (dates[i] % 10000 / 100);
                  int day    = (int) (dates[i] % 100);

                  int hour   = (int) (times[i] / 10000);
                  int minute = (int) (times[i] % 10000 / 100);
                  int second = (int) (times[i] % 100);

                  // julday and dsec are packed below with the two-digit year into one long, so a
                  // single comparison orders footprints. year % 100 = 5, julday 32 and dsec 3600
                  // give 500000000 + 3200000 + 3600 = 503203600. Only the year modulo 100 is kept,
                  // so years a century apart produce the same leading digits.
                  int julday = EdgeUtils.dateToJulday(year, month, day);
                  int dsec   = EdgeUtils.timeToDailySeconds(hour, minute, second);

                  // Combine the date and time into one comparable value.
                  long date_and_time = (long)(year % 100) * 100000000L +
                                       (long)julday * 100000L +
                                       (long)(dsec);

                  // If the date and time is older or it is not set yet, set these attributes.
                  if (oldest_data == -32768L ||
                      date_and_time < oldest_data)
                  {
                     // oldest_data and newest_data are reset at the start of each getImageData
                     // call. The range therefore accumulates over every chunk and every date
                     // filter of one request. Without a date filter they stay -32768, and oldest_date,
                     // oldest_time, newest_date and newest_time stay 0.
                     oldest_data = date_and_time;
                     oldest_date = dates[i];
                     oldest_time = times[i];
                  }

                  // If the date and time is newer or it is not set yet, set these attributes.
                  if (newest_data == -32768L ||
                      date_and_time > newest_data)
                  {
                     newest_data = date_and_time;
                     newest_date = dates[i];
                     newest_time = times[i];
                  }
               }
            }
         }
         catch (Exception e)
         {
            // Error message for console.
            message = "An error occurred while reading the image data.\n" +
                      "It is not possible to create an image of the data.\n\n" +
                      "Location of error: ODS7FileReader.doDateFilterCheck()\n";

            // Basic logging.
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

            e.printStackTrace();
         }
      }

      return filter_markers;
   }

   /*******************************************************
    * readDataChunk() - Read all the values of one
    * parameter from the specified zip entry.
    *
    * @param file - The zip file.
    *
    * @param parm_definition_number - The location of the
    *           parameter's information in the parameter
    *           definition arrays.
    *
    * @param dir_name - The directory name (location) of
    *           the parameter files for data to be read from.
    *
    * @param file_name - The name of the ZipEntry file.
    *
    * @param size - The number of values to read.
    *
    * @return Object - An array of the parameter's data type
    *           or a float[] of -32768 values if the data
    *           could not be read.
    *
    *******************************************************
    */
   private Object readDataChunk(ZipFile file,
                                int parm_definition_number,
                                String dir_name,
                                String file_name,
                                int size)
   {
      DataInputStream is;

      ZipEntry entry;

      byte[] data_buffer;
      short[] data_buffer_shorts;
      int[] data_buffer_ints;
      float[] data_buffer_floats;
      double[] data_buffer_doubles;
      
      int value_size;

      int number_of_values;

      float none = -32768.0f;

      float[] data = new float[size];
      Arrays.fill(data, none);

      // The object to return.
      Object data_buffer_object = data;

      // Read the data.
      try
      {
         entry = file.getEntry(dir_name + file_name);

         if (entry != null)
         {
            // Assign the parameters.
            data_buffer = null;
      
            data_buffer_shorts = null;
      
            data_buffer_ints = null;
      
            data_buffer_floats = null;
      
            data_buffer_doubles = null;
      
            if (raw_data_types[parm_definition_number] == BYTE)
            {
               // BYTE buffers are zero-filled, unlike the -32768 fill of the other types. When the
               // size matches, every slot is overwritten anyway.
               data_buffer = new byte[size];
               Arrays.fill(data_buffer, (byte) 0);
            }
            else if (raw_data_types[parm_definition_number] == SHORT)
            {
               data_buffer_shorts = new short[size];
               Arrays.fill(data_buffer_shorts, (short) -32768);
            }
            else if (raw_data_types[parm_definition_number] == INTEGER)
            {
               data_buffer_ints = new int[size];
               Arrays.fill(data_buffer_ints, -32768);
            }
            else if (raw_data_types[parm_definition_number] == FLOAT)
            {
               data_buffer_floats = new float[size];
               Arrays.fill(data_buffer_floats, -32768.0f);
            }
            else if (raw_data_types[parm_definition_number] == DOUBLE)
            {
               data_buffer_doubles = new double[size];
               Arrays.fill(data_buffer_doubles, -32768.0);
            }
   
            // Get the number of bytes in data value.
            number_of_values = (int)(entry.getSize());
   
            value_size = getValueSize(parm_definition_number);
   
            // When the entry is missing or its value count differs from size, the method returns
            // the float[] prefilled with -32768, whatever the parameter's stored type. Callers
            // then see every value as missing instead of getting an exception.
            number_of_values = number_of_values / value_size;
            
            // Make sure the number of values in the file is the same as the number of
            // data points to read.
            if (number_of_values == size)
            {
               // Read the raw data. The number of bytes to read is based on
               // the data value size for this parameter.
               is = new DataInputStream(file.getInputStream(entry));
               
               // The whole entry is read into memory with readFully and then decoded from a
               // ByteArrayInputStream. readFully throws EOFException if the entry is shorter than
               // its recorded size.
               byte[] bytes = new byte[(int)(entry.getSize())];
               is.readFully(bytes);
               
               is.close();
               
               is = new DataInputStream(new ByteArrayInputStream(bytes));
   
               // DataInputStream decodes big-endian. When swap_bytes is set, each short or int is
               // reversed so little-endian data reads correctly. Single bytes need no swap.
               for (int x = 0; x < number_of_values; x++)
               {
                  if (raw_data_types[parm_definition_number] == BYTE)
                  {
                     data_buffer[x] = is.readByte();
                  }
                  else if (raw_data_types[parm_definition_number] == SHORT)
                  {
                     short value = is.readShort();
                     if (swap_bytes)
                        value = EdgeUtils.shortByteSwap(value);
                     data_buffer_shorts[x] = value;
                  }
                  else if (raw_data_types[parm_definition_number] == INTEGER)
                  {
                     int value = is.readInt();
                     if (swap_bytes)
                        value = EdgeUtils.intByteSwap(value);
                     data_buffer_ints[x] = value;
                  }
                  else if (raw_data_types[parm_definition_number] == FLOAT)
                  {
                     // Floats are stored as scaled shorts.
                     short value = is.readShort();

                     if (swap_bytes)
                        value = EdgeUtils.shortByteSwap(value);
                     if (value != -32768)
                     {
                        // A stored short is a scaled value. With any factor other than 1024 the
                        // float is value / factor, so 2500 with factor 100 gives 25.0. A factor of
                        // exactly 1024 selects a logarithmic coding instead, so 2048 becomes
                        // exp(2048 / 1024) = exp(2), about 7.389. The fill value -32768 is skipped
                        // and keeps the -32768.0f the buffer was filled with.
                        if (scaling_factors[parm_definition_number] != 1024.0f)
                        {
                           data_buffer_floats[x] = (float)((float)value
                              / scaling_factors[parm_definition_number]);
                        }
                        else
                        {
                           data_buffer_floats[x] = (float) Math.exp(value / 1024.0f);
                        }
                     }
                  }
                  else if (raw_data_types[parm_definition_number] == DOUBLE)
                  {
                     // Doubles are stored as scaled ints.
                     int value = is.readInt();

                     if (swap_bytes)
                        value = EdgeUtils.intByteSwap(value);
                     if (value != -32768)
                     {
                        // Same coding as the FLOAT case, but from a 4-byte int. 1500 with factor
                        // 10 gives 150.0, and with factor 1024 the value 1024 gives exp(1), about
                        // 2.718. Only -32768 counts as missing; other negative ints are decoded
                        // normally.
                        if (scaling_factors[parm_definition_number] != 1024.0f)
                        {
                           data_buffer_doubles[x] = (double) ((double) value /
                              (double) scaling_factors[parm_definition_number]);
                        }
                        else
                        {
                           data_buffer_doubles[x] = Math.exp(value / 1024.0f);
                        }
                     }
                  }
               }
   
               is.close();
               
               if (raw_data_types[parm_definition_number] == BYTE)
               {
                  data_buffer_object = data_buffer;
               }
               else if (raw_data_types[parm_definition_number] == SHORT)
               {
                  data_buffer_object = data_buffer_shorts;
               }
               else if (raw_data_types[parm_definition_number] == INTEGER)
               {
                  data_buffer_object = data_buffer_ints;
               }
               else if (raw_data_types[parm_definition_number] == FLOAT)
               {
                  data_buffer_object = data_buffer_floats;
               }
               else if (raw_data_types[parm_definition_number] == DOUBLE)
               {
                  data_buffer_object = data_buffer_doubles;
               }
   
            }
         }
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the image data.\n" +
                   "It is not possible to create an image of the data.\n\n" +
                   "Location of error: ODS7FileReader.readDataChunk()\n";

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();
      }

      return data_buffer_object;
   }

   /*******************************************************
    * getPressure() - Get the pressure of the specified
    * parameter id.
    *
    * @param file - The ODS zip file.
    *
    * @param parameter_id - The parameter id.
    *
    * @return float - Parameter pressure or 1.0 if no
    *           pressure was found.
    *
    *******************************************************
    */
   private float getPressure(ZipFile file, int parameter_id)
   {
      // 1.0 is returned when no entry has the id or the matching entry has no pressure tag; the
      // last match wins. A non-numeric parameter_id makes parseInt throw, which sets message and
      // returns whatever was found before it.
      float the_pressure = 1.0f;

      DataInputStream is;
      ZipEntry entry;

      XMLParser xml_parser;
      XMLTree tree;

      Vector v;
      String s;

      // Read the data.
      try
      {
         entry = file.getEntry("ods/parameter_info.xml");
         is = new DataInputStream(file.getInputStream(entry));

         // Parse the XML file.
         xml_parser = new XMLParser();
         tree = xml_parser.parseFile(is);

         is.close();

         Object obj = tree.getValue("parameter_info");

         if (obj != null &&
             obj instanceof Vector)
         {
            v = (Vector) obj;

            // Parameter information.
            for (int i = 0; i < v.size(); i++)
            {
               Object sub_obj = v.elementAt(i);

               if (sub_obj instanceof XMLTree)
               {
                  boolean good = false;

                  tree = (XMLTree) sub_obj;

                  // Parameter ID. If this is the requested parameter, get the pressure.
                  obj = tree.getValue("parameter_id");

                  if (obj != null &&
                      obj instanceof String)
                  {
                     s = (String) obj;

                     if (Integer.parseInt(s) == parameter_id)
                     {
                        good = true;
                     }
                  }

                  if (good)
                  {
                     // Pressure.
                     obj = tree.getValue("pressure");

                     if (obj != null &&
                         obj instanceof String)
                     {
                        s = (String) obj;

                        the_pressure = Float.parseFloat(s);
                     }
                  }
               }
            }
         }
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the image data.\n" +
                   "It is not possible to create an image of the data.\n\n" +
                   "Location of error: ODS7FileReader.getPressure()\n";

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();
      }

      return the_pressure;
   }

   /*******************************************************
    * setMinimumAndMaximum() - Calculate the minimum
    * and maximum values in this data file. Set these
    * values in the minimum_value and maximum_value
    * variables.
    *
    * @param image_data - The ImageData object to use.
    *
    *******************************************************
    */
   private void setMinimumAndMaximum(ImageData image_data)
   {
      // Special high and low value arrays.
      float[] special_min = image_data.getSpecialValues();
      // Mode 0 scans raw_data for the smallest and largest value that is real and not special.
      // Mode 1 takes the user's bounds and mode 2 the parameter defaults; other modes leave the
      // previous values. If in mode 0 every cell is a code or special, the range falls back to
      // 0..100.
      float[] special_max = image_data.getSpecialMaxValues();

      int[] special_indices = image_data.getSpecialIndices();

      // Data mask.
      float[][] raw_data_mask = source_info.getDataMask();
      boolean data_mask_ignore_data = source_info.getDataMaskIgnoreData();

      // If the user wants to use all the data, then use the raw
      // data's minimum and maximum values.
      if (source_info.getDataRange() == ImageInformation.AUTO_RANGE)
      {
         minimum_value = Float.MAX_VALUE;
         maximum_value = -Float.MAX_VALUE;

         // Find the absolute data minimum and maximum.
         for (int ay = 0; ay < height; ay++)
         {
            int ay_h = ay * width;

            for (int ax = 0; ax < width; ax++)
            {
               // Values at or below -32760 are codes, not data, and never affect the range.
               if (raw_data[ax][ay] > -32760.0f)
               {
                  // Only set it if it is not a special value.
                  boolean is_special = false;

                  // Each special slot is a range. A low bound of -32768 means anything up to the
                  // high bound; a high bound of -32768 means anything from the low bound up;
                  // otherwise the range is low..high inclusive. A fully unused slot (both -32768)
                  // matches only values at or below -32768, which the test above already excluded.
                  for (int s = 0; s < 10; s++)
                  {
                     if (special_min[s] == -32768.0f)
                     {
                        if (raw_data[ax][ay] <= special_max[s])
                        {
                           is_special = true;
                        }
                     }
                     else if (special_max[s] == -32768.0f)
                     {
                        if (raw_data[ax][ay] >= special_min[s])
                        {
                           is_special = true;
                        }
                     }
                     else if (raw_data[ax][ay] >= special_min[s] &&
                         raw_data[ax][ay] <= special_max[s])
                     {
                        is_special = true;
                     }
                  }

                  if (!is_special)
                  {
                     minimum_value = Math.min(minimum_value, raw_data[ax][ay]);
                     maximum_value = Math.max(maximum_value, raw_data[ax][ay]);
                  }
               }
            }
         }
      }

      // Else, get the absolute minimum and maximum from the data
      // defined by the user.
      else if (source_info.getDataRange() == ImageInformation.MANUAL_RANGE)
      {
         // Low value is the user defined low value.
         minimum_value = source_info.getLowValue();

         // High value is the user defined high value.
         maximum_value = source_info.getHighValue();
      }

      // Else, get the default data range.
      else if (source_info.getDataRange() == ImageInformation.DEFAULT_RANGE)
      {
         // Low value is the default low value.
         minimum_value = image_data.getDefaultMinimum();

         // High value is the default high value.
         maximum_value = image_data.getDefaultMaximum();
      }

      if (minimum_value == -Float.MAX_VALUE || minimum_value == Float.MAX_VALUE)
         minimum_value = 0.0f;

      if (maximum_value == Float.MAX_VALUE || maximum_value == -Float.MAX_VALUE)
         maximum_value = 100.0f;
   }

   /*******************************************************
    * drawEarthOutline() - Draw the earth's coverage on
    * the raw data.
    *
    * @param image_info - The ImageInformation object.
    *
    *******************************************************
    */
   private void drawEarthOutline(ImageInformation image_info)
   {
      Projection projection;

      Point pt;
      Vector points;

      int old_x = -32768;
      int old_y = -32768;
      int x     = -32768;
      int y     = -32768;

      ProjectionData proj_data = image_info.getProjectionData();

      // Get the outline.
      projection = new Projection(proj_data,
                                  width,
                                  height);

      points = projection.getOutline();

      // Consecutive outline points are joined. A -32768 coordinate breaks the outline, so no
      // segment is drawn to or from it.
      if (points != null)
      {
         int size = points.size();

         for (int i = 0; i < size; i++)
         {
            // Draw the outline with this display object.
            pt = (Point) points.elementAt(i);

            x = pt.x;
            y = pt.y;

            if (old_x != -32768 &&
                old_y != -32768 &&
                x != -32768 &&
                y != -32768)
            {
               // Draw the line three pixels thick.
               int x_diff = Math.abs(old_x - x);
               int y_diff = Math.abs(old_y - y);

               // Horizontal line.
               if (x_diff > y_diff)
               {
                  // Three passes offset -1, 0 and +1 across the segment give a 3-pixel line.
                  // Mostly horizontal segments are shifted in y, all others in x.
                  int thick = 3;
                  int t_turn = thick / 2;

                  for (int t = -t_turn; t <= t_turn; t++)
                  {
                     drawLine(old_x, (old_y + t), x, (y + t), -32765.0f);
                  }
               }

               // Vertical line.
               else
               {
                  int thick = 3;
                  int t_turn = thick / 2;

                  for (int t = -t_turn; t <= t_turn; t++)
                  {
                     drawLine((old_x + t), old_y, (x + t), y, -32765.0f);
                  }
               }
            }

            old_x = x;
            old_y = y;
         }
      }

      return;
   }

   /***************************************************************************
    * drawLine() - Draws a line from the starting point to the ending point
    * in the raw data.
    *
    * @param x_start - The first point's x location.
    *
    * @param y_start - The first point's y location.
    *
    * @param x_end - The second point's x location.
    *
    * @param y_end - The second point's y location.
    *
    * @param value - The value to store along the line.
    *
    ***************************************************************************
    */
   private void drawLine(int x_start, int y_start, int x_end, int y_end, float value)
   {
      // Integer Bresenham walk from (x_start, y_start) to (x_end, y_end) that writes value into
      // raw_data. The loop stops before the end point, which is written once after it. Every pixel
      // is clipped to 0..width-1 and 0..height-1, so a line may start or end off the grid. From
      // (0,0) to (4,2) it writes (0,0), (1,0), (2,1), (3,1) and then (4,2).
      int pA,pB,pC,pD,x,y;

      int x0 = x_start;
      int y0 = y_start;
      int x1 = x_end;
      int y1 = y_end;

      // pre-calculate some variables
      pA = (int) x1 - x0;
      pB = (int) y1 - y0;

      x = x0;
      y = y0;

      int sx = 1;
      int sy = 1;

      if (pA < 0)
      {
         pA *= -1;
         sx = -1;
      }

      if (pB < 0)
      {
         pB *= -1;
         sy = -1;
      }

      // x is the major axis only when |dx| > |dy|. The other branch handles steep lines and lines
      // of equal extent, so a 45-degree line steps by y.
      if (pA > pB)
      {
         // error starts at 2*minor - major. pC (zero or negative) is added after a diagonal step
         // and pD after a straight step, so all arithmetic stays in integers.
         int error = (pB << 1) - pA;
         pC = (pB - pA) << 1;
         pD = pB << 1;

         // Skip the final point.
         while (x != x1)
         {
            if (x >= 0 && x < width && y >= 0 && y < height)
            {
               raw_data[x][y] = value;
            }
            x += sx;

            if (error > 0)
            {
               y += sy;
               error += pC;
            }
            else
            {
               error += pD;
            }
         }

      }

      else
      {
         int error = (pA << 1) - pB;
         pC = (pA - pB) << 1;
         pD = pA << 1;

         // Skip the final point.
         while (y != y1)
         {
            if (x >= 0 && x < width && y >= 0 && y < height)
            {
               raw_data[x][y] = value;
            }

            y += sy;

            if (error > 0)
            {
               x += sx;
               error += pC;
            }
            else
            {
               error += pD;
            }
         }
      }

      // Add the last point.
      if (x1 >= 0 && x1 < width && y1 >= 0 && y1 < height)
      {
         raw_data[x1][y1] = value;
      }
   }


   /*******************************************************
    * smoothImage() - Smooth the image by averaging the
    * surrounding values. Depending on the smoothing type,
    * either all values or only missing values are smoothed.
    *
    *******************************************************
    */
   private void smoothImage()
   {
      // The radius comes from image_info.getSmoothing(); 0 or less leaves raw_data untouched.
      // Results go into a copy that is only written back at the end, so cells already smoothed
      // never feed their neighbours.
      int smoothing = image_info.getSmoothing();

      if (smoothing > 0)
      {
         float[][] smoothed_image_data = new float[width][height];

         for (int ay = 0; ay < height; ay++)
         {
            for (int ax = 0; ax < width; ax++)
            {
               smoothed_image_data[ax][ay] = raw_data[ax][ay];
            }
         }

         // Smoothing type 1 rewrites every cell. Any other type fills only cells holding a code
         // below -32760 (no data, below range, above range or outline). Real values and the -32760
         // mask code are left as they are.
         boolean only_missing_values = true;
         if (image_info.getSmoothingType() == 1)
            only_missing_values = false;

         int sx;
         int ex;
         int sy;
         int ey;
         int num_valid_data;
         int special_count;
         int box_sqr;

         int num_special = special_min.length;
         int[] special_totals;

         float sum;

         boolean is_special;

         special_totals = new int[num_special];

         for (int ay = 0; ay < height; ay++)
         {
            for (int ax = 0; ax < width; ax++)
            {
               if (!only_missing_values || raw_data[ax][ay] < -32760.0f)
               {
                  num_valid_data  = 0;
                  sum             = 0.0f;

                  // Initialize the special totals.
                  Arrays.fill(special_totals, 0);

                  sy = Math.max(ay - smoothing, 0);
                  ey = Math.min(ay + smoothing, height - 1);

                  for (int y = sy; y <= ey; y++)
                  {
                     sx = Math.max(ax - smoothing, 0);
                     ex = Math.min(ax + smoothing, width - 1);

                     for (int x = sx; x <= ex; x++)
                     {
                        box_sqr = (int) Math.sqrt(((x - ax) * (x - ax)) +
                                                   ((y - ay) * (y - ay)));

                        // A neighbour counts when its truncated distance is below the radius and
                        // it holds real data; every code at or below -32760 is excluded. With
                        // radius 2 the offset (1,1) has distance 1.41, which truncates to 1, so it
                        // counts.
                        if ((box_sqr < smoothing) &&
                            (raw_data[x][y] > -32760.0f))
                        {
                           // Find out if this value is one of the special values.
                           is_special = false;

                           // special_min and special_max here are the instance arrays read from
                           // parameter_info.xml, not the ones held by ImageData. An upper bound of
                           // -32768 means no upper limit. Unused slots hold
                           // -32768 for both bounds and cannot match, because neighbours below
                           // -32760 were already excluded. A value inside several ranges is
                           // counted in each of them.
                           for (int i = 0; i < num_special; i++)
                           {
                              if (raw_data[x][y] >= special_min[i] &&
                                  (raw_data[x][y] <= special_max[i] ||
                                   (special_max[i] == -32768.0f && special_min[i] != -32768.0f)))
                              {
                                 is_special = true;
                                 special_totals[i]++;
                              }
                           }

                           if (!is_special)
                           {
                              num_valid_data++;
                              sum += raw_data[x][y];
                           }
                        }
                     }
                  }

                  // Now check to see if one of the special values is more
                  // common in this area.
                  special_count = -1;
                  // A special range replaces the cell only if its count strictly exceeds the count
                  // of ordinary values; a tie keeps the average. With 3 ordinary neighbours and 4
                  // in one special range, the cell takes that range's low bound.
                  int max_value = num_valid_data;

                  for (int i = 0; i < num_special; i++)
                  {
                     if (special_totals[i] > max_value)
                     {
                        max_value = special_totals[i];
                        special_count = i;
                     }
                  }

                  // max_value > 0 with special_count == -1 implies num_valid_data > 0, so the
                  // division below cannot be by zero. A cell with no usable neighbours keeps its
                  // original value.
                  if (max_value > 0)
                  {
                     if (special_count == -1)
                     {
                        smoothed_image_data[ax][ay] = sum / num_valid_data;
                     }
                     else
                     {
                        smoothed_image_data[ax][ay] = special_min[special_count];
                     }
                  }
               }
            }
         }

         // Now copy the smoothed image into the raw_data array.
         for (int ay = 0; ay < height; ay++)
         {
            for (int ax = 0; ax < width; ax++)
            {
               raw_data[ax][ay] = smoothed_image_data[ax][ay];
            }
         }
      }
   }

   /*******************************************************
    * setParameterName() - Set the parameter name for
    * a given data type number.
    * <br>
    *******************************************************
    */
   private void setParameterName()
   {
      int type;
      String name = "Invalid Parameter";

      // Only type 1 resolves a name from the parameter number and level; other types keep the name
      // already in source_info.
      type = source_info.getParameterType();

      switch (type)
      {
         case 1:
            name = getParameterName(source_info.getParameterNumber(),
                                    source_info.getDataLevel());

            source_info.setParameterName(name);
            break;
         default:
            break;

      }

      return;
   }

   /*******************************************************
    * getParameterName() - Get the parameter name for
    * a given parameter ID and pressure.
    *
    * @param parameter_id - The parameter ID.
    *
    * @param parameter_pressure - The parameter pressure.
    *
    * @return String - The parameter name.
    *
    *******************************************************
    */
   private String getParameterName(int parameter_id, float parameter_pressure)
   {
      // Compares pressure as an exact float. The last match wins, and "" is returned when nothing
      // matches.
      String name = "";

      for (int i = 0; i < parameter_ids.length; i++)
      {
         if (parameter_id == parameter_ids[i] &&
             parameter_pressure == parameter_pressures[i])
         {
            name = parameter_names[i];
         }
      }

      return name;
   }

   /*******************************************************
    * fileContainsProfileData() - Read the profile_info.xml
    * file and determine if it defines profiles.
    *
    * @param file - The zip file.
    *
    * @return boolean - True if profile data was found,
    *         false if no profiles were found.
    *
    *******************************************************
    */
   private boolean fileContainsProfileData(ZipFile file)
      throws Exception
   {
      // Return value.
      boolean profiles_in_file = false;

      DataInputStream is;
      ZipEntry entry;

      XMLParser xml_parser;
      XMLTree tree;

      entry = file.getEntry("ods/profile_info.xml");

      // If the entry is found, it has profile(s) in the file, so process it.
      // Otherwise, there are no profiles in this ODS file.
      if (entry != null)
      {
         is = new DataInputStream(file.getInputStream(entry));

         // Parse the XML file.
         xml_parser = new XMLParser();
         tree = xml_parser.parseFile(is);

         is.close();

         // Check for a <profile> tag.
         Object obj = tree.getValue("profile");

         // Only the presence of a <profile> tag counts; its content is not examined.
         if (obj != null)
            profiles_in_file = true;
      }

      return profiles_in_file;
   }

   /*******************************************************
    * getValueSize() - Get the value for the size of the
    * data for a parameter.
    * <br>
    *******************************************************
    */
   private int getValueSize(int parm_definition_number)
   {
      // Bytes per stored value. FLOAT and DOUBLE are stored as scaled 2- and 4-byte integers, so
      // their sizes equal SHORT and INTEGER. Unknown codes count as 2 bytes.
      int data_size = 2;

      // Get the value size.
      if (raw_data_types[parm_definition_number] == BYTE)
      {
         data_size = 1;
      }
      else if (raw_data_types[parm_definition_number] == SHORT)
      {
         data_size = 2;
      }
      else if (raw_data_types[parm_definition_number] == INTEGER)
      {
         data_size = 4;
      }
      else if (raw_data_types[parm_definition_number] == FLOAT)
      {
         data_size = 2;
      }
      else if (raw_data_types[parm_definition_number] == DOUBLE)
      {
         data_size = 4;
      }

      return data_size;
   }
   
   /*******************************************************
    * buildProfileData() - This method builds a ProfileData
    * object for Skew-T display.
    *
    * @param file - The ODS zip file.
    *
    * @param system_name - The name of the system.
    *
    * @return ProfileData - A profile data object if
    *           successful. Null if unsuccessful.
    *
    *******************************************************
    */
   private ProfileData buildProfileData(ZipFile file,
                                        String system_name)
   {      
      // The object to return to the calling method.
      ProfileData profile_data = null;

      try
      {
         // Read the profile information.
         readProfileInformation(file);

         // Save the profile IDs.
         Vector profile_id_vector = new Vector();

         Integer id_object;

         // Collects the distinct short ids in first-seen order; each one becomes a
         // temperature/dewpoint/WVMR group.
         for (int i = 0; i < num_profiles; i++)
         {
            id_object = profile_ids[i];

            if (!profile_id_vector.contains(id_object))
            {
               profile_id_vector.add(id_object);
            }
         }

         // Now group the profiles based on ID. For each ID, save the
         // array number for the temperature, dewpoint and WVMR.
         int num_temp_sets = profile_id_vector.size();
         int[][] temp_array = new int[num_temp_sets][3];

         for (int i = 0; i < num_temp_sets; i++)
         {
            temp_array[i][TEMPERATURE] = -32768;  // Temperature.
            temp_array[i][DEWPOINT] = -32768;  // Dewpoint.
            temp_array[i][WATER_VAPOR] = -32768;  // WVMR.
         }

         int data_type;
         int array_number;

         for (int i = 0; i < num_profiles; i++)
         {
            // indexOf compares with Integer.equals, so boxed ids match by value.
            array_number = profile_id_vector.indexOf(Integer.valueOf(profile_ids[i]));

            data_type = profile_types[i];

            // profile_types doubles as the column index: TEMPERATURE 0, DEWPOINT 1, WATER_VAPOR 2.
            // A profile whose type was not recognised still holds -32768, and this index throws;
            // the catch below turns that into the error message. If two profiles share both an id
            // and a type, the later one wins.
            temp_array[array_number][data_type] = i;
         }

         // Find the temperatures, dewpoints and WVMR using the
         // retrieval data identifier.
         int the_footprint_index = -32768;

         // Restriction lat/lon values.
         float lat = prof_info.getSelectedLat();
         float lon = prof_info.getSelectedLon();
         float limit = prof_info.getDistanceLimit();

         // A negative limit selects DISTANCE_LIMIT.
         if (limit < 0.0f)
            limit = DISTANCE_LIMIT;

         Object[] data_object = locateRetrieval(file, lat, lon, limit);

         // locateRetrieval returns null and -32768 when nothing qualifies, including after an
         // error inside it.
         String the_footprint_file = (String) data_object[0];
         the_footprint_index = ((Integer) data_object[1]).intValue();

         // If either of these is missing, then there are not
         // any retrievals within the limit.
         if (the_footprint_file == null ||
             the_footprint_index == -32768)
         {
            message = "No retrievals were found within 200 km\n" +
                      "of the location you selected.\n" +
                      "Please select another location.\n\n";
         }

         else
         {
            // The title uses the description of the set whose name equals set_dir_name; with no
            // match it is just the system name.
            String title = "";

            // Get the set description for the title.
            for (int i = 0; i < set_names.length; i++)
            {
               if (set_dir_name.equals(set_names[i]))
               {
                  title = "(" + set_descriptions[i] + ")";
               }
            }

            // Add the system name and set description to the title.
            title = system_name + "  " + title;

            // Now that the retrieval has been determined, we can
            // proceed in creating the profile data object.
            profile_data = new ProfileData(system_name, title);

            // Insert all of the additional information into the object.
            readParameters(file,
                           the_footprint_file,
                           the_footprint_index,
                           profile_data);

            // Now read and add the profiles. The number of data arrays is
            // the same as num_temp_sets.
            Profile[][] profile_array = new Profile[num_temp_sets][2];
            int profile_index;

            for (int i = 0; i < num_temp_sets; i++)
            {
               // Temperature.
               profile_array[i][0] = null;

               if (temp_array[i][TEMPERATURE] != -32768)
               {
                  profile_index = temp_array[i][TEMPERATURE];

                  profile_array[i][0] = readProfile(file,
                                                    profile_index,
                                                    the_footprint_file,
                                                    the_footprint_index);
               }

               // Water Vapor, or else a dewpoint temperature profile.
               profile_array[i][1] = null;

               profile_index = temp_array[i][WATER_VAPOR] != -32768 ?
                               temp_array[i][WATER_VAPOR] : temp_array[i][DEWPOINT];

               if (profile_index != -32768)
               {
                  profile_array[i][1] = readProfile(file,
                                                    profile_index,
                                                    the_footprint_file,
                                                    the_footprint_index);
               }
            }

            profile_data.addProfileArray(num_temp_sets, profile_array);
         }
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the profile data.\n" +
                   "It is not possible to create the profile data.\n\n" +
                   "Location of error: ProfileDataReader.buildProfileData()\n";

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();
      }

      return profile_data;
   }

   /*******************************************************
    * locateRetrieval() - Find the retrieval that is the
    * closest to the specified location in the current
    * ODS file.
    *
    * @param file - The ODS zip file.
    *
    * @param lat - The latitude (can be positive or
    *           negative).
    *
    * @param lon - The longitude (degrees East [-180 -> 180]).
    *
    * @param max_distance - The maximum distance from a
    *           retrieval to check.
    *
    * @return Object[] - The data file name and the point
    *           index of the closest retrieval.
    *
    *******************************************************
    */
   private Object[] locateRetrieval(ZipFile file,
                                    float lat,
                                    float lon,
                                    float max_distance)
   {
      // The file and archive number.
      String best_file_name = null;
      // The result is [chunk name with leading "/", point index], or [null, -32768] when no usable
      // footprint lies within the cutoff or an error occurred.
      int best_archive_number = -32768;

      // The return values.
      Object[] return_values = new Object[2];

      return_values[0] = best_file_name;
      return_values[1] = best_archive_number;

      try
      {
         // The distance from the input location to the particular footprint.
         float distance;

         // The shortest distance from the input location to a footprint.
         float min_distance = max_distance + 0.1f;

         // Initialize the latitude and longitude array and data file name.
         float[] check_lats;
         float[] check_lons;

         String latitude_file = "";
         String longitude_file = "";

         int latitude_id = -32768;
         int longitude_id = -32768;

         // Now create the projection.
         Projection proj = new Projection(image_info.getProjectionData(),
                                          image_info.getImageWidth(),
                                          image_info.getImageHeight());

         // Get the latitude and longitude file locations.
         for (int i = 0; i < parameter_ids.length; i++)
         {
            if (parameter_ids[i] == -20000)
            {
               latitude_id = i;

               latitude_file = "ods/" + set_dir_name + "/" +
                               parm_file_locations[i];
            }

            else if (parameter_ids[i] == -20001)
            {
               longitude_id = i;

               longitude_file = "ods/" + set_dir_name + "/" +
                                parm_file_locations[i];
            }
         }

         // Find all the files that start with the latitude file.
         Enumeration all_files;
         ZipEntry temp_entry;

         Vector file_names;
         String f_name;

         file_names = new Vector();

         all_files = file.entries();
         while (all_files.hasMoreElements())
         {
            temp_entry =  (ZipEntry) all_files.nextElement();

            f_name = temp_entry.getName();

            if (f_name.startsWith(latitude_file) && !f_name.endsWith("/"))
            {
               f_name = f_name.substring(f_name.lastIndexOf("/") + 1);

               file_names.add(f_name);
            }
         }

         for (int i = 0; i < file_names.size(); i++)
         {
            f_name = "/" + (String) file_names.elementAt(i);

            // The size of the file will indicate how many values are in the file.
            // Divide that number by the number of bytes per data value.
            ZipEntry entry = file.getEntry(latitude_file + f_name);

            int number_of_data_points = (int)(entry.getSize() / getValueSize(latitude_id));

            // Set all bits initially to true. False indicates that the data point will not be used.
            BitSet filter_markers = new BitSet(number_of_data_points);

            filter_markers.clear();
            filter_markers.flip(0, number_of_data_points);

            // This is now exactly the number of data points in the file.
            check_lats = chunkToFloat(readDataChunk(file,
                                                    latitude_id,
                                                    latitude_file,
                                                    f_name,
                                                    number_of_data_points));

            check_lons = chunkToFloat(readDataChunk(file,
                                                    longitude_id,
                                                    longitude_file,
                                                    f_name,
                                                    number_of_data_points));

            for (int j = 0; j < number_of_data_points; j++)
            {
               // Check to be sure that the latitude and longitude are valid
               // and on screen.
               if (!(check_lats[j] < -90.0f) && !(check_lats[j] > 90.0f) &&
                   !(check_lons[j] < -180.0f) && !(check_lons[j] > 180.0f))
               {
                  Point pt = proj.getXY(check_lats[j], check_lons[j]);

                  // If the location is off screen, then mark the footprint location
                  // as bad.
                  if (pt.x < 0 || pt.x > image_info.getImageWidth() ||
                      pt.y < 0 || pt.y > image_info.getImageHeight())
                  {
                     filter_markers.set(j, false);
                  }
               }
               else
               {
                  filter_markers.set(j, false);
               }
            }

            // If all of the points are bad, then go on to the next file.
            if (filter_markers.cardinality() > 0)
            {
               for (int fi = 0; fi < data_filters.size(); fi++)
               {
                  ODSDataFilter data_filter = (ODSDataFilter) data_filters.elementAt(fi);

                  // Do all other data filtering except date filtering.
                  if (data_filter.getFilterType() != ODSDataFilter.DATE)
                  {
                        filter_markers.and(doFilterCheck(file,
                                                         f_name,
                                                         number_of_data_points,
                                                         swap_bytes,
                                                         data_filter));
                  }
                  else
                  {
                     filter_markers.and(doDateFilterCheck(file,
                                                          f_name,
                                                          number_of_data_points,
                                                          swap_bytes,
                                                          data_filter));
                  }
               }

               // If all of the points are bad, then go on to the next file.
               if (filter_markers.cardinality() > 0)
               {
                  // Now check the latitudes and longitudes against the input latitude and
                  // longitude.
                  for (int j = 0; j < number_of_data_points; j++)
                  {
                     // A box test runs before the distance call: a footprint 5 degrees or more
                     // away in latitude or longitude is skipped. The longitude difference is not
                     // wrapped, so points on opposite sides of plus or minus 180 never pass.
                     boolean can_use = true;

                     // Before even attempting to calculate the distance, subtract the current
                     // latitude from the input latitude. If this difference is 5 degrees
                     // or more, do not use this data point.
                     if (Math.abs(check_lats[j] - lat) >= 5.0f ||
                         Math.abs(check_lons[j] - lon) >= 5.0f)
                     {
                        can_use = false;
                     }

                     // Get the distance.
                     if (can_use)
                     {
                        distance = EdgeUtils.calculateDistance(check_lats[j],
                                                               check_lons[j],
                                                               lat,
                                                               lon);

                        // Only footprints closer than the starting min_distance of max_distance + 0.1, in
                        // whatever units EdgeUtils.calculateDistance returns, can be chosen. The
                        // comparison is strict, so the first footprint found at a given distance
                        // is kept. Chunks are visited in zip entry order.
                        if (distance < min_distance)
                        {
                           min_distance = distance;
                           best_file_name = f_name;
                           best_archive_number = j;
                        }
                     }
                  }
               }
            }
         }

         // Return the values.
         return_values[0] = best_file_name;
         return_values[1] = best_archive_number;
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the profile data.\n" +
                   "It is not possible to create the profile data.\n\n" +
                   "Location of error: ODS7ProfileReader().locateRetrieval\n";

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();
      }

      return return_values;
   }

   /*******************************************************
    * readIntValue() - Read the specified int value in the
    * specified file.
    *
    * @param file - The ODS zip file.
    *
    * @param parameter_id - The parameter identifier.
    *
    * @param data_file - The data file name.
    *
    * @param index - The point index.
    *
    *******************************************************
    */
   private int readIntValue(ZipFile file,
                            int parameter_id,
                            String data_file,
                            int index) throws Exception
   {
      // Finds the parameter's position by id (the last match wins), reads the whole chunk and
      // returns one element as an int; float and double values are truncated toward zero. The
      // result is -32768 when the id is unknown or the chunk could not be read. A missing chunk
      // entry makes getSize throw to the caller, as does an index past the array.
      int value = -32768;

      // Find the parameter's definition number.
      int parm_definition_number = -32768;

      for (int i = 0; i < parameter_ids.length; i++)
      {
         if (parameter_id == parameter_ids[i])
            parm_definition_number = i;
      }

      if (parm_definition_number != -32768)
      {
         // Build the raw data file name.
         String actual_data_file = "ods/" + set_dir_name + "/" +
                                   parm_file_locations[parm_definition_number];

         // Now, read the data's value from the file.
         int size = (int)(file.getEntry(actual_data_file + data_file).getSize() / getValueSize(parm_definition_number));

         Object data = readDataChunk(file,
                                     parm_definition_number,
                                     actual_data_file,
                                     data_file,
                                     size);

         if (data instanceof byte[])
         {
            byte[] b_data = (byte[]) data;
            value = (int) b_data[index];
         }
         else if (data instanceof short[])
         {
            short[] s_data = (short[]) data;
            value = (int) s_data[index];
         }
         else if (data instanceof int[])
         {
            value = ((int[]) data)[index];
         }
         else if (data instanceof float[])
         {
            value = (int) ((float[])(data))[index];
         }
         else if (data instanceof double[])
         {
            value = (int) ((double[])(data))[index];
         }
      }

      // Return the value.
      return value;
   }

   /*******************************************************
    * readFloatValue() - Read the specified float value in
    * the specified file.
    *
    * @param file - The ODS zip file.
    *
    * @param parameter_id - The parameter identifier.
    *
    * @param data_file - The data file name.
    *
    * @param index - The point index.
    *
    *******************************************************
    */
   private float readFloatValue(ZipFile file,
                                int parameter_id,
                                String data_file,
                                int index) throws Exception
   {
      float value = -32768.0f;

      // Find the parameter's definition number.
      int parm_definition_number = -32768;

      for (int i = 0; i < parameter_ids.length; i++)
      {
         if (parameter_id == parameter_ids[i])
            parm_definition_number = i;
      }

      if (parm_definition_number != -32768)
      {
         // Build the raw data file name.
         String actual_data_file = "ods/" + set_dir_name + "/" +
                                   parm_file_locations[parm_definition_number];

         // Now, read the data's value from the file.
         int size = (int)(file.getEntry(actual_data_file + data_file).getSize() / getValueSize(parm_definition_number));

         Object data = readDataChunk(file,
                                     parm_definition_number,
                                     actual_data_file,
                                     data_file,
                                     size);

         if (data instanceof byte[])
         {
            byte[] b_data = (byte[]) data;
            value = (float) b_data[index];
         }
         else if (data instanceof short[])
         {
            short[] s_data = (short[]) data;
            value = (float) s_data[index];
         }
         else if (data instanceof int[])
         {
            value = (float) ((int[])(data))[index];
         }
         else if (data instanceof float[])
         {
            value = ((float[]) data)[index];
         }
         else if (data instanceof double[])
         {
            value = (float) ((double[])(data))[index];
         }
      }

      // Return the value.
      return value;
   }

   /*******************************************************
    * readDoubleValue() - Read the specified double value in
    * the specified file.
    *
    * @param file - The ODS zip file.
    *
    * @param parameter_id - The parameter identifier.
    *
    * @param data_file - The data file name.
    *
    * @param index - The point index.
    *
    *******************************************************
    */
   private double readDoubleValue(ZipFile file,
                                int parameter_id,
                                String data_file,
                                int index) throws Exception
   {
      double value = -32768.0;

      // Find the parameter's definition number.
      int parm_definition_number = -32768;

      for (int i = 0; i < parameter_ids.length; i++)
      {
         if (parameter_id == parameter_ids[i])
            parm_definition_number = i;
      }

      if (parm_definition_number != -32768)
      {
         // Build the raw data file name.
         String actual_data_file = "ods/" + set_dir_name + "/" +
                                   parm_file_locations[parm_definition_number];

         // Now, read the data's value from the file.
         int size = (int)(file.getEntry(actual_data_file + data_file).getSize() / getValueSize(parm_definition_number));

         Object data = readDataChunk(file,
                                     parm_definition_number,
                                     actual_data_file,
                                     data_file,
                                     size);

         if (data instanceof byte[])
         {
            byte[] b_data = (byte[]) data;
            value = (double) b_data[index];
         }
         else if (data instanceof short[])
         {
            short[] s_data = (short[]) data;
            value = (double) s_data[index];
         }
         else if (data instanceof int[])
         {
            value = (double) ((int[])(data))[index];
         }
         else if (data instanceof float[])
         {
            value = (double) ((float[])(data))[index];
         }
         else if (data instanceof double[])
         {
            value = ((double[]) data)[index];
         }
      }

      // Return the value.
      return value;
   }

   /*******************************************************
    * readIntValue() - Read the specified int value at the
    * specified pressure in the specified file.
    *
    * @param file - The ODS zip file.
    *
    * @param parameter_id - The parameter identifier.
    *
    * @param pressure - The parameter pressure.
    *
    * @param data_file - The data file name.
    *
    * @param index - The point index.
    *
    *******************************************************
    */
   private int readIntValue(ZipFile file,
                            int parameter_id,
                            float pressure,
                            String data_file,
                            int index) throws Exception
   {
      int value,
          parm_definition_number;

      value = -32768;

      // Find the parameter's definition number.
      parm_definition_number = -32768;

      for (int i = 0; i < parameter_ids.length; i++)
      {
         // Pressures match within 0.01, so 500.0 and 500.005 select the same parameter.
         if (parameter_id == parameter_ids[i] &&
             Math.abs(pressure - parm_pressures[i]) < 0.01f)
         {
            parm_definition_number = i;
         }
      }

      if (parm_definition_number != -32768)
      {
         // Build the raw data file name.
         String actual_data_file = "ods/" + set_dir_name + "/" +
                                   parm_file_locations[parm_definition_number];

         // Now, read the data's value from the file.
         int size = (int)(file.getEntry(actual_data_file + data_file).getSize() / getValueSize(parm_definition_number));

         Object data = readDataChunk(file,
                                     parm_definition_number,
                                     actual_data_file,
                                     data_file,
                                     size);

         if (data instanceof byte[])
         {
            byte[] b_data = (byte[]) data;
            value = (int) b_data[index];
         }
         else if (data instanceof short[])
         {
            short[] s_data = (short[]) data;
            value = (int) s_data[index];
         }
         else if (data instanceof int[])
         {
            value = ((int[]) data)[index];
         }
         else if (data instanceof float[])
         {
            value = (int) ((float[])(data))[index];
         }
         else if (data instanceof double[])
         {
            value = (int) ((double[])(data))[index];
         }
      }

      // Return the value.
      return value;
   }

   /*******************************************************
    * readFloatValue() - Read the specified float value
    * at the specified pressure in the specified file.
    *
    * @param file - The ODS zip file.
    *
    * @param parameter_id - The parameter identifier.
    *
    * @param pressure - The parameter pressure.
    *
    * @param data_file - The data file name.
    *
    * @param index - The point index.
    *
    *******************************************************
    */
   private float readFloatValue(ZipFile file,
                                int parameter_id,
                                float pressure,
                                String data_file,
                                int index) throws Exception
   {
      float value;
      int parm_definition_number;

      value = -32768.0f;

      // Find the parameter's definition number.
      parm_definition_number = -32768;

      for (int i = 0; i < parameter_ids.length; i++)
      {
         if (parameter_id == parameter_ids[i] &&
             Math.abs(pressure - parm_pressures[i]) < 0.01f)
         {
            parm_definition_number = i;
         }
      }

      if (parm_definition_number != -32768)
      {
         // Build the raw data file name.
         String actual_data_file = "ods/" + set_dir_name + "/" +
                                   parm_file_locations[parm_definition_number];

         // Now, read the data's value from the file.
         int size = (int)(file.getEntry(actual_data_file + data_file).getSize() / getValueSize(parm_definition_number));

         Object data = readDataChunk(file,
                                     parm_definition_number,
                                     actual_data_file,
                                     data_file,
                                     size);

         if (data instanceof byte[])
         {
            byte[] b_data = (byte[]) data;
            value = (float) b_data[index];
         }
         else if (data instanceof short[])
         {
            short[] s_data = (short[]) data;
            value = (float) s_data[index];
         }
         else if (data instanceof int[])
         {
            value = (float) ((int[])(data))[index];
         }
         else if (data instanceof float[])
         {
            value = ((float[]) data)[index];
         }
         else if (data instanceof double[])
         {
            value = (float) ((double[])(data))[index];
         }
      }

      // Return the value.
      return value;
   }

   /*******************************************************
    * readDoubleValue() - Read the specified double value
    * at the specified pressure in the specified file.
    *
    * @param file - The ODS zip file.
    *
    * @param parameter_id - The parameter identifier.
    *
    * @param pressure - The parameter pressure.
    *
    * @param data_file - The data file name.
    *
    * @param index - The point index.
    *
    *******************************************************
    */
   private double readDoubleValue(ZipFile file,
                                 int parameter_id,
                                 float pressure,
                                 String data_file,
                                 int index) throws Exception
   {
      double value;
      int parm_definition_number;

      value = -32768.0;

      // Find the parameter's definition number.
      parm_definition_number = -32768;

      for (int i = 0; i < parameter_ids.length; i++)
      {
         if (parameter_id == parameter_ids[i] &&
             Math.abs(pressure - parm_pressures[i]) < 0.01f)
         {
            parm_definition_number = i;
         }
      }

      if (parm_definition_number != -32768)
      {
         // Build the raw data file name.
         String actual_data_file = "ods/" + set_dir_name + "/" +
                                   parm_file_locations[parm_definition_number];

         // Now, read the data's value from the file.
         int size = (int)(file.getEntry(actual_data_file + data_file).getSize() / getValueSize(parm_definition_number));

         Object data = readDataChunk(file,
                                     parm_definition_number,
                                     actual_data_file,
                                     data_file,
                                     size);

         if (data instanceof byte[])
         {
            byte[] b_data = (byte[]) data;
            value = (double) b_data[index];
         }
         else if (data instanceof short[])
         {
            short[] s_data = (short[]) data;
            value = (double) s_data[index];
         }
         else if (data instanceof int[])
         {
            value = (double) ((int[])(data))[index];
         }
         else if (data instanceof float[])
         {
            value = (double) ((float[])(data))[index];
         }
         else if (data instanceof double[])
         {
            value = ((double[]) data)[index];
         }
      }

      // Return the value.
      return value;
   }

   /*******************************************************
    * readParameters() - Fill the ProfileData object with
    * information from this footprint location.
    *
    * @param file - The ODS zip file.
    *
    * @param data_file - The data file name.
    *
    * @param archive_index - The point index of the
    *           footprint location.
    *
    * @param profile_data - The ProfileData object.
    *
    *******************************************************
    */
   private void readParameters(ZipFile file,
                               String data_file,
                               int archive_index,
                               ProfileData profile_data)
      throws Exception
   {
      // The footprint data directly from the ODS file.
      float the_lat;             // latitude
      // Latitude, longitude, date and time are read with the fixed ids -20000 to -20003, and each
      // read loads its whole chunk.
      float the_lon;             // longitude
      int time;                  // obs time
      int date;                  // obs date

      Object[] data;

      int num_parms;
      String[][] parameters;
      int[] pressure_flag;

      // Position latitude and longitude.
      the_lat = readFloatValue(file,
                               -20000,
                               data_file,
                               archive_index);

      the_lon = readFloatValue(file,
                               -20001,
                               data_file,
                               archive_index);

      // Get the date and time of the retrieval.
      date = readIntValue(file,
                          -20002,
                          data_file,
                          archive_index);

      time = readIntValue(file,
                          -20003,
                          data_file,
                          archive_index);

      // Now get all of the additional parameters.
      data = readAllParameters(file,
                               data_file,
                               archive_index);

      num_parms = ((Integer) data[0]).intValue();

      parameters = (String[][]) data[1];
      pressure_flag = (int[]) data[2];

      profile_data.addRetrievalData(the_lat,
                                    the_lon,
                                    0.0f,
                                    DISTANCE_LIMIT,
                                    date,
                                    time,
                                    num_parms,
                                    parameters,
                                    pressure_flag);

      return;
   }

   /*******************************************************
    * readAllParameters() - Read all possible parameters
    * from the footprint location.
    *
    * @param file - The ODS zip file.
    *
    * @param data_file - The data file name.
    *
    * @param archive_index - The point index of the
    *           footprint location.
    *
    *******************************************************
    */
   private Object[] readAllParameters(ZipFile file, String data_file, int archive_index)
   {
      // Insert all of the additional information into the object.
      Object[] return_data = new Object[3];

      int num_parms = 0;
      String[][] parameters;

      // One row per parameter in definition order: [name, value text, unit]. "missing" marks a
      // -32768 value, and pressure_flag is always 0.
      num_parms = parameter_ids.length;
      return_data[0] = Integer.valueOf(num_parms);

      String final_units;
      String parameter_name;
      int[] pressure_flag;

      parameters = new String[parameter_ids.length][3];
      pressure_flag = new int[parameter_ids.length];

      for (int i = 0; i < parameter_ids.length; i++)
      {
         parameters[i][0] = "Unknown Parm";
         parameters[i][1] = "";
         parameters[i][2] = "";

         pressure_flag[i] = 0;
      }

      try
      {
         // Now read the other parameters.
         for (int i = 0; i < parameter_ids.length; i++)
         {
            parameter_name = parameter_names[i];

            parameters[i][0] = parameter_name;

            // Handle the different types of data values separately.
            // Integer data value.
            if (raw_data_types[i] == BYTE ||
                raw_data_types[i] == SHORT ||
                raw_data_types[i] == INTEGER)
            {
               int int_value = -32768;

               // A pressure of -32768 means the parameter has no level, so it is looked up by id
               // alone.
               if (parm_pressures[i] == -32768.0f)
               {
                  int_value = readIntValue(file,
                                           parameter_ids[i],
                                           data_file,
                                           archive_index);
               }
               else
               {
                  int_value = readIntValue(file,
                                           parameter_ids[i],
                                           parm_pressures[i],
                                           data_file,
                                           archive_index);
               }

               if (int_value == -32768)
               {
                  final_units = "missing";

                  parameters[i][1] = final_units;
                  parameters[i][2] = "";
               }

               else
               {
                  parameters[i][1] = "" + int_value;
                  parameters[i][2] = units[i];
               }
            }

            // Floating point data value.
            else if (raw_data_types[i] == FLOAT ||
                     raw_data_types[i] == DOUBLE)
            {
               double double_value = -32768.0;
               
               if (parm_pressures[i] == -32768.0f)
               {
                  double_value = readDoubleValue(file,
                                                 parameter_ids[i],
                                                 data_file,
                                                 archive_index);
               }
               else
               {
                  double_value = readDoubleValue(file,
                                                 parameter_ids[i],
                                                 parm_pressures[i],
                                                 data_file,
                                                 archive_index);
               }

               if (double_value == -32768.0)
               {
                  final_units = "missing";

                  parameters[i][1] = final_units;
                  parameters[i][2] = "";
               }

               else
               {
                  double rounded_value;

                  // Keep more decimal places for small values.
                  if (Math.abs(double_value) < 0.01)
                  {
                     // The cast truncates toward zero rather than rounding: 3.14159 gives 3.14,
                     // and -0.004567 gives -45 / 10000.0 = -0.0045. Values under 0.01 in magnitude
                     // keep four decimals so they do not collapse to 0.
                     rounded_value = ((int)(double_value * 10000.0)) / 10000.0;
                  }
                  else
                  {
                     rounded_value = ((int)(double_value * 100.0)) / 100.0;
                  }

                  parameters[i][1] = "" + rounded_value;
                  parameters[i][2] = units[i];
               }
            }
         }
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the profile data.\n" +
                   "It is not possible to create the profile data.\n\n" +
                   "Location of error: ProfileDataReader.readAllParameters()\n";

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();
      }

      return_data[1] = parameters;
      return_data[2] = pressure_flag;

      return return_data;
   }

   /*******************************************************
    * readProfile() - Read a profile from the ODS file.
    *
    * @param file - The ODS zip file.
    *
    * @param profile_index - The profile index.
    *
    * @param data_file - The data file name.
    *
    * @param archive_index - The point index of the
    *           footprint location.
    *
    * @return Profile - The Profile object or null if
    *           unsuccessful.
    *
    *******************************************************
    */
   private Profile readProfile(ZipFile file,
                               int profile_index,
                               String data_file,
                               int archive_index)
   {
      // The return item.
      Profile profile = null;

      // Other variables or constants.
      float pressure;
      float data;

      int data_id;

      try
      {
         // Profile attributes.
         data_id = full_profile_ids[profile_index];
         String description   = profile_descriptions[profile_index];
         int profile_type     = profile_types[profile_index];
         int wgt              = line_thicknesses[profile_index];
         int sty              = line_styles[profile_index];
         // line_color is packed in decimal as RRRGGGBBB, so 255000128 gives red 255, green 0 and
         // blue 128. Only blue is clamped to 0..255. A red or green above 255 makes the Color
         // constructor throw IllegalArgumentException, which the catch below turns into a null
         // profile.
         int red              = (int)(line_colors[profile_index] / 1000000);
         int green            = (int)((line_colors[profile_index] % 1000000) / 1000);
         int blue             = Math.min(Math.max(line_colors[profile_index] % 1000, 0), 255);
         Color line_color     = new Color(red, green, blue);

         // Create the basic profile.
         profile = new Profile(data_id,
                               description,
                               profile_type,
                               line_color,
                               wgt,
                               sty);

         // Read the profile array.
         for (int index = 0; index < pressures[profile_index].size(); index++)
         {
            // Levels whose pressure or value is -32768 are skipped. Water vapor values are
            // converted with EdgeUtils.convertToDewPoint before they are stored.
            pressure = ((Float)(pressures[profile_index].elementAt(index))).floatValue();
            data = readFloatValue(file, data_id, pressure, data_file, archive_index);

            if (pressure != -32768.0f &&
                data != -32768.0f)
            {
               if (profile_type == WATER_VAPOR)
                  data = EdgeUtils.convertToDewPoint(data, pressure);

               profile.addItem(pressure, data);
            }
         }

         // A profile with no points comes back as null, so the caller leaves that slot empty.
         if (profile.getNumberOfPoints() > 0)
         {
            profile.trimProfile();
            profile.sortLevels();
         }
         else
         {
            profile = null;
         }
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the profile data.\n" +
                   "It is not possible to create the profile data.\n\n" +
                   "Location of error: ODS7ProfileReader.readProfile()\n";

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();
      }

      return profile;
   }

   /*******************************************************
    * findIndividualPoints() - Create evenly spaced points
    * along the slice and find the footprint locations
    * (path and point index) for them.
    *
    * @param file - The ODS zip file.
    *
    * @param points - The number of points to find.
    *
    * @return Vector[] - The footprint location (path
    *        and point index).
    *
    *******************************************************
    */
   private Vector[] findIndividualPoints(ZipFile file, int points)
   {
      // The from, mid and to latitude and longitude.
      float from_lat = slice_info.getFromLat();
      float from_lon = slice_info.getFromLon();
      float to_lat = slice_info.getToLat();
      float to_lon = slice_info.getToLon();
      float mid_lat = slice_info.getMidpointLat();
      float mid_lon = slice_info.getMidpointLon();

      // The latitudes and longitude points.
      float[] lats;
      float[] lons;

      // The temporary values.
      float start;
      float end;
      float delta;

      float start_lon;
      float end_lon;
      float mid_point;
      boolean cross_the_dateline;

      lats = new float[points];
      lons = new float[points];

      // Increment longitude by 180.0 to avoid negative numbers.
      start_lon = from_lon + 180.0f;
      end_lon = to_lon + 180.0f;
      mid_point = mid_lon + 180.0f;

      cross_the_dateline = true;

      // Longitudes were shifted into 0..360. The path is taken to run on the side that contains
      // the midpoint. If the shifted midpoint lies between the two ends, the segment does not
      // cross the dateline.
      if (end_lon > start_lon)
      {
         if (mid_point >= start_lon && mid_point <= end_lon)
            cross_the_dateline = false;
      }
      else
      {
         if (mid_point <= start_lon && mid_point >= end_lon)
            cross_the_dateline = false;
      }

      // If the points cross the 180/-180 point (the dateline), add
      // 360 degrees to the smaller longitude.
      if (cross_the_dateline)
      {
         // On a crossing, the smaller end gets 360 added so the steps run through 360. From 170 to
         // -170 with midpoint 180, the shifted values are 350, 10 and 360. 360 is not between 350
         // and 10, so the end becomes 370. Three points then give 350, 360 and 370, which become
         // 170, 180 and -170 after the wrap and the -180 shift below.
         if (end_lon < start_lon)
         {
            end_lon += 360.0f;
         }
         else
         {
            start_lon += 360.0f;
         }
      }

      // Create the longitude points.
      delta = (float) (end_lon - start_lon) / (float) (points - 1);
      for (int i = 0; i < points; i++)
      {
         // Create the longitude point.
         lons[i] = start_lon + i * delta;

         // Now adjust the longitude point so it is always a value between +/- 180.
         if (lons[i] > 360.0f)
         {
            // A value of exactly 360 is not wrapped, so that point maps to +180 rather than -180.
            lons[i] = lons[i] - 360.0f;
         }
         else if (lons[i] < 0.0f)
         {
            lons[i] = 360.0f + lons[i];
         }

         lons[i] = lons[i] - 180.0f;
      }

      // Now create the latitude points.
      start = from_lat + 90.0f;
      end = to_lat + 90.0f;

      delta = (float) (end - start) / (float) (points - 1);

      for (int i = 0; i < points; i++)
      {
         lats[i] = start + i * delta;

         // Now subtract 90.0f to reset the latitudes
         // between +/- 90.0.
         lats[i] = lats[i] - 90.0f;
      }

      // Now find the archive indices and paths for each individual point.
      return locateFootprints(file, lats, lons);
   }

   /*******************************************************
    * locateFootprints() - Find the footprint locations
    * (path and point index) for the given geographic
    * points.
    *
    * @param file - The ODS zip file.
    *
    * @param lats - The latitudes for each point to find.
    *
    * @param lons - The longitudes for each point to find.
    *
    * @return Vector[] - The footprint location (path
    *        and point index).
    *
    *******************************************************
    */
   private Vector[] locateFootprints(ZipFile file,
                                    float[] lats,
                                    float[] lons)
   {
      int points = lats.length;

      Vector[] the_vectors = new Vector[points];

      try
      {
         // The file and archive number.
         String[] best_file_name;
         int[] best_archive_number;

         // The projection.
         Projection proj;

         // The distance from the input location to the particular footprint.
         float distance;

         // The shortest distance from the input location to a footprint.
         float[] min_distance;

         // Initialize the latitude and longitude array and data file name.
         float[] check_lats;
         float[] check_lons;

         String latitude_file = "";
         String longitude_file = "";

         int latitude_id;
         int longitude_id;

         best_file_name = new String[points];
         best_archive_number = new int[points];
         min_distance = new float[points];

         Arrays.fill(best_file_name, null);
         Arrays.fill(best_archive_number, -32768);
         // 201 is the initial cutoff for every slice point; a point with no footprint closer than
         // that stays null.
         Arrays.fill(min_distance, 201.0f);

         latitude_id = -32768;
         longitude_id = -32768;

         // Now create the projection.
         proj = new Projection(image_info.getProjectionData(),
                               image_info.getImageWidth(),
                               image_info.getImageHeight());

         // Get the latitude and longitude file locations.
         for (int i = 0; i < parameter_ids.length; i++)
         {
            if (parameter_ids[i] == -20000)
            {
               latitude_id = i;

               latitude_file = "ods/" + set_dir_name + "/" +
                               parm_file_locations[i];
            }
            else if(parameter_ids[i] == -20001)
            {
               longitude_id = i;

               longitude_file = "ods/" + set_dir_name + "/" +
                                parm_file_locations[i];
            }
         }

         // Find all the files that start with the latitude file.
         Enumeration all_files;
         ZipEntry temp_entry;

         Vector file_names;
         String f_name;

         file_names = new Vector();

         all_files = file.entries();
         while (all_files.hasMoreElements())
         {
            temp_entry =  (ZipEntry) all_files.nextElement();

            f_name = temp_entry.getName();

            if (f_name.startsWith(latitude_file) && !f_name.endsWith("/"))
            {
               f_name = f_name.substring(f_name.lastIndexOf("/") + 1);

               file_names.add(f_name);
            }
         }

         for (int i = 0; i < file_names.size(); i++)
         {
            f_name = "/" + (String) file_names.elementAt(i);

            // The size of the file will indicate how many values are in the file.
            // Divide that number by the number of bytes per data value.
            ZipEntry entry = file.getEntry(latitude_file + f_name);

            int number_of_data_points = (int)(entry.getSize() / getValueSize(latitude_id));

            // Set all bits initially to true. False indicates that the data point will not be used.
            BitSet filter_markers = new BitSet(number_of_data_points);

            filter_markers.clear();
            filter_markers.flip(0, number_of_data_points);

            // This is now exactly the number of data points in the file.
            check_lats = chunkToFloat(readDataChunk(file,
                                                    latitude_id,
                                                    latitude_file,
                                                    f_name,
                                                    number_of_data_points));

            check_lons = chunkToFloat(readDataChunk(file,
                                                    longitude_id,
                                                    longitude_file,
                                                    f_name,
                                                    number_of_data_points));

            for (int j = 0; j < number_of_data_points; j++)
            {
               // Check to be sure that the latitude and longitude are valid
               // and on screen.
               if (!(check_lats[j] < -90.0f) && !(check_lats[j] > 90.0f) &&
                   !(check_lons[j] < -180.0f) && !(check_lons[j] > 180.0f))
               {
                  Point pt = proj.getXY(check_lats[j], check_lons[j]);

                  // If the location is off screen, then mark the footprint location
                  // as bad.
                  if (pt.x < 0 || pt.x > image_info.getImageWidth() ||
                      pt.y < 0 || pt.y > image_info.getImageHeight())
                  {
                     filter_markers.set(j, false);
                  }
               }
               else
               {
                  filter_markers.set(j, false);
               }
            }

            // If all of the points are bad, then go on to the next file.
            if (filter_markers.cardinality() > 0)
            {
               for (int fi = 0; fi < data_filters.size(); fi++)
               {
                  ODSDataFilter data_filter = (ODSDataFilter) data_filters.elementAt(fi);

                  // Do all other data filtering except date filtering.
                  if (data_filter.getFilterType() != ODSDataFilter.DATE)
                  {
                     filter_markers.and(doFilterCheck(file,
                                                      f_name,
                                                      number_of_data_points,
                                                      swap_bytes,
                                                      data_filter));
                  }
                  else
                  {
                     filter_markers.and(doDateFilterCheck(file,
                                                          f_name,
                                                          number_of_data_points,
                                                          swap_bytes,
                                                          data_filter));
                  }
               }

               // If all of the points are bad, then go on to the next file.
               if (filter_markers.cardinality() > 0)
               {
                  // Now check the latitudes and longitudes against the input latitudes and
                  // longitudes.
                  for (int j = 0; j < number_of_data_points; j++)
                  {
                     // Every footprint is compared with every slice point, so the work grows as
                     // footprints times points, less what the 5-degree box rejects.
                     for (int k = 0; k < points; k++)
                     {
                        boolean can_use = true;

                        // Before even attempting to calculate the distance, subtract the current
                        // latitude from the input latitude. If this difference is 5 degrees
                        // or more, do not use this data point.
                        if (Math.abs(check_lats[j] - lats[k]) >= 5.0f ||
                            Math.abs(check_lons[j] - lons[k]) >= 5.0f)
                        {
                           can_use = false;
                        }

                        // Get the distance.
                        if (can_use)
                        {
                           distance = EdgeUtils.calculateDistance(check_lats[j],
                                                                  check_lons[j],
                                                                  lats[k],
                                                                  lons[k]);

                           if (distance < min_distance[k])
                           {
                              min_distance[k] = distance;
                              best_file_name[k] = f_name;
                              best_archive_number[k] = j;
                           }
                        }
                     }
                  }
               }
            }
         }

         // Now set the return values.
         for (int i = 0; i < points; i++)
         {
            // Slice points without a footprint are null in the result, and the slice readers skip
            // them.
            if (best_file_name[i] != null)
            {
               the_vectors[i] = new Vector(2);
               the_vectors[i].add(best_file_name[i]);
               the_vectors[i].add(Integer.valueOf(best_archive_number[i]));
            }
            else
            {
               the_vectors[i] = null;
            }
         }
      }
      catch (Exception e)
      {
         // Error message for console.
         message = "An error occurred while reading the profile data.\n" +
                   "It is not possible to create the profile data.\n\n" +
                   "Location of error: ODS7FileReader().locateFootprints\n";

         // Basic logging.
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");

         e.printStackTrace();
      }

      return the_vectors;
   }

   /*******************************************************
    * buildSliceImage() - Build a slice image for displaying.
    *
    * @param file - The ODS zip file.
    *
    * @param profile_number - The slice index.
    *
    * @param the_footprints - A Vector[] array which
    *           contains vector objects with the footprint
    *           path and archive index.
    *
    * @param surface_pressures - The surface pressures.
    *
    * @return SliceData - A SliceData object.
    *
    *******************************************************
    */
   private SliceData buildSliceImage(ZipFile file,
                                     int profile_number,
                                     Vector[] the_footprints,
                                     float[] surface_pressures)
      throws Exception
   {
      // The return item.
      SliceData image_data = new SliceData();

      // Other variables.
      int num_points;
      int num_levels;

      float pressure;
      float data;
      float min_data;
      float max_data;

      float[] pressure_values;

      float[][] profile_array;

      String profile_path;
      int profile_index;

      num_points = the_footprints.length;
      num_levels = pressures[profile_number].size();

      // profile_array is indexed [point][level], and -32768 marks no data.
      profile_array = new float[num_points][num_levels];

      // Initialize the profile array to -32768.
      for (int r = 0; r < num_levels; r++)
      {
         for (int c = 0; c < num_points; c++)
         {
            profile_array[c][r] = -32768.0f;
         }
      }

      min_data = Float.MAX_VALUE;
      max_data = -Float.MAX_VALUE;

      // Save the pressure values.
      pressure_values = new float[num_levels];

      // Grab this profile's data.
      for (int l = 0; l < num_levels; l++)
      {
         pressure = ((Float)(pressures[profile_number].elementAt(l))).floatValue();

         pressure_values[l] = pressure;

         for (int i = 0; i < num_points; i++)
         {
            // A level whose pressure exceeds the footprint's surface pressure stays -32768. A
            // missing surface pressure (-32768) lets every level through.
            data = -32768.0f;

            // Make sure that the footprint is valid and the pressure is at or
            // below the surface pressure.
            if (the_footprints[i] != null &&
               (surface_pressures[i] == -32768.0f || pressure <= surface_pressures[i]))
            {
               profile_path = (String) the_footprints[i].elementAt(0);
               profile_index = ((Integer)(the_footprints[i].elementAt(1))).intValue();

               // Data is read with the full id, not the three-digit group id.
               data = readFloatValue(file,
                                     full_profile_ids[profile_number],
                                     pressure,
                                     profile_path,
                                     profile_index);
            }

            if (data != -32768.0f)
            {
               min_data = Math.min(data, min_data);
               max_data = Math.max(data, max_data);

               profile_array[i][l] = data;
            }
         }
      }

      // Set the image data.
      image_data.setNumberOfPoints(num_points);
      image_data.setNumberOfLevels(num_levels);

      image_data.setDataArray(profile_array);
      image_data.setPressures(pressure_values);

      image_data.setMinimumValue(min_data);
      image_data.setMaximumValue(max_data);

      return image_data;
   }

   /*******************************************************
    * readSurfacePressures() - Read the surface pressures
    * using the passed in footprint locations.
    *
    * @param file - The ODS file.
    *
    * @param the_footprints - The footprint locations.
    *
    * @return float[] - Array of surface pressures for
    *           the footprint locations.
    *
    *******************************************************
    */
   private float[] readSurfacePressures(ZipFile file, Vector[] the_footprints)
   {
      // Surface pressure array.
      float[] surface_pressures;

      // Footprint attributes.
      int num_points;

      String profile_path;
      int footprint_index;

      num_points = the_footprints.length;
      surface_pressures = new float[num_points];

      // Initialize surface pressures array values.
      Arrays.fill(surface_pressures, -32768.0f);

      // Now grab the surface data for each footprint location.
      String data_file;
      int fixed_header_id;

      fixed_header_id = -32768;
      data_file = null;

      for (int i = 0; i < parameter_ids.length; i++)
      {
         // Surface pressure is the parameter with id -11, and the last match wins. Without one,
         // every entry stays -32768.
         if (parameter_ids[i] == -11)
         {
            fixed_header_id = i;
            data_file = "ods/" + set_dir_name + "/" +
                        parm_file_locations[fixed_header_id];
         }
      }

      if (data_file != null)
      {
         float[] full_data;

         // Read the surface pressure for each filtered footprint.
         for (int v = 0; v < num_points; v++)
         {
            if (the_footprints[v] != null)
            {
               try
               {
                  // Read the data from the file.
                  profile_path = (String) the_footprints[v].elementAt(0);
                  footprint_index = ((Integer)(the_footprints[v].elementAt(1))).intValue();

                  // Read the actual data.
                  ZipEntry entry = file.getEntry(data_file + profile_path);

                  // The whole chunk is read for each slice point just to take one value.
                  int number_of_data_points = (int)(entry.getSize() / getValueSize(fixed_header_id));

                  full_data = chunkToFloat(readDataChunk(file,
                                                         fixed_header_id,
                                                         data_file,
                                                         profile_path,
                                                         number_of_data_points));

                  // An index past the chunk, or any other error, leaves -32768 for that point, and
                  // the loop goes on with the next one.
                  surface_pressures[v] = full_data[footprint_index];
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
            }
         }
      }

      return surface_pressures;
   }

   /*******************************************************
    * readCloudTopPressures() - Get the cloud top pressures
    * for the current slice.
    *
    * @param file - The ODS file.
    *
    * @param the_footprints - The footprint locations.
    *
    * @return Vector - A vector containing float arrays
    *           (up to 10) of cloud top pressures.
    *
    *******************************************************
    */
   private Vector readCloudTopPressures(ZipFile file, Vector[] the_footprints)
   {
      Vector cloud_pressures;

      // Footprint attributes.
      int num_points;

      num_points = the_footprints.length;

      cloud_pressures = new Vector();

      // Now grab the cloud data for each footprint location.
      String data_file;
      int fixed_header_id;

      // Up to 10 cloud pressure levels. Levels without a file are skipped.
      for (int k = 0; k < 10; k++)
      {
         fixed_header_id = -32768;
         data_file = null;

         for (int i = 0; i < parameter_ids.length; i++)
         {
            // Cloud top pressure ids run from -50 (k = 0) to -59 (k = 9). Missing ids are skipped,
            // so an array's position in the returned Vector differs from k whenever a lower level
            // is absent. If several parameters share an id, the last wins.
            if (parameter_ids[i] == (-50 - k))
            {
               fixed_header_id = i;
               data_file = "ods/" + set_dir_name + "/" +
                           parm_file_locations[fixed_header_id];
            }
         }

         if (data_file != null)
         {
            String profile_path;
            int footprint_index;

            float[] full_data;
            float[] cloud_top_pressures;

            // Initialize to -32768.
            cloud_top_pressures = new float[num_points];

            Arrays.fill(cloud_top_pressures, -32768.0f);

            // Read the cloud top pressure for each filtered footprint.
            for (int v = 0; v < num_points; v++)
            {
               if (the_footprints[v] != null)
               {
                  try
                  {
                     // Read the data from the file.
                     profile_path = (String) the_footprints[v].elementAt(0);
                     footprint_index = ((Integer)(the_footprints[v].elementAt(1))).intValue();

                     // Read the actual data.
                     ZipEntry entry = file.getEntry(data_file + profile_path);

                     int number_of_data_points = (int)(entry.getSize() / getValueSize(fixed_header_id));

                     full_data = chunkToFloat(readDataChunk(file,
                                                            fixed_header_id,
                                                            data_file,
                                                            profile_path,
                                                            number_of_data_points));

                     cloud_top_pressures[v] = full_data[footprint_index];
                  }
                  catch (Exception e)
                  {
                     e.printStackTrace();
                  }
               }
            }

            cloud_pressures.add(cloud_top_pressures);
         }
      }

      return cloud_pressures;
   }

   /*******************************************************
    * getDateRange() - Get the earliest and latest dates
    * of the footprints.
    *
    * @param file - The ODS file.
    *
    * @param the_footprints - The footprint locations.
    *
    * @return int[] - Date range (4 values, in yyyymmdd
    *           format and hhmmss format).
    *
    *******************************************************
    */
   private int[] getDateRange(ZipFile file, Vector[] the_footprints)
      throws Exception
   {
      int[] date_range;

      int loop_date;
      int loop_time;

      int early_date;
      int early_time;
      int late_date;
      int late_time;

      int num_points;

      String path;
      int i;

      // Returns early date, early time, late date and late time. Footprints with a missing date or
      // time are ignored; if none remain, the initial bounds are returned unchanged.
      date_range = new int[4];

      // Set the earliest and latest date to the max and min.
      early_date = 209912312;
      early_time = 2359;
      late_date = 19000101;
      late_time = 0;

      num_points = the_footprints.length;

      // Now grab the date data for each footprint location.
      for (int v = 0; v < num_points; v++)
      {
         if (the_footprints[v] != null)
         {
            // Read the data from the file.
            path = (String) the_footprints[v].elementAt(0);
            i = ((Integer)(the_footprints[v].elementAt(1))).intValue();

            loop_date = readIntValue(file,
                                     -20002,
                                     path,
                                     i);

            loop_time = readIntValue(file,
                                     -20003,
                                     path,
                                     i);

            if (loop_date != -32768 && loop_time != -32768)
            {
               // Compare loop date/time with earliest date/time.
               // Set value to lowest date or to lowest time if date is the same.
               if (loop_date < early_date)
               {
                  early_date = loop_date;
                  early_time = loop_time;
               }

               else if (loop_date == early_date)
               {
                  early_time = Math.min(loop_time,early_time);
               }

               // Compare loop date/time with latest date/time.
               // Set value to highest date or to highest time if date is the same.
               if (loop_date > late_date)
               {
                  late_date = loop_date;
                  late_time = loop_time;
               }

               else if (loop_date == late_date)
               {
                  late_time = Math.max(loop_time,late_time);
               }
            }
         }
      }

      // Put time data into object to return.
      date_range[0] = early_date;
      date_range[1] = early_time;
      date_range[2] = late_date;
      date_range[3] = late_time;

      return date_range;

   }
   
   /*******************************************************
    * chunkToFloat() - Convert the chunk to float[].
    * <br>
    *******************************************************
    */
   private float[] chunkToFloat(Object chunk)
   {
      // A float[] chunk is returned as the same array, not copied; unknown chunk types give null.
      float[] data = null;
      
      if (chunk instanceof float[])
         data = (float[]) chunk;
      else if (chunk instanceof byte[])
      {
         byte[] b_data = (byte[]) chunk;
         data = new float[b_data.length];
         for (int x = 0; x < b_data.length; x++)
            data[x] = (float) b_data[x];
      }
      else if (chunk instanceof short[])
      {
         short[] s_data = (short[]) chunk;
         data = new float[s_data.length];
         for (int x = 0; x < s_data.length; x++)
            data[x] = (float) s_data[x];
      }
      else if (chunk instanceof int[])
      {
         int[] i_data = (int[]) chunk;
         data = new float[i_data.length];
         for (int x = 0; x < i_data.length; x++)
            data[x] = (float) i_data[x];
      }
      else if (chunk instanceof double[])
      {
         double[] d_data = (double[]) chunk;
         data = new float[d_data.length];
         for (int x = 0; x < d_data.length; x++)
            data[x] = (float) d_data[x];
      }
      
      return data;
   }

   /*******************************************************
    * chunkToInt() - Convert the chunk to int[].
    * <br>
    *******************************************************
    */
   private int[] chunkToInt(Object chunk)
   {
      // Float and double values are truncated toward zero; unknown chunk types give null.
      int[] data = null;
      
      if (chunk instanceof int[])
         data = (int[]) chunk;
      else if (chunk instanceof byte[])
      {
         byte[] b_data = (byte[]) chunk;
         data = new int[b_data.length];
         for (int x = 0; x < b_data.length; x++)
            data[x] = (int) b_data[x];
      }
      else if (chunk instanceof short[])
      {
         short[] s_data = (short[]) chunk;
         data = new int[s_data.length];
         for (int x = 0; x < s_data.length; x++)
            data[x] = (int) s_data[x];
      }
      else if (chunk instanceof float[])
      {
         float[] f_data = (float[]) chunk;
         data = new int[f_data.length];
         for (int x = 0; x < f_data.length; x++)
            data[x] = (int) f_data[x];
      }
      else if (chunk instanceof double[])
      {
         double[] d_data = (double[]) chunk;
         data = new int[d_data.length];
         for (int x = 0; x < d_data.length; x++)
            data[x] = (int) d_data[x];
      }
      
      return data;
   }
}
