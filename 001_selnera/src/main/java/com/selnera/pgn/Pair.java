package com.selnera.pgn;

/**
 * Holds a clock together with its times. Only the times are exposed.
 */
public class Pair {
    private final ClockTimes state;
    private final ChessClock player;

    public Pair(ChessClock player, ClockTimes state) {
        this.player = player;
        this.state = state;
    }

    public ClockTimes getState() {
        return this.state;
    }
}
