import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 *
 * <p>Class: ImageTitlePanel</p>
 * <pre>
 *
 *  Constructors:
 *
 *      ImageTitlePanel()
 *
 *      ImageTitlePanel(ODSImage parent)
 *
 *
 *
 *  Public methods:
 *
 *      void addParent(ODSImage parent)
 *
 *      void addTitleStrings(      int  number_of_rows,
 *                                 int  number_of_columns,
 *                          String[][]  title_strings,
 *                           int[][]    alignments (-1 left, 0 center, 1 right)
 *                          )
 *
 *      void removeTitleStrings()
 *
 *      void updateImage()
 *
 *      BufferedImage makeImage(int imageWidth, int imageHeight)
 *
 *      void makeImage(Graphics2D graphics, int x, int y, int imageWidth, int imageHeight)
 *
 *      void setBounds(int, int, int, int)
 *
 *      void paintComponent(Graphics)
 *
 *
 *
 * Private methods:
 *
 *      initialize()
 *
 *      drawTitleBar(Graphics2D, int, int, int, int)
 *
 *      readVersion01(ObjectInput)
 *
 * </pre>
 *
 */

public class ImageTitlePanel extends    JPanel
                            implements  Externalizable
{

   //  required serial version UID
   //  change this if different versions are NOT backwards compatable
     static final long  serialVersionUID = 1;

   //  change class_version if the class structure changes, but the
   //  changes are backward compatable, with backward compatability code
   //  in the read{VERSION}{READ TYPE} routines
     private int class_version = 1;


   //  *******   FIELDS USED IN THIS CLASS   ***************************
     private ODSImage                parent;

     private Color                 background_color;
     private Color                 foreground_color;

     //width and height set on call to setBounds() method
     private int                   width;
     private int                   height;

     /**
      * Indexed [column][row], not [row][column].
      */
     private String[][]            title_strings;
     /**
      * Same indexing as title_strings. Values are LEFT, CENTER or RIGHT below.
      */
     private int [ ][ ]            alignments;
     private int                   number_of_rows;
     private int                   number_of_columns;



     //if this flag is false, then make a gray box instead
     private boolean               data_available;



     //image to be displayed on paint()
     private BufferedImage         offscreen_image;



     /**
      * Only CENTER and RIGHT are tested when drawing, so any other value is drawn left-aligned.
      */
     private static final int      LEFT                  = -1;
     private static final int      CENTER                =  0;
     private static final int      RIGHT                 =  1;
   //***************************************************************





     //****  REQUIRED NO ARGUMENT CONSTRUCTOR   **********************
     //  do not change signature of this constructor
     public ImageTitlePanel()
     {
     }





   //****************************   INITIALIZE   ************************
   //  After new class is instanced, initialize all variables

     private void initialize()
     {
          background_color   = Color.gray;
          data_available     = false;
     }






   //****************************   CONSTRUCTOR   ************************
   //  Called by parent

     public ImageTitlePanel(ODSImage incoming_parent)
     {
          parent = incoming_parent;

          // The no-argument constructor skips this, leaving background_color null until
          // readExternal runs.
          initialize();
     }






   public void setBounds(int x, int y, int incoming_width, int incoming_height)
   {
        super.setBounds(x, y, incoming_width, incoming_height);

        setPreferredSize(new Dimension(incoming_width,incoming_height));
        // These fields, not getWidth()/getHeight(), size the cached image and the painting.
        width=incoming_width;
        height=incoming_height;

        // Without title strings no image is built, so paintComponent keeps showing the gray box.
        if(data_available)
        {
             offscreen_image = makeImage(width, height);
        }

        // Queues a repaint instead of painting at once.
        repaint();
   }






    public void paintComponent(Graphics graphics)
    {
         if(offscreen_image != null)
         {
              // The cached image is scaled to the current width and height.
              graphics.drawImage(offscreen_image, 0, 0, width, height, this);
         }
         else  //give it a gray basis
         {
	      graphics.setColor(Color.gray);
	      graphics.fillRect(0, 0, width, height);
         }
    }






   public void addParent(ODSImage incoming_parent)
   {
        parent           = incoming_parent;
   }
















   //***  takes appropriate actions when a title-strings-object arrives from host program  ***

   public void  addTitleStrings(         int         incoming_number_of_rows,
                                         int         incoming_number_of_columns,
                                         String [ ][ ]    incoming_title_strings,            //indexed [column][row]
                                         int [ ][]   incoming_alignments
                               )
   {
       number_of_rows    = incoming_number_of_rows;
       number_of_columns = incoming_number_of_columns;

       // The arrays are kept by reference, so later changes by the caller appear on the next
       // rebuild. Both must cover number_of_columns by number_of_rows.
       title_strings     = incoming_title_strings;
       alignments      = incoming_alignments;

       data_available    = true;

       // Before the panel is laid out only the data is stored. setBounds builds the image later
       // because data_available is now true.
       if(this.isValid())
       {
            offscreen_image = makeImage(width, height);
            repaint();
       }
   }
   //*****************************************************************************************








   //***  clears the title strings and redraws the empty panel  ***

   public void  removeTitleStrings()
   {
        number_of_rows    = 0;
        number_of_columns = 0;

        title_strings     = null;
        alignments      = null;

        data_available    = false;

        if(this.isValid())
        {
             // Clearing the cached image lets paintComponent fall back to the gray fill.
             offscreen_image = null;
             repaint();
        }
   }
   //*****************************************************************************************






   //***  rebuilds and repaints the image from the current title strings  ***

   public void  updateImage()
   {
        // Does nothing while no title strings are set, so the last image stays.
        if(data_available)
        {
             offscreen_image = makeImage(width, height);
             repaint();
        }
   }
   //*****************************************************************************************






   public BufferedImage makeImage(int imageWidth, int imageHeight)
   {
        BufferedImage         image;
        Graphics2D            graphics;


        // createImage needs a displayable component and returns null before that.
        image = (BufferedImage)createImage(imageWidth, imageHeight);
        if(image == null)
        {
             image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
        }
        graphics = image.createGraphics();

        if(number_of_rows > 0)
	{
             drawTitleBar(graphics, 0, 0, imageWidth, imageHeight);
	}

        // Only the Graphics created here is disposed. The other overload leaves disposal to its
        // caller.
        graphics.dispose();

        return(image);

   }






   /**
    * Draws into the given Graphics at (x, y). Nothing is drawn when there are no rows.
    */
   public void makeImage(Graphics2D graphics,
                         int        x,
                         int        y,
                         int        imageWidth,
                         int        imageHeight)
   {
        if(number_of_rows > 0)
	{
             drawTitleBar(graphics, x, y, imageWidth, imageHeight);
	}
   }

   //***** draws the title bar background and the title strings
   // the font grows until a string no longer fits its cell, then steps back one size
   private void drawTitleBar(Graphics2D graphics,
                             int        x,
                             int        y,
                             int        imageWidth,
                             int        imageHeight)
   {
       // Fixed light gray for the whole area, whatever background_color holds.
       graphics.setColor(new Color(180,180,180));
       graphics.fillRect(x, y, imageWidth, imageHeight);

       int offset = 2;

       graphics.setColor(Color.black);

       // Cell size less a 2-pixel margin on each side. For example, width 300 over 3 columns gives
       // 100 - 4 = 96. Only reached with number_of_rows above 0, and number_of_columns must then
       // be positive or the division throws.
       int      maxWidth  = imageWidth/number_of_columns - 2*offset;
       int      maxHeight = imageHeight/number_of_rows   - 2*offset;

      EdgeisGlobals eisGlobals = new EdgeisGlobals();
       String    name      = eisGlobals.getFontName();
       int       style     = eisGlobals.getFontStyle();
      int       tempSize  = eisGlobals.getMinimumFontSize();

       graphics.getFontMetrics();
       boolean ok_size = true;
       // Undone by the first increment, so the first size tried is the minimum font size.
       tempSize--;
       // Grows the font one point per pass until the line height exceeds maxHeight or any string
       // is wider than maxWidth.
       while(ok_size)
       {
           tempSize++;
           graphics.setFont(new Font(name,style,tempSize));
           FontMetrics fontMetrics = graphics.getFontMetrics();
           if ( fontMetrics.getHeight() > maxHeight )
	   {
               ok_size=false;
	   }
           for(int row=0;row<number_of_rows;row++)
	   {
            for(int column=0;column<number_of_columns;column++)
	    {
       	     // Null cells are skipped here and when drawing, so they never limit the font size.
       	     if(title_strings[column][row] != null)
	     {
	      if( fontMetrics.stringWidth(title_strings[column][row])
                  > maxWidth )
	      {
               ok_size=false;
	      }
        	     }
	    } //loop over columns
	   } //loop over rows
       } // tempsize loop

       // Steps back to the last size that fit. If the minimum size already fails, this gives one
       // less without checking it.
       tempSize--;
       graphics.setFont(new Font(name,style,tempSize));
       FontMetrics fontMetrics = graphics.getFontMetrics();

       int rowcounter = 0;
       int baseline   = 0;
       while(rowcounter<number_of_rows)
       {
           // Text sits at the bottom of its cell with the descent above the edge. With height 60
           // and 2 rows, maxHeight is 26 and row 1 gets y + 30 + 4 + 26 - descent = y + 60 -
           // descent.
           baseline       = y + rowcounter * (imageHeight/number_of_rows) + 2*offset + maxHeight - fontMetrics.getDescent();
           for(int columncounter=0;columncounter<number_of_columns;columncounter++)
           {
               if(title_strings[columncounter][rowcounter] != null)
               {
                   int cellLeft   = x + columncounter * (imageWidth/number_of_columns);
                   int startPoint = cellLeft + offset;
                   if ( alignments[columncounter][rowcounter] == CENTER )
                   {
                       // (maxWidth + 2*offset)/2 is half the cell width, e.g. 50 for a 100-pixel
                       // cell.
                       startPoint = cellLeft + (maxWidth + 2*offset)/2
                           - fontMetrics.stringWidth(title_strings[columncounter][rowcounter])/2;
                   }
                   else if ( alignments[columncounter][rowcounter] == RIGHT )
                   {
                       // The text ends offset pixels inside the cell's right edge.
                       startPoint = cellLeft + maxWidth + offset
                           - fontMetrics.stringWidth(title_strings[columncounter][rowcounter]);
                   }
                   graphics.drawString( title_strings[columncounter][rowcounter],
                                             startPoint,
                                             baseline
                                   );
               }
           }
           rowcounter++;
       }

   }






   public void writeExternal(ObjectOutput objectOutput)
      throws IOException
   {
        // The version goes first so readExternal can choose a reader before reading the map.
        objectOutput.writeInt(class_version);

        // readVersion01 looks up these same keys, so renaming one drops that field on read. parent
        // and offscreen_image are not written.
        HashMap    map = new HashMap();

	map.put("background_color",        background_color);
	map.put("foreground_color",        foreground_color);
	map.put("width",                   Integer.valueOf(width));
	map.put("height",                  Integer.valueOf(height));
	map.put("title_strings",           title_strings);
	map.put("alignments",            alignments);
	map.put("number_of_rows",          Integer.valueOf(number_of_rows));
	map.put("number_of_columns",       Integer.valueOf(number_of_columns));
	map.put("data_available",          Boolean.valueOf(data_available));



        objectOutput.writeObject(map);



   }










   public void readExternal(ObjectInput objectInput)
      throws IOException, ClassNotFoundException
   {
        int local_class_version = objectInput.readInt();

        // Only version 1 is read. Any other value leaves every field as it was.
        switch (local_class_version)
        {
	  case 1:
	    readVersion01(objectInput);
	    break;
        }

   }










   private void readVersion01(ObjectInput objectInput)
      throws IOException, ClassNotFoundException
   {
        //***  be sure to initialize all variables to some base state  ****
	//***  in case they have been set during this lifetime.  Especially  ****
	//***  if the variable won't be read in from a file and might need   ****
	//***  initialization.  ie. a boolean may need to be false and might ****
	//***  be true from something done in this lifetime                  ****
	initialize();



        // Keys missing from the map keep their current values. No image is built here, so the
        // panel paints gray until setBounds or updateImage rebuilds it.
        HashMap    map=(HashMap)objectInput.readObject();


	//*** background color  ****************************************
        if(map.containsKey("background_color"))
	{
	    background_color = (Color)map.get("background_color");
	}
	//***************************************************************


	//*** foreground color  ****************************************
        if(map.containsKey("foreground_color"))
	{
	    foreground_color = (Color)map.get("foreground_color");
	}
	//***************************************************************


	//*** width of this panel ****************************************
        if(map.containsKey("width"))
	{
	    width = ((Integer)map.get("width")).intValue();
	}
	//***************************************************************


	//*** height of this panel ****************************************
        if(map.containsKey("height"))
	{
	    height = ((Integer)map.get("height")).intValue();
	}
	//***************************************************************


	//*** array of title strings ****************************************
        if(map.containsKey("title_strings"))
	{
	    title_strings = (String[][])map.get("title_strings");
	}
	//***************************************************************


	//*** array of label alignments ****************************************
        if(map.containsKey("alignments"))
	{
	    alignments = (int[][])map.get("alignments");
	}
	//***************************************************************


	//*** numbers of rows ****************************************
        if(map.containsKey("number_of_rows"))
	{
	    number_of_rows = ((Integer)map.get("number_of_rows")).intValue();
	}
	//***************************************************************


	//*** numbers of columns ****************************************
        if(map.containsKey("number_of_columns"))
	{
	    number_of_columns = ((Integer)map.get("number_of_columns")).intValue();
	}
	//***************************************************************


	//*** data available flag ****************************************
        if(map.containsKey("data_available"))
	{
	    data_available = ((Boolean)map.get("data_available")).booleanValue();
	}
	//***************************************************************
   }


}
//  end of class ImageTitlePanel
//=============================================================================
