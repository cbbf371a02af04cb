/*
 * Event carrying a source and a ProfileWindow, which getProfileWindow returns unchanged.
 */
import java.util.EventObject;

public class ProfileWindowEvent extends EventObject
{
	static final long serialVersionUID = 1;

	protected ProfileWindow prof_window;

	public ProfileWindowEvent(Object o, ProfileWindow prof_window)
	{
		super(o);
		this.prof_window = prof_window;
	}

	public ProfileWindow getProfileWindow()
	{
		return prof_window;
	}
}
