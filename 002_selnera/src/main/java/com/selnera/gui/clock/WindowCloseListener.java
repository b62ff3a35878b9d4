package com.selnera.gui.clock;

import com.selnera.Globals;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This window listener clears the trophy setting when the window is closed.
 *
 */
class WindowCloseListener extends WindowAdapter {

	/**
	 * The window the listener belongs to.
	 */
	final TrophyWindow owner;

	/**
	 * Creates a listener for the specified window.
	 * @param owner the owner of the listener
	 */
	WindowCloseListener(TrophyWindow owner) {
		this.owner = owner;
	}

	/**
	 * Clears the trophy setting.
	 * @param evt the event
	 */
	@Override
	public void windowClosing(WindowEvent evt) {
		// Runs only on a close request from the window system, not when the window is disposed
		// programmatically.
		Globals.panel.setTrophyShown(false);
	}

}
