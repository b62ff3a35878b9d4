/*
 * Pushes the position carried as a book event's source to the stats and games panels, then resets
 * the engine view if one exists.
 */
package com.selnera.gui.analysis;

import com.selnera.book.GameEvent;
import com.selnera.book.Position;

public class ResultRefreshTask implements Runnable {
	
	GameEvent event;
	final AnalysisTabs tabs;
	
	public ResultRefreshTask(AnalysisTabs tabs, GameEvent e) {
		super();
		this.tabs = tabs;
		event = e;
	}

	@Override
	public void run() {
		tabs.statsPanel.setPosition((Position) event.getSource());
		tabs.gamesPanel.setPosition((Position) event.getSource());
        if (tabs.analysisView != null) {
            tabs.analysisView.reset();
        }
	}
}
