/*
 * Listener contract for window lifecycle, open, save, quit and preference-change notifications,
 * each callback receiving an ODSWindowEvent from the sending window.
 */
import java.util.EventListener;

public interface ODSWindowListener extends EventListener {

  void windowClosed(ODSWindowEvent evt);

  void newWindow(ODSWindowEvent evt);

  void openWindow(ODSWindowEvent evt);
 
  void closeWindow(ODSWindowEvent evt);
 
  void doWindowSave(ODSWindowEvent evt); 

  void saveWindow(ODSWindowEvent evt);

  void saveWindowAs(ODSWindowEvent evt);

  void quitProgram(ODSWindowEvent evt);

  void preferencesUpdated(ODSWindowEvent evt);
}
