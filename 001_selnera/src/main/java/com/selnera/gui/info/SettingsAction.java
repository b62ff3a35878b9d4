package com.selnera.gui.info;

import com.selnera.gui.dialogs.OptionsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for clicking the settings item on the popup menu.
 */
class SettingsAction implements ActionListener {
    final BookMovesPanel panel;

    SettingsAction(BookMovesPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // A new dialog is built on every click and opened on its colors tab.
        OptionsDialog dlg = new OptionsDialog();
        dlg.showColorsTab();
        dlg.setVisible(true);
    }
}
