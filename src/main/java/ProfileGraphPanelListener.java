import java.util.EventListener;

/**
* Notifies other window of a pressure change on this Profile window.
* @see ProfileGraphPanelEvent
**/
public interface ProfileGraphPanelListener extends EventListener
{
	/**
	 * Receives the event carrying the new pressure and the originating window object.
	 */
	public void newPressureLevel(ProfileGraphPanelEvent prof_event);
}
