/*
 * Action labelled with the reset-layout message that resets the layout through the window manager,
 * then makes the board window visible whatever the reset did.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowMainWindowAction2 extends AbstractAction {
	public ShowMainWindowAction2() {
		super(Messages.RESET_LAYOUT);
	}
	
	public void actionPerformed(ActionEvent evt) {
		JShredder.getWindowManager().resetLayout();
		JShredder.getWindowManager().getBoardWindow().setVisible(true);
	}
}
