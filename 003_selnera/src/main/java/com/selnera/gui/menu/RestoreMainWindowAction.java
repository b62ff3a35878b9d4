/*
 * Toggle-menu action for the main window: it is checked only when a window manager and main window
 * exist, the window is showing and its state lacks the ICONIFIED bit, so a minimized window counts
 * as unchecked. Choosing it schedules a task on the event thread that sets the state to NORMAL and
 * shows the window.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class RestoreMainWindowAction extends ToggleMenuItemAction {
	public RestoreMainWindowAction() {
		super(Messages.MAIN_WINDOW);
	}
	
	public boolean isChecked() {
		if (JShredder.getWindowManager() == null) {
			return false;
		}
		
		if (JShredder.getWindowManager().getMainWindow() == null) {
			return false;
		}
		
		return JShredder.getWindowManager().getMainWindow().isShowing()
				&& (JShredder.getWindowManager()
						.getMainWindow()
						.getState() & Frame.ICONIFIED) == 0;
	}
	
	public void actionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JShredder.getWindowManager()
						.getMainWindow()
						.setExtendedState(Frame.NORMAL);
				JShredder.getWindowManager().getMainWindow().setVisible(true);
			}
		});
	}
}
