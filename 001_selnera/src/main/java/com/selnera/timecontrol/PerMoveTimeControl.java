package com.selnera.timecontrol;

import com.selnera.engine.uci.search.TimeControlSearch;
import com.selnera.gui.Messages;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.Game;

public class PerMoveTimeControl extends TimeControl {
	private int moveTime;

	public PerMoveTimeControl(int moveTime) {
		this.moveTime = moveTime;
	}

	public int getMoveTime() {
		return moveTime;
	}

	/**
	 * Mode 3 with moveTime in the third field and the rest zeroed, the layout TimeControl.parse
	 * expects.
	 */
	public String toString() {
		String ret = "";		

		ret += (3 + " ");
		ret += (0 + " ");
		ret += (moveTime + " ");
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
		// Seconds are split into minutes and seconds: 125 shows as 2'5''.
		return Messages.timePerMove + " " + getMoveTime() / 60 + "'" + (getMoveTime() % 60) + "''";
	}
	
	@Override
	public void applyTo(TimeControlSearch search, Game g, ClockTimes ct, boolean lastMoveWhite, boolean lastMoveBlack, boolean lastMoveIncrementWasAdded) {
        // Poses as a clock holding five moves' worth of time with 5 moves to go, so an even split
        // gives about moveTime per move; 10 becomes 50000 on each clock.
        int averageTimeCalculationFactor = 5;
		int thinkingmillis = moveTime * 1000 * averageTimeCalculationFactor;
		search.setClock(thinkingmillis, 0, thinkingmillis, 0, averageTimeCalculationFactor);
	}

}
