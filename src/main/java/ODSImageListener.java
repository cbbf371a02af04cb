/*
 * Implemented by classes that receive ODSImageEvent objects through odsImageAction.
 */
import java.util.EventListener;

public interface ODSImageListener extends EventListener
{

    public void odsImageAction(ODSImageEvent se);


}
