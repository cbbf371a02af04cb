import java.util.EventListener;

//
// ColorSquareListener -- Listen for ColorSquare changes.
//
public interface ColorSquareListener extends EventListener {

    //
    // Indicate that the given ColorSquare has changed to the color
    // (red, green, blue).
    //
    public abstract void colorSquareChanged( ColorSquareEvent evt );

    //
    // Indicate that the given ColorSquare has been clicked.
    //
    public abstract void colorSquareClicked( ColorSquareEvent evt );

}  /*  end of ColorSquareListener interface  */
