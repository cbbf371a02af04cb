import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ODSFileReader implements Runnable
   {
   private String file_name;
   private int file_type;
   private Thread thread;
   private int type_of_data;
      // TYPE_OF_DATA says what type of data will be retrieved, 
      // either image data, profile data or slice data.
   private int row;
   private int column;
   private ProfileReaderListener profile_listener;
   private ProfileInformation prof_info;
   private SliceReaderListener slice_listener;
   private SliceInformation slice_info;
   
      // Constants for the type of data to read
   private static final int IMAGE = 1;
   private static final int PROFILE = 2;
   private static final int SLICE = 3;
   
      // Possible types of files readable
   private static final int INVALID = 0;
   private static final int ODS6 = 1;
   private static final int ODS7 = 2;

  /**
   * Collects and issues image data from a file.
   * This can issue image data for array cells, profile data or slice data.

   * @param   file_name   Name of the data file being accessed.
   */

   public ODSFileReader(String file_name)
      {
      this.file_name = file_name;
      file_type = getFileType();
      }

  /**
   * Constructor for accessing file data.
   */

   public ODSFileReader()
      {
      }

  /**
   * Collects and issues profile or slice data.
   */

   public void run()
      {
      if (type_of_data == PROFILE)
         {
         Object data = readProfileData();
         ProfileReaderEvent event = 
               new ProfileReaderEvent(this, row, column, data);
         profile_listener.profileDataRead(event);
         }
      else if (type_of_data == SLICE)
         {
         Object data = readSliceData();
         SliceReaderEvent event = 
               new SliceReaderEvent(this, row, column, data);
         slice_listener.sliceDataRead(event);
         }
      }

  /**
   * This determines which type of file is accessed.  Also, it provides
   * a means to determine if the file exists.
   */

   private int getFileType()
      {
      int file_type_found = INVALID;

         // First, try to read an ODS v7 file.  Look for a file
         // entry "ods/byte_check.dat" in the zip file.
      ZipFile zip_file = null;
      try
         {
         zip_file = new ZipFile(new File(file_name));

         String byte_check_name = "ods/byte_check.dat";
         ZipEntry entry = zip_file.getEntry(byte_check_name);

         DataInputStream stream = 
               new DataInputStream(zip_file.getInputStream(entry));
         int byte_check_value = stream.readInt();
         int intByteSwap = EdgeUtils.intByteSwap(byte_check_value);

            // The byte check value may be stored in either byte order.
         if (byte_check_value == 79688355 ||
             intByteSwap       == 79688355)
            {
            file_type_found = ODS7;
            }
         stream.close();
         stream = null;
         zip_file.close();
         zip_file = null;

         file_type_found = ODS7;
         }
      catch (ZipException e)
         {
            // If not a Zip file, not an ODS version 7 file
         }
      catch (NullPointerException e)
         {
         System.out.println("byte_check.dat not included");
         }
      catch (Exception e)
         {
         e.printStackTrace();
         }
      finally
         {
         try { if (zip_file != null) zip_file.close(); } catch (Exception e) { }
         }

         // Try to read an ODS v6 file.  Look for the magic number
         // and version number.
      if (file_type_found == INVALID)
         {
         DataInputStream stream = null;
         ZipFile ods6_zip_file = null;
         try
            {

            if (file_name.endsWith(".gz"))
               {
               stream = new DataInputStream(new GZIPInputStream(new FileInputStream(file_name)));
               }
            else if (file_name.endsWith(".zip"))
               {
               ods6_zip_file = new ZipFile(new File(file_name));
               InputStream inputStream = 
                   ods6_zip_file.getInputStream((ZipEntry) ods6_zip_file.entries().nextElement());

               stream = new DataInputStream(inputStream);
               }
            else
               {
               stream = new DataInputStream(new FileInputStream(file_name));
               }

            int magic = stream.readInt();
            int version = stream.readInt();

            if (magic == 69687169 && version <= 10)
               {
               file_type_found = ODS6;
               }
            stream.close();
            stream = null;
            }
         catch (Exception e) 
            {
            String message = 
                  "A problem occured while the program was attempting to read\n" +
                  "information about a file. The name of the file is\n\n" +
                  file_name + "\n\n" +
                  "Location of error:  ODSFileReader.getFileType()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");
            e.printStackTrace();
            }
         finally
            {
            try { if (stream != null) stream.close(); } catch (Exception e) { }
            try { if (ods6_zip_file != null) ods6_zip_file.close(); } catch (Exception e) { }
            }
         }
      return file_type_found;
      }

  /**
   * This checks the specified file for validity.
   */

   public String checkFileForValidity()
      {
      String message = null;
      try
         {
         if (file_name == null)
            {
            message = 
               "The program attempted to read information about a file\n" +
               "but the file name is set to null. Therefore, it is not\n" +
               "possible to get the information. Such a problem should not\n" +
               "occur so something appears to be wrong in the code. Please\n" +
               "bring this to the attention of the ODS developer.\n\n" +
               "Location of error:  ODSFileReader.getFileData()\n";
            }
         else
            {
            File file = new File(file_name);
            if (file.exists() == false)
               {
               message = 
                  "The program attempted to read information about a file\n" +
                  "but the file does not exist. It is likely that the file\n" +
                  "has been deleted, moved or renamed since it was last\n" +
                  "accessed. The name of the file is:\n\n" + 
                  file_name + "\n\n" +
                  "Location of error:  ODSFileReader.getFileData()\n";
               }
            else if (file.length() == 0)
               {
               message = 
                  "The program attempted to read from a file but the file\n" +
                  "does not contain any data.\n" +
                  "The name of the file is:\n\n" + 
                  file_name + "\n\n" +
                  "Location of error:  ODSFileReader.getFileData()\n";
               }
            }
         }
      catch (Exception e) 
         {
         message = 
            "A problem occured while the program was attempting to read\n" +
            "information about a file. The name of the file is\n\n" +
            file_name + "\n\n" +
            "Location of error:  ODSFileReader.getFileData()\n";
         System.out.println("\n==================================================");
         System.out.println(message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");
         e.printStackTrace();
         }

      return message;
      }

  /**
   * This reads all of the data for a data set.
   */

   public Object getFileData()
      {
      Object data = null;
      String message = checkFileForValidity();

      if (message == null)
         {
              // Check whether this is an old or new ODS file
         if (file_type == ODS7)
            {
            data = new ODS7FileReader(file_name).getFileData();
            }
         else if (file_type == ODS6)
            {
            data = new ODS6FileReader(file_name).getFileData();
            }
         }
      else
         {
         data = message;
         }
      return data;
      }

  /**
   * This gets the values for an image data array as 8 bit integers, 16 bit integers,
   * 32 bit floats or 32 bit integers.
   */

   public Object getImageData(ImageInformation img_info, ImageSourceInformation src_info)
      {
      Object data = null;
      String message = checkFileForValidity();

      if (message == null)
         {
              // Check whether this is an ODS7 or antoher format of ODS file
         if (file_type == ODS7)
            {
            data = new ODS7FileReader(file_name).getImageData(img_info, src_info);
            }
         else if (file_type == ODS6)
            {
            data = new ODS6FileReader(file_name).getImageData(img_info, src_info);
            }
         }
      else
         {
         data = message;
         }
      return data;
      }

  /**
   * Gets and issues profile data.
   */

   public void getProfileData(ProfileReaderListener profile_listener, 
                              int row, int column, ProfileInformation prof_info)
      {
      this.profile_listener = profile_listener;
      this.row = row;
      this.column = column;
      this.prof_info = prof_info;

      type_of_data = PROFILE;

      thread = new Thread(this);
      thread.start();
      }

  /**
   * Returns a Vector of ProfileData, one for each file that is read,
   * or an error message.
   */

   private Object readProfileData()
      {
      Object profile_data = null;
      String message = "";

      Vector all_profile_data = new Vector();

      try
         {
              // Get the information specifying the binary data files
              // from the expression being evaluated.
         Vector vct = 
             prof_info.getImageInformation().getMathFunction().getVariableSourceInformation();

              // Get a profile for the corresponding rectangle for each file
         for (int ii = 0; ii < vct.size(); ii++)
            {
            ImageSourceInformation src_info = (ImageSourceInformation)vct.elementAt(ii);

            if (src_info != null)
               {
               profile_data = null;
               file_name = src_info.getFileName();
               String set_name = src_info.getSetName();
               prof_info.setFileName(file_name);
               prof_info.setSetName(set_name);
               prof_info.setDataFilters(src_info.getDataFilters());

                  // Check the file
               if (checkFileForValidity() == null)
                  {
                     // The file must exist for me to check
                  file_type = getFileType();
                  
                  if (file_type == ODS7)
                     {
                        // Check whether this is an ODS7 or antoher format of ODS file
                     profile_data = new ODS7FileReader(file_name).getProfileData(prof_info);
                     if (profile_data instanceof String)
                        {
                        message = (String)profile_data;
                        }
                     }

                  else if (file_type == ODS6)
                     {
                     profile_data = 
                          new ODS6FileReader(file_name).getProfileData(prof_info);
                     if (profile_data instanceof String)
                        {
                        message = (String)profile_data;
                        }
                     }
                  }

               if (profile_data != null && profile_data instanceof ProfileData)
                  {
                  all_profile_data.add((ProfileData)profile_data);
                  }
               }
            }

         profile_data = all_profile_data;
         }
      catch (Exception e) 
         {
         String error_message = 
            "A problem occured while the program was attempting to read\n" +
            "profile data from a file.\n\n" +
            "Location of error:  ODSFileReader.getProfileData()\n";

         profile_data = error_message;

         System.out.println("\n==================================================");
         System.out.println(error_message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");
         e.printStackTrace();
         }

      if (message.length() > 0)
         {
         profile_data = message;
         }
      return profile_data;
      }

  /**
   * Gets and issues vertical slice profile data.
   */

   public void getSliceData(SliceReaderListener slice_listener, 
                              int row, int column, SliceInformation slice_info)
      {
      this.slice_listener = slice_listener;
      this.row = row;
      this.column = column;
      this.slice_info = slice_info;

      type_of_data = SLICE;

      thread = new Thread(this);
      thread.start();
      }

  /**
   * Returns a Vector holding the slice data of each file that is read,
   * or an error message.
   */

   private Object readSliceData()
      {
      Object slice_data = null;
      String message = "";

      Vector all_profile_data = new Vector();

      try
         {
              // Get the information specifying the binary data files
              // from the expression being evaluated.
         Vector vct = 
             slice_info.getImageInformation().getMathFunction().getVariableSourceInformation();

              // Get a slice for each file
         for (int ii = 0; ii < vct.size(); ii++)
            {
            ImageSourceInformation src_info = (ImageSourceInformation)vct.elementAt(ii);

            if (src_info != null)
               {
               slice_data = null;
               file_name = src_info.getFileName();
               String set_name = src_info.getSetName();
               slice_info.setFileName(file_name);
               slice_info.setSetName(set_name);
               slice_info.setDataFilters(src_info.getDataFilters());

                  // Check the file
               if (checkFileForValidity() == null)
                  {
                     // The file must exist for me to check
                  file_type = getFileType();
                  
                  if (file_type == ODS7)
                     {
                        // Check whether this is an ODS7 or antoher format of ODS file
                     slice_data = new ODS7FileReader(file_name).getSliceData(slice_info);
                     if (slice_data instanceof String)
                        {
                        message = (String)slice_data;
                        }
                     }

                  else if (file_type == ODS6)
                     {
                     slice_data = 
                          new ODS6FileReader(file_name).getSliceData(slice_info);
                     if (slice_data instanceof String)
                        {
                        message = (String)slice_data;
                        }
                     }
                  }

               if (slice_data != null && slice_data instanceof Vector)
                  {
                  all_profile_data.add(slice_data);
                  }
               }
            }

         slice_data = all_profile_data;
         }
      catch (Exception e) 
         {
         String error_message = 
            "A problem occured while the program was attempting to read\n" +
            "vertical slice data from a file.\n\n" +
            "Location of error:  ODSFileReader.getSliceData()\n";

         slice_data = error_message;

         System.out.println("\n==================================================");
         System.out.println(error_message);
         System.out.println("Time: " + EdgeUtils.getCurrentTimeString() + "\n");
         e.printStackTrace();
         }

      if (message.length() > 0)
         {
         slice_data = message;
         }
      return slice_data;
      }
   }
