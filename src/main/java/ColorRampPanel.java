import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p><code>ColorRampPanel</code> is the main panel on the color ramp
 * dialog box. It displays the color ramp in a grid of 256 squares, and
 * it has a color wheel plus sliders and fields for individual RGB and
 * HSB values. It can also fill a range of colors between two selected
 * squares.</p>
 */

public class ColorRampPanel extends JPanel
                            implements ChangeListener, ColorSquareListener, ColorWheelListener

{

private JPanel                  squares_panel;
private JPanel                  slider_panel;
private JPanel                  description_panel;

private JTextField              description_field;

private ColorSquare []          color_squares;

private JLabel []               square_labels;
private JLabel []               special_labels;

private ColorWheel              color_wheel;

private JSlider                 red_slider;
private JSlider                 green_slider;
private JSlider                 blue_slider;

private JSlider                 hue_slider;
private JSlider                 saturation_slider;
private JSlider                 brightness_slider;

private JTextField              red_field;
private JTextField              green_field;
private JTextField              blue_field;

private JTextField              hue_field;
private JTextField              saturation_field;
private JTextField              brightness_field;

private int                     red;
private int                     green;
private int                     blue;

private int                     hue;
private int                     saturation;
private int                     brightness;

private int                     fill_range_status;
private int                     fill_from_index;
private int                     fill_to_index;

private int                     most_recent_square;
private Color                   most_recent_square_label_color;

private int                     clipboard_red;
private int                     clipboard_green;
private int                     clipboard_blue;

private String                  previous_description;
private int []                  previous_red;
private int []                  previous_green;
private int []                  previous_blue;

private boolean                 ignore_slider_events;

private ColorRampDialogListener  listener;




/**
 * Panel contructor
 *
 * @param listener_main       The listener who will get the color ramp when the
 *                            user presses the update image button in {@link
 *                            ColorRampDialog ColorRampDialog}
 * @param reds                The current red color ramp
 * @param greens              The current green color ramp
 * @param blues               The current blue color ramp
 * @param description_string  The description of the color ramp, or null
 */

public ColorRampPanel(ColorRampDialogListener listener_main,
                      byte [] reds,
                      byte [] greens,
                      byte [] blues,
                      String description_string)
{

listener = listener_main;

// The null layout manager lets us set the locations of panels
// absolutely; the sizes are set in setBounds().

setLayout(null);


// Create the panel used to hold the set of color squares. A Java grid
// layout panel makes it very easy to display the squares.

squares_panel = new JPanel();
// 33 rows: 16 rows of squares alternating with 16 rows of number labels, plus one row of special
// labels. The grid fills in order of adding, so the add order sets the layout.
squares_panel.setLayout(new GridLayout(33, 16, 2, 2));

// Create the color squares and then add them to the panel. Each row of
// 16 squares is followed by a row of 16 labels with their numbers.

color_squares = new ColorSquare[256];
square_labels = new JLabel[256];
special_labels = new JLabel[16];

// The counters start at -1 because they are incremented before use, so the first index is 0.
int square_count = -1;
int label_count = -1;

// Don't go to the trouble of finding out the application's main frame
// because all we need is a frame to create the image in the color square
// classes.

JFrame frame = new JFrame();

for (int row=0; row<16; row++)
    {
    for (int col=0; col<16; col++)
        {
        square_count++;
        // The number given here equals the square's index in color_squares and square_labels.
        color_squares[square_count] = new ColorSquare(frame, square_count);
        squares_panel.add(color_squares[square_count]);
        color_squares[square_count].addColorSquareListener(this);
        }
    for (int col=0; col<16; col++)
        {
        label_count++;
        square_labels[label_count] = new JLabel("" + label_count);
        squares_panel.add(square_labels[label_count]);
        }
    }


// Create the special labels (ones that aren't actually color squares)
// and add them to the panel as the last grid row.

special_labels[0] = new JLabel("Sp 1");
special_labels[1] = new JLabel("Sp 2");
special_labels[2] = new JLabel("Sp 3");
special_labels[3] = new JLabel("Sp 4");
special_labels[4] = new JLabel("Sp 5");
special_labels[5] = new JLabel("Sp 6");
special_labels[6] = new JLabel("Sp 7");
special_labels[7] = new JLabel("Sp 8");
special_labels[8] = new JLabel("Sp 9");
special_labels[9] = new JLabel("Sp 10");

special_labels[10] = new JLabel("Low");
special_labels[11] = new JLabel("High");
special_labels[12] = new JLabel("Fill");
special_labels[13] = new JLabel("Coast");
special_labels[14] = new JLabel("Back");
special_labels[15] = new JLabel("Fore");

// These 16 labels fill the 33rd grid row.
for (int index=0; index<=15; index++)
   {
   special_labels[index].setForeground(Color.blue);
   special_labels[index].setHorizontalAlignment(JLabel.CENTER);
   special_labels[index].setVerticalAlignment(JLabel.TOP);

   squares_panel.add(special_labels[index]);

   }

// Initialize the label foreground colors.

for (int index=0; index<256; index++)
    {
    square_labels[index].setForeground(Color.black);
    square_labels[index].setHorizontalAlignment(JLabel.CENTER);
    square_labels[index].setVerticalAlignment(JLabel.TOP);
    }

add(squares_panel);


// Create and add the color wheel. We need to do this before the sliders
// because adjustControls() (which is called to initialize the sliders)
// calls color_wheel.setRGBColor().

color_wheel = new ColorWheel();
color_wheel.setHueDivider(true);
color_wheel.addColorWheelListener(this);

add(color_wheel);

// Create and add the panel with sliders

slider_panel = new JPanel();
slider_panel.setLayout(new GridLayout(7,1));

JPanel panel;

panel = new JPanel();
panel.setLayout(new BorderLayout());

panel.add("West", new JLabel("R"));

// The initial field and slider values, including the mismatched hue and saturation ones, are
// overwritten by adjustControls() at the end of the constructor.
red_field = new JTextField("255", 4);
panel.add("East", red_field);

red_slider = new JSlider(JSlider.HORIZONTAL, 0, 255, 255);
red_slider.setMajorTickSpacing(15);
red_slider.setMinorTickSpacing(5);
red_slider.setPaintTicks(true);
red_slider.addChangeListener(this);

panel.add("Center", red_slider);
slider_panel.add(panel);


panel = new JPanel();
panel.setLayout(new BorderLayout());

panel.add("West", new JLabel("G"));

green_field = new JTextField("255", 4);
panel.add("East", green_field);

green_slider = new JSlider(JSlider.HORIZONTAL, 0, 255, 255);
green_slider.setMajorTickSpacing(15);
green_slider.setMinorTickSpacing(5);
green_slider.setPaintTicks(true);
green_slider.addChangeListener(this);

panel.add("Center", green_slider);
slider_panel.add(panel);


panel = new JPanel();
panel.setLayout(new BorderLayout());

panel.add("West", new JLabel("B"));

blue_field = new JTextField("255", 4);
panel.add("East", blue_field);

blue_slider = new JSlider(JSlider.HORIZONTAL, 0, 255, 255);
blue_slider.setMajorTickSpacing(15);
blue_slider.setMinorTickSpacing(5);
blue_slider.setPaintTicks(true);
blue_slider.addChangeListener(this);

panel.add("Center", blue_slider);
slider_panel.add(panel);


slider_panel.add(new JLabel(""));     // Empty space between slider groups


panel = new JPanel();
panel.setLayout(new BorderLayout());

panel.add("West", new JLabel("H"));
 
hue_field = new JTextField("359", 4);
panel.add("East", hue_field);

// Hue is in degrees 0 to 359; saturation and brightness are percentages 0 to 100.
hue_slider = new JSlider(JSlider.HORIZONTAL, 0, 359, 0);
hue_slider.setMajorTickSpacing(15);
hue_slider.setMinorTickSpacing(5);
hue_slider.setPaintTicks(true);
hue_slider.addChangeListener(this);

panel.add("Center", hue_slider);
slider_panel.add(panel);


panel = new JPanel();
panel.setLayout(new BorderLayout());

panel.add("West", new JLabel("S"));
 
saturation_field = new JTextField("100", 4);
panel.add("East", saturation_field);

saturation_slider = new JSlider(JSlider.HORIZONTAL, 0, 100, 0);
saturation_slider.setMajorTickSpacing(15);
saturation_slider.setMinorTickSpacing(5);
saturation_slider.setPaintTicks(true);
saturation_slider.addChangeListener(this);

panel.add("Center", saturation_slider);
slider_panel.add(panel);


panel = new JPanel();
panel.setLayout(new BorderLayout());

panel.add("West", new JLabel("B"));
 
brightness_field = new JTextField("100", 4);
panel.add("East", brightness_field);

brightness_slider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
brightness_slider.setMajorTickSpacing(15);
brightness_slider.setMinorTickSpacing(5);
brightness_slider.setPaintTicks(true);
brightness_slider.addChangeListener(this);

panel.add("Center", brightness_slider);
slider_panel.add(panel);

add(slider_panel);

// Now add the description panel.

description_panel = new JPanel();
description_panel.setLayout(new GridLayout(2,1));

// A null description shows as "Untitled".
if (description_string == null) description_field = new JTextField("Untitled", 25);
else description_field = new JTextField(description_string, 25);

description_panel.add(new JLabel("Color Ramp Description:"));
description_panel.add(description_field);

add(description_panel);


// Now that we are done creating widgets, initialize the colors.

previous_red = new int[256];
previous_green = new int[256];
previous_blue = new int[256];

// Each input array must hold at least 256 entries. Negative bytes map to 128..255, e.g. -1 becomes
// 255 and -56 becomes 200.
for (int index=0; index<256; index++)
    {
    if (reds[index] >= 0) previous_red[index] = (int) reds[index];
    else previous_red[index] = 256+(int) reds[index];
    if (greens[index] >= 0) previous_green[index] = (int) greens[index];
    else previous_green[index] = 256+ (int) greens[index];
    if (blues[index] >= 0) previous_blue[index] = (int) blues[index];
    else previous_blue[index] = 256 + (int) blues[index];
    color_squares[index].setColor(previous_red[index],
                                  previous_green[index],
                                  previous_blue[index]);
    }

// most_recent_square starts at 0, so square 0 is the one the controls edit until another is
// clicked.
red   = previous_red[0];
green = previous_green[0];
blue  = previous_blue[0];

color_wheel.setRGBColor(red, green, blue);

adjustHSBValues();

}



/**
 * Set the size of this panel. Figure out how big the panels
 * and sliders should be and then set their sizes.
 */

@Override
public void setBounds(int x, int y, int width, int height)
{

// With the null layout set in the constructor, this is the only place the child panels get sized,
// so it must run whenever this panel is resized.
super.setBounds(x, y, width, height);

int square_panel_x, square_panel_y, square_panel_width, square_panel_height;

int wheel_panel_x, wheel_panel_y, wheel_panel_width, wheel_panel_height;
int wheel_size;

int slider_panel_x, slider_panel_y, slider_panel_width, slider_panel_height;

int description_panel_x, description_panel_y, description_panel_width, description_panel_height;

// Example for 1000x700: wheel 350x350 at the top left, squares 650x700 at x=350, description
// height (700-350)*0.2 = 70 at y=630, sliders 280 high at y=350.
wheel_size = (int) (width*0.35);
wheel_panel_width = wheel_size;
wheel_panel_height = wheel_size;

square_panel_width = width-wheel_size;
square_panel_height = height;

description_panel_width = wheel_size;
description_panel_height = (int) ((height-wheel_size)*0.2);

slider_panel_width = wheel_size;
slider_panel_height = height - (wheel_panel_height+description_panel_height);

// The wheel panel should be in the upper left. The square panel should
// be on the right. The slider panel should be below the wheel panel,
// and the description panel below the slider panel.

wheel_panel_x = slider_panel_x = description_panel_x = 0;

wheel_panel_y = 0;
square_panel_x = wheel_panel_x + wheel_size;
square_panel_y = 0;
slider_panel_y = wheel_panel_y + wheel_panel_height;
description_panel_y = slider_panel_y + slider_panel_height;

squares_panel.setBounds(square_panel_x, square_panel_y, square_panel_width, square_panel_height);
color_wheel.setBounds(wheel_panel_x, wheel_panel_y, wheel_panel_width, wheel_panel_height);
slider_panel.setBounds(slider_panel_x, slider_panel_y, slider_panel_width, slider_panel_height);
description_panel.setBounds(description_panel_x, description_panel_y, description_panel_width, description_panel_height);

}




/**
 * Set up the callbacks for the sliders.
 */

@Override
public void stateChanged(ChangeEvent event)
{

// adjustControls() sets this flag while it moves the sliders. Without it each setValue would fire
// back in here and recompute colors from sliders not yet updated.
if (ignore_slider_events) return;
if (!(event.getSource() instanceof JSlider)) return;

JSlider current_slider = (JSlider) event.getSource();


// Brightness alone reuses the stored hue and saturation, so those are not rounded again through
// RGB.
if (current_slider == brightness_slider)
   {
   brightness = brightness_slider.getValue();
   brightness_field.setText(""+brightness);
   adjustRGBValues();
   }

else if (current_slider == red_slider ||
         current_slider == green_slider ||
         current_slider == blue_slider)
   {
   // All three are read because one slider's change needs the other two values to form the color.
   red = red_slider.getValue();
   green = green_slider.getValue();
   blue = blue_slider.getValue();
   adjustHSBValues();
   }

else if (current_slider == hue_slider ||
         current_slider == saturation_slider)
   {
   hue = hue_slider.getValue();
   saturation = saturation_slider.getValue();
   adjustRGBValues();
   }

}




/**
 * This is called whenever the color wheel color is changed.
 */

@Override
public void colorChanged(ColorWheelEvent event)
{

red = event.getRed();
green = event.getGreen();
blue = event.getBlue();

// The wheel edits only the currently selected square.
color_squares[most_recent_square].setColor(red, green, blue);

adjustHSBValues();

}



/**
 * Color square changes need no handling here.
 */

@Override
public void colorSquareChanged(ColorSquareEvent event)
{

}




/**
 * This routine is called whenever the user clicks on any color square.
 * The routine takes the event and finds out which color square was
 * clicked on.
 */

@Override
public void colorSquareClicked(ColorSquareEvent event)
{

int square_clicked = event.getSquareNumber();

// Fill state: 0 idle, 1 waiting for the "from" square, 2 waiting for the "to" square. The fill
// runs before the clicked square becomes the selected one.
if (fill_range_status == 1) 
   {
   fill_from_index = square_clicked;
   fill_range_status = 2;
   changeCursor();
   }

else if (fill_range_status == 2)
   {
   fill_to_index = square_clicked;
   fill_range_status = 0;
   changeCursor();
   fillColorRange();
   }

// Restores the label's saved color so that a highlight made elsewhere, such as a contour color, is
// not lost.
if (most_recent_square != -1)
   square_labels[most_recent_square].setForeground(most_recent_square_label_color);

most_recent_square = square_clicked;
most_recent_square_label_color = square_labels[square_clicked].getForeground();
square_labels[square_clicked].setForeground(Color.green);
square_labels[square_clicked].requestFocus();

red   = color_squares[square_clicked].getRed();
green = color_squares[square_clicked].getGreen();
blue  = color_squares[square_clicked].getBlue();

adjustHSBValues();

}




/**
 * Pass the colors in the latest color ramp to the listener.
 */

public void applyRamp()
{

byte [] red_ramp = new byte[256];
byte [] green_ramp = new byte[256];
byte [] blue_ramp = new byte[256];

for (int index=0; index<256; index++)
    {
    // Values 128..255 become negative bytes; the receiver must treat them as unsigned.
    red_ramp[index] = (byte) color_squares[index].getRed();
    green_ramp[index] = (byte) color_squares[index].getGreen();
    blue_ramp[index] = (byte) color_squares[index].getBlue();
    }


ColorRampDialogEvent e = new ColorRampDialogEvent(this, red_ramp, green_ramp, blue_ramp);
listener.colorRampChanged(e);


}



/**
 * Get the red array the user set.
 */

public int [] getRed()
{

int [] return_red = new int[256];
for (int index=0; index<256; index++) return_red[index] = color_squares[index].getRed();

return(return_red);

}



/**
 * Get the green array the user set.
 */

public int [] getGreen()
{

int [] return_green = new int[256];
for (int index=0; index<256; index++) return_green[index] = color_squares[index].getGreen();

return(return_green);

}



/**
 * Get the blue array the user set.
 */

public int [] getBlue()
{

int [] return_blue = new int[256];
for (int index=0; index<256; index++) return_blue[index] = color_squares[index].getBlue();

return(return_blue);

}



/**
 * Get the returned description string the user set.
 */

public String getRampDescription()
{

return(description_field.getText());

}



/**
 * Compute the RGB values from the current HSB values and then update
 * the controls.
 */

private void adjustRGBValues()
{


// Hue is scaled to 0..1, e.g. 180 becomes 0.5. HSBtoRGB packs the color as 0xAARRGGBB.
int hsb_color = Color.HSBtoRGB(hue/360.0F, saturation/100.0F, brightness/100.0F);

// Masking before shifting keeps each channel in 0..255 even though the alpha byte makes the int
// negative.
red = (hsb_color & 0x00ff0000) >> 16;
green = (hsb_color & 0x0000ff00) >> 8;
blue = (hsb_color & 0x000000ff);


adjustControls();


}






/**
 * Compute the HSB values from the current RGB values and then update
 * the controls.
 */

private void adjustHSBValues()
{

float [] hsb_data = Color.RGBtoHSB(red, green, blue, null);

// Truncation, so a round trip RGB to HSB to RGB can drift by one unit.
hue = (int) (hsb_data[0]*360.0F);
saturation = (int) (hsb_data[1]*100.0F);
brightness = (int) (hsb_data[2]*100.0F);

adjustControls();

}


/**
 * adjust the controls to match their values.  This routine directly
 * changes the settings of all controls, the current color square and
 * the color wheel.  It should be called only if all color variables
 * have been set first.
 */

private void adjustControls()
{

// Must be set before any setValue below and cleared only after the last one.
ignore_slider_events  = true;

color_wheel.setRGBColor(red, green, blue);
color_wheel.setbrightness(brightness);

red_field.setText(""+red);
green_field.setText(""+green);
blue_field.setText(""+blue);

hue_field.setText(""+hue);
saturation_field.setText(""+saturation);
brightness_field.setText(""+brightness);

red_slider.setValue(red);
green_slider.setValue(green);
blue_slider.setValue(blue);

hue_slider.setValue(hue);
saturation_slider.setValue(saturation);
brightness_slider.setValue(brightness);

// Every control change is written straight into the selected square.
color_squares[most_recent_square].setColor(red, green, blue);


ignore_slider_events  = false;


}



/**
 * Revert back to the old color ramp.
 */

public void undoLatestChange()
{


// previous_description is set only by saveUndoInformation(), so undo reverts only the latest fill.
// Before any fill nothing is restored, including the ramp passed to the constructor.
if (previous_description != null)
   {
   description_field.setText(previous_description);

   for (int index=0; index<256; index++)
       {
       color_squares[index].setColor(previous_red[index],
                                     previous_green[index],
                                     previous_blue[index]);
       }
   }


// Clearing everything makes a second undo do nothing until the next fill.
previous_description = null;
previous_red = null;
previous_green = null;
previous_blue = null;


red   = color_squares[most_recent_square].getRed();
green = color_squares[most_recent_square].getGreen();
blue  = color_squares[most_recent_square].getBlue();

adjustControls();

}



/**
 * Save information about the old colors so that the user can undo any change.
 */

private void saveUndoInformation()
{

// A fresh snapshot of all 256 squares and the description, taken just before a fill.
previous_red = new int[256];
previous_green = new int[256];
previous_blue = new int[256];

for (int index=0; index<256; index++)
    {
    previous_red[index] = color_squares[index].getRed();
    previous_green[index] = color_squares[index].getGreen();
    previous_blue[index] = color_squares[index].getBlue();
    }

previous_description = description_field.getText();

}




/**
 * Prompt for the fill range.
 */

public void doFill()
{

// The next two square clicks choose the range; see colorSquareClicked().
fill_range_status = 1;

changeCursor();

}



/**
 * Fill the range that the user selected
 */

private void fillColorRange()
{


// Save information so user can undo if he messes up.

saveUndoInformation();


// Click order does not matter. Clicking the same square twice gives num = 1.
int m1 = Math.min(fill_from_index, fill_to_index);
int m2 = Math.max(fill_from_index, fill_to_index);
int num = m2-m1+1;


// Get the original min and max colors (doing this in HSB units is
// simpler).

int m1r = color_squares[m1].getRed();
int m1g = color_squares[m1].getGreen();
int m1b = color_squares[m1].getBlue();

float [] hsb_data = Color.RGBtoHSB(m1r, m1g, m1b, null);
float m1h = hsb_data[0];
float m1s = hsb_data[1];
// Value is kept as a whole percent 0..100, while hue and saturation stay as 0..1 fractions; hence
// the /100 in the fill loop.
float m1v = (int) (hsb_data[2]*100.0);

int m2r = color_squares[m2].getRed();
int m2g = color_squares[m2].getGreen();
int m2b = color_squares[m2].getBlue();

hsb_data = Color.RGBtoHSB(m2r, m2g, m2b, null);
float m2h = hsb_data[0];
float m2s = hsb_data[1];
float m2v = (int) (hsb_data[2]*100.0);



// Filling between a gray and a color needs care, because a gray has no
// meaningful hue. In that case the color's hue is used for the whole
// range, and for black or white the saturation or brightness too.
//
// This case is for filling from gray to color.

float fixed_hue        = -1.0F;     // There is no initial guess
// -1 never occurs as a real hue, saturation or value, so it marks "not fixed".
float fixed_saturation = -1.0F;     // There is no initial guess
float fixed_value      = -1.0F;     // There is no initial guess

// A gray has no real hue, so the color end's hue is used for the whole range. For black the
// color's saturation is kept, for white its value; other grays fix only the hue. Two grays or two
// colors fix nothing.
if (m1r == m1g && m1g == m1b)       // The start is gray
   {
   if (m2r != m2g || m2r != m2b || m2g != m2b)
      {
      fixed_hue = m2h;
      if      (m1r == 0)   fixed_saturation = m2s;
      else if (m1r == 255) fixed_value = m2v;
      }
   }

// This case is for filling between gray and color: color to gray

else if (m2r == m2g && m2g == m2b)      // The end is gray
   {
   if (m1r != m1g || m1r != m1b || m1g != m1b)
      {
      fixed_hue = m1h;
      if      (m2r == 0)   fixed_saturation = m1s;
      else if (m2r == 255) fixed_value = m1v;
      }
   }


// num-1 steps, so the last square keeps m2's own color.
float h_step = (m2h-m1h)/((float) Math.max(num-1, 1));
float s_step = (m2s-m1s)/((float) Math.max(num-1, 1));
float v_step = (m2v-m1v)/((float) Math.max(num-1, 1));

// Starting one step back lets the loop add the step first, so index 0 gets m1's own color.
float current_h = m1h-h_step;
float current_s = m1s-s_step;
float current_v = m1v-v_step;


for (int index=0; index<num; index++)
    {
    current_h += h_step;
    current_s += s_step;
    current_v += v_step;

    if (fixed_hue != -1.0F) current_h = fixed_hue;
    if (fixed_saturation != -1.0F) current_s = fixed_saturation;
    if (fixed_value != -1.0F) current_v = fixed_value;
    

    int hsb_color = Color.HSBtoRGB(current_h, current_s, current_v/100.0F);
 
    int r = (hsb_color & 0x00ff0000) >> 16;
    int g = (hsb_color & 0x0000ff00) >> 8;
    int b = (hsb_color & 0x000000ff);

    color_squares[m1+index].setColor(r, g, b);
    }


int [] red_array = new int[256];
int [] green_array = new int[256];
int [] blue_array = new int[256];

for (int index=0; index<256; index++)
    {
    red_array[index] = color_squares[index].getRed();
    green_array[index] = color_squares[index].getGreen();
    blue_array[index] = color_squares[index].getBlue();
    }


}



/**
 * Highlight the contour colors in the ramp
 */

public void highlightContourColors(int number_of_colors)
{


// First turn them all off

for (int index=0; index<251; index++)
    {
    // Only labels 0 to 250 are reset; 251 to 255 keep their colors.
    square_labels[index].setForeground(Color.black);
    }

// Now turn the contour colors back on.

float color_step = 240.0F/(number_of_colors-1);
// Spreads the colors over 0..240 and caps them at 239, e.g. 5 colors give squares 0, 60, 120, 180,
// 239.
float square_index = -1.0F*color_step;

for (int index=0; index<number_of_colors; index++)
    {
    square_index += color_step;
    int useful_square_index = Math.min((int) square_index, 239);
    square_labels[useful_square_index].setForeground(Color.red);
    }

}



/**
 * Change the cursor to match the fill range status: a "from" cursor
 * while waiting for the first square, a "to" cursor while waiting for
 * the second one, and the default cursor otherwise.
 */

private void changeCursor()
{


Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);

if (fill_range_status == 1)
   {
   // The image path is resolved relative to this class's package.
   ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/from_cursor.gif")));
   // The hotspot is the pixel of the cursor image that marks the click point.
   Point from_cursor_hotspot = new Point(6,1);
   cursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), from_cursor_hotspot, "From");
   }

else if (fill_range_status == 2)
   {
   ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("images/to_cursor.gif")));
   Point to_cursor_hotspot = new Point(6,1);
   cursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), to_cursor_hotspot, "To");
   }

setCursor(cursor);


}


}
