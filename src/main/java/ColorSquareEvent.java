import java.util.EventObject;

//
// ColorSquareEvent.
//
public class ColorSquareEvent extends EventObject {

    /**
     * Values are copied when the event is built, so later color changes to the square do not alter
     * them.
     */
    protected int square_number, red, green, blue;

    //
    // Assign the event's source to the specified object, and save the
    // given square-number and color values:
    //
    public ColorSquareEvent( Object source, int square_number, int red,
        int green, int blue )
    {

        // EventObject rejects a null source with IllegalArgumentException.
        super( source );

        this.square_number = square_number;
        this.red = red;
        this.green = green;
        this.blue = blue;

    }  /*  end of constructor  */

    //
    // Return the square_number that was changed.
    //
    public int getSquareNumber() { return( square_number ); }

    //
    // Retrieve the red, blue and green RGB values stored in the event:
    //
    public int getRed() { return( red ); }
    public int getGreen() { return( green ); }
    public int getBlue() { return( blue ); }

}  /*  end of ColorSquareEvent class */
