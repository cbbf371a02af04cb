/*
 * A Swing panel for editing how one image is displayed: its projection, center, hemisphere, zoom,
 * smoothing, contour and color scale. The constructor builds the controls, loads them from the
 * given ImageInformation, and then sets which ones are enabled. Choosing a projection or moving
 * the smoothing slider calls enableControls again, which works out the enabled state from the
 * current selections. A caller should get true from checkUserEntries before calling getImageInfo,
 * because getImageInfo parses the text fields with Float.valueOf and throws NumberFormatException
 * on text that does not parse.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
This panel allows the user to set the display parameters for an image.
*/

public class DataChoiceDisplayPanel extends DataChoicePanel 
  implements ActionListener, ChangeListener
  {
  private DataChoiceDialogPanel parent;
  private int row, column;
  /**
   * Read only by setControls, to fill the controls when the panel is built.
   */
  private ImageInformation original_image_info;

  private JRadioButton cartesian_button, polar_button, dualpolar_button, 
    orthographic_button, mollweide_button;
  private JLabel center_lat_label, center_lon_label;
  private JTextField center_lat_field, center_lon_field;
  private JLabel hemisphere_label;
  private JRadioButton northern_button, southern_button;
  private JLabel zooming_label;
  private JTextField zooming_field;
  private JLabel smoothing_label, smoothing_value_label;
  private JSlider smoothing_slider;
  private JLabel smoothing_type_label;
  private JRadioButton pixel_avg_button, fill_button;
  private JLabel contour_label;
  private JTextField contour_field;
  private JLabel color_scale_label;
  private JComboBox<ImageIcon> color_scale_list;

  /**
   * ignore_events is true while setControls loads values, so actionPerformed does nothing during
   * that time. file_is_open decides in enableControls whether anything is enabled at all.
   */
  private boolean ignore_events, file_is_open;
  /**
   * The zoom field's default background, saved in addControls. checkUserEntries uses it to clear
   * the red error color.
   */
  private Color field_background_color;

  /**
   * The order matters: setControls and enableControls use the controls that addControls creates.
   * file_is_open is set first so that the first enableControls call enables the controls instead
   * of leaving them all greyed out.
   */
  public DataChoiceDisplayPanel(JFrame owner, DataChoiceDialogPanel parent, int row, 
    int column, ImageInformation image_info)
    {
    this.parent = parent;
    this.row = row;
    this.column = column;
    original_image_info = image_info;

    file_is_open = true;

    addControls();
    setControls();
    enableControls();
    ignore_events = false;
    }

  private void addControls()
    {
    JPanel panel, panel1, panel2;
    ImageIcon icon;
    // The Projection, Smoothing and Contouring, and Color Scale panels are added one after another
    // under StackLayout.
    setLayout(new StackLayout());

    // projection panel
    panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder("Projection"));
    panel.setLayout(new BorderLayout());
    panel1 = new JPanel();
    // Five rows of two cells each, one row per projection, with the icon on the left and its radio
    // button on the right.
    panel1.setLayout(new GridLayout(5, 2, 2, 2));
    icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/projection_icon_cartesian.png")));
    cartesian_button = new JRadioButton("Cartesian");
    panel1.add(new JLabel(icon));
    panel1.add(cartesian_button);
    icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/projection_icon_polar.png")));
    polar_button = new JRadioButton("Polar");
    panel1.add(new JLabel(icon));
    panel1.add(polar_button);
    icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/projection_icon_dualpolar.png")));
    dualpolar_button = new JRadioButton("Dual Polar");
    panel1.add(new JLabel(icon));
    panel1.add(dualpolar_button);
    icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/projection_icon_orthographic.png")));
    orthographic_button = new JRadioButton("Orthographic");
    panel1.add(new JLabel(icon));
    panel1.add(orthographic_button);
    icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/projection_icon_mollweide.png")));
    mollweide_button = new JRadioButton("Mollweide");
    panel1.add(new JLabel(icon));
    panel1.add(mollweide_button);
    // The group makes the five projection buttons mutually exclusive. Only these buttons get this
    // panel as action listener, so only a projection change reaches actionPerformed.
    ButtonGroup group_button = new ButtonGroup();
    group_button.add(cartesian_button);
    group_button.add(polar_button);
    group_button.add(dualpolar_button);
    group_button.add(orthographic_button);
    group_button.add(mollweide_button);
    cartesian_button.addActionListener(this);
    polar_button.addActionListener(this);
    dualpolar_button.addActionListener(this);
    orthographic_button.addActionListener(this);
    mollweide_button.addActionListener(this);
    panel.add(panel1, BorderLayout.WEST);

    // projection panel on right with text boxes, radio buttons and labels
    panel2 = new JPanel();
    panel2.setLayout(new ParagraphLayout());

    // center latitude
    center_lat_label = new JLabel("Center Latitude:");
    center_lat_field = new JTextField("0.0", 6);
    center_lon_label = new JLabel("Center Longitude:");
    center_lon_field = new JTextField("0.0", 6);
    panel2.add(center_lat_label, ParagraphLayout.NEW_PARAGRAPH);
    panel2.add(center_lat_field);
    panel2.add(center_lon_label, ParagraphLayout.NEW_PARAGRAPH);
    panel2.add(center_lon_field);

    // hemisphere
    panel2.add(new JLabel(""), ParagraphLayout.NEW_PARAGRAPH); // vertical gap
    hemisphere_label = new JLabel("Hemisphere:");
    northern_button = new JRadioButton("Northern");
    southern_button = new JRadioButton("Southern");
    // Hemisphere and smoothing-type buttons have no listeners; getImageInfo reads their state when
    // it runs.
    ButtonGroup hemisphere_button = new ButtonGroup();
    hemisphere_button.add(northern_button);
    hemisphere_button.add(southern_button);
    panel2.add(hemisphere_label, ParagraphLayout.NEW_PARAGRAPH);
    panel2.add(northern_button);
    panel2.add(southern_button, ParagraphLayout.NEW_LINE);

    // zooming factor
    panel2.add(new JLabel(""), ParagraphLayout.NEW_PARAGRAPH); // vertical gap
    zooming_label = new JLabel("Zooming:");
    zooming_field = new JTextField("1.0", 6);
    // Captured here because the zoom field is the first field created, before checkUserEntries may
    // turn any field red.
    field_background_color = zooming_field.getBackground(); // for later reference
    panel2.add(zooming_label, ParagraphLayout.NEW_PARAGRAPH);
    panel2.add(zooming_field);

    panel.add(panel2, BorderLayout.CENTER);
    add(panel);

    // smoothing and contour panel
    panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder("Smoothing and Contouring"));
    panel.setLayout(new ParagraphLayout());

    smoothing_label = new JLabel("Smoothing:");
    // The range is 0 to 25 and starts at 0. With snapping and a minor tick spacing of 1, the value
    // is always a whole step. A value of 0 means no smoothing, and enableControls then disables
    // the smoothing-type buttons.
    smoothing_slider = new JSlider(JSlider.HORIZONTAL, 0, 25, 0);
    smoothing_slider.setMajorTickSpacing(5);
    smoothing_slider.setMinorTickSpacing(1);
    smoothing_slider.setPaintTicks(true);
    smoothing_slider.setPaintLabels(true);
    smoothing_slider.setSnapToTicks(true);
    smoothing_slider.addChangeListener(this);
    smoothing_value_label = new JLabel("  0");
    panel.add(smoothing_label, ParagraphLayout.NEW_PARAGRAPH);
    panel.add(smoothing_slider);
    panel.add(smoothing_value_label);

    smoothing_type_label = new JLabel("Type Of Smoothing:");
    pixel_avg_button = new JRadioButton("Pixel Averaging");
    fill_button = new JRadioButton("Fill Only");
    ButtonGroup smoothing_button = new ButtonGroup();
    smoothing_button.add(pixel_avg_button);
    smoothing_button.add(fill_button);
    panel.add(smoothing_type_label, ParagraphLayout.NEW_PARAGRAPH);
    panel.add(pixel_avg_button);
    panel.add(fill_button);

    // The range in this label is the same one that checkUserEntries enforces.
    contour_label = new JLabel("Contour (1 to 240):");
    contour_field = new JTextField("240", 6);
    panel.add(contour_label, ParagraphLayout.NEW_PARAGRAPH);
    panel.add(contour_field);
    add(panel);

    // color scale panel
    panel = new JPanel();
    panel.setBorder(BorderFactory.createTitledBorder("Color Scale"));
    panel.setLayout(new ParagraphLayout());

    color_scale_label = new JLabel("Color Scale:");
    // Each label's position must match its icon's position in scale_icons. The combo box index is
    // what getImageInfo stores as the color ramp index, so reordering these entries changes which
    // scale a saved index selects.
    String[] scale_labels = {"Default", "Rainbow", "American", "White To Blue", 
    	"Blue To White", "Precipitation", "White To Black", "Black To White", 
        "Viridis", "Cividis", "Inferno", "Magma", "Plasma"};
    ImageIcon[] scale_icons = new ImageIcon[scale_labels.length];
    scale_icons[0] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_default.png")));
    scale_icons[1] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_rainbow.png")));
    scale_icons[2] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_american.png")));
    scale_icons[3] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_white2blue.png")));
    scale_icons[4] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_blue2white.png")));
    scale_icons[5] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_precip.png")));
    scale_icons[6] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_white2black.png")));
    scale_icons[7] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_black2white.png")));
    scale_icons[8] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_viridis.png")));
    scale_icons[9] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_cividis.png")));
    scale_icons[10] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_inferno.png")));
    scale_icons[11] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_magma.png")));
    scale_icons[12] = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(
      "images/color_scale_plasma.png")));
    // Gives each built-in icon its label as its description, the same way the loop below does for
    // the loaded ramps.
    for(int i=0; i<scale_icons.length; i++)
      scale_icons[i].setDescription(scale_labels[i]);
    ComboBoxRenderer renderer = new ComboBoxRenderer();
    color_scale_list = new JComboBox<ImageIcon>(scale_icons);
    // The ramps loaded from color_scales/ follow; ODSImage maps index 13 on to the first of them.
    EdgeisGlobals globals = new EdgeisGlobals();
    // Appends the loaded ramps after the thirteen built-in entries, taking ramps from
    // getNumberOfDefaultRamps up to getNumberOfColorRamps. A ramp's position in the list is its
    // selectable index.
    for(int i=globals.getNumberOfDefaultRamps(); i<globals.getNumberOfColorRamps(); i++)
      {
      icon = globals.getColorRamp(i).getRampIcon();
      icon.setDescription(globals.getColorRamp(i).getDescription());
      color_scale_list.addItem(icon);
      }
    color_scale_list.setRenderer(renderer);
    panel.add(color_scale_label, ParagraphLayout.NEW_PARAGRAPH);
    panel.add(color_scale_list);

    add(panel);
    }

  /**
  Sets the controls to the original image information.
  */

  private void setControls()
    {
    ignore_events = true;

    ProjectionData proj_info = original_image_info.getProjectionData();
    int type = proj_info.getProjection();
    // PARTIAL_EARTH is shown as Cartesian. If the user changes nothing, getImageInfo writes
    // CARTESIAN back, so a partial-earth image comes out as Cartesian. A projection type not
    // listed here selects no button: no center or hemisphere control is enabled, and getImageInfo
    // leaves the copied projection unchanged.
    if((type == ProjectionData.CARTESIAN) || (type == ProjectionData.PARTIAL_EARTH))
      cartesian_button.setSelected(true); 
      else if(type == ProjectionData.POLAR)
      polar_button.setSelected(true); 
      else if(type == ProjectionData.DUALPOLAR)
      dualpolar_button.setSelected(true); 
      else if(type == ProjectionData.ORTHOGRAPHIC)
      orthographic_button.setSelected(true); 
      else if(type == ProjectionData.MOLLWEIDE)
      mollweide_button.setSelected(true); 
    center_lat_field.setText(EdgeUtils.oneDigit(proj_info.getCenterLat()));
    center_lon_field.setText(EdgeUtils.oneDigit(proj_info.getCenterLon()));
    // Any hemisphere value other than NORTHERN selects Southern.
    if(proj_info.getHemisphere() == ProjectionData.NORTHERN) 
      northern_button.setSelected(true); 
      else southern_button.setSelected(true); 
    zooming_field.setText(EdgeUtils.oneDigit(proj_info.getZoomFactor()));

    int smoothing = original_image_info.getSmoothing();
    // stateChanged does not check ignore_events, so if this value differs from the slider's
    // current 0, the change event updates the value label and runs enableControls here as well.
    smoothing_slider.setValue(smoothing);
    smoothing_value_label.setText(smoothing + "");

    int smoothing_type = original_image_info.getSmoothingType();
    // Only 1 selects Pixel Averaging; any other value selects Fill Only. getImageInfo then writes
    // 2 for Fill Only, so a stored value of 3 comes back as 2.
    if(smoothing_type == 1) 
      pixel_avg_button.setSelected(true); 
      else fill_button.setSelected(true); 

    contour_field.setText("" + original_image_info.getContour());

    // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or at or
    // beyond the entries (13 plus the saved ramps).
    color_scale_list.setSelectedIndex(original_image_info.getColorRampIndex());

    ignore_events = false;
    }

  /**
  Invoked when an action occurs (i.e.: a button is pushed).
  */

  public void actionPerformed(ActionEvent e)
    {
    // This guard only covers action events. The slider's stateChanged handler does not check it.
    if(ignore_events) return;
    boolean apply_to_all = (e.getModifiers() == 17);
    Object object;

    object = e.getSource();
    // Only the projection buttons are registered with this listener. A projection change can
    // enable or disable the center and hemisphere controls, so enableControls runs again.
    if(object instanceof JRadioButton)
      {
      JRadioButton button = (JRadioButton)object;

      // change the enabled/disabled status of controls
      if((button == cartesian_button) || (button == polar_button) ||
        (button == dualpolar_button) || (button == orthographic_button) ||
        (button == mollweide_button))
        enableControls();
      }
    }

  /**
  Invoked when the slider is changed.
  */

  public void stateChanged(ChangeEvent e)
    {
    // The smoothing-type buttons depend on whether the slider is at zero, so each slider move runs
    // enableControls again. For example, moving from 0 to 5 enables Pixel Averaging and Fill Only,
    // and moving back to 0 disables them.
    smoothing_value_label.setText(smoothing_slider.getValue() + "");
    enableControls();
    }

  /**
  Sets the enabled/disabled state of the controls.
  */

  private void enableControls()
    {
    // Everything is disabled first, so the result depends only on the current selections and the
    // file flag, never on what an earlier call enabled. With file_is_open false, every control
    // stays disabled.
    cartesian_button.setEnabled(false);
    polar_button.setEnabled(false);
    dualpolar_button.setEnabled(false);
    orthographic_button.setEnabled(false);
    mollweide_button.setEnabled(false);
    center_lat_label.setEnabled(false);
    center_lat_field.setEnabled(false);
    center_lon_label.setEnabled(false);
    center_lon_field.setEnabled(false);
    hemisphere_label.setEnabled(false);
    northern_button.setEnabled(false);
    southern_button.setEnabled(false);
    zooming_label.setEnabled(false);
    zooming_field.setEnabled(false);
    smoothing_label.setEnabled(false);
    smoothing_value_label.setEnabled(false);
    smoothing_slider.setEnabled(false);
    smoothing_type_label.setEnabled(false);
    pixel_avg_button.setEnabled(false);
    fill_button.setEnabled(false);
    contour_label.setEnabled(false);
    contour_field.setEnabled(false);
    color_scale_label.setEnabled(false);
    color_scale_list.setEnabled(false);

    if(file_is_open)
      {
      cartesian_button.setEnabled(true);
      polar_button.setEnabled(true);
      dualpolar_button.setEnabled(true);
      orthographic_button.setEnabled(true);
      mollweide_button.setEnabled(true);
      zooming_label.setEnabled(true);
      zooming_field.setEnabled(true);
      // Cartesian, Orthographic and Mollweide enable the center latitude and longitude, and Polar
      // enables the hemisphere. Dual Polar, or no projection selected, enables neither group.
      if(cartesian_button.isSelected())
        {
        center_lat_label.setEnabled(true);
        center_lat_field.setEnabled(true);
        center_lon_label.setEnabled(true);
        center_lon_field.setEnabled(true);
        }
      else if(polar_button.isSelected())
        {
        hemisphere_label.setEnabled(true);
        northern_button.setEnabled(true);
        southern_button.setEnabled(true);
        }
      else if(orthographic_button.isSelected())
        {
        center_lat_label.setEnabled(true);
        center_lat_field.setEnabled(true);
        center_lon_label.setEnabled(true);
        center_lon_field.setEnabled(true);
        }
      else if(mollweide_button.isSelected())
        {
        center_lat_label.setEnabled(true);
        center_lat_field.setEnabled(true);
        center_lon_label.setEnabled(true);
        center_lon_field.setEnabled(true);
        }
      smoothing_label.setEnabled(true);
      smoothing_value_label.setEnabled(true);
      smoothing_slider.setEnabled(true);
      // The smoothing type only matters when some smoothing is applied, so its buttons stay
      // disabled at 0.
      if(smoothing_slider.getValue() != 0)
        {
        smoothing_type_label.setEnabled(true);
        pixel_avg_button.setEnabled(true);
        fill_button.setEnabled(true);
        }
      contour_label.setEnabled(true);
      contour_field.setEnabled(true);
      color_scale_label.setEnabled(true);
      color_scale_list.setEnabled(true);
      }
    }

  /**
   * This overrides Component.addKeyListener with an empty body, so a listener passed to this panel
   * is never attached to it.
   */
  public void addKeyListener(KeyListener popup)
    {
    }

  /**
  Sets the file-is-open flag.
  */

  public void setFileIsOpen(boolean flag)
    {
    // Only stores the flag. It takes effect the next time enableControls runs, for example after a
    // projection click or a slider move.
    file_is_open = flag;
    }

  public void updatePanel(int row, String key, int access_control, boolean check_image_status)
    {
    // Only prints its arguments to standard output; none of the controls change.
    System.out.println("UPDATE: " + row + "   " + key + "   " + access_control + "   " + check_image_status);
    }

  /**
   * Returns true only if every field parses and lies in range, since getImageInfo reads them all.
   * All fields are checked, not stopping at the first error, so every bad field turns red. An empty
   * field does not parse, so it fails this check.
   */
  public boolean checkUserEntries()
    {
    boolean no_errors;
    String temp_string;

    no_errors = true;

    // reset field colors
    zooming_field.setBackground(field_background_color);
    center_lat_field.setBackground(field_background_color);
    center_lon_field.setBackground(field_background_color);
    contour_field.setBackground(field_background_color);

    try
      {
      temp_string = zooming_field.getText();
      // The zoom must be at least 1: "0.5" turns the field red, while "1" and "2.5" pass.
      if(Float.parseFloat(temp_string) < 1)
        {
        zooming_field.setBackground(Color.red);
        no_errors = false;
        }
      }
    catch(NumberFormatException e)
      {
      zooming_field.setBackground(Color.red);
      no_errors = false;
      }
    try
      {
      // The center fields are checked even when disabled for the selected projection, so bad text
      // in a greyed-out field still makes the check fail.
      temp_string = center_lat_field.getText();
      float center_lat = Float.parseFloat(temp_string);
      // The bounds are inclusive: "90" and "-90" pass, and "90.5" fails.
      if((center_lat < -90) || (center_lat > 90))
        {
        center_lat_field.setBackground(Color.red);
        no_errors = false;
        }
      }
    catch(NumberFormatException e)
      {
      center_lat_field.setBackground(Color.red);
      no_errors = false;
      }
    try
      {
      temp_string = center_lon_field.getText();
      float center_lon = Float.parseFloat(temp_string);
      // The bounds are inclusive: "-180" and "180" pass, and "181" fails.
      if((center_lon < -180) || (center_lon > 180))
        {
        center_lon_field.setBackground(Color.red);
        no_errors = false;
        }
      }
    catch(NumberFormatException e)
      {
      center_lon_field.setBackground(Color.red);
      no_errors = false;
      }
    try
      {
      temp_string = contour_field.getText();
      // Parsed as a float, so values such as 240.0 pass as well as whole numbers; getImageInfo
      // reads the contour the same way and keeps its whole part.
      float contour = Float.parseFloat(temp_string);
      // The bounds are inclusive: "1" and "240" pass, and "0.5" and "241" fail.
      if((contour < 1) || (contour > 240))
        {
        contour_field.setBackground(Color.red);
        no_errors = false;
        }
      }
    catch(NumberFormatException e)
      {
      contour_field.setBackground(Color.red);
      no_errors = false;
      }

    return(no_errors);
    }

  /**
  Gets the image information from the panel.
  */

  public ImageInformation getImageInfo(ImageInformation image_info)
    {
    ImageInformation new_image_info;

    // The changes go into a new ImageInformation built from the argument, and that object is the
    // one returned.
    new_image_info = new ImageInformation(image_info);

    // projection panel
    ProjectionData proj_info = new_image_info.getProjectionData();
    // If no projection button is selected, the projection read from the copy is kept.
    if(cartesian_button.isSelected())
        proj_info.setProjection(ProjectionData.CARTESIAN); 
      else if(polar_button.isSelected())
        proj_info.setProjection(ProjectionData.POLAR); 
      else if(dualpolar_button.isSelected())
        proj_info.setProjection(ProjectionData.DUALPOLAR); 
      else if(orthographic_button.isSelected())
        proj_info.setProjection(ProjectionData.ORTHOGRAPHIC); 
      else if(mollweide_button.isSelected())
        proj_info.setProjection(ProjectionData.MOLLWEIDE); 
    // Both center fields are written even when they are disabled for the selected projection, so
    // their current text is stored anyway.
    proj_info.setCenterLat(Float.valueOf(center_lat_field.getText()));
    proj_info.setCenterLon(Float.valueOf(center_lon_field.getText()));
    if(northern_button.isSelected()) proj_info.setHemisphere(ProjectionData.NORTHERN); 
      else proj_info.setHemisphere(ProjectionData.SOUTHERN);
    proj_info.setZoomFactor(Float.valueOf(zooming_field.getText()));
    new_image_info.setProjectionData(proj_info);

    // smoothing and contour panel
    new_image_info.setSmoothing(smoothing_slider.getValue());
    // The smoothing type is written even when the slider is at 0 and its buttons are disabled.
    if(pixel_avg_button.isSelected()) 
      new_image_info.setSmoothingType(1); 
      else new_image_info.setSmoothingType(2);
    // intValue drops the fraction, so "12.9" is stored as 12.
    new_image_info.setContour(Float.valueOf(contour_field.getText()).intValue());

    // color scale panel
    new_image_info.setColorRampIndex(color_scale_list.getSelectedIndex());

    return(new_image_info);
    }

  public void setDefaultImageTitles(int file_row, int file_column,
    String[][] default_titles, int[][] default_title_types)
    {
    }

  }
