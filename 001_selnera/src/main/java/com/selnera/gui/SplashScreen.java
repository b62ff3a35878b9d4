package com.selnera.gui;

/**
 * A simple splashscreen displayed while Shredder is loading.
 *
 */
public class SplashScreen {

    // the splash dialog itself
    private SplashDialog dialog;

    // this flag is set true by the dialog's paint method
    // and tells the splash screen that it has completed
    // painting
    volatile boolean ready = false;

    /**
     * Creates a splashscreen. The main thread polls until the splash
     * screen is ready before returning.
     */
    public SplashScreen() {
        // The dialog is modal, so setVisible blocks. Running it on its own thread lets this
        // constructor continue.
        new Thread(()->{
            dialog = new SplashDialog(this);
            dialog.setVisible(true);
        }).start();
        // Polls every 500 ms and returns only after the dialog's first paint.
        while (!ready)
            try { Thread.sleep(500); } catch (Exception e) { };
    }

    /**
     * Closes the splashscreen.
     */
    public void close() {
        dialog.dispose();
    }
}
