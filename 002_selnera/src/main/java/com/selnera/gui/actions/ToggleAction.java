/*
 * Binds the menu shortcut key plus T to an action labelled Strings.toggleLabel that resumes the
 * game through JShredder.resumeGame; the action keeps no state of its own.
 */
package com.selnera.gui.actions;

import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Action that resumes the game.
 */
public class ToggleAction extends AbstractAction {

    /**
     * Create a new ToggleAction instance.
     */
    public ToggleAction() {
        super(Strings.toggleLabel);

        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent event) {
        JShredder.resumeGame();
    }
}
