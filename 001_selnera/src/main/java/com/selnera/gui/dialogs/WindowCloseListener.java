package com.selnera.gui.dialogs;

import com.selnera.gui.Shredder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

    final OptionsDialog dialog;

    WindowCloseListener(OptionsDialog d) {
        dialog = d;
    }

    /**
     * Closing from the title bar works like OK if applyOptionsOnClose is set, otherwise like Cancel.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        if (Shredder.getEngineInfo().applyOptionsOnClose()) {
            dialog.saveSettings();
        }
        dialog.dispose();
        Shredder.syncGameSettings();
    }
}
