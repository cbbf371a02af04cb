import java.util.EventObject;

//
// ColorRampDialogEvent: carries the 256 red, green and blue values of a
// modified color ramp from the color ramp dialog to its listeners.
//
public class ColorRampDialogEvent extends EventObject {

    protected byte[] red, green, blue;

    public ColorRampDialogEvent( Object source, byte[] red, byte[] green,
        byte[] blue )
    {
        super( source );

        this.red = red;
        this.green = green;
        this.blue = blue;

    }  /*  end of constructor  */

    public byte[] getRed() { return( red ); }
    public byte[] getGreen() { return( green ); }
    public byte[] getBlue() { return( blue ); }

}  /*  end of ColorRampDialogEvent class */
