/*
 * Swing action whose only work is one static call into Shredder. Its label comes from Messages,
 * and its accelerator is set once in the constructor.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Bound to the menu shortcut key plus F; turns the board round.
 */
public class FlipBoardAction extends AbstractAction {
    public FlipBoardAction() {
        super(Messages.flipBoard);
        // getMenuShortcutKeyMask returns the platform's menu modifier, Control on most systems and
        // Command on macOS, so one binding fits each platform.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Shredder.flipBoard();
    }
}
