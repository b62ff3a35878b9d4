/*
 * Routes a title-bar close of the registration dialog to its cancel button, so closing runs the
 * same engine-stopping and dispose steps.
 */
package com.selnera.gui.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MessageInputDialogCloseListener extends WindowAdapter {

    final MessageInputDialog dialog;

    MessageInputDialogCloseListener(MessageInputDialog d) {
        dialog = d;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cancelButton.doClick();
    }
}
