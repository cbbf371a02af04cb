/*
 * Event that carries the SliceWindow to listeners when the window is created or closed.
 */
import java.util.EventObject;

public class SliceWindowEvent extends EventObject {

	protected SliceWindow slice_window;

	public SliceWindowEvent(Object source, SliceWindow slice_window) {
     	super(source);
     	this.slice_window = slice_window;

  	}

  	public SliceWindow getSliceWindow() {
     	return slice_window;
    }

}
