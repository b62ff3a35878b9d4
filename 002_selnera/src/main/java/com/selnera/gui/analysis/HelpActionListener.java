package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.book.Position;
import com.selnera.gui.dialog.SettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {

	/**
	 * Create a listener that opens the settings dialog from a StatsPanel.
	 */
	HelpActionListener(StatsPanel panel) {
		owner = panel;
	}

	public void actionPerformed(ActionEvent e) {
		// The current game's state is saved before the settings dialog is built.
		Position pos = Globals.game;
		pos.saveState();
		SettingsDialog sd = new SettingsDialog();
		// The mode page is selected before the dialog is shown, so it opens there.
		sd.selectModePanel();
		sd.setVisible(true);
	}

	/** The owning panel. */
	final StatsPanel owner;
}
