/*
 * Action that restores the window layout through the window manager and then makes the board
 * window visible, so the board ends up shown whatever the layout set.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenWindowAction extends AbstractAction {
	
	public OpenWindowAction() {
		super(Messages.RESTORE_LAYOUT);
	}
	
	public void actionPerformed(ActionEvent evt) {
		JShredder.getWindowManager().restoreLayout();
		JShredder.getWindowManager().getBoardWindow().setVisible(true);
	}
}
