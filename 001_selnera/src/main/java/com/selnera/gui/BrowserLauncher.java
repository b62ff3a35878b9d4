package com.selnera.gui;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens web pages in the system's default browser.
 */
public class BrowserLauncher {

    /**
     * Opens the URL in the default browser. If that is not possible (no desktop support, no
     * browser, malformed URL), the error is logged and nothing else happens.
     */
    public static void open(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            Log.printError(e);
        }
    }
}
