/*
 * Menu action that adds every instance it creates to one static list, so enabling or disabling any
 * instance applies the same state to all of them. The no-argument constructor gives a move-back
 * action bound to the Left arrow key.
 */
package com.selnera.gui.menu;

import com.selnera.chess.PgnGame;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Menu action that operates on the current PgnGame object. Enabling or
 * disabling any instance sets the same state on all instances.
 */
public class GameActionBase extends AbstractAction {
  /**
   * Entries are never removed, so every instance stays referenced.
   */
  private static Vector allActions = new Vector();

  public GameActionBase(String name, Icon icon) {
    super(name, icon);
    allActions.add(this);
  }

  public GameActionBase() {
    super(Messages.moveBack, null);

    putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false));
    allActions.add(this);
  }

  /**
   * Guards against recursion: while the loop runs, the nested setEnabled calls fall through to the
   * superclass instead of looping again.
   */
  private static boolean updatingEnabled = false;

  public void setEnabled(boolean enabled) {
    if (updatingEnabled == false) {
      updatingEnabled = true;
      for (AbstractAction action : (Vector<AbstractAction>) allActions) {
        action.setEnabled(enabled);
      }
      updatingEnabled = false;
    } else {
      super.setEnabled(enabled);
    }
  }

  /**
   * Stops the engines before taking back a move. Without an active game it does nothing.
   */
  public void actionPerformed(ActionEvent ev) {
    PgnGame game = JShredder.getGame();

    if (game != null) {
      game.stopEngines();
      game.moveBack();
      game.updateSideIndicator();
    }
  }
}
