/*
 * Registration action. It stops the engine and shows a LicenseDialog, passes the stored license
 * state to a ready engine, then sets Shredder.guiEnabled and updates the action states.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.LicenseDialog;
import com.selnera.engine.uci.search.RegisterCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SettingsAction extends AbstractAction {
    public SettingsAction() {

        super(Messages.registerDot);
    }

    public void actionPerformed(ActionEvent ev) {

        Shredder.stopEngine();
        LicenseDialog dlg = new LicenseDialog();
        dlg.setVisible(true);

        // A running engine receives the stored name and code, or
        // "register later" when none is stored.
        if (Shredder.getEngine() != null && Shredder.getEngine().isReady()) {
            // Both register commands are built with null as their first argument.
            RegisterCommand rc = null;
            if (LicenseDialog.hasStoredLicense()) {
                rc = RegisterCommand.createWithCode(null, LicenseDialog.getStoredName(), LicenseDialog.getStoredCode());
            } else {
                rc = RegisterCommand.createLater(null);
            }
            Shredder.getEngine().attachAnalysis(rc);
        }

        // guiEnabled is recomputed from the stored license on every trigger, whether or not the
        // dialog changed anything, before the action states are updated.
        Shredder.guiEnabled = !LicenseDialog.hasStoredLicense();
        Shredder.updateActionStates();
    }
}
