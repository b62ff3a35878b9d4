package com.selnera.gui.analysis2;

import com.selnera.gui.Strings;
import com.selnera.gui.board.BoardPanel;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * A JFrame containing the AnalysisTab and a statistics tab
 */
public class AnalysisWindow extends JFrame {

	AnalysisTab graphTab;
	BoardPanel statsPanel;
	JTabbedPane tabs;
	
	/**
	 * Create the analysis window with an existing graph panel and stats panel
	 * @param graphTab_ A graph panel, which may already be listening to boards
	 * @param statsPanel_ The panel shown in the statistics tab
	 */
	public AnalysisWindow(AnalysisTab graphTab_, BoardPanel statsPanel_) {
		super(Strings.r);
		graphTab = graphTab_;
		statsPanel = statsPanel_;
		// The tab pane does not take focus, so key input stays with the rest of the window.
		tabs = new JTabbedPane();
		tabs.setFocusable(false);
		tabs.setOpaque(true);
		tabs.add(Strings.B, graphTab.getComponent());
		tabs.add(Strings.C, statsPanel);
		setContentPane(tabs);
		// Closing the window goes through the global panel rather than disposing it here.
		addWindowListener(new AnalysisWindowCloseListener(this));
	}
	
	/**
	 * @return The evaluation panel inside this window
	 */
	public AnalysisTab getComponent() {
		return graphTab;
	}

	/**
	 * @return The statistics panel inside this window
	 */
	public BoardPanel getStatsPanel() {
		return statsPanel;
	}
}
