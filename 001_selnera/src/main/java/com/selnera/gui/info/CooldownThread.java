/*
 * Waits three seconds on its own thread, then calls refreshButton, which re-enables the button
 * unless the position has over six pieces.
 */
package com.selnera.gui.info;

/**
 * Refreshes the load button after three seconds.
 */
class CooldownThread extends Thread {
    final TablebaseOnlineLoadListener listener;

    CooldownThread(TablebaseOnlineLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (Exception e) {
        }
        listener.panel.refreshButton();
    }
}
