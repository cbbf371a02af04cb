import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that previews a Book one page at a time, with Previous, Next and Close buttons under the
 * page.
 */
public class PrintPreviewDialog extends JDialog implements ActionListener
{
	/**	Creates a dialog containing the print preview area.  Displays the first page of the
		 * print job.
		 */
	public PrintPreviewDialog(Printable printable, PageFormat pageFormat, int numPages)
	{
		// This frame is never shown and only supplies a display for sizing. No constructor makes
		// parent the dialog's owner.
		parent = new JFrame();
		Book book = new Book();
		book.append(printable, pageFormat, numPages);
		layoutUI(book);
	}

	/**	Creates a dialog containing the print preview area.  The first argument is the frame
		 * whose display is used to size and place the dialog.
		 */
	public PrintPreviewDialog(JFrame parent, Printable printable, PageFormat pageFormat, int numPages)
	{
		this.parent = parent;
		Book book = new Book();
		book.append(printable, pageFormat, numPages);
		layoutUI(book);
	}

	/**	Creates a dialog containing the print preview area.  Displays the first page of the
		 * print job.
		 */
	public PrintPreviewDialog(Book book)
	{
		parent = new JFrame();
		layoutUI(book);
	}

	/**	Creates a dialog containing the print preview area.  The first argument is the frame
		 * whose display is used to size and place the dialog.
		 */
	public PrintPreviewDialog(JFrame parent, Book book)
	{
		this.parent = parent;
		layoutUI(book);
	}

	private void layoutUI(Book book)
	{
		// Place at the top-left corner of the display and size to initially
		// use 60% horizontally and 67% vertically of the display
		Rectangle bounds = parent.getGraphicsConfiguration().getDevice().getConfigurations()[0].getBounds();
		// Example: a 1920x1080 display gives a 1152x723 dialog, because the cast truncates 723.6.
		int width = (int)(0.6*bounds.width);
		int height = (int)(0.67*bounds.height);
		setBounds(bounds.x, bounds.y, width, height);
		setTitle("Print Preview");

		Container contentPane = getContentPane();
		canvas = new PrintPreviewCanvas(book);
		contentPane.add(canvas, BorderLayout.CENTER);
			  
		// Create the navigation buttons
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		int numPages = book.getNumberOfPages();
		pageLabel = new JLabel("Page 1 of " + numPages);
		pageLabel.setForeground(Color.black);
		panel.add(pageLabel, BorderLayout.WEST);
		JPanel panel2 = new JPanel();
		previousButton = new JButton("Previous");
		panel2.add(previousButton);
		previousButton.addActionListener(this);
		// The preview opens on page 1, so there is no earlier page to go to.
		previousButton.setEnabled(false);
		nextButton = new JButton("Next");
		panel2.add(nextButton);
		nextButton.addActionListener(this);
		if(numPages == 1) nextButton.setEnabled(false);
		closeButton = new JButton("Close");
		panel2.add(closeButton);
		closeButton.addActionListener(this);
		// Pressing Enter closes the dialog.
		getRootPane().setDefaultButton(closeButton);
		panel.add(panel2, BorderLayout.EAST);
		contentPane.add(panel, BorderLayout.SOUTH);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if(source == nextButton)
		{
			canvas.flipPage(1);
			String s = "Page " + canvas.getCurrentPage() + " of " + canvas.getNumberOfPages();
			pageLabel.setText(s);
		}
		else if(source == previousButton)
		{
			canvas.flipPage(-1);
			String s = "Page " + canvas.getCurrentPage() + " of " + canvas.getNumberOfPages();
			pageLabel.setText(s);
		}
		else if(source == closeButton)
		{
			// The dialog is hidden, not disposed, so it can be shown again on the same page.
			setVisible(false);
		}
			
		// Both buttons are reset after every event, Close included, from the canvas's page rather
		// than state kept here. Pages are counted from 1.
		if(canvas.getCurrentPage() == canvas.getNumberOfPages()) nextButton.setEnabled(false);
		else nextButton.setEnabled(true);
		if(canvas.getCurrentPage() == 1)	previousButton.setEnabled(false);
		else previousButton.setEnabled(true);
	}

	private JFrame parent;
	private PrintPreviewCanvas canvas;
	private JLabel pageLabel;
	private JButton nextButton, previousButton, closeButton;
}
