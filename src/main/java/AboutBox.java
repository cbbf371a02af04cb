import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Pops up a dialog to display information about the program.
 */
public class AboutBox extends JFrame implements ActionListener {

   /**
    * Parent JFrame of this class.
    */
   private JFrame parent;
   
   /**
    * OK button on the about box.
    */
   protected JButton ok_button;
   
   /**
    * Constructs the AboutBox dialog.  Creates a default parent for this Frame
    * that is used for the position of this window. 
    * @param name Name of the program to display.
    * @param version Version number of the program.
    * @param copyright Copyright information.
    * @param credits List of credits. This is displayed with each element of the 
    *        array displayed on a new line like a paragraph.
    */
   public AboutBox(String name, String version, String copyright, 
                            String[] credits) {
      // This hidden frame is created only so getGraphicsConfiguration has something to ask which
      // screen to center on. It is never shown.
      parent = new JFrame();
      createAboutBox(name, version,copyright, credits);
   }
   
   /**
    * Constructs the AboutBox dialog.
    * @param parent Parent frame of this dialog. This is needed for the 
    *        positioning of the window.
    * @param name Name of the program to display.
    * @param version Version number of the program.
    * @param copyright Copyright information.
    * @param credits List of credits. This is displayed with each element of the 
    *        array displayed on a new line like a paragraph.
    */
   public AboutBox(JFrame parent, String name, String version,
                            String copyright, String[] credits) {
      this.parent = parent;
      createAboutBox(name, version,copyright, credits);
   }
   
   /** 
    * Creates the About dialog using the parameters passed in via the 
    * constructor.
    *
    * @param name Program name to display.
    * @param version Program version to display.
    * @param copyright Copyright information to display.
    * @param credits The credits to display.
    */
   private void createAboutBox(String name, String version, 
                                         String copyright, String[] credits) {
       
      // Credits must not be null because its length is read below. An empty array adds no credit
      // lines.
      setTitle("About " + name);  
      getContentPane().setLayout(new BorderLayout(15,15));
       
      // bold sans-serif font, size 14
      setFont(new Font("SansSerif", Font.BOLD, 14));
      
      // Set the size and location of this dialog box.
      Rectangle r = parent.getGraphicsConfiguration().getDevice().
                    getConfigurations()[0].getBounds();
      // The box is a quarter of the screen width and 35% of its height. On a 1920x1080 screen that
      // is 480x378.
      int width  = (int) (r.width *   .25);
      int height = (int) (r.height *  .35);
      // Centers the box on the screen's bounds. For 1920x1080 at origin 0,0 this gives x = 960 -
      // 240 = 720 and y = 540 - 189 = 351.
      setBounds(r.x + (r.width/2 - width/2),  r.y + (r.height/2 - height/2),
                                                          width,  height);
      
      // make a button
      ok_button = new JButton("OK");
      
      // put the button on a "button panel".  we don't want it stuck
      // to the others.  add a little spacing.
      JPanel button_panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 
                                                15, 15) );
      button_panel.add(ok_button);
      
      // add this panel to the bottom, listen for button press
      ok_button.addActionListener(this);
      this.getContentPane().add(button_panel, BorderLayout.SOUTH);
      // Pressing Enter anywhere in the window fires the OK button.
      getRootPane().setDefaultButton(ok_button);
      
      // Include a scroll pane so the user can view the contents if
      // the contents are larger than the window.
      JTextArea text_area = new JTextArea();
      JScrollPane scroll_pane = new JScrollPane(text_area);
      scroll_pane.setBackground(Color.white);
      scroll_pane.validate();
      this.getContentPane().add(scroll_pane, BorderLayout.CENTER);
      
      // add the name, version and copyright information
      text_area.append(name  + "\n");
      text_area.append("\n");
      text_area.append("Version " + version + "\n");
      text_area.append(copyright + "\n");
      text_area.append("\n");
      
      // credits.  There may be multiple lines here
      for ( int i=0; i<credits.length; i++)
         text_area.append(credits[i] + "\n");      
      text_area.append("\n");
      text_area.append("\n");
      
      // get the system information, turn it in to strings
      String java_version = "Java Version:     \t" + 
                      System.getProperty("java.version");            
      // The labels are padded and followed by a tab so the values line up in one column.
      text_area.append(java_version + "\n");
      
      String java_vendor = "Java Vendor:      \t" + 
                      System.getProperty("java.vendor");              
      text_area.append(java_vendor + "\n");

      String os_name = "Operating System: \t" + 
                      System.getProperty("os.name") + " " +
                      System.getProperty("os.version");    
      text_area.append(os_name + "\n");
      
      text_area.append("\n"); 
      
      // Converts bytes to MB and truncates to one decimal place, not rounds. For example,
      // 100000000 bytes is 95.367, times 10 is 953, which shows as 95.3.
      String mem_available = "Available Memory: \t" + 
      ((int)(Runtime.getRuntime().totalMemory() / 1048576.0f * 10.0f)) / 10.0f + " MB";
      text_area.append(mem_available + "\n");
       
      String mem_free = "Free Memory:      \t" + 
      ((int)(Runtime.getRuntime().freeMemory() / 1048576.0f * 10.0f)) / 10.0f + " MB";           
      text_area.append(mem_free + "\n");

   }
   
   /**
    * Call back registered with the button on this dialog.
    * @param e The calling ActionEvent.
    */
   public void actionPerformed(ActionEvent e) {
   
      // The window is only hidden, not disposed, so the same box can be shown again with
      // setVisible(true).
      setVisible(false);  
   }
}
