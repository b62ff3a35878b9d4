package com.selnera.gui;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenApplicationHandler;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJPrefsHandler;
import com.apple.mrj.MRJPrintDocumentHandler;
import com.apple.mrj.MRJQuitHandler;
import com.selnera.gui.dialog.PreferencesDialog;
import com.selnera.gui.menu.MenuActionCache;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * Mac OS X application response handlers.
 */
public class MacAppHandler implements MRJAboutHandler, MRJOpenApplicationHandler,
	MRJOpenDocumentHandler, MRJPrefsHandler, MRJPrintDocumentHandler, MRJQuitHandler {

    /**
     * Holds the same class name as GuiComponentRegistry.menuPClassUpper, so MenuActionCache
     * receives the same Class key. The About event therefore runs that menu item's action.
     */
    static Class aboutActionClass;

    /**
     * Constructs Mac application listeners and registers them all.
     */
    public MacAppHandler() {
      super();
      // Creating an instance installs every handler, so each construction registers them all
      // again.
      MRJApplicationUtils.registerAboutHandler(this);
      MRJApplicationUtils.registerOpenApplicationHandler(this);
      MRJApplicationUtils.registerOpenDocumentHandler(this);
      MRJApplicationUtils.registerPrefsHandler(this);
      MRJApplicationUtils.registerPrintDocumentHandler(this);
      MRJApplicationUtils.registerQuitHandler(this);
    }

    /**
     * Loads a class by name, turning a missing class into an error.
     * 
     * @param className
     *            The fully qualified class name.
     * @return The class.
     */
    private static Class loadClass(final String className) {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

    /**
     * Handle the about application event.
     */
    @Override
    public void handleAbout() {
      final AbstractAction action = MenuActionCache.getAction(
	  (aboutActionClass != null) ?
	      aboutActionClass : (aboutActionClass = loadClass("com.selnera.gui.menu.p")));
      // The action is invoked directly with id 0 and an empty command string, so it must not rely
      // on the event's command.
      action.actionPerformed(new ActionEvent(action, 0, ""));
    }

    /**
     * Handle the open application event.
     */
    @Override
    public void handleOpenApplication() {
    }

    /**
     * Handle the open document event.
     * 
     * @param file
     *            The file.
     */
    @Override
    public void handleOpenFile(final File file) {
    }

    /**
     * Handle the preferences event.
     */
    @Override
    public void handlePrefs() throws IllegalStateException {
      // Preferences requests are ignored while no game exists. The game is prepared before the
      // dialog is shown.
      if (JShredder.getGame() == null) {
        return;
      }
      JShredder.getGame().prepareForDialog();
      new PreferencesDialog().setVisible(true);
    }

    /**
     * Handle the print document event.
     * 
     * @param file
     *            Document file.
     */
    @Override
    public void handlePrintFile(final File file) {
    }

    /**
     * Handle the quit event.
     */
    @Override
    public void handleQuit() throws IllegalStateException {
      // Quitting is handed entirely to JShredder.shutdown; this handler asks for no confirmation
      // itself.
      JShredder.shutdown();
    }

}
