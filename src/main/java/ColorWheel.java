import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;

//
// ColorWheel -- A disc of colors at the current brightness: the hue is the
// angle around the centre and the saturation the distance from it. A press
// or drag on the disc picks a color and tells the listeners.
//
public class ColorWheel extends JPanel implements MouseListener, MouseMotionListener
{

    private float hue, saturation, brightness = 1.0F;

    private boolean hue_divider;

    private Vector<ColorWheelListener> listeners = new Vector<ColorWheelListener>();

    //
    // Create a ColorWheel showing white at full brightness.
    //
    public ColorWheel()
    {

        addMouseListener( this );
        addMouseMotionListener( this );

    }  /*  end of constructor  */

    public void addColorWheelListener( ColorWheelListener listener )
    {
        listeners.addElement( listener );
    }

    //
    // Draw divider lines between the main hues.
    //
    public void setHueDivider( boolean hue_divider )
    {
        this.hue_divider = hue_divider;
        repaint();
    }

    //
    // Show the given color; the listeners are not told.
    //
    public void setRGBColor( int red, int green, int blue )
    {

        float [] hsb = Color.RGBtoHSB( red, green, blue, null );

        hue = hsb[0];
        saturation = hsb[1];
        brightness = hsb[2];
        repaint();

    }  /*  end of method setRGBColor  */

    //
    // Set the brightness (0 to 100) the disc is drawn at; the listeners
    // are not told.
    //
    public void setbrightness( int brightness )
    {
        this.brightness = brightness / 100.0F;
        repaint();
    }

    private int radius() { return( Math.max( 1, Math.min( getWidth(), getHeight() ) / 2 - 4 ) ); }

    //
    // Paint the disc, the hue dividers and a marker at the current color.
    //
    public void paintComponent( Graphics gc )
    {

        super.paintComponent( gc );

        int r = radius(), cx = getWidth() / 2, cy = getHeight() / 2;

        for ( int y = -r; y <= r; y++ ) {
            for ( int x = -r; x <= r; x++ ) {
                double distance = Math.sqrt( x * x + y * y );
                if ( distance <= r ) {
                    gc.setColor( Color.getHSBColor( angle( x, y ), (float) ( distance / r ), brightness ) );
                    gc.fillRect( cx + x, cy + y, 1, 1 );
                }
            }
        }

        gc.setColor( Color.black );
        gc.drawOval( cx - r, cy - r, 2 * r, 2 * r );

        if ( hue_divider ) {
            for ( int i = 0; i < 6; i++ ) {
                double a = i * Math.PI / 3.0;
                gc.drawLine( cx, cy, cx + (int) ( r * Math.cos( a ) ), cy - (int) ( r * Math.sin( a ) ) );
            }
        }

        double a = hue * 2.0 * Math.PI;
        int mx = cx + (int) ( saturation * r * Math.cos( a ) );
        int my = cy - (int) ( saturation * r * Math.sin( a ) );
        gc.setColor( brightness > 0.5F ? Color.black : Color.white );
        gc.drawOval( mx - 3, my - 3, 6, 6 );

    }  /*  end of method paintComponent  */

    //
    // The hue (0 to 1) at the offset (x, y) from the centre, y downwards.
    //
    private float angle( int x, int y )
    {
        double a = Math.atan2( -y, x ) / ( 2.0 * Math.PI );
        return( (float) ( a < 0 ? a + 1.0 : a ) );
    }

    //
    // Pick the color under the mouse and tell the listeners.
    //
    private void pick( MouseEvent evt )
    {

        int x = evt.getX() - getWidth() / 2, y = evt.getY() - getHeight() / 2;

        hue = angle( x, y );
        saturation = (float) Math.min( 1.0, Math.sqrt( x * x + y * y ) / radius() );
        repaint();

        Color color = Color.getHSBColor( hue, saturation, brightness );
        ColorWheelEvent event = new ColorWheelEvent( this, color.getRed(), color.getGreen(), color.getBlue() );

        for ( ColorWheelListener listener : new Vector<ColorWheelListener>( listeners ) )
            listener.colorChanged( event );

    }  /*  end of method pick  */

    public void mousePressed( MouseEvent evt ) { pick( evt ); }
    public void mouseDragged( MouseEvent evt ) { pick( evt ); }
    public void mouseClicked( MouseEvent evt ) {}
    public void mouseReleased( MouseEvent evt ) {}
    public void mouseEntered( MouseEvent evt ) {}
    public void mouseExited( MouseEvent evt ) {}
    public void mouseMoved( MouseEvent evt ) {}

}  /*  end of ColorWheel class */
