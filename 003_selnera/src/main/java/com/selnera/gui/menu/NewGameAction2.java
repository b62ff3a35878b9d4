/*
 * Action labelled with the new-game message whose only effect is to call JShredder.resumeClock.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NewGameAction2 extends AbstractAction {
	public NewGameAction2() {
		super(Messages.NEW_GAME);
	}
	
	public void actionPerformed(ActionEvent evt) {
		JShredder.resumeClock();
	}
}
