/*
 * Swing file-chooser filter that lists directories and files whose extension, as given by
 * FileFilterUtils, is eps or ps.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileFilterPostscript extends FileFilter
{
	public boolean accept( File file )
	{
		// If the file is a directory, show it
		if ( file.isDirectory() )
			return true;

		String extension = FileFilterUtils.getExtension( file );

		if ( extension != null )
		{
			if ( extension.equals("eps") || extension.equals("ps") )
			    return true;
			else
			    return false;
		}
		return false;
	}
	public String getDescription()
	{
		// Only .eps is named here, though .ps files also pass accept.
		return "Postscript (*.eps)";
	}
	public String getExtension()
	{
		return "eps";
	}
}
