/**
 * Represents a single look and feel.
 */
public class AppearancePrefs {
   
   /**
    * Class name of the look and feel.
    */
   private String look_and_feel;

   /**
    * Constructs the AppearancePrefs class which simply contains the 
    * classname of the Look-n-Feel to use on start up.
    * @param look_and_feel Classname of the look and feel to use
    */
   public AppearancePrefs(String look_and_feel) {
      // The class name is stored as given. It should not be null, because
      // AppearancePrefsPanel.setControls calls equals on it.
      this.look_and_feel = look_and_feel;
   }
   
   /**
    * Sets the Look and feel to use.
    * @param look_and_feel Classname of the look and feel to use.
    */
   public void setLookAndFeel(String look_and_feel) {
      this.look_and_feel = look_and_feel;
   }
   
   /**
    * Returns the classname of the look and feel.
    * @return The classname of the look and feel.
    */
   public String getLookAndFeel() {
      return look_and_feel;
   }

}
