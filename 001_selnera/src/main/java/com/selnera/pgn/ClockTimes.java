package com.selnera.pgn;

/**
 * Represents elapsed and remaining time for both sides, all measured in 1/10th
 * seconds.<p>
 *
 * This is an immutable class, so in order to set new data one must create
 * a new instance.
 */
public class ClockTimes {

    /**
     * Time elapsed for White in 1/10ths second.
     */
    public final int whiteElapsed;

    /**
     * Time elapsed for Black in 1/10ths second.
     */
    public final int blackElapsed;

    /**
     * Remaining time for White in 1/10ths second.
     */
    public final int whiteLeft;
    /**
     * Remaining time for Black in 1/10ths second.
     */
    public final int blackLeft;

    public ClockTimes(int whiteElapsedTenthSecond, int whiteLeftTenthSecond,
        int blackElapsedTenthSecond, int blackLeftTenthSecond) {
        whiteElapsed = Math.max(0, whiteElapsedTenthSecond);
        blackElapsed = Math.max(0, blackElapsedTenthSecond);
        whiteLeft = Math.max(0, whiteLeftTenthSecond);
        blackLeft = Math.max(0, blackLeftTenthSecond);
    }

    public ClockTimes(int whiteLeftTenthSecond, int blackLeftTenthSecond) {
        whiteElapsed = 0;
        blackElapsed = 0;
        whiteLeft = Math.max(0, whiteLeftTenthSecond);
        blackLeft = Math.max(0, blackLeftTenthSecond);
    }

    /**
     * Returns a new ClockTimes object (immutable) with the given time added.
     */
    public ClockTimes addTime(Side color, int seconds) {
        switch (color) {
            case WHITE:
                return new ClockTimes(whiteElapsed, whiteLeft + (seconds * 10), blackElapsed,
                    blackLeft);
            case BLACK:
                return new ClockTimes(whiteElapsed, whiteLeft, blackElapsed,
                    blackLeft + (seconds * 10));
            default:
                assert false;
                throw new RuntimeException("Color not supported.");
        }
    }

    /**
     * Adds elapsed and removes spent time.
     * @return New immutable ClockTimes object with new times as set by params.
     */
    public ClockTimes consumeTime(Side color, int tenthSecondsToAdd) {
        switch (color) {
            case WHITE:
                return new ClockTimes(whiteElapsed + tenthSecondsToAdd, whiteLeft - tenthSecondsToAdd,
                    blackElapsed, blackLeft);
            case BLACK:
                return new ClockTimes(whiteElapsed, whiteLeft,
                    blackElapsed + tenthSecondsToAdd, blackLeft - tenthSecondsToAdd);
            default:
                assert false;
                throw new RuntimeException("Color not supported.");
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("W left. ").append(String.format("%.1f", whiteLeft / 10.0)).append(" s; ");
        buf.append("elap. ").append(String.format("%.1f", whiteElapsed / 10.0)).append(" s; ");
        buf.append("B left. ").append(String.format("%.1f", blackLeft / 10.0)).append(" s; ");
        buf.append("elap. ").append(String.format("%.1f", blackElapsed / 10.0)).append(" s; ");
        return buf.toString();
    }
}
