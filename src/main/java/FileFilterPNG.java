/*
 * Swing file-chooser filter that lists directories and files whose extension, as given by
 * FileFilterUtils, is png.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileFilterPNG extends FileFilter
{
	public boolean accept( File file )
	{
		// If the file is a directory, show it
		if ( file.isDirectory() )
			return true;

		String extension = FileFilterUtils.getExtension( file );

		if ( extension != null )
		{
			if ( extension.equals("png") )
			    return true;
			else
			    return false;
		}
		// A file with no extension is rejected.
		return false;
	}
	public String getDescription()
	{
		return "PNG (*.png)";
	}
	public String getExtension()
	{
		return "png";
	}
}
