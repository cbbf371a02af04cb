/*
 * Shows the lines of a text file of program messages in a scrollable window and can reload them
 * from a menu. Each constructor fixes the file path and the parent frame, then calls initialize,
 * which builds the menus, sizes the window from the parent's screen, shows it and loads the file
 * once. Menu selections come back through actionPerformed, which either closes the window or calls
 * displayMessages again; most other menu entries are created but disabled.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.RandomAccessFile;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class ProgramOutputWindow extends JFrame implements ActionListener
{
	/**
	 * Used only in initialize, to find the screen whose bounds size this window; constructors
	 * without a parent argument create a fresh JFrame for this.
	 */
	private JFrame parent;
	/**
	 * Path read by displayMessages; constructors without a path use output_messages.txt in the
	 * working directory, joined with the platform's file separator.
	 */
	private String file_name;

	private JTextArea text_area;

	private JMenuBar mbar;
	private JMenu fileMenu, editMenu, updateMenu, helpMenu;
	private JMenuItem mNew, mOpen, mClose, mSave, mSaveAs;
	private JMenuItem mPageSetup, mPrintPreview, mPrint, mQuit;
	private JMenuItem mUndo, mCopy, mCut, mPaste, mSelectAll, mPreferences;
	private JMenuItem mUpdate, mAutoUpdate;
	private JMenuItem mAbout;

	public ProgramOutputWindow()
	{
		parent = new JFrame();
		file_name = System.getProperty("user.dir") + 
			System.getProperty("file.separator") + "output_messages.txt";
		initialize();
	}

	public ProgramOutputWindow(JFrame parent)
	{
		this.parent = parent;
		file_name = System.getProperty("user.dir") + 
			System.getProperty("file.separator") + "output_messages.txt";
		initialize();
	}

	public ProgramOutputWindow(String file_name)
	{
		parent = new JFrame();
		this.file_name = file_name;
		initialize();
	}
	
	/**
	 * Steps run in a fixed order: the menu bar and text area must exist before displayMessages
	 * appends to text_area, and the window listener is attached last, after the first load.
	 */
	private void initialize()
	{
		setTitle("Program Output Messages");
		setBackground(Color.lightGray);
		getContentPane().setLayout(new BorderLayout());
		setUpMenuBar();

		text_area = new JTextArea(35, 75);
		JScrollPane pane = new JScrollPane(text_area);
		getContentPane().add(pane, "Center");

		// Uses the first configuration of the parent's screen device; for a 1920 by 1080 screen
		// the window becomes 1440 by 702 pixels, placed at that screen's top-left corner.
		Rectangle bounds = parent.getGraphicsConfiguration().
			getDevice().getConfigurations()[0].getBounds();
		int width = (int)(bounds.width*0.75);
		int height = (int)(bounds.height*0.65);
		this.setBounds(bounds.x, bounds.y, width, height);

		// The window is shown before the file is read, so a failing read still leaves an empty
		// window on screen.
		setVisible(true);

		displayMessages();

		addWindowListener(closer);
	}

	/**
	 * Hides and then disposes the frame when the user closes it, releasing its native resources
	 * rather than only hiding it as a JFrame does by default.
	 */
	WindowListener closer = new WindowAdapter()
	{
		public void windowClosing(WindowEvent event)
		{
			ProgramOutputWindow.this.setVisible(false);
			ProgramOutputWindow.this.dispose();
		}
	};

	/**
	 * Only items given this listener in setUpMenuBar reach here, and disabled items fire no
	 * events; Close and Update Messages are the enabled ones with a branch, and sources without a
	 * branch, such as Save, have no effect.
	 */
	public void actionPerformed(ActionEvent event)
	{
		JMenuItem source;

		if (event.getSource() instanceof JMenuItem)
		{
			source = (JMenuItem)(event.getSource());
			// Identity comparison works because each menu item is created once in setUpMenuBar and
			// kept in its field.
			if (source == mClose)
			{
				setVisible(false);
				dispose();
			}
			else if (source == mPageSetup)
				pageSetup();
			else if (source == mPrintPreview)
				printPreview();
			else if (source == mPrint)
				printImage();
			else if (source == mUpdate)
				displayMessages();
			else if (source == mAutoUpdate)
			{
				// to be implemented
			}
		}
	}

	/**
	 * Reads with RandomAccessFile.readLine, whose null at end of file ends the loop. The initial
	 * empty string makes the first append a blank line, and each call appends after the text
	 * already shown, so a reload adds another copy rather than replacing it. Any failure, such as
	 * a missing file, prints a stack trace and keeps what was appended so far.
	 */
	private void displayMessages()
	{
		try (RandomAccessFile file = new RandomAccessFile(file_name, "r"))
		{
			String current_line = "";

			while (current_line != null)
			{
				text_area.append(current_line + "\n");
				current_line = file.readLine();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void pageSetup()
	{
		// to be implemented
	}

	private void printPreview()
	{
		// to be implemented
	}

	private void printImage()
	{
		// to be implemented
	}

	public int print(Graphics graphics, PageFormat format, int index)
		throws PrinterException
	{
		// to be implemented

		return 0;
	}

	/**
	 * Builds File, Edit, Update and Help menus in that order on one bar. Accelerators use Ctrl
	 * plus a letter but act only on enabled items, so just Ctrl+W (Close) and Ctrl+U (Update
	 * Messages) do anything.
	 */
	private void setUpMenuBar()
	{
		mbar = new JMenuBar();

		/*
		 * set up the File menu.
		 */
		fileMenu = new JMenu("File");
		mNew = new JMenuItem("New");
		mOpen = new JMenuItem("Open");
		mClose = new JMenuItem("Close");
		mSave = new JMenuItem("Save");
		mSaveAs = new JMenuItem("Save As...");
		mPageSetup = new JMenuItem("Page Setup...");
		mPrintPreview = new JMenuItem("Print Preview...");
		mPrint = new JMenuItem("Print");
		mQuit = new JMenuItem("Quit");

		/*
		 * set the accelerator keys for the menu items.
		 */
		mNew.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK));
		mOpen.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));
		mClose.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_W, Event.CTRL_MASK));
		mSave.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
		mPrint.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.CTRL_MASK));
		mQuit.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_Q, Event.CTRL_MASK));

		/*
		 * add listeners to the menu items.
		 */
		mClose.addActionListener(this);
		mSave.addActionListener(this);
		mSaveAs.addActionListener(this);
		mPageSetup.addActionListener(this);
		mPrintPreview.addActionListener(this);
		mPrint.addActionListener(this);

		fileMenu.add(mNew);
		fileMenu.add(mOpen);
		fileMenu.add(mClose);
		fileMenu.add(mSave);
		fileMenu.add(mSaveAs);
		fileMenu.addSeparator();
		fileMenu.add(mPageSetup);
		fileMenu.add(mPrintPreview);
		fileMenu.add(mPrint);
		fileMenu.addSeparator();
		fileMenu.add(mQuit);

		mbar.add(fileMenu);

		/*
		 * disable the menu items that have yet to be implemented.
		 */
		mNew.setEnabled(false);
		mOpen.setEnabled(false);
		mQuit.setEnabled(false);
		mSave.setEnabled(false);
		mSaveAs.setEnabled(false);
		mPageSetup.setEnabled(false);
		mPrintPreview.setEnabled(false);
		mPrint.setEnabled(false);

		/*
		 * set up the edit menu.
		 */
		editMenu = new JMenu("Edit");
		mUndo = new JMenuItem("Undo");
		mCut = new JMenuItem("Cut");
		mCopy = new JMenuItem("Copy");
		mPaste = new JMenuItem("Paste");
		mSelectAll = new JMenuItem("Select All");
		mPreferences = new JMenuItem("Preferences...");

		/*
		 * set the accelerator keys for the menu items.
		 */
		mUndo.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK));
		mCut.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK));
		mCopy.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
		mPaste.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK));
		mSelectAll.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_A, Event.CTRL_MASK));

		editMenu.add(mUndo);
		editMenu.addSeparator();
		editMenu.add(mCut);
		editMenu.add(mCopy);
		editMenu.add(mPaste);
		editMenu.add(mSelectAll);
		editMenu.addSeparator();
		editMenu.add(mPreferences);

		mbar.add(editMenu);

		/*
		 * disable the menu items that have yet to be implemented.
		 */
		mUndo.setEnabled(false);
		mCut.setEnabled(false);
		mCopy.setEnabled(false);
		mPaste.setEnabled(false);
		mSelectAll.setEnabled(false);
		mPreferences.setEnabled(false);

		/*
		 * set up the update menu.
		 */
		updateMenu = new JMenu("Update");
		mUpdate = new JMenuItem("Update Messages");
		mAutoUpdate = new JMenuItem("Auto Update");

		/*
		 * set the accelerator key for the update menu item.
		 */
		mUpdate.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_U, Event.CTRL_MASK));

		updateMenu.add(mUpdate);
		updateMenu.add(mAutoUpdate);

		mbar.add(updateMenu);

		/*
		 * add the listeners to the update menu items,
		 * and disable the one that has yet to be implemented.
		 */
		mUpdate.addActionListener(this);
		mAutoUpdate.addActionListener(this);
		// Auto Update keeps its listener but stays disabled, so actionPerformed never receives it.
		mAutoUpdate.setEnabled(false);

		/*
		 * set up the help menu.
		 */
		helpMenu = new JMenu("Help");
		mAbout = new JMenuItem("About...");

		helpMenu.add(mAbout);

		mbar.add(helpMenu);

		/*
		 * disable the about item since it has yet to be implemented.
		 */
		mAbout.setEnabled(false);

		setJMenuBar(mbar);
	}
}
