import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Constructs a Dialog with BlinkRangePanels and lets the user set up
 * the blink ranges for each panel.
 */
public class BlinkRangeDialog extends JDialog implements ActionListener {

   private JFrame parent;
   private JButton ok_button;
   private JButton cancel_button;
   private int rows;
   private int columns;
   private BlinkRangePanel[][] blink_panel;
   private boolean ok_button_pressed = false;
   
   /**
    * Creates a dialog that allows the user to set up the blink ranges
    * for the given data.
    * @param rows Rows of time series panels.
    * @param columns Columns of time series panels.
    * @param blinking_data Array of Objects to use to edit blinking.
    */
   public BlinkRangeDialog(JFrame parent, int rows, int columns, 
                BlinkingData[][] blinking_data) {
   
      // The dialog is modal, so setVisible(true) at the end of the constructor blocks until OK or
      // Cancel hides it. Callers then read okButtonPressed and getBlinkingData.
      super(parent, true);
      setTitle("Data Blink Range Selection");
      getContentPane().setLayout(new BorderLayout() );
      
      this.parent  = parent;
      this.rows    = rows;
      this.columns = columns;

      JPanel button_panel = new JPanel();
      ok_button     = new JButton("OK");
      cancel_button = new JButton("Cancel");
      
      button_panel.add(ok_button);
      button_panel.add(cancel_button);
      
      // add this panel to the bottom, listen for button press
      ok_button.addActionListener(this);
      cancel_button.addActionListener(this);
      getContentPane().add("South", button_panel);
      getRootPane().setDefaultButton(ok_button);
      
      // lay out the panels in rows and columns starting in the upper left.
      JPanel sub_panel = new JPanel();
      sub_panel.setLayout(new GridLayout(rows, columns) );
      
      // Indexed [column][row], the same way as the blinking_data argument, which must be at least
      // columns by rows.
      blink_panel = new BlinkRangePanel[columns][rows];
      int panel_number = 0;
      // Panels are numbered from 1, row by row from the upper left, in the same order GridLayout
      // fills cells. For 2 rows and 3 columns, the top row is 1 2 3 and the bottom row is 4 5 6.
      for ( int r=0; r<rows; r++) {
         for ( int c=0; c<columns; c++) {
            panel_number++;
            blink_panel[c][r] = new BlinkRangePanel(panel_number, 
                                           blinking_data[c][r]);
            sub_panel.add(blink_panel[c][r]); 
         }
      }
      getContentPane().add("Center", sub_panel);
   
      // Set the size and location of this dialog box, centered on the screen.
      Rectangle r = parent.getGraphicsConfiguration().getDevice().
                    getConfigurations()[0].getBounds();
      // Half the screen width and 70% of its height. On 1920x1080 that is 960x756, centered.
      int width  = (int) (r.width *   .50);
      int height = (int) (r.height *  .70);
      setBounds(r.x + (r.width/2 - width/2),  r.y + (r.height/2 - height/2),
                                                          width,  height);

      // This must stay last. The modal show blocks here, so everything the user sees has to be
      // built first.
      this.setVisible(true);
   }   

   /**
    * OK and cancel buttons were pressed.  Check for bad values.
    * @param e The event that triggered this routine.
    */
   public void actionPerformed(ActionEvent e) {

      if (e.getSource() instanceof JButton) {
         // Cancel button pressed.
         if ( (JButton)e.getSource() == cancel_button) {
            ok_button_pressed = false;
            setVisible(false);
         
         // OK button pressed
         }else if ( (JButton)e.getSource() == ok_button) {

            // make sure that all values are valid numbers. 
            boolean ok_to_close_dialog = true;
            // Every panel is checked, with no early exit, so each invalid field gets marked red,
            // not just the first one.
            for ( int r=0; r<rows; r++)
               for ( int c=0; c<columns; c++)
                  if ( blink_panel[c][r].entriesValid() == false)
                     ok_to_close_dialog = false;
            
            // if all entries are valid, make sure that at least one panel
            // is set to blinking. If not, don't close this window; warn the
            // user and let them fix the settings.
            if (ok_to_close_dialog) {
             
               // On this warning the dialog stays open and ok_button_pressed is left unchanged.
               if( allPanelsSetToNoBlinking() ) {
                  JOptionPane.showMessageDialog(parent, "All of the panels " +
                     "are set to \"Don't Blink The Data\".\n" + 
                     "You need to set at least one of them to blinking." +
                     "\n" + "If you don't want to blink the data.",
                     "Warning", JOptionPane.WARNING_MESSAGE);
               }else{
                  ok_button_pressed = true;
                  setVisible(false);
               }
            
            // there was an error
            }else{
               JOptionPane.showMessageDialog(parent, "One or more values " +
                  "that you entered are not valid." + "\n" + "Please check " + 
                  "the values and try again.", 
                  "Bad Value Entered", JOptionPane.ERROR_MESSAGE);
            }
         }
      }
   }
   
   /**
    * Checks whether all panels are set to not blink.
    * @return true if all the panels are set to no blinking, false is at least
    *         one panel is set to blinking.
    */
   private boolean allPanelsSetToNoBlinking() {

   // Set true when any panel returns data. A panel returns null when it has no image or is set not
   // to blink.
   boolean non_blinking_panel_is_present = false;

   // This calls each panel's getBlinkingData, which writes the current choices into its
   // BlinkingData even if the dialog stays open.
   BlinkingData[][] blinking_data = getBlinkingData();
   for ( int r=0; r<rows; r++)
      for ( int c=0; c<columns; c++)
         if(blinking_data[c][r] != null)
            non_blinking_panel_is_present = true;
   
   return !non_blinking_panel_is_present;
   }
   
   /**
    * Returns the state of the OK button. 
    * @return Returns true if the user pressed the OK button and false
    *         if the user pressed cancel.
    */
   public boolean okButtonPressed() {
      return ok_button_pressed;
   }
 
   /**
    * Return an array of BlinkingData objects. This method calls
    * getBlinkingData() on each panel and returns the results.
    */
   public BlinkingData[][] getBlinkingData() {
   
      // A fresh array on each call. Entries are null for panels without an image or with blinking
      // off.
      BlinkingData[][] blinking_data = new BlinkingData[columns][rows];
      for ( int r=0; r<rows; r++)
         for ( int c=0; c<columns; c++)
            blinking_data[c][r] = blink_panel[c][r].getBlinkingData();
      return blinking_data;
   }

}
