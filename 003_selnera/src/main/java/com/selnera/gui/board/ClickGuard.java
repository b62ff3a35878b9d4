package com.selnera.gui.board;

import java.awt.Point;

/**
 * Tells a new press apart from a small movement of the mouse right at the
 * anchored point or shortly after the last reset.
 */
public class ClickGuard {
	
    /**
     * A negative x marks the guard as having no anchor.
     */
    private Point anchor = new Point(-200, -200);
    private long lastTime = 0;
	
    /** 
     *	Puts the ClickGuard back in the off state by 
     *	setting the anchor to -200
     *  and remembers the time of the reset.
     */
    public void reset() { 
        anchor.setLocation(-200, -200);
        lastTime = System.currentTimeMillis();
    }
	
    public void capture (int x, int y) {
        // Only the first press after a reset is kept, and only once 800 milliseconds have passed
        // since that reset.
        if (anchor.x < 0 && (System.currentTimeMillis() - lastTime > 800)) {
            // capture the press as long as it did not occur soon after
            // another reset()
            anchor.setLocation(x, y);
        }
    }
	
    /**
     * Distance is checked per axis, so 11 pixels (121 > 100) counts while 10 does not. With no
     * anchor, any x above -190 is far enough and only the time decides.
     */
    public boolean isNewPress(int x, int y) {
        // check for movement of more than 10 pixels from the anchor
        // and a minimum of 800 milliseconds since the last reset
        if ( ((anchor.x - x) * (anchor.x - x) > 100 ||
            (anchor.y - y) * (anchor.y - y) > 100) &&
            (System.currentTimeMillis() - lastTime > 800)) {
            return true;
        }
        return false;
    }
}
