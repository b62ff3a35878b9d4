/*
 * Opens the options dialog on its analysis tab from the info panel's context menu.
 */
package com.selnera.gui.info;

import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.OptionsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsListener implements ActionListener {
    final InfoPanel panel;

    SettingsListener(InfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The engine is stopped before the dialog opens, so no search runs while options change.
        Shredder.stopEngine();
        final OptionsDialog dialog = new OptionsDialog();
        dialog.showAnalysisTab();
        dialog.setVisible(true);
    }
}
