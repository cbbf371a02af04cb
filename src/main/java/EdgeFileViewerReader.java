/*
 * Reads the header and the per-block descriptions of an EDGE binary file and turns them into a
 * three-column table of label, value and note for a file viewer. getFileViewerData opens the file
 * into the shared in field and records the file's name, type, size and formatted modification time
 * in a FileViewerData. It then passes the open file to readFileData and closes it. readFileData
 * seeks through the header and each block description and fills rows in a fixed layout. On failure
 * the caller gets an error message String instead of the data object, which is why the return type
 * is Object.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;

public class EdgeFileViewerReader {
  /**
   * Reopened on every getFileViewerData call and closed before that call returns, whether it
   * succeeds or an exception is caught there.
   */
  private RandomAccessFile in;// temporary variable for reading EDGE files

  // initializes and returns the FileViewerData object
  public Object getFileViewerData(String fileName, int fileType){
    Object returnE = null; // return object
    try{// to read the EDGE binary file in.

      File f = new File(fileName);// create file object
      in = new RandomAccessFile(fileName,"r");
      // create return object and place needed data in it.
      FileViewerData fvd = new FileViewerData();
      fvd.setFileName(fileName);
      fvd.setFileType(fileType);
      fvd.setFileSize(f.length());
      long time = f.lastModified();
      Calendar cal = Calendar.getInstance();
      cal.setTime(new Date(time));
      // Calendar months are zero-based, so one is added.
      int month = cal.get(Calendar.MONTH) + 1;
      int day = cal.get(Calendar.DATE);
      int year = cal.get(Calendar.YEAR);
      int hour = cal.get(Calendar.HOUR_OF_DAY);
      int min = cal.get(Calendar.MINUTE);
      // Month and hour are not padded, while day and minute are; month index 2, day 5, hour 9 and
      // minute 7 give "3/05/<year>  9:07".
      String dateTime = month+"/";
      if(day < 10)
        dateTime += "0";
      dateTime += day+"/"+year + "  "+hour+":";
      if(min < 10)
        dateTime += "0";
      dateTime += min;
      fvd.setFileDate(dateTime);
      String[][] fileInfo = readFileData(in);
      fvd.setFileInformation(fileInfo.length/3,fileInfo);
      returnE = fvd;
      //close file
      in.close();
    }
    catch(Exception e)
    {
      String message = "An error occurred while reading the image data.\n"+
          "It is not possible to create an image of the data.\n\n"+
          "Location of error: EdgeFileViewerReader.getFileViewerData()\n";
      System.out.println("\n==================================================");
      System.out.println(message);
      // Returning the message String instead of a FileViewerData is how a failure reaches callers,
      // who can tell the two results apart by type.
      returnE = message;
      if(in != null)
        try{ in.close(); }catch(IOException ce){}
      System.out.println("Time: " + EdgeUtils.getCurrentTimeString()+"\n");
      e.printStackTrace();
    }
    return returnE;
  }

  // reads the file header to collect information
  public String[][] readFileData(RandomAccessFile in){
    // This one-row table is returned if reading fails before the table is resized. A failure after
    // that is passed to the caller, which returns its error message.
    String[][] message2 = new String[1][3];
    message2[0][0] = "No Data Available";
    message2[0][1] = "";
    message2[0][2] = "";
    try
    {
      // Offset 12 holds the header length, number of blocks and block length, read first to size
      // the table and to locate the blocks; RandomAccessFile reads each int big-endian.
      in.seek(12);
      int dataOffset = in.readInt();
      int dataBlocks = in.readInt();
      int blockSize = in.readInt();
      // each data block starts with a 236 byte description that is read below
      if(dataBlocks < 0 || dataBlocks > in.length() / 236)
        throw new IOException("Invalid number of data blocks: " + dataBlocks);
      // Rows 0 to 21 hold the header and rows 22 and 23 stay blank; each block gets 38 rows, 33 of
      // them filled and five left blank as a gap, so two blocks give 24 + 76 = 100 rows.
      int numRows = 24 + dataBlocks*38;
      message2 = new String[numRows][3];
      for(int i = 0; i < numRows;i++){
        message2[i][0] = "";
        message2[i][1] = "";
        message2[i][2] = "";
      }
      message2[0][0] = "Header Record";
      // Rewinds so all twenty header ints are read in file order, which reads the three values
      // above a second time for display.
      in.seek(0);
      message2[1][0] = "File type";
      message2[1][1] = in.readInt()+"";
      message2[1][2] = "69 68 71 69 = EDGE";


      message2[2][0] = "File version";
      // The version is stored in tenths, so 12 shows as 1.2.
      message2[2][1] = (float)in.readInt()/(float)10+"";
      message2[3][0] = "Data type";
      message2[3][1] = in.readInt()+"";
      message2[3][2] = "0=sequential, 1=gridded";

      message2[4][0] = "Header length";
      message2[4][1] = in.readInt()+"";


      message2[5][0] = "Number of data blocks";
      message2[5][1] = in.readInt()+"";


      message2[6][0] = "Data block length";
      message2[6][1] = in.readInt()+"";


      message2[7][0] = "Number of values";
      message2[7][1] = in.readInt()+"";


      message2[8][0] = "File initialization date";
      message2[8][1] = in.readInt()+"";
      message2[8][2] = "YYYYMMDD";


      message2[9][0] = "Date of last file update";
      message2[9][1] = in.readInt()+"";
      message2[9][2] = "YYYYMMDD";


      message2[10][0] = "Date of oldest data";
      message2[10][1] = in.readInt()+"";
      message2[10][2] = "YYYYMMDD";


      message2[11][0] = "Time of oldest data";
      message2[11][1] = in.readInt()+"";
      message2[11][2] = "HHMMSS";


      message2[12][0] = "Date of newest data";
      message2[12][1] = in.readInt()+"";
      message2[12][2] = "YYYYMMDD";


      message2[13][0] = "Time of newest data";
      message2[13][1] = in.readInt()+"";
      message2[13][2] = "HHMMSS";


      message2[14][0] = "Max left longitude";
      message2[14][1] = in.readInt()+"";
      message2[14][2] = "x 100";


      message2[15][0] = "Max right longitude";
      message2[15][1] = in.readInt()+"";
      message2[15][2] = "x 100";


      message2[16][0] = "Max top latitude";
      message2[16][1] = in.readInt()+"";
      message2[16][2] = "x 100";

      message2[17][0] = "Max bottom latitude";
      message2[17][1] = in.readInt()+"";
      message2[17][2] = "x 100";


      message2[18][0] = "Index of last data written";
      message2[18][1] = in.readInt()+"";


      message2[19][0] = "Horizontal grid size";
      message2[19][1] = in.readInt()+"";
      message2[19][2] = "x 10";


      message2[20][0] = "Vertical grid size";
      message2[20][1] = in.readInt()+"";
      message2[20][2] = "x 10";


      // The 36 bytes after the twenty header ints, at offset 80, are text; every zero byte is
      // dropped, not only trailing ones, and bytes a short read leaves unfilled stay zero.
      byte[] b = new byte[36];
      in.read(b);

      String a = "";
      for (int k=0; k<36; k++) {
        char char1 = (char)b[k];
        if (char1 != 0)
          a+= char1+"";

      }
      message2[21][0] = "System description";
      message2[21][1] = a;

      for(int j = 0; j < dataBlocks; j++){
        // Block j starts at table row 24 + 38j and at file position dataOffset + j*blockSize, so
        // block 1 starts at row 62.
        int offset = 24 + j*38;
        in.seek(dataOffset+(j*blockSize));
        b = new byte[36];
        in.read(b);
        a = "";
        for (int k=0; k<36; k++) {
          char char1 = (char)b[k];
          if (char1 != 0)
            a+= char1+"";

        }
        message2[offset][0] = "Data Block:  ";
        message2[offset++][1] = a;

        message2[offset][0] = "Parameter Number:  ";
        message2[offset++][1] = in.readShort()+"";


        short vf = in.readShort();
        message2[offset][0] = "Visibility Flag:  ";
        // Any nonzero flag counts as visible.
        if(vf == 0)
          message2[offset++][1] = "Not Visible";

        else
          message2[offset++][1] = "Visible";


        message2[offset][0] = "Spot Size:  ";
        // Spot size is stored in tenths of a kilometre.
        message2[offset++][1] = (float)in.readShort()/(float)10+" km";


        message2[offset][0] = "Scaling Factor:  ";
        message2[offset++][1] = (in.readShort())+"";


        message2[offset][0] = "Default Minimum:  ";
        // The minimum, maximum and center point are stored as hundredths.
        message2[offset++][1] = (float)in.readInt()/(float)100+"";


        message2[offset][0] = "Default Maximum:  ";
        message2[offset++][1] = (float)in.readInt()/(float)100+"";


        message2[offset][0] = "Center Point:  ";
        message2[offset++][1] = (float)in.readInt()/(float)100+"";


        message2[offset++][0] = "Pressure:  ";
        short v = in.readShort();
        // -32768 marks a missing pressure; other values are tenths.
        if(v != -32768)
          message2[offset-1][1] = (float)v/(float)10+"";

        else
          message2[offset-1][1] = "NA";


        // Flag values other than 0, 1 and 2 leave the value cell empty but still advance to the
        // next row.
        message2[offset][0] = "Alternate Label Flag:  ";
        v = in.readShort();
        if(v == 0)
          message2[offset++][1] = "None";

        else if(v == 1)
          message2[offset++][1] = "Temperature";


        else if(v == 2)
          message2[offset++][1] = "Pressure";


        else
          offset++;

        b = new byte[12];
        in.read(b);
        a = "";
        for (int k=0; k<12; k++) {
          char char1 = (char)b[k];
          if (char1 != 0)
            a+= char1+"";

        }
        message2[offset][0] = "Unit:  ";
        message2[offset++][1] = a;


        message2[offset][0] = "Data Type:  ";
        v = in.readShort();
        // Only 0 counts as continuous.
        if(v == 0)
          message2[offset++][1] = "Continuous";

        else
          message2[offset++][1] = "Not Continuous";


        // Ten special values follow, stored in hundredths with -32768 meaning unused, and then ten
        // 12-byte descriptions in the same order.
        for(int i = 0; i < 10; i++){
          message2[offset][0] = "Special Value "+i + ":  ";
          int sv = in.readInt();
          if(sv != -32768)
            message2[offset++][1] = (float)sv/100+"";

          else
            message2[offset++][1] = "Not Used";

        }
        for(int i = 0; i < 10; i++){
          b = new byte[12];
          in.read(b);
          a = "";
          for (int k=0; k<12; k++) {
            char char1 = (char)b[k];
            if (char1 != 0)
              a+= char1;
          }
          message2[offset][0] = "Special Description "+i + ":  ";
          message2[offset++][1] = a;
        }
        // This is the last field; a block description is 36 name bytes, four shorts, three ints,
        // two shorts, 12 unit bytes, a short, 40 bytes of values, 120 bytes of descriptions and
        // this short, 236 bytes in all.
        message2[offset][0 ] = "Scale Number:  ";
        message2[offset++][1] = in.readShort()+"";
      }
    }
    catch(Exception e)
    {
      String message3 = "An error occurred while reading the image data.\n"+
          "It is not possible to create an image of the data.\n\n"+
          "Location of error: EdgeFileViewerReader.readFileData()\n";
      System.out.println("\n==================================================");
      System.out.println(message3);
      System.out.println("Time: " + EdgeUtils.getCurrentTimeString()+"\n");
      e.printStackTrace();
      // The resized table always has at least 24 rows, so a length above one shows the failure
      // came after resizing.
      if(message2.length > 1)
        throw new RuntimeException(e);
    }
    return message2;
  }
}
