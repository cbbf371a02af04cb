/*
 * Reads the header of a binary grid file made of little-endian 16-bit words and turns it into a
 * three-column table of label, value and note rows for display. getFileViewerData opens the file
 * into the field in, records name, type, size and a formatted modification time, then calls
 * readFileData. readFileData seeks on its parameter while readSwappedShort reads from the field,
 * so the two line up only when the caller passes that same field, as getFileViewerData does. The
 * header fills bytes 0 to 255, followed by up to 30 parameter blocks of 128 bytes each. On any
 * failure the caller gets the error text instead of the data object.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;

/**
 * This class retrieves an EDGE 5 generation file for the File Viewer feature
 * of EDGE.
 */
public class Edge5FileViewerReader {

    /** 
     *  RandomAccessFile used to retrieve the file for display
     */
    private RandomAccessFile in;

    /**
     *  getFileViewerData retrieves an EDGE generation file and extracts feature
     *  information.
     *
     *  @param fileName - Name of current file
     *  @param fileType - Type of current file
     *
     *  @return FileViewerData for the file, or the error message if reading failed
     */
    public Object getFileViewerData(String fileName, int fileType) {

        File f = null;
        // Declared as Object so the same variable can be returned holding either a FileViewerData
        // or the error message String.
        Object fileViewerData = null;

        try {

            f = new File(fileName);
            // File.length gives 0 for a missing file, but the RandomAccessFile constructor below
            // then throws, so that case ends in the catch block.
            long fileSize = f.length();

            in = new RandomAccessFile(fileName, "r");
            {
                fileViewerData = new FileViewerData();
                ( (FileViewerData) fileViewerData).setFileName(fileName);
                ( (FileViewerData) fileViewerData).setFileType(fileType);
                ( (FileViewerData) fileViewerData).setFileSize(fileSize);

                //
                //  Format the date
                //
                long lastMod = f.lastModified();
                int month = 0;
                int day = 0;
                int year = 0;
                int hour = 0;
                int min = 0;

                // The Calendar uses the default time zone to split the modification time in
                // milliseconds into fields.
                Calendar cTime = Calendar.getInstance();
                cTime.setTime(new Date(lastMod));
                // Calendar.MONTH counts from 0, so 1 is added for display.
                month = cTime.get(Calendar.MONTH) + 1;
                day = cTime.get(Calendar.DAY_OF_MONTH);
                year = cTime.get(Calendar.YEAR);
                hour = cTime.get(Calendar.HOUR_OF_DAY);
                min = cTime.get(Calendar.MINUTE);

                // Only day and minute are zero-padded: month 3, day 5, hour 9 and minute 7 give
                // "3/05/<year>  9:07".
                String fileDate = "";
                fileDate += month + "/";

                if (day < 10) {
                    fileDate += "0";
                }
                fileDate += day + "/" + year + "  " + hour + ":";

                if (min < 10) {
                    fileDate += "0";
                }
                fileDate += min;

                ( (FileViewerData) fileViewerData).setFileDate(fileDate);

                // Passes the field in, which readSwappedShort also reads from, so seeks made in
                // readFileData move the stream that readSwappedShort consumes.
                String[][] fileInformation = readFileData(in);


                ( (FileViewerData) fileViewerData).setFileInformation(
                    fileInformation.length / 3, fileInformation);

            }

            // Closed here only when everything succeeded; every failure path closes the stream in
            // the catch block instead.
            in.close();

        } // end try
        catch (Exception e) {

            String errMessage =
                "An error occurred while reading the image data.\n" +
                "It is not possible to create an image of the data.\n\n" +
                "Location of error: Edge5FileViewerReader.getFileViewerData()\n";

            System.out.println("\n==================================================");
            System.out.println(errMessage);

            // The caller tells success from failure by the returned type: a String means reading
            // failed.
            fileViewerData = errMessage;
            // in stays null if the constructor failed on the first call; the close error is
            // ignored because the message is already being returned.
            if (in != null) {
                try { in.close(); } catch (IOException ce) {}
            }

            //
            // Output the time of the error
            //
            Calendar cTime = Calendar.getInstance();
            // Unlike the file date, these fields are printed without zero padding.
            int month = cTime.get(Calendar.MONTH) + 1;
            int day = cTime.get(Calendar.DAY_OF_MONTH);
            int year = cTime.get(Calendar.YEAR);
            int hour = cTime.get(Calendar.HOUR_OF_DAY);
            int min = cTime.get(Calendar.MINUTE);
            int sec = cTime.get(Calendar.SECOND);

            System.out.println("Time:  " +
                               month + "/" + day + "/" + year + "   " +
                               hour + ":" + min + ":" + sec + "\n");

            e.printStackTrace();
        } // end catch

        return fileViewerData;

    } // end getFileViewerData


    /**
     *  readFileData reads the file and extracts header data.
     *
     *  @param in - RandomAccessFile being accessed for file viewer
     *
     *  @return File header data being returned
     */
    public String[][] readFileData(RandomAccessFile in) {

        // Placeholder table that is returned unchanged if the parameter count cannot be read.
        String[][] data = new String[1][3];
        data[0][0] = "No Data Available";
        data[0][1] = "";
        data[0][2] = "";

        try {

            // Byte 20 is header word 10, the same word shown in row 12 as "Number of parameters".
            in.seek(20);
            int params = readSwappedShort();

            //
            // Read at most 30 parameter blocks.
            //
            if (params > 30)
            {
                // The cap limits the table to at most 130 + 30 * 68 = 2170 rows. A count below -1
                // makes the array size negative and leaves the placeholder row in place.
                params = 30;
            }

            // Rows 0 to 129 are the header and each block takes 68 rows; for 2 blocks this gives
            // 266 rows, with the blocks starting at rows 130 and 198.
            int dataSize = 130 + (params * 68);
            data = new String[dataSize][3];

            // Every cell starts as "" so the later += appends build on an empty string rather than
            // on "null".
            for (int i = 0; i < dataSize; i++) {
                data[i][0] = "";
                data[i][1] = "";
                data[i][2] = "";
            }

            data[0][0] = "Header Record";

            // Header word w, at byte 2*w, goes to row w + 2, so rows 2 to 128 hold bytes 0 to 253
            // and row 1 stays blank under the title.
            for (int i = 1; i < 128; i++) {
                in.seek( (i - 1) * 2);
                short shortData = readSwappedShort();
                data[i + 1][1] = "" + shortData;
            }

            // Each label sits on the row of the word it describes: row r shows the word at byte (r
            // - 2) * 2, for example row 20 at byte 36.
            data[2][0] = "Grid type";
            data[3][0] = "Data type index";
            data[4][0] = "Starting year";
            data[5][0] = "Starting month";
            data[6][0] = "Starting day";
            data[7][0] = "Starting hour";
            data[8][0] = "Ending year";
            data[9][0] = "Ending month";
            data[10][0] = "Ending day";
            data[11][0] = "Ending hour";
            data[12][0] = "Number of parameters";
            data[13][0] = "File header version";
            data[14][0] = "File signature";
            data[18][0] = "Words per row";
            data[19][0] = "Rows per grid";
            data[20][0] = "Maximum grid latitude";
            data[21][0] = "Maximum grid longitude";
            data[22][0] = "Minimum grid latitude";
            data[23][0] = "Minimum grid longitude";
            data[24][0] = "Grid increment (latitude)";
            data[25][0] = "Grid increment (longitude)";
            data[26][0] = "Y coordinate of pole";
            data[27][0] = "X coordinate of pole";
            data[28][0] = "Column spacing at standard latitude";
            data[29][0] = "Longitude parallel to columns";
            data[30][0] = "System description";
            data[57][0] = "File description";
            data[84][0] = "Spare";

            // Column 2 holds notes, such as the factor a stored value was multiplied by.
            data[2][2] = "1=cartesian, 2=polar";
            data[13][2] = "x 100";
            data[14][2] = "EDGEGrid";
            data[20][2] = "x 100";
            data[21][2] = "x 100";
            data[22][2] = "x 100";
            data[23][2] = "x 100";
            data[24][2] = "x 1000";
            data[25][2] = "x 1000";
            data[28][2] = "x 100";
            data[29][2] = "x 100";
            data[30][2] = "ASCII";
            data[57][2] = "ASCII";

            // Bytes 24 to 31 are the signature words in rows 14 to 17; each row gets its two bytes
            // appended as characters after the numeric value.
            byte[] byteData = new byte[8];
            in.seek(24);
            in.read(byteData);

            for (int i = 0; i < 8; i += 2) {
                data[14 + (i / 2)][1] += "   ( " +
                    (char) byteData[i] + " " +
                    (char) byteData[i + 1] + " )";
            } // end for

            // Bytes 56 to 109 map to rows 30 to 56, each pair appended as characters to the word
            // already shown there.
            byteData = new byte[54];
            in.seek(56);
            in.read(byteData);

            for (int i = 0; i < 54; i += 2) {
                data[30 + (i / 2)][1] += "   ( " +
                    (char) byteData[i] + " " +
                    (char) byteData[i + 1] + " )";
            } // end for

             // Bytes 110 to 163 map to rows 57 to 83 in the same way.
             byteData = new byte[54];
             in.seek(110);
             in.read(byteData);

             for (int i = 0; i < 54; i += 2) {
                 data[57 + (i / 2)][1] += "   ( " +
                     (char) byteData[i] + " " +
                     (char) byteData[i + 1] + " )";
             } // end for

            // Block i starts at byte 256 + 128 * i and at row 130 + 68 * i; for i = 1 that is byte
            // 384 and row 198.
            for (int i = 0; i < params; i++) {
                int index = 130 + (i * 68);
                data[index][0] = "Data Block" + ":  ";
                long pos = 256 + (i * 128);
                in.seek(pos);

                // readSwappedShort advances two bytes per call, so the 64 words fill rows index +
                // 2 to index + 65 without further seeks. Rows index + 1, index + 66 and index + 67
                // stay blank.
                for (int j = 0; j < 64; j++) {
                    short shortData = readSwappedShort();
                    data[index + 2 + j][1] = "" + shortData;
                }

                // The word at byte pos + 2 * j is on row index + 2 + j, so the name at pos + 6
                // starts on row index + 5.
                data[index + 2][0] = "Parameter number";
                data[index + 3][0] = "Scaling factor";
                data[index + 4][0] = "Description flag";
                data[index + 5][0] = "Parameter name";
                data[index + 32][0] = "Default map pen color";
                data[index + 33][0] = "Default scaling method";
                data[index + 34][0] = "Default minimum";
                data[index + 35][0] = "Default maximum";
                data[index + 36][0] = "True minimum value";
                data[index + 37][0] = "Log minimum value";
                data[index + 38][0] = "True maximum value";
                data[index + 39][0] = "Switch for missing data fill value";
                data[index + 40][0] = "Missing data fill value";
                data[index + 41][0] = "Switch for auxilliary fill value";
                data[index + 42][0] = "Auxilliary fill value";
                data[index + 43][0] = "Color look up table";
                data[index + 44][0] = "Label file name";
                data[index + 48][0] = "Scale type";
                data[index + 49][0] = "Center value";
                data[index + 50][0] = "Spot size";
                data[index + 51][0] = "Spare";

                data[index + 4][2] =
                    "0=use external table, 1=use parameter name";
                data[index + 5][2] = "(ASCII)";
                data[index + 32][2] = "-1 = default, 1-15 = pre-defined color";
                data[index + 33][2] = "0=auto, 1=parameter default";
                data[index + 39][2] = "0=don't test, 1=ignore fill value";
                data[index + 41][2] = "0=don't test, 1-ignore fill value";
                data[index + 44][2] = "ASCII";
                data[index + 48][2] = "0=normal linear, 1=force center value";
                data[index + 50][2] = "x 100";

                // The 54 name bytes cover rows index + 5 to index + 31.
                byteData = new byte[54];
                in.seek(pos + 6);
                in.read(byteData);

                for (int j = 0; j < 54; j += 2) {
                    data[index + 5 + (j / 2)][1] += "   ( " +
                        (char) byteData[j] + " " +
                        (char) byteData[j + 1] + " )";
                } // end for

                // Zero bytes are dropped, and the remaining characters become the block's heading
                // value in data[index][1].
                String temp1 = "";

                for (int temp2 = 0; temp2 < 54; temp2++) {
                    char temp3 = (char) byteData[temp2];
                    if (temp3 != 0)
                    {
                        temp1 = temp1 + temp3;
                    }
                }
                data[index][1] = temp1;

                // Bytes pos + 84 to pos + 91 are the label file name on rows index + 44 to index +
                // 47.
                byteData = new byte[8];
                in.seek(pos + 84);
                in.read(byteData);

                for (int j = 0; j < 8; j += 2) {
                    data[index + 44 + (j / 2)][1] += "   ( " +
                        (char) byteData[j] + " " +
                        (char) byteData[j + 1] + " )";
                } // end for
            } // end for

        } // end try
        catch (Exception e) {

            String errMessage =
                "An error occurred while reading the image data.\n" +
                "It is not possible to create an image of the data.\n\n" +
                "Location of error: Edge5FileViewerReader.readFileData()\n";

            System.out.println("\n==================================================");
            System.out.println(errMessage);

            //
            // Output the time of the error
            //
            Calendar cTime = Calendar.getInstance();
            int month = cTime.get(Calendar.MONTH) + 1;
            int day = cTime.get(Calendar.DAY_OF_MONTH);
            int year = cTime.get(Calendar.YEAR);
            int hour = cTime.get(Calendar.HOUR_OF_DAY);
            int min = cTime.get(Calendar.MINUTE);
            int sec = cTime.get(Calendar.SECOND);

            System.out.println("Time:  " +
                               month + "/" + day + "/" + year + "   " +
                               hour + ":" + min + ":" + sec + "\n");

            e.printStackTrace();
            // A failure before the table is sized keeps the "No Data Available" row; a later one
            // would leave a partly filled table, so it is passed to the caller.
            if (data.length > 1)
                throw new RuntimeException(e);
        } // end catch

        // A RuntimeException thrown above reaches the catch in getFileViewerData, which then
        // returns its own error message.
        return data;

    } // end readFileData


    /**
     *  readSwappedShort reads two bytes and swaps them (little-endian short).
     *
     *  @return Swapped bytes returned
     */
    private short readSwappedShort()
        throws java.io.IOException
    {

        // The low byte comes first: bytes 0x34 then 0x12 give 0x1234 = 4660, and 0xFF 0xFF gives
        // 65535, which the cast to short wraps to -1.
        short b0 = (short) in.readUnsignedByte();
        short b1 = (short) in.readUnsignedByte();
        return (short) ((b1 << 8) + b0);

    } // end readSwappedShort

} // end Edge5FileViewerReader
