/*
 * Holds one square's drawing state: a char state where 0 means none, its index, and bounds
 * computed from a center point and size. baseBounds keeps the first bounds ever computed.
 */
package com.selnera.gui.board;

import java.awt.Point;
import java.awt.Rectangle;

public class SquareState {

	private volatile char state = 0;
	public int index = -1;
	public Rectangle baseBounds = null;
	public Rectangle bounds = null;
	public Point offset;
	
	public boolean matchesIndex(int i) {
		// An index match counts only while the state is nonzero.
		if (i == index && hasState()) {
			return true;
		} else {
			return false;
		}
	
	}
	
	public int getIndex() {
			return index;
	}
	
	public boolean hasState() {
		if (state != 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Needs offset set beforehand. Example: center (100,100), radius 30 and offset (0,0) give x
	 * 85, y 100-15-2 = 83, size 30x30.
	 */
	public void updateBounds(Point center, int radius) {
		bounds = new Rectangle(
				center.x-radius/2-offset.x,
				center.y-radius/2-offset.y-radius/15,
				radius,
				radius);
		if (baseBounds==null) {
			baseBounds = new Rectangle(bounds);
		}
	}

	public void setState(char state) {
		this.state = state;
	}

	public char getState() {
		return state;
	}

	public boolean isSpecialState() {
		if (state == 6 || state == 12) {
			return true;
		} else {
			return false;
		}
	}
}
