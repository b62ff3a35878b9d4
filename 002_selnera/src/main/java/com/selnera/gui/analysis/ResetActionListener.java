package com.selnera.gui.analysis;

import com.selnera.Globals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.selnera.gui.Strings;

/**
 * Reset button handler for a StatsPanel: updates the statistics for the current game, then locks
 * the button.
 */
class ResetActionListener implements ActionListener {

	/**
	 * Create a listener for the reset button in a StatsPanel.
	 */
	ResetActionListener(StatsPanel panel) {
		owner = panel;
	}

	public void actionPerformed(ActionEvent e) {
		owner.statusLabel.setText(Strings.resetInProgress);
		owner.statsListener.update(Globals.game);
		// The button goes off only after the update call returns.
		disableAndWait();
	}

	/** Disable the reset button and schedule re-enabling. */
	public void disableAndWait() {
		// Re-enabled after three seconds by DelayedResetThread.
		owner.button.setEnabled(false);

		(new DelayedResetThread(this)).start();
	}

	/** The panel that owns the reset button. */
	final StatsPanel owner;
}
