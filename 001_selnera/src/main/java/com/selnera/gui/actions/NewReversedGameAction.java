/*
 * Starts a new game labelled with Messages.black, then asks the computer for a move straight away.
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

public class NewReversedGameAction extends AbstractAction {
    public NewReversedGameAction() {
        super(Messages.newGame + " (" + Messages.black + ")");

        // The modifier mask adds 1 to the menu shortcut mask, so this binding differs from
        // NewGameAction's plain menu shortcut plus N.
        putValue(
                Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_N, 1
                                + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent ev) {
        Shredder.startGame(true, false);
        // As in GoAction, the shared ModeOneAction is triggered only when the mode is not 1, and
        // this happens before the computer move is requested.
        CheckableAction action = (CheckableAction)ActionRegistry.getInstance(
                ModeOneAction.class);
        if (!action.isSelected()) {
            action.actionPerformed(new ActionEvent(this, 0, ""));
        }
        Shredder.playComputerMove();
    }
}
