/*
 * Callbacks that SliceWindow fires when it is created and when it closes.
 */
import java.util.EventListener;

public interface SliceWindowListener extends EventListener {

  public void sliceWindowCreated(SliceWindowEvent event);
  public void sliceWindowClosed(SliceWindowEvent event);

}
