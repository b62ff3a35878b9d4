/*
 * Stop-search action bound to the menu shortcut plus I. It calls Shredder.stopSearch(), which is
 * separate from the Shredder.stopEngine() that several other actions here call.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class StopSearchAction extends AbstractAction {
    public StopSearchAction() {
        super(Messages.stopSearch);

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent ev) {
        Shredder.stopSearch();
    }
}
