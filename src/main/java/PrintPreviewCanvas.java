import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * Shows one page of a Book at a time, scaled to fit the canvas, on a white
 * sheet with the page's imageable area outlined. Pages are counted from 1.
 */
public class PrintPreviewCanvas extends JPanel
{
	private Book book;
	private int current_page;

	public PrintPreviewCanvas(Book book)
	{
		this.book = book;
		current_page = 1;
		setBackground(Color.gray);
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		if (book.getNumberOfPages() < 1)
			return;

		Graphics2D g2 = (Graphics2D)g.create();
		PageFormat page_format = book.getPageFormat(current_page - 1);

		// Scale the page to fit the canvas, leaving a small margin.
		double scale = Math.min((getWidth() - 20) / page_format.getWidth(),
		                        (getHeight() - 20) / page_format.getHeight());
		double x_offset = (getWidth() - scale * page_format.getWidth()) / 2;
		double y_offset = (getHeight() - scale * page_format.getHeight()) / 2;
		g2.translate(x_offset, y_offset);
		g2.scale(scale, scale);

		Rectangle2D page = new Rectangle2D.Double(0, 0, page_format.getWidth(), page_format.getHeight());
		g2.setPaint(Color.white);
		g2.fill(page);
		g2.setPaint(Color.black);
		g2.draw(page);
		g2.setPaint(Color.lightGray);
		g2.draw(new Rectangle2D.Double(page_format.getImageableX(), page_format.getImageableY(),
		        page_format.getImageableWidth(), page_format.getImageableHeight()));

		try {
			book.getPrintable(current_page - 1).print(g2, page_format, current_page - 1);
		}
		catch (PrinterException e) {
			g2.setPaint(Color.red);
			g2.drawLine(0, 0, (int)page_format.getWidth(), (int)page_format.getHeight());
		}

		g2.dispose();
	}

	/**
	 * Move by the given number of pages, staying within the book.
	 */
	public void flipPage(int by)
	{
		int new_page = current_page + by;
		if (new_page >= 1 && new_page <= book.getNumberOfPages())
		{
			current_page = new_page;
			repaint();
		}
	}

	public int getCurrentPage()
	{
		return current_page;
	}

	public int getNumberOfPages()
	{
		return book.getNumberOfPages();
	}
}
