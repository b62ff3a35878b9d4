/*
 * Action bound to the menu shortcut plus F that starts the window manager's clock and, only when
 * the current game has no cursor and lacks a match, engine or engine process, calls
 * refreshBoardLayout on the game.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class StartGameAction extends AbstractAction {
	public StartGameAction() {
		super(Messages.START_GAME);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	}
	
	public void actionPerformed(ActionEvent evt) {
		JShredder.getWindowManager().getClock().start();
		
		// A game with a cursor stops here, after the clock has already started.
		if (JShredder.getGame().getCursor() != null)
			return;
		
		// Short-circuit order means each getter is checked for null before the next one is called
		// on its result.
		if (JShredder.getGame().getMatch() == null
			|| JShredder.getGame().getMatch()
					.getEngine() == null
			|| JShredder.getGame().getMatch()
					.getEngine()
					.getProcess() == null) {
			
			JShredder.getGame().refreshBoardLayout();
		}
	}
}
