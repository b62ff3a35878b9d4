/*
 * Stops the game, then opens a new settings dialog with its engine panel selected.
 */
package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.gui.dialog.SettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the settings dialog on the engine page. 
 */
class ShowDialogListener implements ActionListener {
    final EngineInfoPanel view;

    ShowDialogListener(EngineInfoPanel view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent e) {
        Globals.game.stop();
        SettingsDialog dialog = new SettingsDialog();
        // The engine page is chosen before setVisible so it is already selected when the dialog
        // appears.
        dialog.selectEnginePanel();
        dialog.setVisible(true);
    }
}
