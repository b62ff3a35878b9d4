/*
 * Makes closing the registration dialog behave exactly like a click on its second button, which
 * the dialog needs because it ignores close requests itself.
 */
package com.selnera.gui.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LicenseWindowListener extends WindowAdapter {
    final LicenseDialog owner;

    LicenseWindowListener(LicenseDialog licenseDialog) {
        super();
        owner = licenseDialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.trialButton.doClick();
    }
}
