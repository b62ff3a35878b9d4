/*
 * Makes closing the window of any cancelable dialog call that dialog's cancel method.
 */
package com.selnera.gui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter {
  final CancelableDialog owner;
  DialogCloseAdapter(CancelableDialog owner) {
    this.owner = owner;
  }
  public void windowClosing(WindowEvent e) {
    owner.cancel();
  }
}
