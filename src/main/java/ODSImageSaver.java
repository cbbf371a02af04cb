import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;

/*
 * This dialog box class displays the progress of saving the display
 * as an image, after the user has chosen the image size.
 */
class ODSImageSaver extends JDialog
{
	private JFrame parent;
	private String file_name;
	private String extension;
	private int file_type;
	private Dimension size;
	private ODSPanel[][] ods_panel;
	private ODSPanel selected_panel;
	private int num_rows;
	private int num_columns;
	private JButton ok_button;
	private JButton cancel_button;
	private JPanel center_panel;
	private JLabel label1;
	private JLabel label2;
	private JLabel label3;
	private JProgressBar progress_bar;
	private SwingWorker<Integer, Void> worker;

	// Constructor method.
	public ODSImageSaver(JFrame parent, String file_name, int file_type, String extension,
		Dimension size, ODSPanel[][] ods_panel, int num_rows, int num_columns,
		ODSPanel selected_panel)
	{
		this.parent = parent;
		this.file_name = file_name;
		this.file_type = file_type;
		this.extension = extension;
		this.size = size;
		this.ods_panel = ods_panel;
		this.num_rows = num_rows;
		this.num_columns = num_columns;
		this.selected_panel = selected_panel;
		createAndShowGUI();
		addWindowListener(closer);
	}

	// Method to lay out the interface.
	private void createAndShowGUI()
	{
		setTitle("Saving as an image");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());

		ok_button = new JButton("OK");
		cancel_button = new JButton("Cancel");

		ok_button.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					closeDialog();
				}
			});

		cancel_button.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					cancelSaving();
				}
			});

		// OK stays disabled until done() runs, so the dialog cannot be dismissed with OK mid-save.
		ok_button.setEnabled(false);

		JPanel panel = new JPanel();
		panel.add(ok_button);
		panel.add(cancel_button);
		add(panel, BorderLayout.SOUTH);

		center_panel = new JPanel();
		center_panel.setLayout(new StackLayout());
		label1 = new JLabel("     Saving the image...     ");
		label1.setHorizontalAlignment(SwingConstants.CENTER);
		label2 = new JLabel("     " + file_name + "     ");
		label2.setHorizontalAlignment(SwingConstants.CENTER);
		label3 = new JLabel(" ");
		label3.setHorizontalAlignment(SwingConstants.CENTER);
		center_panel.add(new JLabel(" "));
		center_panel.add(label1);
		center_panel.add(label2);
		center_panel.add(new JLabel(" "));
		center_panel.add(label3);
		center_panel.add(new JLabel(" "));
		progress_bar = new JProgressBar();
		progress_bar.setIndeterminate(true);
		center_panel.add(progress_bar);
		center_panel.add(new JLabel(" "));
		add(center_panel, BorderLayout.CENTER);

		pack();
		setLocationRelativeTo(parent);
		setVisible(true);

		// Saving starts only after the dialog is shown, so the progress display is visible while
		// the worker runs.
		save();
	}

	// Method to save the image as a separate thread.
	private void save()
	{
		worker = new SwingWorker<Integer, Void>()
			{
				protected Integer doInBackground()
				{
					new EdgeisGlobals();

					// File types 0 and 1 are raster images, 2 is EPS and 3 is Powerpoint.
					if (file_type == EdgeisGlobals.JPG || file_type == EdgeisGlobals.PNG)
					{
						saveAsImage();
					}
					else if (file_type == EdgeisGlobals.EPS)
					{
						saveAsPostscriptImage();
					}
					else if (file_type == EdgeisGlobals.PPT)
					{
						saveAsPowerpointImage();
					}
					return 0;
				}

				protected void done()
				{
					ok_button.setEnabled(true);
					cancel_button.setEnabled(false);
					label1.setText("The Image Has Been Saved");
					label3.setText("");
					progress_bar.setVisible(false);
					center_panel.remove(progress_bar);
					center_panel.revalidate();
					revalidate();
					
					try
					{
						// done() runs only after the work has finished, so get() returns at once.
						// It is used only to see whether the worker was cancelled, in which case
						// the saved message set above is replaced.
						int returned = get(2, TimeUnit.SECONDS);
					}
					catch (CancellationException ce)
					{
						ok_button.setEnabled(true);
						cancel_button.setEnabled(false);
						label1.setText("Saving Has Been Cancelled");
						label3.setText("");
						progress_bar.setVisible(false);
						center_panel.remove(progress_bar);
						center_panel.revalidate();
						revalidate();
					}
					catch (InterruptedException|ExecutionException|TimeoutException e)
					{
						e.printStackTrace();
						label1.setText("Saving Has Failed");
					}
				}
			};
		worker.execute();
	}
	
	// Method to cancel the saving.
	private void cancelSaving()
	{
		// Passing true interrupts the background thread. The save methods also check isCancelled()
		// before writing.
		worker.cancel(true);
	}
	
	// Method to close the dialog.
	private void closeDialog()
	{
		setVisible(false);
	}

	// Method to save the display in an image format such as PNG or JPEG.
	private void saveAsImage()
	{
		try
		{
			Dimension dimension = displayImageSizeDialog();
			// A width of -1 from the size dialog means no size was chosen. In that case nothing is
			// drawn or written, and done() shows the cancelled message.
			if (dimension.width == -1)
				worker.cancel(true);
			else
			{
				int width = dimension.width;
				int height = dimension.height;
				BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
				Graphics2D g2d = (Graphics2D) bi.getGraphics();
				makeImage(g2d, 0, 0, width, height);
				// The image is drawn fully in memory, so the file is written only if saving was
				// not cancelled during drawing.
				if (!worker.isCancelled())
				{
					File file_object = new File(file_name);
					ImageIO.write(bi, extension, file_object);
					g2d.dispose();
				}
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			// Cancelling on a write failure makes done() show the cancelled message instead of the
			// saved one.
			worker.cancel(true);
		}
	}

	// Method to save the display in a postscript image format.
	private void saveAsPostscriptImage()
	{
		try
		{
			Dimension dimension = displayImageSizeDialog();
			if (dimension.width == -1)
				worker.cancel(true);
			else
			{
				int width = dimension.width;
				int height = dimension.height;
				// EPS output goes straight to the file stream as it is drawn. The graphics is
				// flushed and closed before the stream is closed.
				try (FileOutputStream fos = new FileOutputStream(new File(file_name)))
				{
					EpsGraphics2D g2d = new EpsGraphics2D("NPROVS", fos, 0, 0, width, height);
					makeImage(g2d, 0, 0, width, height);
					g2d.flush();
					g2d.close();
					fos.close();
					g2d.dispose();
				}
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			worker.cancel(true);
		}
	}

	// Method to display a dialog box for chosing the size of the image.
	private Dimension displayImageSizeDialog()
	{
		ImageSizeDialog isd = new ImageSizeDialog(null, size);
		isd.setLocationRelativeTo(parent);
		isd.setVisible(true);
		return isd.getChosenSize();
	}

	// Method to travese along the static panels and graphics displays, and
	// creates an image.
	private void makeImage(Graphics2D g2d, int x, int y, int width, int height)
	{
		g2d.setColor(Color.white);
		g2d.fillRect(x, y, width, height);
		// The gap is 1% of each side, at least 2 pixels, taking the smaller of the two. For
		// example, 1000 x 600 gives min(10, 6) = 6.
		int gap = Math.min(Math.max((int) (width * 0.01), 2),
			Math.max((int) (height * 0.01), 2));
		
		// With no selected panel the whole grid is drawn, so num_rows and num_columns must be
		// nonzero. The panels are indexed [column][row].
		if (selected_panel == null)
		{
			// Each panel gets an equal share less the gap. For example, width 1000, 4 columns and
			// gap 6 give 244 pixels.
			int panel_width = width/num_columns-gap;
			int panel_height = height/num_rows-gap;
			int count = 0;

			for (int row=0; row<num_rows; row++)
			{
				for (int column=0; column<num_columns; column++)
				{
					// Cancelling stops further panels from being drawn, but the loops still run to
					// the end.
					if (!worker.isCancelled())
					{
						count++;
						String text = "Saving " + count + " of " + (num_rows*num_columns);
						label3.setText(text);
						int curr_x = x + column*(width/num_columns);
						int curr_y = y + row*(height/num_rows);
						ods_panel[column][row].makeImage(g2d, curr_x, curr_y, panel_width, panel_height);
					}
				}
			}
		}
		else
		{
			selected_panel.makeImage(g2d, x, y, width, height);
		}
	}

	// Method to save the display in an Powerpoint format.
	private void saveAsPowerpointImage()
	{
		try
		{
			int poi_width = 1024;
			int poi_height = 768;

			// Adjust the height and width to look proper in Powerpoint.
			if (size.height > size.width)
			{
				poi_width = (int) (size.width * ((float) poi_height/size.height));
			}
			else if (size.width > size.height)
			{
				poi_height = (int) (size.height * ((float)poi_width/size.width));
			}
			else
			{
				poi_width = size.width;
				poi_height = size.height;
			}

			HSLFSlideShow ppt_colour = new HSLFSlideShow();
			ppt_colour.setPageSize(new Dimension(poi_width, poi_height));
			HSLFSlide ppt_slide = ppt_colour.createSlide();
			
			// Set a margin around the edge of the slide.
			int x_margin = (int) (poi_width * 0.05);
			int y_margin = (int) (poi_height * 0.05);
			int width = poi_width - 2*x_margin;
			int height = poi_height - 2*y_margin;	
			int gap = Math.min(Math.max((int) (width * 0.01), 2),
				Math.max((int) (height * 0.01), 2));

			if (selected_panel == null)
			{
				int panel_width = width/num_columns-gap;
				int panel_height = height/num_rows-gap;
				int count = 0;

				for (int row=0; row<num_rows; row++)
				{
					for (int column=0; column<num_columns; column++)
					{
						if (!worker.isCancelled())
						{
							count++;
							String text = "Saving " + count + " of " + (num_rows*num_columns);
							label3.setText(text);
							int curr_x = x_margin + column*(width/num_columns);
							int curr_y = y_margin + row*(height/num_rows);
							ods_panel[column][row].makePowerpointImage(ppt_colour, ppt_slide, curr_x, curr_y, panel_width, panel_height);
						}
					}
				}
			}
			else
			{
				selected_panel.makePowerpointImage(ppt_colour, ppt_slide, x_margin, y_margin, width, height);
			}

			// Write the slide show to the file.
			try
			{
				if (!worker.isCancelled())
				{
					try (FileOutputStream fos = new FileOutputStream(file_name))
					{
						ppt_colour.write(fos);
					}
				}
			}
			finally
			{
				ppt_colour.close();
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			worker.cancel(true);
		}
	}
	
	// This anonymous object cancels the saving and hides the dialog when
	// the user clicks on the standard close button on the dialog window,
	// which is found on the top right corner.
	WindowListener closer = new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				// The dialog is disposed after this listener runs, because the close operation is
				// DISPOSE_ON_CLOSE.
				cancelSaving();
				setVisible(false);
			}
		};
}
