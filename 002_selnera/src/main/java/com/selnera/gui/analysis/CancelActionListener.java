package com.selnera.gui.analysis;

import com.selnera.Globals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

  /** Create a CancelActionListener associated with a GameListPanel. */
  CancelActionListener(GameListPanel panel) {
    owner = panel;
  }

  /**
   * The update runs before the button is disabled. DelayedCancelThread later asks the panel to
   * recompute the button state rather than simply enabling it.
   */
  public void actionPerformed(ActionEvent e) {
    owner.controller.update(Globals.game);
    disableAndWait();
  }

  /** Disable and re-enable the button while waiting. */
  public void disableAndWait() {
    // Re-enabled after three seconds by DelayedCancelThread.
    owner.button.setEnabled(false);

    (new DelayedCancelThread(this)).start();
  }

  /** The panel that owns the button. */
  final GameListPanel owner;
}
