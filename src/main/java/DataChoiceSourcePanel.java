/*
 * Builds a tabbed editor for the data behind one image cell, identified by row and column. Tab 0
 * holds a MathEquationPanel, tabs 1 through num_variables each hold a DataSourcePanel for one
 * letter A–Z (data_panels[i] sits at tab i+1), and the last tab is a "+" tab whose selection adds
 * a variable through stateChanged and createNewVariable. The constructor rebuilds these panels
 * from the ODSMathFunction tree in an ImageInformation, and closePanel removes one and renumbers
 * the rest so letters stay contiguous. The equation is parsed into an expression tree, which is
 * used to build the default title grid for the parent, to check entries and mark bad tabs red, and
 * to build a new ODSMathFunction in getImageInfo.
 */
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.KeyListener;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Registered as a ChangeListener only on its own tab pane, to notice when the "+" tab becomes
 * selected.
 */
public class DataChoiceSourcePanel extends DataChoicePanel implements ChangeListener{
  /**
   * Owner for warning dialogs, and handed on to the math panel and every DataSourcePanel.
   */
  private JFrame         parent_window;
  /**
   * Receives update requests and the title grid built by updateDefaultImageTitles.
   */
  private DataChoiceDialogPanel   parent;

  /**
   * Row and column of the cell; passed to every DataSourcePanel and back to the parent with the
   * titles.
   */
  private int    row;
  private int    column;

  private JTabbedPane    variable_tab_pane;

  /**
   * Indexed by letter position (A=0, B=1, and so on) with 26 slots; slots at or beyond
   * num_variables are null or unused.
   */
  private DataSourcePanel[]    data_panels;
  private MathEquationPanel    math_panel;

  /**
   * Number of letter tabs; after construction it is the highest letter index found plus one.
   */
  private int    num_variables;
  /**
   * Alphabet used to map a letter to its slot with indexOf; updateDefaultImageTitles declares a
   * local Vector of the same name, so that method reaches this field as this.variables.
   */
  private String variables;

  public DataChoiceSourcePanel(JFrame parent_window, 
                            DataChoiceDialogPanel parent, int row, int column, 
                            ImageInformation image_info ){
    this.parent_window = parent_window;
    this.parent        = parent;
    this.row           = row;
    this.column        = column;

    setBorder( BorderFactory.createEtchedBorder( getBackground().brighter(),
                                         getBackground().darker() ) );

    setLayout( new GridLayout(1,1) );

    variable_tab_pane = new JTabbedPane();
    add( variable_tab_pane );

    // Must be set before addTabs, because addSourceTabs and the tab titles index into it.
    variables = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    addTabs( image_info );

    revalidate();

    // Runs after addTabs because it reads math_panel and data_panels, and sends the first title
    // grid to the parent.
    updateDefaultImageTitles();
    
  }


  /**
   * Creates the Math tab, one tab per letter up to the highest letter in the stored function, and
   * the "+" tab, then chooses the selected tab.
   */
  private void addTabs( ImageInformation image_info )
  {
    ODSMathFunction  ods_math_function = image_info.getMathFunction();
    String           equation          = image_info.getMathEquation();

    math_panel = new MathEquationPanel( parent_window, equation );
    variable_tab_pane.addTab( "Math", math_panel );

    // One bit per letter; length() is the highest set bit plus one, so an equation using A and C
    // gives 3 and B gets a blank panel.
    BitSet found_variables = new BitSet(26);
    found_variables.clear();

    data_panels  = new DataSourcePanel[26]; 

    addSourceTabs( ods_math_function, found_variables );

    // Tabs go in letter order, and a letter the equation skips (B in A+C) gets a blank panel.
    num_variables = found_variables.length();
    for ( int i = 0; i < num_variables; i++ )
    {
      if ( data_panels[i] == null )
        data_panels[i] = new DataSourcePanel( parent_window, this, i, row, column,
                                              new ImageSourceInformation() );
      variable_tab_pane.addTab( ""+variables.charAt( i ), data_panels[i] );
    }

    JPanel add_panel = new JPanel();
    variable_tab_pane.addTab( "+", add_panel );
    // Passes the total tab count, Math and "+" included, not the number of variables.
    math_panel.setNumberOfVariables(variable_tab_pane.getTabCount());

    // More than 3 tabs means at least two letters (Math, A, B, +), and only then does the math
    // panel load range and mask controls from image_info.
    if( variable_tab_pane.getTabCount() > 3 )
       math_panel.setControls( image_info );

    variable_tab_pane.setToolTipTextAt( 0, "Create a math equation" );
    int last_index = variable_tab_pane.getTabCount() - 1;
    variable_tab_pane.setToolTipTextAt( last_index, "Add a new variable" );

    // With a single letter its data tab is shown first; with several the Math tab is shown.
    if( variable_tab_pane.getTabCount() <= 3 )
      variable_tab_pane.setSelectedIndex( 1 );
    else
      variable_tab_pane.setSelectedIndex( 0 );

    // The listener is added only after every tab exists and the selection is set, so these setup
    // steps never reach stateChanged and add a variable.
    variable_tab_pane.addChangeListener( this );
  }

  
  /**
   * Walks children before the node. A leaf is an OPERAND whose first operand is the source and
   * whose second is a letter A–Z. Only the first occurrence of each letter gets a panel.
   */
  private void addSourceTabs( ODSMathFunction ods_math_function, 
                              BitSet found_variables )
  {
    String operator     = ods_math_function.getOperator();
    Object operand1     = ods_math_function.getVariable1();
    Object operand2     = ods_math_function.getVariable2();
    String var_letter   = null;
    int    var_index    = 0;

    // Children are visited before this node, so panels come from the leaves wherever they sit in
    // the tree.
    if( operand1 != null && operand1 instanceof ODSMathFunction )
      addSourceTabs( (ODSMathFunction)operand1, found_variables);

    if( operand2 != null && operand2 instanceof ODSMathFunction )
      addSourceTabs( (ODSMathFunction)operand2, found_variables);

    // If we have a leaf node, add the source panel
    if ( operator.equals("OPERAND") 
         && operand1 instanceof ImageSourceInformation )
    {
       // A leaf keeps its letter as a String in the second operand; indexOf turns it into the slot
       // number.
       var_letter = (String)operand2;
       var_index  = variables.indexOf( var_letter );

       // When a letter appears more than once, only the source of its first leaf in visit order is
       // kept.
       if ( !found_variables.get( var_index ) )
       {
          data_panels[var_index] = new DataSourcePanel( parent_window, this,
                                                       var_index, row, column, 
                                                       (ImageSourceInformation)operand1 );
          found_variables.set( var_index );
       }
    }
  }

  public void stateChanged( ChangeEvent ce )
  {
    int num_tabs = variable_tab_pane.getTabCount();

    // Selecting the last tab, which is always "+", adds a variable instead of showing the empty
    // panel.
    if ( variable_tab_pane.getSelectedIndex() == num_tabs-1 )
        createNewVariable();
  }
 
  public void updateAllPanels( int source_panel_num, String type,
                               int panel_number, boolean allPanels )

  {
    // Passed straight to the parent dialog with its arguments unchanged.
    parent.updateAllPanels( source_panel_num, type, panel_number, allPanels );
  }


  public void updatePanel( int source_panel_num,
                           String type, int panel_number, boolean allPanels)
  {
    System.out.println("UPDATE: "+source_panel_num+"   "+type+"   "+panel_number+"   "+allPanels);
  }

  private void createNewVariable()
  {
    // Removed for the whole method so that insertTab and setSelectedIndex below do not call back
    // into stateChanged.
    variable_tab_pane.removeChangeListener( this );

    // Incremented first and checked against 26; on overflow the else branch sets it back to 26.
    num_variables++;
   
    if( num_variables <= 26 ) 
    {
      ImageSourceInformation src_info = new ImageSourceInformation();
      
      data_panels[num_variables - 1] = new DataSourcePanel( parent_window, 
                                                            this,
                                                            num_variables - 1,
                                                            row, column, 
                                                            src_info );
      String var_letter = ""+variables.charAt( num_variables - 1 );
      // last_index is the "+" tab; inserting there shifts "+" right, so selecting last_index shows
      // the new tab. Example: Math, A, B, + has 4 tabs, C goes in at 3 and becomes selected.
      int last_index = variable_tab_pane.getTabCount() - 1;

      variable_tab_pane.insertTab( var_letter , 
                                   null, 
                                   data_panels[num_variables - 1], 
                                   null, 
                                   last_index );
      variable_tab_pane.setSelectedIndex( last_index );
    }
    else
    {
      num_variables = 26;

      // Moves the selection off "+" to the first letter tab before warning.
      variable_tab_pane.setSelectedIndex( 1 );
      String message="There is a limit of 26 variables.\n"
                         + "A new variable cannot be added.\n\n";
      JOptionPane.showMessageDialog( parent_window,
                                message,
                                "Warning",
                                 JOptionPane.WARNING_MESSAGE); 
      
    }

    math_panel.setNumberOfVariables( variable_tab_pane.getTabCount() );

    variable_tab_pane.addChangeListener( this );
  } 

  /**
   * old_panel_num is a letter slot; its tab is one further on because of the Math tab.
   */
  public void closePanel( int old_panel_num )
  {
    variable_tab_pane.removeChangeListener( this );

    variable_tab_pane.remove( old_panel_num + 1 );

    // Shifts later panels down one slot so the array stays packed from slot 0.
    for ( int i = old_panel_num; i < num_variables - 1; i++ )
       data_panels[i] = data_panels[i+1];

    data_panels[num_variables-1] = null;

    num_variables--;

    // Each remaining panel gets its new slot number and tab letter. Example: closing B from A, B,
    // C moves C into slot 1 and retitles its tab B.
    for ( int i = 0; i < num_variables; i++ )
    {
       data_panels[i].resetPanelNumber( i );
       String var_letter = ""+variables.charAt( i );
       variable_tab_pane.setTitleAt( i+1 , var_letter );
    }

    // The editor never ends with zero letters: a blank A panel is inserted before "+" and
    // selected.
    if ( num_variables == 0 )
    {
      ImageSourceInformation src_info = new ImageSourceInformation();

      data_panels[0] = new DataSourcePanel( parent_window,
                                               this, 0,
                                               row, column,
                                               src_info );
      String var_letter    = ""+variables.charAt( 0 );
      int last_index = variable_tab_pane.getTabCount()-1;
      variable_tab_pane.insertTab( var_letter ,
                                      null,
                                      data_panels[0],
                                      null,
                                      last_index );
      variable_tab_pane.setSelectedIndex( last_index );
      num_variables = 1;
    } 

    int num_tabs = variable_tab_pane.getTabCount();
    // If removal left "+" selected, the tab before it is selected instead; with the listener off,
    // nothing else would leave that tab.
    if ( variable_tab_pane.getSelectedIndex() == num_tabs-1 )
    {
        variable_tab_pane.setSelectedIndex( num_tabs-2 );
    }
     
    math_panel.setNumberOfVariables( variable_tab_pane.getTabCount() );

    variable_tab_pane.addChangeListener( this );
  }

  /**
   * Forwards the listener to each letter panel present now rather than to this panel; panels added
   * later do not receive it.
   */
  public void addKeyListener( KeyListener keyListener )
  {
    for ( int i = 0; i < num_variables; i++ )
       data_panels[i].addKeyListener( keyListener );
  }

  /**
   * Builds a grid of title strings and a matching grid of attribute ints, rows by columns, and
   * passes them to the parent for this cell. The 1 by 1 empty grid below is what is sent when the
   * equation does not parse.
   */
  public void updateDefaultImageTitles()
  {
      int num_cols          = 1;
      int num_rows          = 1;
      String titles[][]     = new String[1][1];
      int    attributes[][] = new int[1][1];

      titles[0][0] = "";
      attributes[0][0] = 0;

      String equation = math_panel.getEquation();

      // The equation "A" alone gives one column of three rows filled from slot 0.
      if( equation.equals("A") )
      {
        //                       | Dataset_name  |
        //                       | Tag |  Attr   |
        //                       |    Axes       |
        num_cols      = 1;
        num_rows      = 3;
 
        titles     = new String[3][1];
 
        String dataset_name  = "";
        String tag_line      = "";
        String axes_line     = "";

        if( data_panels[0] != null )
        {
          // The vector holds dataset name, tag line, then start date, start time, end date and end
          // time as Integers packed in decimal digits.
          Vector data = data_panels[0].getDefaultTitleData();
          dataset_name = (String)data.elementAt(0); 
          tag_line     = (String)data.elementAt(1);
 
          int start_date = ((Integer)data.elementAt(2)).intValue();
          int start_time = ((Integer)data.elementAt(3)).intValue();
          int end_date   = ((Integer)data.elementAt(4)).intValue();
          int end_time   = ((Integer)data.elementAt(5)).intValue();
 
          axes_line     = buildDateString( start_date,
                                           start_time,
                                           end_date,
                                           end_time );
        }

        titles[0][0] = dataset_name;
        titles[1][0] = tag_line;
        titles[2][0] = axes_line;

        attributes     = new int[3][1];

        attributes[0][0] = -1;
        attributes[1][0] = 0;
        attributes[2][0] = 1;
      }
      else 
      {
         // A null tree means the equation did not parse; the empty 1 by 1 grid is then sent.
         Vector expression_tree = EquationParser.getExpressionTree( equation );

         if( expression_tree != null )
         {
            //  Get a list of all the variables used in the equation.
            Vector variables = buildVariableList( expression_tree );

            // With three or more variables, or none, only the equation is shown as the title.
            if( variables.size() >= 3 || variables.size() == 0 )
            {
               num_cols     = 1;
               num_rows     = 1;

               titles       = new String[1][1];
               titles[0][0] = equation;

               attributes       = new int[1][1];
               attributes[0][0] = 0;
            }
            else 
            {
               //  One column for the equation, then one column per
               //  variable with its dataset name, tag and axes lines.
               num_cols      = variables.size() + 1;
               num_rows      = 3;
 
               titles     = new String[num_rows][num_cols];
               attributes = new int[num_rows][num_cols];
              
               String dataset_name    = "";
               String tag_line        = "";
               String axes_line       = "";

               // The first letter in order of appearance, as returned by buildVariableList.
               String var_letter = (String)variables.elementAt(0);
               int    var_num    = this.variables.indexOf( var_letter );

               // The slot is null when the equation names a letter without an open tab; that
               // column then gets empty strings after the letter.
               if( data_panels[var_num] != null )
               {
                  Vector data = data_panels[var_num].getDefaultTitleData();
                  dataset_name = (String)data.elementAt(0);
                  tag_line     = (String)data.elementAt(1);
 
                  int start_date = ((Integer)data.elementAt(2)).intValue();
                  int start_time = ((Integer)data.elementAt(3)).intValue();
                  int end_date   = ((Integer)data.elementAt(4)).intValue();
                  int end_time   = ((Integer)data.elementAt(5)).intValue();
                  axes_line    = buildDateString( start_date,
                                                  start_time,
                                                  end_date,
                                                  end_time );
               }

               // Column 0 carries the equation on its first row and blanks below it.
               titles[0][0] = equation;
               titles[1][0] = "";
               titles[2][0] = ""; 

               titles[0][1] = var_letter+": "+dataset_name;
               titles[1][1] = tag_line;
               titles[2][1] = axes_line; 
 
               if( variables.size() == 2 )
               {
                 dataset_name = "";
                 tag_line     = "";
                 axes_line    = "";

                 var_letter = (String)variables.elementAt(1);
                 var_num    = this.variables.indexOf( var_letter );

                 if( data_panels[var_num] != null )
                 {
                   Vector data  = data_panels[var_num].getDefaultTitleData();
                   dataset_name = (String)data.elementAt(0);
                   tag_line     = (String)data.elementAt(1);
 
                   int start_date = ((Integer)data.elementAt(2)).intValue();
                   int start_time = ((Integer)data.elementAt(3)).intValue();
                   int end_date   = ((Integer)data.elementAt(4)).intValue();
                   int end_time   = ((Integer)data.elementAt(5)).intValue();

                   axes_line      = buildDateString( start_date,
                                                     start_time,
                                                     end_date,
                                                     end_time );
                 }

                 titles[0][2] = var_letter+": "+dataset_name;
                 titles[1][2] = tag_line;
                 titles[2][2] = axes_line; 
               }

               // The loop variable row hides the row field only inside this loop; every column,
               // the equation column included, gets the same three attribute values.
               for( int row = 0; row < num_cols; row++ )
               {
                  attributes[0][row] = -1;
                  attributes[1][row] =  0;
                  attributes[2][row] =  1;
               }
            }
         }
      }

      // Here row is the field again, the cell's row.
      parent.updateDefaultImageTitles( row, column, num_cols, num_rows, 
                                       titles, attributes );
    }

    /**
     * Turns a start and end given as packed ints (dates as year, month, day digits, times as
     * hhmmss, so 134502 is 13:45:02) into one axis label whose detail depends on the length of the
     * span.
     */
    private String buildDateString( int start_date, int start_time,
                                    int end_date, int end_time )
    {
      String axes_line  = "";

      // Division and remainder by 10000 and 100 split off each two-digit field; the year keeps
      // every digit above the last four.
      int start_year    = start_date        / 10000;
      int start_month   = (start_date%10000)/100;
      int start_day     = start_date        % 100;

      int start_hour    = start_time        / 10000;
      int start_minutes = (start_time%10000)/100;
      int start_seconds = start_time        % 100;

      int end_year    = end_date        / 10000;
      int end_month   = (end_date%10000)/100;
      int end_day     = end_date        % 100;

      int end_hour    = end_time        / 10000;
      int end_minutes = (end_time%10000)/100;
      int end_seconds = end_time        % 100;

      // Both calendars are set to the unpacked date and time, and only their difference is used.
      // Month is zero-based in Calendar, hence the -1.
      Calendar start_time_calendar = Calendar.getInstance();
      start_time_calendar.clear();
      start_time_calendar.set( start_year, start_month - 1, start_day,
                               start_hour, start_minutes, start_seconds );

      Calendar end_time_calendar = Calendar.getInstance();
      end_time_calendar.clear();
      end_time_calendar.set( end_year, end_month - 1, end_day,
                             end_hour, end_minutes, end_seconds );

      long start_time_in_ms = start_time_calendar.getTimeInMillis();
      long end_time_in_ms   = end_time_calendar.getTimeInMillis();

      // Integer division by 1000 drops milliseconds, then float division by 60 keeps fractions:
      // 90000 ms gives 90 seconds and 1.5 minutes.
      float total_time_in_minutes = (end_time_in_ms - start_time_in_ms)/ 1000/60.0f;

      // A zero span shows the start date and hour only.
      if( total_time_in_minutes == 0 )
      {
         axes_line = EdgeUtils.dateToString(   start_year,
                                               start_month,
                                               start_day )+
                    " " + EdgeUtils.timeToString( start_hour );
      }
      else if( total_time_in_minutes <= 5 )
      {
         // Spans up to five minutes keep seconds; a span within one date names the date once.
         if( start_date == end_date )
            axes_line = EdgeUtils.dateToString(   start_year,
                                                  start_month,
                                                  start_day )+ " " +
                    EdgeUtils.timeToString( start_hour,
                                            start_minutes,
                                            start_seconds ) +
                    " - " +
                    EdgeUtils.timeToString( end_hour,
                                            end_minutes,
                                            end_seconds );
         else
            axes_line = EdgeUtils.dateToString(   start_year,
                                                  start_month,
                                                  start_day )+ " " +
                     EdgeUtils.timeToString( start_hour,
                                             start_minutes ) +
                    " - " +
                   EdgeUtils.dateToString(   end_year,
                                             end_month,
                                             end_day )+ " " +
                     EdgeUtils.timeToString( end_hour,
                                             end_minutes,
                                             end_seconds );
      }
      else if( total_time_in_minutes < 23*60 )
      {
        // Spans under 23 hours drop seconds and show minutes.
        if( start_date == end_date )
            axes_line = EdgeUtils.dateToString(   start_year,
                                                  start_month,
                                                  start_day )+ " " +
                     EdgeUtils.timeToString( start_hour,
                                             start_minutes ) +
                    " - " +
                    EdgeUtils.timeToString( end_hour,
                                            end_minutes );
         else
            axes_line = EdgeUtils.dateToString(   start_year,
                                                  start_month,
                                                  start_day )+ " " +
                     EdgeUtils.timeToString( start_hour,
                                             start_minutes ) +
                    " - " +
                   EdgeUtils.dateToString(   end_year,
                                             end_month,
                                             end_day )+ " " +
                     EdgeUtils.timeToString( end_hour,
                                             end_minutes );
      }
      else if( total_time_in_minutes <= 24*60 )
      {
        //  We use this format if the range is greater than or equal to
        //  23 hours, but less than or equal to 24 hours
        if( start_date == end_date )
        {
           // A span of 23 to 24 hours inside one date shows just the date.
           axes_line = EdgeUtils.dateToString(   start_year,
                                                 start_month,
                                                 start_day );
        }
        else
        {
          axes_line = EdgeUtils.dateToString(   start_year,
                                                start_month,
                                                start_day ) + " " +
                      EdgeUtils.timeToString( start_hour ) +
                    " - " +
                   EdgeUtils.dateToString(   end_year,
                                             end_month,
                                             end_day ) + " " +
                     EdgeUtils.timeToString( end_hour );
        }
      }
      else if( total_time_in_minutes <= 2*24*60 )
      {
        //  We use this format if the new range is > 1 day but
        //  less than or equal to two days.
        axes_line = EdgeUtils.dateToString(   start_year,
                                              start_month,
                                              start_day ) + " " +
                      EdgeUtils.timeToString( start_hour ) +
                    " - " +
                   EdgeUtils.dateToString(   end_year,
                                             end_month,
                                             end_day )+ " " +
                     EdgeUtils.timeToString( end_hour );
      }
      else
      {
        //  We use this format if the new range is > 2 days
        axes_line = EdgeUtils.dateToString(   start_year,
                                              start_month,
                                              start_day ) + " - " +
                    EdgeUtils.dateToString(   end_year,
                                              end_month,
                                              end_day );
      }

      // Every branch sets axes_line, so the empty start value is never returned.
      return axes_line;
    }

  /**
   * Has an empty body; calls to it change nothing.
   */
  public void setDefaultImageTitles( int src_row, int src_col,
                                        String titles[][], int attributes[][] )
  {}

  public boolean checkUserEntries(  )
  {
    boolean valid = true;
    int num_good_panels = 1;

    String lookAndFeel= UIManager.getLookAndFeel().getName();
    // A null tree marks only the Math tab red; otherwise each leaf is checked against its letter
    // panel.
    Vector expression_tree = EquationParser.getExpressionTree( math_panel.getEquation() );

    if( expression_tree == null )
    {//  An invalid equation
     valid = false;
     // On the "Mac OS X" look and feel the tab foreground is recolored; elsewhere the tab gets a
     // red JLabel as its component.
     if( lookAndFeel.equals("Mac OS X")) 
         variable_tab_pane.setForegroundAt(0,Color.red);
     else
     {
       JLabel new_label = new JLabel(variable_tab_pane.getTitleAt(0));
       new_label.setForeground(Color.red);
       variable_tab_pane.setTabComponentAt(0,new_label);
     }
    }
    else
      valid = checkExpressionTree( expression_tree );

    return valid;
  }

 
  /**
   * Expects a Vector whose element 0 is the operator String; an OPERAND leaf has its letter at
   * element 1, and other nodes hold Floats and sub-Vectors after the operator. Returns false if
   * any letter is missing or its panel rejects its entries.
   */
  public boolean checkExpressionTree(Vector expression_tree)
  { // recursively traverse the expression tree
    boolean valid = true;
    String lookAndFeel = UIManager.getLookAndFeel().getName();

    String operator = (String)expression_tree.elementAt(0);
    if( operator.equals("OPERAND") )
    { // a leaf node on expression tree
      if( expression_tree.elementAt(1) instanceof String )
      { // the leaf points to a variable (string)
        String var_letter = (String)expression_tree.elementAt(1);
        // var_num+1 <= num_variables below is the same as var_num < num_variables, meaning the
        // letter's tab is open.
        int var_num = variables.indexOf(var_letter);

        // determine if the variable (tab) selected by the user
        // has valid data.  If not, change the color on the tab
        // to "red".
        if ( var_num+1 <= num_variables )
        { // the selected variable has a tab open
          if( data_panels[var_num].checkUserEntries() != true )
          { // the data are invalid
            valid = false;
            if( lookAndFeel.equals("Mac OS X")) 
                variable_tab_pane.setForegroundAt(var_num+1,Color.red);
            else {
              JLabel new_label = new JLabel
                                      (variable_tab_pane.getTitleAt(var_num+1));
              new_label.setForeground(Color.red);
              variable_tab_pane.setTabComponentAt(var_num+1,new_label);
            }
          }
        }
        else
        { // the user has an equation that uses a variable not in the set
          // of "opened" tabs
         valid = false;
         // Both the Math tab and the "+" tab are marked, since the letter has no tab of its own to
         // color.
         if( lookAndFeel.equals("Mac OS X")) {
             variable_tab_pane.setForegroundAt(0,Color.red);
             variable_tab_pane.setForegroundAt(variable_tab_pane.getTabCount()-1,Color.red);
         } else {
           JLabel  new_label  = new JLabel(variable_tab_pane.getTitleAt(0));
           new_label.setForeground(Color.red);
           variable_tab_pane.setTabComponentAt(0,new_label);
           JLabel new_label2 = new JLabel(variable_tab_pane.getTitleAt(variable_tab_pane.getTabCount()-1));
           new_label2.setForeground(Color.red);
           variable_tab_pane.setTabComponentAt(variable_tab_pane.getTabCount()-1,new_label2);
         }
        }
      }
    }
    else // operator is an embedded node
    {
      // &= keeps visiting every subtree after a failure, so every bad tab gets marked, not just
      // the first.
      for(int i=1; i<expression_tree.size(); i++)
      {
        if( expression_tree.elementAt(i) instanceof Vector )
          valid &= checkExpressionTree((Vector)(expression_tree.elementAt(i)));
      }
    }

    return valid;
  }

  public ImageInformation getImageInfo( ImageInformation orig_image_info ) 
  {
    // Starts from a copy made by the ImageInformation constructor and replaces only the equation,
    // the function and the fields set below.
    ImageInformation new_image_info = new ImageInformation( orig_image_info );

    String equation = math_panel.getEquation();

    Vector expression_tree = EquationParser.getExpressionTree( equation );
    // Each letter in the tree is replaced by its panel's current ImageSourceInformation.
    ODSMathFunction ods_math_function = buildMathFunction( expression_tree );

    new_image_info.setMathEquation( equation );
    new_image_info.setMathFunction( ods_math_function );
    // Range, limits and mask come from the math panel only when there is more than one variable.
    // Otherwise the variable's own tab holds them, and only its mask color, which the image
    // draws from here, is copied over.
    if( variable_tab_pane.getTabCount() > 3  )
    {
      ImageInformation new_info = math_panel.getDataRangeValues();

      new_image_info.setDataRange( new_info.getDataRange() );

      new_image_info.setLowValue(  new_info.getLowValue()  );

      new_image_info.setHighValue( new_info.getHighValue() );

      new_image_info.setDataMask( new_info.getDataMask() );

      new_image_info.setDataMaskIgnoreData( new_info.getDataMaskIgnoreData() );

      new_image_info.setDataMaskColor( new_info.getDataMaskColor() );
    }
    else if( ods_math_function.getOperator().equals("OPERAND") )
      new_image_info.setDataMaskColor(
        ((ImageSourceInformation)ods_math_function.getVariable1()).getDataMaskColor() );
    
    return new_image_info;
  }

  /**
   * Converts a parse tree into an ODSMathFunction: the operator first, then each child, where a
   * Float is copied, a sub-Vector is converted recursively, and a letter becomes two entries, its
   * panel's source info then the letter. Example: OPERAND, A gives OPERAND, source of A, A.
   */
  public ODSMathFunction buildMathFunction( Vector expression_tree )
  {
    Vector ods_math_function = new Vector();

    String operator = (String)expression_tree.elementAt(0);

    ods_math_function.add(operator);

    for(int i=1; i<expression_tree.size(); i++)
    {
      Object variable = expression_tree.elementAt(i);

      if( variable instanceof Float)
        ods_math_function.add( variable );

      else if( variable instanceof String)
      {
        // Assumes the letter's panel slot is filled; checkUserEntries reports letters without open
        // tabs.
        int var_num = variables.indexOf((String)variable);

        ods_math_function.add(data_panels[var_num].getImageSourceInfo());

        ods_math_function.add((String)variable);
      }
      else if( variable instanceof Vector )
      {
        ods_math_function.add( buildMathFunction((Vector)variable) );
      }
    }

    ODSMathFunction math_function = new ODSMathFunction();
    math_function.setMathFunction( ods_math_function );

    return math_function;
  }

  /**
   * Collects the letters of a tree without repeats in order of first appearance; Floats are
   * skipped and element 0, the operator, is never examined. Example: (A+B)*A gives A, B.
   */
  public Vector buildVariableList( Vector expression_tree )
  {// recursively traverses the expression tree

    Vector variables = new Vector();

    for(int i=1; i<expression_tree.size(); i++)
    {
      Object variable = expression_tree.elementAt(i);

      if( variable instanceof Float )
        continue;

      else if( variable instanceof String)
      {
        if( !variables.contains( (String)variable ))
          variables.add((String)variable);
      }
      else if( variable instanceof Vector )
      {
        // Letters from a subtree are merged in their own order, and any already listed are
        // skipped.
        Vector expression_2 = buildVariableList( (Vector)variable );
        for(int j=0; j<expression_2.size(); j++)
          if( !variables.contains(expression_2.elementAt(j)))
            variables.add(expression_2.elementAt(j));
      }
    }

    return variables;

   }

}
