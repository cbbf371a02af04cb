import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

//
// ColorSquare -- A small, square colored label.
//
public class ColorSquare extends JPanel implements MouseListener, ColorDialogListener
{

    private JFrame parent;

    private int square_number, red, green, blue, width, height;

    private Vector<ColorSquareListener> listeners = new Vector<ColorSquareListener>();

    //
    // Create a ColorSquare.
    //
    public ColorSquare( JFrame parent, int square_number )
    {

        this.parent = parent;
        this.square_number = square_number;

        // Square 254 starts black; every other square starts white.
        if ( this.square_number == 254 ) {
            red = 0;
            green = 0;
            blue = 0;
        }
        else {
            red = 255;
            green = 255;
            blue = 255;
        }

        // The square listens to its own clicks and forwards them through squareClicked.
        addMouseListener( this );

    }  /*  end of constructor  */

    //
    // Set the bounds of the square and remember its size.
    //
    public void setBounds( int x, int y, int width, int height )
    {

        super.setBounds( x, y, width, height );

        // Painting uses these saved sizes; until the first setBounds call they are zero and
        // nothing shows.
        this.width = width;
        this.height = height;

    }  /*  end of method setBounds  */

    //
    // Paint the square.
    //
    public void paintComponent( Graphics gc )
    {

        // getGraphics returns null while the panel is not displayable, and setColor and
        // colorSelectionMade pass that result straight in.
        if ( gc != null ) {

            // Color throws IllegalArgumentException unless each component lies in 0 to 255.
            gc.setColor( new Color( red, green, blue ) );
            gc.fillRect( 0, 0, width, height );
            gc.setColor( Color.black );
            // drawRect covers one pixel more than its size, so a 20-pixel square is outlined from
            // 0 to 19 and stays inside the panel.
            gc.drawRect( 0, 0, (width - 1), (height - 1) );

        }

    }  /*  end of method paintComponent  */

    public void mouseEntered( MouseEvent evt ) {}
    public void mouseExited( MouseEvent evt ) {}
    public void mouseReleased( MouseEvent evt ) {}
    public void mousePressed( MouseEvent evt ) {}

    //
    // Handle mouse-clicks over the color square.
    //
    public void mouseClicked( MouseEvent evt )
    {

        //  Pass the click up to any listeners...
        squareClicked();

    }  /*  end of method mouseClicked  */

    //
    // Listen for color changes from the ColorDialog.
    //
    public void colorSelectionMade( ColorDialogEvent evt ) {

        red = evt.getRed();
        green = evt.getGreen();
        blue = evt.getBlue();
        // Unlike setColor, a dialog selection also notifies listeners of the change.
        Graphics gc = getGraphics();
        paintComponent( gc );
        if ( gc != null ) gc.dispose();
        colorChanged();

    }  /*  end of method colorSelectionMade  */

    //
    // Set the square's color:
    //
    public void setColor( int red, int green, int blue )
    {

        this.red = red;
        this.green = green;
        this.blue = blue;
        Graphics gc = getGraphics();
        paintComponent( gc );
        if ( gc != null ) gc.dispose();

    }  /*  end of method setColor  */

    //
    // Retrieve the square's color:
    //
    public int getRed() { return( red ); }
    public int getGreen() { return( green ); }
    public int getBlue() { return( blue ); }

    //
    // Register/Remove listeners:
    //
    public synchronized void addColorSquareListener(
        ColorSquareListener listener )
    {

        // Duplicates are ignored so each listener hears an event once.
        if ( !listeners.contains( listener ) ) {
            listeners.addElement( listener );
        }

    }  /*  end of method addColorSquareListener  */

    public synchronized void removeColorSquareListener(
        ColorSquareListener listener )
    {

        // Removing an unregistered listener does nothing.
        if ( listeners.contains( listener ) ) {
            listeners.removeElement( listener );
        }

    }  /*  end of method removeColorSquareListener  */

    //
    // Notify listeners of changed event:
    //
    protected void colorChanged() {

        //  Construct a ColorSquareEvent...
        ColorSquareEvent event = new ColorSquareEvent( this, square_number,
            red, green, blue );

        //  Replicate the list of listeners under lock.
        Vector v;
        synchronized ( this ) {
            // The copy lets listeners add or remove themselves during dispatch, and callbacks run
            // outside the lock.
            v = (Vector)listeners.clone();
        }

        //  Notify each listener about the event...
        for ( int i = 0, size = v.size(); i < size; i++ ) {
            ((ColorSquareListener)v.elementAt( i )).colorSquareChanged(event);
        }

    }  /*  end of method colorChanged  */

    //
    // Notify listeners of a mouse click over the square:
    //
    protected void squareClicked() {

        //  Create a ColorSquareEvent:
        ColorSquareEvent event = new ColorSquareEvent( this, square_number,
            red, green, blue );

        //  Replicate the list of listeners under lock.  Notify
        //  each listener that a mouse click occurred in the square.
        Vector v;
        synchronized ( this ) {
            v = (Vector)listeners.clone();
        }
        for ( int i = 0, size = v.size(); i < size; i++ ) {
            ((ColorSquareListener)v.elementAt( i )).colorSquareClicked(event);
        }

    }  /*  end of method squareClicked  */

}  /*  end of ColorSquare class  */
