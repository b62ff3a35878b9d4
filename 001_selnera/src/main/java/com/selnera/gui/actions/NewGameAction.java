/*
 * Starts a new game from the menu or with the menu shortcut plus N. Its label joins
 * Messages.newGame and Messages.white.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class NewGameAction extends AbstractAction {
    public NewGameAction() {
        super(Messages.newGame + " (" + Messages.white + ")");

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent ev) {
        Shredder.startGame(false, true);
        // Focus moves to the board panel after the game starts. Passing true asks for a temporary
        // focus change, as JComponent.requestFocus(boolean) defines it.
        AppConfig.window.getBoardPanel().requestFocus(true);
    }
}
