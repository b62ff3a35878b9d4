/*
 * Plays the hourly flag wave on its own thread: the constructor starts the thread, and run steps
 * the clock's flagFrame through every table entry, repainting and sleeping 25 ms per frame.
 */
package com.selnera.gui.clock;

class FlagAnimator extends Thread {
    final ClockFace clock;
    private final int delay;

    FlagAnimator(ClockFace clock) {
        super("FlagAnimation");
        this.clock = clock;
        this.delay = 25;
        start();
    }

    public void run() {
        clock.flagFrame = 0;
        while(clock.flagFrame < clock.flagWaveTable.length) {
            clock.repaint();
            try {
                sleep(delay);
            } catch(Exception xc) {

            }
            clock.flagFrame++;
        }
        // Going back to -1 returns flagWaveAt to the time-based breakpoints.
        clock.flagFrame = -1;
        clock.flagAnimation = null;
    }

}
