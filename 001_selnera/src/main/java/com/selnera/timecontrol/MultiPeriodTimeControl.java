/*
 * Models a clock of up to three periods, each with a move count, a time and an increment; the
 * second or third period can repeat. getTimeForMoves picks the increment for the period that a
 * move count falls in. getMovesToGo counts the moves left to the next control. applyTo combines
 * both with the game's clock times to set a TimeControlSearch. toString writes the mode-4 layout
 * that TimeControl.parse reads back.
 */
package com.selnera.timecontrol;

import com.selnera.engine.uci.search.TimeControlSearch;
import com.selnera.gui.Messages;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.Game;

public class MultiPeriodTimeControl extends TimeControl {
	private int firstPeriodMoves;
	private int secondPeriodMoves;
	private int thirdPeriodMoves;
	private int firstPeriodTime;
	private int secondPeriodTime;
	private int thirdPeriodTime;
	private int firstPeriodIncrement;
	private int secondPeriodIncrement;
	private int thirdPeriodIncrement;
	private boolean hasSecondPeriod;
	private boolean hasThirdPeriod;
	private boolean secondPeriodRepeating;
	private boolean thirdPeriodRepeating;

	public MultiPeriodTimeControl(int firstPeriodMoves, int secondPeriodMoves, int thirdPeriodMoves, int firstPeriodTime, int secondPeriodTime, int thirdPeriodTime, int firstPeriodIncrement, int secondPeriodIncrement, int thirdPeriodIncrement, boolean hasSecondPeriod, boolean hasThirdPeriod, boolean secondPeriodRepeating, boolean thirdPeriodRepeating) {
		this.firstPeriodMoves = firstPeriodMoves;
		this.secondPeriodMoves = secondPeriodMoves;
		this.thirdPeriodMoves = thirdPeriodMoves;
		this.firstPeriodTime = firstPeriodTime;
		this.secondPeriodTime = secondPeriodTime;
		this.thirdPeriodTime = thirdPeriodTime;
		this.firstPeriodIncrement = firstPeriodIncrement;
		this.secondPeriodIncrement = secondPeriodIncrement;
		this.thirdPeriodIncrement = thirdPeriodIncrement;
		this.hasSecondPeriod = hasSecondPeriod;
		this.hasThirdPeriod = hasThirdPeriod;
		this.secondPeriodRepeating = secondPeriodRepeating;
		this.thirdPeriodRepeating = thirdPeriodRepeating;
	}

	@Override
	public boolean isIncremental() {
		return true;
	}

	@Override
	public int getInitialTime(boolean color) {
		// Both sides start with the first period's time; color is ignored.
		return firstPeriodTime;
	}

	/**
	 * Returns an increment, not a time. Counts up to firstPeriodMoves get the first increment.
	 * Past that, the second increment applies within the second period's moves, whenever the
	 * second period repeats, or when there is no third period; otherwise the third applies. With
	 * periods of 40 and 20 moves, 50 gets the second increment and 70 the third.
	 */
	private int getTimeForMoves(boolean color, int moves) {
		if (moves <= firstPeriodMoves) {
			return firstPeriodIncrement;
		} else {
			if (!hasSecondPeriod) {
				return firstPeriodIncrement;
			} else if (moves - firstPeriodMoves <= secondPeriodMoves || secondPeriodRepeating) {
				return secondPeriodIncrement;
			} else {
				if (!hasThirdPeriod) {
					return secondPeriodIncrement;
				} else {
					return thirdPeriodIncrement;
				}
			}
		}
	}

	/**
	 * White and Black share one schedule, and color is not consulted.
	 */
	@Override
	public int getWhiteIncrement(boolean color, int moves) {
		return getTimeForMoves(color, moves);
	}
	
	@Override
	public int getBlackIncrement(boolean color, int moves) {
		return getTimeForMoves(color, moves);
	}
	
	/**
	 * Returns 0 to mean there is no fixed count. That happens when the second period repeats, or
	 * when the third repeats once the first two are used up.
	 */
	public int getMovesToGo(int movesPlayed) {
		if (movesPlayed < firstPeriodMoves) {
			return firstPeriodMoves - movesPlayed;
		} else if (!hasSecondPeriod) {
			// 50 played with a single 40-move period gives 30.
			return firstPeriodMoves - movesPlayed % firstPeriodMoves;
		} else {
			if (secondPeriodRepeating) {
				return 0;
			} else {
				movesPlayed -= firstPeriodMoves;
				if (movesPlayed < secondPeriodMoves) {
					return secondPeriodMoves - movesPlayed;
				} else if (!hasThirdPeriod) {
					return secondPeriodMoves - movesPlayed % secondPeriodMoves;
				} else {
					if (thirdPeriodRepeating) {
						return 0;
					} else {
						// The third period cycles: with 40, 20 and 10 moves, 75 played leaves 15
						// after the first two, so 10 - 5 = 5 to go.
						movesPlayed -= secondPeriodMoves;
						return thirdPeriodMoves - movesPlayed % thirdPeriodMoves;
					}
				}
			}
		}
	}

	public boolean isSecondPeriodRepeating() {
		return secondPeriodRepeating;
	}

	public boolean isThirdPeriodRepeating() {
		return thirdPeriodRepeating;
	}

	public int getFirstPeriodIncrement() {
		return firstPeriodIncrement;
	}

	public int getFirstPeriodMoves() {
		return firstPeriodMoves;
	}

	public int getFirstPeriodTime() {
		return firstPeriodTime;
	}

	public int getSecondPeriodIncrement() {
		return secondPeriodIncrement;
	}

	public int getSecondPeriodMoves() {
		return secondPeriodMoves;
	}

	public int getSecondPeriodTime() {
		return secondPeriodTime;
	}

	public int getThirdPeriodIncrement() {
		return thirdPeriodIncrement;
	}

	public int getThirdPeriodMoves() {
		return thirdPeriodMoves;
	}

	public int getThirdPeriodTime() {
		return thirdPeriodTime;
	}

	public boolean hasSecondPeriod() {
		return hasSecondPeriod;
	}

	public boolean hasThirdPeriod() {
		return hasThirdPeriod;
	}

	/**
	 * Mode 4 comes first, then two zeros for the mode-2 and mode-3 fields, every period field in
	 * parse's order, and four zeros for the increment mode.
	 */
	public String toString() {

		String ret = "";

		ret += (4 + " ");
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (firstPeriodMoves + " ");
		ret += (secondPeriodMoves + " ");
		ret += (thirdPeriodMoves + " ");
		ret += (firstPeriodTime + " ");
		ret += (secondPeriodTime + " ");
		ret += (thirdPeriodTime + " ");
		ret += (firstPeriodIncrement + " ");
		ret += (secondPeriodIncrement + " ");
		ret += (thirdPeriodIncrement + " ");
		ret += (Boolean.toString(hasSecondPeriod) + " ");
		ret += (Boolean.toString(hasThirdPeriod) + " ");
		ret += (Boolean.toString(secondPeriodRepeating) + " ");
		ret += (Boolean.toString(thirdPeriodRepeating) + " ");
		ret += (0 + " "); 
		ret += (0 + " ");
		ret += (0 + " ");
		ret += (0);
		
		return ret;
		
	}
	
	@Override
	public String getDisplayName() {
		String ret = "";
		ret += Messages.timeControls + " ";
		// Period times are seconds shown as whole minutes, so 40 moves in 7200 reads "40/120'";
		// increments are not shown.
		ret += getFirstPeriodMoves() + "/" + getFirstPeriodTime() / 60 + "'";
		if (hasSecondPeriod()) {
			ret += ", " + getSecondPeriodMoves() + "/" + getSecondPeriodTime() / 60 + "'";
			if (hasThirdPeriod()) {
				ret += ", " + getThirdPeriodMoves() + "/" + getThirdPeriodTime() / 60 + "'";
			}
		}
		return ret;
	}
	
	@Override
	public void applyTo(TimeControlSearch search, Game g, ClockTimes ct, boolean lastMoveWhite, boolean lastMoveBlack, boolean lastMoveIncrementWasAdded) {
		// These flags only choose the color argument, which getTimeForMoves ignores, so they never
		// change the increments here.
		boolean sideToMoveWillPlay = lastMoveWhite;
		boolean sideNotToMoveWillPlay = lastMoveBlack;
		
		// Clock values are scaled by 100 as in IncrementTimeControl, then clamped at zero so an
		// overdrawn clock reaches the engine as 0.
		int tcWTime = ct.whiteLeft * 100;
		int tcBTime = ct.blackLeft * 100;
	
		// Half the game's node count, rounded down, serves as the move count: 81 nodes chooses the
		// increment for 40 moves.
		int timeControlIncrementWhite = getWhiteIncrement(!sideToMoveWillPlay, g.countNodes() / 2);
		int timeControlIncrementBlack = getBlackIncrement(!sideNotToMoveWillPlay, g.countNodes() / 2);
		// If the increment was already added, moves-to-go is taken one move later. With a single
		// 40-move period and 79 nodes, this gives getMovesToGo(40) = 40 instead of
		// getMovesToGo(39) = 1.
		int movesLeft = lastMoveIncrementWasAdded ? getMovesToGo((g.countNodes() / 2) + 1) : getMovesToGo(g.countNodes() / 2);
		
		if(tcWTime < 0)
			tcWTime = 0;
		if(tcBTime < 0)
			tcBTime = 0;
		
		// Increments are in seconds, the engine takes milliseconds.
		search.setClock(tcWTime, timeControlIncrementWhite * 1000, tcBTime, timeControlIncrementBlack * 1000, movesLeft);
	}		
}
