package com.selnera.chess;

import java.util.EventListener;

/**
 * Receives the clock state whenever the clock changes
 */
public interface ClockListener extends EventListener
{
	/**
	 * Called on every tick while a side is active, on the clock thread.
	 */
	public void clockChanged(ClockState timeState);
}
