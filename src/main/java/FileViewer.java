/*
 * Window that shows one FileViewerData. A four-line header gives the name, type, size in bytes and
 * date. A scrollable three-column table holds the file information rows. An OK button hides the
 * window. The whole frame is built, packed and made visible inside the constructor, so creating it
 * is enough to display it.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FileViewer extends JFrame implements ActionListener
{
	protected JButton ok_button;
	private JTable table;
	private FileViewerData viewer_data;

	public FileViewer( FileViewerData data )
	{
		viewer_data = data;

		setTitle( "File Information Viewer" );

		// Leaves 15-pixel gaps between the header, table and button regions.
		getContentPane().setLayout( new BorderLayout(15,15) );
		setFont( new Font("SansSerif",Font.BOLD,14) );

		////////////////////////////////////////
		// initialize all of the main swing components
		////////////////////////////////////////
		ok_button = new JButton( "OK" );

		JPanel button_panel = new JPanel( new FlowLayout(FlowLayout.CENTER,15,15) );
		button_panel.add( ok_button );
		ok_button.addActionListener( this );
		getContentPane().add( button_panel, BorderLayout.SOUTH );
		// Pressing Enter anywhere in the window triggers OK.
		getRootPane().setDefaultButton( ok_button );

		//////////////////////////////////
		// file information section
		//////////////////////////////////
		String file_name_str = "File Name:  " + viewer_data.getFileName();
		String file_type_str = "File Type:  " + "Unknown";
		// Compares against the data object's own EDGE6 and EDGE5 fields; any other code, including
		// UNKNOWN, leaves the type shown as "Unknown".
		if ( viewer_data.getFileType()==viewer_data.EDGE6 )
			file_type_str = "File Type:   Edge 6";
		else if ( viewer_data.getFileType()==viewer_data.EDGE5 )
			file_type_str = "File Type:   Edge 5";
		String file_size_str = "File Size:   " + viewer_data.getFileSize() + " bytes";
		String file_date_str = "File Date:   " + viewer_data.getFileDate();
		JLabel file_name_label = new JLabel( file_name_str );
		JLabel file_type_label = new JLabel( file_type_str );
		JLabel file_size_label = new JLabel( file_size_str );
		JLabel file_date_label = new JLabel( file_date_str );

		JPanel file_information_panel = new JPanel();
		file_information_panel.setLayout( new GridLayout(4,1) );
		file_information_panel.add( file_name_label );
		file_information_panel.add( file_type_label );
		file_information_panel.add( file_size_label );
		file_information_panel.add( file_date_label );
		getContentPane().add( file_information_panel, BorderLayout.NORTH );

		//////////////////////////////////
		// main panel -- file information table
		//////////////////////////////////
		table = new JTable();
		viewer_data.getNumberOfRows();
		String[][] cell_values = viewer_data.getFileInformation();
		// Each row of the information array is read against these three columns; the third has an
		// empty header. A new FileViewerData starts with exactly one three-entry row.
		String[] column_names = {"Description","Value",""};
		table = new JTable( cell_values, column_names );
		JScrollPane scroll_pane = new JScrollPane( table );
		getContentPane().add( scroll_pane, BorderLayout.CENTER );

		// Sizes the frame to its components' preferred sizes before it is shown.
		pack();
		setVisible( true );
	}
	public void actionPerformed( ActionEvent e )
	{
		// Hides rather than disposes, so the same frame and data can be shown again.
		setVisible( false );
	}
}
