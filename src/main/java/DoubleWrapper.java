/**
 * Mutable holder for one double, printed as its value.
 */
public class DoubleWrapper {

   public double value;
   public String toString() {
      return Double.toString(value);
   }

}
