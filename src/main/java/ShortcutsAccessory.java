import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An accessory panel that can be added to a file chooser which will allow
 * the user to store and manage a shortcut list. When the chooser is removed
 * from its window and the list has changed, the list is sent to the
 * registered listeners, which can deal with other (non-file chooser related)
 * tasks such as storing the shortcuts.
 */
public class ShortcutsAccessory extends JPanel
{
	private final static int TOOLTIP_DISMISS_DELAY = 2000;
	private final static int TOOLTIP_INITIAL_DELAY = 300;

	private JFileChooser chooser;
	private String initialTitle, applicationName;
	private int originalInitialDelay, originalDismissDelay;

	private JButton addButton, deleteButton, aliasButton;
	private JList list;
	private JScrollPane listScrollPane;
	private JTextField aliasField;
	private DefaultListModel model;
	private boolean shortcutsChanged;
	private Vector<Shortcut> shortcut_vector;

	private Vector<ShortcutAccessoryListener> listeners;

	/**
	 * Constructor
	 */
	public ShortcutsAccessory(JFileChooser chooser, Vector<Shortcut> shortcut_vector, String applicationName){
		this.chooser = chooser;
		this.shortcut_vector = shortcut_vector;
		this.applicationName = applicationName;
		// Must run before setGUI and addListeners; it only needs chooser.
		updateTitle();//title is different for every chooser
		setGUI();
		addListeners();
		// Created after addListeners, so fireEvent checks for null.
		listeners = new Vector<ShortcutAccessoryListener>();
	}

	/**
	 * Convenience
	 */
	private void setGUI(){
		//add a border
		setBorder(new TitledBorder(" Shortcuts "));

		//use a border layout
		setLayout(new BorderLayout());

		model = createModel();

		list = new JList(model){
			/**
			 * Override the tooltip method so we can show full paths as tooltips
			 */
			@Override
			public String getToolTipText(MouseEvent e){
				// getCellBounds has no last cell on an empty model, so return early.
				if(model.size()==0) return(null);
				//show the path as a tool tip for use when the name displayed is too long
				Point p = e.getPoint();//location of the mouse

				//make sure we are not far below the shortcut list
				Rectangle r = list.getCellBounds(model.size()-1,model.size()-1);
				// locationToIndex snaps to the nearest cell, so without this check the last
				// shortcut's tooltip would show anywhere below the list.
				if(r.y+r.height<p.y) return(null);

				int index = list.locationToIndex(p);
				if(index==-1) return(null);//mouse is not hovering over item

				//Get the item
				Shortcut shortcut = (Shortcut)model.get(index);
				String path = shortcut.getPath();
				// An aliased entry displays the alias, so the path is always worth showing.
				if(shortcut.hasAlias()) return(path);//return the full path
				
				//was the tool tip necessary?
				FontMetrics fm = list.getFontMetrics(list.getFont());
				int width = SwingUtilities.computeStringWidth(fm, path);
				// A tooltip is shown only when the path is wider than the visible pane.
				if(width<=listScrollPane.getSize().width) return(null);
				
				return path;
			}
		};
		list.setCellRenderer(new ListCellRenderer(){
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
				Shortcut shortcut = (Shortcut)value;
				String name = shortcut.getDisplayName();
				JLabel label = new JLabel(name);
				label.setBorder(new EmptyBorder(0,3,0,3));
				label.setOpaque(true);
				if(!isSelected){
				    label.setBackground(list.getBackground());
				    // Unselected entries use the shortcut's own color; selected ones use the
				    // list's selection colors so they stay readable.
				    label.setForeground(shortcut.getColor());
				} else {
				    label.setBackground(list.getSelectionBackground());
				    label.setForeground(list.getSelectionForeground());
				}
			    return label;
			}
		});

		//doubleclick on a file will load the file
		list.addMouseListener(new MouseAdapter(){
			/**
			 * Method invoked when mouse is clicked
			 */
			@Override
			public void mouseClicked(MouseEvent e){
				if(e.getClickCount()>=2){
					int index = ((JList)e.getSource()).locationToIndex(e.getPoint());
					// locationToIndex gives -1 only for an empty list; a click below the items
					// maps to the last one.
					if(index==-1 || !list.getCellBounds(index,index).contains(e.getPoint())) return;//list is empty or click is below the items
					Shortcut shortcut = (Shortcut)model.get(index);
					String alias = shortcut.getAlias();
					String path = shortcut.getPath();
					String colorString = shortcut.getColorString();
					String newAlias = alias;
					// Fills the field in the same "color#alias" form that setAlias parses. For
					// example, "red#home"; black entries show just the alias.
					if(!colorString.equals("black"))
						newAlias = colorString+"#"+alias;
					aliasField.setText(newAlias);

					//double clicking a path loads the path into file chooser
					File file = new File(path);
					// A file is approved, which ends the chooser dialog; anything else is treated
					// as a directory and opened.
					if(file.isFile()){
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					}
					else{
						chooser.setCurrentDirectory(file);
						chooser.setSelectedFile(null);
					}
				}
			}
		});

		listScrollPane = new JScrollPane(list);

		//change tooltip delay if needed
		originalInitialDelay = ToolTipManager.sharedInstance().getInitialDelay();
		originalDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
		ToolTipManager.sharedInstance().setDismissDelay(TOOLTIP_DISMISS_DELAY);
		ToolTipManager.sharedInstance().setInitialDelay(TOOLTIP_INITIAL_DELAY);

		ToolTipManager.sharedInstance().registerComponent(list);

		//list is displayed at the center
		add(listScrollPane,BorderLayout.CENTER);

		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(3,3,3,3));
		panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));

		addButton = new JButton("Add");
		addButton.setToolTipText("Add the current directory/file to Shortcuts");

		deleteButton = new JButton("Delete");
		deleteButton.setToolTipText("Delete a shortcut");

		aliasButton = new JButton("Set");
		aliasButton.setToolTipText("Set an alias for a shortcut");

		panel.add(Box.createHorizontalGlue());
		panel.add(addButton);
		panel.add(Box.createRigidArea(new Dimension(5,0)));
		panel.add(deleteButton);
		panel.add(Box.createRigidArea(new Dimension(5,0)));
		panel.add(new JLabel("  Alias:"));
		panel.add(Box.createRigidArea(new Dimension(2,0)));
		aliasField = new JTextField(10);
		aliasField.setMaximumSize(aliasField.getPreferredSize());
		panel.add(aliasField);
		panel.add(Box.createRigidArea(new Dimension(5,0)));
		panel.add(aliasButton);
		panel.add(Box.createHorizontalGlue());

		//panel is at the south
		add(panel,BorderLayout.SOUTH);

		//Resize the accessory
		int width = panel.getPreferredSize().width;
		// Only the width is set, taken from the button row; the height of 0 is not meant as a real
		// size.
		Dimension d = new Dimension(width, 0);//only set the width hint
		setPreferredSize(d);
		setMaximumSize(d);

		return;
	}

	/**
	 * Conveience
	 */
	private void addListeners(){

		//add a property change listener to the chooser.
		chooser.addPropertyChangeListener(new PropertyChangeListener(){
			/**
			 * Method invoked when files changes occur
			 */
			@Override
			public void propertyChange(PropertyChangeEvent evt){
				// "directoryChanged" is the name JFileChooser uses for its current-directory
				// property.
				if(evt.getPropertyName().equals("directoryChanged")){
					updateTitle();
				}
			}
		});

		//add an ancestor (top-level container) listener to the chooser component
		chooser.addAncestorListener(new AncestorListener(){
			/**
			 * Method invoked when the component is added to window
			 */
			@Override
			public void ancestorAdded(AncestorEvent evt){
				//do nothing
			}
			/**
			 * Method invoked when the component is removed from window
			 */
			@Override
			public void ancestorRemoved(AncestorEvent evt){
				//reset tooltip the dismiss and initial delays
				ToolTipManager.sharedInstance().setDismissDelay(originalDismissDelay);
				// Listeners hear about the list only on removal, and only if a button or Enter set
				// shortcutsChanged.
				ToolTipManager.sharedInstance().setInitialDelay(originalInitialDelay);

				//should we send the list to those listening
				if(shortcutsChanged)
					saveShortcuts();

			}
			/**
			 * Method invoked when the component is moved (dragged)
			 */
			@Override
			public void ancestorMoved(AncestorEvent evt){
				//do nothing
			}
		});

		//if an item is selected, highlight the item in the file chooser
		list.addListSelectionListener(new ListSelectionListener(){
			/**
			 * Method invoked when the list selection changes
			 */
			@Override
			public void valueChanged(ListSelectionEvent evt){
				int index = list.getSelectedIndex();
				// This also fires when the selection is cleared, as after every button action, so
				// -1 must be ignored.
				if(index==-1) return;//return right away if nothing is selected

				//Get the item
				Shortcut shortcut = (Shortcut)model.get(index);
				String alias = shortcut.getAlias();
				String path = shortcut.getPath();
				String colorString = shortcut.getColorString();
				String newAlias = alias;
				if(!colorString.equals("black"))
					newAlias = colorString+"#"+alias;
				aliasField.setText(newAlias);

				File file = new File(path);
				if(file.isFile())
					chooser.setSelectedFile(file);
				//else it is a directory, change the directory
				else{
					chooser.setCurrentDirectory(file);
					chooser.setSelectedFile(null);
				}
			}
		});

		//single action listener for the three buttons
		ActionListener actionListener = new ActionListener(){
			/**
			 * method invoked when buttons are pressed
			 */
			@Override
			public void actionPerformed(ActionEvent evt){
				String command = evt.getActionCommand();
				// No action command is set, so the command is the button label. Renaming a button
				// breaks its branch.
				if(command.equals("Delete")){
					//Delete removes the item from list
					int index = list.getSelectedIndex();
					if(index==-1) return;//happens when delete is pressed before highlighting
					aliasField.setText("");
					// Delete returns early above with no selection, so shortcutsChanged stays
					// unchanged in that case.
					model.remove(index);
				}

				if(command.equals("Add")){
					//Add adds the current directory/file to list
					File file = chooser.getSelectedFile();//checks if a file has been selected
					String path;
					if(file!=null)
						path = file.getAbsolutePath();
					else
						path = chooser.getCurrentDirectory().getAbsolutePath();

					// A path already in the list, ignoring case, is silently not added, yet
					// shortcutsChanged is still set below.
					insertShortcut(new Shortcut("",path,"black"));
				}

				if(command.equals("Set")){
					//Set sets alias for the selected file
					setAlias();
				}

				//reset both JList and JFileChooser
				list.clearSelection();
				chooser.setSelectedFile(null);
				
				shortcutsChanged = true;

				return;
			}//end of ActionListener method
		};

		//add action listeners to buttons
		addButton.addActionListener(actionListener);
		deleteButton.addActionListener(actionListener);
		aliasButton.addActionListener(actionListener);

		//add a key listener to alias field for return action
		aliasField.addKeyListener(new KeyAdapter(){
			/**
			 * Method invoked when keys are pressed in alias text field
			 * @param evt
			 */
			@Override
			public void keyPressed(KeyEvent evt){
				if(evt.getKeyCode()==KeyEvent.VK_ENTER){
					setAlias();
					shortcutsChanged = true;
				}
			}
		});

		return;
	}

	/**
	 * Convenience
	 */
	private void setAlias(){
		int index = list.getSelectedIndex();
		if(index==-1){
			list.requestFocus();//so that return key works in this GUI
			return;
		}

		Shortcut shortcut = (Shortcut)model.get(index);
		String alias = aliasField.getText().trim();//trim spaces
		if(alias.length()==0){//blank alias is being set
			shortcut.setAlias("");//nothing to alias
			shortcut.setColor("black");
			model.remove(index);//remove the shortcut from the list
			// Reinserted without an alias, so it is re-sorted by its path-based name.
			insertShortcut(new Shortcut("",shortcut.getPath(),""));//add it back without the alias and color
			return;
		}

		String color = "black";//default color is black
		String newAlias = alias;
		// Splits at the first '#'. "red#home" gives color "red" and alias "home"; "a#b#c" gives
		// color "a" and alias "b#c"; "#x" gives an empty color.
		int hashPlace = alias.indexOf("#");
		if(hashPlace!=-1){
			newAlias = alias.substring(hashPlace+1);
			color = alias.substring(0,hashPlace);
		}

		shortcut.setAlias(newAlias);
		shortcut.setColor(color);//color goes before '#', so everything before '#' gives the color
		aliasField.setText("");//clear field after aliasing

		// The shortcut is removed before reinserting so the path-duplicate check in insertShortcut
		// doesn't reject it and the new name decides its position.
		model.remove(index);//remove the shortcut from the list

		insertShortcut(new Shortcut(newAlias,shortcut.getPath(),color));//add the shortcut back with alias

		return;
	}


	/**
	 * Method so we can insert a shortcut to the model
	 * and ensure they are in Alphabetical order
	 */
	private void insertShortcut(Shortcut shortcut){
		// Keeps the model sorted by name, ignoring case, assuming it was sorted before.
		if(model.getSize()==0){
			model.addElement(shortcut);
			return;
		}
		//check if the path exists
		for(int i=0; i<model.getSize(); i++){
			Shortcut otherShortcut = (Shortcut)model.get(i);
			// Paths differing only in case count as the same shortcut.
			if(otherShortcut.getPath().equalsIgnoreCase(shortcut.getPath()))
				return;//don't re-add
		}
		//else,
		String name = shortcut.getName();//we order shortcuts by name
		int index = 0;
		//loop over all elements in the model
		for(int i=0; i<model.getSize(); i++){
			Shortcut otherShortcut = (Shortcut)model.get(i);
			String otherName = otherShortcut.getName();
			int result = otherName.compareToIgnoreCase(name);
			// Inserts after every name that compares equal or lower. With names [a, c], "b" goes
			// to index 1, and equal names keep insertion order.
			if(result>0) break;//we found the index
			index = i+1;//otherwise, keep moving the index
		}
		model.insertElementAt(shortcut,index);//insert the shortcut
		return;
	}

	/**
	 * Convenience
	 */
	private DefaultListModel createModel(){
		DefaultListModel list_model = new DefaultListModel();
		if(shortcut_vector!=null){
			for(int i=0; i<shortcut_vector.size(); i++){
				// Initial shortcuts are added in the given order, not re-sorted.
				list_model.addElement((Shortcut)shortcut_vector.elementAt(i));
			}
		}
		return(list_model);
	}

	/**
	 * Convenience
	 */
	private void saveShortcuts(){

		Vector v = new Vector();
		for(int i=0; i<model.size(); i++){
			v.add((Shortcut)model.get(i));
		}

		//send the list to the listeners
		if(shortcutsChanged){
			fireEvent(v);
		}
		return;
	}

	/**
	 * Convenience
	 */
	private void updateTitle(){
		// The original title is captured once so the directory suffix replaces the previous one
		// instead of accumulating.
		if(initialTitle==null)
			initialTitle = chooser.getUI().getDialogTitle(chooser);
		chooser.setDialogTitle(initialTitle+" ("+chooser.getCurrentDirectory().getPath()+")");
		return;
	}

	/**
	 * Methods to add/remove listeners
	 */
	public synchronized void addShortcutAccessoryListener(ShortcutAccessoryListener l){
		// A listener registered twice is kept once.
		if(!listeners.contains(l))
			listeners.addElement(l);
		return;
	}
	public synchronized void removeShortcutAccessoryListener(ShortcutAccessoryListener l){
		if(listeners.contains(l))
			listeners.removeElement(l);
		return;
	}

	/**
	 * Convenience
	 */
	protected void fireEvent(Vector<Shortcut> v){
		//make a ShortcutAccessoryEvent
		ShortcutAccessoryEvent evt = new ShortcutAccessoryEvent(this,v);
		if(listeners!=null){
			//copy listeners to fire
			Vector targets;
			synchronized(this){
				// The copy is taken under the lock, so listeners may add or remove listeners while
				// the event is being delivered.
				targets = (Vector)listeners.clone();
			}
			//fire event
			int cnt = targets.size();
			for(int i=0; i<cnt; i++){
				((ShortcutAccessoryListener)targets.elementAt(i)).shortcutsUpdated(evt);
			}
		}
		return;
	}

}
