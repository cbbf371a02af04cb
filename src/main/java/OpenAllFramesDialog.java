/*
 * Modal dialog that scans one directory for readable frame files, shows each as a thumbnail with a
 * checkbox in a grid, and reports which ones the user picked. The constructor builds the buttons
 * and calls createIcons to validate the files and fill the parallel checkboxes and file_names
 * arrays. It then blocks in setVisible until OK, Cancel or a window close hides the dialog, after
 * which the caller reads okButtonPressed and getNamesOfFramesToOpen. Each thumbnail is an
 * OpenFrameIcon that reads its frame file on first paint and falls back to a plain gray image when
 * no icon can be had.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class OpenAllFramesDialog extends JDialog implements ActionListener {

    private JButton ok_button;
    private JButton cancel_button;
    private JButton select_all_button;
    private JButton deselect_all_button;
    private ScrollingPanel grid_panel;
    /**
     * Parallel to file_names: checkbox i selects the frame stored at file_names[i].
     */
    private JCheckBox[] checkboxes;
    private String[] file_names;
    /**
     * Stays false unless OK hides the dialog, so closing through the window frame counts the same
     * as Cancel.
     */
    private boolean ok_button_pressed = false;

    public OpenAllFramesDialog(JFrame parent, String directory_name) {
        // Modal to the parent, so the setVisible(true) at the end of this constructor blocks until
        // the dialog is hidden.
        super(parent,true);

        // Set the title and layout manager
        setTitle("Open Frames From A Directory");
        getContentPane().setLayout(new BorderLayout());

        // Create the button panel
        JPanel button_panel = new JPanel();
        button_panel.setLayout(new BorderLayout());
        ok_button = new JButton("OK");
        cancel_button = new JButton("Cancel");
        select_all_button = new JButton("Select All");
        deselect_all_button = new JButton("Deselect All");
        JPanel left_panel = new JPanel();
        JPanel right_panel = new JPanel();
        right_panel.add(ok_button);
        right_panel.add(cancel_button);
        left_panel.add(select_all_button);
        left_panel.add(deselect_all_button);
        button_panel.add(left_panel,BorderLayout.WEST);
        button_panel.add(right_panel,BorderLayout.EAST);
        ok_button.addActionListener(this);
        cancel_button.addActionListener(this);
        select_all_button.addActionListener(this);
        deselect_all_button.addActionListener(this);

        // Add the button panel to the dialog
        getContentPane().add(button_panel,BorderLayout.SOUTH);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(ok_button);

        // Add the grid panel
        grid_panel = new ScrollingPanel();
        // Runs before pack so the filled grid's size is known when the dialog is sized.
        createIcons(directory_name);
        getContentPane().add(grid_panel,BorderLayout.CENTER);

        // Show the dialog
        pack();
        setVisible(true);

    }

    /**
     * Buttons either set the result and hide the dialog or change every checkbox. A checkbox
     * clicked with Shift, Ctrl, Meta or Alt held copies its new state to all checkboxes.
     */
    public void actionPerformed(ActionEvent event) {

        if (event.getSource() instanceof JButton) {
            JButton button = (JButton)event.getSource();
            if (button == ok_button) {
                ok_button_pressed = true;
                setVisible(false);
            } else if (button == cancel_button) {
                ok_button_pressed = false;
                setVisible(false);
            } else if (button == select_all_button) {
                selectAllCheckboxes(true);
            } else if (button == deselect_all_button) {
                selectAllCheckboxes(false);
            }
        } else if (event.getSource() instanceof JCheckBox) {
            // Select / Deselect all of the checkboxes (with a modifier key held down)
            boolean control_down = false;
            
            int modifiers = event.getModifiers();
            
            if (   (modifiers & ActionEvent.SHIFT_MASK) != 0
                || (modifiers & ActionEvent.CTRL_MASK) != 0
                || (modifiers & ActionEvent.META_MASK) != 0
                || (modifiers & ActionEvent.ALT_MASK) != 0 ) {
                control_down = true;
            }
            if (control_down) {
                JCheckBox source = (JCheckBox)event.getSource();
                boolean state = true;
                for (int i = 0; i < checkboxes.length; i++) {
                    if (checkboxes[i] == source) {
                        // The action fires after the toggle, so isSelected gives the clicked box's
                        // new state, which is then applied to every box.
                        state = checkboxes[i].isSelected();
                    }
                }
                selectAllCheckboxes(state);
            }

        }
    }

    /**
     * Collects each regular, non-dot-prefixed file that validFrameFile accepts. It keeps the full
     * path for opening and the bare name for the label, then lays the entries out in a grid with
     * four columns requested.
     */
    private void createIcons(String directory_name) {
        // Create the grid panel
        Vector frame_file_names = new Vector();
        Vector display_names = new Vector();
        try {
            File file = new File(directory_name);
            File[] files = file.listFiles();
            // A null listing, such as for a missing or unreadable directory, leaves both vectors
            // empty and the grid shows only padding.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile() && !files[i].getName().startsWith(".")) {
                        String file_name = directory_name + "/" + files[i].getName();
                        if (validFrameFile(file_name)) {
                            frame_file_names.add(file_name);
                            display_names.add(files[i].getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed; files accepted before the failure are still shown.
            e.printStackTrace();
        }
        int width = 4;
        // Integer division plus one: 5 files give 2 rows, 8 files give 3 rows, and 0 files give 1
        // row.
        int height = (frame_file_names.size() / width) + 1;
        grid_panel.setLayout(new GridLayout(height, width));

        // Both arrays share indexes with the vectors, which getNamesOfFramesToOpen relies on.
        checkboxes = new JCheckBox[frame_file_names.size()];
        file_names = new String[frame_file_names.size()];
        int i = 0;
        for (i = 0; i < frame_file_names.size(); i++) {
            JPanel icon_panel = new JPanel();
            icon_panel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
            icon_panel.setLayout(new BorderLayout());
            file_names[i] = (String)frame_file_names.elementAt(i);
            checkboxes[i] = new JCheckBox();
            checkboxes[i].addActionListener(this);
            JPanel panel = new JPanel();
            panel.add(checkboxes[i]);
            panel.add(new JLabel((String)display_names.elementAt(i)));
            icon_panel.add(panel,BorderLayout.SOUTH);
            icon_panel.add(new OpenFrameIcon(file_names[i]),BorderLayout.CENTER);
            grid_panel.add(icon_panel);
        }
        // Starting at i, which now equals the file count, and running while j is at most that
        // count, this adds exactly one empty label.
        for (int j = i; j <= frame_file_names.size(); j++) {
            JLabel label = new JLabel("");
            grid_panel.add(label);
        }
    }

    /**
     * Accepts a file only if it fully deserializes in either the flagged format or the older
     * format. Any other exception, including one from restoreState or readObject, rejects it.
     */
    private boolean validFrameFile(String file_name) {
        boolean valid = false;
        FileInputStream   file_stream = null;
        try {
            ODSFrame frame = new ODSFrame();

            file_stream = new FileInputStream(file_name);
            BufferedInputStream buffered_stream = new BufferedInputStream(file_stream);
            ObjectInputStream object_stream = new ObjectInputStream(buffered_stream);
        
            try {
                // Attempt to read the frame type flag
                object_stream.readInt();

                // The flag is present, so reopen the file and restore the frame state
                object_stream.close();
                buffered_stream.close();
                file_stream.close();
                // Reopening rewinds the data so restoreState starts from the beginning, before the
                // flag.
                file_stream = new FileInputStream(file_name);
                buffered_stream = new BufferedInputStream(file_stream);
                object_stream = new ObjectInputStream(buffered_stream);
                frame.restoreState(object_stream);
                valid = true;

            } catch (EOFException eof_exception) {
                // No flag: the file holds a serialized frame in the older format
                ODSFrame old_frame = (ODSFrame)object_stream.readObject();
                valid = true;
            }
            object_stream.close();
            buffered_stream.close();
            file_stream.close();        
        } catch (Exception e) {
            valid = false;
        } finally {
            if (file_stream != null) {
                try {
                    file_stream.close();
                } catch (Exception close_exception) {
                }
            }
        }
	  return valid;
    }

    /**
     * Setting the selection in code fires no ActionEvent, so this does not re-enter
     * actionPerformed.
     */
    private void selectAllCheckboxes(boolean state) {
        for (int i = 0; i < checkboxes.length; i++) {
            checkboxes[i].setSelected(state);
        }
    }

    public boolean okButtonPressed() {
        return ok_button_pressed;
    }

    /**
     * Returns the full paths of the checked files in listing order, or an empty vector if none is
     * checked; meaningful once the constructor has returned.
     */
    public Vector getNamesOfFramesToOpen() {
        Vector file_names_to_open = new Vector();
        for (int i = 0; i < checkboxes.length; i++) {
            if (checkboxes[i].isSelected()) {
                file_names_to_open.add(file_names[i]);
            }
        }
        return file_names_to_open;
    }

    /**
     * Thumbnail that lazily loads a frame's stored icon and draws it scaled to fit the cell while
     * keeping its aspect ratio.
     */
    public class OpenFrameIcon extends JPanel {

        private String frame_file_name;
        private Image frame_icon_image;
        /**
         * icon_width and icon_height give the aspect ratio for scaling and are set together with
         * frame_icon_image.
         */
        private int icon_width;
        private int icon_height;

        public OpenFrameIcon(String frame_file_name) {
            this.frame_file_name = frame_file_name;
            // 200 by 100 is the requested cell size; the grid may stretch it.
            setMinimumSize(new Dimension(200, 100));
            setPreferredSize(new Dimension(200, 100));
        }

        public void paintComponent(Graphics g) {
            drawImage(g);
        }

        private void drawImage(Graphics g) {
           Dimension size = getSize();
           if (size.width > 0 && size.height > 0) {
              g.setColor(Color.gray);
              g.fillRect(0, 0, size.width, size.height);
              // Loaded once on first paint; a failed read caches the gray placeholder, so the file
              // is not read again.
              if (frame_icon_image == null) {          
                 readIconImage();
              }
              // Fits to the height first, then to the width if that overflows. A 500x350 icon in a
              // 200x100 cell scales by 100/350 to 142x100. An 800x200 icon would be 400 wide, so
              // it rescales by 200/800 to 200x50.
              double scale = (double)size.height/(double)icon_height;
              int image_height = (int)((double)icon_height*scale);
              int image_width = (int)((double)icon_width*scale);
              if (image_width > size.width) {
                 scale = (double)size.width/(double)icon_width;
                 image_height = (int)((double)icon_height*scale);
                 image_width = (int)((double)icon_width*scale);
              }
              // Never drawn smaller than 10 pixels per side, even when that distorts the ratio.
              int min_width = Math.max(image_width, 10);
              int min_height = Math.max(image_height, 10);
              // Centres the drawn image in the cell.
              int x_pos = (int)(size.width/2 - min_width/2);
              int y_pos = (int)(size.height/2 - min_height/2);
              g.drawImage(frame_icon_image, x_pos, y_pos, min_width, min_height, this);
              g.dispose();
           }
        }

        /**
         * Reads both formats the same way validFrameFile does but keeps the frame's icon; any
         * failure, or a frame with no icon, yields the gray placeholder.
         */
        private void readIconImage() {
            FileInputStream   file_stream = null;
            try {
                ODSFrame frame = new ODSFrame();
                file_stream = new FileInputStream(frame_file_name);
                BufferedInputStream buffered_stream = new BufferedInputStream(file_stream);
                ObjectInputStream object_stream = new ObjectInputStream(buffered_stream);                
                try {
                    // Attempt to read the frame type flag
                    object_stream.readInt();
                    
                    // The flag is present, so reopen the file and restore the frame state
                    object_stream.close();
                    buffered_stream.close();
                    file_stream.close();
                    file_stream = new FileInputStream(frame_file_name);
                    buffered_stream = new BufferedInputStream(file_stream);
                    object_stream = new ObjectInputStream(buffered_stream);
                    frame.restoreState(object_stream);
                    ImageIcon image_icon = frame.getFrameIcon();
                    if (image_icon != null) {
                        icon_width  = image_icon.getIconWidth();
                        icon_height = image_icon.getIconHeight();
                        frame_icon_image = frame.getFrameIcon().getImage();
                    } else {
                        frame_icon_image = createEmptyFrameIcon();
                    }                                            
                } catch (EOFException eof_exception) {
                    // No flag: the file holds a serialized frame in the older format
                    ODSFrame old_frame = (ODSFrame)object_stream.readObject();
                    ImageIcon image_icon = old_frame.getFrameIcon();
                    if (image_icon != null) {
                        icon_width  = image_icon.getIconWidth();
                        icon_height = image_icon.getIconHeight();
                        frame_icon_image = old_frame.getFrameIcon().getImage();
                    } else {
                        frame_icon_image = createEmptyFrameIcon();
                    }
                }            
                object_stream.close();
                buffered_stream.close();
                file_stream.close();
            } catch (Exception e) {
                frame_icon_image = createEmptyFrameIcon();
            } finally {
                if (file_stream != null) {
                    try {
                        file_stream.close();
                    } catch (Exception close_exception) {
                    }
                }
            }
        }

        /**
         * 500 by 350 gives the placeholder a 10:7 aspect ratio. createImage needs a displayable
         * component, which holds because this is reached only from painting.
         */
        private Image createEmptyFrameIcon() {
            icon_width = 500;
            icon_height = 350;
            Image image = createImage(icon_width, icon_height);
            Graphics g = image.getGraphics();
            g.setColor(Color.gray);
            g.fillRect(0, 0, icon_width, icon_height);
            g.dispose();
            return image;
        }
    }
}
