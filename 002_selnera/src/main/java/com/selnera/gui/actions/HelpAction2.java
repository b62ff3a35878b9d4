/*
 * Binds the platform menu shortcut key plus H to an action shown under Strings.helpLabel, which
 * suspends the game through JShredder.suspendGame and keeps no state of its own.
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
 * Action that suspends the game.
 */
public class HelpAction2 extends AbstractAction {

    /**
     * Create a new HelpAction2 instance.
     */
    public HelpAction2() {
        super(Strings.helpLabel);
        int modifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_H, modifier, false));
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent event) {
        JShredder.suspendGame();
    }
}
