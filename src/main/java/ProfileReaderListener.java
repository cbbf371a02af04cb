import java.util.EventListener;

/**
* Notifies when profile data has been read.
* @see ProfileReaderEvent
**/
public interface ProfileReaderListener extends EventListener
{
	/**
	 * Receives each reader event along with its row, column and payload.
	 */
	public void profileDataRead(ProfileReaderEvent readerEvent);
}
