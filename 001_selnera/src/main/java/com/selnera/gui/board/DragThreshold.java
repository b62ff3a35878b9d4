package com.selnera.gui.board;

import java.awt.Point;

/**
 * Decides whether the pointer has moved far enough from a reference point to start a drag.
 * 
 */
public class DragThreshold {
    private Point anchor = new Point(-200, -200);
    private long stamp = 0L;
    
    /** Clears the reference point and restarts the delay. */
    public void reset() {
        anchor.setLocation(-200, -200);
        stamp = System.currentTimeMillis();
    }
    
    /** Sets the reference point if none is set and the delay has passed. */
    public void anchorAt(int x, int y) {
        if (anchor.x < 0 && System.currentTimeMillis() - stamp > 800) {
            anchor.setLocation(x, y);
        }
    }
    
    /**
     * Compares the squared distance of the current mouse position
     * from the reference point with the threshold.
     * @param x the current mouse x-position
     * @param y the current mouse y-position.
     * @return true, if the mouse has been moved beyond the threshold.
     */
    public boolean isBeyondThreshold(int x, int y) {
        return ((anchor.x - x) * (anchor.x - x) > 100
                || (anchor.y - y) * (anchor.y - y) > 100)
                && System.currentTimeMillis() - stamp > 800;
    }
}
