/*
 * Shows a TimeControlDialog under the Messages.loadGame label, then disposes it and requests
 * garbage collection once setVisible returns.
 */
package com.selnera.gui.menu;

import com.selnera.gui.Messages;
import com.selnera.gui.dialog.TimeControlDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class LoadGameAction extends AbstractAction {

    public LoadGameAction() {
        super(Messages.loadGame);
        // The accelerator is L plus the platform's menu shortcut key, which is Ctrl on most
        // systems and Command on macOS.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent e) {
        TimeControlDialog dialog = new TimeControlDialog();
        dialog.setVisible(true);
        dialog.dispose();
        System.gc();
    }
}
