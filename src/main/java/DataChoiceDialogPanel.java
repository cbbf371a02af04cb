import java.awt.GridLayout;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Class to create/manage the grid of choice panels, one per image
 *
 */
public class DataChoiceDialogPanel extends JPanel {

	private JFrame parent_window;
	private DataChoiceDialog parent;
	private int panel_type;
	private int rows;
	private int columns;
	private DataChoicePanel[][] choice_panels;
	/**
	 * These values must match the panel type constants in DataChoiceDialog, because that class
	 * passes its own constants in as panel_type.
	 */
	private static final int DATA_SOURCE = 0;
	private static final int DISPLAY = 1;
	private static final int COASTLINE = 2;
	private static final int GRID_LINES = 3;
	private static final int TITLE = 4;
	private static final int BACKGROUND = 5;

	/**
	 * Constructor.  This sets up the panel by creating a panel for each image
	 * on the display
	 *
	 *@param parent_window JFrame object.  Using this as the parent frame keeps the
	 *program icon on the frame and taskbar
	 *@param panel_type The type of panel to be displayed.
	 *@param rows The number of rows in the image frame
	 *@param columns The number od columns in the image frame
	 *@param image_info The image information from the last time an image was displayed
	 */
	public DataChoiceDialogPanel(JFrame parent_window,
			DataChoiceDialog parent,
			int panel_type,
			ImageInformation[][] image_info,
			int rows, int columns) {

		this.parent_window = parent_window;
		this.parent = parent;
		this.panel_type = panel_type;

		this.rows = rows;
		this.columns = columns;

		// GridLayout places components row by row. The nested loops below add them in that same
		// order (rows outer, columns inner), so each panel appears at its image's position.
		setLayout(new GridLayout(rows, columns, 5, 5));

		switch (panel_type) {

		case DataChoiceDialogPanel.DATA_SOURCE:
			createDataSourcePanels(image_info);
			break;
		case DataChoiceDialogPanel.DISPLAY:
			createDisplayPanels(image_info);
			break;
		case DataChoiceDialogPanel.COASTLINE:
			createCoastlinePanels(image_info);
			break;
		case DataChoiceDialogPanel.GRID_LINES:
			createGridLinesPanels(image_info);
			break;
		case DataChoiceDialogPanel.TITLE:
			createTitlePanels(image_info);
			break;
		case DataChoiceDialogPanel.BACKGROUND:
			createBackgroundPanels(image_info);
			break;
		// panel_type must be 0 to 5. For any other value, no panels are created and choice_panels
		// stays null.
		default:
			break;
		}

	}

	private void createDataSourcePanels(ImageInformation[][] image_info) {

		// Indexed [column][row], the same as image_info and the arrays in DataChoiceDialog.
		DataChoiceSourcePanel[][] choice_source_panels = new
		DataChoiceSourcePanel[columns][rows];

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < columns; j++) {

				choice_source_panels[j][i] = new DataChoiceSourcePanel(parent_window,
						this, i, j, image_info[j][i]);
				add(choice_source_panels[j][i]);

			}

		}

		// The subtype array is stored through array covariance. Reading from it as
		// DataChoicePanel[][] works for every panel type.
		choice_panels = choice_source_panels;

	}

	private void createDisplayPanels(ImageInformation[][] image_info) {

		DataChoiceDisplayPanel[][] choice_display_panels = new
		DataChoiceDisplayPanel[columns][rows];

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < columns; j++) {

				choice_display_panels[j][i] = new
				DataChoiceDisplayPanel(parent_window, this, i, j, image_info[j][i]);
				add(choice_display_panels[j][i]);

			}

		}

		choice_panels = choice_display_panels;

	}

	private void createCoastlinePanels(ImageInformation[][] image_info) {

		DataChoiceCoastlinePanel[][] choice_coastline_panels = new
		DataChoiceCoastlinePanel[columns][rows];

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < columns; j++) {

				choice_coastline_panels[j][i] = new
				DataChoiceCoastlinePanel(parent_window, this, i, j, image_info[j][i]);
				add(choice_coastline_panels[j][i]);

			}

		}

		choice_panels = choice_coastline_panels;

	}

	private void createGridLinesPanels(ImageInformation[][] image_info) {

		DataChoiceGridlinesPanel[][] choice_gridlines_panels = new
		DataChoiceGridlinesPanel[columns][rows];

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < columns; j++) {

				choice_gridlines_panels[j][i] = new
				DataChoiceGridlinesPanel(parent_window, this, i, j, image_info[j][i]);
				add(choice_gridlines_panels[j][i]);

			}

		}

		choice_panels = choice_gridlines_panels;

	}

	private void createTitlePanels(ImageInformation[][] image_info) {

		DataChoiceTitlePanel[][] choice_title_panels = new
		DataChoiceTitlePanel[columns][rows];

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < columns; j++) {

				choice_title_panels[j][i] = new
				DataChoiceTitlePanel(parent_window, this, i, j, image_info[j][i]);
				add(choice_title_panels[j][i]);

			}

		}

		choice_panels = choice_title_panels;

	}

	private void createBackgroundPanels(ImageInformation[][] image_info) {

		DataChoiceBackgroundPanel[][] choice_background_panels = new
		DataChoiceBackgroundPanel[columns][rows];

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < columns; j++) {

				choice_background_panels[j][i] = new
				DataChoiceBackgroundPanel(parent_window, this, i, j, image_info[j][i]);
				add(choice_background_panels[j][i]);

			}

		}

		choice_panels = choice_background_panels;

	}
	
	/**
	 * Forwards the listener to every choice panel in the grid. It is not registered on this panel
	 * itself.
	 */
	public void addKeyListener(KeyListener keyListener) {
		
		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < columns; j++) {

				choice_panels[j][i].addKeyListener(keyListener);

			}

		}
		
	}

	/**
	 * Update all the panels in the parent window with data from a selected choice panel
	 *
	 */
	public void updateAllPanels(int selected_image, String menu_item, int combo_type, boolean enable_text) {

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < columns; j++) {

				// Every panel receives the update, including the one it came from.
				choice_panels[j][i].updatePanel(selected_image, menu_item, combo_type, enable_text);

			}

		}

	}

	/**
	 * Search through the image titles to set the definition for an image title.
	 * panel_num is the panel to be updated.  panel_num_check is the panel that
	 * called this method.  The user entered an option in the title_choice combo
	 * box of panel_num_check.  Therefore, if the title_choice combo box of panel_num
	 * says "no option", set the text to the default one.
	 *
	 * */
	public void updateDefaultImageTitles(int panel_num, int panel_num_check,
			int row_check, int column_check, String[][] default_image_titles,
			int[][] image_data_types) {

		// The arguments arrive at DataChoiceDialog.updateDefaultImageTitles in this order: row,
		// column, orig_row, orig_column.
		parent.updateDefaultImageTitles(panel_num, panel_num_check, row_check,
				column_check, default_image_titles, image_data_types);

	}

	public void setDefaultImageTitles(int row, int column, int row_check,
			int column_check, String[][] default_image_titles, int[][] image_data_types) {
		
		// choice_panels is indexed [column][row].
		choice_panels[column][row].setDefaultImageTitles(row_check, column_check,
				default_image_titles, image_data_types);
		
	}

	/**
	 * The returned array is [column][row]. An entry is true when that image's panel accepted its
	 * entries.
	 */
	public boolean[][] checkUserEntries() {

		boolean[][] bad_panel_num = new boolean[columns][rows];

		for (int i = 0; i < rows; i++) {

			for (int j = 0; j < columns; j++) {

				bad_panel_num[j][i] = choice_panels[j][i].checkUserEntries();

			}

		}

		return bad_panel_num;

	}

	public ImageInformation getImageInfo(int i, int j, ImageInformation image_info) {

		// i is the row and j is the column. The panel may return a different object than the one
		// it was given, or null.
		return choice_panels[j][i].getImageInfo(image_info);

	}

}
