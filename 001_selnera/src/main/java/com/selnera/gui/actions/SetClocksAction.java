/*
 * Opens a TimeEditDialog on the current game state. The dialog is disposed once setVisible
 * returns, and a garbage collection is then requested.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.dialogs.TimeEditDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SetClocksAction extends AbstractAction {
    public SetClocksAction() {
        super(Messages.setClocks);
    }

    public void actionPerformed(ActionEvent ev) {
        TimeEditDialog midialog = new TimeEditDialog(AppConfig.app.getGameState());
        midialog.setVisible(true);
        midialog.dispose();
        System.gc();
    }
}
