package com.selnera.gui;

import java.io.PrintStream;

/**
 * Toggle for debugging messages. Debugging capabilities can be configured
 * using Java runtime system properties (-DShredder.ShowInfo=true).
 */
public class DebugLog {

    /**
     * Normal information messages
     */
    public static boolean showInfo = false;
    /**
     * Messages sent from the GUI to the engine
     */
    public static boolean showGuiToEngine = false;
    /**
     * Messages sent from the engine to the GUI
     */
    public static boolean showEngineToGui = false;
    /**
     * Error stack traces
     */
    public static boolean showErrors = false;

    /**
     * Sets only the static flags. The static block runs it once, when the class loads.
     */
    private DebugLog() {
        // Show certain kinds of messages if the corresponding global property
        // was set.

        String value = System.getProperty("Shredder.ShowInfo", "false");
        // Only the exact string "true" enables a flag. "TRUE" or "yes" leave it off.
        showInfo = value.equals("true");

        value = System.getProperty("Shredder.ShowGuiToEngine", "false");
        showGuiToEngine = value.equals("true");

        value = System.getProperty("Shredder.ShowEngineToGui", "false");
        showEngineToGui = value.equals("true");

        value = System.getProperty("Shredder.ShowErrors", "false");
        showErrors = value.equals("true");
    }

    static {
        new DebugLog();
    }
    /**
     * Stream for debugging output
     */
    public static PrintStream output = System.err;

    /**
     * Prints an information message if property showInfo is set
     */
    public static void info(Object obj) {
        if (showInfo) {
            output.println(obj);
        }
    }

    /**
     * Prints an error message if property showErrors is set
     */
    public static void error(Throwable t) {
        if (showErrors) {
            t.printStackTrace(output);
        }
    }
}
