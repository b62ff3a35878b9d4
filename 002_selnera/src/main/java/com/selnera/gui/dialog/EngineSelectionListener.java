/*
 * Reacts to a change in the settings dialog's engine combo. It selects the new engine for the
 * current diagram, pauses, stops and clears the analysis view, and then loads that engine.
 */
package com.selnera.gui.dialog;

import com.selnera.Globals;
import com.selnera.engine.EngineNames;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EngineSelectionListener implements ItemListener {
	final SettingsDialog owner;

	EngineSelectionListener(SettingsDialog owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent ie) {
		// Check if the engine selection has changed, if so - load the new
		// engine
		if ((ie.getStateChange() & ItemEvent.DESELECTED) != 0
				&& !owner.engineCombo.getSelectedItem().equals(
						Strings.noEngine)) {
			// Only the deselection part of a change passes the check above, and the "no engine"
			// entry is skipped.
			EngineNames.selectEngine(JShredder
					.getCurrentDiagram(),
					(String) owner.engineCombo.getSelectedItem());
			// Pause for 1.5 seconds before reloading
			synchronized (this) {
				try {
					this.wait(1500);
				} catch (Exception e) {
				}
			}
			Globals.view.getAnalysisView().stop();
			Globals.view.getAnalysisView().clear();
			Globals.panel.loadEngine(
					(String) owner.engineCombo.getSelectedItem());
		}
	}
}
