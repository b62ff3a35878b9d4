/*
 * Swing action, labelled with the new-game message, that reloads the game when chosen from a menu
 * or its keyboard shortcut.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class SaveGameAction2 extends AbstractAction {
    public SaveGameAction2() {
         super(Messages.newGame);
        // Binds N with the platform's menu shortcut modifier; false makes it fire on key press,
        // not release.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent e) {
        JShredder.reloadGame();
    }
}
