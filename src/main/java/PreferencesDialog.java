import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class contains the user-definable preferences. 
 * The dialog consists of tabs that control general ODS settings (ODSGeneralPrefsPanel),
 * settings related to text on the screen due to data (DataLabelsPrefsPanel), the look and feel
 * (AppearancePrefsPanel) and the title fonts (FontPrefsPanel).  
 * This class consists of
 * a TabbedPane used to hold the panels, and OK/Cancel buttons at the dialog's southern edge. 
 */

public class PreferencesDialog extends JDialog implements ActionListener
{
	private JButton ok_button, cancel_button;
	
	private ODSGeneralPrefsPanel general_prefs_panel;
	private DataLabelsPrefsPanel data_prefs_panel;
	private AppearancePrefsPanel appearance_prefs_panel;
	private FontPrefsPanel font_prefs_panel;
	private EdgeisGlobals edgeis_globals;
	
	
	/***
	 * Constructor.
	 * @param jframe The owner frame of the dialog.
	 * @param listener The PreferenceDialogListener implementor carried into the tabbed pane.
	 */
	public PreferencesDialog(JFrame jframe, PreferenceDialogListener listener)
	{
		// The dialog is modal, so setVisible(true) at the end of this constructor blocks until the
		// dialog is hidden. The constructor returns only after the user closes it.
		super(jframe, "ODS Preferences", true);
		getContentPane().setLayout(new BorderLayout());
				
		edgeis_globals = new EdgeisGlobals();
		
		JPanel button_panel = new JPanel();
		button_panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		ok_button = new JButton("OK");
		cancel_button = new JButton("Cancel");
		
		button_panel.add(ok_button);
		button_panel.add(cancel_button);
		
		getContentPane().add(button_panel, BorderLayout.SOUTH);
				
		// add a few quick listeners
		ok_button.addActionListener(this);
		cancel_button.addActionListener(this);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(ok_button);
		
		JTabbedPane tabbed_pane = new JTabbedPane();
		
		//general
		ODSGeneralPrefs g_prefs = new ODSGeneralPrefs(edgeis_globals.getShowInvisibleParameters(),edgeis_globals.getShowDeveloperMenu());
		// Each panel gets the same listener and starts from the values currently held by
		// EdgeisGlobals.
		general_prefs_panel = new ODSGeneralPrefsPanel(listener,g_prefs);
		
		//data prefs
		DataLabelsPrefs d_prefs = new DataLabelsPrefs(edgeis_globals.getTemperatureUnit(),edgeis_globals.getPressureUnit(),edgeis_globals.getDateLabelOption());
		data_prefs_panel = new DataLabelsPrefsPanel(listener,d_prefs);
		
		//appearance
		AppearancePrefs a_prefs = new AppearancePrefs(edgeis_globals.getLookAndFeel());
		appearance_prefs_panel = new AppearancePrefsPanel(listener,a_prefs);
		
		//font
		FontPrefs f_prefs = new FontPrefs(edgeis_globals.getFontName(),edgeis_globals.getFontStyle(),edgeis_globals.getMinimumFontSize());
		font_prefs_panel = new FontPrefsPanel(listener,f_prefs);

		// filling the tabs
		tabbed_pane.addTab("General", general_prefs_panel );
		tabbed_pane.addTab("Data Labels", data_prefs_panel );
		tabbed_pane.addTab("Appearance", appearance_prefs_panel );
		tabbed_pane.addTab("Fonts", font_prefs_panel );
		
		getContentPane().add(tabbed_pane, BorderLayout.CENTER);
		// pack sizes the dialog to its tabs before it is shown.
		pack();
		this.setVisible(true);
	}
	

	/**
	 * This method handles user interaction with buttons on the panels.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only the two buttons register this listener, so the source is compared by identity.
		if(ae.getSource() instanceof JButton)
		{
			// user clicked on OK button
			if( (JButton) ae.getSource() == ok_button)
			{
				// OK applies only the data label panel's values.
				data_prefs_panel.setValues(); // apply the data label settings
				this.setVisible(false);
			}

			// user clicked on cancel button
			else if( (JButton) ae.getSource() == cancel_button)
			{
				// revert back to last good presets
				general_prefs_panel.revertValues();
				data_prefs_panel.revertValues();
				appearance_prefs_panel.revertValues();
				font_prefs_panel.revertValues();
				this.setVisible(false);
			}
		}
	}
	
	
	public void setLookAndFeel(String LAF) {
		try {
			UIManager.setLookAndFeel(LAF);
			// Existing components keep the old look until their UI delegates are refreshed, and
			// packing again fits any size change. A failed change is printed, and the dialog is
			// still repacked.
			SwingUtilities.updateComponentTreeUI(getContentPane());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.pack();
	}
	
}	// class PreferencesDialog
