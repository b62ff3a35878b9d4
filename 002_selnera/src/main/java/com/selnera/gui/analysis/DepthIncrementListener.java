/*
 * Raises the multi-PV line count by one. It updates Globals.panel and the current diagram, and
 * refreshes analysis only when it was already running.
 */
package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.engine.AnalysisState;
import com.selnera.gui.JShredder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Increase the depth of the analysis. 
 */
class DepthIncrementListener implements ActionListener {
	final EngineInfoPanel view;
	
	DepthIncrementListener(EngineInfoPanel view) {
		this.view = view;
	}

	public void actionPerformed(ActionEvent e) {
		if (JShredder.getCurrentDiagram() == null) return;
		int maxDepth = JShredder.getCurrentDiagram().getMaxMultiPv();
		int depth = Globals.panel.getDepth();
		// Capped at the diagram's maximum: with maximum 4, depth 3 becomes 4 and later clicks do
		// nothing.
		if (depth >= maxDepth) return;
		depth++;
		boolean wasRunning = JShredder.getCurrentDiagram().getEngineState() == AnalysisState.RUNNING_ANALYSIS;
		Globals.panel.setDepth(depth);
		JShredder.getCurrentDiagram().setMultiPv(depth);
		if (wasRunning) {
			JShredder.getCurrentDiagram().updateAnalysisMode();
		}
	}
}
