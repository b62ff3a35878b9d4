package com.selnera.gui.dialog;

import com.selnera.gui.JShredder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConditionalCloseAdapter extends WindowAdapter {
  final ConfirmDialog owner;
  ConditionalCloseAdapter(ConfirmDialog owner) {
    this.owner = owner;
  }
  /**
   * Closing the window applies the edited times only when the platform auto-confirms; otherwise
   * this does nothing.
   */
  public void windowClosing(WindowEvent e) {
    if (JShredder.getPlatform().
        isAutoConfirm())
      owner.applyTime();
  }
}
