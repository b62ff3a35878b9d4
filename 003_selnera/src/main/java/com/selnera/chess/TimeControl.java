/*
 * Holds the settings of one of four time-control modes, and type records which mode the most
 * recent setter chose. It answers questions about starting time, time at a given move and moves
 * left before the next control. toString writes all twenty fields as one space-separated line and
 * parse reads them back in the same order, so the two methods must change together. Fields of the
 * modes that were not chosen keep their old values and are still written out.
 */
package com.selnera.chess;

import com.selnera.gui.ErrorReporter;

public class TimeControl
{
	/**
	 * Order written: type, gameTime, moveTime, nine FIDE ints, four booleans as "true"/"false",
	 * then the four Bronstein ints. The last value gets no trailing space.
	 */
	public String toString(){
		String temp = "";
		temp = new StringBuffer().append( temp ).append( type ).append( " " ).toString();
		temp = new StringBuffer().append( temp ).append( gameTime ).append( " " ).toString();
		temp = new StringBuffer().append( temp ).append( moveTime ).append( " " ).toString();
				
		temp = new StringBuffer().append( temp ).append( firstControlMoves ).append( " " ).
				append( secondControlMoves ).append( " " ).append( repeatMoves ).append( " " ).
				append( firstControlTime ).append( " " ).append( bonusTime ).append( " " ).
				append( repeatControlTime ).append( " " ).append( firstPeriodTime ).append( " " ).
				append( secondPeriodTime ).append( " " ).append( finalTime ).append( " ").toString();
				
		temp = new StringBuffer().append( temp ).append( Boolean.toString( secondControlEnabled ) ).
				append( " " ).append( Boolean.toString( repeatControlEnabled ) ).append( " " ).toString();
		temp = new StringBuffer().append( temp ).append( Boolean.toString( firstUnlimited ) ).
				append( " " ).append( Boolean.toString( repeatUnlimited ) ).append( " " ).toString();
		temp = new StringBuffer().append( temp ).append( baseTime ).append( " " ).
				append( baseTimeAlt ).append( " " ).append( delayTime ).append( " " ).
				append( delayTimeAlt ).toString();		
		return temp;
	}
	
	/**
	 * The split is on runs of whitespace, so a leading space yields an empty first token and
	 * parseInt fails. A bad number or too few tokens is caught and logged. Fields assigned before
	 * the failure keep their new values and the rest keep their old ones. parseBoolean gives false
	 * for anything but "true" (in any case) and never throws.
	 */
	public void parse( String str ){
		String[] result = str.split( "\\s+" );
		try{
			int i = 0;
			type = Integer.parseInt( result[i++] );
			gameTime = Integer.parseInt( result[i++] );
			moveTime = Integer.parseInt( result[i++] );
			firstControlMoves = Integer.parseInt( result[i++] );
			secondControlMoves = Integer.parseInt( result[i++] );		
			repeatMoves = Integer.parseInt( result[i++] );
			firstControlTime = Integer.parseInt( result[i++] );		
			bonusTime = Integer.parseInt( result[i++] );		
			repeatControlTime = Integer.parseInt( result[i++] );
			firstPeriodTime = Integer.parseInt( result[i++] );
			secondPeriodTime = Integer.parseInt( result[i++] );
			finalTime = Integer.parseInt( result[i++] );
			secondControlEnabled = Boolean.parseBoolean(result[i++]);
			repeatControlEnabled = Boolean.parseBoolean(result[i++]);
			firstUnlimited = Boolean.parseBoolean(result[i++]);
			repeatUnlimited = Boolean.parseBoolean(result[i++]);					
			baseTime = Integer.parseInt(result[i++]);
			baseTimeAlt = Integer.parseInt(result[i++]);
			delayTime = Integer.parseInt(result[i++]);
			delayTimeAlt = Integer.parseInt(result[i++]);	
		}catch( Exception e ){
                    ErrorReporter.logError("TimeControl String fehlerhaft");
                }		
	}
	
	/**
	 * Stays 0 until a setter or parse assigns it; 0 matches no case, so every mode-dependent
	 * getter then returns 0.
	 */
	private int type;  //! Nach definition unten (TYPE_)
	
	// Type == TYPE_CLASSICAL / TYPE_MOVETIME
	private int gameTime;
	private int moveTime;
	
	// Type == TYPE_FIDE
	private int firstControlMoves;
	private int secondControlMoves;
	private int repeatMoves;
	private int firstControlTime;
	private int bonusTime;
	private int repeatControlTime;
	private int firstPeriodTime;
	private int secondPeriodTime;
	private int finalTime;
	private boolean secondControlEnabled;
	private boolean repeatControlEnabled;
	private boolean firstUnlimited;
	private boolean repeatUnlimited;

	// Type == TYPE_BRONSTEIN
	private int baseTime;
	private int baseTimeAlt;
	private int delayTime;
	private int delayTimeAlt;
	
	/**
	 * Parameter mapping: time2 goes to repeatControlTime, time3 to firstPeriodTime, time4 to
	 * secondPeriodTime, time5 to finalTime, controlType2 to secondControlEnabled and controlType3
	 * to repeatControlEnabled.
	 */
	public void setFirstControl(int moves1, int moves2, int repeatMoves, int time1, int bonustime,
			int time2, int time3, int time4, int time5, boolean controlType2, boolean controlType3,
			boolean firstUnlimited, boolean repeatUnlimited)
	{
		this.firstControlMoves = moves1;
		this.secondControlMoves = moves2;
		this.repeatMoves = repeatMoves;
		this.firstControlTime = time1;
		this.bonusTime = bonustime;
		this.repeatControlTime = time2;
		this.firstPeriodTime = time3;
		this.secondPeriodTime = time4;
		this.finalTime = time5;
		this.secondControlEnabled = controlType2;
		this.repeatControlEnabled = controlType3;
		this.firstUnlimited = firstUnlimited;
		this.repeatUnlimited = repeatUnlimited;
		type = TYPE_FIDE;
	}
	
	/**
	 * Each setter overwrites type, so whichever setter ran last decides the mode.
	 */
	public void setBaseAndDelay(int baseTime, int baseTimeAlt, int delayTime, int delayTimeAlt)
	{
		this.baseTime = baseTime;
		this.baseTimeAlt = baseTimeAlt;
		this.delayTime = delayTime;
		this.delayTimeAlt = delayTimeAlt;
		type = TYPE_BRONSTEIN;
	}
	
	public void setGameTime(int gameTime)
	{
		this.gameTime = gameTime;
		type = TYPE_CLASSICAL;
	}
	
	public void setMoveTime(int moveTime)
	{
		this.moveTime = moveTime;
		type = TYPE_MOVETIME;
	}
	
	public int getType()
	{
		return type;
	}

	// Liefert erste Bedenkzeit (inkl. Zeitzuschlag)
	public int getCurrentTime( boolean play ){
		// Classical yields 0 and does not read gameTime. Movetime yields moveTime and FIDE yields
		// firstControlTime. Bronstein adds delayTime to baseTime when play is true, so base 300
		// with delay 5 gives 305.
		int t = 0;
		switch(type){
			case TYPE_CLASSICAL:{
				t = 0;
				break;
			}
			case TYPE_MOVETIME:{
				t = moveTime;
				break;
			}
			case TYPE_FIDE:{
				t = firstControlTime;
				break;
			}
			case TYPE_BRONSTEIN:{
				t = baseTime;
				if( play ) t += delayTime;
				break;
			}
		}		
		return t;
	}
	
	/**
	 * For FIDE, moves up to firstControlMoves get firstPeriodTime, and so do later moves when the
	 * second control is off. Otherwise secondPeriodTime applies while move <= secondControlMoves
	 * or firstUnlimited is set, and also beyond that when repeat is off; the remaining moves get
	 * finalTime. secondControlMoves is compared with the absolute move number here. Example with
	 * first 40, second 60 and both controls on: move 30 gets firstPeriodTime, 50 gets
	 * secondPeriodTime and 70 gets finalTime.
	 */
	public long getTimeAtMove( boolean play, int move ){ 
		switch(type){
			case TYPE_CLASSICAL:{
				return 0;
			}
			case TYPE_MOVETIME:{
				return 0;
			}
			case TYPE_FIDE:{
				// Sonderfall unlimited first period
				if( move <= firstControlMoves )
                    return firstPeriodTime;
				else{
					if( !secondControlEnabled )
                        return firstPeriodTime;
					else{
						if( move <= secondControlMoves || firstUnlimited )
                            return secondPeriodTime;
						else{
							if( !repeatControlEnabled )
                                return secondPeriodTime;
							else
                                return finalTime;
						}
					}
				}
			}
			case TYPE_BRONSTEIN:{
				// Bronstein ignores the move number and reads only the Alt fields.
				return play? baseTimeAlt + delayTimeAlt : baseTimeAlt;
			}
		}
		return 0;
	}
	
	/**
	 * Takes the same branches and returns the same fields as getTimeAtMove; bonusTime and
	 * repeatControlTime are not read.
	 */
	public long getIncrementAtMove( boolean play, int move ){ 
		switch(type){
			case TYPE_CLASSICAL:{
				return 0;
			}
			case TYPE_MOVETIME:{
				return 0;
			}
			case TYPE_FIDE:{
				// Sonderfall unlimited first period
				if( move <= firstControlMoves )
                    return firstPeriodTime;
				else{
					if( !secondControlEnabled )
                        return firstPeriodTime;
					else{
						if( move <= secondControlMoves || firstUnlimited )
                            return secondPeriodTime;
						else{
							if( !repeatControlEnabled )
                                return secondPeriodTime;
							else
                                return finalTime;
						}
					}
				}
			}
			case TYPE_BRONSTEIN:{
				return play? baseTimeAlt + delayTimeAlt : baseTimeAlt;
			}
		}
		return 0;
	}
	
	// Liefert Anzahl der Moves bis zur naechsten Zeitkontrolle
	public int getMovesUntilControl( int moveNumber ){
		// Only FIDE counts moves toward a control; every other mode reports 0.
		if( type != TYPE_FIDE )
            return 0;
		
		// Sonderfall erste period auf jeden Fall
		if( moveNumber < firstControlMoves )
            return firstControlMoves - moveNumber;
		
		// Requires firstControlMoves to be nonzero: with 40 moves per control, move 45 gives 35.
		if( !secondControlEnabled )
          return firstControlMoves - moveNumber % firstControlMoves;
		
        // Sonderfall unlimited first period
        if( firstUnlimited )
            return 0;
				
		// aus Zug raus...
		moveNumber -= firstControlMoves;
		// After the subtraction, moveNumber counts moves into the second control. With first 40
		// and second 20, move 45 becomes 5 and leaves 15.
		if( moveNumber < secondControlMoves ) return secondControlMoves - moveNumber;
		
		// Without a repeat control the second control cycles, and secondControlMoves must be
		// nonzero. With first 40 and second 20, move 85 is offset to 45, and 20 - 45 % 20 = 15.
		if( !repeatControlEnabled ) return secondControlMoves - moveNumber % secondControlMoves;
		
		// Sonderfall unlimited repeater period
        if( repeatUnlimited )
            return 0;

		// repeatMoves must be nonzero. With first 40, second 20 and repeat 15, move 70 is offset
		// to 30, and 15 - (30 - 20) % 15 = 5.
		return repeatMoves - (moveNumber - secondControlMoves) % repeatMoves; 
	}
	
	public boolean isFirstUnlimited()
	{
		return firstUnlimited;
	}

	public boolean isRepeatUnlimited()
	{
		return repeatUnlimited;
	}

	/**
	 * Method getDelayTimeAlt.
	 * @return int
	 */
	public int getDelayTimeAlt()
	{
		return delayTimeAlt;
	}

	/**
	 * Method getDelayTime.
	 * @return int
	 */
	public int getDelayTime()
	{
		return delayTime;
	}

	/**
	 * Method getBaseTimeAlt.
	 * @return int
	 */
	public int getBaseTimeAlt()
	{
		return baseTimeAlt;
	}

	/**
	 * Method getBaseTime.
	 * @return int
	 */
	public int getBaseTime()
	{
		return baseTime;
	}

	/**
	 * Method getFirstPeriodTime.
	 * @return int
	 */
	public int getFirstPeriodTime()
	{
		return firstPeriodTime;
	}

	/**
	 * Method getFirstControlMoves.
	 * @return int
	 */
	public int getFirstControlMoves()
	{
		return firstControlMoves;
	}

	/**
	 * Method getFirstControlTime.
	 * @return int
	 */
	public int getFirstControlTime()
	{
		return firstControlTime;
	}

	/**
	 * Method getGameTime.
	 * @return int
	 */
	public int getGameTime()
	{
		return gameTime;
	}

	/**
	 * Method getMoveTime.
	 * @return int
	 */
	public int getMoveTime()
	{
		return moveTime;
	}

	/**
	 * Method getSecondPeriodTime.
	 * @return int
	 */
	public int getSecondPeriodTime()
	{
		return secondPeriodTime;
	}

	/**
	 * Method getSecondControlMoves.
	 * @return int
	 */
	public int getSecondControlMoves()
	{
		return secondControlMoves;
	}

	/**
	 * Method getBonusTime.
	 * @return int
	 */
	public int getBonusTime()
	{
		return bonusTime;
	}

	/**
	 * Method getFinalTime.
	 * @return int
	 */
	public int getFinalTime()
	{
		return finalTime;
	}

	/**
	 * Method getRepeatMoves.
	 * @return int
	 */
	public int getRepeatMoves()
	{
		return repeatMoves;
	}

	/**
	 * Method getRepeatControlTime.
	 * @return int
	 */
	public int getRepeatControlTime()
	{
		return repeatControlTime;
	}

	/**
	 * Method isSecondControlEnabled.
	 * @return boolean
	 */
	public boolean isSecondControlEnabled()
	{
		return secondControlEnabled;
	}

	/**
	 * Method isRepeatControlEnabled.
	 * @return boolean
	 */
	public boolean isRepeatControlEnabled()
	{
		return repeatControlEnabled;
	}

	/**
	 * Mode codes stored in type. parse accepts any int here without checking it, and a value
	 * outside these four makes the switches return 0.
	 */
	public final static int TYPE_CLASSICAL = 2;
	public final static int TYPE_MOVETIME = 3;
	public final static int TYPE_FIDE = 4;
	public final static int TYPE_BRONSTEIN = 5;
}
