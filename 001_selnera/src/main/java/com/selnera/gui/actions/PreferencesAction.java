/*
 * Settings action bound to the menu shortcut plus comma.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.OptionsDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class PreferencesAction extends AbstractAction {
    public PreferencesAction() {
        super(Messages.settings);

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_COMMA,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent ev) {
        // The engine is stopped before the options dialog is shown, and a new OptionsDialog is
        // built on each trigger.
        Shredder.stopEngine();

        new OptionsDialog().setVisible(true);
    }
}
