/*
 * Swing file-chooser filter that lists directories and files whose extension, as given by
 * FileFilterUtils, is jpg or jpeg.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileFilterJPG extends FileFilter
{
	public boolean accept( File file )
	{
		// If the file is a directory, show it
		if ( file.isDirectory() )
			return true;

		String extension = FileFilterUtils.getExtension( file );

		if ( extension != null )
		{
			if ( extension.equals("jpeg") || extension.equals("jpg") )
			    return true;
			else
			    return false;
		}
		return false;
	}
	public String getDescription()
	{
		return "JPEG (*.jpg)";
	}
	/**
	 * Returns only jpg, although jpeg files are also accepted.
	 */
	public String getExtension()
	{
		return "jpg";
	}
}
