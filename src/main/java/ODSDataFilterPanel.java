/*
 * Builds a panel of checkboxes from an XMLTree description, pairing each box by index with a
 * widget id, a parameter file name or parameter id, a value and an optional bit number kept in
 * parallel arrays. processTree reads the panel-wide settings and installs a layout, then
 * processCheckboxes fills the arrays and adds the boxes, all selected. setFilters clears the boxes
 * that match stored ODSDataFilter objects, and getDataFilters turns each cleared box back into a
 * value or bit filter. checkForParameterAvailability can disable the boxes, the createDefault
 * methods build fixed three-box panels instead of reading a tree, and writeExternal and
 * readExternal persist the arrays through a name-keyed HashMap.
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;

//  ODSDataFilterPanel
//  ******************
//
//  This class defines data filter panel objects.


public class ODSDataFilterPanel   extends Container
                                  implements Externalizable
   {

   static final long        serialVersionUID = 1;
   private int              class_version = 1;

   /**
    * Set only by checkForParameterAvailability, so it reads false until that method has run.
    */
   private boolean          file_contains_parameter;

   /**
    * -32768 marks an unset id or value throughout this class; setFilters refuses to match when
    * either side holds it.
    */
   private int              filter_id = -32768;
   /**
    * Index i of every array below describes checkboxes[i]; processCheckboxes and the createDefault
    * methods replace all of them together so their lengths stay equal.
    */
   private int[]            widget_ids = new int[0];
   private String           filter_name;
   private JCheckBox[]      checkboxes = new JCheckBox[0];
   /**
    * In getDataFilters a non-null file name here wins over parameter_ids[i].
    */
   private String[]         parm_file_names = new String[0];
   private int[]            parameter_ids = new int[0];
   private float[]          data_values_1 = new float[0];
   private float[]          data_values_2 = new float[0];
   /**
    * -32768 means the entry becomes a value filter; any other number makes it a bit filter on that
    * bit.
    */
   private int[]            bit_numbers = new int[0];

   private int              layout=FLOW;
   /**
    * Used only when layout is GRID.
    */
   private int              grid_rows = 1;
   private int              grid_columns = 3;

   private final static int GRID=1;
   private final static int PARAGRAPH=2;
   private final static int FLOW=3;


   /**
    * Externalizable needs a public no-argument constructor; deserialization calls it and then
    * readExternal, so the fields start from their empty-array initializers.
    */
   public ODSDataFilterPanel()
      {
      }


   public ODSDataFilterPanel(XMLTree filter_tree)
      {
      processTree(filter_tree);
      }


    /**
     * Each key is used only when present as a String, so a missing key keeps the field's current
     * value; a non-numeric id or size makes Integer.parseInt throw NumberFormatException.
     */
    private void processTree(XMLTree filter_tree)
       {
       Object            raw_object;
       String            string_value;

       // Reset first so filter_name is never null after this method, even when the tree lacks the
       // key.
       filter_name = "";
       raw_object = filter_tree.getValue("filter_name");
       if (raw_object!=null && raw_object instanceof String)
          {
          filter_name = (String)raw_object;
          }

       raw_object = filter_tree.getValue("filter_id");
       if (raw_object!=null && raw_object instanceof String)
          {
          filter_id = Integer.parseInt((String)raw_object);
          }

       raw_object = filter_tree.getValue("layout");
       if (raw_object!=null && raw_object instanceof String)
          {
          string_value = (String)raw_object;
          // Any other text, such as a misspelled name, falls back to FLOW.
          if      (string_value.equals("grid"))        { layout = GRID; }
          else if (string_value.equals("paragraph"))   { layout = PARAGRAPH; }
          else                                         { layout = FLOW; }
          }

       raw_object = filter_tree.getValue("layout_rows");
       if (raw_object!=null && raw_object instanceof String)
          {
          grid_rows = Integer.parseInt((String)raw_object);
          }

       raw_object = filter_tree.getValue("layout_columns");
       if (raw_object!=null && raw_object instanceof String)
          {
          grid_columns = Integer.parseInt((String)raw_object);
          }

       // The layout is installed before any checkbox is added. With GridLayout a nonzero row count
       // fixes the rows and columns follow from the box count, so the defaults of 1 row and 3
       // columns lay 7 boxes out as 1 by 7; both values zero makes GridLayout throw
       // IllegalArgumentException.
       if (layout==GRID)           { setLayout(new GridLayout(grid_rows,grid_columns)); }
       else if (layout==PARAGRAPH) { setLayout(new ParagraphLayout()); }
       else                        { setLayout(new FlowLayout(FlowLayout.LEFT)); }

       // Without a Vector here the arrays stay empty and the panel shows no boxes.
       raw_object = filter_tree.getValue("checkboxes");
       if (raw_object!=null && raw_object instanceof Vector)
          {
          processCheckboxes((Vector)raw_object);
          }
       }


    /**
     * Sizes every array to the whole vector, including elements that are not XMLTree; those slots
     * keep the sentinel values and a null checkbox, which is why other methods check for null.
     */
    private void processCheckboxes(Vector checkbox_vector)
       {
       XMLTree           this_filter_tree;
       Object            raw_object;
       String            string_value;
       String            checkbox_name;
       int               checkbox_id;
       int               i;
       int               new_line;

       widget_ids = new int[checkbox_vector.size()];
       checkboxes = new JCheckBox[checkbox_vector.size()];
       parm_file_names = new String[checkbox_vector.size()];
       parameter_ids = new int[checkbox_vector.size()];
       data_values_1 = new float[checkbox_vector.size()];
       data_values_2 = new float[checkbox_vector.size()];
       bit_numbers = new int[checkbox_vector.size()];

       // Pre-filling with -32768 lets an entry that omits a key read as unset later, for example
       // bit_numbers[i] staying -32768 makes a value filter.
       for (i=0; i<widget_ids.length; i++) widget_ids[i] = -32768;
       for (i=0; i<parm_file_names.length; i++) parm_file_names[i] = null;
       for (i=0; i<parameter_ids.length; i++) parameter_ids[i] = -32768;
       for (i=0; i<data_values_1.length; i++) data_values_1[i] = -32768.0f;
       for (i=0; i<data_values_2.length; i++) data_values_2[i] = -32768.0f;
       for (i=0; i<bit_numbers.length; i++) bit_numbers[i] = -32768;

       for (i=0; i<checkbox_vector.size(); i++)
          {
          if (checkbox_vector.elementAt(i) instanceof XMLTree)
             {
             this_filter_tree = (XMLTree)checkbox_vector.elementAt(i);

             checkbox_name = "";
             checkbox_id = 0;
             new_line = -32768;

             raw_object = this_filter_tree.getValue("id");
             if (raw_object!=null && raw_object instanceof String)
                {
                // Duplicate ids are accepted; setFilters would then clear every box sharing the
                // id.
                widget_ids[i] = Integer.parseInt((String)raw_object);
                }
  
             raw_object = this_filter_tree.getValue("name");
             if (raw_object!=null && raw_object instanceof String)
                {
                checkbox_name = (String)raw_object;
                }
  
             raw_object = this_filter_tree.getValue("new_line");
             if (raw_object!=null && raw_object instanceof String)
                {
                string_value = (String)raw_object;
                if (string_value.equals("yes")) { new_line=1; }
                }

             raw_object = this_filter_tree.getValue("parm_file_name");
             if (raw_object!=null && raw_object instanceof String)
                {
                parm_file_names[i] = (String)raw_object;
                }

             raw_object = this_filter_tree.getValue("parameter_id");
             if (raw_object!=null && raw_object instanceof String)
                {
                parameter_ids[i] = Integer.parseInt((String)raw_object);
                }
  
             // The "value" key feeds data_values_1, the value handed to both kinds of filter.
             raw_object = this_filter_tree.getValue("value");
             if (raw_object!=null && raw_object instanceof String)
                {
                data_values_1[i] = Float.parseFloat((String)raw_object);
                }

             raw_object = this_filter_tree.getValue("bit_number");
             if (raw_object!=null && raw_object instanceof String)
                {
                bit_numbers[i] = Integer.parseInt((String)raw_object);
                }

             // A selected box means no filter; only cleared boxes produce filters in
             // getDataFilters.
             checkboxes[i] = new JCheckBox(checkbox_name);
             checkboxes[i].setSelected(true);

             add(checkboxes[i]);
             }
          }
       }


   /**
    * Every element must be an ODSDataFilter or the cast throws ClassCastException. Boxes are only
    * ever cleared here, never reselected, so boxes cleared by an earlier call stay cleared.
    * Example: with filter_id 5, a filter with filter id 5 and widget id 2 clears the box whose
    * widget_ids entry is 2.
    */
   public void setFilters(Vector data_filter_vector)
      {
      ODSDataFilter     this_data_filter;
      int               i, j;
      int               this_filter_id;
      int               this_widget_id;

      for (i=0; i<data_filter_vector.size(); i++)
         {
         this_data_filter = (ODSDataFilter)data_filter_vector.elementAt(i);
         this_filter_id = this_data_filter.getFilterID();

         if (this_filter_id!=-32768 && filter_id!=-32768 &&
             this_filter_id==filter_id)
            {
            this_widget_id = this_data_filter.getWidgetID();

            for (j=0; j<checkboxes.length; j++)
               {
               // Slots left null by processCheckboxes hold widget id -32768, so this test also
               // keeps the null boxes from being touched.
               if (this_widget_id!=-32768 && widget_ids[j]!=-32768 &&
                   this_widget_id==widget_ids[j])
                  {
                  checkboxes[j].setSelected(false);
                  }
               }
            }
         }
      }


   /**
    * Builds one ODSDataFilter per cleared, non-null box, in box order; a fully selected panel
    * yields an empty Vector.
    */
   public Vector<ODSDataFilter> getDataFilters()
      {
      Vector<ODSDataFilter>     results_filters;
      ODSDataFilter             this_data_filter;
      Object                    file_or_id;
      int                       i;

      results_filters = new Vector<ODSDataFilter>();

      for (i=0; i<checkboxes.length; i++)
         {
         if (checkboxes[i]!=null && !checkboxes[i].isSelected())
            {
            // A file name is preferred; otherwise a set parameter id is autoboxed to Integer, for
            // example parameter_ids[i] of 20006 becomes Integer 20006.
            file_or_id = null;
            if (parm_file_names[i]!=null)
               { file_or_id=(Object)parm_file_names[i]; }
            else if (parameter_ids[i]!=-32768)
               { file_or_id=(Object)parameter_ids[i]; }

            // A cleared box with neither a file name nor a parameter id produces no filter.
            if (file_or_id!=null)
               {
               this_data_filter = new ODSDataFilter();
               if (bit_numbers[i]==-32768)
                  {
                  this_data_filter.addValueFilter(filter_id, widget_ids[i],
                                                  file_or_id, data_values_1[i]);
                  }
               else
                  {
                  this_data_filter.addBitFilter(filter_id, widget_ids[i],
                                                file_or_id, bit_numbers[i],
                                                data_values_1[i]);
                  }
               results_filters.add(this_data_filter);
               }
            }
         }

      return results_filters;
      }


   public String getFilterName()
      {
      return filter_name;
      }


   /**
    * Returns one name per array slot, using "" for null boxes so indices still line up with the
    * other arrays.
    */
   public String[] getCheckboxNames()
      {
      String  checkbox_names[];
      int     i;

      checkbox_names = new String[checkboxes.length];
      for (i=0; i<checkboxes.length; i++)
         {
         checkbox_names[i] = (checkboxes[i]!=null) ? checkboxes[i].getText() : "";
         }

      return checkbox_names;
      }


   /**
    * Returns the widget id array itself, so a caller writing into it changes this panel's matching
    * in setFilters.
    */
   public int[] getParmIDs()
      {
      return widget_ids;
      }


   /**
    * Scans the ids for filter_id; when it is absent every box is disabled. Boxes are never
    * re-enabled here, so a later call that finds the id leaves earlier disabling in place.
    * Example: filter_id 7 with ids {3, 9} disables all boxes.
    */
   public void checkForParameterAvailability(int[] source_parameter_ids)
      {
      int   i;

      file_contains_parameter = false;
      for (i=0; i<source_parameter_ids.length; i++)
         {
         if (source_parameter_ids[i]==filter_id)
            { file_contains_parameter = true; }
         }

      if (!file_contains_parameter)
         {
         for (i=0; i<checkboxes.length; i++)
            {
            if (checkboxes[i]!=null) { checkboxes[i].setEnabled(false); }
            }
         }
      }


   public boolean getFileContainsParameter()
      {
      return file_contains_parameter;
      }


   /**
    * Replaces the arrays with three fixed entries that all use parameter id 20006 and no file
    * name, so clearing any box yields a value filter on that id with widget ids 1, 2 or 99.
    */
   public void createDefaultNode()
      {
      setLayout(new FlowLayout(FlowLayout.LEFT));

      filter_id = -20006;
      filter_name = "Node";

      checkboxes = new JCheckBox[3];
      parm_file_names = new String[3];
      parameter_ids = new int[3];
      data_values_1 = new float[3];
      data_values_2 = new float[3];
      bit_numbers = new int[3];
      widget_ids = new int[3];

      checkboxes[0] = new JCheckBox("Ascending");
      checkboxes[0].setSelected(true);
      add(checkboxes[0]);
      parm_file_names[0] = null;
      parameter_ids[0] = 20006;
      data_values_1[0] = 1.0f;
      data_values_2[0] = -32768.0f;
      bit_numbers[0] = -32768;
      widget_ids[0] = 1;

      checkboxes[1] = new JCheckBox("Descending");
      checkboxes[1].setSelected(true);
      add(checkboxes[1]);
      parm_file_names[1] = null;
      parameter_ids[1] = 20006;
      data_values_1[1] = 2.0f;
      data_values_2[1] = -32768.0f;
      bit_numbers[1] = -32768;
      widget_ids[1] = 2;

      checkboxes[2] = new JCheckBox("NA");
      checkboxes[2].setSelected(true);
      add(checkboxes[2]);
      parm_file_names[2] = null;
      parameter_ids[2] = 20006;
      // The NA entry carries -32768 as its value, so clearing it filters on that value.
      data_values_1[2] = -32768.0f;
      data_values_2[2] = -32768.0f;
      bit_numbers[2] = -32768;
      widget_ids[2] = 99;
      }
   
   
   /**
    * Same structure as createDefaultNode, with parameter id 20007, values 0, 1 and -32768, and
    * widget ids 1, 2 and 99.
    */
   public void createDefaultQC()
      {
      setLayout(new FlowLayout(FlowLayout.LEFT));

      filter_id = -20007;
      filter_name = "QC";

      checkboxes = new JCheckBox[3];
      parm_file_names = new String[3];
      parameter_ids = new int[3];
      data_values_1 = new float[3];
      data_values_2 = new float[3];
      bit_numbers = new int[3];
      widget_ids = new int[3];

      checkboxes[0] = new JCheckBox("Pass");
      checkboxes[0].setSelected(true);
      add(checkboxes[0]);
      parm_file_names[0] = null;
      parameter_ids[0] = 20007;
      data_values_1[0] = 0.0f;
      data_values_2[0] = -32768.0f;
      bit_numbers[0] = -32768;
      widget_ids[0] = 1;

      checkboxes[1] = new JCheckBox("Fail");
      checkboxes[1].setSelected(true);
      add(checkboxes[1]);
      parm_file_names[1] = null;
      parameter_ids[1] = 20007;
      data_values_1[1] = 1.0f;
      data_values_2[1] = -32768.0f;
      bit_numbers[1] = -32768;
      widget_ids[1] = 2;

      checkboxes[2] = new JCheckBox("NA");
      checkboxes[2].setSelected(true);
      add(checkboxes[2]);
      parm_file_names[2] = null;
      parameter_ids[2] = 20007;
      data_values_1[2] = -32768.0f;
      data_values_2[2] = -32768.0f;
      bit_numbers[2] = -32768;
      widget_ids[2] = 99;
      }


   //  ********************************
   //  ObjectOutput and ObjectInput
   //  ********************************


   public void writeExternal(ObjectOutput object_output)
         throws IOException
      {
      // Fields are stored under their own names so readExternal can skip any absent key; layout,
      // grid sizes and file_contains_parameter are not written.
      HashMap<String,Object>     objects_to_write;

      objects_to_write = new HashMap<String,Object>();

      objects_to_write.put("filter_id", filter_id);
      objects_to_write.put("widget_ids", widget_ids);
      objects_to_write.put("filter_name", filter_name);
      objects_to_write.put("checkboxes", checkboxes);
      objects_to_write.put("parm_file_names", parm_file_names);
      objects_to_write.put("parameter_ids", parameter_ids);
      objects_to_write.put("data_values_1", data_values_1);
      objects_to_write.put("data_values_2", data_values_2);
      objects_to_write.put("bit_numbers", bit_numbers);
      object_output.writeObject(objects_to_write);
      }


   public void readExternal(ObjectInput object_input)
         throws IOException, ClassNotFoundException
      {
      HashMap<String,Object>     objects_read;

      // Each field is replaced only when its key is present, otherwise it keeps its current value;
      // a value of the wrong type throws ClassCastException.
      objects_read = (HashMap<String,Object>)object_input.readObject();

      if (objects_read.containsKey("filter_id"))
         filter_id = ((Integer)objects_read.get("filter_id")).intValue();

      if (objects_read.containsKey("widget_ids"))
         widget_ids = ((int[])objects_read.get("widget_ids"));

      if (objects_read.containsKey("filter_name"))
         filter_name = ((String)objects_read.get("filter_name"));

      if (objects_read.containsKey("checkboxes"))
         checkboxes = ((JCheckBox[])objects_read.get("checkboxes"));

      // The layout is always reset to a left-aligned FlowLayout, whatever layout the panel had
      // when it was written.
      setLayout(new FlowLayout(FlowLayout.LEFT));
      for (int i=0; i<checkboxes.length; i++)
         {
         // Null slots are skipped; the boxes are added in array order.
         if (checkboxes[i]!=null) { add(checkboxes[i]); }
         }

      if (objects_read.containsKey("parm_file_names"))
         parm_file_names = ((String[])objects_read.get("parm_file_names"));

      if (objects_read.containsKey("parameter_ids"))
         parameter_ids = ((int[])objects_read.get("parameter_ids"));

      if (objects_read.containsKey("data_values_1"))
         data_values_1 = ((float[])objects_read.get("data_values_1"));

      if (objects_read.containsKey("data_values_2"))
         data_values_2 = ((float[])objects_read.get("data_values_2"));

      if (objects_read.containsKey("bit_numbers"))
         bit_numbers = ((int[])objects_read.get("bit_numbers"));
      }


   }
