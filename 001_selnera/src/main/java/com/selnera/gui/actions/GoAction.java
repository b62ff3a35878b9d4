/*
 * Asks the computer for a move on demand, bound to the menu shortcut plus G.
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

public class GoAction extends AbstractAction {
    public GoAction() {
        super(Messages.startSearch);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent ev) {
        // The shared ModeOneAction is fetched from ActionRegistry. When the mode is not 1 it is
        // triggered first, which calls Shredder.showBoard(). The computer move is requested in
        // either case.
        CheckableAction action = (CheckableAction)ActionRegistry.getInstance(ModeOneAction.class);
        if (!action.isSelected()) {
            action.actionPerformed(new ActionEvent(this, 0, ""));
        }
        Shredder.playComputerMove();
    }
}
