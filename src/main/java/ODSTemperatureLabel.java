/*
 * Draws a one-line temperature axis caption centred near the bottom of a white panel. The
 * constructor and changeUnitLabels each build the text from a globals object's plot type and unit
 * code. setFontSize, often fed by getMaximumFontSize, fixes the size, and both paintComponent and
 * makeImage draw through buildImage.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class ODSTemperatureLabel extends JPanel {

private String label_text;
private int font_size;

public ODSTemperatureLabel() {
  super();
  EdgeisGlobals g = new EdgeisGlobals();

  if (g.getProfilePlotType() <= 2) {
     label_text = new String("Temperature");
  } else {
     label_text = new String("Skewed Temperature");
  }

  // Unit codes: 0 = Kelvin, 1 = Celsius, 2 = Fahrenheit
  if (g.getTemperatureUnit() == 0) {
     // A unit code other than 0, 1 or 2 leaves the text with no unit suffix.
     label_text = label_text + " (deg K)";
  }
  if (g.getTemperatureUnit() == 1) {
     label_text = label_text + " (deg C)";
  } else if (g.getTemperatureUnit() == 2){
     label_text = label_text + " (deg F)";
  }

  font_size = 12;
} 

public void setBounds(int x, int y, int width, int height) {
     super.setBounds(x,y,width,height);
     // Copying the bounds into the preferred size stops layouts that honour preferred size from
     // resizing the label.
     setPreferredSize(new Dimension(width, height));
} 

public void changeUnitLabels() {
  ProfileGlobals g = new ProfileGlobals();

  if (g.getProfilePlotType() <= 6) {
     label_text = new String("Temperature");
  } else {
     label_text = new String("Skewed Temperature");
  }

  if (g.getTemperatureUnit() == 0) {
     label_text = label_text + " (deg K)";
  }
  if (g.getTemperatureUnit() == 1) {
     label_text = label_text + " (deg C)";
  } else if (g.getTemperatureUnit() == 2){
     label_text = label_text + " (deg F)";
  }
}

/**
 * Decrements before each test, so 19 is the largest result and 5 is returned when nothing fits;
 * the panel must be displayable for getGraphics to give a context to measure with.
 */
public int getMaximumFontSize(int max_width, int max_height) {
   int size = 20;
   boolean sized_ok = false;
   Graphics gc = getGraphics();
   FontMetrics fm;
   while (sized_ok == false && size > 5) {
      size--;
      gc.setFont(new Font("TimesRoman",Font.PLAIN,size));
      fm = gc.getFontMetrics();
      if (fm.getHeight() < max_height && fm.stringWidth(label_text) < max_width) {
         sized_ok = true;
      }
   }
   gc.dispose();
   return(size);
}

public void setFontSize(int size) {
   font_size = size;
}

public void paintComponent(Graphics g) {
	if (isShowing()) {
   	Dimension d = getSize();
   	buildImage((Graphics2D)g, 0, 0, d.width, d.height);
	}
}

private void buildImage(Graphics2D gc, int x, int y, int width, int height) {
   
     gc.setColor(Color.white);
     gc.fillRect(x,y,width,height);

     gc.setColor(Color.black);

	  gc.setFont(new Font("TimesRoman",Font.PLAIN,font_size));
	  FontMetrics fm = gc.getFontMetrics();

     // With width 200 and text 80 pixels wide, x_pos is 100 - 40 = 60.
     int x_pos = x + (int)(width/2 - (fm.stringWidth(label_text)/2));
     // The baseline sits the font's descent above a 2-pixel bottom margin.
     int y_pos = y + (int)(height-2) - fm.getDescent();
     gc.drawString(label_text, x_pos, y_pos);
}

public void makeImage(Graphics2D g, int x, int y, int width, int height) {
     buildImage(g, x, y, width, height);
}

} // end class
