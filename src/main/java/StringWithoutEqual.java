// Wraps a String for use as a JComboBox item. This class does not override
// equals(), so two instances with the same text are still treated as
// different items.

public class StringWithoutEqual
{
	private String text;

	public StringWithoutEqual(String text)
	{
		this.text = text;
	}

	public String toString()
	{
		return text;
	}
}
