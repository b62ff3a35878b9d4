/*
 * On a window-close request, applies the preset time control only when the platform's auto-apply
 * setting is on; otherwise the adapter does nothing.
 */
package com.selnera.gui.dialog;

import com.selnera.gui.JShredder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmCloseAdapter extends WindowAdapter {
  final PresetTimeControlDialog owner;
    
  ConfirmCloseAdapter(PresetTimeControlDialog owner) {
    this.owner = owner;
  }
  public void windowClosing(WindowEvent e) {
    if (JShredder.getPlatform().
        isAutoApply())
      owner.applyTimeControl();
  }
}
