package com.selnera.timecontrol;

import com.selnera.engine.uci.search.TimeControlSearch;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.Game;

/**
 * Gives the engine the same search depth, in plies, for every move, ignoring both clocks.
 */
public class FixedDepthTimeControl extends TimeControl {
	private int depth;

	public FixedDepthTimeControl(int depth) {
		this.depth = depth;
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * Mode 2 with depth in the second field and the rest zeroed, the layout TimeControl.parse
	 * expects.
	 */
	public String toString() {
		String ret = "";

		ret += (2 + " ");
		ret += (depth + " ");
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (Boolean.toString(false) + " ");
		ret += (Boolean.toString(false) + " ");
		ret += (Boolean.toString(false) + " ");
		ret += (Boolean.toString(false) + " ");
		ret += (0 + " "); 
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (0);
		
		return ret;
		
	}	
	
        @Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public void applyTo(TimeControlSearch search, Game g, ClockTimes ct, boolean lastMoveWhite, boolean lastMoveBlack, boolean lastMoveIncrementWasAdded) {
		search.setDepth(getDepth());
	}
}
