/*
 * Thread that starts itself and steps the clock's flagFrame through flagAngles every 25 ms,
 * repainting each frame, then resets it to -1.
 */
package com.selnera.gui.clock;

/**
 * A separate thread to animate the flag waving.
 */
class FlagAnimator extends Thread {
	private final int frameDelay = 25; // ms
	final ClockFace clock;
	
	FlagAnimator(ClockFace clock_) {
		super("FlagAnimation");
		this.clock = clock_;
		start();
	}

	public void run() {
		clock.flagFrame = 0;
		while (clock.flagFrame < clock.flagAngles.length) {
			clock.repaint();
			try {
				sleep(frameDelay);
			} catch (Exception e) {
			}
			++clock.flagFrame;
		}
		clock.flagFrame = -1;
	}
}
