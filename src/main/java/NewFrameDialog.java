/*
 * Shows a modal dialog that asks for a frame description and a grid size, and the caller reads the
 * answers once the constructor returns. Because the dialog is modal and is made visible inside the
 * constructor, construction blocks until the dialog is hidden. OK sets ok_button_selected before
 * hiding, while Cancel goes through actionPerformed and leaves the flag false, so okButtonPressed
 * tells the two apart. getDescription, getRows and getColumns read the text field and the
 * GridSizePicker as they stand when called.
 */
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is used for the users to define a new frame: its text
 * description and its grid size.<P>
 *
 */
public class NewFrameDialog extends JDialog implements ActionListener, KeyListener {

  /**
   * ok_button has its own listener that records acceptance; cancel_button is routed to this
   * class's actionPerformed.
   */
  private JButton                  ok_button,
                                   cancel_button;
  private JPanel                   main_panel;
  private JTextField               descriptionField;
  private GridSizePicker           sizePicker;

  /**
   * Both limits are 3 and are passed to the GridSizePicker constructor.
   */
  private int                      MAX_COLUMNS = 3,
                                   MAX_ROWS = 3;

  /**
   * Stays false unless the OK listener runs, so closing by Cancel or by the window's close box
   * reads as not accepted.
   */
  private boolean                  ok_button_selected = false;


  public NewFrameDialog(JFrame frame, int width, int height)
    {
    // The true argument makes the dialog modal, which is why the later setVisible(true) blocks the
    // constructor.
    super(frame, true);

    getContentPane().setLayout(new BorderLayout());
    this.setTitle("New Frame Setup");

    //-----------------------------------------------------------
    // OK, Cancel Buttons Panel
    //-----------------------------------------------------------
    JPanel  button_panel = new JPanel();
    ok_button = new JButton("OK");
    cancel_button = new JButton("Cancel");
    // The flag is set before hiding, because hiding releases the blocked constructor and the
    // caller then reads okButtonPressed.
    ok_button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        ok_button_selected = true;
        NewFrameDialog.this.setVisible(false);
        }
      });
    button_panel.add(ok_button);
    button_panel.add(cancel_button);
    cancel_button.addActionListener(this);
    // Enter pressed in the dialog activates OK through the same listener as a click.
    getRootPane().setDefaultButton(ok_button);
    this.getContentPane().add("South", button_panel);


    //-----------------------------------------------------------
    // Parameters Panel
    //-----------------------------------------------------------
    GridBagLayout        layout = new GridBagLayout();
    GridBagConstraints   constraints = new GridBagConstraints();
    main_panel = new JPanel();
    main_panel.setLayout(layout);

    //------------------------------------------------
    // Create Description Text Field.
    //------------------------------------------------
    this.buildConstraints(constraints, 0, 0, 1, 1, 20, 10);
    // Set after buildConstraints, because that helper resets anchor to CENTER and fill to NONE on
    // every call.
    constraints.anchor = GridBagConstraints.WEST;
    JLabel label = new JLabel("Description:");
    layout.setConstraints(label, constraints);
    main_panel.add(label);

    // Column weights 20 and 80 give the second column most of the extra width, and row weights 10
    // and 90 give the picker row most of the extra height.
    this.buildConstraints(constraints, 1, 0, 1, 1, 80, 10);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    descriptionField = new JTextField("Untitled");
    layout.setConstraints(descriptionField, constraints);
    main_panel.add(descriptionField);

    //------------------------------------------------
    // Create Grid Size Picker.
    //------------------------------------------------
    this.buildConstraints(constraints, 0, 1, 1, 1, 20, 90);
    constraints.anchor = GridBagConstraints.NORTHWEST;
    JLabel label2 = new JLabel("Grid Size:");
    layout.setConstraints(label2, constraints);
    main_panel.add(label2);

    this.buildConstraints(constraints, 1, 1, 1, 1, 80, 90);
    constraints.fill = GridBagConstraints.BOTH;
    sizePicker = new GridSizePicker(MAX_COLUMNS, MAX_ROWS);
    layout.setConstraints(sizePicker, constraints);
    main_panel.add(sizePicker);

    //------------------------------------------------
    // Add main_panel to content pane.
    //------------------------------------------------
    this.getContentPane().add("Center", main_panel);

    //-----------------------------------------------------------
    // Make dialog visible.
    //-----------------------------------------------------------
    this.setSize(width, height);
    // With a modal dialog this call returns only after the dialog is hidden, so the two listeners
    // below are attached after the user has closed it.
    setVisible(true);

    descriptionField.addKeyListener(this);
    descriptionField.addActionListener(this);
  }


  /**
   * Hides the dialog on Cancel and on text field action events.
   */
  public void actionPerformed(ActionEvent event)
    {
    // Hides without touching ok_button_selected, so the caller sees the result as a cancel.
    setVisible(false);
  }

  public void keyReleased(KeyEvent ke) {
System.out.println("Key Code: " + ke.getKeyCode());
    if(ke.getKeyCode() == 10) { // Enter button
    }
  }
  public void keyTyped(KeyEvent ke) {
  }
  public void keyPressed(KeyEvent ke) {
  }



  public boolean okButtonPressed() {
    return(ok_button_selected);
  }



  public String getDescription() {
    return(descriptionField.getText());
  }


  public int getRows() {
    return(sizePicker.getRows());
  }



  public int getColumns() {
    return(sizePicker.getColumns());
  }


  /**
  * Handy method to set up constraints for components
  * added to a container using a GridBagLayout manager
  */
  private void buildConstraints(GridBagConstraints gbc, int gx, int gy,
                int gw, int gh, int wx, int wy) {
    gbc.gridx = gx;
    gbc.gridy = gy;
    gbc.gridwidth = gw;
    gbc.gridheight = gh;
    gbc.weightx = wx;
    gbc.weighty = wy;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.CENTER;
    // A new Insets is built on each call, giving every cell a 10-pixel margin on all four sides.
    gbc.insets = new Insets(10, 10, 10, 10);
  }

}
