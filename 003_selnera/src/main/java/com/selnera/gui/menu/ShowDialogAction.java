/*
 * Toggle-menu action for the board window: checked only when a window manager and board window
 * exist, the window is showing and its state lacks the ICONIFIED bit. Choosing it schedules a task
 * on the event thread that sets the window's state to NORMAL and shows it; that task does no null
 * checks.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class ShowDialogAction extends ToggleMenuItemAction {
	public ShowDialogAction() {
		super(Messages.BOARD_WINDOW);
	}
	
	public boolean isChecked() {
		if (JShredder.getWindowManager() == null) {
			return false;
		}
		
		if (JShredder.getWindowManager().getBoardWindow() == null) {
			return false;
		}
		

		return JShredder.getWindowManager().getBoardWindow().isShowing()
				&& (JShredder.getWindowManager()
						.getBoardWindow()
						.getState() & Frame.ICONIFIED) == 0;
	}
	
	public void actionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			
			
			public void run() {
				JShredder.getWindowManager()
						.getBoardWindow()
						.setExtendedState(Frame.NORMAL);
				JShredder.getWindowManager().getBoardWindow().setVisible(true);
			}
		});
	}
}
