import java.util.EventListener;

/**
 * <p><code>ColorRampDialogListener</code> notifies listeners when the
 * {@link ColorRampDialog color ramp dialog box} update image button
 * has been pressed.</p>
 */

public interface ColorRampDialogListener extends EventListener
{


/**
 * Called each time Update Image is pressed, possibly several times while the dialog stays open.
 */
public void colorRampChanged(ColorRampDialogEvent e);


}
