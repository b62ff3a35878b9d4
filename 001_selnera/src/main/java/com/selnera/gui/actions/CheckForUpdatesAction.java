/*
 * Menu action labelled with Messages.checkForUpdates. Each trigger builds a fresh dialog rather
 * than reusing an earlier one.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.UpdateDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Check-for-updates entry; stops the engine, then shows a new UpdateDialog.
 */
public class CheckForUpdatesAction extends AbstractAction {
    public CheckForUpdatesAction() {
        super(Messages.checkForUpdates);
    }

    public void actionPerformed(ActionEvent ev) {
        Shredder.stopEngine();

        UpdateDialog ucd = new UpdateDialog();
        ucd.setVisible(true);
    }
}
