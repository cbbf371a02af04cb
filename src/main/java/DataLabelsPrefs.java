/**
 * Class DataLabelsPrefs is a storage class for the data labels preferences settings.
 */
public class DataLabelsPrefs {


    /**
     * Values are stored as given, with no range check. DataLabelsPrefsPanel indexes its date
     * buttons by date_label_option, so only 0 to 7 displays.
     */
    private int temperature_unit;   // KELVIN || CELSIUS || FAHRENHEIT
    private int pressure_unit;      // MB || HPA
    private int date_label_option;  // [0,7] See DataLabelsPrefsPanel

    public DataLabelsPrefs(int temperature_unit, int pressure_unit, int date_label_option) {

        this.temperature_unit = temperature_unit;
        this.pressure_unit = pressure_unit;
        this.date_label_option = date_label_option;
    }


    public int getTemperatureUnit() {
        return temperature_unit;
    }


    public int getPressureUnit() {
        return pressure_unit;
    }


    public int getDateLabelOption() {
        return date_label_option;
    }

}
