/*
 * Checkable action for mode 2, labelled Messages.humanHuman and bound to the menu shortcut plus 2.
 * It reads as checked whenever the stored mode equals 2.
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

public class ModeTwoAction extends CheckableAction {
    public ModeTwoAction() {
        super(Messages.humanHuman);

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_2,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    @Override
    public boolean isSelected() {
        return AppConfig.options.getMode() == 2;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Switching to mode 2 also turns analysis off and stops the engine after the views and
        // the window title refresh.
        AppConfig.options.setMode(2);
        // Clearing this flag leaves EngineEngineAction unchecked, because that flag is the only
        // thing its isSelected reads.
        EngineEngineAction.setActive(false);
        Shredder.getInstance().updateOpeningHeaders();
        AppConfig.window.refresh();
        Shredder.stopEngine();
    }
}
