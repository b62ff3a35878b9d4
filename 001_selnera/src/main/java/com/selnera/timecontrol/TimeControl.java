/*
 * Base for the clock types. Subclasses override the increment and moves-to-go queries, and they
 * must implement applyTo to set a TimeControlSearch's clock before a search. Defaults answer 0,
 * false or null, so a subclass that overrides nothing reports no increment and no moves to go.
 * parse rebuilds an object from the space-separated string that a subclass's toString writes, with
 * the leading mode number choosing the class.
 */
package com.selnera.timecontrol;

import com.selnera.engine.uci.search.TimeControlSearch;
import com.selnera.gui.Log;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.Game;

public abstract class TimeControl {

	public boolean isIncremental() {
		return false;
	}

	public int getInitialTime(boolean color) {
		return 0;
	}

	public int getWhiteIncrement(boolean color, int moves) {
		return 0;
	}

	public int getBlackIncrement(boolean color, int moves) {
		return 0;
	}

	public int getMovesToGo(int movesPlayed) {
		return 0;
	}

	/**
	 * IncrementTimeControl and MultiPeriodTimeControl read the two side flags only to pick the
	 * color argument for their increment queries.
	 */
	public abstract void applyTo(TimeControlSearch search, Game g, ClockTimes times, boolean whiteTimeExpired, boolean blackTimeExpired, boolean incrementAddedBeforeMove);

	public String getDisplayName() {
		return null;
	}
	
	/**
	 * Returns null unless overridden; the overriding subclasses here write the 20-field string
	 * that parse expects.
	 */
	public String toString() {
		return null;
	}
			
	/**
	 * All 20 fields are parsed before the mode is checked, so even mode 3 needs every field
	 * present, and tokens past the twentieth are ignored. Leading whitespace makes the first token
	 * empty, so parsing fails.
	 */
	public static TimeControl parse(String msg) {
		String[] splitted = msg.split("\\s+");
		try {
			int i = 0;
			int timecontrol_mode = Integer.parseInt(splitted[i++]);
			int fixedmove_fixedtime = Integer.parseInt(splitted[i++]);
			int totaltime_totaltime = Integer.parseInt(splitted[i++]);
			int multiperiod_firstperiodmoves = Integer.parseInt(splitted[i++]);
			int multiperiod_secondperiodmoves = Integer.parseInt(splitted[i++]);
			int multiperiod_thirdperiodmoves = Integer.parseInt(splitted[i++]);
			int multiperiod_firstperiodtime = Integer.parseInt(splitted[i++]);
			int multiperiod_secondperiodtime = Integer.parseInt(splitted[i++]);
			int multiperiod_thirdperiodtime = Integer.parseInt(splitted[i++]);
			int multiperiod_firstperiodincrement = Integer.parseInt(splitted[i++]);
			int multiperiod_secondperiodincrement = Integer.parseInt(splitted[i++]);
			int multiperiod_thirdperiodincrement = Integer.parseInt(splitted[i++]);
			// Boolean.parseBoolean never throws: any token other than "true", ignoring case, reads
			// as false.
			boolean multiperiod_hassecondperiod = Boolean.parseBoolean(splitted[i++]);
			boolean multiperiod_hasthirdperiod = Boolean.parseBoolean(splitted[i++]);
			boolean multiperiod_secondperiodrepeating = Boolean.parseBoolean(splitted[i++]);
			boolean multiperiod_thirdperiodrepeating = Boolean.parseBoolean(splitted[i++]);
			int incrementtimecontrol_basetime = Integer.parseInt(splitted[i++]);
			int incrementtimecontrol_increment = Integer.parseInt(splitted[i++]);		
			int incrementtimecontrol_extratime = Integer.parseInt(splitted[i++]);
                        int incrementtimecontrol_extraincrement = Integer.parseInt(splitted[i++]);
                        
                        // Each mode takes only its own fields; for example, "3 0 10" followed by
                        // 17 more fields gives a PerMoveTimeControl of 10, and an unknown mode
                        // gives null.
                        switch(timecontrol_mode){
                            case 2:
                                    return new FixedDepthTimeControl(fixedmove_fixedtime);
                            case 3:
                                    return new PerMoveTimeControl(totaltime_totaltime);
                            case 4:
                                    return new MultiPeriodTimeControl(multiperiod_firstperiodmoves,
                                                    multiperiod_secondperiodmoves, multiperiod_thirdperiodmoves,multiperiod_firstperiodtime, multiperiod_secondperiodtime, multiperiod_thirdperiodtime,
                                                    multiperiod_firstperiodincrement,multiperiod_secondperiodincrement,multiperiod_thirdperiodincrement,
                                                    multiperiod_hassecondperiod, multiperiod_hasthirdperiod,
                                                    multiperiod_secondperiodrepeating, multiperiod_thirdperiodrepeating);
                            case 5:
                                    return new IncrementTimeControl(incrementtimecontrol_basetime, incrementtimecontrol_increment,
                                                    incrementtimecontrol_extratime,incrementtimecontrol_extraincrement);
                            default: return null;
                        }
		} catch (Exception ex) {
			// Missing fields or unparsable numbers end here as a logged null, which callers must
			// handle.
			Log.info("TimeControl String fehlerhaft");
			return null;
		}
		
	}
	
}
