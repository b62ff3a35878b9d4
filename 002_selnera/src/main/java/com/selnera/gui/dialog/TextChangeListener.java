/*
 * On every insert, removal or attribute change in the watched document, the reset field's full
 * text is copied into the static AutoSaveConfig.fileName. The setting therefore follows the field
 * with no separate apply step.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.AutoSaveConfig;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// copies the text of the field into the setting on every edit
class TextChangeListener implements DocumentListener {
    final OptionsDialog dialog;

    TextChangeListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    private void updateFileName() {
        AutoSaveConfig.fileName = dialog.resetField.getText();
    }

    public void removeUpdate(DocumentEvent e) {
        updateFileName();
    }

    public void insertUpdate(DocumentEvent e) {
        updateFileName();
    }

    public void changedUpdate(DocumentEvent e) {
        updateFileName();
    }
}
