/*
 * Makes closing a player-names dialog's window act exactly like clicking that dialog's cancel
 * button.
 */
package com.selnera.gui.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CancelOnCloseAdapter extends WindowAdapter {
  final PlayerNamesDialog owner;

  CancelOnCloseAdapter(PlayerNamesDialog owner) {
    this.owner = owner;
  }
  public void windowClosing(WindowEvent e) {
    owner.cancelButton.doClick();
  }
}
