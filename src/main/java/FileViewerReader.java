import java.io.RandomAccessFile;

public class FileViewerReader
{
	private int INVALID = 0;
	private int EDGE6 = 1;
	private int EDGE5 = 2;

	/**
	 * Returns either the reader's result object or, on any exception, an error message String, so
	 * callers must check the type.
	 */
	public Object getFileViewerData( String file_name )
	{
		Object return_object = null;
		String str = null;
		Edge5FileViewerReader edge5_file_viewer_reader = null;
		EdgeFileViewerReader edge_file_viewer_reader_6 = null;
		RandomAccessFile file;

		try
		{
			file = new RandomAccessFile( file_name, "r" );

			// get the file type
			int file_type = getFileType( file );
			file.close();

			// based on the file type, use the appropriate class to determine
			// the needed output
			if ( file_type == EDGE6 )
			{
				edge_file_viewer_reader_6 = new EdgeFileViewerReader();
				return_object = edge_file_viewer_reader_6.getFileViewerData( file_name, file_type );
			}
			else
			{
				edge5_file_viewer_reader = new Edge5FileViewerReader();
				return_object = edge5_file_viewer_reader.getFileViewerData( file_name, file_type );
			}
		}
		catch( Exception e )
		{
			str = "An error occurred while attempting to read the file information.\n\nLocation of error:  FileViewerReader.getFileViewerData()\n";
			e.printStackTrace();
			return_object = str;
		}

		return return_object;
	}
	/** Private methods ***********************************************/
	private int getFileType( RandomAccessFile file )
	{
		int file_type = INVALID;
		byte[] edge5_byte_array = new byte[8];
		String edge5_header_string = "", temp_string;

		// version 6 files start with a fixed number followed by a small number;
		// version 5 files have "EdgeGrid" at offset 24
		try
		{
			// check to see if it is a v6 file
			file.seek( 0 );
			// readInt reads big-endian. A file shorter than eight bytes throws, and INVALID is
			// returned after a non-fatal error dialog.
			int v6_number_1 = file.readInt();
			int v6_number_2 = file.readInt();
			if ( v6_number_1 == 69687169 && v6_number_2 <= 0x0A )
				file_type = EDGE6;
			else // check to see if it is a v5 file
			{
				// Eight bytes at offset 24 are compared to "edgegrid" case-insensitively. A short
				// read leaves zero bytes, which do not match.
				file.seek( 24 );
				file.read( edge5_byte_array );
				edge5_header_string = "" + (char)edge5_byte_array[0] + (char)edge5_byte_array[1] + (char)edge5_byte_array[2] + (char)edge5_byte_array[3] + (char)edge5_byte_array[4] + (char)edge5_byte_array[5] + (char)edge5_byte_array[6] + (char)edge5_byte_array[7];
				temp_string = edge5_header_string.toLowerCase();
				if ( temp_string.equals("edgegrid") )
					file_type = EDGE5;
			}
		}
		catch( Exception e )
		{
			// The error is reported without exiting, and INVALID is returned.
			ErrorHandler.handleError( "An error occurred while reading the file.", "FileViewerReader", "getFileType", e, false );
			e.printStackTrace();
		}

		return file_type;
	}
}
