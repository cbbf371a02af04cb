import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

//  ODSFilePanel
//  *****************
//
//
//  This class represents a panel to be displayed below everything
//  else in an open-file dialog box.  The panel displays information
//  about the selected file, such as its type and date.


public class ODSFilePanel    extends JPanel
                             implements ShortcutAccessoryListener
   {

   private JLabel              file_type_label;
   private JLabel              file_date_label;
   private JLabel              data_date_label;
   private JLabel              system_label;

   private ShortcutsAccessory  shortcut_accessory;
   private EdgeisGlobals       globals;


   public ODSFilePanel(JFileChooser dialog_to_use)
      {
      JPanel        panel;

      //  Initialize this panel and add its content

      setLayout(new BorderLayout());

      panel = new JPanel();
      // The labels in this panel report the file picked in the dialog; newFileSelected refills
      // them.
      panel.setBorder(new TitledBorder(" File Info"));
      panel.setLayout(new GridLayout(3,1));

          // The trailing spaces give each label its width before a file is chosen.
          // newFileSelected(null) puts back these exact strings.
          file_type_label = new JLabel("File Type:          ");
          file_date_label = new JLabel("File Date:          ");
          data_date_label = new JLabel("Data Date:          ");

          panel.add(file_type_label);
          panel.add(file_date_label);
          panel.add(data_date_label);

      add("North", panel);

      //  Now create and add the shortcuts accessory.  This piece isn't
      //  just information -- it allows the user to click on shortcuts
      //  to reach specific directories quickly and easily.  We create
      //  it with some important info taken from the system's globals,
      //  and we indicate that we want to be warned of any changes

      globals = new EdgeisGlobals();
      Vector shortcut_vector = globals.getShortcuts();

      shortcut_accessory =
            new ShortcutsAccessory(dialog_to_use, shortcut_vector, "demo");
      add("Center", shortcut_accessory);

      // Registering makes shortcutsUpdated pass every shortcut edit on to globals.
      shortcut_accessory.addShortcutAccessoryListener(this);
      }


   /*!***********************************************************************/
   /*!  ODS File Panel: Shortcuts Updated                                   */
   /*!***********************************************************************/

   //  This method is called by the shortcuts accessory when a change has
   //  been made to the shortcuts menu.

   public void shortcutsUpdated(ShortcutAccessoryEvent sa_event)
      {
      Vector new_vector = sa_event.getShortcutVector();

      globals.setShortcuts(new_vector);
      }


   /*!***********************************************************************/
   /*!  ODS File Panel: Set File Type for Selected File                     */
   /*!***********************************************************************/

   public void newFileSelected(String filename)
      {
      // null resets the labels. Otherwise each helper below opens and reads the file separately.
      String file_type;
      String file_date;
      String data_date;

      if (filename == null)
         {
         file_type_label.setText("File Type:          ");
         file_date_label.setText("File Date:          ");
         data_date_label.setText("Data Date:          ");
         }
      else
         {
         file_type = getFileType(filename);
         file_date = getFileDate(filename);
         data_date = getDataDate(filename);

         file_type_label.setText("File Type: " + file_type);
         file_date_label.setText("File Date: " + file_date);
         data_date_label.setText("Data Date: " + data_date);
         }
      }


   /*!***********************************************************************/
   /*!  Determine / Find the File Type                                      */
   /*!***********************************************************************/

   //  This method returns a String representing the file's type.

   private String getFileType(String filename)
      { 
      // Any failure, such as a missing file or one shorter than four bytes, leaves "Unknown".
      String      file_type = "Unknown";
      int         edge6_file_id = 69687169;

      RandomAccessFile input_file = null;

      try
         {
         input_file = new RandomAccessFile(filename, "r");
         // readInt reads four bytes in big-endian order.
         input_file.seek(0); 

         //  First check for Edge 6 id number

         if (input_file.readInt() == edge6_file_id)
            { file_type = "Edge 6"; }

         else
            {
            //  If the right id number wasn't found, perhaps the file is an
            //  Edge 5 file.  In this case, all files had the word "edgegrid"
            //  starting at the 25th byte of the header.

            byte header_bytes[] = new byte[8];
            input_file.seek(24); 
            // On a short file, read may fill fewer than 8 bytes without throwing. The unfilled
            // bytes stay 0, so the comparison below fails.
            input_file.read(header_bytes);

            // Each byte is cast straight to a char, so only ASCII text can match. toLowerCase
            // makes the match case-insensitive.
            String header_string = "" + (char)header_bytes[0] + (char)header_bytes[1]
                  + (char)header_bytes[2] + (char)header_bytes[3]
                  + (char)header_bytes[4] + (char)header_bytes[5]
                  + (char)header_bytes[6] + (char)header_bytes[7];

            if ( header_string.toLowerCase().equals("edgegrid"))
               { file_type = "Edge 5"; }
            }
         }

      catch (Exception e) { }

      finally
         {
         if (input_file != null)
            {
            try { input_file.close(); } catch (Exception e) { }
            }
         }

      return file_type;
      }


   /*!***********************************************************************/
   /*!  Determine / Find a File's Date                                      */
   /*!***********************************************************************/

   //  This method returns a string representing the file's date.  It is
   //  formatted to show the date in the form  <month/day/year  hour:minute>.

   private String getFileDate(String filename)
      { 
      long        longtime;
      int         file_month;
      int         file_day;
      int         file_year;
      int         file_hour;
      int         file_minute;

      Calendar    calendar;
      Date        date;

      //  First, we look up the file and get its date.  What we get is in
      //  the form of a long, which represents the number of milliseconds
      //  since the standard date January 1, 1970.

      longtime = (new File(filename)).lastModified();

      //  To extract the various parts of the date, we use a Calendar object.
      //  When given the date as a Date, the calendar will organize that date
      //  into its parts.

      calendar = Calendar.getInstance();
      date = new Date(longtime);
      calendar.setTime(date);

      //  Now we can call the get() function to access each of the required
      //  parts of the date.

      file_month = 1 + calendar.get(Calendar.MONTH);
      // Calendar.MONTH counts from 0, hence the 1+ above. HOUR_OF_DAY runs from 0 to 23. For a
      // missing file, lastModified returns 0, so this shows the epoch in the local time zone
      // rather than "Unknown".
      file_day = calendar.get(Calendar.DAY_OF_MONTH);
      file_year = calendar.get(Calendar.YEAR);
      file_hour = calendar.get(Calendar.HOUR_OF_DAY);
      file_minute = calendar.get(Calendar.MINUTE);

      //  Finally we form the results string, and return it

      String results = "" + file_month + (file_day<10 ? "/0" : "/")
            + file_day + "/" + file_year + "  " + file_hour
            + (file_minute<10 ? ":0" : ":") + file_minute;
      // The month and hour are not padded; the day and minute are padded to two digits.
      return results;
      }


   /*!***********************************************************************/
   /*!  Read the File and Find it's Time Stamp                              */
   /*!***********************************************************************/

   //  This method returns a string representing the file's internal date.
   //  It is formatted to show the date in the form  <month/day/year  hour:minute>.

   private String getDataDate(String filename)
      { 
      int         edge6_file_id = 69687169;

      int         file_month = 0;
      int         file_day = 0;
      int         file_year = 0;
      int         file_hour = 0;
      int         file_minute = 0;

      boolean     got_it = false;
      String      results;

      RandomAccessFile input_file = null;

      try
         {
         input_file = new RandomAccessFile(filename, "r");
         input_file.seek(0);

         //  For Edge 6 files, we get the time stamp from the header.  If
         //  the file has an invalid stamp, however, we have no way of
         //  converting it to actual data, and so the method returns "Unknown".

         if (input_file.readInt() == edge6_file_id)
            {
            // The Edge 6 stamp is two big-endian ints at offsets 44 and 48, packed as decimal
            // digits. An in_time of 143000 gives hour 14 and minute 30; the last two digits are
            // dropped.
            input_file.seek(44);

            int in_date = input_file.readInt();
            int in_time = input_file.readInt();

            // -32768 in either field means the file has no stamp.
            if (in_date != -32768 && in_time != -32768)
               {
               file_year = in_date / 10000;
               file_month = (in_date % 10000) / 100;
               file_day = in_date % 100;
               file_hour = in_time / 10000;
               file_minute = (in_time % 10000) / 100;

               got_it = true;
               }
            }

         //  Otherwise the file may be an Edge 5 file, and these files have
         //  a slightly different header.

         else
            {
            //  If the first id number was not found, perhaps the file is an
            //  Edge 5 file.  In this case, all files had the word "edgegrid"
            //  starting at the 25th byte of the header.

            byte header_bytes[] = new byte[8];
            input_file.seek(24);
            input_file.read(header_bytes);

            String header_string = "" + (char)header_bytes[0] + (char)header_bytes[1]
                  + (char)header_bytes[2] + (char)header_bytes[3]
                  + (char)header_bytes[4] + (char)header_bytes[5]
                  + (char)header_bytes[6] + (char)header_bytes[7];

            if ( header_string.toLowerCase().equals("edgegrid"))
               {
               // The Edge 5 stamp is four little-endian shorts at offset 12: year, month, day and
               // hour. There is no minute, so it shows as 00.
               input_file.seek(12) ;

               // readSwappedShort returns -32768 instead of throwing, so a truncated header still
               // sets got_it and shows -32768 values.
               file_year   = readSwappedShort(input_file);
               file_month  = readSwappedShort(input_file);
               file_day    = readSwappedShort(input_file);
               file_hour   = readSwappedShort(input_file);
               file_minute = 0;

               got_it = true;

               }
            }

         //  If we found the date, we set the value using the variables read

         if (got_it)
            {
            // Same format as getFileDate.
            results = "" + file_month + (file_day<10 ? "/0" : "/")
                  + file_day + "/" + file_year + "  " + file_hour
                  + (file_minute<10 ? ":0" : ":") + file_minute;
            }
         else
            { results = "Unknown"; }
         }

       catch (Exception e)
          {
          results = "Unknown";
          }

       finally
          {
          if (input_file != null)
             {
             try { input_file.close(); } catch (Exception e) { }
             }
          }

       return results;
       }


   /*!***********************************************************************/
   /*!  readSwappedShort:  Swap Bytes and Convert To Signed Short           */
   /*!***********************************************************************/

   //  This method supports the methods above that open a file and read from it.
   //  It reads two bytes and swaps them, in order to convert them from a
   //  least-significant-byte-first to a most-significant-byte-first basis.
   //  Then, it packs the bytes into a signed short value.

   public short readSwappedShort(RandomAccessFile input_file)
      {
      // Example: bytes 0x34 then 0x12 give 0x1234, which is 4660. Bytes 0xFF 0xFF sum to 65535,
      // and the cast to short makes that -1. On a read failure the result is -32768, the same
      // value as the stored bytes 0x00 0x80.
      short       low_byte;
      short       hi_byte;
      short       temp;
      short       value = (short)-32768;

      try
         {
         low_byte = (short)input_file.readUnsignedByte();
         hi_byte = (short)input_file.readUnsignedByte();
         // The sum is computed as int and fits in 16 bits, so the short cast only reinterprets the
         // sign bit.
         temp = (short)((short)low_byte + (short)((short)hi_byte << 8));
         value = temp;
         }

      catch (Exception e) { }

      return value;
      }


   }
