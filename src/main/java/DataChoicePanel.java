/*
 * Abstract base for the sub-panels of the Image Information dialog, built on ScrollingPanel. It
 * fixes the five methods the dialog calls on each sub-panel, such as validating entries and
 * producing an updated ImageInformation.
 */
import java.awt.event.KeyListener;

/** 
 *  The <CODE>DataChoicePanel</CODE> class is the abstract class for the
 *  sub-panels on the Images Information dialog.
**/

public abstract class DataChoicePanel extends ScrollingPanel
  {

    /**
     * Section indices 0 to 6; being private, they are visible only inside this class.
     */
    private final static int DATA_SOURCE = 0;
    private final static int FILTERS     = 1;
    private final static int DATA_RANGE  = 2;
    private final static int DISPLAY     = 3;
    private final static int COASTLINE   = 4;
    private final static int GRID_LINES  = 5;
    private final static int BACKGROUND  = 6;
	
  /**
   *  Sub-classes must implement:
   *  addKeyListener()
   *  updatePanel()
   *  checkUserEntries()
   *  getImageInfo()
   *  setDefaultImageTitles()
  **/

    public abstract void addKeyListener( KeyListener key_listener );

    public abstract void updatePanel( int row, String color, int red, boolean sel );

    public abstract boolean checkUserEntries();

    /**
     * The gridlines subclass parses its fields here without catching errors, so callers check
     * checkUserEntries first.
     */
    public abstract ImageInformation getImageInfo( ImageInformation  original_image_info );

    public abstract void setDefaultImageTitles( int start_row, 
                                                int rc_diff, 
                                                String[][] titles, 
                                                int[][] levels );

  }
