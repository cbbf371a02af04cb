import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class GridSizePicker extends Panel
	implements MouseListener, MouseMotionListener {

	// number of rows
	int rows;

	// number of columns
	int columns;

	// pixel width
	int width;

	// pixel height
	int height;

	// pixel width of each panel
	int panel_width;

	// pixel height of each panel
	int panel_height;

	// color info for rectangles
	Color[][] color;

	// On and off colors
	Color onColor;

	Color offColor;

	/**
	 * Constructor.
	 */ 
	public GridSizePicker(int rows, int columns) {
		// store number of rows and columns
		this.rows = rows;
		this.columns = columns;
		// set panel background color to black
		setBackground(Color.black);
		// store the on and off colors
		onColor = new Color(150, 150, 255);
		offColor = new Color(175, 175, 175);
		// initialize the color array
		color = new Color[this.rows][this.columns];
		// set all panels to off color
		for (int i = 0; i < this.rows; i++) {
			for (int j = 0; j < this.columns; j++) {
				color[i][j] = offColor;
			}
		}
		// set the first cell to on color
		color[0][0] = onColor;
		// add mouse listeners
		addMouseMotionListener(this);
		addMouseListener(this);
	}

	/**
	 * Override setBounds to pick up width and height.
	 * This method is always called when the window is
	 * being sized.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// get width and height
		this.width = width;
		this.height = height;
		// compute panel width and height
		// leave 1 pixel between the panels
		panel_width = (this.width / rows) - 1;
		panel_height = (this.height / columns) - 1;
		// draw the panels of the mosaic
		drawPanels();
	}

	/**
	 * Override paint method so that the mosaic
	 * retains its correct appearance as the window
	 * is covered and uncovered.
	 */ 
	public void paint(Graphics g) {
		// just call drawPanels
		drawPanels();
	}

	/**
	 * Do nothing.
	 */ 
	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Do nothing.
	 */ 
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * Do nothing.
	 */ 
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Do nothing.
	 */ 
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Do nothing.
	 */ 
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Respond to mousePressed by turning on all
	 * cells left/above the mouse position, and 
	 * turning off all cells right/below the 
	 * mouse position.
	 */ 
	public void mousePressed(MouseEvent e) {
		// get mouse position
		int mouse_x = e.getX();
		int mouse_y = e.getY();
		int col = 0;
		int row = 0;
		int panel_start_x = 0;
		int panel_start_y = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// find upper left corner of current panel
				panel_start_x = (i * panel_width) + i;
				panel_start_y = (j * panel_height) + j;
				// determine if current panel should be on or off
				if ((mouse_x < panel_start_x) ||
					(mouse_y < panel_start_y)) {
					// color is off color
					color[i][j] = offColor;
				}
				else {
					// color is on color
					color[i][j] = onColor;
				}
			}
		}
		// draw the panels
		drawPanels();
	}

	/**
	 * Respond to mouseDragged by turning on 
	 * all cells left/above the mouse position, 
	 * and turning off all cells right/below the 
	 * mouse position.
	 */ 
	public void mouseDragged(MouseEvent e) {
		// get mouse position
		int mouse_x = e.getX();
		int mouse_y = e.getY();
		// set mouse to 0 if outside the panel
		if (mouse_x < 0) {
			mouse_x = 0;
		}
		if (mouse_y < 0) {
			mouse_y = 0;
		}
		int col = 0;
		int row = 0;
		int panel_start_x = 0;
		int panel_start_y = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// find upper left corner of current panel
				panel_start_x = (i * panel_width) + i;
				panel_start_y = (j * panel_height) + j;
				// determine if current panel should be on or off
				if ((mouse_x < panel_start_x) ||
					(mouse_y < panel_start_y)) {
					// color is off color
					color[i][j] = offColor;
				}
				else {
					// color is on color
					color[i][j] = onColor;
				}
			}
		}
		// draw the panels
		drawPanels();
	}

	/**
	 * Draw the mosaic panels in their current state.
	 */ 
	private void drawPanels () {
		Graphics g = getGraphics();
		if (g != null) {
			// panel bounds
			int panel_top;
			int panel_left;
			for (int i = 0; i < rows; i++) {
				panel_left = (i * panel_width) + i;
				for (int j = 0; j < columns; j++) {
					panel_top = (j * panel_height) + j;
					g.setColor(color[i][j]);
					g.fillRect(panel_left, panel_top, panel_width, panel_height);
				}
			}
			g.dispose();
		}
	}

	/**
	 * Get the row index.
	 */ 
	public int getRows() {
		// scan across the first row starting at the
		// second entry
		int rows = 0;
		for (int i = 1; i < this.columns; i++) {
			if (color[0][i] == onColor) {
				rows = i;
			}
		}
		return rows + 1;
	}

	/**
	 * Get the columns index.
	 */ 
	public int getColumns() {
		// scan down the first column starting at the
		// second entry
		int cols = 0;
		for (int i = 1; i < this.rows; i++) {
			if (color[i][0] == onColor) {
				cols = i;
			}
		}
		return cols + 1;
	}

}
