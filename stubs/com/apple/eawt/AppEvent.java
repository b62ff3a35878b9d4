package com.apple.eawt;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the Apple Java extension's application events (see Application): only the event
 * types gui/MacAppHandler names, filled from the java.awt.desktop events.
 */
public abstract class AppEvent {

    AppEvent() {
    }

    public static class AboutEvent extends AppEvent {
        AboutEvent() {
        }
    }

    public static class PreferencesEvent extends AppEvent {
        PreferencesEvent() {
        }
    }

    public static class OpenFilesEvent extends AppEvent {
        private final List<File> files;

        OpenFilesEvent(List<File> files) {
            this.files = files;
        }

        public List<File> getFiles() {
            return files;
        }
    }

    public static class QuitEvent extends AppEvent {
        QuitEvent() {
        }
    }
}
