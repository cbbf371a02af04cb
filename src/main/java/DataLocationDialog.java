/*
 * Asks the user for an old and a new data-directory path in a modal dialog. The constructor builds
 * the buttons and two text fields, then shows the dialog, which blocks until OK or Cancel hides
 * it. Afterwards the caller reads okButtonPressed and the two field texts.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DataLocationDialog extends JDialog implements ActionListener {


  private JButton okButton, cancelButton;
  private JTextField original_directory_field, new_directory_field;

  /**
   * Only the OK button sets this to true. Cancel or closing the window leaves it false.
   */
  private boolean ok_button_pressed;




  public DataLocationDialog(JFrame grParent) {

     super(grParent, true);
     setTitle("Change Data Directory");
     getContentPane().setLayout(new BorderLayout());
     JPanel jPanel = new JPanel();
     okButton = new JButton("OK");
     cancelButton = new JButton("Cancel");

     jPanel.add(okButton);
     jPanel.add(cancelButton);
     okButton.addActionListener(this);
     cancelButton.addActionListener(this);
     // The add(String, Component) form takes BorderLayout region names as its first argument.
     getContentPane().add("South", jPanel);
     ok_button_pressed = false;


     original_directory_field = new JTextField("", 50);
     original_directory_field.addActionListener(this);
     new_directory_field = new JTextField("", 50);
     new_directory_field.addActionListener(this);



     JPanel gridPanel = new JPanel();
     gridPanel.setLayout(new ParagraphLayout());


     gridPanel.add(new JLabel("Old location of the data directory:"), ParagraphLayout.NEW_PARAGRAPH);
     gridPanel.add(original_directory_field);

     gridPanel.add(new JLabel("New location of the data directory:"), ParagraphLayout.NEW_PARAGRAPH);
     gridPanel.add(new_directory_field);



     getContentPane().add("Center", gridPanel);


     pack();
     setResizable(false);
     // The dialog is modal, so this call blocks and the constructor returns only after the dialog
     // is hidden.
     setVisible(true);

  }



  public void actionPerformed(ActionEvent ev) {

     // Pressing Enter in either text field also arrives here, but its source is not a JButton, so
     // it is ignored.
     if(ev.getSource() instanceof JButton) {
        if((JButton) ev.getSource() == okButton) {
           ok_button_pressed = true;
           setVisible(false);
        }else if((JButton) ev.getSource() == cancelButton) {
           setVisible(false);
        }

     }

  }




  public boolean okButtonPressed() {
     return ok_button_pressed;
  }



  public String getOriginalDirectory() {
     return original_directory_field.getText();
  }


  public String getNewDirectory() {
     return new_directory_field.getText();
  }



}
