/*
 * Copies the options dialog's file path field into the static AutoSaver.fileName on every insert,
 * removal or attribute change, so the static value tracks each edit as it happens.
 */
package com.selnera.gui.dialogs;

import com.selnera.gui.AutoSaver;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextFieldSyncListener implements DocumentListener {
    final OptionsDialog owner;

    TextFieldSyncListener(OptionsDialog owner) {
        this.owner = owner;
    }

    private void syncText() {
        AutoSaver.fileName = owner.filePathtf.getText();
    }

    @Override
    public void removeUpdate(DocumentEvent ev) {
        syncText();
    }

    @Override
    public void insertUpdate(DocumentEvent ev) {
        syncText();
    }

    @Override
    public void changedUpdate(DocumentEvent ev) {
        syncText();
    }
}
