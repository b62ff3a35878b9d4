package com.selnera.gui.dialogs;

import com.selnera.gui.Shredder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window adapter for updating the position when the "X" close button
 * is pressed.
 */
class SetupWindowAdapter extends WindowAdapter
{
  // Fields
  final SetupDialog setupDialog;

  SetupWindowAdapter(SetupDialog setupDialog)
  {
    this.setupDialog = setupDialog;
  }

  // WindowAdapter

  /**
   * Updates the position.
   * @param e window closing event
   */
  public void windowClosing(WindowEvent e)
  {
    if(Shredder.getEngineInfo().applySetupOnClose())
    {
      setupDialog.commitPosition();
    }
  }
}
