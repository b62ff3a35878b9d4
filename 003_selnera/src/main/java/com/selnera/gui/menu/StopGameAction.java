/*
 * Menu action that passes the stop request straight to the main window's stopGame, with no null
 * check on the main window.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stops a currently running game.
 */
public class StopGameAction extends AbstractAction {
  public StopGameAction() {
    super(Messages.stopGame);
  }

  public void actionPerformed(ActionEvent ev) {
    JShredder.getMainWindow().stopGame();
  }
}
