package com.selnera.gui.board;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Highlighting of a square or an arrow on the chess board.
 */
public abstract class Highlight {
    /**
     * Paints the highlighted area on the board.
     */
    public abstract void paint(Graphics2D g2);
    
    /**
     * Sets the alpha used by the next paint. ArrowHighlight and SquareHighlight pass it to
     * java.awt.Color, which rejects values outside 0 to 255.
     */
    public abstract void setAlpha(int value);

    /**
     * Lowers the alpha value of the highlight by the given amount and returns
     * the remaining alpha value. Zero means it is fully faded.
     */
    public int fade(int amount) {
        // A subclass that does not override this counts as fully faded after the first call.
        return 0;
    }
    
    /**
     * Returns the rectangular area that needs to be repainted.
     */
    public Rectangle getBounds() {
        return null;
    }
}
