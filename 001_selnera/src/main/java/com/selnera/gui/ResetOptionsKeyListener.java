/*
 * Resets the options when a lowercase r is typed while the splash dialog has focus; other keys,
 * including uppercase R, do nothing.
 */
package com.selnera.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ResetOptionsKeyListener extends KeyAdapter {

    final SplashDialog splash;
    ResetOptionsKeyListener(SplashDialog splash) {
        super();
        this.splash = splash;
    }

    @Override
    public void keyPressed(KeyEvent ke) {
        if ((ke.getKeyChar() == 'r'))
            Shredder.resetOptions();
    }
}
