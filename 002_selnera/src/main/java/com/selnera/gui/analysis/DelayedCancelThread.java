/*
 * Waits about three seconds on its own thread, ignoring any interruption, then asks the listener's
 * owning panel to refresh its button state.
 */
package com.selnera.gui.analysis;

class DelayedCancelThread extends Thread {

  /** Create a DelayedCancelThread associated with a GameListPanel. */
  DelayedCancelThread(CancelActionListener cancelActionListener) {
    super();
    owner = cancelActionListener;
  }

  @Override
  public void run() {
    try {
      sleep(3000);
    } catch (Exception ignored) {
    }
    owner.owner.updateButtonState();
  }

  final CancelActionListener owner;
}
