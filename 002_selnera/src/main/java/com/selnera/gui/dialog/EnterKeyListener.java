/*
 * Makes Enter in the comment text area act as the OK button by sending the dialog an ActionEvent
 * whose source is okButton.
 */
package com.selnera.gui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {

	final TextInputDialog owner; 

	EnterKeyListener(TextInputDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.actionPerformed(new ActionEvent(owner.okButton, 0, null));
		}
	}
}
