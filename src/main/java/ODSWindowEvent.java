/*
 * Event whose source is an ODSWindow, with an optional associated object, passed to
 * ODSWindowListener callbacks.
 */
import java.util.EventObject;

public class ODSWindowEvent extends EventObject {

  protected ODSWindow window;     // Frame window sending event (source)
  protected Object object;        // Object associated with event

  public ODSWindowEvent(Object source) {
     super(source);
     // The source must be an ODSWindow, or this cast throws ClassCastException.
     window = (ODSWindow)source;
     object = null;
  }

  public ODSWindowEvent(Object source, Object object) {
     super(source);
     window = (ODSWindow)source;
     this.object = object;
  }

  public ODSWindow getWindow() {
     return window;
  }

  public Object getObject() {
     return object;
  }
}
