/*
 * Calls JShredder.shutdown under the Messages.quit label; the shortcut is Q with the platform menu
 * shortcut key, Ctrl or Command.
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

public class QuitAction extends AbstractAction {
    public QuitAction() {
        super(Messages.quit);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    /**
     * No confirmation or saving happens in this class; everything beyond the call is left to
     * JShredder.shutdown.
     */
    public void actionPerformed(ActionEvent e) {
        JShredder.shutdown();
    }



}
