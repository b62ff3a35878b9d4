package com.selnera.gui;

import java.io.PrintStream;

/**
 *  Write trace and debug information to the error stream.
 *
 */

public class Log
{
    /**
     * Static initializers run in textual order, so this runs before errStream is assigned; the
     * constructor must only set the flags and must not log.
     */
    static
    {
        new Log();
    }

    /**
     * Display information
     */
    public static void info(Object object)
    {
        if (showInfo)
        {
            errStream.println(object);
        }
    }

    /**
     * Display a stack trace
     */
    public static void printError(Throwable throwable)
    {
        if (showErrors)
        {
            throwable.printStackTrace(errStream);
        }
    }



    // Implementation


    private Log()
    {
        // Only the exact lowercase string "true" turns a flag on; "TRUE", "yes" or an unset
        // property all leave it false.
        showInfo =
            System.getProperty("Shredder.ShowInfo", "false").equals("true");
        showGuiToEngine =
            System.getProperty("Shredder.ShowGuiToEngine", "false").equals("true");
        showEngineToGui =
            System.getProperty("Shredder.ShowEngineToGui", "false").equals("true");
        showErrors =
            System.getProperty("Shredder.ShowErrors", "false").equals("true");
    }

    // No initializers here: the static block above sets these flags first.
    public static boolean showInfo;
    public static boolean showGuiToEngine;
    public static boolean showEngineToGui;
    public static boolean showErrors;
    public static PrintStream errStream = System.err;
}
