/*
 * Holds the application's preferences in static fields, so every EdgeisGlobals instance reads and
 * writes the same shared settings. The constructor applies first-run defaults once, and the
 * getters and setters then act on that shared state. writeExternal stores a version number
 * followed by a map of named values. readExternal reads that number and passes the stream to the
 * matching reader, so records in any of three layouts can be loaded. Because the readers assign
 * static fields, loading into one instance changes the settings that every other instance sees.
 */
import java.awt.Font;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.UIManager;

/**
 *
 * A small data class for storing globals and passing them to disk.
 *
 */
public class EdgeisGlobals implements Externalizable
{
	/**
	 * Externalizable still writes a class descriptor carrying this ID, so it must stay the same
	 * for saved preference files to keep loading; layout changes are tracked by class_version
	 * instead.
	 */
	static final long serialVersionUID = 1L;
	/**
	 * Written as the first int of every saved record; readExternal switches on it, so a new layout
	 * needs a new number and a matching case there.
	 */
	private int class_version = 3;

	/**
	 * Guards initialize so the defaults are applied only by the first construction; later
	 * instances, including those created during deserialization, keep whatever values the static
	 * fields already hold.
	 */
	private static boolean variables_initialized = false;
	private static String program_version;
	private static Vector<String> current_ods_windows;
	/**
	 * Set only by initialize and setDefaultDirectory; it is neither written nor read by the
	 * external form, so each run recomputes it from the working directory.
	 */
	private static String default_directory;
	private static String most_recent_data_file;
	private static String data_directory;
	private static String window_directory;
	private static String frame_directory;
	
	private static String image_directory;
	private static int last_data_selection_tab;
	private static boolean show_crosshairs;
	private static boolean show_data_values;
	private static int profile_graph_plot_type;
	private static boolean profile_show_gridlines;
	private static boolean profile_show_data_points;
	private static int slice_data_selection;
	private static int slice_smoothing;
	private static int slice_contour;
	private static int slice_color_scale;
	private static boolean slice_show_ctp;
	private static float slice_min_pressure;
	private static float slice_max_pressure;
	private static int temperature_unit;
	private static int pressure_unit;
	private static int date_label;             // time data label option
	private static int date_format;	// Date label format

	private static String look_and_feel;
	private static String font_name;
	private static int font_style;
	private static int minimum_font_size;

	/**
	 * Starts empty; while it stays empty, getColorRamp falls back to a ramp loaded from the
	 * bundled resource. It is not saved with the other preferences.
	 */
	private static Vector<ColorRamp> color_ramps;
	/**
	 * Only stored and returned by its getter in this class, and not saved.
	 */
	private static int num_default_ramps;
	private static Vector<Shortcut> shortcuts;

	private static boolean show_invisible_parameters;
	private static boolean show_developer_menu;

	private static int last_image_type;

	/**
	 * Codes for last_image_type; POWERPOINT is an alias of PPT, so the two compare equal.
	 */
	public static final int PNG = 0;
	public static final int JPG = 1;
	public static final int EPS = 2;
	public static final int PPT = 3;
	public static final int POWERPOINT = PPT;

	/**
	 * Also serves as the public no-argument constructor that Externalizable requires:
	 * deserialization calls it first, and readExternal then overwrites fields.
	 */
	public EdgeisGlobals()
	{
		// Checked on every construction, not only the first, so a null left by
		// setLookAndFeel(null) or by a saved record is replaced with the platform look and feel
		// the next time an instance is made.
		if(look_and_feel == null)
			look_and_feel = UIManager.getSystemLookAndFeelClassName();

		if(!variables_initialized)
			initialize();
	}

	/**
	 * Sets the first-run values for every field except program_version, most_recent_data_file,
	 * look_and_feel, date_label and num_default_ramps, which keep their Java defaults or whatever
	 * the constructor assigns.
	 */
	private void initialize()
	{
		current_ods_windows = new Vector<String>();
		// The window list starts with one entry rather than empty.
		current_ods_windows.add("default_window");
		last_data_selection_tab = 0;
		show_crosshairs = false;
		show_data_values = false;
		profile_graph_plot_type = 5;
		profile_show_gridlines = false;
		profile_show_data_points = false;
		slice_data_selection = 0;
		slice_smoothing = 0;
		slice_contour = 240;
		slice_color_scale = 0;
		slice_show_ctp = true;
		slice_min_pressure = (float)0.1;
		slice_max_pressure = (float)1000;
		temperature_unit = 0;
		pressure_unit = 0;
		
		color_ramps = new Vector<ColorRamp>();
		font_name = "SansSerif";
		font_style = Font.PLAIN;
		minimum_font_size = 5;
		date_format = 0;
		shortcuts = new Vector<Shortcut>();
		show_invisible_parameters = false;
		show_developer_menu = false;

		// Assign default directories based on the working directory.
		try{
			default_directory = System.getProperty("user.dir") + "/edgedir/";

			default_directory.replace('\\', '/');
			// The pattern matches a single backslash, so Windows separators become forward
			// slashes; a working directory of C:\work yields C:/work/edgedir/.
			default_directory = default_directory.replaceAll("\\\\", "/");
			// Collapses a doubled separator, such as the one produced when the working directory
			// ends in a slash: a working directory of / gives //edgedir/, which becomes /edgedir/.
			default_directory = default_directory.replaceAll("//","/");
			// The other directories are derived from the normalised base only here; later calls to
			// setDefaultDirectory do not move them.
			window_directory = default_directory + "windows/";
			data_directory = default_directory;
			
			frame_directory = default_directory + "frames/";
			image_directory = default_directory + "images/";
		}catch(Exception ex){ex.printStackTrace();}

		last_image_type = PNG;
		
		variables_initialized = true;
	}

	/**
	 * Stores the caller's vector itself, so later changes the caller makes to it show up here and
	 * in the saved preferences.
	 */
	public void setCurrentODSWindows(Vector<String> windows){
		current_ods_windows = windows;
	}
	public Vector<String> getCurrentODSWindows(){
		return current_ods_windows;
	}


	/**
	 * Accepts the path only if it names an existing directory; otherwise it returns false and
	 * keeps the previous value. The string is stored as given, without the separator normalisation
	 * or trailing slash that initialize applies.
	 */
	public boolean setDefaultDirectory(String dir)
	{
		boolean success = true;

		File file = new File(dir);
		if(file.isDirectory()){
			default_directory = dir;
		}else{
			success = false;
		}

		return success;
	}

	public String getDefaultDirectory(){
		return default_directory;
	}

	/**
	 * Uses exists() rather than isDirectory(), so any existing path, file or directory, is
	 * accepted; a missing path returns false and leaves the previous file in place.
	 */
	public boolean setMostRecentFile(String file)
	{
		boolean success = true;

		File f = new File(file);
		if(f.exists()){
			most_recent_data_file = file;
		}else{
			success = false;
		}

		return success;
	}
	public String getMostRecentFile(){
		return most_recent_data_file;
	}

	/**
	 * Follows the same rule as setDefaultDirectory, as do the window, frame and image setters:
	 * only an existing directory is stored, and false means nothing changed.
	 */
	public boolean setDataDirectory(String dir)
	{
		boolean success = true;

		File file = new File(dir);
		if(file.isDirectory()){
			data_directory = dir;
		}else{
			success = false;
		}

		return success;
	}
	public String getDataDirectory(){
		return data_directory;
	}
	
	public boolean setWindowDirectory(String dir)
	{
		boolean success = true;

		File file = new File(dir);
		if(file.isDirectory()){
			window_directory = dir;
		}else{
			success = false;
		}

		return success;
	}
	public String getWindowDirectory(){
		return window_directory;
	}
	
	public boolean setFrameDirectory(String dir)
	{
		boolean success = true;

		File file = new File(dir);
		if(file.isDirectory()){
			frame_directory = dir;
		}else{
			success = false;
		}

		return success;
	}
	public String getFrameDirectory(){
		return frame_directory;
	}

	public boolean setImageDirectory(String dir)
	{
		boolean success = true;

		File file = new File(dir);
		if(file.isDirectory()){
			image_directory = dir;
		}else{
			success = false;
		}

		return success;
	}

	public String getImageDirectory(){
		return image_directory;
	}

	/**
	 * Has no range check, so any int is stored, not only the PNG to PPT codes.
	 */
	public void setLastImageType(int image_type){
		last_image_type = image_type;
	}
	public int getLastImageType(){
		return last_image_type;
	}

	public void setLastDataSelectionTab(int ldst){
		last_data_selection_tab = ldst;
	}
	public int getLastDataSelectionTab(){
		return last_data_selection_tab;
	}
	public void setShowCrosshairs(boolean show){
		show_crosshairs = show;
	}
	public boolean getShowCrosshairs(){
		return show_crosshairs;
	}
	public void setShowValues(boolean show){
		show_data_values = show;
	}
	public boolean getShowValues(){
		return show_data_values;
	}
	public void setProfilePlotType(int plot){
		profile_graph_plot_type = plot;
	}
	public int getProfilePlotType(){
		return profile_graph_plot_type;
	}
	public void setProfileShowGridLines(boolean show){
		profile_show_gridlines = show;
	}
	public boolean getProfileShowGridLines(){
		return profile_show_gridlines;
	}
	public void setProfileShowDataPoints(boolean show){
		profile_show_data_points = show;
	}
	public boolean getProfileShowDataPoints(){
		return profile_show_data_points;
	}
	public void setSliceDataSelection(int sds){
		slice_data_selection = sds;
	}
	public int getSliceDataSelection(){
		return slice_data_selection;
	}
	public void setSliceSmoothing(int smooth){
		slice_smoothing = smooth;
	}
	public int getSliceSmoothing(){
		return slice_smoothing;
	}
	public void setSliceContour(int contour){
		slice_contour = contour;
	}
	public int getSliceContour(){
		return slice_contour;
	}
	public void setSliceColorScale(int scale){
		slice_color_scale = scale;
	}
	public int getSliceColorScale(){
		return slice_color_scale;
	}
	public void setSliceMinPressure(float mp){
		slice_min_pressure = mp;
	}
	public float getSliceMinPressure(){
		return slice_min_pressure;
	}
	public void setSliceMaxPressure(float mp){
		slice_max_pressure = mp;
	}
	public float getSliceMaxPressure(){
		return slice_max_pressure;
	}
	public void setSliceShowCTP(boolean show){
		slice_show_ctp = show;
	}
	public boolean getSliceShowCTP(){
		return slice_show_ctp;
	}
	public void setTemperatureUnit(int temperature){
		temperature_unit = temperature;
	}
	public void setPressureUnit(int pressure){
		pressure_unit = pressure;
	}
	public void setDateLabelOption(int option){
		date_label = option;
	}
	/**
	 * Copies the elements into a new vector so that later changes to the caller's vector do not
	 * affect the stored list; the Shortcut objects themselves are shared. A null argument throws
	 * NullPointerException.
	 */
	public void setShortcuts(Vector<Shortcut> _shortcuts){
		shortcuts = new Vector<Shortcut>(_shortcuts.size());
		for(int i = 0; i < _shortcuts.size(); i++){
			shortcuts.add(_shortcuts.elementAt(i));
		}
	}


	public void setProgramVersion(String pv){
		program_version = pv;
	}
	public String getProgramVersion(){
		return program_version;
	}

	public int getTemperatureUnit(){
		return temperature_unit;
	}
	public int getPressureUnit(){
		return pressure_unit;
	}
	public int getDateLabelOption(){
		return date_label;
	}
	/**
	 * Returns the stored vector itself, unlike setShortcuts, which copies.
	 */
	public Vector<Shortcut> getShortcuts(){
		return shortcuts;
	}

	public void setLookAndFeel(String lnf){
		look_and_feel = lnf;
	}
	public String getLookAndFeel(){
		return look_and_feel;
	}
	
	public void setDateFormat(int df){
		date_format = df;
	}
	public int getDateFormat(){
		return date_format;
	}
	
	public void setFontName(String fn){
		font_name = fn;
	}
	public String getFontName(){
		return font_name;
	}
	public void setFontStyle(int fs){
		font_style = fs;
	}
	public int getFontStyle(){
		return font_style;
	}
	public void setMinimumFontSize(int s){
		minimum_font_size = s;
	}
	public int getMinimumFontSize(){
		return minimum_font_size;
	}

	public void setShowInvisibleParameters(boolean show){
		show_invisible_parameters = show;
	}
	public boolean getShowInvisibleParameters(){
		return show_invisible_parameters;
	}
	public void setShowDeveloperMenu(boolean show){
		show_developer_menu = show;
	}
	public boolean getShowDeveloperMenu(){
		return show_developer_menu;
	}

	
	/**
	 * Appends without checking for duplicates or null; a ramp's index is its insertion position,
	 * which getColorRamp uses for lookup.
	 */
	public void addColorRamp(ColorRamp cr){
		color_ramps.addElement(cr);
	}
	public int getNumberOfColorRamps(){
		return color_ramps.size();
	}
	public void setNumberOfDefaultRamps(int def){
		num_default_ramps = def;
	}
	public int getNumberOfDefaultRamps(){
		return num_default_ramps;
	}
	/**
	 * When no ramps have been added, reads a serialized ColorRamp from the resource
	 * default_ramps/rainbow, looked up relative to this class. The result is not cached, so each
	 * such call reads the resource again; on an I/O or class error it prints the trace and returns
	 * null.
	 */
	public ColorRamp getColorRamp(int index){
		ColorRamp cr = null;

		if(color_ramps.size() <= 0){
			InputStream f_in = null;
			ObjectInputStream in = null;
			try{
				f_in = getClass().getResourceAsStream("default_ramps/rainbow");
				in = new ObjectInputStream(f_in);
				cr = (ColorRamp)in.readObject();
			}catch(IOException ioe){
				ioe.printStackTrace();
			}catch(ClassNotFoundException cnf){
				cnf.printStackTrace();
			}finally{
				try{
					// Closing the object stream also closes the resource stream beneath it; the
					// raw stream is closed directly only when the object stream was never created.
					if(in != null)
						in.close();
					else if(f_in != null)
						f_in.close();
				}catch(IOException ioe){
					ioe.printStackTrace();
				}
			}
		}else{
			// An out-of-range index falls back to the first ramp instead of failing: with 3 ramps,
			// index 3 or -1 returns ramp 0.
			if(index < 0 || index >= color_ramps.size())
				index = 0;
			cr = color_ramps.elementAt(index);
		}

		return cr;
	}
	

	/** Version 03 preferences */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The version int must precede the map because readExternal reads it first to choose the
		// layout.
		out.writeInt(class_version);
		
		// Named entries let readVersion03 skip keys it does not find, so adding a setting does not
		// break older files; every value put here must be Serializable for writeObject to succeed.
		HashMap<String, Object> vars = new HashMap<String, Object>();

		// The key is current_edge_windows, not the field name; readVersion03 must use the same
		// string.
		vars.put("current_edge_windows", current_ods_windows);
		vars.put("most_recent_data_file", most_recent_data_file);
		vars.put("data_directory", data_directory);
		vars.put("window_directory", window_directory);
		vars.put("frame_directory", frame_directory);
		vars.put("image_directory", image_directory);
		// Primitives are boxed here, explicitly or by autoboxing, and readVersion03 unboxes them
		// with matching Integer, Boolean and Float casts, so a type change here needs the same
		// change there.
		vars.put("last_image_type", (Integer)last_image_type);
		vars.put("last_data_selection_tab", (Integer)last_data_selection_tab);
		vars.put("show_crosshairs", (Boolean)show_crosshairs);
		vars.put("show_data_values", (Boolean)show_data_values);
		vars.put("profile_graph_plot_type", (Integer)profile_graph_plot_type);
		vars.put("profile_show_gridlines", (Boolean)profile_show_gridlines);
		vars.put("profile_show_data_points", (Boolean)profile_show_data_points);
		vars.put("slice_data_selection", (Integer)slice_data_selection);
		vars.put("slice_smoothing", (Integer)slice_smoothing);
		vars.put("slice_contour", (Integer)slice_contour);
		vars.put("slice_color_scale", (Integer)slice_color_scale);
		vars.put("slice_show_ctp", (Boolean)slice_show_ctp);
		vars.put("slice_min_pressure", (Float)slice_min_pressure);
		vars.put("slice_max_pressure", (Float)slice_max_pressure);
		vars.put("temperature_unit", (Integer)temperature_unit);
		vars.put("pressure_unit", (Integer)pressure_unit);
		vars.put("date_label", date_label);
		vars.put("look_and_feel", look_and_feel);
		vars.put("font_name", font_name);
		vars.put("font_style", font_style);
		vars.put("minimum_font_size", minimum_font_size);
		vars.put("date_format", date_format);
		vars.put("show_invisible_parameters", show_invisible_parameters);
		vars.put("show_developer_menu", show_developer_menu);
		// program_version, default_directory, color_ramps and num_default_ramps are not part of
		// the saved map.
		vars.put("shortcuts", shortcuts);
		out.writeObject(vars);
	}

	/**
	 * Read in prefs from 3 versions.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// An unrecognised version matches no case, so nothing more is read and every field keeps
		// its current value.
		switch(in.readInt()){
			case 3:
				readVersion03(in);
				break;
			// A version 2 record is the version 1 layout followed by extra fields, so both readers
			// run in that order on the same stream.
			case 2:
				readVersion01(in);
				readVersion02(in);
				break;
			case 1:
				readVersion01(in);
				break;
		}
	}

	/**
	 * Reads the fixed-order version 1 layout; each read must match the writer's order and type
	 * exactly, because nothing in the stream marks where one field ends and the next begins.
	 */
	@SuppressWarnings("unchecked")
	private void readVersion01(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Directory entries, the point plot flag and the product lists are read and discarded
		current_ods_windows = (Vector<String>)in.readObject();
		String v_default_ods_directory = (String)in.readObject();
		String v_most_recent_file = (String)in.readObject();
		String v_default_data_directory = (String)in.readObject();
		String v_default_image_directory = (String)in.readObject();
		String v_default_sound_directory = (String)in.readObject();
		slice_data_selection = in.readInt();
		slice_smoothing = in.readInt();
		slice_contour = in.readInt();
		slice_color_scale = in.readInt();
		slice_show_ctp = in.readBoolean();
		slice_min_pressure = in.readFloat();
		slice_max_pressure = in.readFloat();
		boolean v_show_point_plots = in.readBoolean();
		Vector<?> v1 = (Vector<?>)in.readObject();
		Vector<?> v2 = (Vector<?>)in.readObject();
		Vector<?> v3 = (Vector<?>)in.readObject();
		Vector<?> v4 = (Vector<?>)in.readObject();
		temperature_unit = in.readInt();
		pressure_unit = in.readInt();
		date_label = in.readInt();
	
		look_and_feel = (String)in.readObject();
		font_name = (String)in.readObject();
		font_style = in.readInt();
		minimum_font_size = in.readInt();
		// The version 1 layout has no date format or the two menu flags, so they are reset to
		// defaults here rather than left at earlier values; for version 2, readVersion02 then
		// overwrites show_invisible_parameters.
		date_format = 0;

		shortcuts = (Vector<Shortcut>)in.readObject();
		show_invisible_parameters = false;
		show_developer_menu = false;
	}
	/**
	 * Reads the fields that version 2 appended after the version 1 layout: one boolean followed by
	 * twenty ints. Only the boolean is kept, and the ints are read only to move the stream past
	 * them.
	 */
	private void readVersion02(ObjectInput in) throws IOException, ClassNotFoundException
	{
		show_invisible_parameters = in.readBoolean();
		// Obsolete window size values, read and discarded
		int v_desktop_width = in.readInt();
		int v_desktop_height = in.readInt();
		@SuppressWarnings("unused")
		int v_title_bar_height = in.readInt();

		int v_ods_window_width = in.readInt();
		int v_ods_window_height = in.readInt();
		@SuppressWarnings("unused")
		int v_profile_data_selection_width = in.readInt();
		@SuppressWarnings("unused")
		int v_profile_data_selection_height = in.readInt();
		@SuppressWarnings("unused")
		int v_slice_data_selection_width = in.readInt();
		@SuppressWarnings("unused")
		int v_slice_data_selection_height = in.readInt();
		@SuppressWarnings("unused")
		int v_slice_plot_options_width = in.readInt();
		@SuppressWarnings("unused")
		int v_slice_plot_options_height = in.readInt();
		@SuppressWarnings("unused")
		int v_points_data_selection_width = in.readInt();
		@SuppressWarnings("unused")
		int v_points_data_selection_height = in.readInt();
		// Seven more unnamed ints complete the version 2 record.
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		
	}
	
	/**
	 * Unlike the older readers, assigns only the keys present in the map, so a setting absent from
	 * the file keeps its current value, either the default from initialize or one already loaded.
	 */
	@SuppressWarnings("unchecked")
	private void readVersion03(ObjectInput in) throws IOException, ClassNotFoundException
	{
		HashMap<String, Object> vars = (HashMap<String, Object>)in.readObject();

		// Set edge window preferences, if they exist.
		if(vars.containsKey("current_edge_windows"))
			current_ods_windows = (Vector<String>)vars.get("current_edge_windows");

		if(vars.containsKey("most_recent_data_file"))
			most_recent_data_file = (String)vars.get("most_recent_data_file");

		if(vars.containsKey("data_directory"))
			data_directory = (String)vars.get("data_directory");

		if(vars.containsKey("window_directory"))
			window_directory = (String)vars.get("window_directory");

		if(vars.containsKey("frame_directory"))
			frame_directory = (String)vars.get("frame_directory");

		if(vars.containsKey("image_directory"))
			image_directory = (String)vars.get("image_directory");

		// A present key whose value is not of the cast type throws ClassCastException and stops
		// loading partway, leaving the fields assigned before it already updated.
		if(vars.containsKey("last_image_type"))
			last_image_type = (Integer)vars.get("last_image_type");

		if(vars.containsKey("last_data_selection_tab"))
			last_data_selection_tab = (Integer)vars.get("last_data_selection_tab");

		if(vars.containsKey("show_crosshairs"))
			show_crosshairs = (Boolean)vars.get("show_crosshairs");

		if(vars.containsKey("show_data_values"))
			show_data_values = (Boolean)vars.get("show_data_values");

		if(vars.containsKey("profile_graph_plot_type"))
			profile_graph_plot_type = (Integer)vars.get("profile_graph_plot_type");

		if(vars.containsKey("profile_show_gridlines"))
			profile_show_gridlines = (Boolean)vars.get("profile_show_gridlines");

		if(vars.containsKey("profile_show_data_points"))
			profile_show_data_points = (Boolean)vars.get("profile_show_data_points");

		if(vars.containsKey("slice_data_selection"))
			slice_data_selection = (Integer)vars.get("slice_data_selection");

		if(vars.containsKey("slice_smoothing"))
			slice_smoothing = (Integer)vars.get("slice_smoothing");

		if(vars.containsKey("slice_contour"))
			slice_contour = (Integer)vars.get("slice_contour");

		if(vars.containsKey("slice_color_scale"))
			slice_color_scale = (Integer)vars.get("slice_color_scale");

		if(vars.containsKey("slice_show_ctp"))
			slice_show_ctp = (Boolean)vars.get("slice_show_ctp");

		if(vars.containsKey("slice_min_pressure"))
			slice_min_pressure = (Float)vars.get("slice_min_pressure");

		if(vars.containsKey("slice_max_pressure"))
			slice_max_pressure = (Float)vars.get("slice_max_pressure");

		if(vars.containsKey("temperature_unit"))
			temperature_unit = (Integer)vars.get("temperature_unit");

		if(vars.containsKey("pressure_unit"))
			pressure_unit = (Integer)vars.get("pressure_unit");

		if(vars.containsKey("date_label"))
			date_label = (Integer)vars.get("date_label");

		if(vars.containsKey("look_and_feel"))
			look_and_feel = (String)vars.get("look_and_feel");

		if(vars.containsKey("font_name"))
			font_name = (String)vars.get("font_name");

		if(vars.containsKey("font_style"))
			font_style = (Integer)vars.get("font_style");

		if(vars.containsKey("minimum_font_size"))
			minimum_font_size = (Integer)vars.get("minimum_font_size");
		
		if(vars.containsKey("date_format"))
			date_format = (Integer)vars.get("date_format");

		if(vars.containsKey("show_invisible_parameters"))
			show_invisible_parameters = (Boolean)vars.get("show_invisible_parameters");

		if(vars.containsKey("show_developer_menu"))
			show_developer_menu = (Boolean)vars.get("show_developer_menu");

		// The saved vector is stored as read, without the copy that setShortcuts makes.
		if(vars.containsKey("shortcuts"))
			shortcuts = (Vector<Shortcut>)vars.get("shortcuts");
	}
}
