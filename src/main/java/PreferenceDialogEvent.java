import java.util.EventObject;

/**
 * The ODS Preference Menu will have different "types" of panes containing various
 * user desired preferences.  When the user makes a change to one of these preferences,
 * a PreferenceDialogEvent carries the changed preferences to the listener.
 */

public class PreferenceDialogEvent extends EventObject
{
	/**
	 * EventObject is Serializable, so a fixed version id is declared.
	 */
	static final long serialVersionUID = 1L;
	/** The object containing the preferences. */
	private Object prefs_object;
	
	/**
	 * Constructor.
	 * @param source A reference to the prefs pane that requested this event.
	 * @param prefs_object A reference to the data object containing the extra information
	 * that's needed.
	 */
	public PreferenceDialogEvent(Object source, Object prefs_object)
	{
		super(source);
		// The preferences object's type depends on the pane firing the event. It is stored as
		// given.
		this.prefs_object = prefs_object;
	}
	
	/**
	 * Returns the preferences object.
	 * @return the preferences object carried by this event.
	 */
	public Object getPreferences()
	{
		return prefs_object;
	}
}
