package com.selnera.gui.board;

import java.awt.Point;

/**
 * A drag is accepted only when the pointer has moved more than 10 pixels on one axis and more than
 * 800 ms have passed since the last reset.
 */
public class DragDetector {
	/** The press point */
    private Point pressPoint = new Point(-200, -200);
    
    /** The time the press happened */
    private long pressTime = 0;
    
    /**
     * Resets the drag detector. 
     */
    public void reset() {
    	// An x below zero marks that no press has been recorded since the reset.
    	this.pressPoint.setLocation(-200, -200);
        this.pressTime = System.currentTimeMillis();
    }
    
    /**
     * Record the press point.
     */
    public void recordPress(int x, int y) {
    	// Only the first press after a reset is recorded, and only once 800 ms have passed since
    	// the reset. Earlier presses are ignored.
    	if (pressPoint.x < 0) {
            long pressInterval = System.currentTimeMillis() - pressTime;
            if (pressInterval > 800) {
            	pressPoint.setLocation(x,y);
            }
        }
    }
    
    /**
     * Checks whether the given coordinates are further than ten pixels away
     * from the pressed location. If so, it is assumed that a drag was started.
     */
    public boolean isDragStarted(int x, int y) {
        boolean dragStart = false;
        
        // The axes are tested separately, so dx = 11 with dy = 0 counts as a drag. Squared values
        // avoid sign checks.
        if (pressPoint.x >= 0 && ((pressPoint.x - x) * (pressPoint.x - x) > 100
        		|| (pressPoint.y - y) * (pressPoint.y - y) > 100)) {
            // Only return true if press start long enough ago
            long pressInterval = System.currentTimeMillis() - this.pressTime;
            if (pressInterval > 800) {
                dragStart = true;
            }
        }
        
        return dragStart;
    }
}
