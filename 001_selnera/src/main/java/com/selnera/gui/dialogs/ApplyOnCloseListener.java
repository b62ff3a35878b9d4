package com.selnera.gui.dialogs;

import com.selnera.gui.Shredder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens for window closing events in the TimeControlDialog.
 * Applies the time control settings if the engine info allows it.
 */
class ApplyOnCloseListener extends WindowAdapter {
    final TimeControlDialog owner;

    ApplyOnCloseListener(TimeControlDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Settings are applied only when applyLevelsOnClose() returns true; otherwise the window closes
        // without applying them.
        if (Shredder.getEngineInfo().applyLevelsOnClose())
            owner.applySettings();
    }
}
