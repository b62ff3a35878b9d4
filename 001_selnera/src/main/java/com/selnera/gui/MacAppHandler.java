/*
 * Connects macOS application menu and dock events to the app: About runs the registered
 * AboutAction, Preferences stops the engine and opens the options dialog, opened files are loaded
 * once the app has started, and Quit exits the application.
 */
package com.selnera.gui;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.QuitResponse;
import com.selnera.gui.actions.AboutAction;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.dialogs.OptionsDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * MacAppHandler registers Shredder's About, Preferences, Open File and
 * Quit handlers with the macOS application.
 *
 */
public class MacAppHandler {

    public MacAppHandler() {
        Application app = Application.getApplication();

        // about menu action
        app.setAboutHandler((AppEvent.AboutEvent e) -> {
            AbstractAction action = ActionRegistry.getInstance(AboutAction.class);
            action.actionPerformed(new ActionEvent(action,0,""));
        });

        // preferences menu action
        app.setPreferencesHandler((AppEvent.PreferencesEvent e) -> {
            Shredder.stopEngine();
            new OptionsDialog().setVisible(true);
        });

        // drag to dock / send file
        app.setOpenFileHandler((AppEvent.OpenFilesEvent e) -> {
            List fs = e.getFiles();
            // Only the first of several dropped files is opened, and an empty list does nothing.
            if (fs.isEmpty())
                return;
            File file = (File)fs.get(0);
            // A file can arrive before startup finishes, so a background thread polls the started
            // flag every 100 ms and only then opens the file on the Swing event thread.
            final Thread threadToRun = new Thread(()->{
                while (!Shredder.getInstance().started) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {

                    }
                }
                SwingUtilities.invokeLater(()->{
                    Shredder.getInstance().openFile(file.getAbsolutePath());
                });
            });
            threadToRun.start();
        });

        app.setQuitHandler((AppEvent.QuitEvent e, QuitResponse response) -> {
            Shredder.exitApplication();
        });
    }
}
