/*
 * Handles main-frame window events. Closing exits the application except on Mac, and iconify or
 * deiconify is passed on to the global view.
 */
package com.selnera.gui.board;

import com.selnera.Globals;
import com.selnera.gui.JShredder;
import com.selnera.gui.OperatingSystem;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowListener extends WindowAdapter {

	final ContentFrame owner;

	MainWindowListener(ContentFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// On Mac, closing the window leaves the application running.
		if (Globals.dialog.getOperatingSystem() != OperatingSystem.MAC) {
			JShredder.exitApplication();
		}
	}

	@Override
	public void windowIconified(WindowEvent e) {
		Globals.view.setIconified(true);
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		Globals.view.setIconified(false);
	}
}
