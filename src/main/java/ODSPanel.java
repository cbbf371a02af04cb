/*
 * Shows one cell of a frame as a Swing panel that holds nothing (a grey fill), an ODSImage data
 * image, or a StaticImage loaded from a file, with current_object recording which of the three is
 * present. Most public methods forward to the ODSImage only while it is the shown object, and
 * otherwise do nothing or return a default, so callers need not check the state first. The
 * right-click popup menu and the ODSImageEvents raised by the child image become calls on the
 * parent ODSFrame. Content changes are reported to the frame listener and math selections to the
 * math listener. State is saved either through saveState/restoreState, versioned by class_version,
 * or through Externalizable; the Externalizable path leaves parent and parent_window unset until
 * resetConnections supplies them.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;

/**
 * Defines the panel within each cell of the main frame.
 */
public class ODSPanel extends JPanel implements ActionListener, ODSImageListener,
                                MouseListener, Externalizable {
  /**
   * Java serialization uses this to check class compatibility; the literal 01L is octal and equals
   * 1.
   */
  static final long serialVersionUID = 01L;

  /**
   * Written first by saveState and writeExternal. restoreState accepts 1 or 2, readExternal
   * accepts only 2, and any other value makes them read nothing further.
   */
  private int class_version = 2;

  private ODSWindow parent_window;
  private ODSImage ods_image;
  private StaticImage static_image;
  private EdgeisGlobals global;
  /**
   * Holds BLANK_IMAGE, ODS_IMAGE or STATIC_IMAGE and decides which of ods_image and static_image
   * is in use; every forwarding method branches on it.
   */
  private int current_object;
  private int BLANK_IMAGE = 0;
  private int ODS_IMAGE = 1;
  private int STATIC_IMAGE = 2;
  private int SLICE_IMAGE = 3;
  private int PROFILE_IMAGE = 4;
  /**
   * Action codes, compared against the types of ODSImageEvents and against the values passed to
   * changeActionType.
   */
  private int DONOTHING = 0;
  private int ZOOMIN = 1;
  private int ZOOMOUT = 2;
  private int PROFILE = 3;
  private int SLICE = 4;
  private int SHOW_EARTH = 5;
  private int POPUP = 11;
  private int KILL_IMAGE = 12;
  private int MATH_1 = 100;
  private int MATH_2 = 101;
  private int MATH_TO = 102;
  private int MATH_OFF = 103;
  private int MOUSE_MOVED = 200;
  private int MOUSE_ENTERED = 201;
  private int MOUSE_EXITED = 202;
  /**
   * Set by setBounds. Used to limit where the popup may open and to size newly created child
   * images.
   */
  private int width;
  private int height;
  private PopupMenu popupMenu;
  private MenuItem mSelectData;
  private MenuItem mLoadImage;
  private MenuItem mClearImage;
  private MenuItem mRefresh;
  private MenuItem mImageSave;
  private MenuItem mImagePrint;
  private MenuItem mModifyColorRamp;
  private MenuItem mSaveColorRamp;
  private MenuItem mUseDefaultRamp;
  /**
   * The tool now in use. previous_action keeps the tool that was active before MATH_1, so MATH_OFF
   * can return to it.
   */
  private int current_action;
  private int previous_action;
  private Cursor x_cursor;
  private Cursor math_to_cursor;
  private Cursor previous_cursor;

  private ODSFrame parent;
  private int row_in_frame;
  private int column_in_frame;
  private ODSFilePanel file_panel;
  private MathListener math_listener;
  /**
   * Also passed to every ODSImage created here, and used by fireChangeEvent.
   */
  private ODSFrameListener frame_listener;  // used when making ODSImage.

  public ODSPanel(ODSFrame p, ODSWindow pw, ODSFrameListener frm_lstnr, MathListener mth_lstnr,
             int col, int row) {
    parent = p;
    parent_window = pw;
    frame_listener = frm_lstnr;
    math_listener = mth_lstnr;
    column_in_frame = col;
    row_in_frame = row;
    initialize();
  }

  /**
   * Used by Externalizable. It leaves every field at its default; readExternal later calls
   * initialize, and resetConnections sets the links.
   */
  public ODSPanel() {
  }

  /**
   * Builds the popup and cursors and starts the panel blank. Select Data and Load Image stay
   * enabled from here on, because setMenuControls never changes them.
   */
  private void initialize() {
    setLayout(new BorderLayout());
    setBackground(Color.gray);
    global = new EdgeisGlobals();
    popupMenu = new PopupMenu();
    mSelectData = new MenuItem("Select Data");
    mLoadImage = new MenuItem("Load Image");
    mClearImage = new MenuItem("Clear Image");
    mRefresh = new MenuItem("Refresh Image");
    mImageSave = new MenuItem("Save Image");
    mImagePrint = new MenuItem("Print Image");
    mModifyColorRamp = new MenuItem("Modify Color Ramp");
    mSaveColorRamp = new MenuItem("Save Color Ramp");
    mUseDefaultRamp = new MenuItem("Turn Off Modifed Ramp");
    popupMenu.add(mSelectData);
    popupMenu.add(mLoadImage);
    popupMenu.add(mClearImage);
    popupMenu.add(mRefresh);
    popupMenu.addSeparator();
    popupMenu.add(mModifyColorRamp);
    popupMenu.add(mSaveColorRamp);
    popupMenu.add(mUseDefaultRamp);
    popupMenu.addSeparator();
    popupMenu.add(mImageSave);
    popupMenu.add(mImagePrint);
    add(popupMenu);
    mSelectData.addActionListener(this);
    mLoadImage.addActionListener(this);
    mClearImage.addActionListener(this);
    mRefresh.addActionListener(this);
    mImageSave.addActionListener(this);
    mImagePrint.addActionListener(this);
    mModifyColorRamp.addActionListener(this);
    mSaveColorRamp.addActionListener(this);
    mUseDefaultRamp.addActionListener(this);
    setMenuControls(false);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    addMouseListener(this);
    ods_image = null;
    static_image = null;
    current_object = BLANK_IMAGE;
    setUpCursors();
  }

  public void processMouseEvent(MouseEvent e) {
    if (e.isPopupTrigger()) {
      int x = e.getX();
      int y = e.getY();
      // The popup opens only inside the size recorded by setBounds. Before the first setBounds
      // call, width and height are 0, so only a trigger at (0,0) passes.
      if ((x >= 0) && (x <= width) && (y >= 0) && (y <= height)) {
        popupMenu.show(e.getComponent(), x, y);
      }
    } else {
      super.processMouseEvent(e);
    }
  }

  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseClicked(MouseEvent e) {
    // In MATH_TO mode a single click sends the math selection. Clicks with a count of 2 or more
    // are ignored, so a double click does not fire twice.
    if ((current_action == MATH_TO) && (e.getClickCount() < 2)) {
      fireMathEvent();
    }
  }

  public void actionPerformed(ActionEvent e) {

    if (e.getSource() instanceof MenuItem) {
      MenuItem source = (MenuItem) e.getSource();

      if (source == mSelectData) {
        parent.selectNewImage(column_in_frame, row_in_frame);
      } else if (source == mLoadImage) {
        openStaticImage();
      } else if (source == mClearImage) {
        clearPanel();
      } else if (source == mRefresh) {
        refreshImage(true);
      } else if (source == mImageSave) {
        parent.saveAsImage(this);
      } else if (source == mImagePrint) {
        parent.printAsImage(this);
      } else if (source == mModifyColorRamp) {
        // setMenuControls enables the three colour-ramp items only while current_object is
        // ODS_IMAGE, which is when ods_image is set.
        ods_image.modifyColorRamp();
      } else if (source == mSaveColorRamp) {
        ods_image.saveColorRamp();
      } else if (source == mUseDefaultRamp) {
        ods_image.useDefaultRamp();
      }

    }
  }

  public void odsImageAction(ODSImageEvent event) {

    if (event.getEventType() == POPUP) {
      popupMenu.show(this, event.getX(), event.getY());
    } else if ((event.getEventType() == ZOOMIN) || (event.getEventType() == ZOOMOUT)) {
      float lat2 = event.getLat2();
      float lon2 = event.getLon2();
      float zoom = event.getZoomFactor();
      // With shift held, the parent frame applies the zoom to all panels; without it, only this
      // panel zooms.
      if (event.shiftPressed()) {
        parent.zoomForAllPanels(lat2, lon2, zoom);
      } else {
        handleZoom(lat2, lon2, zoom);
      }
    } else if ((event.getEventType() == MATH_1) || (event.getEventType() == MATH_2) ||
               (event.getEventType() == MATH_TO)) {
      fireMathEvent();
    } else if (event.getEventType() == PROFILE) {
      // A profile needs a single point, so only the first coordinate pair is read.
      float lat1 = event.getLat1();
      float lon1 = event.getLon1();
      boolean multi_profile = event.shiftPressed();
      parent.processProfileRequest(column_in_frame, row_in_frame, lat1, lon1, multi_profile);
    } else if (event.getEventType() == SLICE) {
      // A slice is sent with both end points and the midpoint reported by the event. Shift again
      // requests the multi-profile form.
      float lat1 = event.getLat1();
      float lon1 = event.getLon1();
      float lat2 = event.getLat2();
      float lon2 = event.getLon2();
      float mid_lat = event.getMidpointLat();
      float mid_lon = event.getMidpointLon();
      boolean multi_profile = event.shiftPressed();
      parent.processSliceRequest(column_in_frame, row_in_frame,
                                 lat1, lon1, lat2, lon2, mid_lat, mid_lon, multi_profile);
    } else if (event.getEventType() == MOUSE_ENTERED) {
      parent.mouseMovedIntoImage();
    } else if (event.getEventType() == MOUSE_EXITED) {
      parent.mouseMovedOutOfImage();
    } else if (event.getEventType() == MOUSE_MOVED) {
      parent.mouseMovedWithinImage(event.getX(), event.getY());
    }
  }

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    // Kept for the popup bounds check and for sizing child images created later.
    width = w;
    height = h;
    // Repaints at once with the panel's own graphics. getGraphics may return null while the panel
    // is not displayable, so dispose is guarded.
    Graphics g = getGraphics();
    paintComponent(g);
    if (g != null) g.dispose();
  }

  public void paintComponent(Graphics g) {

    // For an image state the child is painted with its own graphics context, and the g passed in
    // is not used; only the blank state draws on g.
    if (current_object == ODS_IMAGE) {
      Graphics ig = ods_image.getGraphics();
      ods_image.paintComponent(ig);
      if (ig != null) ig.dispose();
    } else if (current_object == STATIC_IMAGE) {
      Graphics ig = static_image.getGraphics();
      static_image.paintComponent(ig);
      if (ig != null) ig.dispose();
    } else {             // current_object == BLANK_IMAGE
      Dimension dim = getSize();
      g.setColor(new Color(127, 127, 127));
      g.fillRect(0, 0, dim.width, dim.height);
    }
  }

  /**
   * Draws the current content into g2d inside the rectangle that starts at (offset_x, offset_y)
   * and is w by h; a blank panel fills that rectangle with grey.
   */
  public void makeImage(Graphics2D g2d, int offset_x, int offset_y, int w, int h) {

    if (current_object == ODS_IMAGE) {
      ods_image.makeImage(g2d, offset_x, offset_y, w, h);
    } else if (current_object == STATIC_IMAGE) {
      static_image.makeImage(g2d, offset_x, offset_y, w, h);
    } else {          // current_object == BLANK_IMAGE
      g2d.setColor(Color.gray);
      g2d.fillRect(offset_x, offset_y, w, h);
    }
  }

  public void makeIconImage(Graphics2D g2d, int offset_x, int offset_y, int w, int h) {

    if (current_object == ODS_IMAGE) {
      ods_image.makeIconImage(g2d, offset_x, offset_y, w, h);
    } else if (current_object == STATIC_IMAGE) {
      // A static image has no icon form, so its full image is drawn.
      static_image.makeImage(g2d, offset_x, offset_y, w, h);
    } else {          // current_object == BLANK_IMAGE
      g2d.setColor(Color.gray);
      g2d.fillRect(offset_x, offset_y, w, h);
    }
  }

  public void makePowerpointImage(HSLFSlideShow slideshow, HSLFSlide slide,
                                  int offset_x, int offset_y, int w, int h) {

    // A blank panel adds nothing to the slide.
    if (current_object == ODS_IMAGE) {
      ods_image.makePowerpointImage(slideshow, slide, offset_x, offset_y, w, h);
    } else if (current_object == STATIC_IMAGE) {
      static_image.makePowerpointImage(slideshow, slide, offset_x, offset_y, w, h);
    }
  }

  public void changeUnitLabels() {
    if (current_object == ODS_IMAGE) {
      ods_image.changeUnitLabels();
    }
  }

  /**
   * The steps run in order: detach the child, mark the panel blank, disable the image menu items,
   * repaint the grey fill, then tell the frame listener.
   */
  private void clearPanel() {

    if (current_object == ODS_IMAGE) {
      remove(ods_image);
      ods_image = null;
    } else if (current_object == STATIC_IMAGE) {
      remove(static_image);
      static_image = null;
    }
    current_object = BLANK_IMAGE;
    setMenuControls(false);
    paintComponent(getGraphics());
    fireChangeEvent();
  }

  private void openStaticImage() {

    JFileChooser chooser = new JFileChooser();
    // The accessory panel is kept in a field so the anonymous listener below can reach it.
    file_panel = new ODSFilePanel(chooser);
    chooser.setAccessory(file_panel);
    chooser.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        // Passes only regular files to the accessory panel. Directories and a cleared selection
        // are sent as null.
        if (e.getPropertyName().equals("SelectedFileChangedProperty")) {
          File file = (File) e.getNewValue();
          if ((file != null) && (file.isFile())) {
            String path = file.getPath();
            file_panel.newFileSelected(path);
          } else {
            file_panel.newFileSelected(null);
          }
        }
      }  // end of propertyChange routine.
    }); // end of PropertyChangeListener.

    String current_directory = global.getImageDirectory();
    chooser.setCurrentDirectory(new File(current_directory));
    Dimension dim = new Dimension(700, 400);
    chooser.setMinimumSize(dim);
    chooser.setPreferredSize(dim);
    chooser.setMultiSelectionEnabled(false);
    int returnVal = chooser.showOpenDialog(null);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      String file_name = chooser.getSelectedFile().getName();
      String new_directory = chooser.getCurrentDirectory().getPath();
      // The path is built with forward slashes. Example: directory C:\imgs and file a.gif give
      // C:/imgs/a.gif, and a directory already ending in / gets no second slash.
      new_directory = new_directory.replace('\\', '/');
      String path = new_directory;
      if (! path.endsWith("/")) {
        path += "/";
      }
      path += file_name;

      // Any existing child is taken out of the layout before the new StaticImage is added in the
      // centre.
      if (current_object == ODS_IMAGE) {
        remove(ods_image);
        ods_image = null;
      } else if (current_object == STATIC_IMAGE) {
        remove(static_image);
      }
      static_image = new StaticImage(path);
      add("Center", static_image);
      // The child gets the size last recorded by setBounds, and revalidate lays the panel out
      // again.
      static_image.setSize(new Dimension(width, height));
      revalidate();
      setMenuControls(true);
      global.setImageDirectory(new_directory);
      current_object = STATIC_IMAGE;
      fireChangeEvent();
    }
  }

  /**
   * For an ODS image it returns a copy built from the image's info. A static image gets source
   * STATIC_IMAGE, and a blank panel gets data source 0.
   */
  public ImageInformation getImageInfo() {
    ImageInformation image_info = null;

    if (current_object == ODS_IMAGE) {
      image_info = new ImageInformation(ods_image.getImageInfo());
    } else if (current_object == STATIC_IMAGE) {
      image_info = new ImageInformation();
      image_info.setDataSource(ImageInformation.STATIC_IMAGE);
    } else if (current_object == BLANK_IMAGE) {
      image_info = new ImageInformation();
      image_info.setDataSource(0);
    }
    return image_info;
  }

  /**
   * Null unless an ODSImage is shown. fireMathEvent passes this result on as it is.
   */
  public ODSMathFunction getMathFunction() {
    ODSMathFunction math_function = null;

    if (current_object == ODS_IMAGE) {
      math_function = ods_image.getMathFunction();
    }
    return math_function;
  }

  /**
   * Null input is ignored. The data source then picks the case: BLANK_IMAGE clears the panel,
   * STATIC_IMAGE changes only the menu state, and any other source shows that data in an ODSImage,
   * created first if none exists.
   */
  public void setImageInfo(ImageInformation image_info) {

    if (image_info != null) {
      if (image_info.getDataSource() == ImageInformation.BLANK_IMAGE) {
        if (current_object == ODS_IMAGE) {
          remove(ods_image);
          ods_image = null;
        } else if (current_object == STATIC_IMAGE) {
          remove(static_image);
          static_image = null;
        }
        current_object = BLANK_IMAGE;
        paintComponent(getGraphics());
        fireChangeEvent();
      } else if (image_info.getDataSource() != ImageInformation.STATIC_IMAGE) {
        if (current_object != ODS_IMAGE) {
          if (current_object == STATIC_IMAGE) {
            remove(static_image);
          }
          // The new ODSImage reuses the stored frame listener and window and takes the size last
          // given by setBounds.
          ods_image = new ODSImage(this, frame_listener, parent_window);
          add("Center", ods_image);
          ods_image.setSize(new Dimension(width, height));
          current_object = ODS_IMAGE;
          // The new image takes the tool (zoom, distance, ...) chosen before it existed.
          ods_image.changeActionType(current_action);
        }
        ods_image.setImageInfo(image_info);
        fireChangeEvent();
      }
      // Applied after every non-null call, so the menu matches whatever object is shown now.
      setMenuControls(current_object != BLANK_IMAGE);
    }
  }

  public void changeDataLocation(String old_file, String new_file) {

    if (current_object == ODS_IMAGE) {
      ods_image.changeDataLocation(old_file, new_file);
    }
  }

  public boolean usingModifiedRamp() {
    boolean modified = false;

    if (current_object == ODS_IMAGE) {
      modified = ods_image.usingModifiedRamp();
    }
    return modified;
  }

  public boolean imageSourceContainsProfiles() {
    boolean contains_profiles = false;

    if (current_object == ODS_IMAGE) {
      contains_profiles = ods_image.imageSourceContainsProfiles();
    }
    return contains_profiles;
  }

  public void refreshImage(boolean image_is_active) {

    if (current_object == ODS_IMAGE) {
      ods_image.refreshImage(image_is_active);
    }
  }

  public void prepareForFrameSwitch() {

    if (current_object == ODS_IMAGE) {
      ods_image.prepareForFrameSwitch();
    }
  }

  /**
   * Works on a copy of the image info. The zoom factor is set, and both the image centre and the
   * projection centre move to (lat, lon); the copy is then applied back, and the image redraws
   * from it.
   */
  public void handleZoom(float lat, float lon, float zoom) {

    if (current_object == ODS_IMAGE) {
      ImageInformation image_info = new ImageInformation(ods_image.getImageInfo());
      ProjectionData proj_data = image_info.getProjectionData();
      proj_data.setZoomFactor(zoom);
      proj_data.setImageCenterLat(lat);
      proj_data.setImageCenterLon(lon);
      proj_data.setCenterLat(lat);
      proj_data.setCenterLon(lon);
      image_info.setProjectionData(proj_data);
      ods_image.setImageInfo(image_info);
    }
  }

  public void setShowDataValues(boolean values_on) {

    if (current_object == ODS_IMAGE) {
      ods_image.setShowDataValues(values_on);
    }
  }

  public void setShowCrosshair(boolean on) {

    if (current_object == ODS_IMAGE) {
      ods_image.setShowCrosshair(on);
    }
  }

  public void updateMousePosition(int x, int y) {

    if (current_object == ODS_IMAGE) {
      ods_image.updateMousePosition(x, y);
    }
  }

  /**
   * MATH_1 saves the current tool, and MATH_OFF restores it. Example: ZOOMIN, then MATH_1, then
   * MATH_TO, then MATH_OFF ends at ZOOMIN, because MATH_TO replaces current_action without
   * touching previous_action.
   */
  public void changeActionType(int action_type) {

    if (action_type == MATH_1) {
      previous_action = current_action;
      current_action = action_type;
    } else if (action_type == MATH_OFF) {
      current_action = previous_action;
    } else if (action_type == SHOW_EARTH) {
      // SHOW_EARTH recentres on latitude 0, longitude 0 with zoom factor 1 and leaves
      // current_action unchanged. The image then receives DONOTHING in its place.
      handleZoom(0.0f, 0.0f, 1.0f);
      action_type = DONOTHING;
    } else {
      current_action = action_type;
    }

    if (current_object == ODS_IMAGE) {
      // The image receives the code as passed in, for example MATH_OFF itself, and not the tool
      // restored above.
      ods_image.changeActionType(action_type);
    }
    updateCursor();
  }

  public void moveBlinkingPosition(boolean forward) {

    if (current_object == ODS_IMAGE) {
      ods_image.moveBlinkingPosition(forward);
    }
  }

  public boolean imageIsBlinking() {
    boolean blinking = false;

    if (current_object == ODS_IMAGE) {
      blinking = ods_image.imageIsBlinking();
    }
    return blinking;
  }

  public void turnBlinkingOn(BlinkingData blink_data) {

    if (current_object == ODS_IMAGE) {
      ods_image.turnBlinkingOn(blink_data);
    }
  }

  public void turnBlinkingOff() {

    if (current_object == ODS_IMAGE) {
      ods_image.turnBlinkingOff();
    }
  }

  public BlinkingData getBlinkingData() {
    BlinkingData blink_data = null;

    if (current_object == ODS_IMAGE) {
      blink_data = ods_image.getBlinkingData();
    }
    return blink_data;
  }

  /**
   * DONOTHING and MATH_OFF use the default cursor and MATH_TO uses its own; every other action
   * shows x_cursor.
   */
  private void updateCursor() {
    if (current_action == DONOTHING) {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    } else if (current_action == MATH_TO) {
      setCursor(math_to_cursor);
    } else if (current_action == MATH_OFF) {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    } else {
      setCursor(x_cursor);
    }
  }

  private void setUpCursors() {
    // The images are loaded as resources relative to this class. Each hot spot is the pixel of its
    // image that marks the click position.
    ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit()
                         .getImage(getClass().getResource("images/x_cursor.gif")));
    Point hotSpot = new Point(12, 12);
    x_cursor = Toolkit.getDefaultToolkit().
                 createCustomCursor(icon.getImage(), hotSpot, "Can't Do It Here");

    icon = new ImageIcon(Toolkit.getDefaultToolkit()
                         .getImage(getClass().getResource("images/math_cursor_to.gif")));
    hotSpot = new Point(6, 1);
    math_to_cursor = Toolkit.getDefaultToolkit().
                       createCustomCursor(icon.getImage(), hotSpot, "Put It Here");
  }

  /**
   * Clear, Refresh, Save and Print follow image_exists. The colour-ramp items also need
   * current_object to be ODS_IMAGE, because they act on ods_image.
   */
  private void setMenuControls(boolean image_exists) {
    mClearImage.setEnabled(image_exists);
    mRefresh.setEnabled(image_exists);
    mImageSave.setEnabled(image_exists);
    mImagePrint.setEnabled(image_exists);

    if (current_object == ODS_IMAGE) {
      mModifyColorRamp.setEnabled(image_exists);
      mSaveColorRamp.setEnabled(image_exists);
      mUseDefaultRamp.setEnabled(image_exists);
    } else {
      mModifyColorRamp.setEnabled(false);
      mSaveColorRamp.setEnabled(false);
      mUseDefaultRamp.setEnabled(false);
    }
  }

  /**
   * Stored for ODSImages created later, and handed to the current one if it exists.
   */
  public void addODSFrameListener(ODSFrameListener fm_lstnr) {
    frame_listener = fm_lstnr;
    if (current_object == ODS_IMAGE) {
      ods_image.addODSFrameListener(fm_lstnr);
    }
  }

  public void addMathListener(MathListener ml) {
    math_listener = ml;
  }

  public int getPanelObject() {
    return current_object;
  }

  /**
   * frame_listener must already be set, through the constructor or addODSFrameListener, before any
   * content change is reported.
   */
  private void fireChangeEvent() {
    ODSFrameEvent event = new ODSFrameEvent(this);
    frame_listener.panelObjectChanged(event);
  }

  private void fireMathEvent() {
    // Bundles this cell's math function, which is null unless an ODSImage is shown, with its image
    // info, grid position and current size.
    MathEvent evt = new MathEvent(this, getMathFunction(), getImageInfo(),
                                  row_in_frame, column_in_frame, width, height);
    math_listener.mathEvent(evt);
  }

  /**
   * Writes the version, then a map of the panel's integers, then the child's own state in the same
   * stream; restoreState reads them back in that order.
   */
  public void saveState(ObjectOutputStream out) throws IOException {
    out.writeInt(class_version);
    HashMap data = new HashMap();
    data.put("width", width);
    data.put("height", height);
    data.put("row_in_frame", row_in_frame);
    data.put("column_in_frame",  column_in_frame);
    data.put("current_object",  current_object);
    out.writeObject(data);
    if (current_object == ODS_IMAGE) {
      ods_image.saveState(out);
    } else if (current_object == STATIC_IMAGE) {
      static_image.saveState(out);
    }
  }

  /**
   * Picks the reader for the stored version and then enables the image menu items if something
   * other than blank was restored.
   */
  public void restoreState(ObjectInputStream in)
                                     throws IOException, ClassNotFoundException {
    int version = in.readInt();

    switch (version) {
      case 1:
        readVersion01(in);
        break;
      case 2:
        readVersion02(in);
        break;
    }

    if (current_object != BLANK_IMAGE) {
      setMenuControls(true);
    } else {
      setMenuControls(false);
    }
  }

  /**
   * Version 1 stored the five integers directly, so they must be read in exactly this order.
   */
  private void readVersion01(ObjectInputStream in)
                                     throws IOException, ClassNotFoundException {
    width = in.readInt();
    height = in.readInt();
    row_in_frame = in.readInt();
    column_in_frame = in.readInt();

    current_object = in.readInt();
    if (current_object == ODS_IMAGE) {
      // The child is created with the current listener and window and then reads its own state,
      // which follows the panel's integers in the stream.
      ods_image = new ODSImage(this, frame_listener, parent_window);
      ods_image.restoreState(in);
      add("Center", ods_image);
    } else if (current_object == STATIC_IMAGE) {
      static_image = new StaticImage();
      static_image.restoreState(in);
      add("Center", static_image);
    }
  }

  private void readVersion02(ObjectInputStream in)
                                     throws IOException, ClassNotFoundException {
    // Any key missing from the map leaves that field at its current value.
    HashMap data = (HashMap) in.readObject();
    if (data.containsKey("width")) {
      width = (Integer) data.get("width");
    }
    if (data.containsKey("height")) {
      height = (Integer) data.get("height");
    }
    if (data.containsKey("row_in_frame")) {
      row_in_frame = (Integer) data.get("row_in_frame");
    }
    if (data.containsKey("column_in_frame")) {
      column_in_frame = (Integer) data.get("column_in_frame");
    }

    if (data.containsKey("current_object")) {
      current_object = (Integer) data.get("current_object");
    }
    if (current_object == ODS_IMAGE) {
      ods_image = new ODSImage(this, frame_listener, parent_window);
      ods_image.restoreState(in);
      add("Center", ods_image);
    } else if (current_object == STATIC_IMAGE) {
      static_image = new StaticImage();
      static_image.restoreState(in);
      add("Center", static_image);
    }
  }

  /**
   * Unlike saveState, the map holds the child images themselves, serialized by the stream,
   * together with the tool state. The parent links and listeners are not included.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    out.writeInt(class_version);
    HashMap data = new HashMap();
    data.put("ods_image", ods_image);
    data.put("static_image", static_image);

    data.put("current_object",  current_object);
    data.put("width", width);
    data.put("height", height);
    data.put("current_action", current_action);
    data.put("previous_action", previous_action);
    data.put("row_in_frame", row_in_frame);
    data.put("column_in_frame",  column_in_frame);
    out.writeObject(data);
  }

  public void readExternal(ObjectInput in)
                                     throws IOException, ClassNotFoundException {
    int version = in.readInt();
    switch (version) {
      case 2:
        readVersion02(in);
        break;
    }
  }

  private void readVersion02(ObjectInput in)
                                     throws IOException, ClassNotFoundException {
    // Runs initialize first, because the no-argument constructor used by Externalizable builds no
    // menu, cursors or globals. The values read next then overwrite its blank defaults.
    initialize();
    HashMap data = (HashMap) in.readObject();
    if (data.containsKey("ods_image")) {
      ods_image = (ODSImage) data.get("ods_image");
    }
    if (data.containsKey("static_image")) {
      static_image = (StaticImage) data.get("static_image");
    }

    if (data.containsKey("current_object")) {
      current_object = (Integer) data.get("current_object");
    }
    if (data.containsKey("width")) {
      width = (Integer) data.get("width");
    }
    if (data.containsKey("height")) {
      height = (Integer) data.get("height");
    }
    if (data.containsKey("current_action")) {
      current_action = (Integer) data.get("current_action");
    }
    if (data.containsKey("previous_action")) {
      previous_action = (Integer) data.get("previous_action");
    }
    if (data.containsKey("row_in_frame")) {
      row_in_frame = (Integer) data.get("row_in_frame");
    }
    if (data.containsKey("column_in_frame")) {
      column_in_frame = (Integer) data.get("column_in_frame");
    }

    // The restored child goes back into the layout. Its size stays as it was when it was written,
    // because setSize is not called here.
    if (current_object == ODS_IMAGE) {
      add(ods_image, "Center");
    } else if (current_object == STATIC_IMAGE) {
      add(static_image, "Center");
    }

    if (current_object != BLANK_IMAGE) {
      setMenuControls(true);
    } else {
      setMenuControls(false);
    }
  }

  /**
   * Puts back the frame and window links that the Externalizable data leaves out, and gives an
   * ODSImage child the links to this panel and the window again. Listeners are restored separately
   * through addODSFrameListener and addMathListener.
   */
  public void resetConnections(ODSFrame fr, ODSWindow w) {
    parent = fr;
    parent_window = w;
    if (current_object == ODS_IMAGE) {
      ods_image.resetConnections(this, w);
    }
  }
}
