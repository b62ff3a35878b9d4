package com.selnera.gui;

import com.selnera.pgn.PgnParser;

import java.io.File;
import java.io.FileWriter;

/**
 * AutoSaver writes the current game as PGN into the autosave folder
 * and then runs the configured script there with the file name as
 * argument. This is done in a separate thread, at most once per
 * interval.
 *
 */
public class AutoSaver {

    public static boolean enabled = false;
    public static volatile String fileName = "filename.pgn";
    public static volatile long intervalMillis = 10000L;
    public static volatile String scriptName = "script";
    public static volatile long lastSaveTime = 0;
    public static volatile boolean saveScheduled;
    private static final Object lock = new Object();

    public static void scheduleSave() {
        synchronized (lock) {
            if (saveScheduled) {
                return;
            }
            saveScheduled = true;
        }
        new Thread(()->{
            // For example, with the last save at 0, an interval of 10000 and the current time
            // 4000, the thread sleeps 6000 ms before saving.
            long currentTime = System.currentTimeMillis();
            // wait until the interval since the last save has passed
            long sleep = lastSaveTime + intervalMillis - currentTime;
            lastSaveTime = currentTime;
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep);
                } catch (Exception e) {
                }
            }
            synchronized (lock) {
                saveScheduled = false;
                lastSaveTime = System.currentTimeMillis();
            }

            try {
                // The path is relative to the working directory. The autosave folder must already
                // exist, otherwise FileWriter fails and the error is logged.
                File saveFile = new File("autosave/" + fileName);
                FileWriter writer = new FileWriter(saveFile);
                writer.write(PgnParser.toPgn(Shredder.getGameManager().getGame()));
                writer.close();
                File scriptDir = new File((new File("autosave")).getAbsolutePath());
                String[] params = new String[2];
                // The script runs by its absolute path inside the autosave folder, with the bare
                // file name as its only argument and that folder as the working directory.
                params[0] = scriptDir.getAbsolutePath() + "/" + scriptName;
                params[1] = fileName;
                Runtime.getRuntime().exec(params, null, scriptDir);
            } catch (Exception e) {
                Log.info("Uploader.doIt: " + e.toString());
            }
        }).start();
    }
}
