/*
 * Action labelled with the reset message and bound to the menu shortcut plus T; its only effect is
 * to pause the clock through JShredder.pauseClock.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class ResetAction extends AbstractAction {
	
	public ResetAction() {
		super(Messages.RESET);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit
				.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	}
	
	public void actionPerformed(ActionEvent evt) {
		JShredder.pauseClock();
	}
	
}
