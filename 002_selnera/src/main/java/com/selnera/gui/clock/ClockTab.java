package com.selnera.gui.clock;

import com.selnera.book.ClockListener;
import com.selnera.gui.GameListener;

import javax.swing.JComponent;

/**
 * The interface for displaying the game clock.
 */
public interface ClockTab extends ClockListener, GameListener {
	/**
	 * Component placed in the clock window.
	 */
	public JComponent getComponent();

	/**
	 * @return - Whether the clock tab is active
	 */
	public boolean isActive();

	public void setBoardFlipped(boolean flipped);
}
