/*
 * Menu action that stops the engines, shows a game info dialog for the active game and, if the
 * dialog is confirmed, starts a new game in the main window.
 */
package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.dialog.GameInfoDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts a new game.
 */
public class NewGameAction extends AbstractAction {
  public NewGameAction() {
    super(Messages.newGame);
  }

  public void actionPerformed(ActionEvent ev) {
    // Does nothing when there is no active game.
    if (JShredder.getGame() == null) {
      return;
    }
    JShredder.getGame().stopEngines();

    GameInfoDialog dialog = new GameInfoDialog(JShredder.getGame());

    dialog.setVisible(true);
    dialog.dispose();
    // The confirmation is read after dispose, from the dialog object itself.
    if (dialog.isConfirmed()) {
      JShredder.getMainWindow().startNewGame(JShredder.getGame());
    }
  }
}
