/*
 * Describes a base-time-plus-increment clock in which one side can get extra starting time and an
 * extra increment. The side is chosen by the boolean color argument, not by White or Black as
 * such. toString writes the mode-5 layout that TimeControl.parse reads back. applyTo turns the
 * clock times and increments into the clock given to a TimeControlSearch.
 */
package com.selnera.timecontrol;

import com.selnera.engine.uci.search.TimeControlSearch;
import com.selnera.gui.Messages;
import com.selnera.pgn.Board;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.Game;

public class IncrementTimeControl extends TimeControl {
	private int baseTime;
	private int increment;
	private int extraTime;
	private int extraIncrement;

	public IncrementTimeControl(int baseTime, int increment, int extraTime, int extraIncrement) {
		this.baseTime = baseTime;
		this.increment = increment;
		this.extraTime = extraTime;
		this.extraIncrement = extraIncrement;
	}

	@Override
	public boolean isIncremental() {
		return true;
	}

	/**
	 * A true color adds extraTime, so base 300 with extra 60 gives 360 for that side and 300 for
	 * the other.
	 */
	@Override
	public int getInitialTime(boolean color) {
		return baseTime + (color ? extraTime : 0);
	}

	/**
	 * Both increment getters ignore moves and give the same result, so only color decides whether
	 * extraIncrement is added.
	 */
	@Override
	public int getWhiteIncrement(boolean color, int moves) {
		if (color)
			return increment + extraIncrement;
		else
			return increment;
	}

	@Override
	public int getBlackIncrement(boolean color, int moves) {
		if (color)
			return increment + extraIncrement;
		else
			return increment;
	}

	public int getExtraIncrement() {
		return extraIncrement;
	}

	public int getExtraTime() {
		return extraTime;
	}

	public int getIncrement() {
		return increment;
	}

	public int getBaseTime() {
		return baseTime;
	}

	   /**
	    * Fields follow parse's order: mode 5, eleven zeros for the other modes' numbers, four
	    * false flags, then the four values in constructor order.
	    */
	   public String toString() {
		String ret = "";

		ret += (5 + " ");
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
		ret += (0 + " ");
		ret += (Boolean.toString(false) + " ");
		ret += (Boolean.toString(false) + " ");
		ret += (Boolean.toString(false) + " ");
		ret += (Boolean.toString(false) + " ");
		ret += (baseTime + " "); 
		ret += (increment + " ");
		ret += (extraTime + " ");
		ret += (extraIncrement);
		
		return ret;
		
	}
	
	@Override
	public String getDisplayName() {
		String ret = "";
		ret += Messages.setBlitz + " ";
		// Integer division shows base seconds as whole minutes, so 180 with increment 2 reads "3'
		// + 2''"; the extra values are not shown.
		ret += (getBaseTime() / 60 + "'");
		if (getIncrement() > 0) {
			ret += (" + " + getIncrement() + "''");
		}
		return ret;
	}
	
	@Override
	public void applyTo(TimeControlSearch search, Game g, ClockTimes ct, boolean lastMoveWhite, boolean lastMoveBlack, boolean lastMoveIncrementWasAdded) {
		Board currentBoard = search.getPosition();
	
		// White is queried with moveNumber - 1 and Black with moveNumber, but neither value
		// affects this class's increments.
		int moveNumber = currentBoard.getFullmoveNumber();
	
		// Clock times (tenths of a second) and increments (seconds) are passed in milliseconds;
		// moves-to-go is 0. As in MultiPeriodTimeControl, a side that the engine plays (its flag
		// set) gets no extra increment.
		search.setClock(ct.whiteLeft * 100, getWhiteIncrement(!lastMoveWhite, (moveNumber - 1)) * 1000, 
				   ct.blackLeft * 100, getBlackIncrement(!lastMoveBlack, moveNumber) * 1000, 0);
	}	
}
