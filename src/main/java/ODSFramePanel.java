/*
 * Supplies the accessory for a JFileChooser, with a thumbnail preview stacked above a shortcuts
 * list. The ShortcutsAccessory reports each new file selection through newFileSelected, which
 * hands the name to FrameIcon. FrameIcon drops its cached image and repaints, and that paint reads
 * the frame's icon from the file by deserializing it under the FRAME_CLASSES filter. Any failure
 * falls back to a blank white image. Shortcut edits reported by the accessory are stored back into
 * the EdgeisGlobals instance built here.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class ODSFramePanel extends JPanel implements ShortcutAccessoryListener
   {
   private FrameIcon frame_icon;
   private ShortcutsAccessory shortcut_accessory;
   private EdgeisGlobals globals;

      // A previewed file is only read for its icon, so it may hold no classes but the
      // program's own (in the unnamed package) and the Java classes that a frame holds.
   private static final ObjectInputFilter FRAME_CLASSES = ObjectInputFilter.rejectUndecidedClass(
         ObjectInputFilter.merge(
            ObjectInputFilter.Config.createFilter("java.**;javax.swing.**;sun.util.calendar.ZoneInfo"),
            ObjectInputFilter.allowFilter(type -> type.getPackageName().isEmpty(),
                                          ObjectInputFilter.Status.UNDECIDED)));

  /**
   * This class is a specialized thumbnail image that shows previews of an
   * ODSframe in a JFileChooser.
   * @param  file_chooser  The JFileChooser that is offering ODSFrame files.
   */ 

   public ODSFramePanel(JFileChooser file_chooser)
      {
      // Two rows split the height equally, with the preview on top and the shortcuts below.
      setLayout(new GridLayout(2, 1));

      frame_icon = new FrameIcon();
      add(frame_icon);

      globals = new EdgeisGlobals();

         // Get a ShortcutAccessory
      Vector shortcuts = globals.getShortcuts();
      shortcut_accessory = 
            new ShortcutsAccessory(file_chooser, shortcuts, "demo");
      add(shortcut_accessory);
      // Registering here is what routes both selection changes and shortcut edits back to this
      // panel.
      shortcut_accessory.addShortcutAccessoryListener(this);
      }

  /**
   * Updates the shortcuts.
   */

   public void shortcutsUpdated(ShortcutAccessoryEvent event)
      {
      Vector shortcut_vct = event.getShortcutVector();
      // The accessory hands over the whole edited list, which replaces the one held in globals.
      globals.setShortcuts(shortcut_vct);
      }

  /**
   * The file selection in the JFileChooser has changed.  Update the
   * thumbnail image.
   */

   public void newFileSelected(String file_name)
      {
      frame_icon.setFileName(file_name);
      }

   /**
    * Caches one scaled-to-fit preview image and reloads it only after the selected file name
    * changes.
    */
   public class FrameIcon extends JPanel
      {
      /**
       * A null name means nothing is selected, and the preview shows the blank icon.
       */
      private String frame_file_name = null;
      /**
       * A null image marks the cache as stale, so the next paint reads the file again.
       */
      private Image frame_icon_image;
      private int image_width;
      private int image_height;
      /**
       * These hold the size of the source icon and are set together with the image, so the scaling
       * in drawImage always uses the matching size.
       */
      private int icon_width;
      private int icon_height;

      public void paintComponent(Graphics g)
         {
         drawImage(g);
         }

      public void setBounds(int x, int y, int w, int h)
         {
         super.setBounds(x, y, w, h);
         image_width = w;
         image_height = h;
         }

     /**
      *  Draws the icon scaled to fit the panel, centered and outlined.
      */

      private void drawImage(Graphics g)
         {
         Dimension panel_size = getSize();
         // Nothing is read or drawn until the panel has a real size.
         if (panel_size.width > 0 && panel_size.height > 0)
            {
            if (frame_icon_image == null)
               {
               readIconImage();
               }

            // The icon is fitted to the panel height first. For a 200x150 panel and a 500x350
            // icon, the scale is 150/350, which gives a 214x150 image. That is wider than 200, so
            // the width is refitted at 200/500 = 0.4, giving 200x140.
            double scale = (double)panel_size.height / (double)icon_height;
            int display_height = (int)((double)icon_height * scale);
            int display_width  = (int)((double)icon_width * scale);

            if (display_width > panel_size.width)
               {
               scale = (double)panel_size.width / (double)icon_width;
               display_height = (int)((double)icon_height * scale);
               display_width  = (int)((double)icon_width * scale);
               }

            // The image never shrinks below 10x10 pixels, even in a tiny panel.
            display_width = Math.max(display_width, 10);
            display_height = Math.max(display_height, 10);

            // Centres the image. For 200x140 in 200x150 this gives x=0 and y=5.
            int x = panel_size.width / 2 - display_width / 2;
            int y = panel_size.height / 2 - display_height / 2;

            g.drawImage(frame_icon_image, x, y, display_width, display_height, this);

            g.setColor(Color.black);
            // Subtracting 1 keeps the outline inside the drawn image area.
            g.drawRect(x, y, display_width - 1, display_height - 1);
            g.dispose();
            }
         }

     /**
      *  Reads the icon image from the selected frame file.
      */

      private void readIconImage()
         {
         if (frame_file_name == null)
            {
            frame_icon_image = createEmptyFrameIcon();
            }
         else
            {
            FileInputStream fis = null;
            try
               {
               // This instance is used only in the leading-int branch, where restoreState fills
               // it.
               ODSFrame frame = new ODSFrame();
               fis = new FileInputStream(frame_file_name);
               BufferedInputStream bis = new BufferedInputStream(fis);
               ObjectInputStream ois = new ObjectInputStream(bis);
               // The filter has to be set before the first read for it to govern every class the
               // stream resolves.
               ois.setObjectInputFilter(FRAME_CLASSES);

                  // If the file starts with an "int", the frame state is restored
                  // from a fresh stream.  If the read() call throws an EOFException,
                  // this int is not present and the stream contains an ODSFrame object.
               try
                  {
                  ois.readInt();
                  // The probe has consumed the int, so every stream is closed and reopened at the
                  // start of the file. restoreState then sees the whole content, and the filter is
                  // reapplied to the new stream.
                  ois.close();
                  ois = null;
                  bis.close();
                  bis = null;
                  fis.close();
                  fis = null;

                  fis = new FileInputStream(frame_file_name);
                  bis = new BufferedInputStream(fis);
                  ois = new ObjectInputStream(bis);
                  ois.setObjectInputFilter(FRAME_CLASSES);
                  frame.restoreState(ois);

                  if (frame.getFrameIcon() != null)
                     {
                     icon_width  = frame.getFrameIcon().getIconWidth();
                     icon_height = frame.getFrameIcon().getIconHeight();
                     frame_icon_image = frame.getFrameIcon().getImage();
                     }
                  else
                     {
                     frame_icon_image = createEmptyFrameIcon();
                     }
                  }
               catch (EOFException e)
                  {
                  // The stream that threw is reused here. If the object is not an ODSFrame, the
                  // cast fails and the outer catch substitutes the blank icon.
                  ODSFrame frame_from_stream = (ODSFrame)ois.readObject();
                  ImageIcon frameIcon = frame_from_stream.getFrameIcon();
                  if (frameIcon != null)
                     {
                     icon_width  = frameIcon.getIconWidth();
                     icon_height = frameIcon.getIconHeight();
                     frame_icon_image = frame_from_stream.getFrameIcon().getImage();
                     }
                  else
                     {
                     frame_icon_image = createEmptyFrameIcon();
                     }
                  }

               ois.close();
               bis.close();
               fis.close();
               }
            catch (Exception e)
               {
               // A missing file, a class rejected by the filter, a wrong object type or a corrupt
               // stream all end in the blank preview rather than an error.
               frame_icon_image = createEmptyFrameIcon();
               }
            finally
               {
               // This releases the file even when reading fails partway through.
               try { if (fis != null) fis.close(); } catch (Exception e) {}
               }
            }
         }

     /**
      *  Creates a blank white icon.
      */

      private Image createEmptyFrameIcon()
         {
         // Setting the icon size here lets drawImage scale the blank icon with the same 10:7
         // aspect as a real one.
         icon_width = 500;
         icon_height = 350;

         Image image = createImage(icon_width, icon_height);
         Graphics g = image.getGraphics();
         g.setColor(Color.white);
         g.fillRect(0, 0, icon_width, icon_height);
         g.dispose();
         return image;
         }

      private void setFileName(String file_name)
         {
         frame_file_name = file_name;
         // Clearing the image makes the next drawImage call read the newly selected file.
         frame_icon_image = null;
         paintComponent(this.getGraphics());
         }
      }
   }
