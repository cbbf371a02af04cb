import java.util.EventObject;
import java.util.Vector;

/**
 * An event to let listeners know when the user has updated the shortcut list
 *
 */
public class ShortcutAccessoryEvent extends EventObject
{
	static final long serialVersionUID = 1;
	
	protected Vector<Shortcut> shortcuts;

	/**
	 * Constructor takes the source object and the shortcut list
	 * @param source
	 */
	public ShortcutAccessoryEvent(Object source, Vector<Shortcut> shortcuts)
	{
		super(source);

		// The vector is kept as passed, not copied, so listeners see the same instance the sender
		// built.
		this.shortcuts = shortcuts;

		return;
	}

	/**
	 * Method to get the shortcut vector
	 * @return the shortcut vector
	 */
	public Vector<Shortcut> getShortcutVector(){
		return(shortcuts);
	}
}
