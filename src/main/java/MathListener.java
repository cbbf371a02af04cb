import java.util.EventListener;

/**
 * Implemented by classes that receive MathEvent objects through mathEvent.
 */
public interface MathListener extends EventListener {

   /**
    * A method to encapsulate a MathEvent. This method must be implemented by any classes
    * that wish to receive MathEvents.
    * @param e the MathEvent
    */
   public void mathEvent(MathEvent e);
}
