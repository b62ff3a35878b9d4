/*
 * Keeps LicenseDialog.keyValid current while the user types: each insert, removal or attribute
 * change in either field recomputes it from a non-empty name and a code that passes the short
 * check.
 */
package com.selnera.gui.dialogs;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class LicenseFieldListener implements DocumentListener {
    final LicenseDialog owner;

    LicenseFieldListener(LicenseDialog licenseDialog) {
        owner = licenseDialog;
    }

    private void updateKeyValid() {
        // Uses the raw text, so a name of only spaces counts as non-empty.
        owner.keyValid = (owner.nameField.getText().length() > 0)
                && (LicenseDialog.licenseChecker.checkShortKey(owner.codeField.getText()));
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        updateKeyValid();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        updateKeyValid();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        updateKeyValid();
    }
}
