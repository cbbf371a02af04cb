import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  The image processing parameter selection GUI
 *
 */
public class DataChoiceDialog extends JDialog implements ActionListener, ChangeListener, KeyListener {

	private JFrame parent;
	private JButton ok_button;
	private JButton cancel_button;
	private JTabbedPane tab_pane;
	private DataChoiceDialogPanel data_source_panel;
	private DataChoiceDialogPanel display_panel;
	private DataChoiceDialogPanel coastline_panel;
	private DataChoiceDialogPanel grid_lines_panel;
	private DataChoiceDialogPanel title_panel;
	private DataChoiceDialogPanel background_panel;
	private int rows;
	private int columns;
	private ImageInformation[][] image_info;
	private boolean ok_button_pressed = false;
	private Color tab_foreground_color;
	private static final int DATA_SOURCE = 0;
	private static final int DISPLAY = 1;
	private static final int COASTLINE = 2;
	private static final int GRID_LINES = 3;
	private static final int TITLE = 4;
	private static final int BACKGROUND = 5;

	/**
	 * The constructor.  This sets up the GUI.
	 *
	 * @param parent The application frame that will be the parent of this dialog
	 * @param rows The number of rows in the image frame
	 * @param columns The number od columns in the image frame
	 * @param image_info The image information from the last time an image was displayed
	 * @param dates The possible dates for the selected image.
	 * @param image_types An array of the image types for each image in the
	 * frame.
	 */
	public DataChoiceDialog(JFrame parent, int rows, int columns,
			ImageInformation[][] image_info, Vector dates, boolean[][] image_types) {

		// The dialog is modal, so the setVisible(true) call at the end of this constructor blocks
		// until OK, F5 or Cancel hides the dialog.
		super(parent, true);

		this.parent = parent;

		setTitle("Image Parameter Selection");
		getContentPane().setLayout(new BorderLayout());

		this.rows = rows;
		this.columns = columns;

		this.image_info = image_info;

		// Create the OK and Cancel buttons
		JPanel button_panel = new JPanel();
		ok_button = new JButton("OK");
		cancel_button = new JButton("Cancel");
		button_panel.add(ok_button);
		button_panel.add(cancel_button);

		ok_button.addActionListener(this);
		cancel_button.addActionListener(this);

		getContentPane().add(button_panel, "South");

		title_panel = new DataChoiceDialogPanel(parent, this,
				DataChoiceDialog.TITLE, image_info, this.rows, this.columns);
		data_source_panel = new DataChoiceDialogPanel(parent, this,
				DataChoiceDialog.DATA_SOURCE, image_info, this.rows, this.columns);
		display_panel = new DataChoiceDialogPanel(parent, this,
				DataChoiceDialog.DISPLAY, image_info, this.rows, this.columns);
		coastline_panel = new DataChoiceDialogPanel(parent, this,
				DataChoiceDialog.COASTLINE, image_info, this.rows, this.columns);
		grid_lines_panel = new DataChoiceDialogPanel(parent, this,
				DataChoiceDialog.GRID_LINES, image_info, this.rows, this.columns);
		background_panel = new DataChoiceDialogPanel(parent, this,
				DataChoiceDialog.BACKGROUND, image_info, this.rows, this.columns);
		tab_pane = new JTabbedPane(JTabbedPane.LEFT);
		tab_pane.add("Data Source", data_source_panel);
		tab_pane.add("Display", display_panel);
		tab_pane.add("Coastline", coastline_panel);
		tab_pane.add("Grid Lines", grid_lines_panel);
		tab_pane.add("Image Titles", title_panel);
		tab_pane.add("Background", background_panel);
		getContentPane().add(tab_pane, BorderLayout.CENTER);
		
		// Saves the look and feel's normal tab text color so that choiceMade() can restore it
		// after a tab was marked red under the Mac OS X look and feel.
		tab_foreground_color = tab_pane.getForegroundAt(1);

		// Set the starting tab in case the user has tabbed through
		// a series of choices, then has to make a selection for another frame.
		// When this happens, we don't want to go back to the first tab every time.
		EdgeisGlobals globals = new EdgeisGlobals();
		int last_tab = globals.getLastDataSelectionTab();
		// The change listener is added after this call, so restoring the saved tab does not
		// trigger stateChanged().
		tab_pane.setSelectedIndex(last_tab);
		tab_pane.addChangeListener(this);

		pack();

		// Be sure to keep the window on the screen
		Rectangle window = this.getBounds();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Rectangle r = ge.getMaximumWindowBounds();
		// Only the size is clamped to the usable screen area; the position is left as it is.
		if ((window.width >= r.width) || (window.height >= r.height))
			this.setSize(Math.min(window.width, r.width),
					Math.min(window.height, r.height));

		// This runs after every panel is built so that F5 reaches every child component. For a
		// DataChoiceDialogPanel, the call goes through its own addKeyListener override.
		addKeyListenerToChildren((Component) this);

		// Blocks here until the dialog is hidden.
		setVisible(true);

	}

	/**
	 * Need to recursively walk through the object tree to get to all of the
	 * children in order to implement the KeyListener functionality
	 *
	 * @param parent The parent component to have the KeyListener attached
	 */
	private void addKeyListenerToChildren(Component parent) {

		// Registers this dialog with each component in the tree, so F5 works whichever field has
		// focus.
		parent.addKeyListener(this);

		// Get the children of the passed component
		if (parent instanceof Container) {
			Component[] children = ((Container) parent).getComponents();
			for (int i = 0; i < children.length; i++)
				addKeyListenerToChildren(children[i]);
		}

	}

	public void actionPerformed(ActionEvent ae) {

		if (ae.getSource() instanceof JButton) {

			if ((JButton) ae.getSource() == ok_button)
				choiceMade();
			else if ((JButton) ae.getSource() == cancel_button) {
				// The arrays are indexed [column][row]. Clearing the entries also clears them for
				// the caller, because this is the same array that was passed in.
				for (int i = 0; i < rows; i++)
					for (int j = 0; j < columns; j++)
						image_info[j][i] = null;
				// setInvisible() still lets you access the selected
				// variables.  dispose() doesn't
				ok_button_pressed = false;
				setVisible(false);
			}
		}

	}

	/**
	 * Called when the user selects a new tab
	 */
	public void stateChanged(ChangeEvent e) {
		
		EdgeisGlobals globals = new EdgeisGlobals();
		// Remembers the chosen tab so the next dialog opens on the same one.
		globals.setLastDataSelectionTab(tab_pane.getSelectedIndex());
				
	}

	/**
	 * Callback method for the key press events.  This will check if the user
	 * hits the F5 button.  This will allow the selected parameters to be saved.
	 * The user can then go through a series of images and select parameters
	 */
	public void keyReleased(KeyEvent event) {

		// These events are done on the key release to prevent multiple events
		// from occurring because the F5 key is held down
		if (event.getID() == KeyEvent.KEY_RELEASED) {

			// F5 runs the same validation and copy as the OK button, without needing the mouse.
			if (event.getKeyCode() == KeyEvent.VK_F5)
				f5KeyPressed();

		}

	}

	public void keyTyped(KeyEvent event) {
	}

	public void keyPressed(KeyEvent event) {
	}

	/**
	 * Get the parameters that have been entered
	 */
	private void f5KeyPressed() {
		choiceMade();
	}

	/*
	 * Searches all of the title panels and updates a specific panel with the
	 * default image title if a) no image title exists or b) The image title
	 * selection combo box only says "NONE"
	 */
	public void updateDefaultImageTitles(int row, int column, int orig_row,
			int orig_column, String[][] default_image_titles, int[][] image_data_types) {

		title_panel.setDefaultImageTitles(row, column, orig_row, orig_column, default_image_titles,
				image_data_types);

	}

	/**
	 * Hook for updating the panels with data from one of the other panels.
	 * Currently does nothing.
	 */
	public void updateAllChoicePanels(int panel_type, int row,
			String menu_item, int field_number, boolean enable_text) {

	}

	/*
	 * The user hit the OK button or the F5 key.  Check to make sure that all
	 * parameters are correct.
	 */
	private void choiceMade() {

		// Get the look and feel so we know how to access the data in the
		// JTabbedPane.  The Mac OS X L&F allows setting the tab foreground
		// directly, the others get a tab label component instead
		String os = UIManager.getLookAndFeel().getName();

		// Change the text color of the tab label back to black in case it was previously
		// set to red
		for (int i = 0; i < tab_pane.getTabCount(); i++) {

			// The look and feel is matched by its name. Only a name of exactly "Mac OS X" uses
			// setForegroundAt.
			if (os.equals("Mac OS X"))
				tab_pane.setForegroundAt(i, this.tab_foreground_color);
			else {
				// Each tab gets a new black label, which clears any red marking from an earlier
				// failed check.
				JLabel new_label = new JLabel(tab_pane.getTitleAt(i));
				new_label.setForeground(Color.black);
				tab_pane.setTabComponentAt(i, new_label);
			}

		}
		

		// Check for invalid user entries in each of the panels
		boolean[][] bad_data_source_panel_num =
			data_source_panel.checkUserEntries();
		boolean[][] bad_display_panel_num =
			display_panel.checkUserEntries();
		boolean[][] bad_coastline_panel_num =
			coastline_panel.checkUserEntries();
		boolean[][] bad_grid_lines_panel_num =
			grid_lines_panel.checkUserEntries();
		// The result from the title panel is not used, so title entries never stop the dialog from
		// closing.
		title_panel.checkUserEntries();
		boolean[][] bad_background_panel_num =
			background_panel.checkUserEntries();

		// Counts each failing image once for each panel. Only zero versus nonzero matters.
		int num_bad = 0;

		// Highlight the titles that are bad
		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < columns; j++) {

				// checkUserEntries() returns true when an entry is acceptable, so false is the bad
				// case. The tab index used here must match the tab order set above: 0 Data Source,
				// 1 Display, 2 Coastline, 3 Grid Lines, 5 Background.
				if (!bad_data_source_panel_num[j][i]) {

					num_bad++;

					if (os.equals("Mac OS X"))
						tab_pane.setForegroundAt(0, Color.red);
					else {
						JLabel new_label = new JLabel(tab_pane.getTitleAt(0));
						new_label.setForeground(Color.red);
						tab_pane.setTabComponentAt(0, new_label);
					}

				}

				if (!bad_display_panel_num[j][i]) {

					num_bad++;

					if (os.equals("Mac OS X"))
						tab_pane.setForegroundAt(1, Color.red);
					else {
						JLabel new_label = new JLabel(tab_pane.getTitleAt(1));
						new_label.setForeground(Color.red);
						tab_pane.setTabComponentAt(1, new_label);
					}

				}

				if (!bad_coastline_panel_num[j][i]) {

					num_bad++;

					if (os.equals("Mac OS X"))
						tab_pane.setForegroundAt(2, Color.red);
					else {
						JLabel new_label = new JLabel(tab_pane.getTitleAt(2));
						new_label.setForeground(Color.red);
						tab_pane.setTabComponentAt(2, new_label);
					}

				}

				if (!bad_grid_lines_panel_num[j][i]) {

					num_bad++;

					if (os.equals("Mac OS X"))
						tab_pane.setForegroundAt(3, Color.red);
					else {
						JLabel new_label = new JLabel(tab_pane.getTitleAt(3));
						new_label.setForeground(Color.red);
						tab_pane.setTabComponentAt(3, new_label);
					}

				}

				if (!bad_background_panel_num[j][i]) {

					num_bad++;

					if (os.equals("Mac OS X"))
						tab_pane.setForegroundAt(5, Color.red);
					else {
						JLabel new_label = new JLabel(tab_pane.getTitleAt(5));
						new_label.setForeground(Color.red);
						tab_pane.setTabComponentAt(5, new_label);
					}

				}

			}

		}

		// When nothing failed, the dialog is marked accepted and hidden, and each panel's values
		// are written into image_info.
		if (num_bad == 0) {

			ok_button_pressed = true;
			setVisible(false);

			// Everything was OK, so fill the information into the
			// image information classes
			for (int i = 0; i < rows; i++) {

				for (int j = 0; j < columns; j++) {

					// The data source panel runs first and may return null for a blank frame. In
					// that case the other panels are skipped for that image.
					image_info[j][i] = data_source_panel.getImageInfo(i, j,
							image_info[j][i]);

					// If the image_info is null, this image frame is blank.
					// There is nothing to fill in.
					if (image_info[j][i] != null) {

						image_info[j][i] = display_panel.getImageInfo(i, j,
								image_info[j][i]);

						image_info[j][i] = coastline_panel.getImageInfo(i, j,
								image_info[j][i]);

						image_info[j][i] = grid_lines_panel.getImageInfo(i, j,
								image_info[j][i]);

						image_info[j][i] = title_panel.getImageInfo(i, j,
								image_info[j][i]);

						image_info[j][i] = background_panel.getImageInfo(i, j,
								image_info[j][i]);

					}

				}

			}

		}
		else {

			// Not all values were correct
			JOptionPane.showMessageDialog(parent,
					"There was a problem with one or more of the entered values.\n" +
					"The locations of the bad data are highlighted in red.\n\n" +
					"Please correct the problem or press the Cancel button.",
					"Invalid Selection", JOptionPane.ERROR_MESSAGE);

		}

	}

	/**
	 * Stays false after Cancel, and also when the dialog is closed without pressing OK or F5.
	 */
	public boolean okButtonPressed() {
		return ok_button_pressed;
	}

	/**
	 * The array is [column][row], so i is the column and j is the row.
	 */
	public ImageInformation getImageInfo(int i, int j) {
		return image_info[i][j];
	}

}
