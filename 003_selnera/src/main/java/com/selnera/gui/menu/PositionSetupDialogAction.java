/*
 * Action bound to the menu shortcut plus D that stops the current game, then shows a new
 * PositionSetupDialog and disposes it once setVisible returns.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.dialog.PositionSetupDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class PositionSetupDialogAction extends AbstractAction {
	public PositionSetupDialogAction() {
		super(Messages.SETUP_POSITION);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	}
	
	public void actionPerformed(ActionEvent evt) {
		// The game is dereferenced without a null check, so this action needs a current game to
		// exist.
		JShredder.getGame().stop();
		PositionSetupDialog dlg = new PositionSetupDialog();
		dlg.setVisible(true);
		dlg.dispose();
	}
}
