/*
 * Key handler for the loading dialog. Pressing lowercase 'r' calls JShredder.resetSettings; other
 * keys, including 'R', do nothing.
 */
package com.selnera.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReloadKeyListener extends KeyAdapter {

    final LoadingDialog frame;

    ReloadKeyListener(LoadingDialog loadingDialog) {
        frame = loadingDialog;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getKeyChar() == 'r') {
            JShredder.resetSettings();
        }
    }
}
