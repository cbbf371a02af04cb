import java.util.EventObject;

/**
 * <p><code>ColorScalePanelEvent</code> carries the selected color index
 * and the x location on the color scale to the listener.</p>
 */

public class ColorScalePanelEvent extends EventObject
{

protected int color_index;
/**
 * x is the horizontal click location on the color scale, kept with the color index.
 */
protected int x;


public ColorScalePanelEvent(Object source, int new_color_index, int new_x)
{

super(source);
color_index = new_color_index;
x = new_x;

}


public int getSelectedIndex()
{

return(color_index);

}


public int getX()
{

return(x);

}


}
