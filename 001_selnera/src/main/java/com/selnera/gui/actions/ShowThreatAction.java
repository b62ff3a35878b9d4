/*
 * Threat display action bound to the menu shortcut plus T. It forwards to Shredder.showThreat()
 * and, unlike SetupPositionAction, does not stop the engine first.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class ShowThreatAction extends AbstractAction {
    public ShowThreatAction() {
        super(Messages.showThreat);

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent ev) {
        Shredder.showThreat();
    }
}
