/*
 * The constructor starts a WindowStarter thread and polls every 500 ms until response turns true.
 * response is volatile so the loop sees that write.
 */
package com.selnera.gui;

public class WindowHolder {

    LoadingDialog                window;
    volatile boolean response = false;


    public WindowHolder() {
        Thread th = new Thread(new WindowStarter(this));
        th.start();
        while (!response) try { Thread.sleep(500); } catch (Exception ignore) {}
    }

    public void close() {
        window.dispose();
    }
}
