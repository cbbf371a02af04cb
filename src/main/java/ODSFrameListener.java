/*
 * Declares two callbacks, each receiving an ODSFrameEvent from its source.
 */
import java.util.EventListener;

public interface ODSFrameListener extends EventListener
   {
   public void panelObjectChanged(ODSFrameEvent event);
   public void frameModified(ODSFrameEvent event);
   }
