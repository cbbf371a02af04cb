/*
 * Builds a Swing panel where the user picks either the default image titles or a custom grid of
 * title strings, each with left, center or right alignment, and then packs that choice into an
 * ImageInformation. The constructor copies the title data out of the given ImageInformation,
 * builds every control, and then sets which controls are enabled. enableControls walks field
 * arrays that only addControls creates, so that order is required. Title arrays are indexed
 * [column][row] throughout. When either spinner changes, the typed cell texts and alignments are
 * saved into recent_labels and recent_alignments before the grid is rebuilt at the new size, and
 * getImageInfo reads the grid as it stands.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DataChoiceTitlePanel extends DataChoicePanel implements ActionListener, ChangeListener {

    private DataChoiceDialogPanel parent;
    private int row;
    private int column;
    private JRadioButton use_default_titles_button;
    private JRadioButton use_custom_titles_button;
    private JPanel default_titles_panel;
    /**
     * Text fields for the default titles, indexed [column][row]. updateDefaultTitles replaces the
     * whole array on each rebuild.
     */
    private JTextField[][] default_title_fields;
    private JLabel new_custom_label;
    private JLabel original_custom_label;
    private JLabel spinner_row_label;
    private JLabel spinner_column_label;
    /**
     * Read-only fields showing the saved custom titles, sized by the saved custom row and column
     * counts.
     */
    private JTextField[][] custom_original_label_fields;
    /**
     * Editable fields of the new custom grid. They are rebuilt together with the three button
     * arrays below and must match custom_new_num_rows and custom_new_num_columns.
     */
    private JTextField[][] custom_new_label_fields;
    private JSpinner row_spinner;
    private JSpinner column_spinner;
    /**
     * One Left, Center and Right button for each new custom cell. Each cell's three buttons share
     * a ButtonGroup of their own.
     */
    private JRadioButton[][] custom_new_left_buttons;
    private JRadioButton[][] custom_new_center_buttons;
    private JRadioButton[][] custom_new_right_buttons;
    private JPanel custom_new_labels_panel;
    private JPanel labels_panel;
    private boolean use_default_titles;
    private int default_num_rows;
    private int default_num_columns;
    private String[][] default_title_strings;
    private int[][] default_alignments;
    private String[][] custom_original_labels;
    /**
     * Last known text of every new custom cell. It is always MAX_COLUMNS by MAX_ROWS, so any
     * spinner size can be filled from it. Cells outside the current grid keep whatever they held
     * when the grid last covered them.
     */
    private String[][] recent_labels;
    private int[][] custom_original_alignments;
    /**
     * Last known alignment of every new custom cell, with the same size and indexing as
     * recent_labels.
     */
    private int[][] recent_alignments;
    private int custom_original_num_columns;
    private int custom_original_num_rows;
    private int custom_new_num_columns;
    private int custom_new_num_rows;
    private boolean ok_button_pressed = false;
    /**
     * Upper bound of both spinners and the fixed size of the recent_* arrays.
     */
    private static final int MAX_ROWS = 3;
    private static final int MAX_COLUMNS = 3;
    /**
     * Alignment codes stored in all alignment arrays and passed on through getImageInfo.
     */
    private static final int LEFT = -1;
    private static final int CENTER = 0;
    private static final int RIGHT = 1;
    private boolean ignore_events;
    private Color field_background_color;
    private Color button_foreground_color;
    private boolean file_is_open;
    private ODSFilePanel file_panel;


    public DataChoiceTitlePanel(JFrame frame, DataChoiceDialogPanel parent, int row, int column, ImageInformation image_info) {

        this.parent = parent;
        this.row = row;
        this.column = column;
        use_default_titles = image_info.useDefaultTitleStrings();
        default_num_rows = image_info.getDefaultTitleNumRows();
        default_num_columns = image_info.getDefaultTitleNumColumns();
        default_title_strings = image_info.getDefaultTitleStrings();
        default_alignments = image_info.getDefaultTitleAlignments();
        custom_original_labels = image_info.getCustomTitleStrings();
        custom_original_alignments = image_info.getCustomTitleAlignments();
        custom_original_num_rows = image_info.getCustomTitleNumRows();
        custom_original_num_columns = image_info.getCustomTitleNumColumns();
        // The first dimension is the column count, because the arrays are indexed [column][row].
        recent_labels = new String[MAX_COLUMNS][MAX_ROWS];
        recent_alignments = new int[MAX_COLUMNS][MAX_ROWS];
        // Every cell starts blank and left aligned, so cells beyond the saved custom size have
        // values when the grid grows.
        for ( int i = 0; i < MAX_ROWS; i++) {
           for ( int j = 0; j < MAX_COLUMNS; j++) {
              recent_labels[j][i] = "";
              recent_alignments[j][i] = LEFT;
           }
        }
        // Overlays the saved custom titles. Their row and column counts must not exceed MAX_ROWS
        // and MAX_COLUMNS, or these writes go past the arrays.
        for ( int i = 0; i < custom_original_num_rows; i++) {
           for ( int j = 0; j < custom_original_num_columns; j++) {
              recent_labels[j][i] = custom_original_labels[j][i];
              recent_alignments[j][i] = custom_original_alignments[j][i];
           }
        }

        file_is_open = true;
        // addControls must run before enableControls, which reads the field arrays that
        // addControls creates.
        addControls();
        enableControls();
        ignore_events = false;
    }


    private void addControls() {

       this.setLayout(new StackLayout());
       use_default_titles_button = new JRadioButton("Use Default Titles");
       use_custom_titles_button =  new JRadioButton("Use Custom TItles");
       // A single group makes the two mode buttons exclusive. The starting selection comes from
       // the saved flag.
       ButtonGroup title_choice_group = new ButtonGroup();
       title_choice_group.add(use_default_titles_button);
       title_choice_group.add(use_custom_titles_button);
       JPanel titles_choice_panel = new JPanel();
       titles_choice_panel.setLayout( new FlowLayout(FlowLayout.LEFT));

       titles_choice_panel.add(use_default_titles_button);
       titles_choice_panel.add(use_custom_titles_button);
       if ( use_default_titles ) {
          use_default_titles_button.setSelected(true);
       }
       else {
          use_custom_titles_button.setSelected(true);
       }
       // Clicking either mode button reaches actionPerformed, which updates which controls are
       // enabled.
       use_default_titles_button.addActionListener(this);
       use_custom_titles_button.addActionListener(this);
       this.add(titles_choice_panel);

       default_titles_panel = new JPanel();
       default_titles_panel.setBorder( BorderFactory.createTitledBorder("Default Titles") );
       // Fills default_titles_panel and creates default_title_fields, which enableControls needs.
       updateDefaultTitles();
       this.add(default_titles_panel);

       this.add(new JLabel(" "));
       this.add(new JLabel(" "));

       JPanel custom_titles_panel = new JPanel();
       custom_titles_panel.setLayout( new StackLayout() );
       custom_titles_panel.setBorder( BorderFactory.createTitledBorder("Custom Titles") );

       JLabel blank_label = new JLabel(" ");
       custom_titles_panel.add( blank_label );

       this.add(custom_titles_panel);
       original_custom_label = new JLabel("Current Custom Titles:");
       custom_titles_panel.add(original_custom_label);
       JPanel custom_original_panel = new JPanel();
       // Read-only grid of the saved custom titles. The outer loop walks rows and the inner loop
       // walks columns, which matches the row-by-row order in which GridLayout fills cells.
       custom_original_panel.setLayout( new GridLayout(custom_original_num_rows,
                                                       custom_original_num_columns));
       custom_original_label_fields = new JTextField[custom_original_num_columns]
                                                    [custom_original_num_rows];
       for ( int i  = 0; i < custom_original_num_rows; i++) {
          for ( int j = 0; j < custom_original_num_columns; j++) {
             custom_original_label_fields[j][i] =
                new JTextField(custom_original_labels[j][i], 25);
             custom_original_label_fields[j][i].setEditable(false);
             custom_original_panel.add(custom_original_label_fields[j][i]);
          }
       }
       custom_titles_panel.add(custom_original_panel);
       blank_label = new JLabel(" ");
       custom_titles_panel.add( blank_label );

       new_custom_label = new JLabel("New Custom Titles:");
       custom_titles_panel.add(new_custom_label);

       custom_new_labels_panel = new JPanel();
       custom_new_labels_panel.setLayout( new StackLayout() );
       JPanel spinner_panel = new JPanel();
       spinner_panel.setLayout( new FlowLayout());
       // The spinner starts at the saved row count and is limited to 1..MAX_ROWS.
       // SpinnerNumberModel throws IllegalArgumentException for a start value outside that range,
       // so the saved counts must lie in 1..3.
       SpinnerNumberModel row_spinner_model =
          new SpinnerNumberModel(custom_original_num_rows, 1, MAX_ROWS, 1);
       row_spinner = new JSpinner(row_spinner_model);
       // Changes to either spinner go to stateChanged, which saves the grid and rebuilds it at the
       // new size.
       row_spinner.addChangeListener(this);
       SpinnerNumberModel column_spinner_model =
          new SpinnerNumberModel(custom_original_num_columns, 1, MAX_COLUMNS, 1);
       column_spinner = new JSpinner(column_spinner_model);
       column_spinner.addChangeListener(this);
       spinner_row_label = new JLabel("Number of rows:");
       spinner_panel.add(spinner_row_label);
       spinner_panel.add(row_spinner);
       spinner_column_label = new JLabel("     Number of columns:");
       spinner_panel.add(spinner_column_label);
       spinner_panel.add(column_spinner);
       custom_new_labels_panel.add( spinner_panel );

       labels_panel = new JPanel();
       custom_new_labels_panel.add( labels_panel );

       // The grid is first built at the full MAX_ROWS by MAX_COLUMNS size from recent_labels and
       // recent_alignments, and is then replaced below by a grid at the saved size.
       custom_new_num_rows = MAX_ROWS;
       custom_new_num_columns = MAX_COLUMNS;
       updateNewLabelControls();

       custom_titles_panel.add(custom_new_labels_panel);

       this.revalidate();


       // Rebuilds the new-title grid at the saved custom size, reading custom_original_labels and
       // custom_original_alignments, with the same cell layout as updateNewLabelControls. This
       // leaves the grid size equal to the spinner values, which getImageInfo relies on.
       custom_new_num_rows = custom_original_num_rows;
       custom_new_num_columns = custom_original_num_columns;
       labels_panel.removeAll();
       labels_panel.setLayout( new GridLayout(custom_new_num_rows,
             custom_new_num_columns));
       JPanel[][] label_panels = new JPanel[custom_new_num_columns][custom_new_num_rows];
       custom_new_label_fields = new JTextField[custom_new_num_columns][custom_new_num_rows];
       custom_new_left_buttons = new JRadioButton[custom_new_num_columns][custom_new_num_rows];
       custom_new_center_buttons = new JRadioButton[custom_new_num_columns][custom_new_num_rows];
       custom_new_right_buttons = new JRadioButton[custom_new_num_columns][custom_new_num_rows];
       for ( int i  = 0; i < custom_new_num_rows; i++) {
          for ( int j = 0; j < custom_new_num_columns; j++) {
             label_panels[j][i] = new JPanel();
             label_panels[j][i].setBorder(BorderFactory.createEtchedBorder());
             label_panels[j][i].setLayout( new GridLayout(2, 1));
             custom_new_label_fields[j][i] =
                new JTextField(custom_original_labels[j][i], 25);
             label_panels[j][i].add(custom_new_label_fields[j][i]);
             custom_new_left_buttons[j][i] = new JRadioButton("Left");
             custom_new_center_buttons[j][i] = new JRadioButton("Center");
             custom_new_right_buttons[j][i] = new JRadioButton("Right");
             // An alignment other than LEFT, CENTER or RIGHT selects no button. getLabelAlignments
             // and getImageInfo then read that cell as 0, which is CENTER.
             if ( custom_original_alignments[j][i] == LEFT ) {
                custom_new_left_buttons[j][i].setSelected(true);
             }
             else if ( custom_original_alignments[j][i] == CENTER ) {
                custom_new_center_buttons[j][i].setSelected(true);
             }
             else if ( custom_original_alignments[j][i] == RIGHT ) {
                custom_new_right_buttons[j][i].setSelected(true);
             }
             // Each cell gets its own group, so choosing an alignment in one cell does not clear
             // the other cells.
             ButtonGroup button_group = new ButtonGroup();
             button_group.add(custom_new_left_buttons[j][i]);
             button_group.add(custom_new_center_buttons[j][i]);
             button_group.add(custom_new_right_buttons[j][i]);
             JPanel temp2_panel = new JPanel();
             temp2_panel.add(custom_new_left_buttons[j][i]);
             temp2_panel.add(custom_new_center_buttons[j][i]);
             temp2_panel.add(custom_new_right_buttons[j][i]);
             label_panels[j][i].add(temp2_panel);
             labels_panel.add(label_panels[j][i]);
          }
       }

         
    }


    /**
     * Fired by either mode button. The ButtonGroup has already updated the selection, so
     * enableControls only needs to read it.
     */
    public void actionPerformed(ActionEvent event) {
       enableControls();
    }


    /**
     * Saves the grid while the old sizes still hold, because getLabels and getLabelAlignments size
     * their loops from custom_new_num_rows and custom_new_num_columns. Example: in a 2 by 2 grid
     * the user types A in column 1, row 1, then sets rows to 1. A stays in recent_labels[1][1] and
     * reappears when rows go back to 2.
     */
    public void stateChanged(ChangeEvent e) {
       String[][] label_strings = getLabels();
       int[][] alignments = getLabelAlignments();
       for ( int i  = 0; i < custom_new_num_rows; i++) {
          for ( int j = 0; j < custom_new_num_columns; j++) {
             recent_labels[j][i] = label_strings[j][i];
             recent_alignments[j][i] = alignments[j][i];
          }
       }
       // The spinner models clamp both values to 1..3, so the rebuilt grid always fits inside the
       // recent_* arrays.
       custom_new_num_rows = ((SpinnerNumberModel) row_spinner.getModel()).getNumber().intValue();
       custom_new_num_columns = ((SpinnerNumberModel) column_spinner.getModel()).getNumber().intValue();
       // The rebuilt cells start enabled. That matches custom mode, the only mode in which the
       // user can change the spinners.
       updateNewLabelControls();
    }


    /**
     * Enables one set of controls and disables the other, based on the mode buttons. The loop
     * bounds come from the stored counts, so each field array must have been built with exactly
     * those counts.
     */
    private void enableControls() {
       boolean default_enabled = use_default_titles_button.isSelected();
       boolean custom_enabled = use_custom_titles_button.isSelected();
       for ( int i = 0; i < default_num_rows; i++ ) {
          for ( int j = 0; j < default_num_columns; j++ ) {
             default_title_fields[j][i].setEnabled(default_enabled);
          }
       }
       for ( int i = 0; i < custom_original_num_rows; i++ ) {
          for ( int j = 0; j < custom_original_num_columns; j++ ) {
             custom_original_label_fields[j][i].setEnabled(custom_enabled);
          }
       }
       for ( int i = 0; i < custom_new_num_rows; i++ ) {
          for ( int j = 0; j < custom_new_num_columns; j++ ) {
             custom_new_label_fields[j][i].setEnabled(custom_enabled);
             custom_new_left_buttons[j][i].setEnabled(custom_enabled);
             custom_new_center_buttons[j][i].setEnabled(custom_enabled);
             custom_new_right_buttons[j][i].setEnabled(custom_enabled);
          }
       }
       new_custom_label.setEnabled(custom_enabled);
       original_custom_label.setEnabled(custom_enabled);
       spinner_row_label.setEnabled(custom_enabled);
       spinner_column_label.setEnabled(custom_enabled);
       row_spinner.setEnabled(custom_enabled);
       column_spinner.setEnabled(custom_enabled);
    }
  

    /**
     * Only prints its arguments to standard output. It changes no fields and no controls.
     */
    public void updatePanel(int row, String title_name, int title_align, boolean is_default_panel) {

       System.out.println("UPDATE: " + row + "   " + title_name + "   " + title_align + "   " + is_default_panel);

    }


    /**
     * Replaces the default titles and rebuilds their fields. The given arrays are indexed
     * [column][row] and must cover num_columns by num_rows.
     */
    public void setDefaultImageTitles(int num_rows, int num_columns, String[][] titles,
                                      int[][] alignments ) {
       default_num_rows = num_rows;
       default_num_columns = num_columns;
       default_title_strings = titles;
       default_alignments = alignments;
       updateDefaultTitles();
       // Fields created by the rebuild start enabled, so the current mode is applied to them
       // again.
       enableControls();
       // revalidate lays out the replaced components and repaint redraws the area they occupy.
       default_titles_panel.revalidate();
       default_titles_panel.repaint();
    }


    // Key listeners are ignored by this panel.
    public void addKeyListener(KeyListener listener) {

    }


    /**
     * Performs no checks, so every entry is accepted.
     */
    public boolean checkUserEntries() {

       return true;
    }


    @Override
    public ImageInformation getImageInfo(ImageInformation old_info) {
       // Builds new_info from old_info and replaces only its title settings.
       ImageInformation new_info = new ImageInformation(old_info);
       boolean use_default_titles = use_default_titles_button.isSelected();
       // Sizes are read from the spinners. The grid always matches them because every spinner
       // change rebuilds it, so the loops below stay inside the field arrays.
       int new_num_rows = ((SpinnerNumberModel) row_spinner.getModel()).getNumber().intValue();
       int new_num_columns = ((SpinnerNumberModel) column_spinner.getModel()).getNumber().intValue();
       String[][] new_label_strings = new String[new_num_columns][new_num_rows];
       int[][] new_alignments = new int[new_num_columns][new_num_rows];
       for ( int i = 0; i < new_num_rows; i++ ) {
          for ( int j = 0; j < new_num_columns; j++ ) {
             new_label_strings[j][i] = custom_new_label_fields[j][i].getText();
             // A cell with no selected button keeps the array default 0, which equals CENTER.
             if ( custom_new_left_buttons[j][i].isSelected() ) {
                new_alignments[j][i] = LEFT; 
             }
             else if ( custom_new_center_buttons[j][i].isSelected() ) {
                new_alignments[j][i] = CENTER; 
             }
             else if ( custom_new_right_buttons[j][i].isSelected() ) {
                new_alignments[j][i] = RIGHT; 
             }
          }
       }
        // The default strings and alignments passed here are the ones last given to the
        // constructor or setDefaultImageTitles, not the text currently shown in the default
        // fields.
        new_info.setTitleInformation(use_default_titles,
         default_title_strings, default_alignments, default_num_rows,
         default_num_columns, new_label_strings, new_alignments,
         new_num_rows, new_num_columns);
       return new_info;
    }

    /**
     * Discards the old default fields and builds a fresh grid from default_title_strings. Callers
     * must run enableControls afterwards, because new fields start enabled.
     */
    private void updateDefaultTitles() {
       default_titles_panel.removeAll();
       default_titles_panel.setLayout(new GridLayout(default_num_rows, default_num_columns));
       default_title_fields = new JTextField[default_num_columns][default_num_rows];
       for ( int i  = 0; i < default_num_rows; i++) {
          for ( int j = 0; j < default_num_columns; j++) {
             // No column width is passed, so the field's preferred width follows its starting
             // text.
             default_title_fields[j][i] =
                new JTextField(default_title_strings[j][i]);
             default_titles_panel.add(default_title_fields[j][i]);
          }
       }
    }


    /**
     * Replaces every new-cell control at the current custom_new sizes, reading recent_labels and
     * recent_alignments. Text typed into the old fields is lost unless it was saved into recent_*
     * first, as stateChanged does.
     */
    private void updateNewLabelControls() {
       labels_panel.removeAll();
       labels_panel.setLayout( new GridLayout(custom_new_num_rows,
             custom_new_num_columns));
       JPanel[][] label_panels = new JPanel[custom_new_num_columns][custom_new_num_rows];
       custom_new_label_fields = new JTextField[custom_new_num_columns][custom_new_num_rows];
       custom_new_left_buttons = new JRadioButton[custom_new_num_columns][custom_new_num_rows];
       custom_new_center_buttons = new JRadioButton[custom_new_num_columns][custom_new_num_rows];
       custom_new_right_buttons = new JRadioButton[custom_new_num_columns][custom_new_num_rows];
       for ( int i  = 0; i < custom_new_num_rows; i++) {
          for ( int j = 0; j < custom_new_num_columns; j++) {
             label_panels[j][i] = new JPanel();
             label_panels[j][i].setBorder(BorderFactory.createEtchedBorder());
             label_panels[j][i].setLayout( new GridLayout(2, 1));
             custom_new_label_fields[j][i] =
                new JTextField(recent_labels[j][i], 25);
             label_panels[j][i].add(custom_new_label_fields[j][i]);
             custom_new_left_buttons[j][i] = new JRadioButton("Left");
             custom_new_center_buttons[j][i] = new JRadioButton("Center");
             custom_new_right_buttons[j][i] = new JRadioButton("Right");
             // As in the initial build, an unknown alignment code leaves all three buttons
             // unselected.
             if ( recent_alignments[j][i] == LEFT ) {
                custom_new_left_buttons[j][i].setSelected(true);
             }
             else if ( recent_alignments[j][i] == CENTER ) {
                custom_new_center_buttons[j][i].setSelected(true);
             }
             else if ( recent_alignments[j][i] == RIGHT ) {
                custom_new_right_buttons[j][i].setSelected(true);
             }
             ButtonGroup button_group = new ButtonGroup();
             button_group.add(custom_new_left_buttons[j][i]);
             button_group.add(custom_new_center_buttons[j][i]);
             button_group.add(custom_new_right_buttons[j][i]);
             JPanel temp_panel = new JPanel();
             temp_panel.add(custom_new_left_buttons[j][i]);
             temp_panel.add(custom_new_center_buttons[j][i]);
             temp_panel.add(custom_new_right_buttons[j][i]);
             label_panels[j][i].add(temp_panel);
             labels_panel.add(label_panels[j][i]);
          }
       }
       // Revalidates the container so the grid is laid out again after its components changed.
       custom_new_labels_panel.revalidate();
    }

    /**
     * Returns the current grid text in a fresh [column][row] array. It is valid only while
     * custom_new_num_rows and custom_new_num_columns still describe the built grid.
     */
    private String[][] getLabels() {
       String[][] label_strings = new String[custom_new_num_columns][custom_new_num_rows];
       for ( int i = 0; i < custom_new_num_rows; i++ ) {
          for ( int j = 0; j < custom_new_num_columns; j++ ) {
             label_strings[j][i] = custom_new_label_fields[j][i].getText();
          }
       }
       return label_strings;
    }


    /**
     * Maps each cell's selected button to LEFT, CENTER or RIGHT. A cell with no selected button
     * stays 0, the same as CENTER.
     */
    private int[][] getLabelAlignments() {
       int[][] new_alignments = new int[custom_new_num_columns][custom_new_num_rows];
       for ( int i = 0; i < custom_new_num_rows; i++ ) {
          for ( int j = 0; j < custom_new_num_columns; j++ ) {
             if ( custom_new_left_buttons[j][i].isSelected() ) {
                new_alignments[j][i] = LEFT;
             }
             else if ( custom_new_center_buttons[j][i].isSelected() ) {
                new_alignments[j][i] = CENTER;
             }
             else if ( custom_new_right_buttons[j][i].isSelected() ) {
                new_alignments[j][i] = RIGHT;
             }
          }
       }
       return new_alignments;
    } 

}
