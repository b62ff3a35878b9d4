/*
 * Action labelled with the resume-engines message and bound to the menu shortcut plus I; it calls
 * resumeEngines on the current game, which must be non-null because nothing checks it.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class SetupPositionAction extends AbstractAction {
	public SetupPositionAction() {
		super(Messages.RESUME_ENGINES);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	}
	
	public void actionPerformed(ActionEvent evt) {
		JShredder.getGame().resumeEngines();
	}
}
