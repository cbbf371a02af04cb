public class ODSGeneralPrefs
   {
   private boolean show_invisible_parms;
   private boolean show_developer_menu;

  /**
   * This class contains general preference values to be used thoughout the ODS.
   */

   public ODSGeneralPrefs(boolean show_invisible_parms, boolean show_developer_menu)
      {
      this.show_invisible_parms = show_invisible_parms;
      this.show_developer_menu = show_developer_menu;
      }

  /**
   * Returns whether to show invisible parameters.
   */

   public boolean getShowInivisibleParameters()
      {
      return show_invisible_parms;
      }

  /**
   * Returns whether to show the developer menu.
   */

   public boolean getShowDeveloperMenu()
      {
      return show_developer_menu;
      }
   }
