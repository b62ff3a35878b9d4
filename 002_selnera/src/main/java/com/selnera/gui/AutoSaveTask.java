/*
 * Waits out the rest of the configured interval, then writes the current game as PGN into the
 * autosave directory. It then runs the configured script in that directory, passing the file name
 * as its argument. Any failure is only logged.
 */
package com.selnera.gui;

import com.selnera.Globals;

import java.io.File;
import java.io.FileWriter;

class AutoSaveTask implements Runnable {

    public void run() {
        long now = System.currentTimeMillis();
        // Remaining wait: lastSaveTime 1000, interval 10000 and now 4000 give dt 7000 ms. A zero
        // or negative dt skips the sleep.
        long dt = AutoSaveConfig.lastSaveTime + AutoSaveConfig.intervalMillis - now;
        AutoSaveConfig.lastSaveTime = now;
        if (dt > 0) try { Thread.sleep(dt); } catch (Exception ignore) {}
        synchronized (AutoSaveConfig.lock) {
            // The flag is cleared before the file is written, so startAutoSave can launch the next
            // save thread while this one is still writing.
            AutoSaveConfig.saving = false;
            AutoSaveConfig.lastSaveTime = now;
        }
        try {
            File pgnFile = new File("autosave/" + AutoSaveConfig.fileName);
            FileWriter pgnWriter = new FileWriter(pgnFile);
            pgnWriter.write(AutoSaveConfig.exporter.toPgn(Globals.game));
            pgnWriter.close();
            File path = new File(new File("autosave").getAbsolutePath());
            String[] cmd = new String[] {
                path.getAbsolutePath() + "/" + AutoSaveConfig.scriptName,
                AutoSaveConfig.fileName
            };
            Runtime.getRuntime().exec(cmd, null, path);
        } catch (Exception e) {
            DebugLog.info("Uploader.doIt: " + e.toString());
        }
    }
}
