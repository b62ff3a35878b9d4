package com.selnera.gui.dialogs;

import com.selnera.gui.Shredder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ParameterDialogCloseListener extends WindowAdapter {

    final ParameterDialog dialog;

    ParameterDialogCloseListener(ParameterDialog d) {
        dialog = d;
    }

    /**
     * Closing from the title bar applies the edits only if applyParametersOnClose is set; otherwise they are
     * dropped.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        if (Shredder.getEngineInfo().applyParametersOnClose()
        ) {
            dialog.applyChanges();
        }
    }
}
