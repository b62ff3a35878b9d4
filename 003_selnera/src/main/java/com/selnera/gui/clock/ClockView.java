package com.selnera.gui.clock;

import com.selnera.chess.ClockListener;
import com.selnera.gui.GameEventListener;

/**
 * A clock view that listens to game events and clock changes.
 * 
 */
public interface ClockView extends GameEventListener, ClockListener {

	/**
	 * Component to place in a window; ClockWindow uses it as its content pane.
	 */
	public javax.swing.JComponent getComponent();
}
