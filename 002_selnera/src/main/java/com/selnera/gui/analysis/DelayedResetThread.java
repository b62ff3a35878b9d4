package com.selnera.gui.analysis;

class DelayedResetThread extends Thread {

	/**
	 * Create a thread that waits for three seconds then reenables the reset
	 * button.
	 */
	DelayedResetThread(ResetActionListener resetActionListener) {
		super();
		owner = resetActionListener;
	}

	@Override
	public void run() {
		try {
			// An interrupt ends the wait early, but the button is still re-enabled.
			sleep(3000);
		} catch (Exception ignored) {
		}
		owner.owner.enableButton();
	}

	final ResetActionListener owner;
}
