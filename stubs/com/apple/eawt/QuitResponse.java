package com.apple.eawt;

/**
 * Stand-in for the Apple Java extension's quit response (see Application). gui/MacAppHandler calls
 * none of its members, as its quit handler exits the program itself, so it carries nothing.
 */
public class QuitResponse {

    QuitResponse() {
    }
}
