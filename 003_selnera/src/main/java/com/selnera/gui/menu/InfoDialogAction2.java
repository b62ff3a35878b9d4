/*
 * Builds a new AboutDialog on each trigger and shows it, under the Messages.info label; the dialog
 * is not disposed here.
 */
package com.selnera.gui.menu;

import com.selnera.gui.Messages;
import com.selnera.gui.dialog.AboutDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class InfoDialogAction2 extends AbstractAction {
    public InfoDialogAction2() {
        super(Messages.info);
    }

    public void actionPerformed(ActionEvent e) {
            // Show info dialog
            AboutDialog dialog = new AboutDialog();
            dialog.setVisible(true);
    }
}
