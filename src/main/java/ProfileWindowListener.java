/*
 * Callbacks for when a profile window is created and when it is closed.
 */
import java.util.EventListener;

public interface ProfileWindowListener extends EventListener
{
	public void profileWindowCreated(ProfileWindowEvent prof_event);
	public void profileWindowClosed(ProfileWindowEvent prof_event);
}
