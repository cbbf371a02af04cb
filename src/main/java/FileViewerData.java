/**
 * Holds what the file viewer displays: a name, a type code, a size, a date, and a row count with a
 * table of string rows. A new instance describes no file: type UNKNOWN, size 0, an empty date, and
 * one row of three empty strings. The type codes are public instance fields, not static constants.
 * Setters store values as given; setFileInformation keeps the array reference and does not check
 * that the row count matches its length.
 */
public class FileViewerData
{
	private String file_name;
	private int file_type;
	private long file_size;
	private String file_date;
	private int number_of_rows;
	private String[][] file_information;
	
	public int UNKNOWN = 0;
	public int EDGE6 = 1;
	public int EDGE5 = 2;
	
	public FileViewerData()
	{
		file_name = "No File Selected";
		file_type = UNKNOWN;
		file_size = 0;
		file_date = "";
		number_of_rows = 1;
		file_information = new String[1][3];
		file_information[0][0] = "";
		file_information[0][1] = "";
		file_information[0][2] = "";
	}
	public void setFileName( String name )
	{
		file_name = name;
	}
	public String getFileName()
	{
		return file_name;
	}
	public void setFileType( int type )
	{
		file_type = type;
	}
	public int getFileType()
	{
		return file_type;
	}
	public void setFileSize( long size )
	{
		file_size = size;
	}
	public long getFileSize()
	{
		return file_size;
	}
	public void setFileDate( String date )
	{
		file_date = date;
	}
	public String getFileDate()
	{
		return file_date;
	}
	public void setFileInformation( int num_rows, String[][] info )
	{
		number_of_rows = num_rows;
		file_information = info;
	}
	public int getNumberOfRows()
	{
		return number_of_rows;
	}
	public String[][] getFileInformation()
	{
		return file_information;
	}
}
