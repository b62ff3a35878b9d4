/*
 * Lowers the multi-PV line count by one. It updates both Globals.panel and the current diagram,
 * and refreshes analysis only when it was already running.
 */
package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.engine.AnalysisState;
import com.selnera.gui.JShredder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Decrease the depth of the analysis. 
 */
class DepthDecrementListener implements ActionListener {
    final EngineInfoPanel view;
    
    DepthDecrementListener(EngineInfoPanel view) {
        this.view = view;
    }

    public void actionPerformed(ActionEvent e) {
        if (JShredder.getCurrentDiagram() == null) return;
        int minDepth = JShredder.getCurrentDiagram().getMinMultiPv();
        int depth = Globals.panel.getDepth();
        // The floor is the diagram's minimum and never below 1: depth 3 with minimum 2 becomes 2,
        // and further clicks do nothing.
        if (depth <= minDepth || depth <= 1) return;
        depth--;
        boolean wasRunning = JShredder.getCurrentDiagram().getEngineState() == AnalysisState.RUNNING_ANALYSIS;
        Globals.panel.setDepth(depth);
        JShredder.getCurrentDiagram().setMultiPv(depth);
        if (wasRunning) {
            JShredder.getCurrentDiagram().updateAnalysisMode();
        }
    }
}
