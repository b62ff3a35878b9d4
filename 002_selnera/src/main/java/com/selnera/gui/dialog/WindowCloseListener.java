package com.selnera.gui.dialog;

import com.selnera.gui.JShredder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

	final EngineEditor owner;

	WindowCloseListener(EngineEditor owner) {
		this.owner = owner;
	}

	/** Closes the editor when the window close button is clicked, if the platform allows it **/
	@Override
	public void windowClosing(WindowEvent we) {
		// On platforms that don't close on window close, the click is ignored and the editor stays
		// open.
		if (JShredder.getPlatform().closesOnWindowClose()) {
			owner.close();
		}
	}


}
