import java.util.EventObject;

/**
 * This event carries a region given by row, column, width and height. It can also carry a math
 * function and image information for listeners.
 */
public class MathEvent extends EventObject {


   /** region row */
   protected int row;

   /** region column */
   protected int column;

   /** width of region */
   protected int width;

   /** height of region */
   protected int height;

   /** math function */
   protected ODSMathFunction math_function;

   /** image information */
   protected ImageInformation image_information;


   /**
    * Constructor that specifies the region info.
    */
   public MathEvent(Object in_object, int rw, int col, int w, int h) {
      // This constructor leaves math_function and image_information null, so their getters return
      // null.
      super(in_object);
      row = rw;
      column = col;
      width = w;
      height = h;
   }


   /**
    * Full constructor that specifies the region info as well as the math function.
    */
   public MathEvent(Object in_object, ODSMathFunction in_math_function,
                    ImageInformation info, int rw, int col, int w, int h) {
      super(in_object);
      math_function = in_math_function;
      image_information = info;
      row = rw;
      column = col;
      width = w;
      height = h;
   }


   /**
    * Get the region row.
    */
   public int getRow() {
      return row;
   }


   /**
    * Get the region column.
    */
   public int getColumn() {
      return column;
   }


   /**
    * Get the panel width.
    */
   public int getPanelWidth() {
      return width;
   }


   /**
    * Get the panel height.
    */
   public int getPanelHeight() {
      return height;
   }


   /**
    * Get the math function.
    */
   public ODSMathFunction getMathFunction() {
      return math_function;
   }


   /**
    * Get the image information.
    */
   public ImageInformation getImageInformation() {
      return image_information;
   }


}
