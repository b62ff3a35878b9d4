/*
 * Turns an Enter key press in the comment dialog's text area into an OK click by calling the
 * dialog's actionPerformed with an event whose source is okButton.
 */
package com.selnera.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listens for the Enter key and triggers the OK button.
 */
class EnterKeyAdapter extends KeyAdapter {
    final TextInputDialog dialog;

    EnterKeyAdapter(TextInputDialog textInputDialog) {
        this.dialog = textInputDialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            dialog.actionPerformed(new ActionEvent(dialog.okButton, 0, null));
        }
    }
}
