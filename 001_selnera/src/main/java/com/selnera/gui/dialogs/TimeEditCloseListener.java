package com.selnera.gui.dialogs;

import com.selnera.gui.GuiConfig;
import com.selnera.gui.Shredder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Applies the edited clock times when the dialog window is closed, if configured to do so.
 */
class TimeEditCloseListener extends WindowAdapter {
    final TimeEditDialog dialog;
    TimeEditCloseListener(TimeEditDialog my) { dialog = my; }
    @Override
    public void windowClosing(WindowEvent e) {
        GuiConfig engineInfo = Shredder.getEngineInfo();
        // Closing the window applies the edited times only when the configuration asks for it;
        // otherwise nothing is written.
        if (engineInfo.applyClockOnClose()) {
            dialog.applyTime();
        }
    }
}
