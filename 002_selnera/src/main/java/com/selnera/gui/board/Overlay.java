package com.selnera.gui.board;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something painted over the board that can be faded out.
 * 
 */
public abstract class Overlay {
	/**
	 * Returns the area on the board covered by this overlay.
	 * 
	 * @return the bounding rectangle, or null by default
	 */
	public Rectangle getBounds() {
		// Subclasses that keep this default report no bounds, so callers must handle a null
		// result.
		return null;
	}

	/**
	 * Paints the overlay.
	 * 
	 * @param g
	 *            the graphics context for doing the painting
	 */
	public abstract void paint(Graphics2D g);

	/**
	 * Fades the overlay.
	 * 
	 * @param subAlpha
	 *            amount by which to subtract from the alpha coverage.
	 * @return the final alpha value
	 */
	public int fade(int subAlpha) {
		// The default changes nothing and returns 0 whatever the amount, so such an overlay reads
		// as fully faded at once.
		return 0;
	}

	/**
	 * Sets the alpha of the overlay.
	 * 
	 * @param alpha
	 *            the alpha for the overlay
	 */
	public abstract void setAlpha(int alpha);
}
