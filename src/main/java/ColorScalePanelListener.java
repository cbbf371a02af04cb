import java.util.EventListener;

/**
 * <p><code>ColorScalePanelListener</code> is used to notify listeners
 * when a color scale has been clicked on.</p>
 */
public interface ColorScalePanelListener extends EventListener
{

/**
 * Called with the selected color index and x location each time the scale is clicked.
 */
public void colorScaleClickedOn(ColorScalePanelEvent e);

}
