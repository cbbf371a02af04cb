import java.awt.Color;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One instance works on one file at a time through the shared fields below, so overlapping calls
 * on the same instance would share one file handle and one set of layout values; getProfileData
 * and getSliceData replace file_name with the name their request object carries.
 */
public class ODS6FileReader {
    /**
     * Path given to the constructor; a .gz or .zip suffix decides whether the file is unpacked
     * before reading.
     */
    private String file_name;

    /**
     * Random-access handle used by every seek-based helper; openInput sets it and closeInput
     * closes and clears it, so helpers such as readData and searchForBlock only work between those
     * two calls.
     */
    private RandomAccessFile in;
    /**
     * Temporary copy of a .gz or .zip payload, or null for a plain file; closeInput deletes it.
     */
    private File unpacked_file;

    /**
     * Layout from header bytes 12 to 23: block b starts at header_length + b * block_length, its
     * first 1800 bytes describe the parameter, and the shorts after them hold one value per
     * observation. With header_length 200 and block_length 5000, block 2 starts at 10200 and its
     * observation 10 sits at 10200 + 1800 + 20 = 12020.
     */
    private int header_length, number_of_blocks, block_length;
    /**
     * Observations per block, from header bytes 24 to 27; every chunked loop walks indices 0 to
     * number_of_values - 1.
     */
    private int number_of_values;
    /**
     * Header word at byte 36, which getProfileData splits as yyyymmdd into year, month and day.
     */
    private int oldest_date;
    /**
     * File coverage from header bytes 52 to 67, stored as hundredths of a degree; readRawData
     * hands these four values to the projection as its earth coverage.
     */
    private float file_left_longitude;
    private float file_right_longitude;
    private float file_top_latitude;
    private float file_bottom_latitude;
    /**
     * Image raster indexed [x][y], filled by readRawData and then handed to ImageData. Besides
     * data it holds codes: -32768 for no data, -32760 or -32768 for masked cells, -32761 below the
     * low limit, -32762 above the high limit and -32765 for the earth outline.
     */
    private float[][] raw_data;
    /**
     * Colour range set by setMinimumAndMaximum, either scanned from raw_data, taken from the
     * request, or taken from the block's stored default.
     */
    private float minimum_value;
    private float maximum_value;
    /**
     * Raster size copied from image_info in getImageData; readRawData, setMinimumAndMaximum,
     * drawLine and smoothImage size or bound their loops by these two fields.
     */
    private int width;
    private int height;
    /**
     * Ten special values from block header bytes 74 to 113, in hundredths unless the stored int is
     * -32768; smoothImage compares cells with them, so getImageData fills this before calling
     * readRawData.
     */
    private float[] special_data;
    /**
     * Labels for the ten special values, twelve bytes each from block header bytes 114 to 233.
     */
    private String[] special_description;
    /**
     * Request objects saved by the entry methods so the private helpers can read the selected
     * parameter, filters, range, mask and projection without passing them along.
     */
    private SliceInformation slice_info;
    private ImageInformation image_info;
    private ImageSourceInformation source_info;
    /**
     * Error text set by failing helpers; getImageData, getProfileData and getSliceData return it
     * in place of their result whenever it is not null.
     */
    private String message;
    /**
     * Profile request; its distance limit is copied into distance_limit, which falls back to 200
     * when the request gives a negative limit.
     */
    private ProfileInformation prof_info;
    private float distance_limit;

    /**
     * Parameter-type codes tested by getParameterName(int, int): 3 treats the number as a block
     * index and 2 searches blocks by the word at byte 36.
     */
    private int WORD_NUMBER = 2;
    private int PARM_NUMBER = 3;
    
    //only read 500 values at a time
    static final int MAX_COUNT = 500;    

    /**
     * Only stores the name; nothing is opened until an entry method runs.
     */
    public ODS6FileReader( String file_name ) {
        this.file_name = file_name;
    }

    /**
     * Builds an EdgeFileData summary by reading the header and the 1800-byte header of every block
     * as one forward stream, then scans the date blocks with random access through
     * getFileDateRange. On an IOException it returns a String instead.
     */
    public Object getFileData() {
        Object obj = null;
        DataInputStream dataIn = null;
        ZipFile zip_file = null;
        try {
            // Only the first entry of a .zip is read; with no entry nextElement throws
            // NoSuchElementException, which is not an IOException and so leaves this method.
            if (file_name.endsWith(".gz")) {
                dataIn = new DataInputStream(
                    new GZIPInputStream(new FileInputStream(file_name)));
            }
            else if (file_name.endsWith(".zip")) {
                zip_file = new ZipFile(new File(file_name));
                InputStream is = zip_file.getInputStream(
                    (ZipEntry)zip_file.entries().nextElement());
                dataIn = new DataInputStream(is);
            }
            else {  //normal file
                dataIn = new DataInputStream(
                    new FileInputStream(file_name));
            }

            int fileType = 0;
            // EdgeisGlobals supplies the setting that decides below whether hidden blocks are
            // listed.
            EdgeisGlobals eis = new EdgeisGlobals();

            // Cuts the name at the last slash or backslash, keeping the separator itself:
            // "data/a.ods" gives index 4 and "/a.ods", while a bare "a.ods" gives -1, clamped to
            // 0, and the whole name.
            int index = Math.max(file_name.lastIndexOf("/"),file_name.lastIndexOf("\\"));
            String odsName = file_name.substring(Math.max(index, 0));

            //read the header data into a buffer
            byte[] headerBuffer = new byte[116];
            // The header is nine ints (36 bytes), two date pairs (16), four coverage ints (16),
            // three more ints (12) and a 36-byte title, 116 bytes in all; bytes_read tracks the
            // stream position so later skips can be computed from absolute offsets.
            int bytes_read = 0;
            dataIn.readFully(headerBuffer);
            bytes_read += headerBuffer.length;
            DataInputStream dataBufferIn = new DataInputStream(
                new ByteArrayInputStream(headerBuffer));

            int wmo_bulletin_number = dataBufferIn.readInt();
            int wmo_bulletin_subtype = dataBufferIn.readInt();
            // The word at byte 8; readRawData treats a value of 1 there as unfiltered data.
            int odsFormat = dataBufferIn.readInt();
            header_length = dataBufferIn.readInt();
            number_of_blocks = dataBufferIn.readInt();
            block_length = dataBufferIn.readInt();
            int number_of_values = dataBufferIn.readInt();
            int major_version = dataBufferIn.readInt();
            int minor_version = dataBufferIn.readInt();
            // Each date pair is joined as first * 100 + second / 10000, so a yyyymmdd word and an
            // hhmmss word give yyyymmddhh; the products are computed in int arithmetic before
            // widening to long.
            long oldestDate = dataBufferIn.readInt() * 100 + dataBufferIn.readInt() / 10000;
            long newestDate = dataBufferIn.readInt() * 100 + dataBufferIn.readInt() / 10000;
            // The four coverage ints here and the two spacing ints below are hundredths, so a
            // stored 12345 becomes 123.45.
            float file_left_longitude = (float)dataBufferIn.readInt() / 100f;
            float file_right_longitude = (float)dataBufferIn.readInt() / 100f;
            float file_top_latitude = (float)dataBufferIn.readInt() / 100f;
            float file_bottom_latitude = (float)dataBufferIn.readInt() / 100f;
            int valid_data = dataBufferIn.readInt();
            float gridSpacingA = (float)dataBufferIn.readInt() / 100f;
            float gridSpacingB = (float)dataBufferIn.readInt() / 100f;
            String fileTitle = "";
            // Each byte is cast straight to char with no charset, so bytes 0 to 127 keep their
            // code and higher bytes sign-extend; every zero byte is dropped wherever it falls, not
            // only at the end.
            for (int i=0; i<36; i++) {
                char c = (char)dataBufferIn.readByte();
                if (c != 0) fileTitle += c;
            }

            // A negative count is rejected because it would reach Arrays.copyOf and the array
            // sizes below; zero blocks simply yields empty parameter arrays.
            if (number_of_blocks < 0)
                throw new IOException("Invalid number of blocks: " + number_of_blocks);

            // These arrays start empty and grow together as visible blocks are found; realCntr is
            // the index of the last visible block stored, so -1 means none yet.
            String[] parameters = new String[0];
            boolean[] zeroSuppressed = new boolean[0];
            int[] compressionCode = new int[0];
            int[] parameterNumber = new int[0];
            int[] allParameterNumber = new int[0];
            int[] colorScale = new int[0];
            float[] minimumValue = new float[0];
            float[] maximumValue = new float[0];
            float[] altMinValue = new float[0];
            float[] altScale = new float[0];
            int realCntr = -1;

            //read all parameter data blocks
            byte[] pData = new byte[1800];
            // bl is the distance from the current stream position to the start of block b. With
            // header_length 200 and block_length 5000, block 0 needs 200 - 116 = 84 bytes skipped;
            // after its 1800-byte header bytes_read is 2000, so block 1 needs 5200 - 2000 = 3200.
            for (int b=0; b<number_of_blocks; b++) {
                int bl = header_length + b*block_length - bytes_read;
                dataIn.skipBytes(bl);
                bytes_read += bl;

                dataIn.readFully(pData);
                bytes_read += pData.length;

                dataBufferIn = new DataInputStream(
                    new ByteArrayInputStream(pData));

                // Bytes 0 to 35 of the block header hold the parameter name.
                String parm = "";
                for (int i=0; i<36; i++) {
                    char c = (char)dataBufferIn.readByte();
                    if (c != 0) parm += c;
                }

                //word (parameter number)
                if (b == allParameterNumber.length)
                    allParameterNumber = Arrays.copyOf(allParameterNumber,
                        Math.min(number_of_blocks, Math.max(16, b * 2)));
                // Every block's word at byte 36 is recorded, visible or not. Capacity grows to
                // min(number_of_blocks, max(16, 2b)), so for 40 blocks it becomes 16 at b = 0, 32
                // at b = 16 and 40 at b = 32, ending at exactly number_of_blocks entries.
                allParameterNumber[b] = dataBufferIn.readShort();

                // The short at byte 38 marks visibility; a hidden block is listed only when the
                // global settings ask to show invisible parameters.
                int VisParm = dataBufferIn.readShort();
                if (VisParm==1 || eis.getShowInvisibleParameters()) {
                    realCntr++;
                    // All nine parallel arrays grow to the same capacity at once, so index
                    // realCntr stays valid in each; the cap at number_of_blocks keeps them at no
                    // more than one slot per block.
                    if (realCntr == parameters.length) {
                        int capacity = Math.min(number_of_blocks,
                            Math.max(16, parameters.length * 2));
                        parameters = Arrays.copyOf(parameters, capacity);
                        zeroSuppressed = Arrays.copyOf(zeroSuppressed, capacity);
                        compressionCode = Arrays.copyOf(compressionCode, capacity);
                        parameterNumber = Arrays.copyOf(parameterNumber, capacity);
                        colorScale = Arrays.copyOf(colorScale, capacity);
                        minimumValue = Arrays.copyOf(minimumValue, capacity);
                        maximumValue = Arrays.copyOf(maximumValue, capacity);
                        altMinValue = Arrays.copyOf(altMinValue, capacity);
                        altScale = Arrays.copyOf(altScale, capacity);
                    }
                    parameters[realCntr] = parm;
                    parameterNumber[realCntr] = allParameterNumber[b];
                    // Bytes 40 to 43 hold the two shorts that getImageData reads as alternate
                    // scale and value divisor; the three ints after them, at bytes 44, 48 and 52,
                    // are hundredths.
                    int fileFormStatusParm = dataBufferIn.readShort();
                    int unused_short = dataBufferIn.readShort();
                    minimumValue[realCntr] =
                        (float)dataBufferIn.readInt()/100f;
                    maximumValue[realCntr] =
                        (float)dataBufferIn.readInt()/100f;
                    altMinValue[realCntr] =
                        (float)dataBufferIn.readInt()/100f;
                    //level in hPa x10 (+56), then the alternate label (+58) and the unit (+60)
                    altScale[realCntr] =
                        (float)dataBufferIn.readShort()/10f;
                    // The short at byte 58, which getImageData reads as the alternate label flag,
                    // is kept here as the compression code.
                    compressionCode[realCntr] = dataBufferIn.readShort();
                    
                    // Steps over the twelve unit bytes at 60 to 71 so the next short read is byte
                    // 72.
                    for (int i=0; i<12; i++) 
                        unused_short = dataBufferIn.readByte();

                    // A zero short at byte 72 marks the parameter as zero suppressed; any other
                    // value, negative ones included, clears the flag.
                    if (dataBufferIn.readShort() == 0)
                        zeroSuppressed[realCntr] = true;
                    else
                        zeroSuppressed[realCntr] = false;

                    // Steps over the ten special-value ints (bytes 74 to 113) and the ten
                    // twelve-byte descriptions (114 to 233), landing on the colour-scale short at
                    // byte 234.
                    int unused_int;
                    for (int i=0; i<10; i++)
                        unused_int = dataBufferIn.readInt();

                    for (int i=0; i<10; i++)
                        for (int j=0; j<12; j++) 
                            unused_short = dataBufferIn.readByte();

                    // 0 means the block carries its own 256-entry colour table; getImageData maps
                    // 1 to 10 onto bundled ramps.
                    colorScale[realCntr] = dataBufferIn.readShort();
                }
                dataBufferIn.close();
            }

            // Trims the grown arrays to the visible count; with no visible block realCntr is -1
            // and every array ends with length 0.
            altScale = Arrays.copyOf(altScale, realCntr+1);
            int[] truncatedColorScale = Arrays.copyOf(colorScale, realCntr+1);

            //copy the visible parameters into arrays of the right size
            String[] truncatedParameters = new String[realCntr+1];
            boolean[] truncatedZeroSuppressed = new boolean[realCntr+1];
            int[] truncatedCompressionCode = new int[realCntr+1];
            int[] truncatedParameterNumber = new int[realCntr+1];
            float[] truncatedMinimumValue = new float[realCntr+1];
            float[] truncatedMaximumValue = new float[realCntr+1];
            float[] truncatedAltMinValue = new float[realCntr+1];

            for (int i=0; i<truncatedParameters.length; i++) {
                truncatedParameters[i] = parameters[i];
                truncatedZeroSuppressed[i] = zeroSuppressed[i];
                truncatedCompressionCode[i] = compressionCode[i];
                truncatedParameterNumber[i] = parameterNumber[i];
                truncatedMinimumValue[i] = minimumValue[i];
                truncatedMaximumValue[i] = maximumValue[i];
                truncatedAltMinValue[i] = altMinValue[i];
            }
            // Two fresh panels, QC first and node second, are attached to every summary.
            Vector filters = createDefaultDataFilters();
            // The header's value count lives in a local that hides the field; getFileDateRange
            // copies it and the three layout values into the fields and opens the file a second
            // time with random access.
            long[] range = getFileDateRange(file_name,header_length,number_of_blocks,block_length,number_of_values);
            long lowDate = range[0];
            long highDate = range[1];
            // fileType is always 0 from this reader; allParameterNumber covers every block while
            // the truncated arrays cover visible blocks only, so their indices do not line up when
            // some blocks are hidden.
            obj = new EdgeFileData(
                fileType,
                file_name, odsName, fileTitle, truncatedParameters, truncatedParameterNumber, 
                allParameterNumber, altScale, truncatedZeroSuppressed, truncatedCompressionCode, 
                truncatedColorScale, truncatedMinimumValue, truncatedMaximumValue, 
                truncatedAltMinValue, lowDate, highDate, file_left_longitude, 
                file_right_longitude, file_top_latitude, file_bottom_latitude, 
                odsFormat, gridSpacingA, gridSpacingB, filters);

            // Nulling the stream after closing stops the finally block from closing it again.
            dataIn.close();
            dataIn = null;
        }
        catch (IOException io_err) { 
            // Callers tell failure from success by the result's type: a String here instead of an
            // EdgeFileData.
            obj = "An error occurred while reading the file.";
            io_err.printStackTrace();
        }
        finally {
            try {
                if (dataIn != null) dataIn.close();
            } catch (IOException e) {}
            try {
                if (zip_file != null) zip_file.close();
            } catch (IOException e) {}
        }
        return obj;
    }

    /**
     * Returns {earliest, latest} as yyyymmddhh built from the raw shorts of the blocks at indices
     * 2, 3 and 4, with the hour part always 00 and no scaling applied. Any exception leaves the
     * fixed defaults; if no value passes the scan, the high default ends up in the first slot and
     * the low default in the second.
     */
    private long[] getFileDateRange(String file_name, int header_length, int number_of_blocks, int block_length, int number_of_values) {
        long[] date_range = new long[2];
        date_range[0] = 2000010100L;
        date_range[1] = 2099123123L;
        // Copies the layout values into the shared fields; the loop below uses the parameters,
        // which hide those fields.
        this.header_length = header_length;
        this.number_of_blocks = number_of_blocks;
        this.block_length = block_length;
        this.number_of_values = number_of_values;
        try {
            in = openInput();
            long minDate = 2099123123L;
            long maxDate = 2000010100L;

            // Positions are fixed rather than searched: year, month and day come from the blocks
            // at indices 2, 3 and 4, whatever their words.
            long yearBlockPosition = header_length+2*block_length;
            long monthBlockPosition = header_length+3*block_length;
            long dayBlockPosition = header_length+4*block_length;

            // Values are read MAX_COUNT at a time: for 1200 values numTimes is 3 and the chunks
            // are 0-499, 500-999 and 1000-1199; for exactly 1000 values the third pass gets
            // numberToGet 0 and is skipped, and for 0 values nothing is read.
            int numTimes = (number_of_values/MAX_COUNT)+1;
            for (int i=0; i<numTimes; i++) {
                int numberToGet = 0;
                int firstValue = i*MAX_COUNT;
                int lastValue = firstValue+MAX_COUNT-1;
                lastValue = Math.min(lastValue,number_of_values-1);
                numberToGet = lastValue-firstValue+1;
                if (numberToGet > 0) {
                    short[] shortYears = readData(yearBlockPosition,firstValue,lastValue);
                    short[] shortMonths = readData(monthBlockPosition,firstValue,lastValue);
                    short[] shortDays = readData(dayBlockPosition,firstValue,lastValue);
                    for (int v=0; v<shortYears.length; v++) {
                        // A value counts only when year and month are positive and day is not
                        // -32768. Year y, month m and day d give y * 1000000 + m * 10000 + d *
                        // 100, so y = 5, m = 3, d = 7 gives 5030700.
                        if (shortYears[v]>0 && shortMonths[v]>0 && shortDays[v]!=-32768) {
                            long date = shortYears[v]*1000000+shortMonths[v]*10000+shortDays[v]*100;
                            minDate = Math.min(minDate,date);
                            maxDate = Math.max(maxDate,date);
                        }
                    }
                }
            }
            date_range[0] = minDate;
            date_range[1] = maxDate;
            // closeInput in the finally block also runs, clearing in and deleting any unpacked
            // copy.
            in.close();
        }
        catch (Exception e) {}
        finally { closeInput(); }
        return date_range;
    }

    /**
     * Builds the filter list for new file summaries: one panel set up by createDefaultQC followed
     * by one set up by createDefaultNode.
     */
    private Vector createDefaultDataFilters() {
        Vector filters = new Vector();
        ODSDataFilterPanel panel = new ODSDataFilterPanel();
        panel.createDefaultQC();
        filters.add(panel);
        panel = new ODSDataFilterPanel();
        panel.createDefaultNode();
        filters.add(panel);
        return filters;
    }

    /**
     * Reports which of eight profile words occur in any block: slots 0 to 3 stand for words 10000
     * to 10003 and slots 4 to 7 for 10500 to 10503. It streams the file once, reading only the
     * word at byte 36 of each block, and returns the flags gathered so far if reading fails.
     */
    public boolean[] findAvailableProfiles() {
        boolean[] offsets = new boolean[8];
        for (int i=0; i<offsets.length; i++) offsets[i] = false;
        DataInputStream dataIn = null;
        ZipFile zf = null;
        try {
            if (file_name.endsWith(".gz")) {
                dataIn = new DataInputStream(
                    new GZIPInputStream(new FileInputStream(file_name)) );
            }
            else if (file_name.endsWith(".zip")) {
                zf = new ZipFile(new File(file_name));
                InputStream is = zf.getInputStream( (ZipEntry)zf.entries().nextElement());
                dataIn = new DataInputStream(is);
            }
            else { // Normal File
                dataIn = new DataInputStream(
                    new FileInputStream(file_name) );
            }
            // Skips the first three ints, then reads header_length, block count, block length and
            // the value count, which is discarded, leaving offset at 28.
            dataIn.skipBytes(4*3);
            int offset = 12;
            int headerLength = dataIn.readInt();
            int numBlocks = dataIn.readInt();
            int blockLength = dataIn.readInt();
            dataIn.readInt();
            offset += 16;

            // boffset starts one block before header_length so the first increment lands on block
            // 0. With header_length 200 and block_length 5000, block 0 needs 200 + 36 - 28 = 208
            // bytes skipped; after the 2-byte word offset is 238, so block 1 needs 5236 - 238 =
            // 4998.
            int boffset = headerLength-blockLength;
            for (int z=0; z<numBlocks; z++) {
                boffset += blockLength;
                int inc = boffset+36-offset;
                dataIn.skipBytes(inc);
                offset += inc;
                short indicator = dataIn.readShort();
                offset += 2;
                if (indicator == 10000) offsets[0] = true;
                else if (indicator == 10001) offsets[1] = true;
                else if (indicator == 10002) offsets[2] = true;
                else if (indicator == 10003) offsets[3] = true;
                else if (indicator == 10500) offsets[4] = true;
                else if (indicator == 10501) offsets[5] = true;
                else if (indicator == 10502) offsets[6] = true;
                else if (indicator == 10503) offsets[7] = true;
            }
            dataIn.close();
            dataIn = null;
        }
        catch (Exception e) {
            // Failure only prints a note; the flags set before it are still returned.
            System.out.println("An error occurred while reading the file." +
                               "\n\n");
            e.printStackTrace();
        }
        finally {
            try {
                if (dataIn != null) dataIn.close();
            } catch (IOException e) {}
            try {
                if (zf != null) zf.close();
            } catch (IOException e) {}
        }
        return offsets;
    }

    /**
     * Builds ImageData for the parameter that setParameterName resolves: reads the header and the
     * chosen block's header (range, unit, special values, colours), fills the raster with
     * readRawData, picks the colour range and draws the earth outline on top. Returns the
     * ImageData, the message text when set, or null in other cases such as no block matching the
     * name.
     */
    public Object getImageData( ImageInformation image_info, 
                                ImageSourceInformation source_info ) {
        this.image_info = image_info;
        this.source_info = source_info;
        Object obj = null;
        ImageData image_data = new ImageData();

        try {
            in = openInput();
            // Header bytes 12 to 27 give the layout that every block search below depends on.
            in.seek(12);
            header_length = in.readInt();
            number_of_blocks = in.readInt();
            block_length = in.readInt();
            number_of_values = in.readInt();
            
            //make sure there are values to display
            if (number_of_values<=0) {
                message = "The ODS file does not contain any data";
                return message;
            }

            //ODS version   -- not used
            in.seek(8);
            int odsVersion = in.readInt();

            // Reading on from byte 36 gives the oldest date, the newest date and the start and
            // stop times in turn.
            in.seek(36);    //skip ahead to oldest date
            oldest_date = in.readInt();

            int newest_date = in.readInt();
            int data_start_time = in.readInt();
            int data_stop_time = in.readInt();

            in.seek(52);    //skip ahead to coverage data
            // These fields later set the projection's earth coverage in readRawData.
            file_left_longitude = in.readInt()/100f;
            file_right_longitude = in.readInt()/100f;
            file_top_latitude = in.readInt()/100f;
            file_bottom_latitude = in.readInt()/100f;

            in.seek(72);   //skip ahead to spacing
            float gridSpacingA = in.readInt()/10f;
            float gridSpacingB = in.readInt()/10f;

            String fileTitle = "";
            byte[] name = new byte[36];
            in.seek(80);   //skip ahead to grid title
            in.readFully(name);
            for (int i=0; i<36; i++) {
                char c = (char)name[i];
                if (c != 0) fileTitle += c;
            }

            // set the parameter name to the image information
            setParameterName();
            width = image_info.getImageWidth();
            height = image_info.getImageHeight();
            image_data.setWidth(width);
            image_data.setHeight(height);
            // setParameterName has just written the resolved name into source_info, and the block
            // is found by exact match on its 36-byte name, so an unmatched name gives -1 and skips
            // all image work.
            long bl = searchForBlock(source_info.getParameterName());
            if (bl != -1) {
                // Block header bytes 40 to 51: alternate scale in tenths, the short that
                // getScalingFactor reads as the value divisor, then the default minimum and
                // maximum in hundredths, which setMinimumAndMaximum uses for DEFAULT_RANGE.
                in.seek(bl+40);
                float altScale = in.readShort()/10.0f; //not used
                float altMinCode = (float)in.readShort(); //not used
                float altMinVal = (float)in.readInt()/100f;
                float altMaxVal = (float)in.readInt()/100f;
                image_data.setDefaultMinimum(altMinVal);
                image_data.setDefaultMaximum(altMaxVal);

                // Byte 56 holds the level in tenths and byte 58 the alternate label flag, which
                // also decides the unit override below; reading continues with the twelve unit
                // bytes at 60 to 71.
                in.seek(bl+56);
                float scaleFactor = in.readShort()/10.0f;
                short type = in.readShort();
                image_data.setAlternateLabelFlag(type);
                //unit of observation
                byte[] unit = new byte[12];
                String units = "";
                in.read(unit);
                for (int i=0; i<12; i++) {
                    char c = (char)unit[i];
                    if (c != 0) units += c;
                }
                EdgeisGlobals eis = new EdgeisGlobals();
                // For flag 1 the file's unit text is replaced by the global temperature setting (1
                // Celsius, 2 Fahrenheit, anything else Kelvin) and for flag 2 by the pressure
                // setting (1 hpa, anything else mb); other flags keep the file text.
                if (type == 1) {   //temperature
                    if (eis.getTemperatureUnit() == 1)
                        units = "deg C";
                    else if (eis.getTemperatureUnit() == 2)
                        units = "deg F";
                    else
                        units = "deg K";
                }
                else if (type == 2) {  //atmospheric pressure
                    if (eis.getPressureUnit() == 1)
                        units = "hpa";
                    else
                        units = "mb";
                }
                image_data.setUnit(units);

                // The short at byte 72 follows the unit directly, so no seek is needed.
                image_data.setTypeOfData(in.readShort());
                            
                // read the special values (10 integers)
                special_data = new float[10];
                // A stored -32768 stays -32768 as the missing marker and other ints are hundredths
                // (250 gives 2.5). Each maximum starts equal to its value, making every special
                // value a single-point range [v, v], and the ten indices are 240 to 249.
                float[] specialMax = new float[10];
                int[] specialMaxCode = new int[10];
                for (int i=0; i<10; i++) {
                    int conv = in.readInt();
                    if (conv == -32768) 
                        special_data[i] = -32768;
                    else
                        special_data[i] = (float)(conv)/100f;
                    specialMax[i] = special_data[i];
                    specialMaxCode[i] = 240+i;
                }
                image_data.setSpecialValues( special_data );
                image_data.setSpecialMaxValues( specialMax );
                image_data.setSpecialIndices( specialMaxCode );

                //read the special value descriptions (10 12 char arrays)
                special_description = new String[10];
                // The unit buffer is reused; each description keeps only its non-zero bytes.
                for (int i=0; i<10; i++) {
                    in.read(unit);
                    special_description[i] = "";
                    for (int j=0; j<12; j++) {
                        char c = (char)unit[j];
                        if (c != 0) special_description[i] += c;
                    }
                }
                image_data.setSpecialDescriptions( special_description );

                //Colors
                short scaleType = in.readShort();
                image_data.setScaleType(scaleType);
                ColorRamp cRamp = new ColorRamp();
                // Scale type 0 means the block carries its own table from byte 236: 256 red
                // shorts, then 256 green, then 256 blue, each cast to byte, which keeps its low
                // eight bits (255 becomes byte -1, still 255 read unsigned).
                if (scaleType == 0) {
                    byte[] reds = new byte[256];
                    byte[] greens = new byte[256];
                    byte[] blues = new byte[256];
                    for (int i=0; i<256; i++) {
                        reds[i] = (byte)(in.readShort());
                    }
                    for (int i=0; i<256; i++) {
                        greens[i] = (byte)(in.readShort());
                    }
                    for (int i=0; i<256; i++) {
                        blues[i] = (byte)(in.readShort());
                    }
                    cRamp.setColorRamp(reds,greens,blues,"Default");
                }
                else {
                    // Types 1 to 10 choose a serialized ColorRamp bundled as a class resource,
                    // type 1 being the first name; any other value indexes outside the list, and
                    // the exception ends in the catch below, so the call returns the error text.
                    String[] fileNames = {"default_ramps/rainbow",
                        "default_ramps/white_to_blue",
                        "default_ramps/american",
                        "default_ramps/precipitation",
                        "default_ramps/ten_color_discrete",
                        "default_ramps/terrain",
                        "default_ramps/cloud_mask",
                        "default_ramps/white_to_black",
                        "default_ramps/black_to_white",
                        "default_ramps/blue_to_white"
                    };
                    InputStream iStream = getClass().getResourceAsStream(fileNames[scaleType-1]);
                    ObjectInputStream inStream = new ObjectInputStream(iStream);
                    cRamp = (ColorRamp)inStream.readObject();
                    inStream.close();
                    inStream = null;
                    iStream = null;
                }

                // A ramp the user already chose wins for display, while the file's ramp is kept as
                // the default.
                ColorRamp curCRamp = image_info.getColorRamp();
                if (curCRamp == null) curCRamp = cRamp;
                image_data.setColorRamp(curCRamp);
                image_data.setDefaultColorRamp(cRamp);

                // Any block whose word lies in 10000 to 10999 sets this flag.
                boolean hasProfiles = fileContainsProfileData();
                image_data.setFileContainsProfiles(hasProfiles);

                // readRawData leaves raw_data null on failure, so this check keeps a failed read
                // from producing ImageData. The range is computed before the outline is drawn, and
                // raw_data is released once ImageData holds it.
                readRawData();
                if (raw_data != null) {
                    setMinimumAndMaximum(image_data);
                    image_data.setMinMax(minimum_value,maximum_value);
                    int smoothFactor = image_info.getSmoothing();
                    int smoothType = image_info.getSmoothingType();
                    drawEarthOutline(image_info);
                    image_data.setRawData(raw_data);
                    raw_data = null;
                    obj = image_data;
                }
            }
        }
        catch (Exception e) {
            // Any exception in the image path ends here, and the set message makes the method
            // return this text.
            message = "An error occurred while reading the image data.\n" +
                      "It is not possible to create an image of the data.\n\n" +
                      "Location of error: ImageDataReader.getImageData()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        finally {
            closeInput();
        }
        if (message == null) return obj;
        else return message;
    }

    /**
     * Fills raw_data for the selected parameter. It sets the projection's coverage to the file's,
     * locates the latitude, longitude and date blocks (words 20000 to 20005) and the selected
     * block by name, then walks observations in chunks, screening coordinates and image bounds,
     * ANDing every data filter, scaling and passing survivors to ImageRenderer. Afterwards it
     * applies mask and value limits and smooths. Any exception leaves raw_data null and sets
     * message.
     */
    private void readRawData() {
        raw_data = null;
        try {
            ProjectionData proj = image_info.getProjectionData();
            //set the earth coverage of the projection to the coverage of the file
            proj.setEarthCoverage(
                file_left_longitude,file_right_longitude,
                file_top_latitude,file_bottom_latitude);
            
            // A word of 1 at byte 8 turns filtering off; the four reads after it continue at byte
            // 12 with the layout fields, so their order must match the header.
            boolean filter = true;
            in.seek(8);
            if (in.readInt() == 1) filter = false;

            header_length = in.readInt();
            number_of_blocks = in.readInt();
            block_length = in.readInt();
            number_of_values = in.readInt();
            
            // For a partial-earth projection whose maximum bounds span the whole globe, the
            // coverage is taken from the file header again.
            if (proj.getProjection() == ProjectionData.PARTIAL_EARTH) {
                float leftLong = proj.getMaxLeftLon();
                float rightLong = proj.getMaxRightLon();
                float topLat = proj.getMaxTopLat();
                float bottomLat = proj.getMaxBottomLat();
                if (leftLong == -180 && rightLong == 180 && topLat == 90 && bottomLat == -90) {
                    in.seek(52);    //skip ahead to coverage data
                    float left_long = (float)in.readInt()/100f;
                    float right_long = (float)in.readInt()/100f;
                    float top_lat = (float)in.readInt()/100f;
                    float bottom_lat = (float)in.readInt()/100f;
                    proj.setEarthCoverage(left_long,right_long,top_lat,bottom_lat);
                }
            }

            Projection p = new Projection(proj,
                image_info.getImageWidth(),
                image_info.getImageHeight());

            in.seek(72);   //skip ahead to spacing
            float gridSpacingA = in.readInt()/100f;
            float gridSpacingB = in.readInt()/100f;

            //find block locations
            long latBlock = searchForBlock(20000,0);
            long lonBlock = searchForBlock(20001,0);
            long yearBlock = searchForBlock(20002,0);
            long monthBlock = searchForBlock(20003,0);
            long dayBlock = searchForBlock(20004,0);
            long hourBlock = searchForBlock(20005,0);
            float latFactor = getScalingFactor(latBlock);
            float lonFactor = getScalingFactor(lonBlock);

            //find indicator block scaling factor
            long block = searchForBlock(source_info.getParameterName());
            // Byte 40 gives the alternate scale in tenths for the renderer, byte 42 the value
            // divisor and byte 56 the level in tenths, which scaleData receives as its third
            // argument.
            in.seek(block+40);
            float altScale = (float)in.readShort()/10.0f;
            float iFactor = getScalingFactor(block);
            in.seek(block+56);
            float scaleFactor = (float)in.readShort()/10.0f;

            //read the intercept and regression factor when the data is not filtered
            float intercept = 1;
            float regression = 1;
            // When unfiltered, the two ints at bytes 72 and 76 are read as intercept and
            // regression in hundredths; otherwise both stay 1.
            if (!filter) {
                in.seek(72);
                intercept = in.readInt()/100f;
                regression = in.readInt()/100f;
            }

            ImageRenderer renderer = new ImageRenderer( width,
                                                        height,
                                                        proj,
                                                        filter,
                                                        altScale,
                                                        intercept,
                                                        regression);

            // Same chunking as getFileDateRange; each chunk starts with every observation accepted
            // and loses bits for rejected ones.
            int numTimes = (number_of_values/MAX_COUNT)+1;
            for (int i=0; i<numTimes; i++) {
                int numberToGet = 0;
                int firstValue = i*MAX_COUNT;
                int lastValue = firstValue+MAX_COUNT-1;
                lastValue = Math.min(lastValue,number_of_values-1);
                numberToGet = lastValue-firstValue+1;
                if (numberToGet > 0) {
                    //these will be filtered through the data
                    BitSet bitSet = new BitSet(numberToGet);
                    // clear then flip sets bits 0 to numberToGet - 1, so every observation in the
                    // chunk starts accepted.
                    bitSet.clear();
                    bitSet.flip( 0, numberToGet );
                
                    // Missing coordinates scale to -32768, which fails the range test below, so
                    // they drop out with the out-of-range ones.
                    short[] shortLats = readData(latBlock,firstValue,lastValue);
                    float[] latitudes = scaleData(shortLats,latFactor,0);
                    shortLats = null;
                    short[] shortLons = readData(lonBlock,firstValue,lastValue);
                    float[] longitudes = scaleData(shortLons,lonFactor,0);
                    shortLons = null;
                    for (int j=0; j<numberToGet; j++) {
                        // The bounds test accepts x from 0 to the image width and y from 0 to the
                        // image height, both ends included; only points outside that are dropped.
                        if ((latitudes[j] < -90) || (latitudes[j] > 90) || (longitudes[j] < -180) || (longitudes[j] > 180))
                            bitSet.set(j,false);
                        else {
                            Point xy = p.getXY(latitudes[j],longitudes[j]);
                            if (xy.x < 0 || xy.x > image_info.getImageWidth() || xy.y < 0 || xy.y > image_info.getImageHeight()) bitSet.set(j,false);
                        }
                    }
                    // Filters run only when some observation is left. Each non-date filter reads
                    // its own block for the chunk and a date filter reads the year, month, day and
                    // hour blocks; the results are ANDed, so an observation must pass all of them.
                    if (bitSet.cardinality() > 0){
                        Vector v = source_info.getDataFilters();
                        for (int j=0; j<v.size(); j++) {
                            ODSDataFilter odf = (ODSDataFilter)v.elementAt(j);
                            if (odf.getFilterType() != ODSDataFilter.DATE)
                                bitSet.and(doFilterCheck(numberToGet,firstValue,lastValue,odf));
                            else
                                bitSet.and(doDateFilterCheck(numberToGet,firstValue,lastValue,odf,yearBlock,monthBlock,dayBlock,hourBlock));
                        }
                        
                        // The selected block is read only when observations survived the filters,
                        // saving a read for empty chunks.
                        if (bitSet.cardinality() > 0){
                            short[] shortData2 = readData(block,firstValue,lastValue);
                            float[] numbers = scaleData(shortData2, iFactor, scaleFactor);
                            shortData2 = null;
                            if (filter) renderer.addData(bitSet,latitudes,longitudes,numbers);
                            else renderer.addData(bitSet,latitudes,longitudes,numbers);
                            numbers = null;
                        }
                        bitSet = null;
                    }
                }
            }
            raw_data = renderer.getRawData();
            // For AUTO_RANGE the limits are widened to the full float range, so no cell is clipped
            // below.
            int dataRange = source_info.getDataRange();
            float lowVal = source_info.getLowValue();
            float highVal = source_info.getHighValue();
            if (dataRange == ImageInformation.AUTO_RANGE) {
                lowVal = -Float.MAX_VALUE;
                highVal = Float.MAX_VALUE;
            }
            // Cells with data are rewritten in this order: inside either mask interval becomes the
            // mask code (-32768 when the mask ignores data, else -32760), otherwise below lowVal
            // becomes -32761 and above highVal -32762. With mask rows [0, 0] and [5, 10] and
            // limits 1 to 100, 7 is masked, 0.5 becomes -32761, 150 becomes -32762 and 50 is kept.
            float[][] dataMask = source_info.getDataMask();
            boolean useSpecialValue = source_info.getDataMaskIgnoreData();
            float specVal = -32760f;
            if (useSpecialValue) specVal = -32768f;
            for (int i=0; i<width; i++) {
                for (int j=0; j<height; j++) {
                    if (raw_data[i][j] != -32768f) {
                        if ((raw_data[i][j] >= dataMask[0][0] && raw_data[i][j] <= dataMask[0][1]) ||
                            (raw_data[i][j] >= dataMask[1][0] && raw_data[i][j] <= dataMask[1][1]))
                            raw_data[i][j] = specVal;
                        else {
                            if (raw_data[i][j] < lowVal)
                                raw_data[i][j] = -32761f;
                            else if (raw_data[i][j] > highVal)
                                raw_data[i][j] = -32762f;
                        }
                    }
                }
            }
            // Smoothing runs after masking and clipping, so cells now holding -32761, -32762 or
            // -32768 count as gaps it may fill, while -32760 cells do not.
            smoothImage();
        }
        catch (Exception e) {
            message = "An error occurred while reading the image data.\n" +
                      "It is not possible to create an image of the data.\n\n" +
                      "Location of error: ImageDataReader.readRawData()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
            raw_data = null;
        }
    }

    /**
     * Returns one bit per observation in the chunk, set when the filter accepts the scaled value
     * read from the filter's own block, found by the word in its data source. If that block is
     * absent every value reaches the filter as -32768.
     */
    private BitSet doFilterCheck(int numValues, int firstVal, int lastVal, ODSDataFilter filter) {
        BitSet bitSet = new BitSet(numValues);
        bitSet.clear();
        bitSet.flip( 0, numValues );
        int parmNum = ((Integer)filter.getDataSource()).intValue();
        long block = searchForBlock(parmNum,0);
        float intFactor = getScalingFactor(block);
        short[] shortNums = readData(block,firstVal,lastVal);
        float[] nums = scaleData(shortNums,intFactor,0);
        shortNums = null;
        for (int i=0; i<numValues; i++) {
            boolean use = filter.useFootprint(nums[i]);
            bitSet.set(i,use);
        }
        return bitSet;
    }

    /**
     * Returns one bit per observation, set when the filter accepts the date and time built from
     * the year, month, day and hour blocks.
     */
    private BitSet doDateFilterCheck(int numValues, int firstVal, int lastVal, ODSDataFilter filter, long yearBlock, long monthBlock, long dayBlock, long hourBlock) {
        BitSet bitSet = new BitSet(numValues);
        bitSet.clear();
        bitSet.flip( 0, numValues );
        int[] dates = readDatesAndTimes(yearBlock,monthBlock,firstVal,lastVal);
        int[] times = readDatesAndTimes(dayBlock,hourBlock,firstVal,lastVal);
        // With year 12, month 3, day 7 and hhmm 1430, dates holds 120003 and times 71430, so the
        // filter receives 120307 and 143000.
        for (int i=0; i<numValues; i++) {
            // dates hold year*10000+month and times day*10000+hhmm; the filter takes yyyymmdd and hhmmss.
            boolean use = filter.useFootprint(dates[i]/10000*10000 + dates[i]%10000*100 + times[i]/10000,
                                              times[i]%10000*100);
            bitSet.set(i,use);
        }
        return bitSet;
    }

    /**
     * Combines two blocks value by value as first * 10000 + second, filling -32768 for every value
     * when either block is absent; a -32768 short inside a present block is combined like any
     * other number.
     */
    private int[] readDatesAndTimes(long yBlock, long mBlock, int firstVal, int lastVal) {
        int numValues = lastVal-firstVal+1;
        int[] dates = new int[numValues];
        Arrays.fill(dates,-32768);
        if (yBlock != -1 && mBlock != -1) {
            short[] year = readData(yBlock,firstVal,lastVal);
            short[] month = readData(mBlock,firstVal,lastVal);
            for (int i=0; i<numValues; i++) {
                dates[i] = year[i]*10000 + month[i];
            }
        }
        return dates;
    }

    /**
     * Reads values firstVal to lastVal of one block in a single read starting at block + 1800 +
     * firstVal * 2; with a block at 5200 and firstVal 500 that is 8000. A missing block or a
     * failed read leaves every entry at -32768, and a failure also sets message.
     */
    private short[] readData(long block, int firstVal, int lastVal) {
        int countNeeded = lastVal-firstVal+1;
        short[] numbers = new short[countNeeded];
        for (int i=0; i<countNeeded; i++) numbers[i] = -32768;
        try {
            if (block != -1) {
                long position = block + 1800 + firstVal*2;
                byte[] shortBuff = new byte[countNeeded*2];
                in.seek(position);
                in.readFully(shortBuff);
                DataInputStream bufferIn = new DataInputStream(
                    new ByteArrayInputStream(shortBuff));
                for (int i=0; i<countNeeded; i++) {
                    numbers[i] = bufferIn.readShort();
                }
                bufferIn.close();
                bufferIn = null;
                shortBuff = null;
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the image data.\n" +
                      "It is not possible to create an image of the data.\n\n" +
                      "Location of error: ImageDataReader.readData()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return numbers;
    }

    /**
     * Divisor for a block's values, from the short at byte 42; a stored 0 and a missing block both
     * give 1, so callers of this method never divide by zero with it.
     */
    private float getScalingFactor(long block) {
        float factor = 1;
        try {
            if ( block != -1 ) {
                in.seek(block+42);
                factor = (float)in.readShort();
                if (factor == 0) factor = 1;
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the image data.\n" +
                      "It is not possible to create an image of the data.\n\n" +
                      "Location of error: ImageDataReader.getScalingFactor()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return factor;
    }

    /**
     * Divides each short by factor, keeping -32768 as the missing marker. A factor of exactly 1024
     * marks logarithmic storage, giving exp(n / 1024): factor 100 turns 2345 into 23.45, while
     * factor 1024 turns 2048 into exp(2), about 7.39.
     */
    private float[] scaleData( short[] numbers, float factor, float scale ) {
        int countNeeded = numbers.length;
        float[] new_numbers = new float[countNeeded];
        if (factor != 1024) {
            for (int i=0; i<countNeeded; i++) {
                if (numbers[i] != -32768)
                    new_numbers[i] = (float)numbers[i]/factor;
                else
                    new_numbers[i] = -32768f;
            }
        }
        else {
            for (int i=0; i<countNeeded; i++) {
                if (numbers[i] != -32768)
                    new_numbers[i] = (float)Math.exp((float)numbers[i]/factor);
                else
                    new_numbers[i] = -32768f;
            }
        }
        return new_numbers;
    }

    /**
     * For AUTO_RANGE it scans cells above -32760, which excludes every code, and skips cells
     * inside a special range, where a -32768 lower end means no lower bound and a -32768 upper end
     * none above; with getImageData's single-point ranges only exact special values are skipped.
     * With no qualifying cell the pair stays Float.MAX_VALUE and -Float.MAX_VALUE. MANUAL_RANGE
     * takes the request's limits, DEFAULT_RANGE the block's stored ones, and other codes leave the
     * previous pair.
     */
    private void setMinimumAndMaximum(ImageData imageData) {
        float[] specVal = imageData.getSpecialValues();
        float[] specValMax = imageData.getSpecialMaxValues();
        int[] specCode = imageData.getSpecialIndices();
        float[][] dataMask = source_info.getDataMask();
        boolean useSpecialValue = source_info.getDataMaskIgnoreData();
        if (source_info.getDataRange() == ImageInformation.AUTO_RANGE) {
            minimum_value = Float.MAX_VALUE;
            maximum_value = -Float.MAX_VALUE;
            for (int j=0; j<height; j++ ) {
                int offValuePtr = j*width;
                for( int i=0; i<width; i++ ) {
                    if (raw_data[i][j] > -32760f) {
                        int inRange = 0;
                        for (int k=0; k<10; k++) {
                            if (specVal[k] == -32768f) {
                                if (raw_data[i][j] <= specValMax[k]) inRange = 1;
                            }
                            else if (specValMax[k] == -32768f) {
                                if (raw_data[i][j] >= specVal[k]) inRange = 1;
                            }
                            else {
                                if (raw_data[i][j] >= specVal[k] && raw_data[i][j] <= specValMax[k]) inRange = 1;
                            }
                        }
                        if (inRange == 0) {
                            minimum_value = Math.min(minimum_value,raw_data[i][j]);
                            maximum_value = Math.max(maximum_value,raw_data[i][j]);
                        }
                    }
                }
            }
        }
        else if (source_info.getDataRange() == ImageInformation.MANUAL_RANGE) {
            minimum_value = source_info.getLowValue();
            maximum_value = source_info.getHighValue();
        }
        else if (source_info.getDataRange() == ImageInformation.DEFAULT_RANGE) {
            minimum_value = imageData.getDefaultMinimum();
            maximum_value = imageData.getDefaultMaximum();
        }
    }

    /**
     * Joins consecutive outline points from the projection with three-pixel-wide lines of code
     * -32765. A point with a -32768 coordinate lifts the pen: it draws nothing and, being
     * remembered as the previous point, also suppresses the next segment.
     */
    private void drawEarthOutline(ImageInformation image_info) {
        ProjectionData p = image_info.getProjectionData();
        Projection projection = new Projection(
            p,width,height);
        Vector pointVector = projection.getOutline();
        if (pointVector != null) {
            int np = pointVector.size();
            int i1 = -32768, j1 = -32768, k1 = -32768, l1 = -32768;
            int k, l;
            for( int p1 = 0; p1 < np; p1++ ) {
                Point n = ((Point)pointVector.elementAt(p1));
                k = n.x;
                l = n.y;
                if( i1 != -32768 && j1 != -32768
                    && k != -32768 && l != -32768) {
                    //Draw line
                    int width;
                    int j2;
                    // Now thicken the line depending on its orientation
                    int dx = Math.abs(i1-k);
                    int dy = Math.abs(j1-l);
                    width = 3;
                    // A mostly horizontal segment is thickened by copies shifted -1, 0 and +1 in
                    // y, any other by copies shifted in x, so the stroke is three pixels across.
                    if ( dx > dy ) {
                        j2 = width/2;
                        for ( int i2 = -j2; i2 <= j2; i2++) {
                            drawLine(i1, j1+i2, k, l+i2, -32765f);
                        }
                    }
                    else {
                        j2 = width/2;
                        for ( int i2 = -j2; i2 <= j2; i2++ ) {
                            drawLine(i1+i2, j1, k+i2, l, -32765f);
                        }
                    }
                }
                i1 = k;
                j1 = l;
            }
        }
    }
  
    /**
     * Bresenham line from (x0, y0) to (x1, y1), writing value only into cells inside the raster;
     * the loop stops before the end point, which is written last. For (0,0) to (4,2), dx 4 and dy
     * 2 give detect 0, c1 4 and c2 -4, and the cells written are (0,0), (1,0), (2,1), (3,1) and
     * (4,2).
     */
    private void drawLine( int x0, int y0, int x1, int y1, float value ) {
        int dx = x1 - x0, dy = y1 - y0, detect;
        int x = x0, y = y0;
        int x_inc = 1, y_inc = 1;
        if( dx < 0 ) { x_inc = -1; dx = -dx; }
        if( dy < 0 ) { y_inc = -1; dy = -dy; }
        // Equal dx and dy take the y-stepping branch, which also draws a pure diagonal.
        if( dx > dy ) {
            // detect is the doubled error term: while it is not positive the line stays in its row
            // and c1 is added; once positive it steps one row and adds c2, which is negative.
            detect = (dy << 1) - dx;
            int c1 = dy << 1, c2 = c1 - (dx << 1);
            for(; x != x1; x+=x_inc) {
                if (x >= 0 && x < width &&
                    y >= 0 && y < height)
                    raw_data[x][y] = value;
                if( detect > 0 ) {
                    y+=y_inc;
                    detect += c2;
                }
                else detect += c1;
            }
        }
        else {
            detect = ( dx << 1) - dy;
            int c1 = dx << 1, c2 = c1 - (dy << 1);
            for(; y != y1; y+=y_inc) {
                if (x >= 0 && x < width &&
                    y >= 0 && y < height)
                    raw_data[x][y] = value;
                if( detect > 0 ) {
                    x+=x_inc;
                    detect += c2;
                }
                else detect += c1;
            }
        }
        if (x1 >= 0 && x1 < width &&
            y1 >= 0 && y1 < height)
            raw_data[x1][y1] = value;
    }

    /**
     * Runs only for a positive radius, writing results to a copy so each cell is computed from
     * unsmoothed neighbours. Smoothing type 1 recomputes every cell; any other type fills only
     * cells below -32760. A neighbour counts when the whole part of its distance is below the
     * radius: radius 1 takes only the cell itself, and radius 2 takes the 3 by 3 square, since a
     * diagonal at 1.41 counts and (2, 0) at 2 does not.
     */
    private void smoothImage() {
        int smoothRadius = image_info.getSmoothing();
        if (smoothRadius > 0) {
            float[][] temp = new float[width][height];
            for (int j=0; j<height; j++)
                for (int i=0; i<width; i++)
                    temp[i][j] = raw_data[i][j];
            int smoothData = 1;
            int smoothType = image_info.getSmoothingType();
            if (smoothType == 1) smoothData = 0;
            // special_data must already hold the block's ten special values, which getImageData
            // reads before readRawData calls this.
            int m = special_data.length;
            //have a counting array for each of the special values
            int[] specialCount = new int[m];
            for (int j=0; j<height; j++) {
                for (int i=0; i<width; i++) {
                    if (smoothData == 0 || raw_data[i][j] < -32760f) {
                        int validCount = 0;
                        float total = 0;
                        Arrays.fill(specialCount,0);
                        // The square is clipped at the raster edges, so border cells draw on fewer
                        // neighbours.
                        int j1 = Math.max(j-smoothRadius, 0);
                        int j2 = Math.min(j+smoothRadius,height-1);
                        for (int j3 =j1; j3<=j2; j3++) {
                            int i1 = Math.max(i-smoothRadius, 0);
                            int i2 = Math.min(i+smoothRadius, width-1);
                            for (int i3=i1; i3<=i2; i3++) {
                                int d = (int)Math.sqrt((i3-i)*(i3-i) + (j3-j)*(j3-j));
                                if (d < smoothRadius) {
                                    // Neighbours at or below -32760 are ignored; one equal to a
                                    // special value is tallied for that value instead of joining
                                    // the average.
                                    if (raw_data[i3][j3] > -32760f) {
                                        boolean specialValue = false;
                                        for (int k=0; k<m; k++) {
                                            if (raw_data[i3][j3] == special_data[k]) {
                                                specialValue = true;
                                                specialCount[k]++;
                                            }
                                        }
                                        if (specialValue == false) {
                                            validCount++;
                                            total += raw_data[i3][j3];
                                        }
                                    }
                                }
                            }
                        }
                        // A special value replaces the cell only if its tally is strictly greater
                        // than the valid count and every earlier special's tally. With 3 valid
                        // neighbours and 4 of special 2 the cell takes special 2; with 3 and 3 it
                        // takes the average; with no tallies at all it is left unchanged.
                        float value = 0;
                        int specialVal = -1;
                        int specialMax = validCount;
                        for (int k=0; k<m; k++) {
                            if (specialCount[k]>specialMax) {
                                specialMax = specialCount[k];
                                specialVal = k;
                            }
                        }
                        if (specialMax > 0) {
                            if (specialVal == -1)
                                value = (float)total/(float)validCount;
                            else
                                value = special_data[specialVal];
                            temp[i][j] = value;
                        }
                    }
                }
            }
            // Copying back only after every cell is done keeps new values from feeding later
            // cells.
            for (int j=0; j<height; j++)
                for (int i=0; i<width; i++)
                    raw_data[i][j] = temp[i][j];
        }
    }

    /**
     * Resolves the parameter name from source_info and writes it back: type 0 keeps the given
     * name, 1 looks up word and data level, 2 looks up by word, 3 by block index. A null name for
     * type 0, a number of -32768 for types 1 and 2, or any other type gives "Invalid Parameter".
     */
    private void setParameterName() {
        String parameterName = "Invalid Parameter";
        int parameterType = source_info.getParameterType();
        switch (parameterType) {
            case 0: {
                if (source_info.getParameterName() != null)
                    parameterName = source_info.getParameterName();
                break;
            }
            case 1: {
                int value = source_info.getParameterNumber();
                if (value != -32768)
                    parameterName = getParameterName( parameterType, value, source_info.getDataLevel() );
                break;
            }
            case 2: {
                int value = source_info.getParameterNumber();
                if (value != -32768)
                    parameterName = getParameterName( parameterType, value );
                break;
            }
            case 3: {
                int value = source_info.getParameterNumber();
                parameterName = getParameterName( parameterType, value );
                break;
            }
        }
        source_info.setParameterName( parameterName );
    }

    /**
     * For words 10010 and 10011, and 10012 and 10013, the level arrives as a small index and is
     * mapped through the tables below, so word 10012 with index 9 looks for level 225, stored as
     * 2250 at byte 56; unlisted indices become 1000. Other words keep the level as given. Returns
     * the 36-byte name of the first matching block, or "Invalid Parameter".
     */
    private String getParameterName(int parameterType, int parameterNumber, float level) {
        if (parameterNumber == 10010 || parameterNumber == 10011) { //AMSU-A
            switch ((int)level) {
                case 1: level = 1003; break;
                case 2: level = 1002; break;
                case 3: level = 1001; break;
                case 4: level = 900; break;
                case 5: level = 600; break;
                case 6: level = 500; break;
                case 7: level = 300; break;
                case 8: level = 200; break;
                case 9: level = 100; break;
                case 10: level = 50; break;
                case 11: level = 20; break;
                case 12: level = 10; break;
                case 13: level = 5; break;
                case 14: level = 2.5f; break;
                case 15: level = 1000; break;
                default: level = 1000; break;
            }
        }
        else if (parameterNumber == 10012 || parameterNumber == 10013) { //HIRS
            switch ((int)level) {
                case 1: level = 30; break;
                case 2: level = 60; break;
                case 3: level = 100; break;
                case 4: level = 400; break;
                case 5: level = 600; break;
                case 6: level = 800; break;
                case 7: level = 900; break;
                case 8: level = 1000; break;
                case 9: level = 225; break;
                case 10: level = 920; break;
                case 11: level = 700; break;
                case 12: level = 500; break;
                case 13: level = 1001; break;
                case 14: level = 950; break;
                case 15: level = 70; break;
                case 16: level = 400; break;
                case 17: level = 50; break;
                case 18: level = 1002; break;
                case 19: level = 1003; break;
                case 20: level = 1003; break;
                default: level = 1000; break;
            }
        }
        String parameterName = "Invalid Parameter";
        long bl = searchForBlock(parameterNumber,level);
        if ( bl != -1 ) {
            try {
                in.seek( bl );
                byte[] name = new byte[36];
                in.read(name);
                parameterName = "";
                for (int i=0; i<36; i++) {
                  char c = (char)name[i];
                  if (c != 0) parameterName += c;
                }
            }
            catch (Exception e) {
                //let parameterName equal "Invalid Parameter"
                parameterName = "Invalid Parameter";
            }
        }
        return parameterName;
    }

    /**
     * Type 3 takes the number as a block index, so with header_length 200 and block_length 5000
     * index 2 reads the name at 10200; an index outside 0 to number_of_blocks - 1 gives "Invalid
     * Parameter". Type 2 takes the first block whose word matches, and other types also give
     * "Invalid Parameter".
     */
    private String getParameterName( int parameterType, int parameterNumber ) {
        String parameterName = "Invalid Parameter";
        long bl = -1;
        if ( parameterType == PARM_NUMBER ) {
            if (parameterNumber >= 0 && parameterNumber < number_of_blocks) {
                bl = header_length + parameterNumber * block_length;
            }
        }
        else if ( parameterType == WORD_NUMBER ) {
            bl = searchForBlock( parameterNumber );
        }
        if ( bl != -1 ) {
            try {
                in.seek( bl );
                byte[] name = new byte[36];
                in.read(name);
                parameterName = "";
                for (int i=0; i<36; i++) {
                  char c = (char)name[i];
                  if (c != 0) parameterName += c;
                }
            }
            catch (Exception e) {
                //let parameterName equal "Invalid Parameter"
                parameterName = "Invalid Parameter";
            }
        }
        return parameterName;
    }

    /**
     * Scans blocks in file order and returns the offset of the first whose name, zero bytes
     * removed, equals parameterName exactly; -1 when none matches, when parameterName is null, or
     * on an error, which also sets message.
     */
    private long searchForBlock( String parameterName ) {
        long foundBlock = -1;
        int parameterSize = 32;
        byte[] name = new byte[36];
        try {
            long bl = header_length;
            in.seek( bl );
            String parameter = "";
            in.read(name);
            for (int i=0; i<36; i++) {
              char c = (char)name[i];
              if (c != 0) parameter += c;
            }
            // Block 0 is read before the loop, so yPos counts blocks already checked and the loop
            // stops once number_of_blocks have been compared.
            int yPos = 1;
            while (!parameter.equals(parameterName) && yPos < number_of_blocks) {
                bl += block_length;
                in.seek( bl );
                in.read(name);
                parameter = "";
                for (int i=0; i<36; i++) {
                  char c = (char)name[i];
                  if (c != 0) parameter += c;
                }
                yPos++;
            }
            if (!parameter.equals(parameterName)) bl = -1;
            foundBlock = bl;
            parameter = null;
            name = null;
        }
        catch (Exception e) {
            message = "An error occurred while reading the image data.\n" +
                      "It is not possible to create an image of the data.\n\n" +
                      "Location of error: ImageDataReader.searchForBlock(string)\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
            foundBlock = -1;
        }
        return foundBlock;
    }

    /**
     * Returns the first block whose word equals word; for words 10000 to 10999 the block's level
     * at byte 56, in tenths, must also equal level exactly as a float, so level 500 matches a
     * stored 5000. For other words blockLevel stays equal to level and never excludes a block.
     */
    private long searchForBlock( int word, float level ) {
        long foundBlock = -1;
        try {
            float blockLevel = level;
            int yPos = 0;
            while ( foundBlock == -1 && yPos < number_of_blocks ) {
                long bl = header_length + yPos*block_length;

                in.seek( bl+36 );
                short wordNum = in.readShort();

                if (word >= 10000 && word < 11000) {
                  in.seek( bl+56 );
                  blockLevel = (float)in.readShort()/10.0f;
                }

                if (wordNum == word && blockLevel == level) {
                    foundBlock = bl;
                }
                yPos++;
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the image data.\n" +
                      "It is not possible to create an image of the data.\n\n" +
                      "Location of error: ImageDataReader.searchForBlock(int,float)\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
            foundBlock = -1;
        }
        return foundBlock;
    }

    /**
     * Matches on the word at byte 36 alone, returning the first block's offset or -1.
     */
    private long searchForBlock( int word ) {
        long foundBlock = -1;
        try {
            int yPos = 0;
            while ( foundBlock == -1 && yPos < number_of_blocks ) {
                long bl = header_length + yPos*block_length;

                in.seek( bl+36 );
                short wordNum = in.readShort();

                if (wordNum == word) {
                    foundBlock = bl;
                }
                yPos++;
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the image data.\n" +
                      "It is not possible to create an image of the data.\n\n" +
                      "Location of error: ImageDataReader.searchForBlock(int)\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
            foundBlock = -1;
        }
        return foundBlock;
    }

    /**
     * Stops at the first block whose word is in 10000 to 10999; an error returns the answer found
     * so far and sets message.
     */
    private boolean fileContainsProfileData() {
        boolean containsProfiles = false;
        try {
            int yPos = 0;
            while ( containsProfiles == false && yPos < number_of_blocks ) {
                long bl = header_length + yPos*block_length;

                in.seek( bl+36 );
                short wordNum = in.readShort();

                if (wordNum >= 10000 && wordNum <= 10999) {
                    containsProfiles = true;
                }
                yPos++;
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the image data.\n" +
                      "It is not possible to create an image of the data.\n\n" +
                      "Location of error: ImageDataReader.fileContainsProfileData(int)\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return containsProfiles;
    }

    //==============================================================
    //
    //                      ODS Profile Code
    //
    //==============================================================

    public Object getProfileData( ProfileInformation prof_info ) {
        // Takes the file from prof_info, reads the layout and title, checks the block count, then
        // buildProfileData finds the nearest retrieval and reads its profiles. Returns the
        // ProfileData unless message holds text, in which case that text is returned.
        Object obj = null;
        this.prof_info = prof_info;
        try {
            file_name = prof_info.getFileName();
            in = openInput();
            in.seek(12);
            header_length = in.readInt();
            number_of_blocks = in.readInt();
            block_length = in.readInt();
            number_of_values = in.readInt();
            // Must run before buildProfileData, whose arrays are sized by number_of_blocks.
            checkBlockCount();

            in.seek(36);
            oldest_date = in.readInt();

            int newest_date = in.readInt();
            int data_start_time = in.readInt();
            int data_stop_time = in.readInt();

            byte[] name = new byte[36];
            in.seek(80);   //skip ahead to grid title
            in.readFully(name);
            String fileTitle = "";
            for (int i=0; i<36; i++) {
                char c = (char)name[i];
                if (c != 0) fileTitle += c;
            }

            // oldest_date is read as yyyymmdd: /10000 gives the year, %10000/100 the month and
            // %100 the day.
            obj = buildProfileData(fileTitle,EdgeUtils.dateToString(oldest_date/10000,(oldest_date%10000)/100,oldest_date%100));

            name = null;
        }
        catch (Exception e) {
            message = "An error occurred while reading the profile data.\n" +
                      "It is not possible to create the profile data.\n\n" +
                      "Location of error: ODS6FileReader.getProfileData()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        finally {
            closeInput();
        }
        if (message == null) return obj;
        else return message;
    }

    /**
     * Opens the file for reading at any place. A .gz file, or the first entry of a .zip file,
     * is unpacked to a temporary file first, which closeInput deletes.
     */
    private RandomAccessFile openInput() throws IOException {
        // A name without a .gz or .zip suffix is opened directly, with no copy.
        if (!file_name.endsWith(".gz") && !file_name.endsWith(".zip"))
            return new RandomAccessFile(file_name,"r");
        // The temporary file is recorded before copying, so the caller's closeInput deletes it
        // even when the copy fails; the zip is closed whether the copy succeeds or not.
        unpacked_file = File.createTempFile("ods6", ".dat");
        ZipFile zip_file = file_name.endsWith(".zip") ? new ZipFile(new File(file_name)) : null;
        try (InputStream is = zip_file != null
                 ? zip_file.getInputStream((ZipEntry)zip_file.entries().nextElement())
                 : new GZIPInputStream(new FileInputStream(file_name))) {
            Files.copy(is, unpacked_file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        finally {
            if (zip_file != null) zip_file.close();
        }
        return new RandomAccessFile(unpacked_file,"r");
    }

    /**
     * Closes and clears in, then deletes and clears any unpacked copy; a second call finds both
     * fields null and does nothing more.
     */
    private void closeInput() {
        try {
            if (in != null) in.close();
        } catch (IOException e) {}
        in = null;
        if (unpacked_file != null) unpacked_file.delete();
        unpacked_file = null;
    }

    /**
     * For example, 1000 blocks need a file of at least 1,800,000 bytes; a larger count, or a
     * negative one, is rejected before any array is sized from it.
     */
    private void checkBlockCount() throws IOException {
        //every parameter block starts with an 1800 byte block header
        if (number_of_blocks < 0 || (long)number_of_blocks * 1800L > in.length())
            throw new IOException("Invalid number of blocks: " + number_of_blocks);
    }

    /**
     * Collects the distinct words 10000 to 11499 and marks row i when 10000 + i, 10500 + i or
     * 11000 + i is present. Each marked row pairs a solid profile of word 10000 + i with a dashed
     * one of 10500 + i, or of 11000 + i when 10500 + i is absent, both read at the retrieval
     * nearest the selected point. With words 10000, 10500, 10001 and 11001, row 0 pairs 10000 with
     * 10500 and row 1 pairs 10001 with 11001.
     */
    private ProfileData buildProfileData( String fileTitle, String oldestDate ) {
        ProfileData pData = null;
        try {
            int[] indicators = readParameterNumbers();
            int numInd = indicators.length;
            Vector v = new Vector();
            for (int i=0; i<numInd; i++) {
                if (indicators[i] >= 10000 && indicators[i] <= 11499) {
                    Integer ind = Integer.valueOf(indicators[i]);
                    if (!v.contains(ind)) v.add(ind);
                }
            }
            // These five words are removed before rows are marked, so they never produce a profile
            // even though they lie inside the collected range.
            v.remove(Integer.valueOf(10010));
            v.remove(Integer.valueOf(10011));
            v.remove(Integer.valueOf(10012));
            v.remove(Integer.valueOf(10013));
            v.remove(Integer.valueOf(10014));
            int numProfiles = 0;
            boolean[][] profiles = new boolean[500][3];
            for (int i=0; i<500; i++) {
                if (v.contains(10000+i)) profiles[i][0] = true;
                else profiles[i][0] = false;
                if (v.contains(10500+i)) profiles[i][1] = true;
                else profiles[i][1] = false;
                if (v.contains(11000+i)) profiles[i][2] = true;
                else profiles[i][2] = false;
                if (profiles[i][0] || profiles[i][1] || profiles[i][2]) numProfiles++;
            }

            float lat = prof_info.getSelectedLat();
            float lon = prof_info.getSelectedLon();
            distance_limit = prof_info.getDistanceLimit();
            if (distance_limit < 0) distance_limit = 200f;

            int retrieval_number = locateRetrieval(lat,lon);
            if (retrieval_number != -32768) {
                String meteogram = fileTitle+"  "+oldestDate;
                pData = new ProfileData(fileTitle,meteogram);
                readParameters(retrieval_number,pData);
             
                // The first nine profiles get distinct colours and any later ones black; both
                // lines of a pair share a colour and differ only in style.
                Color[] colors = new Color[500];
                for (int i=0; i<500; i++) colors[i] = Color.black;
                colors[0] = Color.red;
                colors[1] = Color.blue;
                colors[2] = new Color(0,150,0);
                colors[3] = Color.magenta;
                colors[4] = Color.orange;
                colors[5] = Color.cyan;
                colors[6] = Color.pink;
                colors[7] = new Color(150,150,150);
                colors[8] = Color.green;

                int lineWeight = 3;
                int lineStyle = 1;
                int dashed = 2;
                Profile[][] prof = new Profile[numProfiles][2];
                int currentProfile = -1;
                for (int i=0; i<500; i++) {
                    if (profiles[i][0] || profiles[i][1] || profiles[i][2]) {
                        currentProfile++;
                        prof[currentProfile][0] = readProfile(10000+i,
                                                            retrieval_number,
                                                            colors[currentProfile],
                                                            lineWeight,
                                                            lineStyle);
                        // Either entry of a pair can be null: readProfile returns null when no
                        // block with that word has a value, as for 10000 + i when only 10500 + i
                        // exists, or for the code -32768 when neither dashed word exists.
                        int code = -32768;
                        if (profiles[i][1])
                            code = 10500+i;
                        else if (profiles[i][2])
                            code = 11000+i;
                        prof[currentProfile][1] = readProfile(code,
                                                            retrieval_number,
                                                            colors[currentProfile],
                                                            lineWeight,
                                                            dashed);
                    }
                }
                // numProfiles matches the number of marked rows counted above, which is the number
                // of rows filled in prof.
                pData.addProfileArray(numProfiles,prof);
            }
            else {
                message = "No retrievals were found within 200 km\n" +
                          "of the location you selected.\n" +
                          "Please select another location.\n\n";
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the profile data.\n" +
                      "It is not possible to create the profile data.\n\n" +
                      "Location of error: ODS6FileReader.buildProfileData()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return pData;
    }

    /**
     * Returns the index, counted across all observations, of the retrieval nearest (lat, lon)
     * among those inside the image, passing every filter in prof_info, and at a distance below
     * distance_limit + 0.1 as EdgeUtils.calculateDistance measures it; -32768 when none qualifies.
     * Ties keep the first found because the comparison is strict.
     */
    private int locateRetrieval(float lat, float lon) {
        int retrieval = -32768;
        try {
            float closest = distance_limit+0.1f;

            //find block locations
            long latBlock = searchForBlock(20000);
            long lonBlock = searchForBlock(20001);
            long yearBlock = searchForBlock(20002);
            long monthBlock = searchForBlock(20003);
            long dayBlock = searchForBlock(20004);
            long hourBlock = searchForBlock(20005);
            float latFactor = getScalingFactor(latBlock);
            float lonFactor = getScalingFactor(lonBlock);
            ImageInformation imageInfo = prof_info.getImageInformation();
            Projection projection = new Projection(
                imageInfo.getProjectionData(),
                imageInfo.getImageWidth(),
                imageInfo.getImageHeight());

            int numTimes = (number_of_values/MAX_COUNT)+1;
            for (int i=0; i<numTimes; i++) {
                int numberToGet = 0;
                int firstValue = i*MAX_COUNT;
                int lastValue = firstValue+MAX_COUNT-1;
                lastValue = Math.min(lastValue,number_of_values-1);
                numberToGet = lastValue-firstValue+1;
                if (numberToGet > 0) {
                    //these will be filtered through the data
                    BitSet bitSet = new BitSet(numberToGet);
                    bitSet.clear();
                    bitSet.flip( 0, numberToGet );
            
                    short[] shortLats = readData(latBlock,firstValue,lastValue);
                    float[] latitudes = scaleData(shortLats,latFactor,0);
                    shortLats = null;
                    short[] shortLons = readData(lonBlock,firstValue,lastValue);
                    float[] longitudes = scaleData(shortLons,lonFactor,0);
                    shortLons = null;
                    for (int j=0; j<numberToGet; j++) {
                        if ((latitudes[j] < -90) || (latitudes[j] > 90) || (longitudes[j] < -180) || (longitudes[j] > 180))
                            bitSet.set(j,false);
                        else {
                            Point xy = projection.getXY(latitudes[j],longitudes[j]);
                            if (xy.x < 0 || xy.x > imageInfo.getImageWidth() || xy.y < 0 || xy.y > imageInfo.getImageHeight()) bitSet.set(j,false);
                        }
                    }
                    // Screening matches the image path, so only observations that could be drawn
                    // become candidates.
                    if (bitSet.cardinality() > 0){
                        Vector v = prof_info.getDataFilters();
                        for (int j=0; j<v.size(); j++) {
                            ODSDataFilter odf = (ODSDataFilter)v.elementAt(j);
                            if (odf.getFilterType() != ODSDataFilter.DATE)
                                bitSet.and(doFilterCheck(numberToGet,firstValue,lastValue,odf));
                            else
                                bitSet.and(doDateFilterCheck(numberToGet,firstValue,lastValue,odf,yearBlock,monthBlock,dayBlock,hourBlock));
                        }

                        if (bitSet.cardinality() > 0){
                            for (int j=0; j<numberToGet; j++) {
                                if (bitSet.get(j)) {  //value is good
                                    float newDistance = EdgeUtils.calculateDistance(latitudes[j],longitudes[j],lat,lon);
                                    if (newDistance < closest) {
                                        closest = newDistance;
                                        retrieval = firstValue+j;
                                    }
                                }
                            }
                        }
                        bitSet = null;
                    }
                }
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the profile data.\n" +
                      "It is not possible to create the profile data.\n\n" +
                      "Location of error: ODS6FileReader.locateRetrieval()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return retrieval;
    }

    /**
     * Reads the retrieval's location and time through the word-based readDataValue, then every
     * block's formatted value. date becomes yyyymmdd and time hour * 100, so an hour word of 1430
     * gives 143000; either stays -32768 when a part is missing.
     */
    private void readParameters( int retrival, ProfileData pData ) {
        //read the location, date and time values
        float lat = readDataValue(20000,retrival);
        float lon = readDataValue(20001,retrival);
        float year = readDataValue(20002,retrival);
        float month = readDataValue(20003,retrival);
        float day = readDataValue(20004,retrival);
        float hour = readDataValue(20005,retrival);
        int date = -32768;
        if (year != -32768f && month != -32768f && day != -32768f) {
            date = (int)year*10000+(int)month*100+(int)day;
        }
        int time = -32768;
        if (hour != -32768f) {
            time = (int)hour*100;
        }
        // misc holds the block count, the name, value and unit triples, and the byte-58 shorts, in
        // that order.
        Object[] misc = readAllParameters(retrival);
        int parms = ((Integer)misc[0]).intValue();
        String[][] parameters = ((String[][])misc[1]);
        int[] indicators = ((int[])misc[2]);
        pData.addRetrievalData(lat,lon,0,distance_limit,date,time,parms,parameters,indicators);
    }

    /**
     * Returns {block count, [name, value text, unit] per block, short at byte 58 per block} for
     * one retrieval. Values are divided by the byte-42 factor, passed through exp when that factor
     * is 1024, then cut toward zero to four decimals below 0.01 in size and two otherwise: 23.456
     * gives 23.45, 0.0012345 gives 0.0012 and -0.005678 gives -0.0056. A -32768 short reads as
     * "missing", and blocks not reached after an error keep "Unknown Parm".
     */
    private Object[] readAllParameters( int retrival ) {
        Object[] obj = new Object[3];
        obj[0] = Integer.valueOf(number_of_blocks);
        String[][] parms = new String[number_of_blocks][3];
        int[] indicators = new int[number_of_blocks];
        for (int pNum=0; pNum<number_of_blocks; pNum++) {
            parms[pNum][0] = "Unknown Parm";
            parms[pNum][1] = "";
            parms[pNum][2] = "";
            indicators[pNum] = 0;
        }
        try {
            for( int pNum = 0; pNum < number_of_blocks; pNum++ ) {
                long bl = header_length + pNum*block_length;
                in.seek( bl );
                byte[] name = new byte[36];
                String parameter = "";
                in.read(name);
                for (int i=0; i<36; i++) {
                    char c = (char)name[i];
                    if (c != 0) parameter += c;
                }

                //sets the parameter name
                parms[pNum][0] = parameter;

                //sets the indicator
                in.seek( bl+58 );
                int pIndicator = in.readShort();
                indicators[pNum] = pIndicator;

                in.seek( bl+60 );
                byte[] unit = new byte[12];
                String units = "";
                in.read(unit);
                for (int i=0; i<12; i++) {
                    char c = (char)unit[i];
                    if (c != 0) units += c;
                }

                //get the scale factor
                in.seek( bl+42 );
                float scaleFactor = (float)in.readShort();

                // The retrieval's value sits at 1800 + 2 * retrieval within the block.
                in.seek( bl+1800 + retrival*2 );
                short num = in.readShort();
                float number = (float)num/scaleFactor;
                if (scaleFactor == 1024) number = (float)Math.exp(number);
                float num2;
                if(Math.abs(number)<.01)
                    num2 = ((int)(number*10000))/10000f;
                else
                    num2 = ((int)(number*100))/100f;
                if (num != -32768) parms[pNum][1] = ""+num2;
                else parms[pNum][1] = "missing";
                parms[pNum][2] = units;

                parameter = null;
                name = null;
                unit = null;
                units = null;
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the profile data.\n" +
                      "It is not possible to create the profile data.\n\n" +
                      "Location of error: ODS6FileReader.readAllParameters()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        obj[1] = parms;
        obj[2] = indicators;
        return obj;
    }

    /**
     * Builds a Profile from every block whose word equals iCode, taking each block's level from
     * byte 56 in tenths (8500 gives 850.0) and its value at the retrieval divided by the byte-42
     * factor. Words 10500 to 10999 instead pass exp(value / factor) and the level to
     * EdgeUtils.convertToDewPoint. Missing levels or values are skipped, points are trimmed and
     * sorted, and a profile with no points comes back as null.
     */
    private Profile readProfile( int iCode, int retrieval, Color profileColor, int profileWeight, int profileStyle ) {
        Profile prof = null;
        try {
            // profileType is 1, 2 or 3 for words 10000-10499, 10500-10999 and 11000-11499, and 0
            // otherwise, as for -32768.
            int profileType = 0;
            if (iCode >= 10000 && iCode <= 10499)      //temperature
                profileType = 1;
            else if (iCode >= 10500 && iCode <= 10999) //dewpoint
                profileType = 2;
            else if (iCode >= 11000 && iCode <= 11499)
                profileType = 3;
            String name = getProfileDescription(iCode);
            prof = new Profile(iCode,name,profileType,profileColor,profileWeight,profileStyle);
            long boffset = header_length-block_length;
            for (int z=0; z<number_of_blocks; z++) {
                boffset += block_length;
                in.seek( boffset+36 );
                int indicator = in.readShort();
                if (indicator == iCode) {
                    in.seek(boffset+42);
                    float intFactor = (float)in.readShort();
                    in.seek(boffset+56);
                    short lev = in.readShort();
                    // A level of -32768 means the block contributes no point.
                    if (lev != -32768) {  //missing value
                        float level = (float)(lev/10.0);
                        in.seek( boffset+1800+retrieval*2 );
                        short ivalue = in.readShort();
                        if (ivalue != -32768) {  //missing value
                            float value = (float)ivalue/intFactor;
                            if (iCode >= 10500 && iCode <= 10999)  //need to convert dewpoint
                                value = EdgeUtils.convertToDewPoint((float)Math.exp((double)ivalue/intFactor),level);
                            if (level != -32768f && value != -32768f)
                                prof.addItem(level,value);
                        }
                    }
                }
            }
            if (prof.getNumberOfPoints() > 0) {
                prof.trimProfile();
                prof.sortLevels();
            }
            else
                prof = null;
        }
        catch (Exception e) {
            message = "An error occurred while reading the profile data.\n" +
                      "It is not possible to create the profile data.\n\n" +
                      "Location of error: ODS6FileReader.readProfile()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return prof;
    }

    /**
     * Word-based lookup: finds the first block with the word and divides its value at the
     * retrieval by the byte-42 factor, with no exp step; -32768 when the block or the value is
     * missing.
     */
    private float readDataValue( int iCode, int retrieval) {
        float value = -32768f;
        try {
            long block = searchForBlock(iCode);
            if(block != -1) {
                in.seek(block+42);
                float intFactor = (float)in.readShort();
                in.seek(block + 1800 + retrieval*2);
                short num = in.readShort();
                if (num != -32768) value = (float)num/intFactor;
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the profile data.\n" +
                      "It is not possible to create the profile data.\n\n" +
                      "Location of error: ODS6FileReader.readDataValue()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The word at byte 36 of every block, in block order; entries not reached after an error stay
     * -32768.
     */
    private int[] readParameterNumbers() {
        int[] indicators = new int[number_of_blocks];
        for (int i=0; i<number_of_blocks; i++) indicators[i] = -32768;
        try {
            long boffset = header_length-block_length;
            for (int z=0; z<number_of_blocks; z++) {
                boffset += block_length;
                in.seek( boffset+36 );
                int indicator = in.readShort();
                indicators[z] = indicator;
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the profile data.\n" +
                      "It is not possible to create the profile data.\n\n" +
                      "Location of error: ODS6FileReader.searchForBlock()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return indicators;
    }

    /**
     * Fixed display label for a profile word; any word not listed gives "Undefined", and 11000 and
     * 11001 share the labels of 10500 and 10501.
     */
    private String getProfileDescription( int iCode ) {
        String pName = "Undefined";
        switch (iCode) {
            case 10000:
                pName = "Retrieved Temp";
                break;
            case 10001:
                pName = "1st Guess Temp";
                break;
            case 10002:
                pName = "AVN Fcst Temp";
                break;
            case 10003:
                pName = "AVN Analysis Temp";
                break;
            case 10005:
                pName = "GFS Fcst Temp";
                break;
            case 10010:
                pName = "AMSU-A non-corr BTemp";
                break;
            case 10011:
                pName = "AMSU-A limb-corr BTemp";
                break;
            case 10012:
                pName = "HIRS non-corr BTemp";
                break;
            case 10013:
                pName = "HIRS limb-corr BTemp";
                break;
            case 10014:
                pName = "AMSU-B BTemp";
                break;
            case 10020:
                pName = "MIT Temp";
                break;
            case 10021:
                pName = "Cldy Regress Temp";
                break;
            case 10499:
                pName = "Temperature";
                break;
            case 10500:
                pName = "Retrieved Dwpt Temp";
                break;
            case 10501:
                pName = "1st Guess Dwpt Temp";
                break;
            case 10502:
                pName = "AVN Fcst Dwpt Temp";
                break;
            case 10503:
                pName = "AVN Analysis Dwpt Temp";
                break;
            case 10505:
                pName = "GFS Fcst Dwpt Temp";
                break;
            case 10520:
                pName = "MIT Dwpt Temp";
                break;
            case 10521:
                pName = "Cldy Regress Dwpt Temp";
                break;
            case 10999:
                pName = "Dewpoint Temp";
                break;
            case 11000:
                pName = "Retrieved Dwpt Temp";
                break;
            case 11001:
                pName = "1st Guess Dwpt Temp";
                break;
        } 
        return pName;
    }

    //==============================================================
    //
    //                      ODS Slice Code
    //
    //==============================================================
  

    public Object getSliceData( SliceInformation slice_info ) {
        // Takes the file from slice_info, reads the layout and title, picks the retrieval nearest
        // each of PTS points along the path, and for each of the fourteen profile words present
        // builds a SliceData over those retrievals. Returns a Vector of title, descriptions and
        // SliceData array, a fixed String when no point found a retrieval, or the message text.
        this.slice_info = slice_info;
        Vector v = null;
        try {
            file_name = slice_info.getFileName();
            in = openInput();
            in.seek(12);
            header_length = in.readInt();
            number_of_blocks = in.readInt();
            block_length = in.readInt();
            number_of_values = in.readInt();
            in.seek(36);   //skip ahead to oldest date
            oldest_date = in.readInt();

            int newest_date = in.readInt();
            int data_start_time = in.readInt();
            int data_stop_time = in.readInt();

            byte[] name = new byte[36];
            in.seek(80);   //skip ahead to grid title
            in.readFully(name);
            String fileTitle = "";
            for (int i=0; i<36; i++) {
                char c = (char)name[i];
                if (c != 0) fileTitle += c;
            }

            //findIndividualPoints returns all retrievals to construct
            //array for sizing data array
            int PTS = slice_info.getNumberOfPoints();
            // A non-positive point count falls back to 100 points along the path.
            if (PTS <= 0) PTS = 100;
            int[] retrievals = findIndividualPoints(PTS);

            //without a retrieval at any slice point there is no slice, as with a profile
            boolean found = false;
            for (int i=0; i<PTS; i++)
                if (retrievals[i] != -32768) found = true;
            if (!found)
                return "No retrievals were found within 200 km\n" +
                       "of the location you selected.\n" +
                       "Please select another location.\n\n";

            //get the start date and stop date and time for actual data on the slice
            int[] times = getDateRange(retrievals);

            float[] blockValues = new float[PTS];
            // value_block and pres_block are longs, so these calls use readDataValue(long, int),
            // which returns -32768 for a missing block or a -32768 retrieval without seeking.
            long value_block = searchForBlock(440);
            for (int i=0; i<PTS; i++)
                blockValues[i] = readDataValue(value_block,retrievals[i]);

            float[] surfacePressures = new float[PTS];
            long pres_block = searchForBlock(325);
            for (int i=0; i<PTS; i++) {
                // The value from word 325 is truncated to int and turned into a pressure by
                // PressureLevels.getPressure; buildSliceImage drops levels with a higher pressure
                // than this at each point.
                float cPres = readDataValue(pres_block,retrievals[i]);
                if (cPres != -32768f)
                    surfacePressures[i] = PressureLevels.getPressure((int)cPres);
                else
                    surfacePressures[i] = -32768f;
            }

            // Fourteen words in temperature and dewpoint pairs; this order is the order of the
            // descriptions and slices in the result.
            int[] profCodes = new int[14];
            profCodes[0] = 10000;
            profCodes[1] = 10500;
            profCodes[2] = 10001;
            profCodes[3] = 10501;
            profCodes[4] = 10002;
            profCodes[5] = 10502;
            profCodes[6] = 10003;
            profCodes[7] = 10503;
            profCodes[8] = 10005;
            profCodes[9] = 10505;
            profCodes[10] = 10020;
            profCodes[11] = 10520;
            profCodes[12] = 10021;
            profCodes[13] = 10521;

            int numProfiles = 0;
            // getProfileOffsets runs twice per word, once here to count the words present for
            // sizing the arrays and again below to build each slice, so both passes must see the
            // same blocks.
            for (int i=0; i<14; i++) {
                long[] offsets = getProfileOffsets(profCodes[i]);
                if (offsets != null) numProfiles++;
            }
            String[] dateDescription = new String[numProfiles];
            SliceData[] sliceData = new SliceData[numProfiles];
            int index = -1;

            v = new Vector();
            for (int i=0; i<14; i++) {
                long[] offsets = getProfileOffsets(profCodes[i]);
                if (offsets != null) {
                    index++;
                    dateDescription[index] = getProfileDescription(profCodes[i]);
                    sliceData[index] = buildSliceImage(retrievals,offsets,surfacePressures);
                    sliceData[index].setIndicator(profCodes[i]);
                    sliceData[index].setDataDescription(getProfileDescription(profCodes[i]));
                    // Words 10500 and above, the second of each pair, are typed as water vapour.
                    boolean isTemp = true;
                    if (profCodes[i]>=10500) isTemp = false;
                    if (isTemp)
                        sliceData[index].setDataType(SliceData.TEMPERATURE);
                    else
                        sliceData[index].setDataType(SliceData.WATER_VAPOR);
                    // Every slice carries the same date range and surface pressures, taken over
                    // all chosen retrievals.
                    sliceData[index].setEarliestDate(times[0],times[1]);
                    sliceData[index].setLatestDate(times[2],times[3]);
                    sliceData[index].setSurfacePressures(surfacePressures);
                    sliceData[index].setSystemName(fileTitle);
                }
            }
            // Callers unpack the result in this order: title, descriptions, slices.
            v.add(fileTitle);
            v.add(dateDescription);
            v.add(sliceData);
            name = null;
        }
        catch (Exception e) {
            message = "An error occurred while reading the slice data.\n" +
                      "It is not possible to create the slice data.\n\n" +
                      "Location of error: ODS6FileReader.getSliceData()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        finally {
            closeInput();
        }
        if (message == null) return v;
        else return message;
    }

    /**
     * Spaces PTS points evenly from the start to the end of the path, then finds a retrieval near
     * each. Longitudes are shifted by 180 into 0 to 360; when the midpoint does not lie between
     * the shifted ends, the path is taken to cross the ±180 line and 360 is added to one end so
     * the steps run through it.
     */
    private int[] findIndividualPoints(int PTS) {
        float startLat = slice_info.getFromLat();
        float startLon = slice_info.getFromLon();
        float stopLat = slice_info.getToLat();
        float stopLon = slice_info.getToLon();
        float midLat = slice_info.getMidpointLat();
        float midLon = slice_info.getMidpointLon();

        float[] pLats = new float[PTS];
        float[] pLongs = new float[PTS];

        float tempStartLng = startLon+180;
        float tempStopLng = stopLon+180;
        float tempMidLng = midLon+180;
        boolean crossesZero = true;
        if (tempStopLng > tempStartLng) {
            if (tempMidLng >= tempStartLng && tempMidLng <= tempStopLng) crossesZero = false;
        }
        else {
            if (tempMidLng <= tempStartLng && tempMidLng >= tempStopLng) crossesZero = false;
        }
        // For start 170, stop -170 and midpoint -179, the shifted values are 350, 10 and 1; 1 is
        // not between 10 and 350, so stop becomes 370, and with 3 points the steps 350, 360 and
        // 370 wrap to 350, 360 and 10, giving longitudes 170, 180 and -170.
        if (crossesZero) {
            if (tempStopLng < tempStartLng) tempStopLng += 360;
            else tempStartLng += 360;
        }
        float lonIncrement = (tempStopLng - tempStartLng)/(PTS-1);

        for (int i=0; i<PTS; i++) {
            pLongs[i] = (tempStartLng + i*lonIncrement);
            if (pLongs[i] > 360) pLongs[i] -= 360;
            else if (pLongs[i] < 0) pLongs[i] = 360+pLongs[i];
            pLongs[i] -= 180;
        }

        // Latitudes need no wrapping and are spaced linearly; shifting by 90 and back does not
        // change them.
        float tempStartLat = startLat+90;
        float tempStopLat = stopLat+90;
        float latIncrement = (tempStopLat - tempStartLat)/(PTS-1);
        for (int i=0; i<PTS; i++) {
            pLats[i] = (tempStartLat + i*latIncrement)-90;
        }
        return locateRetrievals(pLats,pLongs,PTS);
    }

    /**
     * For each path point keeps the nearest retrieval within 200.1 of it, using the same screening
     * as the image path but with slice_info's filters. A 5-degree test on latitude and longitude
     * runs before the distance call to skip far points cheaply. One retrieval may serve several
     * points, and points with none keep -32768.
     */
    private int[] locateRetrievals(float[] pLats, float[] pLongs, int PTS) {
        int[] retrievals = new int[PTS];
        for (int i=0; i<PTS; i++) retrievals[i] = -32768;
        try {
            float radius = 200f;
            float[] closest = new float[PTS];
            for (int i=0; i<PTS; i++)
                closest[i] = (float)radius+0.1f;

            ImageInformation imageInfo = slice_info.getImageInformation();
            Projection projection = new Projection(
                imageInfo.getProjectionData(),
                imageInfo.getImageWidth(),
                imageInfo.getImageHeight());

            //find block locations
            long latBlock = searchForBlock(20000);
            long lonBlock = searchForBlock(20001);
            long yearBlock = searchForBlock(20002);
            long monthBlock = searchForBlock(20003);
            long dayBlock = searchForBlock(20004);
            long hourBlock = searchForBlock(20005);
            float latFactor = getScalingFactor(latBlock);
            float lonFactor = getScalingFactor(lonBlock);

            int numTimes = (number_of_values/MAX_COUNT)+1;
            for (int i=0; i<numTimes; i++) {
                int numberToGet = 0;
                int firstValue = i*MAX_COUNT;
                int lastValue = firstValue+MAX_COUNT-1;
                lastValue = Math.min(lastValue,number_of_values-1);
                numberToGet = lastValue-firstValue+1;
                if (numberToGet > 0) {
                    //these will be filtered through the data
                    BitSet bitSet = new BitSet(numberToGet);
                    bitSet.clear();
                    bitSet.flip( 0, numberToGet );
            
                    short[] shortLats = readData(latBlock,firstValue,lastValue);
                    float[] latitudes = scaleData(shortLats,latFactor,0);
                    shortLats = null;
                    short[] shortLons = readData(lonBlock,firstValue,lastValue);
                    float[] longitudes = scaleData(shortLons,lonFactor,0);
                    shortLons = null;
                    for (int j=0; j<numberToGet; j++) {
                        if ((latitudes[j] < -90) || (latitudes[j] > 90) || (longitudes[j] < -180) || (longitudes[j] > 180))
                            bitSet.set(j,false);
                        else {
                            Point xy = projection.getXY(latitudes[j],longitudes[j]);
                            if (xy.x < 0 || xy.x > imageInfo.getImageWidth() || xy.y < 0 || xy.y > imageInfo.getImageHeight()) bitSet.set(j,false);
                        }
                    }
                    if (bitSet.cardinality() > 0){
                        Vector v = slice_info.getDataFilters();
                        for (int j=0; j<v.size(); j++) {
                            ODSDataFilter odf = (ODSDataFilter)v.elementAt(j);
                            if (odf.getFilterType() != ODSDataFilter.DATE)
                                bitSet.and(doFilterCheck(numberToGet,firstValue,lastValue,odf));
                            else
                                bitSet.and(doDateFilterCheck(numberToGet,firstValue,lastValue,odf,yearBlock,monthBlock,dayBlock,hourBlock));
                        }
                        if (bitSet.cardinality() > 0){
                            for (int p=0; p<numberToGet; p++) {
                                if (bitSet.get(p)) {  //value is good
                                    for (int k=0; k<PTS; k++) {
                                        if (Math.abs(latitudes[p]-pLats[k]) < 5 && Math.abs(longitudes[p]-pLongs[k]) < 5) {
                                            float ndistance = EdgeUtils.calculateDistance(latitudes[p],longitudes[p],pLats[k],pLongs[k]);
                                            if (ndistance < closest[k]) {
                                                retrievals[k] = firstValue+p;
                                                closest[k] = ndistance;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        bitSet = null;
                    }
                }
            }
            pLats = null;
            pLongs = null;
            closest = null;
        }
        catch (Exception e) {
            message = "An error occurred while reading the slice data.\n" +
                      "It is not possible to create the slice data.\n\n" +
                      "Location of error: ODS6FileReader.locateRetrievals()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return retrievals;
    }

    /**
     * Builds a [point][level] grid for one profile word: each level's pressure is byte 56 in
     * tenths, levels are visited from lowest pressure up, and a value is kept only when it is
     * positive and its pressure is at most the point's surface pressure, or that pressure is
     * missing. With levels 300, 500 and 850 and a surface of 700, the 850 value stays -32768.
     * Minimum and maximum cover kept values only and stay Float.MAX_VALUE and Float.MIN_VALUE when
     * nothing is kept.
     */
    private SliceData buildSliceImage(int[] retrievals, long[] offsets, float[] surfacePressures) {
        SliceData slice = new SliceData();
        int numPoints = retrievals.length;
        int numLevels = offsets.length;
        float[][] data = new float[numPoints][numLevels];
        for (int i=0; i<numLevels; i++)
            for (int j=0; j<numPoints; j++)
                data[j][i] = -32768f;
        float[] pLevel = new float[numLevels];
        float[] newPLevel = new float[numLevels];
        for (int i=0; i<numLevels; i++) { 
            pLevel[i] = readPressureValue(offsets[i]);
            newPLevel[i] = pLevel[i];
        }
        // Selection by ascending pressure: newOffsets[i] is the index of the i-th lowest pressure,
        // and each chosen level is marked -32768 so it is not picked twice.
        int[] newOffsets = new int[numLevels];
        for (int i=0; i<numLevels; i++) {
            float closest = 99999;
            for (int j=0; j<numLevels; j++)
            if (newPLevel[j] != -32768f)
                if (newPLevel[j] < closest) {
                    newOffsets[i] = j;
                    closest = newPLevel[j];
                }
            newPLevel[newOffsets[i]] = -32768f;
        }
        float minimum = Float.MAX_VALUE;
        float maximum = Float.MIN_VALUE;
        float[] levels = new float[numLevels];
        for (int i=0; i<numLevels; i++) {
            levels[i] = pLevel[newOffsets[i]];
            for (int j=0; j<numPoints; j++) {
                float num = readDataValue(offsets[newOffsets[i]],retrievals[j]);
                //levels below the surface stay missing, as in the ODS7 slice
                if (num > 0 && (surfacePressures[j] == -32768f || levels[i] <= surfacePressures[j])) {
                    maximum = Math.max(num,maximum);
                    minimum = Math.min(num,minimum);
                    data[j][newOffsets[i]] = num;
                }
            }
        }
        slice.setNumberOfPoints(numPoints);
        slice.setNumberOfLevels(numLevels);
        slice.setDataArray(data);
        slice.setPressures(levels);
        slice.setMinimumValue(minimum);
        slice.setMaximumValue(maximum);
        return slice;
    }

    /**
     * Returns the offsets of every block with the word, ordered by ascending level, or null when
     * there is none. The level here is byte 56 divided by 100, used only for ordering; since a
     * short over 100 is at most 327.67, the marker 99999 is above any level, so a used entry is
     * never picked again, and equal levels keep file order.
     */
    private long[] getProfileOffsets(int parmNum) {
        long[] offsets = null;
        try {
            Vector boffsets = new Vector();
            Vector vPlevels = new Vector();
            int count = 0;
            long boffset = header_length-block_length;
            for (int z=0; z<number_of_blocks; z++) {
                boffset += block_length;
                in.seek( boffset+36 );
                int word = in.readShort();
                if (word == parmNum) {
                    in.seek(boffset+56);
                    float lev = in.readShort()/100f;
                    boffsets.addElement(Long.valueOf(boffset));
                    vPlevels.addElement(Float.valueOf(lev));
                    count++;
                }
            }
            if (count > 0) {
                float[] pLevels = new float[count];
                int[] pLevelc = new int[count];
                for (int i=0; i<count; i++) {
                    pLevels[i] = ((Float)vPlevels.elementAt(i)).floatValue();
                    pLevelc[i] = (int)(pLevels[i]*10);
                }
                offsets = new long[count];
                for (int i=0; i<count; i++) {
                    int offsetNum = 0;
                    float lowestNum = 99999;
                    for (int j=0; j<count; j++) {
                        if (pLevels[j] < lowestNum) {
                            offsetNum = j;
                            lowestNum = pLevels[j];
                        }
                    }
                    offsets[i] = ((Long)boffsets.elementAt(offsetNum)).longValue();
                    pLevels[offsetNum] = 99999;
                }
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the slice data.\n" +
                      "It is not possible to create the slice data.\n\n" +
                      "Location of error: ODS6FileReader.getProfileOffsets()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return offsets;
    }

    /**
     * Offset-based lookup used by the slice code: returns -32768 for a missing block, a -32768
     * retrieval or a missing value, and takes exp of value / factor when the byte-42 factor is
     * 1024.
     */
    private float readDataValue(long block, int retrieval) {
        float value = -32768f;
        try {
            if ( block != -1 && retrieval != -32768 ) {
                in.seek(block+42);
                float intFactor = (float)in.readShort();
                in.seek(block + 1800 + retrieval*2);
                short num = in.readShort();
                if (num != -32768) {
                    value = (float)num/intFactor;
                    if (intFactor == 1024) value = (float)Math.exp((float)num/intFactor);
                }
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the slice data.\n" +
                      "It is not possible to create the slice data.\n\n" +
                      "Location of error: ODS6FileReader.readDataValue()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Level of a block in tenths from byte 56, or -32768 when the block is missing.
     */
    private float readPressureValue(long block) {
        float value = -32768f;
        try {
            if( block != -1 ) {
                in.seek(block+56);
                value = (float)in.readShort()/10.0f;
            }
        }
        catch (Exception e) {
            message = "An error occurred while reading the slice data.\n" +
                      "It is not possible to create the slice data.\n\n" +
                      "Location of error: ODS6FileReader.readPressureValue()\n";
            System.out.println("\n==================================================");
            System.out.println(message);
            System.out.println("Time: "+EdgeUtils.getCurrentTimeString()+"\n");
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns {oldest yyyymmdd, its time, newest yyyymmdd, its time} over the chosen retrievals,
     * with a missing day or hour taken as 0. Retrievals of -32768 or without year or month are
     * skipped. On equal dates the earlier or later time is kept, and with no usable retrieval the
     * starting bounds are returned.
     */
    private int[] getDateRange(int[] retrievals) {
        int[] dateRange = new int[4];
        int oldestVDate = 209912312;
        int oldestVTime = 2359;
        int newestVDate = 19000101;
        int newestVTime = 0;

        //find block locations
        long yearBlock = searchForBlock(20002);
        long monthBlock = searchForBlock(20003);
        long dayBlock = searchForBlock(20004);
        long hourBlock = searchForBlock(20005);
        int numRetrievals = retrievals.length;
        for (int i=0; i<numRetrievals; i++) {
            float yearValue = readDataValue(yearBlock,retrievals[i]);
            if (yearValue != -32768f) {
                int year = (int)yearValue;
                float monthValue = readDataValue(monthBlock,retrievals[i]);
                if (monthValue != -32768f) {
                    int month = (int)monthValue;
                    float dayValue = readDataValue(dayBlock,retrievals[i]);
                    int day = 0;
                    if (dayValue != -32768f)
                        day = (int)dayValue;
                    float hourValue = readDataValue(hourBlock,retrievals[i]);
                    int time = 0;
                    if (hourValue != -32768f)
                        time = (int)hourValue;

                    //yyyymmdd and hhmmss (the hour word holds hhmm), as the slice info panel reads them
                    int value1 = year*10000+month*100+day;
                    int value2 = time*100;
                    // For example, an hour word of 930 gives 93000, and a later retrieval on the
                    // same oldest date with hour 600 lowers the oldest time to 60000.
                    if (value1 < oldestVDate) {
                        oldestVDate = value1;
                        oldestVTime = value2;
                    }
                    else if (value1 == oldestVDate)
                        oldestVTime = Math.min(value2,oldestVTime);
                    if (value1 > newestVDate) {
                        newestVDate = value1;
                        newestVTime = value2;
                    }
                    else if (value1 == newestVDate)
                        newestVTime = Math.max(value2,newestVTime);
                }
            }
        }
        dateRange[0] = oldestVDate;
        dateRange[1] = oldestVTime;
        dateRange[2] = newestVDate;
        dateRange[3] = newestVTime;
        return dateRange;
    }

}
