package com.selnera.gui.clock;

/**
 * A rotating small hand
 *
 */
class HourHand extends ImageLayer {
	final ClockFace clock;
	
	public HourHand(ClockFace clock_) {
		super(clock_);
		clock = clock_;
		image = clock.smallHand;
	}

	/**
	 * @param hours The hours to show on the clock face. Don't use more than
	 * 					0-12
	 * @param minutes Use 0-60
	 */
	public void rotateTo(int hours, int minutes) {
		// The +6 offsets the hand by half a turn. Rotation repeats every 12 hours, so 23 h draws
		// like 11 h.
		transform.setToRotation(((hours + 6) + minutes / 60.0) * Math.PI / 6,
				clock.smallHand.getWidth(clock.getObserver()) / 2.0,
				clock.smallHand.getHeight(clock.getObserver()) / 2.0);
	}
}
