package com.selnera.gui.analysis;

import com.selnera.book.BookListener;
import com.selnera.book.Game;
import com.selnera.book.GameEvent;
import com.selnera.engine.UciEngine;
import com.selnera.gui.GameChangeEvent;
import com.selnera.gui.GameListener;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The panel for the engine, stats, and games tabs.
 */
public class AnalysisTabs extends JTabbedPane implements BookListener, GameListener {
	
	/** The container for the engine view */
	protected JPanel container = new JPanel();
	
	/** The view for book statistics. */
	protected StatsPanel statsPanel;
	
	/** The view for games in the database. */
	protected GameListPanel gamesPanel;
	
	/** The game we're listening to for changed positions. */
	private Game gameListener;

    /** The component showing engine analysis */
	EngineInfoPanel analysisView;
	
	/**
	 * Tabs are added in the order engine, stats, games. The engine tab holds a container that
	 * setAnalysisSource fills later.
	 */
	public AnalysisTabs() {
		
		// Create a vertical box layout for the engine view.
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		container.setOpaque(JShredder.getPlatform().supportsOpaque());
		
		// Create the stats and games panels.
		statsPanel = new StatsPanel();
		gamesPanel = new GameListPanel();
		
		// Set the opacity for the panels.
		statsPanel.setOpaque(JShredder.getPlatform().supportsOpaque());
		gamesPanel.setOpaque(JShredder.getPlatform().supportsOpaque());
		// The inner panels follow the platform's opacity, but the tabbed pane itself is always
		// opaque.
		setOpaque(true);
		
		// Add tabs for the engine, stats, and games panel.
		add(Strings.engineTab, container);
		add(Strings.statsTab, statsPanel);
		add(Strings.gamesTab, gamesPanel);
		
		// Disable focus.
		setFocusable(false);
	}
	
	@Override
	public JComponent asComponent() {
		return this;
	}
	
	/**
	 * Shows a new analysis view for the given engine.
	 * @param engine	The engine model.
	 */
	public void setAnalysisSource(UciEngine engine) {
		
		// Create the analysis view.
		analysisView = new EngineInfoPanel(engine);
		
		// Remove existing components.
		container.removeAll();
		// Any earlier view is dropped. Revalidate and repaint make Swing lay out and draw the new
		// child after removeAll and add.
		container.add(analysisView);
		revalidate();
		repaint();
	}
	
	/**
	 * Sets the position text for the engine analysis view.
	 */
	public void setPosition(String position) {
		// Needs setAnalysisSource to have run first, since analysisView starts out null.
		analysisView.setTitle(position);
	}
	
	/**
	 * Reset the analysis view.
	 */
	public void resetView() {
		analysisView.refreshName();
	}
	
	/**
	 * Update the information in the analysis view.
	 */
	public void updateView() {
		analysisView.reset();
	}
	
	/** 
	 * Updates the # of PV lines. 
	 */
	public void setDepth(int depth) {
		statsPanel.setDepth(depth);
	}
	
	/////////////////////////////////////////////////////////////////////
	// GameListener Code
	/////////////////////////////////////////////////////////////////////
	
	/**
	 * Listens for different game events such as moves for white or black.
	 */
	private void setResultSource(Game source) {
	    // Nothing happens when the source is unchanged, so repeated events never attach twice. The
	    // old game is detached before the new one is attached.
	    if (gameListener != source) {
            if (gameListener != null) {
                gameListener.detachMode(this);
            }
            gameListener = source;
            gameListener.attachMode(this);
            revalidate();
            repaint();
	    }
	}
	
	@Override
	public void applyUpdate(GameChangeEvent e) {
		// The listener source is switched before both panels are moved to the event's position.
		setResultSource(e.getPayload());
		statsPanel.setPosition(e.getPayload());
		gamesPanel.setPosition(e.getPayload());
	}

	@Override
	public void onBookLoaded(GameEvent e) {
		// run() is called directly, so the refresh happens on the calling thread rather than
		// through an event queue.
		new ResultRefreshTask(this, e).run();
	}
}
