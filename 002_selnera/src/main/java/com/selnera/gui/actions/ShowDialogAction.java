/*
 * Binds the menu shortcut key plus D to an action that stops Globals.game, shows a new
 * PositionSetupDialog and disposes of it once setVisible returns.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;
import com.selnera.gui.dialog.PositionSetupDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Action that opens the position setup dialog.
 */
public class ShowDialogAction extends AbstractAction {

    /**
     * Create a new ShowDialogAction instance.
     */
    public ShowDialogAction() {
        super(Strings.positionSetupLabel);
        int modifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, modifier, false));
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent e) {
        Globals.game.stop();
        PositionSetupDialog dialog = new PositionSetupDialog();
        dialog.setVisible(true);
        // Each run builds a fresh dialog, so disposing of it after use releases its native window
        // resources.
        dialog.dispose();
    }
}
