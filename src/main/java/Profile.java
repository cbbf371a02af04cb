import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * The Profile class represents a sounding profile; that is, a list of pressure - value pairs, such as
 * temperature, dew-point, etc.  These pairs are represented as floating point variables in separate float[] arrays.
 */
public class Profile implements Externalizable {
    
    /**
     * Version number for data serialization.
     */
    static final long serialVersionUID = 1;
    
    /**
     * Serialization class version.  Increment at each revision when changes occur in the fields contained in the
     * serialized hash map.
     */
    private int class_version = 3;
    
    /** Indicator for the profile assigned to the sounding. */
    private int identification;
    
    /** Indicator if the profile is visible or not. */
    private boolean visible;
    
    /** Number of data points in the profile. */
    private int number_of_points;
    
    /** Line color. */
    private Color line_color;
    
    /** Line thickness. */
    private int line_thickness;
    
    /** Line style. */
    private int line_style;
    
    /** Profile type. */
    private int profile_type;
    
    /** Label to identify the profile for displays and legends. */
    private String label;
    
    /**  Values of data parameter. */
    private float[] values;
    
    /**  Pressure levels of data (mb). */
    private float[] pressures;
    
    /**  Values of data parameter, as a string for text display. */
    private String[] value_strings;
    
    /**  Flag indicating whether uncertainty data are available. */
    private boolean contains_uncertainties;
    
    /** negative_uncertainties - Uncertainties (-) for data values. */
    private float[] negative_uncertainties;
    
    /** positive_uncertainties - Uncertainties (+) for data values. */
    private float[] positive_uncertainties;
    
    /** standard_errors - Standard errors for data values. */
    private float[] standard_errors;
    
    /** surface_pressure - Surface pressure (mb). */
    private float surface_pressure;
    
    /** Indicator for undefined profile. */
    public static final int UNDEFINED = 0;
    
    /** Indicator for temperature profile. */
    public static final int TEMPERATURE = 1;
    
    /** Indicator for water vapor profile. */
    public static final int WATERVAPOR = 2;
    
    /** Indicator for dewpoint profile. */
    public static final int DEWPOINT = 3;
    
    /** Statistics. */
    public static final int SAMPLE_SIZE = 10;
    public static final int BASELINE_MEAN = 11;
    public static final int MEAN = 12;
    public static final int BIAS = 13;
    public static final int STDDEV = 14;
    public static final int RMS = 15;
    public static final int RSQUARED = 16;
    public static final int MIN_VALUE = 17;
    public static final int MAX_VALUE = 18;
    public static final int MIN_VALUE_REC = 19;
    public static final int MAX_VALUE_REC = 20;
    public static final int AVG_DISTANCE = 21;
    public static final int AVG_TIME = 22;
    public static final int AVG_ABS_TIME = 23;
    public static final int UNCERTAINTY = 24;
    
    /**
     * Constructs the Profile object.
     * @param   identification  Identification number to use for the profile.
     * @param   label   Label for the profile (used in legends).
     * @param   profile_type    Profile type indicator.
     * @param   line_color  Color of line used to display the profile.
     * @param   line_thickness  Thickness of line used to display the profile.
     * @param   line_style  Style of line used to display the profile.
     */
    public Profile(
            int identification,
            String label,
            int profile_type,
            Color line_color,
            int line_thickness,
            int line_style) {
        
        this.identification = identification;
        this.label = label;
        this.profile_type = profile_type;
        this.line_color = line_color;
        this.line_thickness = line_thickness;
        this.line_style = line_style;

        number_of_points = 0;
        visible = true;
        
        // Storage starts at 100 slots, all holding -32768.0F, the marker this class uses for an
        // undefined entry. number_of_points, not the array length, counts the real points.
        values = new float[100];
        Arrays.fill(values, -32768.0F);
        
        pressures = new float[100];
        Arrays.fill(pressures, -32768.0F);
        
        value_strings = new String[100];
        for (int ii=0; ii<100; ii++) {
            value_strings[ii] = "";
        }
        
        negative_uncertainties = new float[100];
        Arrays.fill(negative_uncertainties, -32768.0F);
        
        positive_uncertainties = new float[100];
        Arrays.fill(positive_uncertainties, -32768.0F);
        
        contains_uncertainties = false;
        
        standard_errors = new float[100];
        Arrays.fill(standard_errors, -32768.0F);
        
        surface_pressure = -32768.0F;
    }
    
    /**
     * Constructs the Profile object.
     * @param   label   Label for the profile (used in legends).
     * @param   pressures   Pressure levels that correspond to the data points.
     * @param   values  Data values.
     */
    public Profile(
            String label,
            float[] pressures,
            float[] values) {
        
        this.label = label;
        identification = 0;
        line_color = Color.black;
        line_thickness = 1;
        line_style = 1;
        visible = true;
        profile_type = UNDEFINED;
        // Only the shorter of the two arrays counts as points; for example, 5 pressures and 7
        // values give 5 points. The caller's arrays are kept, not copied, so later changes to them
        // show here. value_strings follows values.length, while the uncertainty and standard error
        // arrays follow number_of_points.
        number_of_points = Math.min(pressures.length, values.length);
        this.values = values;
        this.pressures = pressures;
        value_strings = new String[values.length];
        for (int ii=0; ii<values.length; ii++) {
            value_strings[ii] = EdgeUtils.twoDigits(values[ii]);
        }
        negative_uncertainties = new float[number_of_points];
        Arrays.fill(negative_uncertainties, -32768.0F);
        positive_uncertainties = new float[number_of_points];
        Arrays.fill(positive_uncertainties, -32768.0F);
        contains_uncertainties = false;
        standard_errors = new float[number_of_points];
        Arrays.fill(standard_errors, -32768.0F);
        surface_pressure = -32768.0F;
    }
    
    /**
     * Constructs the Profile object.
     * @param   label   Label for the profile (used in legends).
     * @param   pressures   Pressure levels that correspond to the data points.
     * @param   values  Data values.
     * @param   identification  Identification number to use for the profile.
     * @param   profile_type    Profile type indicator.
     * @param   line_color  Color of line used to display the profile.
     * @param   line_thickness  Thickness of line used to display the profile.
     * @param   line_style  Style of line used to display the profile.
     */
    public Profile(
            String label,
            float[] pressures,
            float[] values,
            int identification,
            int profile_type,
            Color line_color,
            int line_thickness,
            int line_style) {
        
        this.label = label;
        this.identification = identification;
        this.line_color = line_color;
        this.line_thickness = line_thickness;
        this.line_style = line_style;
        visible = true;
        this.profile_type = profile_type;
        // The point count is the shorter of the two lengths, and the caller's arrays are kept
        // without copying, as in the three-argument constructor.
        number_of_points = Math.min(pressures.length, values.length);
        this.values = values;
        this.pressures = pressures;
        value_strings = new String[values.length];
        for (int ii=0; ii<values.length; ii++) {
            value_strings[ii] = EdgeUtils.twoDigits(values[ii]);
        }
        negative_uncertainties = new float[number_of_points];
        Arrays.fill(negative_uncertainties, -32768.0F);
        positive_uncertainties = new float[number_of_points];
        Arrays.fill(positive_uncertainties, -32768.0F);
        contains_uncertainties = false;
        standard_errors = new float[number_of_points];
        Arrays.fill(standard_errors, -32768.0F);
        surface_pressure = -32768.0F;
    }
    
    /**
     * Constructs the Profile object.
     * @param   label   Label for the profile (used in legends).
     * @param   pressures   Pressure levels that correspond to the data points.
     * @param   int_values  Data values as integers.
     * @param   identification  Identification number to use for the profile.
     * @param   profile_type    Profile type indicator.
     * @param   line_color  Color of line used to display the profile.
     * @param   line_thickness  Thickness of line used to display the profile.
     * @param   line_style  Style of line used to display the profile.
     */
    public Profile(
            String label,
            float[] pressures,
            int[] int_values,
            int identification,
            int profile_type,
            Color line_color,
            int line_thickness,
            int line_style) {
       
        this.label = label;
        this.identification = identification;
        this.line_color = line_color;
        this.line_thickness = line_thickness;
        this.line_style = line_style;
        visible = true;
        this.profile_type = profile_type;
        number_of_points = Math.min(pressures.length, int_values.length);
        // The int values are copied into a new float array, while the pressures are kept by
        // reference. The display strings are formatted from the int values.
        values = new float[int_values.length];
        for (int ii=0; ii<int_values.length; ii++) {
            values[ii] = (float) int_values[ii];
        }
        this.pressures = pressures;
        value_strings = new String[int_values.length];
        for (int ii=0; ii<int_values.length; ii++) {
            value_strings[ii] = EdgeUtils.twoDigits(int_values[ii]);
        }
        negative_uncertainties = new float[number_of_points];
        Arrays.fill(negative_uncertainties, -32768.0F);
        positive_uncertainties = new float[number_of_points];
        Arrays.fill(positive_uncertainties, -32768.0F);
        contains_uncertainties = false;
        standard_errors = new float[number_of_points];
        Arrays.fill(standard_errors, -32768.0F);
        surface_pressure = -32768.0F;
    }
    
    /**
     * Constructs the Profile object.
     */
    public Profile() {
        
        identification = 0;
        label = "Unnamed profile";
        line_color = Color.black;
        line_thickness = 1;
        line_style = 1;
        number_of_points = 0;
        visible = true;
        profile_type = UNDEFINED;
        // Externalizable instances are built through this constructor before readExternal runs, so
        // these are the values a field keeps when a stream leaves it out.
        values = new float[100];
        Arrays.fill(values, -32768.0F);
        pressures = new float[100];
        Arrays.fill(pressures, -32768.0F);
        value_strings = new String[100];
        for (int ii=0; ii<100; ii++) {
            value_strings[ii] = "";
        }
        negative_uncertainties = new float[100];
        Arrays.fill(negative_uncertainties, -32768.0F);
        positive_uncertainties = new float[100];
        Arrays.fill(positive_uncertainties, -32768.0F);
        contains_uncertainties = false;
        standard_errors = new float[100];
        Arrays.fill(standard_errors, -32768.0F);
        surface_pressure = -32768.0F;
    }
    
    /**
     * Adds an element to the profile.
     * @param   pressure    Pressure level (mb).
     * @param   value   Correspond data parameter value.
     */
    public void addItem(
            float pressure,
            float value) {
        
        // The count is raised before the capacity check, so the new point goes at index
        // number_of_points-1. Storage grows once the count passes the array length. Example: with
        // 100 slots full, the 101st add grows the six level arrays to 200 and copies the old
        // slots across.
        number_of_points++;
        // Check storage capacity
        if (number_of_points > pressures.length || number_of_points > values.length) {
            float[] old_pressures = new float[pressures.length];
            float[] old_values = new float[values.length];
            String[] old_value_strings = new String[value_strings.length];
            float[] old_negative_uncertainties = new float[negative_uncertainties.length];
            float[] old_positive_uncertainties = new float[positive_uncertainties.length];
            System.arraycopy(pressures, 0, old_pressures, 0, pressures.length);
            System.arraycopy(values, 0, old_values, 0, values.length);
            System.arraycopy(value_strings, 0, old_value_strings, 0, value_strings.length);
            System.arraycopy(negative_uncertainties, 0, old_negative_uncertainties, 0, negative_uncertainties.length);
            System.arraycopy(positive_uncertainties, 0, old_positive_uncertainties, 0, positive_uncertainties.length);
            // Slots beyond the copied ones get the undefined marker and an empty string, matching
            // the constructors' padding.
            int new_length = pressures.length + 100;
            pressures = new float[new_length];
            Arrays.fill(pressures, -32768.0F);
            values = new float[new_length];
            Arrays.fill(values, -32768.0F);
            value_strings = new String[new_length];
            for (int ii=0; ii<new_length; ii++) {
                value_strings[ii] = "";
            }
            negative_uncertainties = new float[new_length];
            Arrays.fill(negative_uncertainties, -32768.0F);
            positive_uncertainties = new float[new_length];
            Arrays.fill(positive_uncertainties, -32768.0F);
            float[] old_standard_errors = standard_errors;
            standard_errors = new float[new_length];
            Arrays.fill(standard_errors, -32768.0F);
            System.arraycopy(old_standard_errors, 0, standard_errors, 0, Math.min(old_standard_errors.length, new_length));
            System.arraycopy(old_pressures, 0, pressures, 0, old_pressures.length);
            System.arraycopy(old_values, 0, values, 0, Math.min(old_values.length, new_length));
            System.arraycopy(old_value_strings, 0, value_strings, 0, Math.min(old_value_strings.length, new_length));
            System.arraycopy(old_negative_uncertainties, 0, negative_uncertainties, 0, Math.min(old_negative_uncertainties.length, new_length));
            System.arraycopy(old_positive_uncertainties, 0, positive_uncertainties, 0, Math.min(old_positive_uncertainties.length, new_length));
        }
        // Points are appended in call order, not by pressure; sortLevels puts them in pressure
        // order.
        pressures[number_of_points-1] = pressure;
        values[number_of_points-1] = value;
        value_strings[number_of_points-1] = EdgeUtils.twoDigits(value);
    }
    
    /**
     * Adds an element to the profile.
     * @param   pressure    Pressure level (mb).
     * @param   value   Correspond data parameter value.
     * @param   negative_uncertainty    Negative uncertainty.
     * @param   positive_uncertainty    Positive uncertainty.
     */
    public void addItem(
            float pressure,
            float value,
            float negative_uncertainty,
            float positive_uncertainty) {
        
        // The flag is set on any call here, even if earlier points were added without
        // uncertainties; those points keep -32768.0F.
        contains_uncertainties = true;
        number_of_points++;
        // Check storage capacity
        if (number_of_points > pressures.length || number_of_points > values.length) {
            float[] old_pressures = new float[pressures.length];
            float[] old_values = new float[values.length];
            String[] old_value_strings = new String[value_strings.length];
            float[] old_negative_uncertainties = new float[negative_uncertainties.length];
            float[] old_positive_uncertainties = new float[positive_uncertainties.length];
            System.arraycopy(pressures, 0, old_pressures, 0, pressures.length);
            System.arraycopy(values, 0, old_values, 0, values.length);
            System.arraycopy(value_strings, 0, old_value_strings, 0, value_strings.length);
            System.arraycopy(negative_uncertainties, 0, old_negative_uncertainties, 0, negative_uncertainties.length);
            System.arraycopy(positive_uncertainties, 0, old_positive_uncertainties, 0, positive_uncertainties.length);
            int new_length = pressures.length + 100;
            pressures = new float[new_length];
            Arrays.fill(pressures, -32768.0F);
            values = new float[new_length];
            Arrays.fill(values, -32768.0F);
            value_strings = new String[new_length];
            for (int ii=0; ii<new_length; ii++) {
                value_strings[ii] = "";
            }
            negative_uncertainties = new float[new_length];
            Arrays.fill(negative_uncertainties, -32768.0F);
            positive_uncertainties = new float[new_length];
            Arrays.fill(positive_uncertainties, -32768.0F);
            float[] old_standard_errors = standard_errors;
            standard_errors = new float[new_length];
            Arrays.fill(standard_errors, -32768.0F);
            System.arraycopy(old_standard_errors, 0, standard_errors, 0, Math.min(old_standard_errors.length, new_length));
            System.arraycopy(old_pressures, 0, pressures, 0, old_pressures.length);
            System.arraycopy(old_values, 0, values, 0, Math.min(old_values.length, new_length));
            System.arraycopy(old_value_strings, 0, value_strings, 0, Math.min(old_value_strings.length, new_length));
            System.arraycopy(old_negative_uncertainties, 0, negative_uncertainties, 0, Math.min(old_negative_uncertainties.length, new_length));
            System.arraycopy(old_positive_uncertainties, 0, positive_uncertainties, 0, Math.min(old_positive_uncertainties.length, new_length));
        }
        pressures[number_of_points-1] = pressure;
        values[number_of_points-1] = value;
        value_strings[number_of_points-1] = EdgeUtils.twoDigits(value);
        negative_uncertainties[number_of_points-1] = negative_uncertainty;
        positive_uncertainties[number_of_points-1] = positive_uncertainty;
    }

    /**
     * Sets the uncertainties for the data points.
     * @param   negative_uncertainties  Array of negative uncertainties.
     * @param   positive_uncertainties  Array of positive uncertainties.
     */
    public void addUncertainties(
            float[] negative_uncertainties,
            float[] positive_uncertainties) {
        
        // The arrays are stored as given, not copied, and replace any uncertainties already set
        // through addItem.
        this.negative_uncertainties = negative_uncertainties;
        this.positive_uncertainties = positive_uncertainties;
        contains_uncertainties = true;
    }
    
    /**
     * Returns the data parameter for the i-th level.
     * @param   i   Level index.
     * @return  Data parameter for the i-th level.
     */
    public float getValue(int i) {
       return getVal(i);
    }
    
    public float getVal(int i) {
        float value = -32768.0F;
        // An index at or past the array length gives -32768.0F. Padding slots beyond
        // number_of_points also read as -32768.0F.
        if (i < values.length) {
            value = values[i];
        }
        return value;
    }
    
    /**
     * Returns the data parameter for the specified pressure level.
     * @param   pressure    Pressure level indicator.
     * @return  Data parameter for the specified pressure level.
     */
    public float getValue(float pressure) {
        return getVal(pressure);
    }
    
    public float getVal(float pressure) {
        float value = -32768.0F;
        // Pressures are compared by exact float equality across the whole array. If a pressure
        // occurs more than once, the last slot wins; no match gives -32768.0F.
        for (int ii=0; ii<pressures.length; ii++) {
            if (pressure == pressures[ii]) {
                value = values[ii];
            }
        }
        return value;
    }
    
    /**
     * Returns an array containing the data parameter levels for the profile.
     * @return  Array containing the data parameter levels for the profile.
     */
    public float[] getValues() {
        return values;
    }
    
    /**
     * Sets the data parameter levels for the profile.
     * @param   values  Array containing the data parameter levels for the profile.
     */
    public void setValues(float[] values) {
        this.values = values;
    }
    public void setValueString(float pressure, String value_string) { 
        // Every slot holding exactly this pressure gets the string; no match changes nothing.
        for (int ii=0; ii<pressures.length; ii++) {
            if (pressure == pressures[ii]) {
                value_strings[ii] = value_string;
            }
        }
    }
    
    /**
     * Returns the data parameter for the specified pressure level as a String.
     * @return Data parameter for the specified pressure level as a String.
     */
    public String getValueString(float pressure) {
        String value_string = "";
        if (value_strings != null) {
            for (int ii=0; ii<pressures.length; ii++) {
                if (pressure == pressures[ii]) {
                    value_string = value_strings[ii];
                }
            }
        }
        return value_string;
    }

    /**
     * Returns the level index for the specified pressure.
     * @param   pressure    Pressure level indicator.
     * @return  Level index.
     */
    public int getLevel(float pressure) {
        int level = -32768;
        // As with the value lookups, the last matching slot is returned. No match gives -32768,
        // which is not a usable index.
        for (int ii=0; ii<pressures.length; ii++) {
            if (pressure == pressures[ii]) {
                level = ii;
            }
        }
        return level;
    }

    /**
     * Returns an array containing the pressure levels for the profile.
     * @return  Array with pressure levels (mb).
     */
    public float[] getPressures() {
        return pressures;
    }
    
    /**
     * Returns the pressure level at the specified level index.
     * @param   index   Level index.
     * @return  Pressure level (mb).
     */
    public float getPressure(int index) {
        float pressure = -32768.0F;
        if (index < pressures.length) {
            pressure = pressures[index];
        }
        return pressure;
    }
    
    /**
     * Sets the pressure level for the profile.
     * @param   pressures   Array with pressure levels (mb).
     */
    public void setPressures(float[] pressures) {
        this.pressures = pressures;
    }
    
    /**
     * Sets the pressure level for the specified index level.
     * @param   index   Level index.
     * @param   pressure    Pressure level value (mb).
     */
    public void setPressure(int index, float pressure) {
        // A pressure of 0 is ignored, so the slot keeps its old pressure.
        if (pressure != (float) 0.) {
            pressures[index] = pressure;
        }
    }
    
    /**
     * Indicates if the profile contains uncertainty values.
     * @return  Indicator that value is true if an uncertainty value is included for the profile.
     */
    public boolean containsUncertaintyData() {
        return contains_uncertainties;
    }
    
    /**
     * Gets an array containing the (-) and (+) uncertainty for a given data value.
     * @param   i   Index of data value.
     * @return  Array containing the (-) and (+) uncertainty for a given data value.
     */
    public float[] getUncertainties(int i) {
        float[] uncertainties = new float[2];
        uncertainties[0] = -32768.0F;
        uncertainties[1] = -32768.0F;
        // Both bounds are checked, but only against the length of the negative array.
        if ((i >= 0) && (i < negative_uncertainties.length)) {
            uncertainties[0] = negative_uncertainties[i];
            uncertainties[1] = positive_uncertainties[i];
        }
        return uncertainties;
    }
    
    /**
     * Gets an array containing the (-) and (+) uncertainty for a given data value.
     * @param   pressure    Pressure level (mb).
     * @return  Array containing the (-) and (+) uncertainty for a given data value.
     */
    public float[] getUncertainties(float pressure) {
        float[] uncertainties = new float[2];
        uncertainties[0] = -32768.0F;
        uncertainties[1] = -32768.0F;
        for (int ii=0; ii<pressures.length; ii++) {
            // Exact float match; the last matching slot wins, and no match leaves both entries at
            // -32768.0F.
            if (pressure == pressures[ii]) {
                uncertainties[0] = negative_uncertainties[ii];
                uncertainties[1] = positive_uncertainties[ii];
            }
        }
        return uncertainties;
    }
    
    /**
     * Returns the array of positive uncertainties.
     * @return  Array of positive uncertainties.
     */
    public float[] getUncertainties() {
        // Only the positive uncertainties are returned, the same array as
        // getPositiveUncertainties.
        return positive_uncertainties;
    }
    
    /**
     * Returns the array of negative uncertainty values.
     * @return  Array of negative uncertainties.
     */
    public float[] getNegativeUncertainties() {
        return negative_uncertainties;
    }
    
    /**
     * Returns the array of positive uncertainty values.
     * @return  Array of positive uncertainties.
     */
    public float[] getPositiveUncertainties() {
        return positive_uncertainties;
    }
    
    /**
     * Sets the array of standard errors.
     * @param   standard_errors Array of standard errors.
     */
    public void setStandardErrors(float[] standard_errors) {
        this.standard_errors = standard_errors;
    }
    
    /**
     * Returns an array containing the standard errors for the profile.
     * @return  Array containing the standard errors for the profile.
     */
    public float[] getStandardErrors() {
        return standard_errors;
    }

    /**
     * Returns the standard error for the specified index.
     * @param   index   Level index.
     * @return  Standard error for the specified index.
     */
    public float getStandardError(int index) {
        return standard_errors[index];
    }

    /**
     * Returns the standard error for the specified pressure level.
     * @param   pressure    Pressure level indicator.
     * @return  Standard error for the specified pressure level.
     */
    public float getStandardError(float pressure) {
        // Exact float match; the last matching slot wins, and no match gives -32768.0F.
        float standard_error = -32768.0F;
        for (int ii=0; ii<pressures.length; ii++) {
            if (pressure == pressures[ii]) {
                standard_error = standard_errors[ii];
            }
        }
        return standard_error;
    }

    /**
     * Removes data points from the profile that are below the specified surface pressure, and trims the
     * profile to fit the remaining values.
     */
    public void cleanProfile(float new_surface_pressure) {
        // The new surface pressure is stored even when it is the undefined marker. In that case no
        // points are blanked, but trimProfile still runs and drops slots already holding
        // -32768.0F.
        surface_pressure = new_surface_pressure;
        if (surface_pressure != -32768.0F) {
            for (int ii=0; ii<pressures.length; ii++) {
                // Pressure rises toward the ground, so a level with higher pressure than the
                // surface lies below it. Blanked slots get the undefined marker and are then
                // removed by trimProfile.
                if (pressures[ii] > surface_pressure) {
                    pressures[ii] = -32768.0F;
                    values[ii] = -32768.0F;
                    value_strings[ii] = "";
                }
            }
        }
        trimProfile();
    }
    
    /**
     * Removes data points from the profile that are above the specified minimum pressure or below the specified
     * surface pressure, and trims the profile to fit the remaining values.
     */
    public void cleanProfile(float min_pressure, float new_surface_pressure) {
        
        surface_pressure = new_surface_pressure;
        // The minimum-pressure limit is applied only when a surface pressure is given. Example: a
        // minimum of 100 and a surface of 1000 drop levels at 50 and 1013 and keep 500.
        if (surface_pressure != -32768.0F) {
            for (int ii=0; ii<pressures.length; ii++) {
                if (pressures[ii] < min_pressure || pressures[ii] > surface_pressure) {
                    pressures[ii] = -32768.0F;
                    values[ii] = -32768.0F;
                    value_strings[ii] = "";
                }
            }
        }
        trimProfile();
    }
    
    /**
     * Trims the profile to include only the defined values.
     */
    public void trimProfile() {
        // The first pass counts slots where both pressure and value are defined, so the new arrays
        // can be sized exactly. A slot with only one of the two set is dropped.
        int count = 0;
        for (int ii=0; ii<pressures.length; ii++) {
            if ((pressures[ii] != -32768.0F) && (values[ii] != -32768.0F)) {
                count++;
            }
        }
        number_of_points = count;
        // Assign defined values to temporary arrays
        float[] tmp_pressures = new float[count];
        float[] tmp_values = new float[count];
        String[] tmp_value_strings = new String[count];
        float[] tmp_negative_uncertainties = new float[count];
        float[] tmp_positive_uncertainties = new float[count];
        float[] tmp_standard_errors = new float[count];
        int index = -1;
        for (int ii=0; ii<pressures.length; ii++) {
            if ((pressures[ii] != -32768.0F) && (values[ii] != -32768.0F)) {
                index++;
                tmp_pressures[index] = pressures[ii];
                tmp_values[index] = values[ii];
                tmp_value_strings[index] = value_strings[ii];
                tmp_negative_uncertainties[index] = negative_uncertainties[ii];
                tmp_positive_uncertainties[index] = positive_uncertainties[ii];
                tmp_standard_errors[index] = (ii < standard_errors.length) ? standard_errors[ii] : -32768.0F;
            }
        }
        
        // Assign array of defined values to output array
        pressures = new float[count];
        // The arrays are rebuilt at exactly count slots, in their original order, so the next
        // addItem always grows storage. For example, after trimming to 0 points, addItem finds 1 >
        // 0 and allocates 100 slots; after trimming to 37, it allocates 137.
        values = new float[count];
        value_strings = new String[count];
        negative_uncertainties = new float[count];
        positive_uncertainties = new float[count];
        standard_errors = new float[count];
        for (int ii=0; ii<count; ii++) {
            pressures[ii] = tmp_pressures[ii];
            values[ii] = tmp_values[ii];
            value_strings[ii] = tmp_value_strings[ii];
            negative_uncertainties[ii] = tmp_negative_uncertainties[ii];
            positive_uncertainties[ii] = tmp_positive_uncertainties[ii];
            standard_errors[ii] = tmp_standard_errors[ii];
        }
    }
    
    /**
     * Sets the profile visibility indicator.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    /**
     * Returns the profile visibility indicator.
     * @return  True if profile is visible; false if invisible.
     */
    public boolean isVisible() {
        return visible;
    }
    
    /**
     * Returns the number of data points in the profile.
     * @return  Number of data points in the profile.
     */
    public int getNumberOfPoints() {
        return number_of_points;
    }
    
    /**
     * Returns the profile indicator ID.
     * @return  Profile indicator ID.
     */
    public int getID() {
        return identification;
    }
    
    /**
     * Returns the profile label.
     * @return  Profile label.
     */
    public String getLabel() {
        return label;
    }
    
    /**
     * Returns the profile type.
     * @return  Profile type.
     */
    public int getProfileType() {
        return profile_type;
    }
    
    /**
     * Assigns the indicator and profile type based on the indicator code.
     * @param   identification  Profile indicator ID.
     */
    public void setIndicator(int identification) {
        
        this.identification = identification;
        profile_type = UNDEFINED;
        
        // Identification ranges are 10000 to 10499 for temperature, 10500 to 10999 for water vapor
        // and 11000 to 11499 for dewpoint. Any other code, such as 9999 or 11500, leaves the type
        // UNDEFINED. The identification is stored either way.
        if (identification >= 10000 && identification < 10500) {
            profile_type = TEMPERATURE;
        } else if (identification >= 10500 && identification < 11000) {
            profile_type = WATERVAPOR;
        } else  if (identification >= 11000 && identification < 11500) {
            profile_type = DEWPOINT;
        } 
    }
    
    /**
     * Assigns the profile label.
     * @param   label   Profile label.
     */
    public void setLabel(String label) {
        this.label = label;
    }
    
    /**
     * Assigns the profile type.
     * @param   profile_type    Profile type.
     */
    public void setProfileType(int profile_type) {
        this.profile_type = profile_type;
    }
    
    /**
     * Assigns the line color.
     * @param   line_color  Color of line used to display the profile.
     */
    public void setLineColor(Color line_color) {
        this.line_color = line_color;
    }
    
    /**
     * Returns the line color used to display the profile.
     * @return  line_color  Color of line used to display the profile.
     */
    public Color getLineColor() {
        return line_color;
    }
    
    /**
     * Assigns the line thickness.
     * @param   line_thickness  Thickness of line used to display the profile.
     */
    public void setLineThickness(int line_thickness) {
        this.line_thickness = line_thickness;
    }
    
    /**
     * Returns the line thickness.
     * @return  Line thickness.
     */
    public int getLineThickness() {
        return line_thickness;
    }
    
    /**
     * Assigns the line style.
     * @param   line_style  Style of line used to display the profile.
     */
    public void setLineStyle(int line_style) {
        this.line_style = line_style;
    }
    
    /**
     * Returns the line style.
     * @return  line_style  Style of line used to display the profile.
     */
    public int getLineStyle() {
        return line_style;
    }
    
    /**
     * Assigns the surface pressure.
     * @param   surface_pressure    Surface pressure (mb).
     */
    public void setSurfacePressure(float surface_pressure) {
        this.surface_pressure = surface_pressure;
        if (this.surface_pressure == -32768.0F) {
            this.surface_pressure = -32768.0F;
        }
    }
    
    /** Returns value for the surface pressure.
     * @return  Value for the surface pressure.
     */
    public float getSurfacePressure() {
        return surface_pressure;
    }
    
    /**
     * Returns value for the minimum and maximum pressure values.
     * @return  Value for the minimum and maximum pressure values.
     */
    public float[] getPressureRange() {
        // 9999 and -9999 serve as "nothing found" starting values, and only slots with both
        // pressure and value defined count. Example: pressures {1000, 850, -32768} give {850,
        // 1000}. With no defined slots, both entries are -32768.0F.
        float min_pressure = 9999.0F;
        float max_pressure = -9999.0F;
        for (int ii=0; ii<pressures.length; ii++) { 
            if (pressures[ii] != -32768.0F && values[ii] != -32768.0F) {
                min_pressure = Math.min(min_pressure, pressures[ii]);
                max_pressure = Math.max(max_pressure, pressures[ii]);
            }
        }
        float[] range = new float[2]; 
        if (min_pressure != 9999.0F) {
            range[0] = min_pressure;
        } else {
            range[0] = -32768.0F;
        }
        if (max_pressure != -9999.0F) {
            range[1] = max_pressure;
        } else {
            range[1] = -32768.0F;
        }
        return range;
    }
    
    /**
     * Sorts level values by pressure.
     */
    public void sortLevels() {
        // This sorts the first number_of_points slots ascending by pressure; padding slots beyond
        // them stay in place. Each sorted pressure is matched back to its slot to carry the value,
        // string, uncertainties and standard error along. When pressures repeat, each copy takes
        // the last matching slot.
        int count = Math.min(number_of_points, pressures.length);
        float[] tmp_pressures = new float[pressures.length];
        for (int ii=0; ii<pressures.length; ii++) {
            tmp_pressures[ii] = pressures[ii];
        }
        Arrays.sort(tmp_pressures, 0, count);
        float[] new_tmp_pressures = new float[pressures.length];
        float[] new_tmp_values = new float[pressures.length];
        String[] new_tmp_value_strings = new String[pressures.length];
        float[] new_tmp_negative_uncertainties = new float[pressures.length];
        float[] new_tmp_positive_uncertainties = new float[pressures.length];
        float[] new_tmp_standard_errors = new float[pressures.length];
        for (int ii=0; ii<count; ii++) {
            for (int jj=0; jj<count; jj++) {
                if (pressures[jj] == tmp_pressures[ii]) {
                    new_tmp_pressures[ii] = pressures[jj];
                    new_tmp_values[ii] = values[jj];
                    new_tmp_value_strings[ii] = value_strings[jj];
                    new_tmp_negative_uncertainties[ii] = negative_uncertainties[jj];
                    new_tmp_positive_uncertainties[ii] = positive_uncertainties[jj];
                    new_tmp_standard_errors[ii] = (jj < standard_errors.length) ? standard_errors[jj] : -32768.0F;
                }
            }
        }
        // Results are copied back into the existing arrays rather than replacing them, so arrays
        // obtained earlier from getPressures or getValues see the new order.
        for (int ii=0; ii<count; ii++) {
            pressures[ii] = new_tmp_pressures[ii];
            values[ii] = new_tmp_values[ii];
            value_strings[ii] = new_tmp_value_strings[ii];
            negative_uncertainties[ii] = new_tmp_negative_uncertainties[ii];
            positive_uncertainties[ii] = new_tmp_positive_uncertainties[ii];
            if (ii < standard_errors.length) {
                standard_errors[ii] = new_tmp_standard_errors[ii];
            }
        }
    } 

    /**
     * Writes the current class fields to the serialized output stream.
     * @param   output  Object file output stream.
     * @throws  IOException Exception from input / output operation.
     */
    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        
        // Write the current class version number to the serialized output
        output.writeInt(class_version);
        
        // Create a hash map for the class fields
        HashMap map = new HashMap();
        
        // Save the fields to keep in the hash map
        map.put("identification", identification);
        // Primitives are autoboxed into Integer, Boolean and Float. The key names and those boxed
        // types must stay in step with readVersion03. Arrays are stored as they are, including any
        // padding slots beyond number_of_points.
        map.put("visible", visible);
        map.put("number_of_points", number_of_points);
        map.put("line_color", line_color);
        map.put("line_thickness", line_thickness);
        map.put("line_style", line_style);
        map.put("profile_type", profile_type);
        map.put("label", label);
        map.put("values", values);
        map.put("value_strings", value_strings);
        map.put("pressures", pressures);
        map.put("contains_uncertainties", contains_uncertainties);
        map.put("negative_uncertainties", negative_uncertainties);
        map.put("positive_uncertainties", positive_uncertainties);
        map.put("standard_errors", standard_errors);
        map.put("surface_pressure", surface_pressure);

        // Write the hash map to the output
        output.writeObject(map);
    }
    
    /**
     * Reads the serialized profile data from the specified input stream, and assigns the data values
     * to class fields.
     * @param   input   Serialized input stream.
     * @throws  IOException Exception from input / output operation.
     * @throws  ClassNotFoundException  Exception.
     */
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {

        // Read the version number
        int version = input.readInt();

        // A version that matches no case reads nothing further, so the object keeps the defaults
        // from the no-argument constructor.
        switch (version) {
            case 1:
                readVersion01(input);
                break;
            case 2:
                readVersion02(input);
                break;
            case 3:
                readVersion03(input);
                break;
        }
    }
    
    /**
     * Reads the version 1 serialized profile data, and assigns values to the class fields.
     * @param   input   Object file input stream.
     * @throws  IOException Indicates an input / output exception.
     * @throws  ClassNotFoundException  Indicates class exception.
     */
    private void readVersion01(ObjectInput input) throws IOException, ClassNotFoundException {
        
        // Version 1 is a fixed sequence of primitives and objects, so these reads must stay in
        // exactly this order. value_strings, the uncertainties, the standard errors and the
        // surface pressure are not in this format and keep the constructor defaults.
        identification = input.readInt();
        visible = input.readBoolean();
        number_of_points = input.readInt();
        line_color = (Color) input.readObject();
        line_thickness = input.readInt();
        line_style = input.readInt();
        profile_type = input.readInt();
        label = (String) input.readObject();
        // Both lists hold Float objects. The copy loop below is bounded by the size of the
        // pressure list.
        Vector vals = (Vector) input.readObject();
        Vector pres_levels = (Vector) input.readObject();
        
        values = new float[vals.size()];
        pressures = new float[pres_levels.size()];
        
        for (int ii=0; ii<pres_levels.size(); ii++) {
            values[ii] = ((Float) vals.elementAt(ii)).floatValue();
            pressures[ii] = ((Float) pres_levels.elementAt(ii)).floatValue();
        }
    }
    private void readVersion02(ObjectInput input) throws IOException, ClassNotFoundException {

        // Version 2 is the same fixed sequence as version 1, except that values and pressures are
        // stored as float arrays rather than lists.
        identification = input.readInt();
        visible = input.readBoolean();
        number_of_points = input.readInt();
        line_color = (Color) input.readObject();
        line_thickness = input.readInt();
        line_style = input.readInt();
        profile_type = input.readInt();
        label = (String) input.readObject();
        values = (float[]) input.readObject();
        pressures = (float[]) input.readObject();
    }
    private void readVersion03(ObjectInput input) throws IOException, ClassNotFoundException {

        // Every key is optional. A field whose key is missing keeps the value set by the
        // no-argument constructor, which Java runs before readExternal. New fields can therefore
        // get new keys without breaking older streams. Each cast must match the boxed type that
        // writeExternal stored; for example, surface_pressure goes in as a Float and comes back
        // through a Float cast.
        HashMap<String, Object> map = (HashMap<String, Object>) input.readObject();

        if (map.containsKey("identification")) { 
            this.identification = (Integer) map.get("identification");
        }
        if (map.containsKey("visible")) { 
            this.visible = (Boolean) map.get("visible");
        }
        if (map.containsKey("number_of_points")) { 
            this.number_of_points = (Integer) map.get("number_of_points");
        }
        if (map.containsKey("line_color")) { 
            this.line_color = (Color) map.get("line_color");
        }
        if (map.containsKey("line_thickness")) { 
            this.line_thickness = (Integer) map.get("line_thickness");
        }
        if (map.containsKey("line_style")) { 
            this.line_style = (Integer) map.get("line_style");
        }
        if (map.containsKey("profile_type")) { 
            this.profile_type = (Integer) map.get("profile_type");
        }
        if (map.containsKey("label")) { 
            this.label = (String) map.get("label");
        }
        if (map.containsKey("values")) { 
            this.values = (float[]) map.get("values");
        }
        if (map.containsKey("value_strings")) { 
            this.value_strings = (String[]) map.get("value_strings");
        }
        if (map.containsKey("pressures")) { 
            this.pressures = (float[]) map.get("pressures");
        }
        if (map.containsKey("contains_uncertainties")) { 
            this.contains_uncertainties = (Boolean) map.get("contains_uncertainties");
        }
        if (map.containsKey("negative_uncertainties")) { 
            this.negative_uncertainties = (float[]) map.get("negative_uncertainties");
        }
        if (map.containsKey("positive_uncertainties")) { 
            this.positive_uncertainties = (float[]) map.get("positive_uncertainties");
        }
        if (map.containsKey("standard_errors")) { 
            this.standard_errors = (float[]) map.get("standard_errors");
        }
        if (map.containsKey("surface_pressure")) { 
            this.surface_pressure = (Float) map.get("surface_pressure");
        }
    }
}
