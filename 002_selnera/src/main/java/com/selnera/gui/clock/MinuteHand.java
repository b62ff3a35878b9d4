package com.selnera.gui.clock;

/**
 * A rotating big hand
 *
 */
class MinuteHand extends ImageLayer {
	final ClockFace clock;
	
	public MinuteHand(ClockFace clock_) {
		super(clock_);
		clock = clock_;
		image = clock.bigHand;
	}

	/**
	 * @param minutes The minutes to show on the clock face. Don't use
	 * 					more than 0-60
	 * @param seconds Use 0-60
	 */
	public void rotateTo(int minutes, int seconds) {
		// The +15 offsets the hand by a quarter turn. For example, 30 min gives 45 * π / 30 =
		// 1.5π.
		transform.setToRotation(((minutes + 15) + seconds / 60.0) * Math.PI / 30,
				clock.bigHand.getWidth(clock.getObserver()) / 2.0,
				clock.bigHand.getHeight(clock.getObserver()) / 2.0);
	}
}
