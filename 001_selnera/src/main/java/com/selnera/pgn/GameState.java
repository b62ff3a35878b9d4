package com.selnera.pgn;

import com.selnera.timecontrol.TimeControl;

/**
 * The state of the game being played: the clock, its time control, where the game came from and
 * which offers and messages have already been made.
 */
public class GameState {

    /** The time control the clock and the engine searches run under. */
    public TimeControl timeControl;

    /** The chess clock. */
    public ChessClock timer = new ChessClock();

    /** Index of the game in the open database, null if it does not come from there. */
    public Integer databaseGameIndex;

    /** True once the game is under way, or was loaded. */
    public boolean gameStarted;

    /** True once a draw was offered in this game. */
    public boolean drawOffered;

    /** True once a resignation was offered in this game. */
    public boolean resignationOffered;

    /** True while the game is in progress; only then are mate and stalemate checked. */
    public boolean gameInProgress;

    /** True if draws may not be claimed in this game. */
    public boolean drawClaimsBlocked;

    /** True if the human plays Black, the engine White. */
    public boolean humanPlaysBlack;

    /** True once a loss on time was shown. */
    public boolean timeoutShown;

    /**
     * Starts a new game: the clock stops and is set to the initial times of the time control,
     * and every flag of the last game is cleared.
     *
     * @param autoWhite true if the engine plays White
     * @param autoBlack true if the engine plays Black
     */
    public void reset(boolean autoWhite, boolean autoBlack) {
        timer.setState(ClockState.Stopped);
        if (timeControl != null) {
            timer.setTime(new ClockTimes(timeControl.getInitialTime(!autoWhite) * 10,
                timeControl.getInitialTime(!autoBlack) * 10));
        }
        gameStarted = false;
        drawOffered = false;
        resignationOffered = false;
        gameInProgress = true;
        drawClaimsBlocked = false;
        humanPlaysBlack = autoWhite && !autoBlack;
        timeoutShown = false;
    }

    /** Holds the clock before the engine starts playing the game on. */
    public void pause() {
        timer.setState(ClockState.Stopped);
        gameInProgress = true;
    }

    /** Ends the game in progress: the clock stops. */
    public void endGame() {
        timer.setState(ClockState.Stopped);
        gameInProgress = false;
    }
}
