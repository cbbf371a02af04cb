import java.util.EventListener;

/**
 * An interface to allow receivers to be notified when
 * image data has been read.
 */

public interface ImageReaderListener extends EventListener {

	/**
	 * When an object has been read, the method is called.
	 */ 
	public void imageDataRead (ImageReaderEvent evt);

}
