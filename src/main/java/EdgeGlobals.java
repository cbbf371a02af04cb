import java.awt.Color;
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

/*
	This class is used to save persistent settings that can be changed through the 
	user interface, and also to expose certain attributes that are intended to be constant.
*/

public class EdgeGlobals implements Externalizable {

	/**
	 * Externalizable streams still carry this UID. Changing it stops every saved settings file
	 * from loading, whatever class_version says.
	 */
	static final long serialVersionUID = 1l;

	/**
	 * This is written at the head of every stream and selects the reader in readExternal. It is an
	 * instance field, but readExternal uses a local copy and never changes it, so every object
	 * always writes 5.
	 */
	private int class_version = 5;

			// static variables that control general program settings
	private static boolean variables_initialized = false;
	/**
	 * Nothing here assigns this except the stream readers. It is written back exactly as it was
	 * read.
	 */
	private static String program_version;
	private static String default_directory;
	private static String data_directory;
	private static String image_directory;
	private static String most_recent_data_file;
	/**
	 * This is not among the keys written by writeExternal.
	 */
	private static String file_separator;		// this variable is TRANSIENT
	private static int temperature_unit;
	private static int pressure_unit;
	private static int date_label;
	private static String look_and_feel;
	private static String font_name;
	private static int font_style;
	private static int minimum_font_size;

			// static variables for the sounding plot display settings
	private static int parameter_group;
	private static int profile_plot_type;
	private static boolean show_grid_lines;
	private static boolean show_data_points;
	private static boolean show_pressure_layers;
	private static boolean show_cloud_data;

	/**
	 * Ramps are neither written nor read. The list starts empty each run and holds only what
	 * addColorRamp has added since.
	 */
	private static Vector color_ramps;
	private static int num_default_ramps;	// this variable is TRANSIENT

	/**
	 * Only the stream readers create this vector. Until a file has been read it stays null, and
	 * writeExternal then stores a null.
	 */
	private static Vector shortcuts;

			// static variable that holds colors for sounding plot lines
	private static Color profile_colors[][][];

			// static variable that holds line width for sounding plot lines
	private static int profile_thicknesses[][][];

			// static variable that holds line style for sounding plot lines
	private static int profile_styles[][][];

	private static int moisture_profile_cap_option;
	private static float moisture_profile_cap_pressure;

			// static variables that describe possible moisture profile cap options
	public static final int DEFAULT = 0;
	public static final int FIRST_NEG40_LEVEL = 1;
	public static final int DEFINED_PRESSURE = 2;

	/**
		Initialize the EdgeGlobals object.
	*/
	public EdgeGlobals() {
		// All settings are static, so they are set up only once per JVM. Later instances,
		// including the one that deserialization builds through this public no-arg constructor
		// before readExternal runs, see whatever values are already in place.
		if ( ! variables_initialized )
			initialize();
		// This is not persisted, so it is refreshed from the running platform on every
		// construction, deserialized objects included.
		file_separator = System.getProperty("file.separator");  // must do this every time!
		// initialize never sets the look and feel, so the system one is the default until a saved
		// value is read.
		if ( look_and_feel == null )
			look_and_feel = UIManager.getSystemLookAndFeelClassName();
	}

	/**
		Initialize some persistent EDGE settings.
	*/
	private void initialize() {

		// getProperty can throw a SecurityException. In that case the directories that were not
		// yet assigned stay null, and initialization carries on.
		try {

			default_directory =  System.getProperty( "user.dir" );
			data_directory =  System.getProperty( "user.dir" );
			image_directory =  System.getProperty( "user.dir" );

		}
		catch ( Exception e ) {

			e.printStackTrace();

		}

		parameter_group = 0;
		profile_plot_type = 5;
		show_grid_lines = true;
		show_data_points = false;
		show_pressure_layers = false;
		show_cloud_data = false;

		color_ramps = new Vector();

		font_name = "Sans-Serif";
		font_style = Font.PLAIN;
		minimum_font_size = 5;

		profile_colors = null;

		profile_thicknesses = null;

		profile_styles = null;

		// The three arrays are built here. Setting them to null just before has no lasting effect.
		initializeProfileSettings();

		moisture_profile_cap_option = DEFAULT;
		// This pressure takes effect only when the cap option is DEFINED_PRESSURE.
		moisture_profile_cap_pressure = 200f;

		// This is set last, so that the constructor runs initialize until it has fully completed
		// once.
		variables_initialized = true;
	}

	/**
		Set the temperature unit.
		@param temperature_unit the temperature unit
	*/
	public void setTemperatureUnit( int temperature_unit ) {
		// Every setter and getter works on a static field through this. A change made through one
		// instance is seen by all of them.
		this.temperature_unit = temperature_unit;
	}

	/**
		Set the pressure unit.
		@param pressure_unit the pressure unit
	*/
	public void setPressureUnit( int pressure_unit ) {
		this.pressure_unit = pressure_unit;
	}

	/**
		Set the parameter group.
		@param parameter_group the EDGE parameter group
	*/
	public void setParameterGroup( int parameter_group ) {
		this.parameter_group = parameter_group;
	}

	/**
		Set the sounding plot type to use by default.
		@param  profile_plot_type  the profile plot type
	*/
	public void setProfilePlotType( int profile_plot_type ) {
		this.profile_plot_type = profile_plot_type;
	}

	/**
		Set whether to show grid lines on the soundings plot.
		@param show_grid_lines <code>true</code> if grid lines are to be shown, <code>false</code> if not
	*/
	public void setShowGridLines( boolean show_grid_lines ) {
		this.show_grid_lines = show_grid_lines;
	}

	/**
		Set whether to show data points on the soundings plot.
		@param show_data_points <code>true</code> if data points are to be shown, <code>false</code> if not
	*/
	public void setShowDataPoints( boolean show_data_points ) {
		this.show_data_points = show_data_points;
	}

	/**
		Set whether to show layers on the soundings plot.
		@param show_pressure_layers <code>true</code> if pressure layers are to be shown, <code>false</code> if not
	*/
	public void setShowPressureLayers( boolean show_pressure_layers ) {
		this.show_pressure_layers = show_pressure_layers;
	}

	/**
		Set whether to show the cloud data on the soundings plot.
		@param show_cloud_data <code>true</code> if cloud data are to be shown, <code>false</code> if not
	*/
	public void setShowCloudData( boolean show_cloud_data ) {
		this.show_cloud_data = show_cloud_data;
	}

	/**
		Get the temperature unit.
		@return the temperature unit
	*/
	public int getTemperatureUnit() {
		return temperature_unit;
	}

	/**
		Get the pressure unit.
		@return the pressure unit
	*/
	public int getPressureUnit() {
		return pressure_unit;
	}

	/**
		Get the parameter group.
		@return the EDGE parameter group
	*/
	public int getParameterGroup() {
		return parameter_group;
	}

	/**
		Get the sounding plot type to use by default.
		@return the sounding plot type
	*/
	public int getProfilePlotType() {
		return profile_plot_type;
	}

	/**
		Get whether to show grid lines on the soundings plot.
		@return <code>true</code> if grid lines are to be shown, <code>false</code> if not
	*/
	public boolean getShowGridLines() {
		return show_grid_lines;
	}

	/**
		Get whether to show data points on the soundings plot.
		@return <code>true</code> if data points are to be shown, <code>false</code> if not
	*/
	public boolean getShowDataPoints() {
		return show_data_points;
	}

	/**
		Get whether to show layers on the soundings plot.
		@return <code>true</code> if layers are to be shown, <code>false</code> if not
	*/
	public boolean getShowPressureLayers() {
		return show_pressure_layers;
	}

	/**
		Get whether to show the cloud data on the soundings plot.
		@return <code>true</code> if cloud data are to be shown, <code>false</code> if not
	*/
	public boolean getShowCloudData() {
		return show_cloud_data;
	}

			// Methods that deal with color ramps

	/**
		Add a color ramp.
		@param ramp a color ramp
	*/
	public void addColorRamp( ColorRamp ramp ) {
		color_ramps.addElement( ramp );
	}

	/**
		Get the number of color ramps.
		@return the number of user color ramps
	*/
	public int getNumberOfColorRamps() {
		return color_ramps.size();
	}

	/**
		Set the number of default color ramps.
		@param num_default_ramps the number of default color ramps
	*/
	public void setNumberOfDefaultRamps( int num_default_ramps ) {
		// This count is not written by writeExternal, so it must be set again after every load.
		this.num_default_ramps = num_default_ramps;
	}

	/**
		Get the number of default color ramps.
		@return the number of default ramps
	*/
	public int getNumberOfDefaultRamps() {
		return num_default_ramps;
	}

	/**
		Get a color ramp from the vector of user defined color ramps.
		@param index the index of the color ramp
		@return the requested color ramp
	*/
	public ColorRamp getColorRamp( int index ) {
		ColorRamp ramp = null;
		// An index out of range falls back to the first ramp. With 3 ramps, an index of 5 or of -1
		// both return ramp 0.
		if ( color_ramps.size() > 0 ) {
			int checked_index = index;
			if ( checked_index < 0 || checked_index >= color_ramps.size() )
				checked_index = 0;
			ramp = (ColorRamp) color_ramps.elementAt( checked_index );
		}
		else {	// if the color_ramps vector doesn't yet have any ramps, then get one locally
			// The path is resolved relative to the package of this class.
			try ( InputStream is = getClass().getResourceAsStream( "default_ramps/rainbow" ) ) {
				ObjectInputStream ois = new ObjectInputStream( is );
				ramp = (ColorRamp) ois.readObject();
				ois.close();
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
		}
		return ramp;
	}

	/**
		Get the file separator that is currently used on the platform this program is running on.<br><br>
		Note that this method replaces the file.separator property, because it is not retained
		when the EdgeGlobals object is written to persistent store.
		@return the file separator (UNIX:Mac = "/"; Windows = "\")
	*/
	public String fileSeparator() {
		return file_separator;
	}

	/**
		Get the default color for a sounding plot line.
		@param level the sounding level
		@param group the parameter group
	*/
	public Color getDefaultProfileColor( int level, int group ) {
		// Only these four exact level and group pairs get a color, and every other pair is black.
		// This method does not consult the profile_colors array.
		Color color = Color.black;

		if ( level == 0 && group == 0 ) {
			color = Color.red;
		}
		else if ( level == 400 && group == 1 ) {
			color = new Color( 0, 128, 255 );
		}
		else if ( level == 601 && group == 1 ) {
			color = new Color( 0, 0, 255 );
		}
		else if ( level == 200 && group == 1 ) {
			color = new Color( 0, 255, 255 );
		}

		return color;
	}

	/**
		Set the colors of the sounding plot lines.<br><br>
		@param profile_colors the colors to use for each line on the sounding plot
	*/
	public void setProfileColors( Color[][][] profile_colors ) {
		// The caller's array itself is kept, not a copy. Later changes the caller makes to it show
		// up in the plot settings, and in the next file written.
		this.profile_colors = profile_colors;
	}

	/**
		Get the colors used in the sounding plot lines.<br><br>
		@return the colors currently used for each line on the sounding plot
	*/
	public Color[][][] getProfileColors() {
		return profile_colors;
	}

	/**
		Get the color of the sounding plot line corresponding to the given level, group and line.<br><br>
		@param  level  the EDGE model level
		@param  group  the EDGE parameter group.
		@param  line   the line for the requested group.
	*/
	public Color getProfileColor( int level, int group, int line ) {
		// There is no bounds check. The defaults allow level 0 to 39, group 0 to 19 and line 0 to
		// 4, but arrays loaded from a file or passed to the setters can have other sizes.
		return profile_colors[ level ][ group ][ line ];
	}

	/**
		Set the thicknesses of sounding plot lines.
		@param profile_thicknesses the thicknesses to use for each line on the sounding plot
	*/
	public void setProfileThicknesses( int[][][] profile_thicknesses ) {
		this.profile_thicknesses = profile_thicknesses;
	}

	/**
		Get the thicknesses used in the sounding plot lines.
		@return the thicknesses currently used for each line on the sounding plot
	*/
	public int[][][] getProfileThicknesses() {
		return profile_thicknesses;
	}

	/**
		Get the thickness of the sounding plot line corresponding to the given level, group and line.
		@param  level  the model level
		@param  group  the parameter group
		@param  line   the line for the requested group
	*/
	public int getProfileThickness( int level, int group, int line ) {
		// The same index ranges apply here as for getProfileColor.
		return profile_thicknesses[ level ][ group ][ line ];
	}

	/**
		Set the styles of sounding plot lines.<br><br>

		@param profile_styles the styles to use for each profile on the sounding plot
	*/
	public void setProfileStyles( int[][][] profile_styles ) {
		this.profile_styles = profile_styles;
	}

	/**
		Get the styles used in the sounding plot lines.<br><br>

		@return the styles currently used for each profile on the sounding plot
	*/
	public int[][][] getProfileStyles() {
		return profile_styles;
	}

	/**
		Set the ability to cap the moisture profiles at one of three possible heights.
		<br><br>
		@param moisture_profile_cap_option the cap option
	*/
	public void setMoistureProfileCapOption( int moisture_profile_cap_option ) {
		this.moisture_profile_cap_option = moisture_profile_cap_option;
	}

	/**
		Get the moisture profile cap option.
		<br><br>
		@return current moisture profile cap option
	*/
	public int getMoistureProfileCapOption() {
		return moisture_profile_cap_option;
	}

	/**
		Set the profile cap pressure for the case when the cap option is set to DEFINED_PRESSURE.
		<br><br>
		@param moisture_profile_cap_pressure the pressure at which moisture profiles will be capped
	*/
	public void setMoistureProfileCapPressure( float moisture_profile_cap_pressure ) {
		this.moisture_profile_cap_pressure = moisture_profile_cap_pressure;
	}

	/**
		Get the pressure used to cap moisture profiles when the cap option is set to DEFINED_PRESSURE.
		<br><br>
		@return the pressure at which moisture profiles will be capped
	*/
	public float getMoistureProfileCapPressure() {
		return moisture_profile_cap_pressure;
	}

		// Set the default colors, thicknesses and styles of the sounding plot lines

	private void initializeProfileSettings() {

		// The arrays are indexed by level, then parameter group, then line, giving 40 by 20 by 5
		// entries.
		profile_colors = new Color[40][20][5];
		profile_thicknesses = new int[40][20][5];
		profile_styles = new int[40][20][5];

		// Every entry starts black with thickness 0. Lines 1 and 3 get style 2, and all other
		// lines get style 1.
		for ( int i = 0; i < 40; i++ ) {
			for ( int j = 0; j < 20; j++ ) {
				for ( int k = 0; k < 5; k++ ) {
					profile_colors[i][j][k] = Color.black;
					profile_thicknesses[i][j][k] = 0;
					profile_styles[i][j][k] = 1;
					if ( k == 1 || k == 3 )
						profile_styles[i][j][k] = 2;
				}
			}
		}

		// Explicit colors are set only for line 0 of levels 0 to 32 and groups 0 to 9. Levels 33
		// to 39 and groups 10 to 19 stay black.
		profile_colors[0][0][0] = new Color( 255, 0, 0 );
		profile_colors[0][1][0] = new Color( 200, 0, 0 );
		profile_colors[0][2][0] = new Color( 255, 128, 0 );
		profile_colors[0][3][0] = new Color( 255, 128, 128 );
		profile_colors[0][4][0] = new Color( 250, 190, 190 );
		profile_colors[0][5][0] = new Color( 255, 0, 85 );
		profile_colors[0][6][0] = new Color( 217, 0, 72 );
		profile_colors[0][7][0] = new Color( 153, 0, 51 );
		profile_colors[0][8][0] = new Color( 255, 128, 170 );
		profile_colors[0][9][0] = new Color( 255, 191, 213 );

		profile_colors[1][0][0] = new Color( 0, 0, 255 );
		profile_colors[1][1][0] = new Color( 128, 128, 255 );
		profile_colors[1][2][0] = new Color( 0, 0, 153 );
		profile_colors[1][3][0] = new Color( 190, 190, 255 );
		profile_colors[1][4][0] = new Color( 0, 0, 217 );
		profile_colors[1][5][0] = new Color( 0, 85, 255 );
		profile_colors[1][6][0] = new Color( 0, 72, 217 );
		profile_colors[1][7][0] = new Color( 0, 51, 153 );
		profile_colors[1][8][0] = new Color( 128, 170, 255 );
		profile_colors[1][9][0] = new Color( 191, 213, 255 );

		profile_colors[2][0][0] = new Color( 0, 130, 0 );
		profile_colors[2][1][0] = new Color( 64, 128, 64 );
		profile_colors[2][2][0] = new Color( 0, 85, 0 );
		profile_colors[2][3][0] = new Color( 96, 128, 96 );
		profile_colors[2][4][0] = new Color( 0, 60, 0 );
		profile_colors[2][5][0] = new Color( 0, 0, 0 );
		profile_colors[2][6][0] = new Color( 0, 0, 0 );
		profile_colors[2][7][0] = new Color( 0, 0, 0 );
		profile_colors[2][8][0] = new Color( 0, 0, 0 );
		profile_colors[2][9][0] = new Color( 0, 0, 0 );

		profile_colors[3][0][0] = new Color( 255, 127, 0 );
		profile_colors[3][1][0] = new Color( 217, 105, 0 );
		profile_colors[3][2][0] = new Color( 153, 74, 0 );
		profile_colors[3][3][0] = new Color( 255, 189, 128 );
		profile_colors[3][4][0] = new Color( 255, 222, 191 );
		profile_colors[3][5][0] = new Color( 0, 0, 0 );
		profile_colors[3][6][0] = new Color( 0, 0, 0 );
		profile_colors[3][7][0] = new Color( 0, 0, 0 );
		profile_colors[3][8][0] = new Color( 0, 0, 0 );
		profile_colors[3][9][0] = new Color( 0, 0, 0 );

		profile_colors[4][0][0] = new Color( 255, 0, 255 );
		profile_colors[4][1][0] = new Color( 255, 128, 255 );
		profile_colors[4][2][0] = new Color( 128, 0, 128 );
		profile_colors[4][3][0] = new Color( 255, 191, 255 );
		profile_colors[4][4][0] = new Color( 217, 0, 217 );
		profile_colors[4][5][0] = new Color( 0, 0, 0 );
		profile_colors[4][6][0] = new Color( 0, 0, 0 );
		profile_colors[4][7][0] = new Color( 0, 0, 0 );
		profile_colors[4][8][0] = new Color( 0, 0, 0 );
		profile_colors[4][9][0] = new Color( 0, 0, 0 );

		profile_colors[5][0][0] = new Color( 0, 255, 255 );
		profile_colors[5][1][0] = new Color( 128, 255, 255 );
		profile_colors[5][2][0] = new Color( 0, 128, 128 );
		profile_colors[5][3][0] = new Color( 191, 255, 255 );
		profile_colors[5][4][0] = new Color( 0, 217, 217 );
		profile_colors[5][5][0] = new Color( 0, 255, 175 );
		profile_colors[5][6][0] = new Color( 0, 153, 105 );
		profile_colors[5][7][0] = new Color( 128, 255, 215 );
		profile_colors[5][8][0] = new Color( 0, 217, 148 );
		profile_colors[5][9][0] = new Color( 191, 255, 235 );

		profile_colors[6][0][0] = new Color( 0, 0, 0 );
		profile_colors[6][1][0] = new Color( 191, 191, 191 );
		profile_colors[6][2][0] = new Color( 64, 64, 64 );
		profile_colors[6][3][0] = new Color( 128, 128, 128 );
		profile_colors[6][4][0] = new Color( 217, 217, 217 );
		profile_colors[6][5][0] = new Color( 40, 40, 40 );
		profile_colors[6][6][0] = new Color( 166, 166, 166 );
		profile_colors[6][7][0] = new Color( 89, 89, 89 );
		profile_colors[6][8][0] = new Color( 148, 148, 148 );
		profile_colors[6][9][0] = new Color( 107, 107, 107 );

		profile_colors[7][0][0] = new Color( 215, 215, 0 );
		profile_colors[7][1][0] = new Color( 191, 191, 76 );
		profile_colors[7][2][0] = new Color( 175, 175, 0 );
		profile_colors[7][3][0] = new Color( 128, 128, 51 );
		profile_colors[7][4][0] = new Color( 255, 255, 0 );
		profile_colors[7][5][0] = new Color( 0, 0, 0 );
		profile_colors[7][6][0] = new Color( 0, 0, 0 );
		profile_colors[7][7][0] = new Color( 0, 0, 0 );
		profile_colors[7][8][0] = new Color( 0, 0, 0 );
		profile_colors[7][9][0] = new Color( 0, 0, 0 );

		profile_colors[8][0][0] = new Color( 0, 255, 0 );
		profile_colors[8][1][0] = new Color( 128, 255, 128 );
		profile_colors[8][2][0] = new Color( 0, 200, 0 );
		profile_colors[8][3][0] = new Color( 191, 255, 191 );
		profile_colors[8][4][0] = new Color( 0, 153, 0 );
		profile_colors[8][5][0] = new Color( 0, 0, 0 );
		profile_colors[8][6][0] = new Color( 0, 0, 0 );
		profile_colors[8][7][0] = new Color( 0, 0, 0 );
		profile_colors[8][8][0] = new Color( 0, 0, 0 );
		profile_colors[8][9][0] = new Color( 0, 0, 0 );

		profile_colors[9][0][0] = new Color( 128, 85, 35 );
		profile_colors[9][1][0] = new Color( 128, 85, 35 );
		profile_colors[9][2][0] = new Color( 128, 85, 35 );
		profile_colors[9][3][0] = new Color( 128, 85, 35 );
		profile_colors[9][4][0] = new Color( 128, 85, 35 );
		profile_colors[9][5][0] = new Color( 0, 0, 0 );
		profile_colors[9][6][0] = new Color( 0, 0, 0 );
		profile_colors[9][7][0] = new Color( 0, 0, 0 );
		profile_colors[9][8][0] = new Color( 0, 0, 0 );
		profile_colors[9][9][0] = new Color( 0, 0, 0 );

		profile_colors[10][0][0] = new Color( 40, 128, 110 );
		profile_colors[10][1][0] = new Color( 40, 128, 110 );
		profile_colors[10][2][0] = new Color( 40, 128, 110 );
		profile_colors[10][3][0] = new Color( 40, 128, 110 );
		profile_colors[10][4][0] = new Color( 40, 128, 110 );
		profile_colors[10][5][0] = new Color( 0, 0, 0 );
		profile_colors[10][6][0] = new Color( 0, 0, 0 );
		profile_colors[10][7][0] = new Color( 0, 0, 0 );
		profile_colors[10][8][0] = new Color( 0, 0, 0 );
		profile_colors[10][9][0] = new Color( 0, 0, 0 );

		profile_colors[11][0][0] = new Color( 191, 59, 101 );
		profile_colors[11][1][0] = new Color( 191, 94, 124 );
		profile_colors[11][2][0] = new Color( 191, 136, 151 );
		profile_colors[11][3][0] = new Color( 191, 136, 151 );
		profile_colors[11][4][0] = new Color( 191, 136, 151 );
		profile_colors[11][5][0] = new Color( 0, 0, 0 );
		profile_colors[11][6][0] = new Color( 0, 0, 0 );
		profile_colors[11][7][0] = new Color( 0, 0, 0 );
		profile_colors[11][8][0] = new Color( 0, 0, 0 );
		profile_colors[11][9][0] = new Color( 0, 0, 0 );

		profile_colors[12][0][0] = new Color( 255, 170, 0 );
		profile_colors[12][1][0] = new Color( 217, 141, 0 );
		profile_colors[12][2][0] = new Color( 153, 99, 0 );
		profile_colors[12][3][0] = new Color( 255, 210, 128 );
		profile_colors[12][4][0] = new Color( 255, 233, 191 );
		profile_colors[12][5][0] = new Color( 0, 0, 0 );
		profile_colors[12][6][0] = new Color( 0, 0, 0 );
		profile_colors[12][7][0] = new Color( 0, 0, 0 );
		profile_colors[12][8][0] = new Color( 0, 0, 0 );
		profile_colors[12][9][0] = new Color( 0, 0, 0 );

		profile_colors[13][0][0] = new Color( 128, 0, 255 );
		profile_colors[13][1][0] = new Color( 64, 0, 128 );
		profile_colors[13][2][0] = new Color( 191, 128, 255 );
		profile_colors[13][3][0] = new Color( 108, 0, 217 );
		profile_colors[13][4][0] = new Color( 225, 191, 255 );
		profile_colors[13][5][0] = new Color( 0, 0, 0 );
		profile_colors[13][6][0] = new Color( 0, 0, 0 );
		profile_colors[13][7][0] = new Color( 0, 0, 0 );
		profile_colors[13][8][0] = new Color( 0, 0, 0 );
		profile_colors[13][9][0] = new Color( 0, 0, 0 );

		profile_colors[14][0][0] = new Color( 255, 128, 128 );
		profile_colors[14][1][0] = new Color( 255, 191, 191 );
		profile_colors[14][2][0] = new Color( 153, 77, 77 );
		profile_colors[14][3][0] = new Color( 90, 45, 45 );
		profile_colors[14][4][0] = new Color( 255, 77, 77 );
		profile_colors[14][5][0] = new Color( 0, 0, 0 );
		profile_colors[14][6][0] = new Color( 0, 0, 0 );
		profile_colors[14][7][0] = new Color( 0, 0, 0 );
		profile_colors[14][8][0] = new Color( 0, 0, 0 );
		profile_colors[14][9][0] = new Color( 0, 0, 0 );

		profile_colors[15][0][0] = new Color( 0, 255, 255 );
		profile_colors[15][1][0] = new Color( 128, 255, 255 );
		profile_colors[15][2][0] = new Color( 0, 128, 128 );
		profile_colors[15][3][0] = new Color( 191, 255, 255 );
		profile_colors[15][4][0] = new Color( 0, 217, 217 );
		profile_colors[15][5][0] = new Color( 0, 255, 175 );
		profile_colors[15][6][0] = new Color( 0, 153, 105 );
		profile_colors[15][7][0] = new Color( 128, 255, 215 );
		profile_colors[15][8][0] = new Color( 0, 217, 148 );
		profile_colors[15][9][0] = new Color( 191, 255, 235 );

		profile_colors[16][0][0] = new Color( 255, 170, 0 );
		profile_colors[16][1][0] = new Color( 217, 141, 0 );
		profile_colors[16][2][0] = new Color( 153, 99, 0 );
		profile_colors[16][3][0] = new Color( 255, 210, 128 );
		profile_colors[16][4][0] = new Color( 255, 233, 191 );
		profile_colors[16][5][0] = new Color( 0, 0, 0 );
		profile_colors[16][6][0] = new Color( 0, 0, 0 );
		profile_colors[16][7][0] = new Color( 0, 0, 0 );
		profile_colors[16][8][0] = new Color( 0, 0, 0 );
		profile_colors[16][9][0] = new Color( 0, 0, 0 );

		profile_colors[17][0][0] = new Color( 128, 85, 35 );
		profile_colors[17][1][0] = new Color( 128, 85, 35 );
		profile_colors[17][2][0] = new Color( 128, 85, 35 );
		profile_colors[17][3][0] = new Color( 128, 85, 35 );
		profile_colors[17][4][0] = new Color( 128, 85, 35 );
		profile_colors[17][5][0] = new Color( 0, 0, 0 );
		profile_colors[17][6][0] = new Color( 0, 0, 0 );
		profile_colors[17][7][0] = new Color( 0, 0, 0 );
		profile_colors[17][8][0] = new Color( 0, 0, 0 );
		profile_colors[17][9][0] = new Color( 0, 0, 0 );

		profile_colors[18][0][0] = new Color( 255, 128, 128 );
		profile_colors[18][1][0] = new Color( 255, 191, 191 );
		profile_colors[18][2][0] = new Color( 153, 77, 77 );
		profile_colors[18][3][0] = new Color( 90, 45, 45 );
		profile_colors[18][4][0] = new Color( 255, 77, 77 );
		profile_colors[18][5][0] = new Color( 0, 0, 0 );
		profile_colors[18][6][0] = new Color( 0, 0, 0 );
		profile_colors[18][7][0] = new Color( 0, 0, 0 );
		profile_colors[18][8][0] = new Color( 0, 0, 0 );
		profile_colors[18][9][0] = new Color( 0, 0, 0 );

		profile_colors[19][0][0] = new Color( 0, 0, 255 );
		profile_colors[19][1][0] = new Color( 128, 128, 255 );
		profile_colors[19][2][0] = new Color( 0, 0, 153 );
		profile_colors[19][3][0] = new Color( 190, 190, 255 );
		profile_colors[19][4][0] = new Color( 0, 0, 217 );
		profile_colors[19][5][0] = new Color( 0, 85, 255 );
		profile_colors[19][6][0] = new Color( 0, 72, 217 );
		profile_colors[19][7][0] = new Color( 0, 51, 153 );
		profile_colors[19][8][0] = new Color( 128, 170, 255 );
		profile_colors[19][9][0] = new Color( 191, 213, 255 );

		profile_colors[20][0][0] = new Color( 0, 130, 0 );
		profile_colors[20][1][0] = new Color( 64, 128, 64 );
		profile_colors[20][2][0] = new Color( 0, 85, 0 );
		profile_colors[20][3][0] = new Color( 96, 128, 96 );
		profile_colors[20][4][0] = new Color( 0, 60, 0 );
		profile_colors[20][5][0] = new Color( 0, 0, 0 );
		profile_colors[20][6][0] = new Color( 0, 0, 0 );
		profile_colors[20][7][0] = new Color( 0, 0, 0 );
		profile_colors[20][8][0] = new Color( 0, 0, 0 );
		profile_colors[20][9][0] = new Color( 0, 0, 0 );

		profile_colors[21][0][0] = new Color( 255, 0, 255 );
		profile_colors[21][1][0] = new Color( 255, 128, 255 );
		profile_colors[21][2][0] = new Color( 128, 0, 128 );
		profile_colors[21][3][0] = new Color( 255, 191, 255 );
		profile_colors[21][4][0] = new Color( 217, 0, 217 );
		profile_colors[21][5][0] = new Color( 0, 0, 0 );
		profile_colors[21][6][0] = new Color( 0, 0, 0 );
		profile_colors[21][7][0] = new Color( 0, 0, 0 );
		profile_colors[21][8][0] = new Color( 0, 0, 0 );
		profile_colors[21][9][0] = new Color( 0, 0, 0 );

		profile_colors[22][0][0] = new Color( 255, 127, 0 );
		profile_colors[22][1][0] = new Color( 217, 105, 0 );
		profile_colors[22][2][0] = new Color( 153, 74, 0 );
		profile_colors[22][3][0] = new Color( 255, 189, 128 );
		profile_colors[22][4][0] = new Color( 255, 222, 191 );
		profile_colors[22][5][0] = new Color( 0, 0, 0 );
		profile_colors[22][6][0] = new Color( 0, 0, 0 );
		profile_colors[22][7][0] = new Color( 0, 0, 0 );
		profile_colors[22][8][0] = new Color( 0, 0, 0 );
		profile_colors[22][9][0] = new Color( 0, 0, 0 );

		profile_colors[23][0][0] = new Color( 128, 85, 35 );
		profile_colors[23][1][0] = new Color( 128, 85, 35 );
		profile_colors[23][2][0] = new Color( 128, 85, 35 );
		profile_colors[23][3][0] = new Color( 128, 85, 35 );
		profile_colors[23][4][0] = new Color( 128, 85, 35 );
		profile_colors[23][5][0] = new Color( 0, 0, 0 );
		profile_colors[23][6][0] = new Color( 0, 0, 0 );
		profile_colors[23][7][0] = new Color( 0, 0, 0 );
		profile_colors[23][8][0] = new Color( 0, 0, 0 );
		profile_colors[23][9][0] = new Color( 0, 0, 0 );

		profile_colors[24][0][0] = new Color( 0, 0, 0 );
		profile_colors[24][1][0] = new Color( 191, 191, 191 );
		profile_colors[24][2][0] = new Color( 64, 64, 64 );
		profile_colors[24][3][0] = new Color( 128, 128, 128 );
		profile_colors[24][4][0] = new Color( 217, 217, 217 );
		profile_colors[24][5][0] = new Color( 40, 40, 40 );
		profile_colors[24][6][0] = new Color( 166, 166, 166 );
		profile_colors[24][7][0] = new Color( 89, 89, 89 );
		profile_colors[24][8][0] = new Color( 148, 148, 148 );
		profile_colors[24][9][0] = new Color( 107, 107, 107 );

		profile_colors[25][0][0] = new Color( 215, 215, 0 );
		profile_colors[25][1][0] = new Color( 191, 191, 76 );
		profile_colors[25][2][0] = new Color( 175, 175, 0 );
		profile_colors[25][3][0] = new Color( 128, 128, 51 );
		profile_colors[25][4][0] = new Color( 255, 255, 0 );
		profile_colors[25][5][0] = new Color( 0, 0, 0 );
		profile_colors[25][6][0] = new Color( 0, 0, 0 );
		profile_colors[25][7][0] = new Color( 0, 0, 0 );
		profile_colors[25][8][0] = new Color( 0, 0, 0 );
		profile_colors[25][9][0] = new Color( 0, 0, 0 );

		profile_colors[26][0][0] = new Color( 0, 255, 0 );
		profile_colors[26][1][0] = new Color( 128, 255, 128 );
		profile_colors[26][2][0] = new Color( 0, 200, 0 );
		profile_colors[26][3][0] = new Color( 191, 255, 191 );
		profile_colors[26][4][0] = new Color( 0, 153, 0 );
		profile_colors[26][5][0] = new Color( 0, 0, 0 );
		profile_colors[26][6][0] = new Color( 0, 0, 0 );
		profile_colors[26][7][0] = new Color( 0, 0, 0 );
		profile_colors[26][8][0] = new Color( 0, 0, 0 );
		profile_colors[26][9][0] = new Color( 0, 0, 0 );

		profile_colors[27][0][0] = new Color( 0, 255, 255 );
		profile_colors[27][1][0] = new Color( 128, 255, 255 );
		profile_colors[27][2][0] = new Color( 0, 128, 128 );
		profile_colors[27][3][0] = new Color( 191, 255, 255 );
		profile_colors[27][4][0] = new Color( 0, 217, 217 );
		profile_colors[27][5][0] = new Color( 0, 255, 175 );
		profile_colors[27][6][0] = new Color( 0, 153, 105 );
		profile_colors[27][7][0] = new Color( 128, 255, 215 );
		profile_colors[27][8][0] = new Color( 0, 217, 148 );
		profile_colors[27][9][0] = new Color( 191, 255, 235 );

		profile_colors[28][0][0] = new Color( 40, 128, 110 );
		profile_colors[28][1][0] = new Color( 40, 128, 110 );
		profile_colors[28][2][0] = new Color( 40, 128, 110 );
		profile_colors[28][3][0] = new Color( 40, 128, 110 );
		profile_colors[28][4][0] = new Color( 40, 128, 110 );
		profile_colors[28][5][0] = new Color( 0, 0, 0 );
		profile_colors[28][6][0] = new Color( 0, 0, 0 );
		profile_colors[28][7][0] = new Color( 0, 0, 0 );
		profile_colors[28][8][0] = new Color( 0, 0, 0 );
		profile_colors[28][9][0] = new Color( 0, 0, 0 );

		profile_colors[29][0][0] = new Color( 191, 59, 101 );
		profile_colors[29][1][0] = new Color( 191, 94, 124 );
		profile_colors[29][2][0] = new Color( 191, 136, 151 );
		profile_colors[29][3][0] = new Color( 191, 136, 151 );
		profile_colors[29][4][0] = new Color( 191, 136, 151 );
		profile_colors[29][5][0] = new Color( 0, 0, 0 );
		profile_colors[29][6][0] = new Color( 0, 0, 0 );
		profile_colors[29][7][0] = new Color( 0, 0, 0 );
		profile_colors[29][8][0] = new Color( 0, 0, 0 );
		profile_colors[29][9][0] = new Color( 0, 0, 0 );

		profile_colors[30][0][0] = new Color( 255, 170, 0 );
		profile_colors[30][1][0] = new Color( 217, 141, 0 );
		profile_colors[30][2][0] = new Color( 153, 99, 0 );
		profile_colors[30][3][0] = new Color( 255, 210, 128 );
		profile_colors[30][4][0] = new Color( 255, 233, 191 );
		profile_colors[30][5][0] = new Color( 0, 0, 0 );
		profile_colors[30][6][0] = new Color( 0, 0, 0 );
		profile_colors[30][7][0] = new Color( 0, 0, 0 );
		profile_colors[30][8][0] = new Color( 0, 0, 0 );
		profile_colors[30][9][0] = new Color( 0, 0, 0 );

		profile_colors[31][0][0] = new Color( 128, 0, 255 );
		profile_colors[31][1][0] = new Color( 64, 0, 128 );
		profile_colors[31][2][0] = new Color( 191, 128, 255 );
		profile_colors[31][3][0] = new Color( 108, 0, 217 );
		profile_colors[31][4][0] = new Color( 225, 191, 255 );
		profile_colors[31][5][0] = new Color( 0, 0, 0 );
		profile_colors[31][6][0] = new Color( 0, 0, 0 );
		profile_colors[31][7][0] = new Color( 0, 0, 0 );
		profile_colors[31][8][0] = new Color( 0, 0, 0 );
		profile_colors[31][9][0] = new Color( 0, 0, 0 );

		profile_colors[32][0][0] = new Color( 255, 128, 128 );
		profile_colors[32][1][0] = new Color( 255, 191, 191 );
		profile_colors[32][2][0] = new Color( 153, 77, 77 );
		profile_colors[32][3][0] = new Color( 90, 45, 45 );
		profile_colors[32][4][0] = new Color( 255, 77, 77 );
		profile_colors[32][5][0] = new Color( 0, 0, 0 );
		profile_colors[32][6][0] = new Color( 0, 0, 0 );
		profile_colors[32][7][0] = new Color( 0, 0, 0 );
		profile_colors[32][8][0] = new Color( 0, 0, 0 );
		profile_colors[32][9][0] = new Color( 0, 0, 0 );

		// This copies the line 0 color to lines 1 to 4 of the same level and group. It must run
		// after the explicit assignments above, or those lines stay black. Here k walks the groups
		// and j the lines.
		for ( int i = 0; i < 40; i++ ) {
			for ( int k = 0; k < 20; k++ ) {
				for ( int j = 1; j < 5; j++ ) {
					profile_colors[i][k][j] = profile_colors[i][k][0];
				}
			}
		}
	}

	/**
		Write this object to an output stream.
		@param out  the output stream
	*/
	@Override
	public void writeExternal( ObjectOutput out ) throws IOException {

		// The version number goes first and unboxed, because readExternal reads it with readInt
		// before it knows which layout follows.
		out.writeInt( class_version );

		// Fields are stored by name, so readVersion05 copies only the keys it finds. A key missing
		// from an older or newer file leaves the current value alone. Each value is boxed here
		// (int to Integer, float to Float, boolean to Boolean), and readVersion05 casts back to
		// those same wrapper types, so a changed field type must be changed on both sides.
		HashMap hm = new HashMap();

		hm.put( "variables_initialized", variables_initialized );
		hm.put( "program_version", program_version );
		hm.put( "default_directory", default_directory );
		hm.put( "data_directory", data_directory );
		hm.put( "image_directory", image_directory );
		hm.put( "most_recent_data_file", most_recent_data_file );
		hm.put( "temperature_unit", temperature_unit );
		hm.put( "pressure_unit", pressure_unit );
		hm.put( "date_label", date_label );
		hm.put( "look_and_feel", look_and_feel );
		hm.put( "font_name", font_name );
		hm.put( "font_style", font_style );
		hm.put( "minimum_font_size", minimum_font_size );
		hm.put( "parameter_group", parameter_group );
		hm.put( "profile_plot_type", profile_plot_type );
		hm.put( "show_grid_lines", show_grid_lines );
		hm.put( "show_data_points", show_data_points );
		hm.put( "show_pressure_layers", show_pressure_layers );
		hm.put( "shortcuts", shortcuts );
		hm.put( "profile_colors", profile_colors );
		hm.put( "profile_thicknesses", profile_thicknesses );
		hm.put( "profile_styles", profile_styles );
		hm.put( "show_cloud_data", show_cloud_data );
		hm.put( "moisture_profile_cap_option", moisture_profile_cap_option );
		hm.put( "moisture_profile_cap_pressure", moisture_profile_cap_pressure );

		out.writeObject( hm );

	}

	/**
		Read this object from an input stream.
		@param in  the input stream
	*/
	@Override
	public void readExternal( ObjectInput in )
				 throws IOException, ClassNotFoundException {
		
		int class_version = in.readInt();
		// Every older format is positional. Each reader must consume values in exactly the order
		// they were written, including the values it throws away. An unknown version such as 0 or
		// 6 matches no case, so nothing more is read and all settings keep their current values.
		switch ( class_version ) {
			case 5:
				readVersion05( in );
				break;
			case 4:
				readVersion04( in );
				break;
			// A version 3 stream holds the version 1 fields, then the version 2 color block, then
			// the version 3 block, one after the other. The calls must stay in this order.
			case 3:
				readVersion01( in );
				readVersion02( in );
				readVersion03( in );
				break;
			case 2:
				readVersion01( in );
				readVersion02( in );
				break;
			case 1:
				readVersion01( in );
				break;
		}
	}

	/**
	 * This reads the version 1 layout field by field. The stored directories are skipped so the
	 * directories of the current session stay in effect. The file separator is also skipped,
	 * because it always comes from the running platform.
	 */
	private void readVersion01( ObjectInput in )
				 throws IOException, ClassNotFoundException {

		variables_initialized = in.readBoolean();

		program_version = (String) in.readObject();

		// the stored directories, most recent data file and file separator are read but not used
		String dummyDefaultDirectory = (String) in.readObject();
		String dummyDataDirectory = (String) in.readObject();
		String dummyImageDirectory = (String) in.readObject();
		String dummyMostRecentDataFile = (String) in.readObject();
		String dummyFileSeparator = (String) in.readObject();

		temperature_unit = in.readInt();
		pressure_unit = in.readInt();

		date_label = in.readInt();

		String laf = (String) in.readObject();
		look_and_feel = laf;

		font_name = (String) in.readObject();
		font_style = in.readInt();
		minimum_font_size = in.readInt();

		parameter_group = in.readInt();
		profile_plot_type = in.readInt();

		show_grid_lines = in.readBoolean();
		show_data_points = in.readBoolean();
		// Old formats have no pressure layer flag, so it is reset to off.
		show_pressure_layers = false;

		// Only shortcuts whose path exists at load time are kept. A null vector in the stream
		// gives an empty list rather than null.
		Vector temp_shortcuts = (Vector) in.readObject();
		shortcuts = new Vector();
		if ( temp_shortcuts != null ) {
			for ( int i = 0; i < temp_shortcuts.size(); i++ ) {
				Shortcut s = (Shortcut) temp_shortcuts.elementAt( i );
				String path = s.getPath();
				File f = new File( path );
				if ( f.exists() )
					shortcuts.addElement( s );
			}
		}
	}

	private void readVersion02( ObjectInput in )
				 throws IOException, ClassNotFoundException {
		// The version 2 color data is read only to move the stream past it. The profile arrays
		// keep their defaults.
		Color[] dummyColorArray = (Color[]) in.readObject();
		int[] dummyColorIntArray = (int[]) in.readObject();
		int[] dummyColorIntArray2 = (int[]) in.readObject();
	}

	private void readVersion03( ObjectInput in )
				 throws IOException, ClassNotFoundException {
		// Only the cloud flag is kept. The four booleans and four ints after it are consumed and
		// dropped so the stream stays aligned.
		show_cloud_data = in.readBoolean();
		boolean dummyBooleanVal = in.readBoolean();
		dummyBooleanVal = in.readBoolean();
		dummyBooleanVal = in.readBoolean();
		dummyBooleanVal = in.readBoolean();
		int dummyIntVal = in.readInt();
		dummyIntVal = in.readInt();
		dummyIntVal = in.readInt();
		dummyIntVal = in.readInt();
	}

	/**
	 * This is the version 1 layout, then the three profile arrays, then the version 3 block.
	 * Unlike versions 2 and 3, it loads the profile colors from the file.
	 */
	private void readVersion04( ObjectInput in )
				 throws IOException, ClassNotFoundException {

		variables_initialized = in.readBoolean();

		program_version = (String) in.readObject();

		// the stored directories, most recent data file and file separator are read but not used
		String dummyDefaultDirectory = (String) in.readObject();
		String dummyDataDirectory = (String) in.readObject();
		String dummyImageDirectory = (String) in.readObject();
		String dummyMostRecentDataFile = (String) in.readObject();
		String dummyFileSeparator = (String) in.readObject();

		temperature_unit = in.readInt();
		pressure_unit = in.readInt();

		date_label = in.readInt();

		String laf = (String) in.readObject();
		look_and_feel = laf;

		font_name = (String) in.readObject();
		font_style = in.readInt();
		minimum_font_size = in.readInt();

		parameter_group = in.readInt();
		profile_plot_type = in.readInt();

		show_grid_lines = in.readBoolean();
		show_data_points = in.readBoolean();
		show_pressure_layers = false;

		Vector temp_shortcuts = (Vector) in.readObject();
		shortcuts = new Vector();
		if ( temp_shortcuts != null ) {
			for ( int i = 0; i < temp_shortcuts.size(); i++ ) {
				Shortcut s = (Shortcut) temp_shortcuts.elementAt( i );
				String path = s.getPath();
				File f = new File( path );
				if ( f.exists() )
					shortcuts.addElement( s );
			}
		}

		// These replace the arrays wholesale. Their shape comes from the file and need not be 40
		// by 20 by 5, so the per-line getters can go out of bounds on a smaller array.
		profile_colors = (Color[][][]) in.readObject();
		profile_thicknesses = (int[][][]) in.readObject();
		profile_styles = (int[][][]) in.readObject();

		show_cloud_data = in.readBoolean();
		boolean dummyBooleanVal = in.readBoolean();
		dummyBooleanVal = in.readBoolean();
		dummyBooleanVal = in.readBoolean();
		dummyBooleanVal = in.readBoolean();
		int dummyIntVal = in.readInt();
		dummyIntVal = in.readInt();
		dummyIntVal = in.readInt();
		dummyIntVal = in.readInt();
	}

	/**
	 * Unlike the older formats, this one restores the directories and the most recent data file.
	 * Profile colors are the only stored field deliberately not read back.
	 */
	private void readVersion05( ObjectInput in )
				 throws IOException, ClassNotFoundException {

		// read in the hashmap
		HashMap hm = (HashMap) in.readObject();

		// A stored false makes the next constructor call run initialize again. That call replaces
		// every loaded setting with the defaults.
		if ( hm.containsKey( "variables_initialized" ) )
			variables_initialized = (Boolean) hm.get( "variables_initialized" );

		if ( hm.containsKey( "program_version" ) ) {
			program_version = (String) hm.get( "program_version" );
		}

		if ( hm.containsKey( "default_directory" ) ) {
			default_directory = (String) hm.get( "default_directory" );
		}

		if ( hm.containsKey( "data_directory" ) ) {
			data_directory = (String) hm.get( "data_directory" );
		}

		if ( hm.containsKey( "image_directory" ) ) {
			image_directory = (String) hm.get( "image_directory" );
		}

		if ( hm.containsKey( "most_recent_data_file" ) ) {

			most_recent_data_file = (String) hm.get( "most_recent_data_file" );

		}

		if ( hm.containsKey( "temperature_unit" ) ) {
			temperature_unit = (Integer) hm.get( "temperature_unit" );
		}

		if ( hm.containsKey( "pressure_unit" ) ) {
			pressure_unit = (Integer) hm.get( "pressure_unit" );
		}

		if ( hm.containsKey( "date_label" ) ) {
			date_label = (Integer) hm.get( "date_label" );
		}

		if ( hm.containsKey( "look_and_feel" ) ) {

			String laf = (String) hm.get( "look_and_feel" );
			look_and_feel = laf;

		}

		if ( hm.containsKey( "font_name" ) ) {
			font_name = (String) hm.get( "font_name" );
		}

		if ( hm.containsKey( "font_style" ) ) {
			font_style = (Integer) hm.get( "font_style" );
		}

		if ( hm.containsKey( "minimum_font_size" ) ) {
			minimum_font_size = (Integer) hm.get( "minimum_font_size" );
		}

		if ( hm.containsKey( "parameter_group" ) ) {
			parameter_group = (Integer) hm.get( "parameter_group" );
		}

		if ( hm.containsKey( "profile_plot_type" ) ) {
			profile_plot_type = (Integer) hm.get( "profile_plot_type" );
		}

		if ( hm.containsKey( "show_grid_lines" ) ) {
			show_grid_lines = (Boolean) hm.get( "show_grid_lines" );
		}

		if ( hm.containsKey( "show_data_points" ) ) {
			show_data_points = (Boolean) hm.get( "show_data_points" );
		}

		if ( hm.containsKey( "show_pressure_layers" ) ) {
			show_pressure_layers = (Boolean) hm.get( "show_pressure_layers" );
		}

		// Shortcuts are replaced only when the key is present. A stored null still leaves an empty
		// vector, never null.
		if ( hm.containsKey( "shortcuts" ) ) {

			Vector temp_shortcuts = (Vector) hm.get( "shortcuts" );

			shortcuts = new Vector();
			if ( temp_shortcuts != null ) {

				for ( int i = 0; i < temp_shortcuts.size(); i++ ) {

					Shortcut s = (Shortcut) temp_shortcuts.elementAt( i );
					String path = s.getPath();
					File f = new File( path );
					if ( f.exists() )
						shortcuts.addElement( s );

				}
			}

		}

// profile colors stored in the file are ignored, so the default colors are kept

		if ( hm.containsKey( "profile_thicknesses" ) ) {
			profile_thicknesses = (int[][][]) hm.get( "profile_thicknesses" );
		}

		if ( hm.containsKey( "profile_styles" ) ) {
			profile_styles = (int[][][]) hm.get( "profile_styles" );
		}

		if ( hm.containsKey( "show_cloud_data" ) ) {
			show_cloud_data = (Boolean) hm.get( "show_cloud_data" );
		}

		if ( hm.containsKey( "moisture_profile_cap_option" ) ) {
			moisture_profile_cap_option = (Integer) hm.get( "moisture_profile_cap_option" );
		}

		if ( hm.containsKey( "moisture_profile_cap_pressure" ) ) {
			// The cast must be Float, because writeExternal boxed a float here.
			moisture_profile_cap_pressure = (Float) hm.get( "moisture_profile_cap_pressure" );
		}

	}

}
