/*
 * Action with a fixed English label, not taken from Messages, that opens a new SystemInfoDialog
 * each time it fires.
 */
package com.selnera.gui.menu;

import com.selnera.gui.dialog.SystemInfoDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SystemInfoAction extends AbstractAction {
	public SystemInfoAction() {
		super("System information");
	}
	
	public void actionPerformed(ActionEvent evt) {
		new SystemInfoDialog().setVisible(true);
	}
}
