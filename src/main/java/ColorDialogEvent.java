import java.util.EventObject;

//
// ColorDialogEvent.
//
public class ColorDialogEvent extends EventObject {

    protected int red, green, blue;

    //
    // Assign the event's source to the specified object, and save the
    // given color values:
    //
    public ColorDialogEvent( Object source, int red, int green, int blue )
    {
        super( source );

        this.red = red;
        this.green = green;
        this.blue = blue;

    }  /*  end of constructor  */

    //
    // Retrieve the red, blue and green RGB values stored in the event:
    //
    public int getRed() { return( red ); }
    public int getGreen() { return( green ); }
    public int getBlue() { return( blue ); }

}  /*  end of ColorDialogEvent class */
