/*
 * Listener with one callback that receives a SliceReaderEvent.
 */
import java.util.EventListener;

 public interface SliceReaderListener extends EventListener
 	{
    public void sliceDataRead (SliceReaderEvent evt);
 	}
