/*
 * Checkable action for mode 1, labelled Messages.compHuman and bound to the menu shortcut plus 1.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ModeOneAction extends CheckableAction {
    @Override
    public boolean isSelected() {
        return AppConfig.options.getMode() == 1;
    }

    public ModeOneAction() {
        super(Messages.compHuman);

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_1,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    /**
     * Triggering it only calls Shredder.showBoard(). isSelected reads the mode from options, and
     * this method does not change that value. GoAction, NewReversedGameAction and
     * EngineEngineAction trigger it when the mode is not 1.
     */
    public void actionPerformed(ActionEvent ev) {
        Shredder.showBoard();
    }
}
