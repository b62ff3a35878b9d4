/*
 * Stops any current game and shows a RegistrationDialog. If a connection exists and is connected,
 * it then logs in with the dialog's user name and password when an account is stored, or with true
 * and empty strings otherwise.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.dialog.RegistrationDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SettingsAction extends AbstractAction {
	
	public SettingsAction() {
		super(Messages.SETTINGS);
	}
	
	public void actionPerformed(ActionEvent ce) {
		if (JShredder.getGame() != null) {
			JShredder.getGame().stop();
		}
		
		new RegistrationDialog().setVisible(true);
		
		if (JShredder.getConnection() != null
			&& JShredder.getConnection().isConnected()) {
			
			if (RegistrationDialog.hasAccount()) {
				JShredder.getConnection().login(false,
						RegistrationDialog.getUserName(),
						RegistrationDialog.getPassword());
			} else {
				JShredder.getConnection().login(true, "", "");
			}
		}
		

		// Runs after any login, so enabled becomes true only when no account is stored, and the
		// save menus are updated afterwards.
		JShredder.enabled = !RegistrationDialog.hasAccount();
		JShredder.updateSaveMenus();
	}
}
