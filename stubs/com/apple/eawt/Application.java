package com.apple.eawt;

import java.awt.Desktop;

/**
 * Stand-in for the Apple Java extension class of the same name, which no current JDK ships. It
 * holds only the members gui/MacAppHandler calls, and hands each handler on to java.awt.Desktop.
 * Handlers the desktop does not support are not installed.
 */
public class Application {

    private static Application application;

    private final Desktop desktop;

    private Application(Desktop desktop) {
        this.desktop = desktop;
    }

    public static synchronized Application getApplication() {
        if (application == null) {
            application = new Application(Desktop.isDesktopSupported() ? Desktop.getDesktop() : null);
        }
        return application;
    }

    private boolean supports(Desktop.Action action) {
        return desktop != null && desktop.isSupported(action);
    }

    public void setAboutHandler(AboutHandler handler) {
        if (supports(Desktop.Action.APP_ABOUT)) {
            desktop.setAboutHandler(e -> handler.handleAbout(new AppEvent.AboutEvent()));
        }
    }

    public void setPreferencesHandler(PreferencesHandler handler) {
        if (supports(Desktop.Action.APP_PREFERENCES)) {
            desktop.setPreferencesHandler(e -> handler.handlePreferences(new AppEvent.PreferencesEvent()));
        }
    }

    public void setOpenFileHandler(OpenFilesHandler handler) {
        if (supports(Desktop.Action.APP_OPEN_FILE)) {
            desktop.setOpenFileHandler(e -> handler.openFiles(new AppEvent.OpenFilesEvent(e.getFiles())));
        }
    }

    public void setQuitHandler(QuitHandler handler) {
        if (supports(Desktop.Action.APP_QUIT_HANDLER)) {
            desktop.setQuitHandler((e, response) -> handler.handleQuitRequestWith(new AppEvent.QuitEvent(), new QuitResponse()));
        }
    }
}
