import java.util.EventListener;

/**
 * The PreferenceDialogListener has one method in it, prefsChanged().  It's used to fire
 * off events to notify the listener that various settings have been changed.
 */
public interface PreferenceDialogListener extends EventListener
{
	/**
	 * The preferences prefsChanged method.
	 * @param e The PreferenceDialogEvent
	 */
	public void prefsChanged(PreferenceDialogEvent e);

}
