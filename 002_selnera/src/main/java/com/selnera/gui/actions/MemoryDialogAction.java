/*
 * Shows a ConfirmDialog for the current game, disposes it once setVisible returns and then asks
 * for garbage collection.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;
import com.selnera.gui.dialog.ConfirmDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class MemoryDialogAction extends AbstractAction {

    /**
     * Standard <code>MemoryDialogAction</code> Konstruktor.
     */
    public MemoryDialogAction() {
        super(Strings.memoryDialogName);
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        final ConfirmDialog confirmdialog = new ConfirmDialog(Globals.game);
        confirmdialog.setVisible(true);
        confirmdialog.dispose();
        // Called after dispose so the released dialog can be collected; the JVM may ignore the
        // request.
        System.gc();
    }
};
