package com.apple.eawt;

/**
 * Stand-in for the Apple Java extension's handler type of the same name (see Application).
 */
public interface QuitHandler {
    void handleQuitRequestWith(AppEvent.QuitEvent e, QuitResponse response);
}
