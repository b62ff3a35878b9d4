/*
 * Stores one time-control setup, either periods with per-move budgets or a fixed time per move
 * with delay, and mode selects which fields the budget methods read. Each setter overwrites mode
 * and leaves the other setup's fields as they were. From the active setup the class derives the
 * starting budget, the per-move budget and the moves left in the current period. toString and
 * parse turn the whole state into twenty space-separated tokens and back.
 */
package com.selnera.book;

import com.selnera.gui.DebugLog;

/**
 * Verwaltet die Zeitvorgaben fuer beide Seiten: 
 * 
 * Zeitperioden mit Bonus und Delay, oder feste Zugzeit mit Delay.
 *
 */
public class TimeControl
{
	
	private	int mode	 = 0; // 0 = keine, 1 = Fischer (nicht realisiert), 2: whiteTime, 3: blackTime, 4: Perioden-Zeit, 5: Delay
	
	private int whiteTime, blackTime; // Weiss, Schwarz bedenkzeit
	
	// ---------- interne Variablen ----------
		private int	firstPeriodMoves 	= 0;		
		/**
		 * getMovesUntilPeriodEnd takes remainders by these counts, so a zero count reached in such
		 * a branch makes the % throw ArithmeticException.
		 */
		private int	secondPeriodMoves 	= 0;		
		private int	repeatPeriodMoves 	= 0;		
		private int	firstPeriodTime 	= 0;
		private int	firstIncrement 		= 0;		
		private int secondPeriodTime	= 0;
		private int bonusTime 			= 0;
		/**
		 * Per-move budgets that getMoveBudget returns after the first period, chosen by
		 * firstDelay, secondDelay and fixedMoves.
		 */
		private int	secondPeriodBudget 	= 0;
		private int repeatBudget		= 0;
		/**
		 * When false, the first period repeats: bonusTime applies to every move and period ends
		 * fall on multiples of firstPeriodMoves. When true, the second and repeat periods follow.
		 */
		private boolean firstDelay 		= false;
		/**
		 * The same role one level down: when false, the second period repeats on multiples of
		 * secondPeriodMoves and repeatBudget is never returned.
		 */
		private boolean secondDelay		= false;
		/**
		 * Once past the first period with firstDelay set, fixedMoves makes getMovesUntilPeriodEnd
		 * return 0 and keeps moves on secondPeriodBudget. fixedRepeat makes it return 0 after the
		 * second period.
		 */
		private boolean	fixedMoves		= false;
		private boolean	fixedRepeat		= false;

		/**
		 * The budget methods use these only in mode 5: getTimeBudget returns moveTime, and the
		 * other three add up into white's per-move budget.
		 */
		private int moveTime			= 0;
		private int delayTime			= 0;
		private int bonusDelay  		= 0;
		private int maxDelay			= 0;
	// ---------- /interne Variablen ----------
	
	
	public boolean isValid(){
		// Only modes 4 and 5 count as valid, so a fresh instance (mode 0) or one last set by
		// setWhiteTime or setBlackTime returns false.
		if(mode == 4 || mode==5){
			return true;
		}
		else
			return false;
	}

	@Override
	public String toString(){
		// Tokens come in exactly the order parse reads them. A fresh instance yields "0 0 0 0 0 0
		// 0 0 0 0 0 0 false false false false 0 0 0 0".
		String s = "";
		
		s += mode+" ";
		
		s += whiteTime + " " + blackTime + " ";
		
		s += firstPeriodMoves + " " + 
			 secondPeriodMoves + " " +
			 repeatPeriodMoves + " " + 
			 firstPeriodTime + " " +
			 firstIncrement + " " +
			 secondPeriodTime + " " +
			 bonusTime + " " + 
			 secondPeriodBudget + " " +
			 repeatBudget + " ";
		s += Boolean.toString(firstDelay) + " " + Boolean.toString(secondDelay) + " ";
		s += Boolean.toString(fixedMoves) + " " + Boolean.toString(fixedRepeat) + " ";
		s += moveTime +  " " + 
			 delayTime +  " " + 
			 bonusDelay + " " + 
			 maxDelay;
		
		return s;
	}
	
	public void parse(String s){
	    // Splitting on runs of whitespace means a leading space gives an empty first token, and
	    // parsing then fails at mode.
	    String part[] = s.split("\\s+");
	    
	    int i = 0;
	    
	    // Fields are assigned one by one, so on a bad or missing token the fields before it keep
	    // their new values and the rest keep their old ones. Tokens past the twentieth are
	    // ignored.
	    try 
	    {
	    	mode = Integer.parseInt(part[i++]);
		    whiteTime = Integer.parseInt(part[i++]);
		    blackTime = Integer.parseInt(part[i++]);
		    
		    firstPeriodMoves = Integer.parseInt(part[i++]);
		    secondPeriodMoves = Integer.parseInt(part[i++]);
		    repeatPeriodMoves = Integer.parseInt(part[i++]);
		    firstPeriodTime = Integer.parseInt(part[i++]);
		    firstIncrement = Integer.parseInt(part[i++]);
		    secondPeriodTime = Integer.parseInt(part[i++]);
		    bonusTime = Integer.parseInt(part[i++]);
		    secondPeriodBudget = Integer.parseInt(part[i++]);
		    repeatBudget = Integer.parseInt(part[i++]);
					
		    // parseBoolean never throws: any token other than "true", in any letter case, reads as
		    // false.
		    firstDelay = Boolean.parseBoolean(part[i++]);
		    secondDelay = Boolean.parseBoolean(part[i++]);
		    fixedMoves = Boolean.parseBoolean(part[i++]);
		    fixedRepeat = Boolean.parseBoolean(part[i++]);
		    
		    moveTime = Integer.parseInt(part[i++]);
		    delayTime = Integer.parseInt(part[i++]);
		    bonusDelay = Integer.parseInt(part[i++]);
		    maxDelay = Integer.parseInt(part[i++]);
	    } catch (Exception e) {
	    	DebugLog.info("TimeControl String fehlerhaft");
		}
	}
	

	public TimeControl(){}
	
	public void setPeriodControl(		int first, int second, int repeat, int time, 
										int firstIncrement, int secondPeriodTime,
										int bonus, int budget, int repeatBudget, 
										boolean firstDelay, boolean secondDelay, 
										boolean fixedMoves, boolean fixedRepeat){
		
		this.firstPeriodMoves = first;
		this.secondPeriodMoves = second;
		this.repeatPeriodMoves = repeat;
		this.firstPeriodTime = time;
		this.firstIncrement = firstIncrement;
		this.secondPeriodTime = secondPeriodTime;
		this.bonusTime = bonus;
		this.secondPeriodBudget = budget;
		this.repeatBudget = repeatBudget;
		this.firstDelay = firstDelay;
		this.secondDelay = secondDelay;
		
		this.fixedMoves = fixedMoves;		
		this.fixedRepeat = fixedRepeat;

		this.mode = 4;
		
	}
	
	public void setDelayControl(		int moveTime, int delayTime, int bonusDelay, int maxDelay){
		
		this.moveTime = moveTime;
		this.delayTime = delayTime;
		this.bonusDelay = bonusDelay;
		this.maxDelay = maxDelay;

		this.mode = 5;
		
	}
	
	public void setWhiteTime(int white){
		this.whiteTime = white;
		// Each of these two setters replaces mode, so calling setWhiteTime and then setBlackTime
		// leaves mode 3 with both times stored.
		this.mode = 2;
	}
	public void setBlackTime(int black){
		this.blackTime = black;
		this.mode = 3;
	}
	
	
	public int getMode()
	{
		return mode;
	}
	
	
	
	public int getTimeBudget(boolean isWhite)
	{
		// Picks by mode: blackTime in mode 3, firstPeriodTime in mode 4, moveTime in mode 5, and 0
		// for modes 0, 1 and 2.
		int t = 0;
		switch(mode)
		{
		case 1: // ... Fischer
			t = 0;
			break;
		case 2: // ..... whiteTime
			t = 0;
			break;
		case 3: // ...... blackTime
			t = blackTime;
			break;
		case 4: // ...... Perioden
			t = firstPeriodTime;
			break;
		case 5: // ...... Delay
			t = moveTime;
			break;
		}
		
		return t;
	}
	/**
	 * In mode 4, moves within the first period get bonusTime, and so does every move when
	 * firstDelay is off. Later moves beyond the second period, with fixedMoves off, get
	 * repeatBudget if secondDelay is set, otherwise secondPeriodBudget.
	 */
	public long getMoveBudget(boolean isWhite, int myMoves)
	{
		long move = 0;
		switch(mode)
		{
			case 1: // ... Fischer
				move = 0;
				break;
			case 2: // ..... whiteTime
				move = 0;
				break;
			case 3: // ...... blackTime
				move = 0;
				break;
			case 4: // ...... Perioden
				if(myMoves <= firstPeriodMoves){ 				// erste Periode
					move = bonusTime;
				}else{											// zweite und folgende...
					if(!firstDelay){
						move = bonusTime; 								
					}
					else{
						// Example with firstPeriodMoves 40, secondPeriodMoves 20, firstDelay set
						// and fixedMoves off: moves 41 to 60 get secondPeriodBudget, and from move
						// 61 secondDelay decides.
						if(myMoves > firstPeriodMoves + secondPeriodMoves && !fixedMoves ){
							if(!secondDelay){
								move = secondPeriodBudget; 		
							}else
								move = repeatBudget;
						}
						else{
							move = secondPeriodBudget;
						}
					}
				}
				break;
			case 5: // ...... Delay
		
				// Example with delayTime 5, maxDelay 10 and bonusDelay 30: white gets 45 at
				// myMoves 0 and 15 afterwards, while black always gets 5.
				if(isWhite)
					move = delayTime +
						   maxDelay +
						( (myMoves < 1) ? bonusDelay : 0 ); 	// Bonus nur vor dem ersten Zug
				else
					move = delayTime;
				break;
		}
		
		return move;
	}
	
	
	public long getMoveBudgetBonus(boolean isWhite, int myMoves)
	{
		long move = 0;
		switch(mode)
		{
			case 1: // ... Fischer
				move = 0;
				break;
			case 2: // ..... whiteTime
				move = 0;
				break;
			case 3: // ...... blackTime
				move = 0;
				break;
			// This branch yields the same value as in getMoveBudget; only the delay branch below
			// differs.
			case 4: // ...... Perioden
				if(myMoves <= firstPeriodMoves){ 				// erste Periode
					move = bonusTime;
				}else{											// zweite und folgende...
					if(!firstDelay){
						move = bonusTime; 								
					}
					else{
						if(myMoves > firstPeriodMoves + secondPeriodMoves && !fixedMoves ){
							if(!secondDelay){
								move = secondPeriodBudget; 		
							}else
								move = repeatBudget;
						}
						else{
							move = secondPeriodBudget;
						}
					}
				}
			break;
		case 5: // ...... Delay
	
			// With the same numbers as in getMoveBudget, white gets 45 at myMoves 0 and 1, then
			// 15.
			if(isWhite)
				move = delayTime +
					   maxDelay +
					 ( (myMoves < 2) ? bonusDelay : 0 ); 	// Bonus nur in den ersten zwei Zuegen
			else
				move = delayTime;
			
			break;
		}

		return move;
	}
	
	
	public int getMovesUntilPeriodEnd(int movesCurrent){

		if(mode != 4) 
			return 0; // die Methode geht nur bei Perioden-Angabe
	
		// With firstPeriodMoves 40 and firstDelay off, 30 moves give 10, 40 moves give a full 40,
		// and 45 moves give 35.
		if(movesCurrent < firstPeriodMoves){ 				// erste Periode
			return firstPeriodMoves - movesCurrent;
		}else{											// zweite und folgende...
			if(!firstDelay){
				return firstPeriodMoves - (movesCurrent % firstPeriodMoves); 								
			}
			else{
				if(fixedMoves){
					return 0;
				}
				else{
					// From here the count is relative to the end of the first period. For example,
					// with 40, 20 and 10 period moves, secondDelay set and fixedRepeat off, 75
					// moves become 35, then 15, giving 10 - 5 = 5.
					movesCurrent -= firstPeriodMoves;
					if(movesCurrent < secondPeriodMoves ){	// zweite Periode
						return secondPeriodMoves - movesCurrent;
					}
					else{
						if(!secondDelay){
							return secondPeriodMoves - (movesCurrent % secondPeriodMoves); 		
						}else
							if(fixedRepeat){
								return 0;
							}else{			// Wiederholungs-Perioden
								movesCurrent -= secondPeriodMoves;
								return repeatPeriodMoves - (movesCurrent % repeatPeriodMoves); 		
							}
					}
				}
			}
		}
	}
	
	public boolean isFixedMoves() {
		return fixedMoves;
	}
	
	public boolean isFixedRepeat() {
		return fixedRepeat;
	}
	// Delay
	
	public int getMaxDelay() {
		return maxDelay;
	}	 
	public int getBonusDelay() {
		return bonusDelay;
	}
	 
	public int getDelayTime() {
		return delayTime;
	}
	
	public int getMoveTime(){
		return moveTime;
	}
	
	
	
	// Zeitperioden
	 public int getBonusTime() {
		return bonusTime;
	}
	 public int getFirstPeriodMoves() {
		return firstPeriodMoves;
	}

	 public int getFirstPeriodTime() {
			return firstPeriodTime;
	 }

	 public int getWhiteTime() {
		return whiteTime;
	}

	public int getBlackTime() {
		return blackTime;
	}

	public int getSecondPeriodBudget() {
		return secondPeriodBudget;
	}

	 public int getSecondPeriodMoves() {
		return secondPeriodMoves;
	}

	public int getFirstIncrement() {
		return firstIncrement;
	}

	public int getRepeatBudget() {
		return repeatBudget;
	}

	public int getRepeatPeriodMoves() {
		return repeatPeriodMoves;
	}

	public int getSecondPeriodTime() {
		return secondPeriodTime;
	}

	public boolean isFirstDelay() {
		return firstDelay;
	}

	public boolean isSecondDelay() {
		return secondDelay;
	}
}
