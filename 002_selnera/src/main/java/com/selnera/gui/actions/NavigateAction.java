/*
 * Bound to the menu shortcut plus G. It switches to mode 1 through the ShowMainAction when that
 * action is not already active, then calls setBoardOrientation(false) on the game.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class NavigateAction extends AbstractAction {

    public NavigateAction() {
        super(Strings.navigateName);
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {

        // The cast relies on ShowMainAction extending StateAction, which supplies isActive.
        final StateAction action = (StateAction)ActionFactory.getAction(ShowMainAction.class);
        if (!action.isActive()) {
            action.actionPerformed(new ActionEvent(this, 0, ""));
        }

        Globals.game.setBoardOrientation(false);
    }

}
