/*
 * Keeps the profile plot settings in static fields, so every instance reads and writes one shared
 * set. These are units, the date label choice, font, plot type, grid and point toggles, and
 * sixteen description/color/thickness/style slots. The first construction loads defaults through
 * initialize, and variables_initialized stops later constructions from resetting them.
 * Serialization writes a version int and a key-to-value map. Reading first reloads the defaults
 * and then overwrites them from the stream, which changes the settings every instance sees;
 * versions 1 and 2 use an older fixed-order layout instead of the map.
 */
import java.awt.Color;
import java.awt.Font;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
* The ProfileGlobals class maintains configuration information for profile plots
**/
public class ProfileGlobals implements Externalizable
{
	static final long serialVersionUID = 1;

	/**
	 * writeExternal always writes 3 here; readExternal dispatches on the number it finds in the
	 * stream, not on this field.
	 */
	private int class_version = 3;
	
	/**
	 * Static, so a setter called on any instance changes what the getters of every other instance
	 * return.
	 */
	private static int temperature_unit;
	private static int pressure_unit;
	private static int date_label;
	private static String font_name;
	private static int font_style;
	private static int minimum_font_size;
	private static int profile_plot_type;
	private static boolean show_grid_lines;
	private static boolean show_data_points;

	/**
	 * Parallel arrays indexed by profile slot. initialize sizes each to 16, but the setters and
	 * deserialization accept arrays of any length, so neither 16 nor matching lengths is
	 * guaranteed.
	 */
	private static String[] profile_descriptions;
	private static Color[] profile_colors;
	private static int[] profile_thicknesses;
	private static int[] profile_styles;
	
	/**
	 * Lets only the first constructed instance load defaults; readExternal resets everything
	 * regardless of this flag.
	 */
	private static boolean variables_initialized = false;

	public ProfileGlobals() 
	{
		if (variables_initialized == false)
			initialize();
	}

	/**
	 * Overwrites every static except date_label, which is not assigned here and keeps its previous
	 * value (0 before any set). Slot i is described as "Profile i+1". Even slots use style 1 and
	 * odd slots style 2. Slots 0 to 5 and 14 have thickness 3, and the rest have 1.
	 */
	private void initialize()
	{
		temperature_unit = 0;
		pressure_unit = 0;
		profile_plot_type = 1;
		show_grid_lines = true;
		show_data_points = false;

		font_name = "Sans-Serif";
		font_style = Font.PLAIN;
		minimum_font_size = 5;

		profile_descriptions = new String[16];
		profile_colors = new Color[16];
		profile_thicknesses = new int[16];
		profile_styles = new int[16];

		profile_descriptions[0] = "Profile 1";
		profile_colors[0] = new Color(255, 0, 0);
		profile_thicknesses[0] = 3;
		profile_styles[0] = 1;

		profile_descriptions[1] = "Profile 2";
		profile_colors[1] = new Color(255, 0, 0);
		profile_thicknesses[1] = 3;
		profile_styles[1] = 2;

		profile_descriptions[2] = "Profile 3";
		profile_colors[2] = new Color(0, 0, 255);
		profile_thicknesses[2] = 3;
		profile_styles[2] = 1;

		profile_descriptions[3] = "Profile 4";
		profile_colors[3] = new Color(0, 0, 255);
		profile_thicknesses[3] = 3;
		profile_styles[3] = 2;

		profile_descriptions[4] = "Profile 5";
		profile_colors[4] = new Color(0, 128, 0);
		profile_thicknesses[4] = 3;
		profile_styles[4] = 1;

		profile_descriptions[5] = "Profile 6";
		profile_colors[5] = new Color(0, 128, 0);
		profile_thicknesses[5] = 3;
		profile_styles[5] = 2;

		profile_descriptions[6] = "Profile 7";
		profile_colors[6] = new Color(255, 0, 255);
		profile_thicknesses[6] = 1;
		profile_styles[6] = 1;

		profile_descriptions[7] = "Profile 8";
		profile_colors[7] = new Color(255, 0, 255);
		profile_thicknesses[7] = 1;
		profile_styles[7] = 2;

		profile_descriptions[8] = "Profile 9";
		profile_colors[8] = new Color(255, 0, 0);
		profile_thicknesses[8] = 1;
		profile_styles[8] = 1;

		profile_descriptions[9] = "Profile 10";
		profile_colors[9] = new Color(128, 0, 0);
		profile_thicknesses[9] = 1;
		profile_styles[9] = 2;

		profile_descriptions[10] = "Profile 11";
		profile_colors[10] = new Color(255, 128, 0);
		profile_thicknesses[10] = 1;
		profile_styles[10] = 1;

		profile_descriptions[11] = "Profile 12";
		profile_colors[11] = new Color(0, 0, 255);
		profile_thicknesses[11] = 1;
		profile_styles[11] = 2;

		profile_descriptions[12] = "Profile 13";
		profile_colors[12] = new Color(0, 0, 255);
		profile_thicknesses[12] = 1;
		profile_styles[12] = 1;

		profile_descriptions[13] = "Profile 14";
		profile_colors[13] = new Color(150, 150, 150);
		profile_thicknesses[13] = 1;
		profile_styles[13] = 2;

		profile_descriptions[14] = "Profile 15";
		profile_colors[14] = new Color(0, 128, 0);
		profile_thicknesses[14] = 3;
		profile_styles[14] = 1;

		profile_descriptions[15] = "Profile 16";
		profile_colors[15] = new Color(0, 128, 0);
		profile_thicknesses[15] = 1;
		profile_styles[15] = 2;

		variables_initialized = true;
	}

	public void setTemperatureUnit(int temperature_unit)
	{
		ProfileGlobals.temperature_unit = temperature_unit;
	}

	public int getTemperatureUnit()
	{
		return temperature_unit;
	}

	public void setPressureUnit(int pressure_unit)
	{
		ProfileGlobals.pressure_unit = pressure_unit;
	}

	public int getPressureUnit()
	{
		return pressure_unit;
	}

	public void setDateLabelOption(int date_label)
	{
		ProfileGlobals.date_label = date_label;
	}

	public int getDateLabelOption()
	{
		return date_label;
	}

	public void setProfilePlotType(int plot_type)
	{
		profile_plot_type = plot_type;
	}

	public int getProfilePlotType()
	{
		return profile_plot_type;
	}

	public void setFontName(String font_name)
	{
		ProfileGlobals.font_name = font_name;
	}

	public String getFontName()
	{
		return font_name;
	}

	public void setFontStyle(int font_style)
	{
		ProfileGlobals.font_style = font_style;
	}

	public int getFontStyle()
	{
		return font_style;
	}

	public void setMinimumFontSize(int minimum_font_size)
	{
		ProfileGlobals.minimum_font_size = minimum_font_size;
	}

	public int getMinimumFontSize()
	{
		return minimum_font_size;
	}

	/**
	 * Stores the caller's array itself, so later edits to it change the shared setting; the other
	 * array setters and the array getters likewise hand over references, not copies.
	 */
	public void setProfileDescriptions(String[] profile_descriptions)
	{
		ProfileGlobals.profile_descriptions = profile_descriptions;
	}

	public String[] getProfileDescriptions()
	{
		return profile_descriptions;
	}

	public void setProfileColors(Color[] profile_colors)
	{
		ProfileGlobals.profile_colors = profile_colors;
	}

	public Color[] getProfileColors()
	{
		return profile_colors;
	}

	public void setProfileThicknesses(int[] profile_thicknesses)
	{
		ProfileGlobals.profile_thicknesses = profile_thicknesses;
	}

	public int[] getProfileThicknesses()
	{
		return profile_thicknesses;
	}

	public void setProfileStyles(int[] profile_styles)
	{
		ProfileGlobals.profile_styles = profile_styles;
	}

	public int[] getProfileStyles()
	{
		return profile_styles;
	}

	/**
	 * Writes version 3, then the map with every static setting boxed under its field name, the
	 * layout readVersion03 expects.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// write version number
		out.writeInt(class_version);

		HashMap<String, Object> hmap = new HashMap<String, Object>();
		hmap.put("temperature_unit", temperature_unit);
		hmap.put("pressure_unit", pressure_unit);
		hmap.put("date_label", date_label);
		hmap.put("font_name", font_name);
		hmap.put("font_style", font_style);
		hmap.put("minimum_font_size", minimum_font_size);
		hmap.put("profile_plot_type", profile_plot_type);
		hmap.put("show_grid_lines", show_grid_lines);
		hmap.put("show_data_points", show_data_points);

		hmap.put("profile_descriptions", profile_descriptions);
		hmap.put("profile_colors", profile_colors);
		hmap.put("profile_thicknesses", profile_thicknesses);
		hmap.put("profile_styles", profile_styles);

		out.writeObject(hmap);
	}

	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Resetting before reading means keys missing from a version 3 map keep their defaults.
		// For a version other than 1 to 3, nothing after the int is consumed and only the defaults
		// remain.
		initialize();

		// read version number
		int version = in.readInt();

		switch (version)
		{
			// Versions 1 and 2 share one stream layout, so both go through readVersion01.
			case 1:
				readVersion01(in);
				break;
			case 2:
				readVersion01(in);
				break;
			case 3:
				readVersion03(in);
				break;
		}
	}

	/**
	 * Reads in a fixed order that must match the stream exactly: three ints, the font name object,
	 * two ints, one discarded int, the plot type, two booleans, then the four arrays. Reordering
	 * any read misaligns every read after it.
	 */
	@SuppressWarnings("unchecked")
	private void readVersion01(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// read variables
		temperature_unit = in.readInt();
		pressure_unit = in.readInt();
		date_label = in.readInt();

		font_name = (String)in.readObject();

		font_style = in.readInt();
		minimum_font_size = in.readInt();

		// This int lies between the minimum font size and the plot type in the stream and is
		// skipped without being stored.
		in.readInt();

		profile_plot_type = in.readInt();
		show_grid_lines = in.readBoolean();
		show_data_points = in.readBoolean();

		profile_descriptions = (String[])in.readObject();
		profile_colors = (Color[])in.readObject();
		profile_thicknesses = (int[])in.readObject();
		profile_styles = (int[])in.readObject();

		variables_initialized = true;
	}

	/**
	 * Keys absent from the map keep the defaults readExternal just loaded; a value of the wrong
	 * type under a key fails its cast with ClassCastException.
	 */
	private void readVersion03(ObjectInput in) throws IOException, ClassNotFoundException
	{
		HashMap<String, Object> hmap = (HashMap<String, Object>)in.readObject();

		if (hmap.containsKey("temperature_unit"))
			temperature_unit = (Integer)hmap.get("temperature_unit");
		if (hmap.containsKey("pressure_unit"))
			pressure_unit = (Integer)hmap.get("pressure_unit");
		if (hmap.containsKey("date_label"))
			date_label = (Integer)hmap.get("date_label");
		if (hmap.containsKey("font_name"))
			font_name = (String)hmap.get("font_name");
		if (hmap.containsKey("font_style"))
			font_style = (Integer)hmap.get("font_style");
		if (hmap.containsKey("minimum_font_size"))
			minimum_font_size = (Integer)hmap.get("minimum_font_size");
		if (hmap.containsKey("profile_plot_type"))
			profile_plot_type = (Integer)hmap.get("profile_plot_type");
		if (hmap.containsKey("show_grid_lines"))
			show_grid_lines = (Boolean)hmap.get("show_grid_lines");
		if (hmap.containsKey("show_data_points"))
			show_data_points = (Boolean)hmap.get("show_data_points");
		if (hmap.containsKey("profile_descriptions"))
			profile_descriptions = (String[])hmap.get("profile_descriptions");
		if (hmap.containsKey("profile_colors"))
			profile_colors = (Color[])hmap.get("profile_colors");
		if (hmap.containsKey("profile_thicknesses"))
			profile_thicknesses = (int[])hmap.get("profile_thicknesses");
		if (hmap.containsKey("profile_styles"))
			profile_styles = (int[])hmap.get("profile_styles");

		variables_initialized = true;
	}
}
