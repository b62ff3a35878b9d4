package com.selnera.gui.analysis;

import com.selnera.Globals;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class listens for the user closing the window. 
 */
class WindowCloseListener extends WindowAdapter {
	final AnalysisFrame frame;
    
    WindowCloseListener(AnalysisFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
        // Closing only asks Globals.panel to hide the analysis. Nothing else is torn down here.
        Globals.panel.setAnalysisVisible(false);
    }
}
