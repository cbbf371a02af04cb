import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A simple class so that lots of components can be put in a scrolling panel
 * with appropriate borders and such without the complications of subviewports.
 */

public class ScrollingPanel extends JPanel{
	
	private JPanel main_panel;
	private LayoutManager current_layout;
	
	
	public ScrollingPanel(){
		initialize();
			
	}
	/**
	 * Method to sort out the basics of this class
	 */
	private void initialize(){
		// super is needed because this class's setLayout stores the layout for main_panel. Calling
		// it here would leave the outer panel without BorderLayout.
		super.setLayout(new BorderLayout());
		
		main_panel = new JPanel();
		main_panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		// A layout stored through setLayout before main_panel existed is applied here.
		if(current_layout!=null)
			main_panel.setLayout(current_layout);
		// super.add is needed because a JScrollPane is a JComponent. Plain add would resolve to
		// the override below and put the scroll pane inside main_panel.
		super.add(new JScrollPane(main_panel),BorderLayout.CENTER);
		
		return;
	}
	
	public void setBackground(Color c){
		super.setBackground(c);
		// The superclass constructor can call this before main_panel exists, hence the null check.
		if(main_panel!=null)
			main_panel.setBackground(c);
		return;
	}
	/**
	 * Method to to simple add
	 */
	public void add(JComponent component){
		main_panel.add(component);
		return;
	}
	
	/**
	 * Method to add with layout constraints
	 * @param component
	 * @param filter the layout constraints
	 */
	public void add(JComponent component, Object filter){
		main_panel.add(component,filter);
		return;
	}
	
	/**
	 * Method to remove all
	 */
	public void removeAll(){
		// Only the children of main_panel are cleared; the scroll pane stays.
		main_panel.removeAll();
		return;
	}
	
	/**
	 * Method to revalidate
	 */
	public void revalidate(){
		// Can run before main_panel is built, so the inner panel is revalidated only when present.
		if(main_panel!=null)
			main_panel.revalidate();
		super.revalidate();
		return;
	}
	/**
	 * Lets you set the layout manager of your choice for the main panel
	 */
	public void setLayout(LayoutManager lm){
		current_layout = lm;
		if(main_panel!=null)
			main_panel.setLayout(current_layout);
		return;
	}
	

}
