/**
 * Mutable holder for a font name, style and size. All three are set in the constructor and can
 * then be changed one at a time. Values are stored as given, without checks.
 */
public class FontPrefs
{
	private String font_name;
	private int font_style;
	private int font_size;

	public FontPrefs( String f_name, int f_style, int f_size )
	{
		font_name = f_name;
		font_style = f_style;
		font_size = f_size;
	}
	public void setFontName( String name )
	{
		font_name = name;
	}
	public String getFontName()
	{
		return font_name;
	}
	public void setFontStyle( int style )
	{
		font_style = style;
	}
	public int getFontStyle()
	{
		return font_style;
	}
	public void setFontSize( int size )
	{
		font_size = size;
	}
	public int getFontSize()
	{
		return font_size;
	}
}
