import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * One variable tab (A, B, ...) of DataChoiceSourcePanel. It edits the data file, set, parameter,
 * data filters, data range and masks of one ImageSourceInformation, which getImageSourceInfo
 * hands back as a new copy.
 */
public class DataSourcePanel extends ScrollingPanel implements ActionListener {

   private JFrame parent_window;
   private DataChoiceSourcePanel parent;
   private int panel_number;

   /** the information the panel was opened with; getImageSourceInfo copies it */
   private ImageSourceInformation source_info;

   /** information about the chosen file, or null while it cannot be read */
   private EdgeFileData file_data;
   private String file_name;
   private String short_file_name;

   /** the set and parameter names behind the two combo boxes, index by index */
   private String[] set_names = new String[0];
   private String[] parameter_names = new String[0];

   /** how the reader finds the parameter; 0 = by name. The user's choice always sets 0. */
   private int parameter_type;
   private int parameter_number;
   private float data_level;

   /** the file's ODSDataFilterPanel objects, or null when no file information was read */
   private Vector filter_panels;

   private JTextField file_field;
   private JButton select_file_button, remove_button;
   private JComboBox set_box, parameter_box;
   private JPanel filter_panel;
   private ODSFilePanel file_panel;

   private JRadioButton data_range_auto_button, data_range_default_button, data_range_manual_button;
   private JLabel data_range_min_label, data_range_max_label;
   private JTextField data_range_min_field, data_range_max_field;
   private JTextField mask1_from_field, mask1_to_field, mask2_from_field, mask2_to_field;
   private JRadioButton mask_ignore_button, mask_usecolor_button;
   private JTextField mask_color_field;
   private JButton mask_pick_color_button;
   private Color field_background_color, box_background_color;

   /** set while the controls are filled by the program, so the combo boxes' events are ignored */
   private boolean ignore_events;


   /**
    * Constructor
    */
   public DataSourcePanel(JFrame parent_window, DataChoiceSourcePanel parent, int panel_number,
                          int row, int column, ImageSourceInformation src) {
      this.parent_window = parent_window;
      this.parent = parent;
      this.panel_number = panel_number;

      source_info = new ImageSourceInformation(src);
      file_name = src.getFileName();
      short_file_name = src.getShortFileName();
      parameter_type = src.getParameterType();
      parameter_number = src.getParameterNumber();
      data_level = src.getDataLevel();

      addControls();

      // A stored file that cannot be read now (moved or deleted) is not reported here. Its set and
      // parameter names stay as the only choices so the variable keeps working as it was saved.
      if (file_name != null && !file_name.equals(""))
         file_data = readFileData(file_name, false);
      fillLists(src.getSetName(), src.getParameterName(), src.getDataFilters());
      setControls(src);
   }


   /**
    * Add interface controls.
    */
   private void addControls() {
      this.setLayout(new StackLayout());

      /** file, set and parameter */
      JPanel panel = new JPanel();
      panel.setLayout(new ParagraphLayout());
      panel.setBorder(BorderFactory.createTitledBorder("Data Source"));

      file_field = new JTextField("", 30);
      // The name is only shown here; it changes through the Select File button.
      file_field.setEditable(false);
      field_background_color = file_field.getBackground();
      select_file_button = new JButton("Select File...");
      select_file_button.addActionListener(this);
      set_box = new JComboBox();
      set_box.addActionListener(this);
      parameter_box = new JComboBox();
      parameter_box.setMaximumRowCount(20);
      parameter_box.addActionListener(this);
      box_background_color = parameter_box.getBackground();
      remove_button = new JButton("Remove Variable");
      remove_button.addActionListener(this);

      panel.add(new JLabel("Data File:"), ParagraphLayout.NEW_PARAGRAPH);
      panel.add(file_field);
      panel.add(select_file_button);
      panel.add(new JLabel("Data Set:"), ParagraphLayout.NEW_PARAGRAPH);
      panel.add(set_box);
      panel.add(new JLabel("Parameter:"), ParagraphLayout.NEW_PARAGRAPH);
      panel.add(parameter_box);
      panel.add(remove_button, ParagraphLayout.NEW_PARAGRAPH);
      this.add(panel);

      /** data filters of the chosen file, filled by fillLists */
      filter_panel = new JPanel();
      filter_panel.setLayout(new ParagraphLayout());
      filter_panel.setBorder(BorderFactory.createTitledBorder("Data Filters"));
      this.add(filter_panel);

      /** data range and masking, as in MathEquationPanel */
      JPanel panel2 = new JPanel();
      panel2.setLayout(new ParagraphLayout());
      panel2.setBorder(BorderFactory.createTitledBorder("Data Range and Masking"));

      data_range_auto_button = new JRadioButton("Automatic");
      data_range_default_button = new JRadioButton("Default");
      data_range_manual_button = new JRadioButton("Manual");
      data_range_min_label = new JLabel("Minimum:");
      data_range_max_label = new JLabel("   Maximum:");
      data_range_min_field = new JTextField("", 6);
      data_range_max_field = new JTextField("", 6);
      ButtonGroup data_range_group = new ButtonGroup();
      data_range_group.add(data_range_auto_button);
      data_range_group.add(data_range_default_button);
      data_range_group.add(data_range_manual_button);
      data_range_auto_button.addActionListener(this);
      data_range_default_button.addActionListener(this);
      data_range_manual_button.addActionListener(this);

      panel2.add(new JLabel("Data Range:"), ParagraphLayout.NEW_PARAGRAPH);
      panel2.add(data_range_auto_button);
      panel2.add(data_range_default_button);
      panel2.add(data_range_manual_button);
      panel2.add(data_range_min_label, ParagraphLayout.NEW_LINE);
      panel2.add(data_range_min_field);
      panel2.add(data_range_max_label);
      panel2.add(data_range_max_field);

      mask1_from_field = new JTextField("", 6);
      mask1_to_field = new JTextField("", 6);
      mask2_from_field = new JTextField("", 6);
      mask2_to_field = new JTextField("", 6);
      mask_ignore_button = new JRadioButton("ignore masked data");
      mask_usecolor_button = new JRadioButton("replace with color:");
      ButtonGroup mask_group = new ButtonGroup();
      mask_group.add(mask_ignore_button);
      mask_group.add(mask_usecolor_button);
      mask_ignore_button.addActionListener(this);
      mask_usecolor_button.addActionListener(this);
      mask_color_field = new JTextField("", 4);
      // Shows the mask color as its background; the color changes only through the pick button.
      mask_color_field.setEditable(false);
      mask_pick_color_button = new JButton("Pick Color...");
      mask_pick_color_button.addActionListener(this);

      panel2.add(new JLabel("Data Mask"), ParagraphLayout.NEW_PARAGRAPH);
      panel2.add(new JLabel("from:"));
      panel2.add(mask1_from_field);
      panel2.add(new JLabel(" to:"));
      panel2.add(mask1_to_field);
      panel2.add(new JLabel("from:"), ParagraphLayout.NEW_LINE);
      panel2.add(mask2_from_field);
      panel2.add(new JLabel(" to:"));
      panel2.add(mask2_to_field);
      panel2.add(mask_ignore_button, ParagraphLayout.NEW_LINE);
      panel2.add(mask_usecolor_button);
      panel2.add(mask_color_field);
      panel2.add(mask_pick_color_button);
      this.add(panel2);
   }


   /**
    * Set the range and mask controls from the source information.
    */
   private void setControls(ImageSourceInformation src) {
      // The range modes are ImageInformation.AUTO_RANGE, MANUAL_RANGE and DEFAULT_RANGE, which both
      // readers understand.
      if (src.getDataRange() == ImageInformation.MANUAL_RANGE)
         data_range_manual_button.setSelected(true);
      else if (src.getDataRange() == ImageInformation.DEFAULT_RANGE)
         data_range_default_button.setSelected(true);
      else
         data_range_auto_button.setSelected(true);
      // -MAX_VALUE and MAX_VALUE mean no bound and leave the field empty.
      if (src.getLowValue() != -Float.MAX_VALUE)
         data_range_min_field.setText(EdgeUtils.fourDigits(src.getLowValue()));
      if (src.getHighValue() != Float.MAX_VALUE)
         data_range_max_field.setText(EdgeUtils.fourDigits(src.getHighValue()));

      // -32768 marks an unset mask bound.
      float mask[][] = src.getDataMask();
      if (mask[0][0] != -32768.0F) mask1_from_field.setText(EdgeUtils.twoDigits(mask[0][0]));
      if (mask[0][1] != -32768.0F) mask1_to_field.setText(EdgeUtils.twoDigits(mask[0][1]));
      if (mask[1][0] != -32768.0F) mask2_from_field.setText(EdgeUtils.twoDigits(mask[1][0]));
      if (mask[1][1] != -32768.0F) mask2_to_field.setText(EdgeUtils.twoDigits(mask[1][1]));

      if (src.getDataMaskIgnoreData())
         mask_ignore_button.setSelected(true);
      else
         mask_usecolor_button.setSelected(true);
      mask_color_field.setBackground(src.getDataMaskColor());

      this.enableControls();
   }


   /**
    * The min and max fields need Manual; the color controls need "replace with color".
    */
   private void enableControls() {
      boolean manual = data_range_manual_button.isSelected();
      data_range_min_label.setEnabled(manual);
      data_range_min_field.setEnabled(manual);
      data_range_max_label.setEnabled(manual);
      data_range_max_field.setEnabled(manual);

      boolean use_color = mask_usecolor_button.isSelected();
      mask_color_field.setEnabled(use_color);
      mask_pick_color_button.setEnabled(use_color);
   }


   /**
    * Reads the file's sets, parameters and filter panels. Returns null when the file cannot be
    * used; the reason is shown only if report is true.
    */
   private EdgeFileData readFileData(String name, boolean report) {
      Object data = new ODSFileReader(name).getFileData();
      if (data instanceof EdgeFileData)
         return (EdgeFileData) data;

      // ODSFileReader gives a String for a file it could not read, and null for a file that is
      // neither an ODS7 nor an ODS6 file.
      if (report) {
         String message = (data instanceof String) ? (String) data
                        : "The file is not an ODS data file:\n\n" + name + "\n\nPlease select a different file.";
         ErrorHandler.handleError(parent_window, message, "DataSourcePanel", "readFileData", null, false);
      }
      return null;
   }


   /**
    * Fill the file name, the set and parameter combo boxes and the filter panels, selecting the
    * given set and parameter where the file has them. Without file information the given names
    * are the only choices and the given filters are kept unchanged.
    */
   private void fillLists(String set_name, String parameter_name, Vector data_filters) {
      ignore_events = true;

      file_field.setText(file_name == null ? "" : file_name);
      set_box.removeAllItems();
      parameter_box.removeAllItems();
      filter_panel.removeAll();

      String[] set_labels;
      if (file_data != null) {
         set_names = file_data.getSetNames();
         // ODS6 files have no sets.
         if (set_names == null) set_names = new String[0];
         set_labels = new String[set_names.length];
         for (int i = 0; i < set_names.length; i++) {
            String description = file_data.getSetDescription(i);
            set_labels[i] = (description != null && !description.equals("")) ? description : set_names[i];
         }
         parameter_names = file_data.getParameters();
         short_file_name = file_data.getShortFileName();

         filter_panels = file_data.getDataFilterUIVector();
         for (int i = 0; i < filter_panels.size(); i++) {
            ODSDataFilterPanel data_filter_panel = (ODSDataFilterPanel) filter_panels.elementAt(i);
            // Clears the boxes of the filters already chosen for this variable.
            data_filter_panel.setFilters(data_filters);
            filter_panel.add(new JLabel(data_filter_panel.getFilterName() + ":"), ParagraphLayout.NEW_PARAGRAPH);
            filter_panel.add(data_filter_panel);
         }
         if (filter_panels.size() == 0)
            filter_panel.add(new JLabel("The file has no data filters."), ParagraphLayout.NEW_PARAGRAPH);
      }
      else {
         set_names = (set_name == null) ? new String[0] : new String[] {set_name};
         set_labels = set_names;
         parameter_names = (parameter_name == null) ? new String[0] : new String[] {parameter_name};
         filter_panels = null;
         if (file_name != null)
            filter_panel.add(new JLabel("The file cannot be read; its filters are kept."), ParagraphLayout.NEW_PARAGRAPH);
      }

      for (int i = 0; i < set_labels.length; i++)
         set_box.addItem(set_labels[i]);
      for (int i = 0; i < parameter_names.length; i++)
         parameter_box.addItem(parameter_names[i]);

      // An unknown set falls back to the first one, since an ODS7 image needs a set. An unknown
      // parameter leaves none selected, so the user has to choose one.
      int set_index = (set_names.length > 0) ? 0 : -1;
      for (int i = 0; i < set_names.length; i++)
         if (set_names[i] != null && set_names[i].equals(set_name)) set_index = i;
      set_box.setSelectedIndex(set_index);
      set_box.setEnabled(set_names.length > 0);

      int parameter_index = -1;
      for (int i = 0; i < parameter_names.length; i++)
         if (parameter_names[i].equals(parameter_name)) parameter_index = i;
      parameter_box.setSelectedIndex(parameter_index);

      ignore_events = false;
      this.revalidate();
      this.repaint();
   }


   /**
    * The parameter is now given by name. Its id and level come from the file, so the
    * information stays complete for readers that look it up by number and level.
    */
   private void setParameterFromList() {
      int index = parameter_box.getSelectedIndex();
      parameter_type = 0;
      if (file_data != null && index >= 0) {
         int[] ids = file_data.getParameterIDs();
         float[] pressures = file_data.getParameterPressures();
         if (ids != null && index < ids.length) parameter_number = ids[index];
         if (pressures != null && index < pressures.length) data_level = pressures[index];
      }
   }


   /**
    * Action listener for button and combo box controls.
    */
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();

      if (source == data_range_auto_button || source == data_range_default_button ||
          source == data_range_manual_button || source == mask_ignore_button ||
          source == mask_usecolor_button) {
         this.enableControls();
      }
      else if (source == mask_pick_color_button) {
         this.pickNewDataMaskColor();
      }
      else if (source == select_file_button) {
         this.pickDataFile();
      }
      else if (source == remove_button) {
         parent.closePanel(panel_number);
      }
      else if (source == set_box && !ignore_events) {
         parent.updateDefaultImageTitles();
      }
      else if (source == parameter_box && !ignore_events) {
         this.setParameterFromList();
         parent.updateDefaultImageTitles();
      }
   }


   /**
    * Let the user choose a data file. The chooser starts at this variable's file, or else at the
    * most recent data file, or else in the data directory.
    */
   private void pickDataFile() {
      EdgeisGlobals globals = new EdgeisGlobals();

      JFileChooser chooser = new JFileChooser();
      file_panel = new ODSFilePanel(chooser);
      chooser.setAccessory(file_panel);
      chooser.addPropertyChangeListener(new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent event) {
            if (event.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
               File file = (File) event.getNewValue();
               if (file != null && file.isFile())
                  file_panel.newFileSelected(file.getPath());
               else
                  file_panel.newFileSelected(null);
            }
         }
      });

      chooser.setCurrentDirectory(new File(globals.getDataDirectory()));
      String start_file = (file_name != null) ? file_name : globals.getMostRecentFile();
      if (start_file != null && new File(start_file).exists())
         chooser.setSelectedFile(new File(start_file));

      Dimension chooser_size = new Dimension(700, 400);
      chooser.setMinimumSize(chooser_size);
      chooser.setPreferredSize(chooser_size);
      chooser.setMultiSelectionEnabled(false);

      if (chooser.showOpenDialog(parent_window) == JFileChooser.APPROVE_OPTION) {
         // Paths are kept with '/' separators, as elsewhere in the program.
         String directory = chooser.getCurrentDirectory().getPath().replace('\\', '/');
         String name = (directory.endsWith("/") ? directory : directory + "/") +
                       chooser.getSelectedFile().getName();

         globals.setDataDirectory(directory);

         // A file that cannot be read leaves the variable as it was.
         EdgeFileData new_file_data = readFileData(name, true);
         if (new_file_data != null) {
            globals.setMostRecentFile(name);

            String set_name = getSelectedSetName();
            String parameter_name = getSelectedParameterName();
            Vector data_filters = getDataFilters();

            file_data = new_file_data;
            file_name = name;
            // The same set, parameter and filters are kept where the new file has them.
            fillLists(set_name, parameter_name, data_filters);
            this.setParameterFromList();
            parent.updateDefaultImageTitles();
         }
      }
   }


   /**
    * Pick a new data mask color.
    */
   private void pickNewDataMaskColor() {
      Color new_color = JColorChooser.showDialog(parent_window, "Choose Color", mask_color_field.getBackground());
      // a cancelled dialog returns null; keep the current color then
      if (new_color != null)
         mask_color_field.setBackground(new_color);
   }


   private String getSelectedSetName() {
      int index = set_box.getSelectedIndex();
      return (index >= 0) ? set_names[index] : null;
   }


   private String getSelectedParameterName() {
      int index = parameter_box.getSelectedIndex();
      return (index >= 0) ? parameter_names[index] : null;
   }


   /**
    * The filters of the cleared checkboxes. Date filters, which no panel shows, are kept from the
    * stored information. Without file information the stored filters are kept as they are.
    */
   private Vector getDataFilters() {
      Vector stored_filters = source_info.getDataFilters();
      if (filter_panels == null)
         return new Vector(stored_filters);

      Vector data_filters = new Vector();
      for (int i = 0; i < stored_filters.size(); i++)
         if (((ODSDataFilter) stored_filters.elementAt(i)).getFilterType() == ODSDataFilter.DATE)
            data_filters.add(stored_filters.elementAt(i));
      for (int i = 0; i < filter_panels.size(); i++)
         data_filters.addAll(((ODSDataFilterPanel) filter_panels.elementAt(i)).getDataFilters());
      return data_filters;
   }


   /**
    * An empty field gives empty_value; other text must be a number.
    */
   private float parseField(JTextField field, float empty_value) {
      String text = field.getText().trim();
      return text.equals("") ? empty_value : Float.parseFloat(text);
   }


   /**
    * Renumber this panel after an earlier variable was removed.
    */
   public void resetPanelNumber(int panel_number) {
      this.panel_number = panel_number;
   }


   /**
    * Registers nothing, as in the other Select Data panels. DataChoiceDialog already gives its F5
    * listener to every component in its tree, these text fields included; adding it here as well
    * would run the dialog's OK handling once more per registration.
    */
   public void addKeyListener(KeyListener key_listener) {
   }


   /**
    * Title data: [0] dataset (system) name, [1] parameter name, [2] start date yyyymmdd,
    * [3] start time hhmmss, [4] end date, [5] end time, all of the chosen set.
    */
   public Vector getDefaultTitleData() {
      Vector data = new Vector();
      String parameter_name = getSelectedParameterName();
      int start_date = 0, start_time = 0, end_date = 0, end_time = 0;

      // ODS6 files keep their date range as set 0, which is also used when no set is selected.
      // An ODS7 file whose set_info.xml lists no sets has no dates at all.
      if (file_data != null) {
         int set_index = set_box.getSelectedIndex();
         try {
            start_date = file_data.getSetStartDate(set_index);
            start_time = file_data.getSetStartTime(set_index);
            end_date = file_data.getSetEndDate(set_index);
            end_time = file_data.getSetEndTime(set_index);
         }
         catch (NullPointerException e) {
         }
      }

      data.add(file_data != null ? file_data.getSystemDescription() : "");
      data.add(parameter_name != null ? parameter_name : "");
      data.add(Integer.valueOf(start_date));
      data.add(Integer.valueOf(start_time));
      data.add(Integer.valueOf(end_date));
      data.add(Integer.valueOf(end_time));
      return data;
   }


   /**
    * Marks in red a missing file or parameter and any range or mask field that is not a number,
    * as the other Select Data panels do, and returns false if there is any. DataChoiceDialog then
    * shows the message.
    */
   public boolean checkUserEntries() {
      boolean valid = true;

      JTextField[] fields = {file_field, data_range_min_field, data_range_max_field,
                             mask1_from_field, mask1_to_field, mask2_from_field, mask2_to_field};
      for (int i = 0; i < fields.length; i++)
         fields[i].setBackground(field_background_color);
      parameter_box.setBackground(box_background_color);

      if (file_name == null || file_name.equals("")) {
         file_field.setBackground(Color.red);
         valid = false;
      }
      if (parameter_box.getSelectedIndex() < 0) {
         parameter_box.setBackground(Color.red);
         valid = false;
      }

      // Fields may be empty. A manual minimum must lie below the maximum.
      for (int i = 1; i < fields.length; i++) {
         try {
            parseField(fields[i], 0.0f);
         }
         catch (NumberFormatException e) {
            fields[i].setBackground(Color.red);
            valid = false;
         }
      }
      if (valid && data_range_manual_button.isSelected() &&
          parseField(data_range_min_field, -Float.MAX_VALUE) >= parseField(data_range_max_field, Float.MAX_VALUE)) {
         data_range_min_field.setBackground(Color.red);
         data_range_max_field.setBackground(Color.red);
         valid = false;
      }

      return valid;
   }


   /**
    * A new ImageSourceInformation holding the panel's choices. Call checkUserEntries first; a
    * field that is not a number throws NumberFormatException here.
    */
   public ImageSourceInformation getImageSourceInfo() {
      ImageSourceInformation info = new ImageSourceInformation(source_info);

      info.setFileName(file_name);
      info.setShortFileName(short_file_name);
      info.setSetName(getSelectedSetName());
      info.setParameterName(getSelectedParameterName());
      info.setParameterType(parameter_type);
      info.setParameterNumber(parameter_number);
      info.setDataLevel(data_level);
      info.setDataFilters(getDataFilters());

      if (data_range_manual_button.isSelected())
         info.setDataRange(ImageInformation.MANUAL_RANGE);
      else if (data_range_default_button.isSelected())
         info.setDataRange(ImageInformation.DEFAULT_RANGE);
      else
         info.setDataRange(ImageInformation.AUTO_RANGE);
      info.setLowValue(parseField(data_range_min_field, -Float.MAX_VALUE));
      info.setHighValue(parseField(data_range_max_field, Float.MAX_VALUE));

      float data_mask[][] = new float[2][2];
      data_mask[0][0] = parseField(mask1_from_field, -32768.0F);
      data_mask[0][1] = parseField(mask1_to_field, -32768.0F);
      data_mask[1][0] = parseField(mask2_from_field, -32768.0F);
      data_mask[1][1] = parseField(mask2_to_field, -32768.0F);
      info.setDataMask(data_mask);
      info.setDataMaskIgnoreData(mask_ignore_button.isSelected());
      info.setDataMaskColor(mask_color_field.getBackground());

      return info;
   }

}
