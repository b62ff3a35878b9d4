/*
 * Toggle-menu action, bound to the menu shortcut plus 2, that is checked while the configuration
 * mode equals 2 and sets the mode to 2 when chosen. It then calls updateMode on the connection if
 * one exists, and stops the current game if there is one.
 */
package com.selnera.gui.menu;

import com.selnera.chess.PgnGame;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ModeMenuAction extends ToggleMenuItemAction {
	public ModeMenuAction() {
		super(Messages.PLAY_MODE);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_2,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	}
	
	public boolean isChecked() {
		return JShredder.getConfiguration()
				.getMode() == 2;
	}
	
	public void actionPerformed(ActionEvent evt) {
		JShredder.getConfiguration()
				.setMode(2);
		
		if (JShredder.getConnection() != null) {
			JShredder.getConnection().updateMode();
		}
		
		PgnGame game = JShredder.getGame();
		if (game == null)
			return;
		
		game.stop();
	}
}
