import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ODS implements ODSWindowListener
{
  private String  version_string = "7.23";
  private String  date_string = "September 18, 2019";

  private static ODS  ods;

  private ODSWindow[]  window_array;

  private Vector   window_name_vector;

  private String  default_directory;

  // This object stores all of the data used by the standard i/o
  // with EdgeIS and by the routines that query the SQLServer.
  private EdgeisGlobals   edgeis_globals;
  private ProfileGlobals  profile_globals;

  // These variables are used together to make sure only one
  // instance of ODS is running at a time.
  private File         file;
  private FileChannel  channel;
  private FileLock     lock;

  public static void main(String[] args)
  {
    String  full_directory_name = System.getProperty("user.dir") + "/output_messages.txt";
    String  directory = null;
    String  name;
    File    file;

    // Standard output and error go to output_messages.txt, which
    // Developer -> View Program Output shows.
    try {
      java.io.PrintStream output = new java.io.PrintStream(new FileOutputStream(full_directory_name), true);
      System.setOut(output);
      System.setErr(output);
    }
    catch (Exception e) {}

    if (args.length > 1)
    {
      ErrorHandler.handleError("More than one command line argument was found. There should" +
        "be either no arguments or one argument. If no arguments are" +
        "provided then the default directories will be in the same" +
        "directories as the main program. If one argument is provided" +
        "then it should be a directory that will contain the default" +
        "directories used by ODS. Please check the command line" +
        "arguments and try again.", "ODS", "main", null, true);
    }
    else if (args.length == 1)
    {
      try {
        name = args[0];
        file = new File(name);

        if (file.exists() && file.isDirectory())
          directory = name;
      }
      catch (Exception e) {}
    }

    ods = new ODS(directory);
  }

  public ODS(String default_directory)
  {
    JFrame   frame;
    String   name;
    File     file;
    SplashWindow  splash;
    ODSWindow     default_window;
    boolean  jars_added;

    // Make sure that only one instance of ODS is running
    // before proceeding with the program.
    if (! isAnotherInstanceRunning())
    {
      // Show the splash window while things are being set up.
      frame = new JFrame();
      splash = new SplashWindow(frame, "images/ods_splash.png", version_string,
                                date_string);

      // Check for a default directory, and if one isn't found create
      // one; the default is ./edgedir.
      checkForDefaultDirectories(default_directory);

      // Check if the directory structure needs to be updated.
      updateDefaultDirectoryStructure();

      // Check that the external Apache POI libraries are available.
      jars_added = checkForApachePOIJars();

      // If the libraries were just installed then ODS needs to be
      // restarted. Inform the user and exit the program.
      if (jars_added)
      {
        splash.setVisible(false);
        splash.dispose();

        JOptionPane.showMessageDialog(frame,"This version of ODS includes the ability to save images directly\n" +
          "to a PowerPoint slide. To do this it is necessary to install\n" +
          "two external libraries, which has just been done.\n\n" +
          "In order to use the libraries, ODS must be restarted.\n\n" +
          "Please close this dialog and run the program again.\n",
          "External Libaries Installed", JOptionPane.INFORMATION_MESSAGE);
        System.exit(0);
      }

      // Restore the global objects from the previously saved state.
      restoreProgramSettings();
      edgeis_globals.setProgramVersion(version_string);

      // Start with the look and feel chosen in the preferences.
      try { javax.swing.UIManager.setLookAndFeel(edgeis_globals.getLookAndFeel()); } catch (Exception e) { e.printStackTrace(); }

      // Keep the windows, frames and images under the default directory.
      name = this.default_directory + "/";
      edgeis_globals.setDefaultDirectory(name);
      edgeis_globals.setWindowDirectory(name + "windows/");
      if (! new File(edgeis_globals.getFrameDirectory()).isDirectory())
        edgeis_globals.setFrameDirectory(name + "frames/");
      if (! new File(edgeis_globals.getImageDirectory()).isDirectory())
        edgeis_globals.setImageDirectory(name + "images/");
      if (! new File(edgeis_globals.getDataDirectory()).isDirectory())
        edgeis_globals.setDataDirectory(name);

      // Check for the default window and if it isn't there then create it.
      name = this.default_directory + "/windows/default_window";
      file = new File(name);

      if (! file.exists())
      {
        file.mkdir();
        default_window = new ODSWindow(version_string, date_string, name);
        default_window.setWindowName("default_window");
        default_window.createDefaultState();
        saveWindow(default_window, name);
      }

      // Load the default and user-defined color ramps.
      loadColorRamps();

      // Add the full path to each of the previously open windows,
      // and then restore the settings.
      addDirectoryToCurrentWindows();
      openCurrentWindows();

      splash.setVisible(false);
      splash = null;
    }
    // There is already another instance of ODS running.
    else
    {
      JOptionPane.showMessageDialog(new JFrame(),"ODS is already running.\n" +
        "If you want to create a new window, select\n" +
        "'New Window' from the File menu.\n", "ODS Already Running",
        JOptionPane.ERROR_MESSAGE);
      System.exit(0);
    }
  }

  // This routine determines if another instance of ODS is currently
  // running. The way it works is it will create a file in the main
  // directory called ods.tmp, then attempt to lock it. If ods.tmp
  // already exists and is locked, then it most likely means another
  // instance of ODS is already running. If this is the case then
  // it will return 'true'.
  public boolean isAnotherInstanceRunning()
  {
    try {
      file = new File(System.getProperty("user.dir"), "ods.tmp");
      channel = new RandomAccessFile(file, "rw").getChannel();

      try {
        lock = channel.tryLock();
      }
      catch (OverlappingFileLockException e) {
        closeLock();
        return true;
      }

      if (lock == null)
      {
        closeLock();
        return true;
      }

      // Destroy the lock when the JVM is closing.
      Runtime.getRuntime().addShutdownHook(new Thread()
      {
        public void run()
        {
          closeLock();
          deleteFile();
        }
      });

    }
    catch (Exception e)
    {
      closeLock();
      return true;
    }

    return false;
  }

  private void closeLock()
  {
    try { lock.release();   } catch (Exception e) {}
    try { channel.close();  } catch (Exception e) {}
  }

  private void deleteFile()
  {
    try { file.delete(); } catch (Exception e) {}
  }

  // This method checks for the default directory. Other
  // directories are based on the default_directory. It will
  // create the directory if needed.
  private void checkForDefaultDirectories(String default_directory)
  {
    this.default_directory = default_directory;

    if (this.default_directory == null)
      this.default_directory = System.getProperty("user.dir") + "/edgedir";

    // Clean up the default directory so it doesn't
    // contain any extra "/" or "\" signs.
    this.default_directory.replace('\\', '/');
    this.default_directory = this.default_directory.replaceAll("\\\\", "/");
    this.default_directory = this.default_directory.replaceAll("//", "/");

    File   file = new File(this.default_directory);

    // The default directory does not exist.
    if (! file.exists())
    {
      // The default directory was not created for some reason.
      if (! file.mkdir())
      {
        ErrorHandler.handleError("The default directory does not exist. ODS attempted\n" +
          "to create the directory but ran into a problem. One possible\n" +
          "cause is that you may not have permission to create the\n" +
          "specified directory. Please check the directory and try again.\n" +
          "The default directory is:\n\n" + this.default_directory + "\n", "ODS",
          "checkForDefaultDiectories", null, true);
      }
    }

    if (! (new File(this.default_directory)).isDirectory())
    {
      ErrorHandler.handleError("The default directory exists but it is not a directory.\n" +
        "Please check the name of the directory and try again.\n" +
        "The name of the directory is:\n\n" + this.default_directory + "\n\n",
        "ODS", "checkForDefaultDiectories", null, true);
    }

    // Go through each of the other directories and check them, creating
    // any that are missing.
    checkDirectory("windows");
    checkDirectory("frames");
    checkDirectory("images");
    checkDirectory("color_scales");
  }

  private void checkDirectory(String name)
  {
    String full_directory_name = default_directory + "/" + name;
    File   file = new File(full_directory_name);

    if (! file.isDirectory())
    {
      if (! file.mkdir())
      {
        ErrorHandler.handleError("The " + name + " directory does not exist and could not be created.\n" +
          "The most likely cause of this problem is that you do not have\n" +
          "the necessary permissions to create the directory. Please check\n" +
          "the directories and try again. The default directory is:\n\n" + default_directory + "\n\n",
          "ODS", "checkDirectory", null, true);
      }
    }
  }

  // This method converts the older directory layout, where each window
  // was a .wnd file in /windows and its frames were kept in /temp, to the
  // layout where each window has its own sub-directory of /windows
  // holding a window_file.dat and its frames.
  public void updateDefaultDirectoryStructure()
  {
    String      name;
    String      window_name_part;
    String      old_name, new_name;
    String[]    windows_files, frame_files;
    File        file;
    CopyOption  copy_options[];

    try {
      copy_options = new CopyOption[1];
      copy_options[0] = StandardCopyOption.REPLACE_EXISTING;

      name = default_directory + "/windows";
      windows_files = (new File(name)).list();

      // Move each old window file into its own sub-directory.
      if (windows_files != null)
      {
        for (int i = 0; i < windows_files.length; i++)
        {
          // Make sure it is a .wnd file, not some
          // other file in the directory.
          if (windows_files[i].endsWith(".wnd"))
          {
            window_name_part = windows_files[i].substring(0, windows_files[i].length() - 4);
            System.out.println("Creating a sub-directory for: " + window_name_part);
            name = replaceBackslash(default_directory + "/windows/" + window_name_part);
            file = new File(name);

            if (! file.exists())
            {
              file.mkdir();
              old_name = replaceBackslash(default_directory + "/windows/" + windows_files[i]);
              new_name = replaceBackslash(default_directory + "/windows/" + window_name_part + "/window_file.dat");
              Files.move(Paths.get(old_name), Paths.get(new_name), copy_options);

              frame_files = (new File(default_directory + "/temp")).list();
              for (int j = 0; frame_files != null && j < frame_files.length; j++)
              {
                if (frame_files[j].startsWith(window_name_part))
                {
                  old_name = replaceBackslash(default_directory + "/temp/" + frame_files[j]);
                  new_name = replaceBackslash(default_directory + "/windows/" + window_name_part + "/" + frame_files[j]);
                  Files.move(Paths.get(old_name), Paths.get(new_name), copy_options);
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      ErrorHandler.handleError("The program encountered a problem while attempting to remove\n" +
        "unused temporary windows and frames. This is a minor error but\n" +
        "it could result in a large number of unused windows and frames\n" +
        "being left in the windows and temp directories.\n", "ODS",
        "updateDefaultDirectoryStructure", e, false);
    }
  }

  // This method adds the full window directory path to each of the
  // previously open windows.
  private void addDirectoryToCurrentWindows()
  {
    String name, window_directory;

    window_directory = edgeis_globals.getWindowDirectory();
    window_name_vector = edgeis_globals.getCurrentODSWindows();

    for (int i = 0; i < window_name_vector.size(); i++)
    {
      name = (String)window_name_vector.elementAt(i);

      if (name.startsWith("#####"))
        name = name.replace("#####", window_directory);
      else
      {
        if (! name.contains("/"))
          name = window_directory + name;
      }

      window_name_vector.setElementAt(name, i);
    }

    edgeis_globals.setCurrentODSWindows(window_name_vector);
  }

  // This method goes through the saved list of currently open windows
  // and restores them, more or less.
  private void openCurrentWindows()
  {
    String         name, full_window_name;
    int            windows_restored;
    Vector         windows_to_remove;

    windows_restored = 0;
    windows_to_remove = new Vector();
    window_name_vector = edgeis_globals.getCurrentODSWindows();
    window_array = new ODSWindow[0];

    for (int i = 0; i < window_name_vector.size(); i++)
    {
      full_window_name = (String)window_name_vector.elementAt(i);

      try {
        name = full_window_name;

        File file = new File(name);

        // The name of the window that was previously open exists.
        if (file.exists() && file.isDirectory())
        {
          if (openWindow(full_window_name))
            windows_restored++;
          else
            windows_to_remove.add(full_window_name);
        }
        // Check to make sure that the name was for the default window. If it
        // was the program should still be able to run.
        else if (full_window_name.equals(edgeis_globals.getWindowDirectory() + "default_window"))
        {
          window_array = new ODSWindow[1];
          window_array[0] = new ODSWindow(version_string, date_string, full_window_name);
          window_array[0].setWindowName("default_window");
          window_array[0].createDefaultState();
          window_array[0].setVisible(true);
          window_array[0].addODSWindowListener(this);

          windows_restored++;
        }
        // The name of the window doesn't exist.
        else
        {
          ErrorHandler.handleError("One of the windows that was open when ODS was previously run\n" +
            "cannot be found. The most likely cause of this problem is that\n" +
            "the file was deleted or removed. If the file still exists, you\n" +
            "can open it again by selecting Open under the File menu. The name\n" +
            "of the missing file is:\n\n" + full_window_name + "\n", "ODS",
            "openCurrentWindows", null, false);

          windows_to_remove.add(full_window_name);
        }
      }
      catch (Exception e) {
        e.printStackTrace();

        ErrorHandler.handleError("One of the windows that was open when ODS was previously run\n" +
          "could not be opened. The name of the window file is:\n\n" + full_window_name + "\n", "ODS",
          "openCurrentWindows", null, false);
      }
    }

    // Remove the saved names of the windows that were
    // not restored from the list of current windows.
    for (int i = 0; i < windows_to_remove.size(); i++)
    {
      full_window_name = (String)windows_to_remove.elementAt(i);
      window_name_vector.remove(full_window_name);
    }

    // If no windows were restored then open
    // the default window as a model window.
    if (windows_restored == 0)
    {
      full_window_name = edgeis_globals.getWindowDirectory() + "default_window";

      window_array = new ODSWindow[1];
      window_array[0] = new ODSWindow(version_string, date_string, full_window_name);
      window_array[0].setWindowName("default_window");
      window_array[0].createDefaultState();
      window_array[0].setVisible(true);
      window_array[0].addODSWindowListener(this);

      window_name_vector.add(full_window_name);
    }
  }

  // This method makes sure that a window that is about to be opened will
  // be opened in a visible spot. It first checks that the window will
  // fit on the screen of the device it is on. If not, it will adjust the
  // window dimensions so that it will fit on the device. If the default
  // position of the window is off-screen then its location will be moved
  // onto the screen.
  private void makeSureWindowIsVisibleAndFits(int index)
  {
    int   x, y, width, height;
    int   screen_device_index;

    GraphicsEnvironment ge;
    GraphicsDevice      device, screen_devices[];
    GraphicsConfiguration configuration;
    Rectangle bounds;
    Point     location;
    Dimension dimension;

    ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    screen_devices = ge.getScreenDevices();
    device = ge.getDefaultScreenDevice();

    // Get the default location, size and graphics device
    // configuration of the window.
    location = window_array[index].getWindowLocation();
    dimension = window_array[index].getWindowSize();
    configuration = window_array[index].getGraphicsConfiguration();
    bounds = configuration.getDevice().getConfigurations()[0].getBounds();

    // Get the matching device index for the saved location of the window.
    screen_device_index = -1;

    for (int i = 0; i < screen_devices.length; i++)
    {
      bounds = screen_devices[i].getConfigurations()[0].getBounds();
      if (location != null && bounds.contains(location) )
        screen_device_index = i;
    }

    // If the saved location is not on any screen device, then
    // place the window at the upper left of the default screen device.
    if (screen_device_index == -1)
    {
      // Get the bounds of the default screen device.
      bounds = device.getConfigurations()[0].getBounds();

      // Set a default position.
      x = bounds.x;
      y = bounds.y;

      // Check to make sure the window's dimensions will fit on the screen.
      width = 0;
      height = 0;

      if (dimension != null)
      {
        width = Math.min(dimension.width, bounds.width);
        height = Math.min(dimension.height, bounds.height);
      }

      if (width <= 0) width = (int)(0.80 * bounds.width);
      if (height <= 0) height = (int)(0.80 * bounds.height);

      // Update the size and position of the window.
      window_array[index].setBounds(x, y, width, height);
    }
    // The screen device has been matched. Make sure the window
    // fits inside of this screen, moving it if needed.
    else
    {
      // Get the bounds for the matched screen device.
      bounds = screen_devices[screen_device_index].getConfigurations()[0].getBounds();

      // Set a default position.
      x = location.x;
      y = location.y;

      // Check to make sure the window's dimensions will fit on the screen.
      width = 0;
      height = 0;

      if (dimension != null)
      {
        width = Math.min(dimension.width, bounds.width);
        height = Math.min(dimension.height, bounds.height);
      }

      if (width <= 0) width = (int)(0.80 * bounds.width);
      if (height <= 0) height = (int)(0.80 * bounds.height);

      // Move the window so it does not extend past the right
      // and bottom edges of the screen.
      if (x + width > bounds.x + bounds.width) x = bounds.x + bounds.width - width;
      if (y + height > bounds.y + bounds.height) y = bounds.y + bounds.height - height;

      // Update the size and position of the window.
      window_array[index].setBounds(x, y, width, height);
    }
  }

  private void restoreProgramSettings()
  {
    String  name, name2;
    Vector  current_odsw_windows;
    FileInputStream            fis;
    BufferedInputStream        bis;
    ObjectInputStream          ois;
    File file;

    edgeis_globals = new EdgeisGlobals();
    profile_globals = new ProfileGlobals();

    try {
      // A saved state file with the older name saved_state.edg
      // is renamed to ods_saved_state.dat.
      name = replaceBackslash(default_directory + "/saved_state.edg");

      file = new File(name);

      if (file.exists())
      {
        name2 = default_directory + "/ods_saved_state.dat";
        Files.move(Paths.get(name), Paths.get(name2), StandardCopyOption.REPLACE_EXISTING);
      }

      // Check to make sure the saved state file exists.
      name = default_directory + "/ods_saved_state.dat";
      name = replaceBackslash(name);
      file = new File(name);

      if ((! file.exists()) || (! file.isFile()))
      {
        name2 = "The state of the program could not be restored because\n" +
          "the saved state file could not be found. The program\n" +
          "will start with a default state. Name of saved state file:\n\n" + name;
        System.out.println(name2);
      }
      // The saved state file exists and will be opened.
      else
      {
        fis = new FileInputStream(name);
        try {
          bis = new BufferedInputStream(fis);
          ois = new ObjectInputStream(bis);

          edgeis_globals = (EdgeisGlobals)ois.readObject();
          profile_globals = (ProfileGlobals)ois.readObject();

          ois.close();
        }
        finally {
          fis.close();
        }

        // Strip the old .wnd extension from the saved window names.
        current_odsw_windows = edgeis_globals.getCurrentODSWindows();

        for (int i = 0; i < current_odsw_windows.size(); i++)
        {
          name = (String)current_odsw_windows.elementAt(i);
          if (name.endsWith(".wnd"))
            current_odsw_windows.setElementAt(name.substring(0, name.length() - 4), i);
        }

        edgeis_globals.setCurrentODSWindows(current_odsw_windows);
      }
    }
    catch (Exception e) {
      e.printStackTrace();

      ErrorHandler.handleError("The state of the program could not be restored because of an\n" +
        "error that occured while trying to read the saved state file.\n" +
        "As a result, the program will start in a default state.\n\n" +
        "Unfortunately, this means that any preferences will be lost.\n" +
        "The program also will not be able to open any of the windows\n" +
        "that were open when the program last ran. It may be possible to\n" +
        "reload the windows by opening them under the File menu. Most windows\n" +
        "will be located in the edgedir/windows directory.", "ODS",
        "restoreProgramSettings", e, false);
    }
  }

  // This method saves the state of the globals to a file.
  private void saveProgramSettings()
  {
    String      name, full_window_name, default_directory;
    FileOutputStream            fos;
    BufferedOutputStream        bos;
    ObjectOutputStream          oos;

    try {
      name = edgeis_globals.getWindowDirectory();

      // Replace the full name of each window with the special name.
      for (int i = 0; i < window_name_vector.size(); i++)
      {
        full_window_name = (String)window_name_vector.elementAt(i);
        full_window_name = full_window_name.replace(name, "#####");
        window_name_vector.setElementAt(full_window_name, i);
      }

      edgeis_globals.setCurrentODSWindows(window_name_vector);

      default_directory = edgeis_globals.getDefaultDirectory();

      if (! default_directory.endsWith("/"))
        default_directory += "/";

      full_window_name = default_directory + "ods_saved_state.dat";

      fos = new FileOutputStream(full_window_name);
      bos = new BufferedOutputStream(fos);
      oos = new ObjectOutputStream(bos);

      oos.writeObject(edgeis_globals);
      oos.writeObject(profile_globals);

      oos.flush();
      oos.close();
    }
    catch (Exception e) {
      e.printStackTrace();

      ErrorHandler.handleError("The state of the program could not be saved because of an\n" +
        "error that occured while trying to write to the saved state\n" +
        "file. This means none of your preferences will be restored\n" +
        "when the program is run again.\n", "ODS",
        "saveProgramSettings", e, false);
    }
  }

  //
  // Methods implemented from the ODSWindowListener interface.
  //

  public void newWindow(ODSWindowEvent odswe)
  {
    int        new_length;
    String     window_name, full_window_name;
    Rectangle  bounds;
    ODSWindow   old_odsw_array[];

    new_length = window_array.length + 1;

    old_odsw_array = new ODSWindow[new_length];

    for (int i = 0; i < window_array.length; i++)
      old_odsw_array[i] = window_array[i];

    window_array = new ODSWindow[new_length];

    for (int i = 0; i < new_length; i++)
      window_array[i] = old_odsw_array[i];

    // The window needs to be in the /windows directory.
    window_name = createTempWindowName();
    full_window_name = edgeis_globals.getWindowDirectory() + window_name;
    (new File(full_window_name)).mkdir();

    window_array[new_length - 1] = new ODSWindow(version_string, date_string,
                                                 full_window_name);
    window_array[new_length - 1].setWindowName(window_name);
    window_array[new_length - 1].createDefaultState();
    window_array[new_length - 1].addODSWindowListener(this);

    window_name_vector.add(full_window_name);

    // Set the position and size of the new window so it
    // will automatically be in the visible screen.
    bounds = odswe.getWindow().getGraphicsConfiguration().getDevice().getConfigurations()[0].getBounds();
    Toolkit.getDefaultToolkit().getScreenSize();

    int  width = (int)(0.85 * bounds.width);
    int  height = (int)(0.90 * bounds.height);
    int  x = bounds.x;
    int  y = bounds.y;

    window_array[new_length - 1].setBounds(x, y, width, height);

    window_array[new_length - 1].setVisible(true);
    saveWindow(window_array[new_length - 1], full_window_name);
  }

  // This method opens one of the saved window files.
  public void openWindow(ODSWindowEvent odswe)
  {
    int          index;
    String       full_window_name;
    Dimension    dimension;
    ODSWindow    source;
    JFileChooser chooser;

    // Get the source of the event, in order to position
    // the JFileChooser dialog over it.
    source = (ODSWindow)odswe.getSource();

    chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    full_window_name = edgeis_globals.getWindowDirectory();
    full_window_name = replaceBackslash(full_window_name);
    chooser.setCurrentDirectory(new File(full_window_name));

    dimension = new Dimension(700, 400);
    chooser.setMinimumSize(dimension);
    chooser.setPreferredSize(dimension);

    chooser.setMultiSelectionEnabled(false);

    if (chooser.showOpenDialog(source) ==
        JFileChooser.APPROVE_OPTION)
    {
      full_window_name = chooser.getCurrentDirectory().getPath() + "/" +
                         chooser.getSelectedFile().getName();
      full_window_name = replaceBackslash(full_window_name);

      // The selected window is already open in a window.
      if (window_name_vector.contains(full_window_name))
      {
        index = window_name_vector.indexOf(full_window_name);
        window_array[index].toFront();
      }
      // The selected window is not open in a window and
      // it will be added as a new window.
      else if (openWindow(full_window_name))
        window_name_vector.add(full_window_name);
    }
  }

  private boolean openWindow(String full_window_name)
  {
    int                         length;
    boolean                     result;
    String                      window_file_name;
    ODSWindow                   new_window;
    ODSWindow                   odsw_array[];
    FileInputStream             fis;
    BufferedInputStream         bis;
    ObjectInputStream           ois;

    result = true;

    full_window_name = replaceBackslash(full_window_name);

    try {
      window_file_name = full_window_name + "/window_file.dat";
      fis = new FileInputStream(window_file_name);
      try {
        bis = new BufferedInputStream(fis);
        ois = new ObjectInputStream(bis);

        new_window = new ODSWindow(version_string, date_string, full_window_name);

        new_window.restoreState(ois);
        new_window.addODSWindowListener(this);

        ois.close();
      }
      finally {
        fis.close();
      }

      // Add the new window to the window array.
      length = window_array.length + 1;

      odsw_array = new ODSWindow[length];

      for (int i = 0; i < window_array.length; i++)
        odsw_array[i] = window_array[i];

      window_array = new ODSWindow[length];

      for (int i = 0; i < window_array.length; i++)
        window_array[i] = odsw_array[i];

      window_array[length - 1] = new_window;

      // Update the window's size and location to be sure the window is visible
      // and fits in the device the window will appear on.
      makeSureWindowIsVisibleAndFits(length - 1);

      // Display the new window.
      window_array[window_array.length - 1].setVisible(true);
    }
    catch (Exception e) {
      result = false;

      e.printStackTrace();

      ErrorHandler.handleError("An ODS Window could not be opened because of an error\n" +
        "that occured while trying to read the file:\n\n" + full_window_name + "\n",
        "ODS", "openWindow", e, false);
    }

    return result;
  }

  // This method handles a window that has been closed. If the user is
  // asked about saving, there is no option to cancel.
  public void windowClosed(ODSWindowEvent odswe)
  {
    int index;

    index = -1;

    for (int i = 0; i < window_array.length; i++)
    {
      if (window_array[i].equals(odswe.getWindow()))
        index = i;
    }

    closeWindow(index, false);
  }

  // This method handles a request to close a window. If the user is
  // asked about saving, the close can be cancelled.
  public void closeWindow(ODSWindowEvent odswe)
  {
    int index;

    index = -1;

    for (int i = 0; i < window_array.length; i++)
    {
      if (window_array[i].equals(odswe.getWindow()))
        index = i;
    }

    closeWindow(index, true);
  }

  // This method actually closes the window after pop-up to the user, if needed.
  public void closeWindow(int index, boolean ask_about_saving)
  {
    int        index2, result;
    boolean    continue_with_close, window_removed;
    String     full_window_name;

    continue_with_close = true;
    window_removed = false;

    full_window_name = (String)window_name_vector.elementAt(index);

    // This is a new window that still has a temporary name.
    if (full_window_name.contains("e6w") || full_window_name.contains("ods_window"))
    {
      final String message = "The ODS window has not been saved.\n" +
                             "Do you want to save it?";

      result = 0;

      if (ask_about_saving)
        result = JOptionPane.showConfirmDialog(window_array[index], message, "Save Window?", JOptionPane.YES_NO_CANCEL_OPTION);
      else
        result = JOptionPane.showConfirmDialog(window_array[index], message, "Save Window?", JOptionPane.YES_NO_OPTION);

      // Save the window with a user-chosen name.
      if (result == JOptionPane.YES_OPTION)
        saveWindowAs(index);

      // Cancel the close request and return to the window.
      else if (result == JOptionPane.CANCEL_OPTION || (ask_about_saving && result == JOptionPane.CLOSED_OPTION))
        continue_with_close = false;

      // Close the window without saving it.
      else
      {
        removeWindowOrphans(window_array[index].getWindowName());
        window_removed = true;
      }
    }

    // Save this window where it is currently located.
    else
      saveWindow(window_array[index], full_window_name);

    // Make the window no longer visible.
    if (continue_with_close)
    {
      window_array[index].setVisible(false);

      // If there is only one window left then close the program.
      if (window_array.length - 1 == 0)
      {
        if (window_removed)
          window_name_vector.removeElementAt(index);
        quitProgram();
      }
      // If there is more than one window left then remove the current
      // window from the window array.
      else
      {
        ODSWindow[]  old_window_array = new ODSWindow[window_array.length - 1];

        index2 = -1;

        for (int i = 0; i < window_array.length; i++)
        {
          if (i != index)
          {
            index2++;
            old_window_array[index2] = window_array[i];
          }
        }

        window_array = new ODSWindow[old_window_array.length];
        for (int i = 0; i < old_window_array.length; i++)
          window_array[i] = old_window_array[i];

        window_name_vector.removeElementAt(index);
      }
    }
  }

  // This method handles when a window is to be saved.
  public void doWindowSave(ODSWindowEvent odswe)
  {
    int index;

    index = -1;

    for (int i = 0; i < window_array.length; i++)
    {
      if (window_array[i].equals(odswe.getWindow()))
        index = i;
    }

    String   full_window_name = (String)window_name_vector.elementAt(index);
    saveWindow(window_array[index], full_window_name);
  }

  // This method saves the window to its current file,
  // or user interaction is needed if it is a new window.
  public void saveWindow(ODSWindowEvent odswe)
  {
    int index;

    index = -1;

    for (int i = 0; i < window_array.length; i++)
    {
      if (window_array[i].equals(odswe.getWindow()))
        index = i;
    }

    String  full_window_name = (String)window_name_vector.elementAt(index);

    // If the window name contains "e6w" or "ods_window" then it is a new
    // window that has not been saved before and the user will be prompted
    // for the new name and location of the window.
    if (full_window_name.contains("e6w") || full_window_name.contains("ods_window"))
      saveWindowAs(index);
    // This is an existing window so just save it.
    else
      saveWindow(window_array[index], full_window_name);
  }

  private void saveWindow(ODSWindow odsw, String full_window_name)
  {
    FileOutputStream       fos;
    BufferedOutputStream   bos;
    ObjectOutputStream     oos;

    full_window_name = replaceBackslash(full_window_name + "/window_file.dat");

    try {
      fos = new FileOutputStream(full_window_name);
      try {
        bos = new BufferedOutputStream(fos);
        oos = new ObjectOutputStream(bos);

        odsw.saveState(oos);

        oos.flush();
        oos.close();
      }
      finally {
        fos.close();
      }
    }
    catch (Exception e) {

      e.printStackTrace();

      ErrorHandler.handleError("The ODS Window could not be saved because of an error that\n" +
        "occured while trying to write it to the file:\n\n" + full_window_name + "\n",
        "ODS", "saveWindow", e, false);
    }
  }

  // This method gets the new name and location of the window.
  public void saveWindowAs(ODSWindowEvent odswe)
  {
    int index;

    index = -1;

    for (int i = 0; i < window_array.length; i++)
    {
      if (window_array[i].equals(odswe.getWindow()))
        index = i;
    }

    saveWindowAs(index);
  }

  private void saveWindowAs(int index)
  {
    int                      result;
    String                   name, full_window_name, old_full_window_name;
    String                   directory_name, window_directory;
    JFileChooser             chooser;
    Object[]                 options;
    Dimension                dimension;

    chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    full_window_name = (String)window_name_vector.elementAt(index);
    chooser.setCurrentDirectory(new File(full_window_name));

    name = window_array[index].getWindowName();
    chooser.setSelectedFile(new File(name));

    dimension = new Dimension(700, 400);
    chooser.setMinimumSize(dimension);
    chooser.setPreferredSize(dimension);

    chooser.setMultiSelectionEnabled(false);

    if (chooser.showSaveDialog(window_array[index]) ==
        JFileChooser.APPROVE_OPTION)
    {
      window_array[index].getWindowName();
      window_directory = window_array[index].getWindowDirectory();

      old_full_window_name = (String)window_name_vector.elementAt(index);

      name = chooser.getSelectedFile().getName();
      name = replaceBackslash(name);

      directory_name = chooser.getCurrentDirectory().getPath();
      directory_name = replaceBackslash(directory_name);

      // If the chosen directory is the window's own directory then the
      // window is stored in a subdirectory of the /windows directory.
      if (directory_name.equals(window_directory))
        directory_name = replaceBackslash(default_directory + "/windows");

      // Since this is a save-as, the name of the file has been
      // changed. This it will get the full name of the file /
      // window to be saved.
      full_window_name = directory_name + "/" + name;
      full_window_name = replaceBackslash(full_window_name);

      // The name of the window hasn't been changed. This
      // is actually the same as saving the window.
      if (full_window_name.equals((String)window_name_vector.elementAt(index)))
      {
        full_window_name = (String)window_name_vector.elementAt(index);
        saveWindow(window_array[index], full_window_name);
      }
      // The window name has been changed.
      else
      {
        String  default_window_name = default_directory + "/windows";
        String  default_window_name2 = default_window_name + "/default_window";

        default_window_name = replaceBackslash(default_window_name);
        default_window_name2 = replaceBackslash(default_window_name2);

        // Make sure the name isn't "windows" since that directory
        // holds all of the standard windows.
        if (full_window_name.equals(default_window_name))
        {
          JOptionPane.showMessageDialog(window_array[index],
                                        "The directory name you choose as a new name for the window.\n" +
                                        "is the name of the directory where the windows are stored\n" +
                                        "by default.\n\n" +
                                        "Please choose a different window name.\n",
                                        "Invalid Window Name",
                                        JOptionPane.ERROR_MESSAGE);
        }
        // Make sure the name isn't "default_window"
        // since this needs to remain unique.
        else if (full_window_name.equals(default_window_name2))
        {
          JOptionPane.showMessageDialog(window_array[index],
                                        "The directory name you choose as a new name for the window\n" +
                                        "is the name of the default window directory. This name is\n" +
                                        "reserved by ODS and cannot be used as the name of a window.\n\n" +
                                        "Please choose a different window name.\n",
                                        "Invalid Window Name",
                                        JOptionPane.ERROR_MESSAGE);
        }
        // Check to see if a directory with the same name already exists.
        else if ((new File(full_window_name)).exists())
        {
          // If there is no window file in the directory then
          // nothing is saved.
          if ((new File(full_window_name + "/window_file.dat")).exists())
          {
            options = new Object[2];
            options[0] = "Yes";
            options[1] = "No";

            // Ask the user whether to overwrite the existing window.
            result = JOptionPane.showOptionDialog(window_array[index],
                       "The window name already exists.\n" +
                       "Do you want to overwrite the existing window?\n",
                       "Continue Save Window?",
                       JOptionPane.YES_NO_OPTION,
                       JOptionPane.QUESTION_MESSAGE, null, options, "No");

            // Overwrite the existing window.
            if (result == JOptionPane.YES_OPTION)
            {
              // Delete all of the existing window files.
              String[] windows_files = (new File(full_window_name)).list();

              if (windows_files != null)
              {
                for (int i = 0; i < windows_files.length; i++)
                  (new File(replaceBackslash(full_window_name + "/" + windows_files[i]))).delete();
              }

              // Save the files (including the window_file.dat)
              // to the new location.
              try {
                copyWindowFiles(index, full_window_name, name);
              }
              catch (IOException e) {
                JOptionPane.showMessageDialog(window_array[index],
                                              "The window could not be saved over the existing window\n" +
                                              full_window_name + "\n\n" +
                                              "Please check the permissions or choose a different window name.\n",
                                              "Cannot Save Window", JOptionPane.ERROR_MESSAGE);
                return;
              }

              // If an open window's name matches the
              // full_window_name then it must be closed.
              for (int i = 0; i < window_name_vector.size(); i++)
              {
                if (full_window_name.equals((String)window_name_vector.elementAt(i)))
                {
                  window_array[i].setVisible(false);

                  ODSWindow[]  window_array2 = new ODSWindow[window_array.length - 1];
                  int   index2 = 0;

                  for (int j = 0; j < window_array.length; j++)
                  {
                    if (j != i)
                    {
                      window_array2[index2] = window_array[j];
                      index2++;
                    }
                  }

                  window_array = new ODSWindow[window_array2.length];
                  for (int j = 0; j < window_array2.length; j++)
                    window_array[j] = window_array2[j];
                }
              }

              // The full name of an existing window is removed
              // from the window Vector.
              window_name_vector.removeElement(full_window_name);

              index = window_name_vector.indexOf(old_full_window_name);
              window_name_vector.setElementAt(full_window_name, index);
            }
          }
        }
        // The new name is vaild, so save the window.
        else
        {
          try {
            (new File(full_window_name)).mkdir();

            copyWindowFiles(index, full_window_name, name);

            window_name_vector.setElementAt(full_window_name, index);
          }
          catch (Exception e) {
            e.printStackTrace();

            JOptionPane.showMessageDialog(window_array[index],
                                          "The new window name could not be used, possibly due to a lack\n" +
                                          "of permissions.\n\n" +
                                          "Please check the permissions or choose a different window name.\n",
                                          "Cannot Rename Window",
                                          JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    }
  }

  // This method copies the window files from the old window name to the
  // new saved window name.
  private void copyWindowFiles(int index, String new_window_path, String new_window_name) throws IOException
  {
    String     name, full_window_name, old_window_path;
    CopyOption copy_options[];

    try {
      copy_options = new CopyOption[2];
      copy_options[0] = StandardCopyOption.REPLACE_EXISTING;
      copy_options[1] = StandardCopyOption.COPY_ATTRIBUTES;

      // If this is a new, unsaved window and it is
      // being saved, it needs to be removed afterward.
      name = window_array[index].getWindowName();

      // Copy each of the files in the old window to the new directory.
      old_window_path = (String)window_name_vector.elementAt(index);
      File   file = new File(old_window_path);

      String[] windows_files = file.list();

      if (windows_files != null)
      {
        for (int i = 0; i < windows_files.length; i++)
        {
          full_window_name = replaceBackslash(old_window_path + "/" + windows_files[i]);

          String  new_window_file_name;
          new_window_file_name = replaceBackslash(new_window_path + "/" + windows_files[i]);

          // Copy the file to the new directory.
          Files.copy(Paths.get(full_window_name), Paths.get(new_window_file_name), copy_options);
        }
      }

      // Change the name of the window itself
      // to the new window name.
      window_array[index].setWindowNameAndDirectory(new_window_name,
                                                    new_window_path);

      // Save the updated file.
      saveWindow(window_array[index], new_window_path);

      // If this was a new window that is now being saved then
      // the old files will be removed.
      if (name.startsWith("e6w") || name.startsWith("ods_window"))
      {
        for (int i = 0; i < windows_files.length; i++)
        {
          full_window_name = replaceBackslash(old_window_path + "/" + windows_files[i]);
          (new File(full_window_name)).delete();
        }

        file.delete();
      }

      // If the window being saved was the default window then the
      // default_window directory is reset to a default window.
      if (name.equals("default_window"))
      {
        // Delete the contents of the old default_window.
        for (int i = 0; i < windows_files.length; i++)
        {
          full_window_name = replaceBackslash(old_window_path + "/" + windows_files[i]);
          (new File(full_window_name)).delete();
        }

        // Create a new default window and save it.
        ODSWindow  odsw = new ODSWindow(version_string, date_string, old_window_path);
        odsw.setWindowName("default_window");
        odsw.createDefaultState();
        full_window_name = replaceBackslash(old_window_path + "/window_file.dat");

        FileOutputStream       fos = new FileOutputStream(full_window_name);
        BufferedOutputStream   bos = new BufferedOutputStream(fos);
        ObjectOutputStream     oos = new ObjectOutputStream(bos);

        odsw.saveState(oos);
        oos.flush();
        oos.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  // This method handles when a user exits using the File -> Quit option.
  public void quitProgram(ODSWindowEvent odswe)
  {
    quitProgram();
  }

  private void quitProgram()
  {
    String  full_window_name;

    for (int i = 0; i < window_name_vector.size(); i++)
    {
      full_window_name = (String)window_name_vector.elementAt(i);
      saveWindow(window_array[i], full_window_name);
    }

    saveProgramSettings();
    removeUnusedFrames();

    System.exit(0);
  }

  // This method removes the files and the directory of a window that
  // was closed without being saved. The windows_name String is the
  // name of the window's directory within the /windows directory.
  private void removeWindowOrphans(String windows_name)
  {
    String   name, full_window_name;
    String[] frame_files;

    try {
      name = edgeis_globals.getDefaultDirectory() + "windows/" + windows_name + "/";

      File     file = new File(name);
      frame_files = file.list();

      if (frame_files != null)
      {
        for (int i = 0; i < frame_files.length; i++)
        {
          full_window_name = replaceBackslash(name + frame_files[i]);
          (new File(full_window_name)).delete();
        }
      }

      file.delete();
    }
    catch (Exception e) {
      e.printStackTrace();

      ErrorHandler.handleError("The program encountered a problem while attempting to remove\n" +
        "unused temporary frames from the window that was closed. This\n" +
        "is a minor error but it could result in a large number of unused\n" +
        "frames being left in the temp directory.\n", "ODS",
        "removeWindowOrphans", e, false);
    }
  }

  // This method goes through the directories of the open windows and
  // removes any frame files that aren't in use by the window.
  public void removeUnusedFrames()
  {
    String         full_window_name;
    String         windows_dir;
    Vector         current_frames;

    File     file;
    String[] files;

    try {
      for (int i = 0; i < window_array.length; i++)
      {
        windows_dir = window_array[i].getWindowDirectory();

        current_frames = window_array[i].getCurrentFrames();

        files = (new File(windows_dir)).list();

        if (files != null)
        {
          for (int j = 0; j < files.length; j++)
          {
            if (! files[j].equals("window_file.dat"))
            {
              full_window_name = replaceBackslash(windows_dir + "/" + files[j]);

              if (! current_frames.contains(full_window_name))
              {
                file = new File(full_window_name);
                file.delete();
              }
            }
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();

      ErrorHandler.handleError("The program encountered a problem while attempting to remove\n" +
        "unused temporary windows and frames. This is a minor error but\n" +
        "it could result in a large number of unused windows and frames\n" +
        "being left in the /windows directory.\n", "ODS",
        "removeUnusedFrames", e, false);
    }
  }

  // This method handles when the preferences have been changed
  // and the new preferences need to be passed to each of the
  // open windows. Each of the open windows needs to know about
  // these changes and check if something about it needs to be
  // updated.
  public void preferencesUpdated(ODSWindowEvent odswe)
  {
    Object  obj;

    obj = odswe.getObject();

    for (int i = 0; i < window_array.length; i++)
      window_array[i].preferencesUpdated(obj);
  }

  // The window will be saved with a temporary name in the format
  // ods_window_YYDDDSSSSS where YY is the last two digits of the
  // year, DDD is the day of the year and SSSSS is the number of
  // seconds since midnight, moved on past any name already in use.
  private String createTempWindowName()
  {
    int                      number;
    String                   file_name;
    Calendar                 gc;

    file_name = "ods_window_";

    gc = Calendar.getInstance();

    number = gc.get(Calendar.YEAR) % 100;

    if (number < 10) file_name += "0";
    file_name += Integer.toString(number);

    number = gc.get(Calendar.DAY_OF_YEAR);

    if (number < 10) file_name += "00";
    else if (number < 100) file_name += "0";

    file_name += Integer.toString(number);

    number = gc.get(Calendar.HOUR_OF_DAY) * 3600;
    number += gc.get(Calendar.MINUTE) * 60;
    number += gc.get(Calendar.SECOND);

    while ((new File(edgeis_globals.getWindowDirectory() + file_name + String.format("%05d", number))).exists())
      number++;

    if (number < 10) file_name += "0000";
    else if (number < 100) file_name += "000";
    else if (number < 1000) file_name += "00";
    else if (number < 10000) file_name += "0";

    file_name += Integer.toString(number);

    return file_name;
  }

  private void loadColorRamps()
  {
    ColorRamp            ramp;
    String               name, full_filename;

    String[]                 ramp_names;
    int                      number_of_default_color_ramps;
    ObjectInputStream        ois;

    InputStream  is;

    // Load the default color ramps.
    try {
      ramp_names = new String[15];
      ramp_names[0] = "default_ramps/rainbow";
      ramp_names[1] = "default_ramps/white_to_blue";
      ramp_names[2] = "default_ramps/american";
      ramp_names[3] = "default_ramps/precipitation";
      ramp_names[4] = "default_ramps/ten_color_discrete";
      ramp_names[5] = "default_ramps/terrain";
      ramp_names[6] = "default_ramps/cloud_mask";
      ramp_names[7] = "default_ramps/white_to_black";
      ramp_names[8] = "default_ramps/black_to_white";
      ramp_names[9] = "default_ramps/blue_to_white";
      ramp_names[10] = "default_ramps/viridis";
      ramp_names[11] = "default_ramps/cividis";
      ramp_names[12] = "default_ramps/inferno";
      ramp_names[13] = "default_ramps/magma";
      ramp_names[14] = "default_ramps/plasma";

      number_of_default_color_ramps = ramp_names.length;

      edgeis_globals.setNumberOfDefaultRamps(number_of_default_color_ramps);

      for (int i = 0; i < number_of_default_color_ramps; i++)
      {
        // Load the ramp from the program's resources.
        is = getClass().getResourceAsStream(ramp_names[i]);
        ois = new ObjectInputStream(is);

        ramp = (ColorRamp)ois.readObject();
        edgeis_globals.addColorRamp(ramp);

        ois.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();

      ErrorHandler.handleError("ODS could not load one of the default color ramps.\n" +
        "Because this could lead to serious problems if the program\n" +
        "is allowed to continue, ODS will be shut down.\n" +
        "Please contact the developer of ODS if this problem\n" +
        "continues.", "ODS",
        "loadColorRamps", e, true);
    }

    // Load the user-defined color ramps.
    name = edgeis_globals.getDefaultDirectory() + "/color_scales";

    File file = new File(name);

    // If the /color_scales directory exists, then load in the ramps.
    if (file.exists())
    {
      String[] ramps_list = file.list();

      if (ramps_list != null)
      {
        for (int i = 0, length = ramps_list.length; i < length; i++)
        {
          full_filename = name + "/" + ramps_list[i];
          full_filename = replaceBackslash(full_filename);

          try {
            file = new File(full_filename);

            // Load in the ramp as long as it is a file and not a hidden file.
            if (file.isFile() && (! ramps_list[i].startsWith(".")))
            {
              FileInputStream       fis = new FileInputStream(full_filename);
              try {
                ObjectInputStream     ois2 = new ObjectInputStream(fis);
  
                ramp = (ColorRamp)ois2.readObject();
                edgeis_globals.addColorRamp(ramp);
  
                ois2.close();
              }
              finally {
                fis.close();
              }
            }
          }
          catch (Exception e) {
            e.printStackTrace();

            ErrorHandler.handleError("The program encountered a problem while attempting to load\n" +
              "a custom color ramp. The following ramp will not be available:\n\n" + full_filename + "\n",
              "ODS", "loadColorRamps", e, false);
          }
        }
      }
    }
  }

  public String replaceBackslash(String file_name)
  {
    file_name = file_name.replaceAll("\\\\", "/");
    return file_name.replaceAll("//", "/");
  }

  // This method checks for the lib directory and needed Apache
  // POI jar files, and creates them if they don't exist.
  private boolean checkForApachePOIJars()
  {
    boolean result;
    String  jar_file_absolute_path, jar_directory_name;

    result = false;

    try {
      jar_file_absolute_path = new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getAbsolutePath();
      jar_directory_name = jar_file_absolute_path.substring(0, jar_file_absolute_path.length() - 8) + "/lib";

      File dir = new File(jar_directory_name);

      // The lib directory doesn't exist so it will be created. Copy in the Apache POI jar files.
      if (! dir.exists())
      {
        dir.mkdirs();
        copyApachePOIJar(jar_directory_name, "poi.jar");
        copyApachePOIJar(jar_directory_name, "poi-scratchpad.jar");
        result = true;
      }
      // The lib directory already exists so just check that the
      // POI jar files exist. If not copy them in.
      else
      {
        if (! (new File(jar_directory_name + "/poi.jar")).exists())
        {
          copyApachePOIJar(jar_directory_name, "poi.jar");
          result = true;
        }

        if (! (new File(jar_directory_name + "/poi-scratchpad.jar")).exists())
        {
          copyApachePOIJar(jar_directory_name, "poi-scratchpad.jar");
          result = true;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();

      JOptionPane.showMessageDialog(new JFrame(), "An error occured while the program attempted to copy Apache POI files" +
        "to a lib directory.\n\nThe program cannot continue running.\n",
        "Error creating lib directory", JOptionPane.ERROR_MESSAGE);

      System.exit(0);
    }

    return result;
  }

  // This method copies the Apache POI jar files from the main jar into the lib directory.
  private void copyApachePOIJar(String lib_directory, String jar_file_name) throws Exception
  {
    try {
      try (InputStream in = this.getClass().getResourceAsStream("lib/" + jar_file_name)) {
        Files.copy(in, Paths.get(lib_directory + "/" + jar_file_name));
      }

      System.out.println("Copied Apache POI JAR to " + lib_directory + "/" + jar_file_name);
    }
    catch (Exception e) {
      throw e;
    }
  }

}
