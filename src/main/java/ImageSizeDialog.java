/*
 * A modal dialog lets the user pick an output image size from the current size, six presets, or a
 * typed width and height, optionally keeping the starting height-to-width ratio. Every choice goes
 * through setNewSize, which updates most_recent_width and most_recent_height and rewrites both
 * text fields. Save or Cancel hides the dialog, which returns control to the code that showed it.
 * That code then reads getChosenSize, which Cancel forces to -1 x -1.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ImageSizeDialog extends JDialog implements ActionListener {

    private JButton		saveButton;
    private JButton		cancelButton;
    private JButton		sizeButton0;
    private JButton		sizeButton1;
    private JButton		sizeButton2;
    private JButton		sizeButton3;
    private JButton		sizeButton4;
    private JButton		sizeButton5;
    private JButton		sizeButton6;

    private	JLabel			currentsizeLabel;
    private	JTextField		newwidthField;
    private	JTextField		newheightField;
    private JCheckBox		aspectratioBox;

    private int				current_width;
    private int				current_height;
    /**
     * The last size accepted by setNewSize. It restores a field whose text does not parse, and it
     * is paired with a newly entered width or height.
     */
    private int				most_recent_width;
    private int				most_recent_height;
    /**
     * Height divided by width of the starting size. It never changes, so the ratio kept is always
     * that of the size the dialog was opened with.
     */
    private double			aspect_ratio;

    public ImageSizeDialog(JFrame parent, Dimension image_size) {
	super(parent, "Select Image Size", true);

        getContentPane().setLayout(new BorderLayout());

	current_width = image_size.width;
	current_height = image_size.height;
	aspect_ratio = (double) image_size.height / (double) image_size.width;
	most_recent_width = image_size.width;
	most_recent_height = image_size.height;
        JPanel panel_4 = new JPanel();
        saveButton = new JButton("Save...");
        panel_4.add(saveButton);
        cancelButton = new JButton("Cancel");
        panel_4.add(cancelButton);
        getContentPane().add("South", panel_4);
        saveButton.addActionListener(this);
        cancelButton.addActionListener(this);

	getRootPane().setDefaultButton(saveButton);

	JPanel panel_2 = new JPanel();
	panel_2.setLayout(new GridLayout(3,3,2,2));
	sizeButton0 = new JButton("Current");
	sizeButton1 = new JButton("200 x 400");
	sizeButton2 = new JButton("400 x 600");
	sizeButton3 = new JButton("600 x 800");
	sizeButton4 = new JButton("800 x 1000");
	sizeButton5 = new JButton("1000 x 1200");
	sizeButton6 = new JButton("1200 x 1400");
	currentsizeLabel = new JLabel(current_width + " x " + current_height);
	currentsizeLabel.setForeground(Color.black);
	currentsizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
	panel_2.add(sizeButton0);
	panel_2.add(currentsizeLabel);
	panel_2.add(new JLabel(""));
	panel_2.add(sizeButton1);
	panel_2.add(sizeButton2);
	panel_2.add(sizeButton3);
	panel_2.add(sizeButton4);
	panel_2.add(sizeButton5);
	panel_2.add(sizeButton6);
	getContentPane().add("North", panel_2);

	sizeButton0.addActionListener(this);
	sizeButton1.addActionListener(this);
	sizeButton2.addActionListener(this);
	sizeButton3.addActionListener(this);
	sizeButton4.addActionListener(this);
	sizeButton5.addActionListener(this);
	sizeButton6.addActionListener(this);

        JPanel panel_3 = new JPanel();
	panel_3.setLayout(new GridLayout(2,1));
        JPanel panel_1 = new JPanel();
        JLabel label_2 = new JLabel("New Size: ");
	label_2.setForeground(Color.black);
        panel_1.add(label_2);
        newwidthField = new JTextField("" + current_width, 6);
        panel_1.add(newwidthField);
        panel_1.add(new JLabel(" x "));
	newheightField = new JTextField("" + current_height, 6);
	panel_1.add(newheightField);
	panel_3.add(panel_1);

	newwidthField.addActionListener(this);
	newheightField.addActionListener(this);

	aspectratioBox = new JCheckBox("Preserve Aspect Ratio", true);
	panel_3.add(aspectratioBox);
        getContentPane().add("Center", panel_3);

	pack();
    }

    /**
     * Cancel writes -1 into both fields instead of setting a flag, so getChosenSize reports -1 x
     * -1 after a cancel.
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() instanceof JButton) {
	    if ((JButton) e.getSource() == saveButton) {
		setVisible(false);
	    }
	    else if ((JButton) e.getSource() == cancelButton) {
		newwidthField.setText("-1");
		newheightField.setText("-1");
		setVisible(false);
	    }
	    else if ((JButton) e.getSource() == sizeButton0) {
		// Presets pass update_width false, so with the ratio box ticked only the preset width is
		// used; for an 800 x 400 image the "200 x 400" preset yields 200 x 100.
		setNewSize(current_width, current_height, false);
	    }
	    else if ((JButton) e.getSource() == sizeButton1) {
		setNewSize(200, 400, false);
	    }
	    else if ((JButton) e.getSource() == sizeButton2) {
		setNewSize(400, 600, false);
	    }
	    else if ((JButton) e.getSource() == sizeButton3) {
		setNewSize(600, 800, false);
	    }
	    else if ((JButton) e.getSource() == sizeButton4) {
		setNewSize(800, 1000, false);
	    }
	    else if ((JButton) e.getSource() == sizeButton5) {
		setNewSize(1000, 1200, false);
	    }
	    else if ((JButton) e.getSource() == sizeButton6) {
		setNewSize(1200, 1400, false);
	    }
	}
	else if (e.getSource() instanceof JTextField) {
	    // Pressing Enter in a field applies it, and text that does not parse reverts the field to
	    // the last accepted value.
	    if ((JTextField) e.getSource() == newwidthField) {
		try {
		    int temp_width =
			Integer.valueOf(newwidthField.getText()).intValue();
		    setNewSize(temp_width, most_recent_height, false);
		}
		catch(NumberFormatException ex) {
		    newwidthField.setText("" + most_recent_width);
		}
	    }
	    else if ((JTextField) e.getSource() == newheightField) {
		try {
		    int temp_height =
			Integer.valueOf(newheightField.getText()).intValue();
		    // A height entry passes true so that, with the ratio box ticked, the width is derived
		    // from the height.
		    setNewSize(most_recent_width, temp_height, true);
		}
		catch(NumberFormatException ex) {
		    newheightField.setText("" + most_recent_height);
		}
	    }
	}
    }

    private void setNewSize(int new_width, int new_height,
			    boolean update_width) {
	// With ratio 0.5, width 600 gives height (int)(600*0.5)=300, and height 300 gives width 600.
	// The casts truncate, so width 601 gives height 300, which maps back to 600.
	if (aspectratioBox.isSelected()) {
	    if (update_width) {
		most_recent_height = new_height;
		most_recent_width = (int) ((double) new_height / aspect_ratio);
	    }
	    else {
		most_recent_width = new_width;
		most_recent_height = (int) ((double) new_width * aspect_ratio);
	    }
	}
	else {
	    most_recent_width = new_width;
	    most_recent_height = new_height;
	}
	newwidthField.setText("" + most_recent_width);
	newheightField.setText("" + most_recent_height);
    }


    /**
     * The fields are parsed again here, so text typed without pressing Enter still counts and is
     * not adjusted for the ratio. If either field fails to parse, the last accepted size is
     * returned instead.
     */
    public Dimension getChosenSize() {
	int width = most_recent_width;
	int height = most_recent_height;
	try {
	    int w =
		Integer.valueOf(newwidthField.getText()).intValue();
	    int h =
		Integer.valueOf(newheightField.getText()).intValue();
	    width = w;
	    height = h;
	}
	catch (NumberFormatException ex) {
	}
	return new Dimension(width, height);
    }
}
