/*
 * Pairs a ChessClock with a ClockTimes snapshot; only the times can be read back, through
 * getState.
 */
package com.selnera.pgn;

public class ClockUpdate {
    private final ClockTimes state;
    private final ChessClock player;

    public ClockUpdate(ChessClock player, ClockTimes state) {
        this.player = player;
        this.state = state;
    }

    public ClockTimes getState() {
        return this.state;
    }
}
