import java.util.EventListener;

/**
 * An interface to use for those programs which wish to react
 * when shortcut information has changed by user.
 *
 */
public interface ShortcutAccessoryListener extends EventListener
{

	/**
	 * This method is to be called when a ShortcutAccessoryEvent is fired
	 * @param evt, the ShortcutAccessoryEvent
	 */
	public void shortcutsUpdated(ShortcutAccessoryEvent evt);
}
