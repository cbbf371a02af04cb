import java.util.EventListener;

//
// ColorWheelListener -- Listen for ColorWheel changes.
//
public interface ColorWheelListener extends EventListener {

    //
    // Indicate that the given ColorWheel has changed to the color
    // (red, green, blue).
    //
    public abstract void colorChanged( ColorWheelEvent evt );

}  /*  end of ColorWheelListener interface  */
