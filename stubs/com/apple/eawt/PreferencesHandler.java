package com.apple.eawt;

/**
 * Stand-in for the Apple Java extension's handler type of the same name (see Application).
 */
public interface PreferencesHandler {
    void handlePreferences(AppEvent.PreferencesEvent e);
}
