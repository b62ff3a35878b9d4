/*
 * Background thread that drives the info panel's redraws. It waits on its own monitor for up to a
 * second or until notified. If the owner's lastUpdate is newer than the last rebuild, or a search
 * is active, it queues rebuildDocument on the event thread. The rebuild time is recorded on the
 * event thread after the rebuild.
 */
package com.selnera.gui.info;

import com.selnera.gui.Log;

import javax.swing.SwingUtilities;

class UpdateThread extends Thread {
    boolean running;
    InfoPanel panel;

    volatile long lastRefresh = 0; // time of the last document rebuild

    final InfoPanel owner;

    public UpdateThread(InfoPanel owner, InfoPanel p) {
        super("CSEO: InfoThread");
        this.owner = owner;
        this.panel = p;
        this.running = false;
        owner.blinkStart = System.currentTimeMillis();
    }

    @Override
    public void run() {
        running = true;
        while (this.running) {
            try {
                synchronized (this) {
                    wait(1000);
                    if (lastRefresh < owner.lastUpdate || InfoPanel.isEngineActive()) {
                        SwingUtilities.invokeLater(() -> {
                            panel.rebuildDocument();
                            lastRefresh = System.currentTimeMillis();
                        });
                    }
                }
            } catch (Exception e) {
                // Exceptions are printed and logged, and the loop continues, so a single failure
                // does not end later refreshes.
                System.out.println(e.getMessage());
                Log.printError(e);
            }
        }
    }
}
