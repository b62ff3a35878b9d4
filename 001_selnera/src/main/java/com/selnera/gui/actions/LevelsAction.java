/*
 * Opens the time control dialog from the menu or with the menu shortcut plus L.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.dialogs.TimeControlDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class LevelsAction extends AbstractAction {
    public LevelsAction() {
        super(Messages.levelsDot);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent ev) {
        TimeControlDialog mid1 = new TimeControlDialog();
        mid1.setVisible(true);
        // A new dialog is built on every trigger and disposed once setVisible returns. A garbage
        // collection is then requested.
        mid1.dispose();
        System.gc();
    }
}
