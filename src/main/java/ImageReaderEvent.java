import java.util.EventObject;

/**
 * An object to represent a reader event, which is fired when
 * image data has been read.
 */

public class ImageReaderEvent extends EventObject {
	
	// required by Serializable interface
    static final long serialVersionUID = 1;

	protected Object object;

	/**
	 * Constructor.
	 */ 
	public ImageReaderEvent (Object source, Object file_object) {

		super(source);

		this.object = file_object;

	}

	/**
	 * Get the object that was read.
	 */ 
	public Object getObject() {
		return object;
	}

}
