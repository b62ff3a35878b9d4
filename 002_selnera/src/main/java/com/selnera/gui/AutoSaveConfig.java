/*
 * Shared auto-save settings that AutoSaveTask reads. startAutoSave checks and sets the saving flag
 * under lock, so only one save thread is pending at a time.
 */
package com.selnera.gui;

import com.selnera.book.PgnFormat;

public class AutoSaveConfig {
    public static boolean enabled = false;
    
    public volatile static String fileName   = "filename.pgn";
    public volatile static long   intervalMillis   = 10000;
    public volatile static String scriptName = "script";
    public  volatile static long   lastSaveTime = 0;
    public  volatile static boolean saving;
    
    final static Object lock = new Object();
    final static PgnFormat exporter = new PgnFormat();

    /**
     * Starts an auto save thread if needed
     */
    public static void startAutoSave() {
        synchronized (lock) {
            // The flag stays true until the running AutoSaveTask clears it after its wait, so
            // calls made in between return here.
            if (saving) return;
            saving = true;
        }
        Thread th = new Thread(new AutoSaveTask());
        th.start();
    }
}
