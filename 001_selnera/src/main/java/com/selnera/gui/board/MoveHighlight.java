package com.selnera.gui.board;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * An abstract base class for graphical indicators showing a chess
 * move.
 * <p>
 * This class supports "fading out."
 */
public abstract class MoveHighlight {

	
/**
 *	Do the drawing.
 *	@param g2 Graphics context for the board.
 */
public abstract void draw(Graphics2D g2);
	
/**
 *	Decrease the "opaqueness" of the MoveHighlight by <code>decrement</code>; increase
 *	the transparency, in other words.  Return the new opacity
 *	level.
 */
public int fade(int decrement) { return 0; }
	
/**
 *	Returns the smallest rectangle bounding the MoveHighlight.
 */
public Rectangle getBounds() { return null; }

/**
 *	Sets the "opaqueness" only.
 */
public abstract void setAlpha(int alpha);

}
