/*
 * Toggle-menu action for the secondary window: checked only when a window manager and secondary
 * window exist, the window is showing and its state lacks the ICONIFIED bit. Choosing it schedules
 * a task on the event thread that sets the window's state to NORMAL and shows it.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class ShowSecondaryWindowAction extends ToggleMenuItemAction {
	public ShowSecondaryWindowAction() {
		super(Messages.SECONDARY_WINDOW);
	}
	
	public boolean isChecked() {
		if (JShredder.getWindowManager() == null) {
			return false;
		}
		
		if (JShredder.getWindowManager().getSecondaryWindow() == null) {
			return false;
		}
		
		return JShredder.getWindowManager().getSecondaryWindow().isShowing()
				&& (JShredder.getWindowManager()
						.getSecondaryWindow()
						.getState() & Frame.ICONIFIED) == 0;
	}
	
	public void actionPerformed(ActionEvent evt) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// These checks run when the deferred task executes, not when the action fires, so
				// a missing window manager or window at that moment makes the action do nothing.
				if (JShredder.getWindowManager() == null
						|| JShredder.getWindowManager().getSecondaryWindow() == null) {
					return;
				}
				JShredder.getWindowManager()
						.getSecondaryWindow()
						.setExtendedState(Frame.NORMAL);
				JShredder.getWindowManager().getSecondaryWindow().setVisible(true);
			}
		});
	}
}
