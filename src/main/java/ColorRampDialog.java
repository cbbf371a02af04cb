import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * <p><code>ColorRampDialog</code> is used to modify the color ramp. The
 * dialog box allows you to set individual RGB or HSB values for each
 * color in the color ramp. You can also do fills on ranges of colors
 * and pass the current color ramp to the listener with the update image
 * button.</p>
 */

public class ColorRampDialog extends JDialog implements ActionListener
{

private JButton                 ok_button;
private JButton                 cancel_button;
private JButton                 update_button;

private JButton                 fill_button;

private ColorRampPanel          ramp_panel;
private JPanel                  button_panel;

/**
 * Stays false unless OK is pressed, so closing the window counts as cancel.
 */
private boolean                 ok_button_pressed = false;


/**
 * Dialog box contructor
 *
 * @param frame            The parent frame
 * @param listener         The listener that is notified when the user presses
 *                         the update image button
 * @param reds             The current red color ramp
 * @param greens           The current green color ramp
 * @param blues            The current blue color ramp
 * @param description_str  The description of the color ramp, or null
 */

public ColorRampDialog(JFrame frame,
                       ColorRampDialogListener listener,
                       byte [] reds,
                       byte [] greens,
                       byte [] blues,
                       String description_str)
{

// Modal, so the setVisible(true) at the end of this constructor blocks until OK or Cancel hides
// the dialog; the getters are meant to be read after that.
super(frame, true);
setTitle("Modify The Color Ramp");

getContentPane().setLayout(new BorderLayout());

button_panel = new JPanel();
button_panel.setLayout(new BorderLayout());

   ok_button = new JButton("OK");
cancel_button = new JButton("Cancel");
update_button = new JButton("Update Image");

 fill_button = new JButton("Fill");

    JPanel left_button_panel = new JPanel();
    JPanel right_button_panel = new JPanel();

    right_button_panel.add(ok_button);
    right_button_panel.add(cancel_button);

    left_button_panel.add(update_button);
    left_button_panel.add(fill_button);

// The string constraints are the same values as BorderLayout.WEST and BorderLayout.EAST.
button_panel.add("West", left_button_panel);
button_panel.add("East", right_button_panel);

ok_button.addActionListener(this);
cancel_button.addActionListener(this);
update_button.addActionListener(this);

fill_button.addActionListener(this);

getContentPane().add("South", button_panel);

// This makes that 'OK' button the one that is activated if the user
// presses the Enter key.

getRootPane().setDefaultButton(ok_button);

// Add the ramp panel, which does most of the work

ramp_panel = new ColorRampPanel(listener,
                                reds, greens, blues,
                                description_str);

getContentPane().add("Center", ramp_panel);


// Set up the size of the dialog box

Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
// Three quarters of the screen in each direction, e.g. 1920x1080 gives 1440x810.
int width = (int) (screen_size.width*0.75);
int height = (int) (screen_size.height*0.75);

setSize(new Dimension(width, height));

// Make the dialog visible now.

setVisible(true);

}



/**
 * Process events from the buttons on the dialog box.
 */

@Override
public void actionPerformed(ActionEvent event)
{

if (!(event.getSource() instanceof JButton)) return;

JButton button = (JButton) event.getSource();

if (button == ok_button)
   {
   ok_button_pressed = true;
   // Hiding a modal dialog returns control to the code that created it.
   setVisible(false);
   }

else if (button == cancel_button)
   {
   ok_button_pressed = false;
   setVisible(false);
   }

else if (button == fill_button)
   {
   // This only arms the fill; the colors change after the user clicks two squares.
   ramp_panel.doFill();
   }

else if (button == update_button)
   {
   // Sends the current squares to the listener without closing the dialog, so it can happen many
   // times.
   ramp_panel.applyRamp();
   }


}



/**
 * See if the user pressed the OK button or the cancel button. Returns
 * true if OK and false if cancel.
 */

public boolean okButtonPressed()
{

return(ok_button_pressed);

}



/**
 * Get the red array the user set.
 */

public byte [] getRed()
{

int [] red = ramp_panel.getRed();
byte [] return_red = new byte[256];
// The cast keeps the low 8 bits, so 200 becomes -56; ColorRampPanel adds 256 back when reading
// such bytes.
for (int index=0; index<256; index++) return_red[index] = (byte) red[index];

return(return_red);

}



/**
 * Get the green array the user set.
 */

public byte [] getGreen()
{

int [] green = ramp_panel.getGreen();
byte [] return_green = new byte[256];
for (int index=0; index<256; index++) return_green[index] = (byte) green[index];

return(return_green);

}



/**
 * Get the blue array the user set.
 */

public byte [] getBlue()
{

int [] blue = ramp_panel.getBlue();
byte [] return_blue = new byte[256];
for (int index=0; index<256; index++) return_blue[index] = (byte) blue[index];

return(return_blue);

}



/**
 * Get the returned description string the user set.
 */

public String getRampDescription()
{

return(ramp_panel.getRampDescription());

}



}
