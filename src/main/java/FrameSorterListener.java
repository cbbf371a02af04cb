/*
 * Callbacks for the sorter panel's frame-jump and undo-menu requests.
 */
import java.util.EventListener;

public interface FrameSorterListener extends EventListener
{
	public void jumpToFrame(FrameSorterEvent event);
	public void adjustUndoMenuItem(FrameSorterEvent event);
}
