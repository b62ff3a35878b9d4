package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.book.Fen;
import com.selnera.gui.Strings;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Action for copying the current game to the system clipboard.
 */
public class CopyGameAction extends AbstractAction {

    /**
     * Create a new CopyGameAction instance.
     */
    public CopyGameAction() {
        super(Strings.copyGameLabel);
        int modifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, modifier, false));
    }

    /**
     * Text of the last copy, handed out by the clipboard contents.
     */
    String clipboardText = null;

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent source) {

        // Set before the clipboard contents are replaced, since the transferable is built around
        // this action. Each copy overwrites the previous text.
        clipboardText = Fen.format(Globals.game);

        // No clipboard owner is passed, so losing clipboard ownership is not reported.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new GameTransferable(this), null);
    }
}
