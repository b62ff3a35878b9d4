/*
 * Listens for the analysis window closing and tells the global panel to mark analysis as hidden,
 * so the panel's own state matches the closed window.
 */
package com.selnera.gui.analysis2;

import com.selnera.Globals;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Reacts to the analysis window being closed
 */
class AnalysisWindowCloseListener extends WindowAdapter {
	final AnalysisWindow window;
	
	AnalysisWindowCloseListener(AnalysisWindow window_) {
		this.window = window_;
	}

	public void windowClosing(WindowEvent e) {
		Globals.panel.setAnalysisVisible(false);
	}
}
