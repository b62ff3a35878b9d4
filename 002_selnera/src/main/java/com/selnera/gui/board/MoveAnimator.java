/*
 * Slides a piece between two squares of a BoardPanel3 on the calling thread. animate loops once
 * per frame. Each frame it moves the floating bounds along a cubic ease curve, repaints the old
 * and new area, and sleeps for the time the speed setting gives. When the move ends it plays a
 * move or capture sound. The fields are volatile or read under the lock so a painting thread can
 * query the current bounds, source and capture flag while animate runs. stop() ends the loop.
 */
package com.selnera.gui.board;

import com.selnera.Globals;
import com.selnera.gui.DebugLog;

import java.awt.Rectangle;

class MoveAnimator {
	
	private final BoardPanel3 board;
	
	public MoveAnimator(BoardPanel3 board) {
		this.board = board;
	}
	
	/**
	 * Frame counter, reset to 0 by animate and raised by one each pass.
	 */
	private volatile int frame; 
	
	/** The types of the animated and captured piece */
	private volatile char source = 0, captureFlag = 0;
	
	/** The indices of the affected squares */
	private volatile int fromIndex = -1, toIndex = -1;
	
	/** Sleep time per frame, indexed by animation speed */
	private final int[] frameDelays = new int[] {0, 40, 40, 40, 40, 30, 20};
	
    /** Animation length factor, indexed by animation speed */
    private final double[] easing = {0.0, 0.5, 0.3, 0.15, 0.1, 0.1, 0.0000001};

    /** The boundaries of the floating piece. */
    protected Rectangle currentBounds = new Rectangle();
    
    public char getSource() {
    	return source;
    }
    
    /**
     * Returns true if currently a piece is floating.
     */
    public boolean isMoving() {
        return source != 0 ? true : false;
    }
    
    /**
     * Animates a piece moving from one square to another.
     */
    public void animate(final int fromIndex, final int toIndex, char source, char captureType) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.captureFlag = captureType;
        this.frame = 0;
        this.source = source;
        
        // The loop runs until stop() clears source, either below after the last frame or from
        // another thread.
        while (isMoving()) {
        	if (isMoving()) {
	            Rectangle inv = null;
	            Rectangle start;
	            
	            int speed = Globals.settings.getAnimationSpeed();
	            int loops;
	            synchronized(this) {
		            int side = board.squareBounds[0].width;
		            
		            // start is a copy of last frame's bounds. On frame 0 it is the source square,
		            // so the first dirty area covers where the piece sat.
		            start = currentBounds.getBounds();
		            
		            if (frame == 0) {
		            	start = board.squareBounds[this.fromIndex].getBounds();
		            }
		            
		            // Compute the square's bounds
		            currentBounds = board.squareBounds[this.fromIndex].getBounds();
		
		            final double deltaY = board.squareBounds[this.toIndex].y
		                - currentBounds.y;
		            final double deltaX = board.squareBounds[this.toIndex].x
		                - currentBounds.x;
		            
		            final double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		            // Step count grows with distance in squares. Example: side 50, a 200-pixel
		            // move at speed 1 (easing 0.5) gives 200*40*0.5/50 + 1 = 81 steps, and speed 6
		            // gives 1 step.
		            loops = (int)(delta * 40 * easing[speed] / (side)) + 1;
		            // These coefficients make the factor a3*f^3 + a2*f^2 rise from 0 at f=0 to
		            // delta at f=loops, with zero speed at both ends: -2*delta + 3*delta = delta.
		            final double a3 = -2 * delta / (loops * loops * loops);
		            final double a2 = 3 * delta / (loops * loops);				
		
		            currentBounds = board.squareBounds[this.fromIndex].getBounds();
		
		            // Worked example: loops 2, delta 100 gives a3 -25 and a2 75. At frame 1 the
		            // factor is 50, so the piece sits halfway, offset by deltaX*0.5 and
		            // deltaY*0.5.
		            double factor = a3 * (frame*frame*frame) + a2 * (frame*frame);
		            currentBounds.translate((int)Math.round((deltaX * factor) / delta),
		                            		(int)Math.round((deltaY * factor) / delta));
		            
		            // Past the last step the bounds snap to the exact target square, so rounding
		            // cannot leave the piece off-square.
		            if (frame > loops) {
		            	currentBounds = board.squareBounds[this.toIndex].getBounds();
		            }
		            
		            inv = start.union(currentBounds);
	            }
	            
	            // The sound choice uses the captureType argument, not the captureFlag field.
	            if (frame > loops) {
		    		if (captureType != 0) {
		    			SoundPlayer.playCaptureSound();
		    		} else {
		    			SoundPlayer.playMoveSound();
		    		}
	                stop();
	                return;
	            }   
	            // Frame 0 repaints everything. Later frames repaint only the union of the previous
	            // and current piece bounds.
	            if (frame != 0) {
	            	board.repaint(inv);	
	            } else {
	            	board.repaint();	
	            }
	            frame++;
	            try {
	            	int speedIndex = Globals.settings.getAnimationSpeed();
	            	Thread.sleep(frameDelays[speedIndex]);
	            } catch (Exception e) {
	            	DebugLog.error(e);
	            }
        	}
        }
    }
    
    /**
     * Stops the floating piece.
     */
    public synchronized void stop() {
        // Clearing source ends animate's loop and makes isMoving and isHeadingTo return false.
        source = 0;
        captureFlag = 0;
    }
    
    /**
     * True only while a piece is moving and its target is the given index.
     */
    public boolean isHeadingTo(int index) {
    	if (source != 0 && index == toIndex) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    synchronized public Rectangle getCurrentBounds() {
		return currentBounds;
	}

    synchronized public char getCaptureFlag() {
		return captureFlag;
	}
}
