package com.selnera.gui.analysis2;

import com.selnera.gui.GameListener;

import javax.swing.JComponent;

/**
 * A tab shown in the analysis window
 */
public interface AnalysisTab extends GameListener {
	/**
	 * The component placed in the analysis window's tab.
	 */
	JComponent getComponent();
}
