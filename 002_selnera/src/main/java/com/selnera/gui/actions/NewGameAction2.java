/*
 * Reloads the game through JShredder.reloadGame(true), then ensures mode 1 through the
 * ShowMainAction and calls setBoardOrientation(false), the same steps NavigateAction takes.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class NewGameAction2 extends AbstractAction {

    public NewGameAction2() {
        super(Strings.newGameName + " (" + Strings.newGameShortcut + ")");
        // Adding 1 to the menu shortcut mask adds InputEvent.SHIFT_MASK, whose value is 1, so the
        // shortcut is shift plus the menu key plus N.
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N,
        		1 + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
    	JShredder.reloadGame(true);

        final StateAction action = (StateAction)ActionFactory.getAction(ShowMainAction.class);
        if (!action.isActive()) {
            action.actionPerformed(new ActionEvent(this, 0, ""));
        }

        Globals.game.setBoardOrientation(false);
    }

}
