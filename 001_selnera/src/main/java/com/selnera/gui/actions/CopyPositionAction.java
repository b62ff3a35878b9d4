/*
 * Copies the FEN string of the position at the controller's current node to the system clipboard;
 * the shortcut is the plain menu shortcut plus C.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class CopyPositionAction extends AbstractAction {
    
    public CopyPositionAction() {
        super(Messages.epdToClipboard);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        String text = Shredder.getGameManager().getState().getPosition().getFen();
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // A null owner means no notification arrives when another program replaces the clipboard
        // contents.
        clipboard.setContents(new PositionTransferable(this, text), null);
    }
}
