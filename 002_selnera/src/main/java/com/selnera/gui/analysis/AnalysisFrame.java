package com.selnera.gui.analysis;

import com.selnera.gui.Strings;

import javax.swing.JFrame;

/**
 * Window holding the analysis tabs.
 */
public class AnalysisFrame extends JFrame {

    /** The tabs on the analysis frame. */
    AnalysisTabs tabs;
    
	public AnalysisFrame(AnalysisTabs tabs) {
		super(Strings.analysisTitle);
		this.tabs = tabs;
		// The tabs component becomes the whole content pane. Closing is routed to
		// WindowCloseListener.
		setContentPane(tabs.asComponent());
		addWindowListener(new WindowCloseListener(this));
	}
	
	public AnalysisTabs getTabs() {
		return tabs;
	}
}
