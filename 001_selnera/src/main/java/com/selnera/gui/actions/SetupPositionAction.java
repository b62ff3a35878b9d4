/*
 * Opens the position setup dialog from the menu or with the menu shortcut plus D, after stopping
 * the engine.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.SetupDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class SetupPositionAction extends AbstractAction {
    public SetupPositionAction() {
        super(Messages.setupPosition);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent ev) {
        Shredder.stopEngine();

        SetupDialog sd = new SetupDialog();
        sd.setVisible(true);
        // A new SetupDialog is built on each trigger and disposed once setVisible returns. Unlike
        // LevelsAction, this action requests no garbage collection.
        sd.dispose();
    }
}
