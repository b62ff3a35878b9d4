/*
 * Rewinds the current game to its start position, stopping engines first and refreshing the
 * side-to-move indicator afterwards; every instance shares one enabled state.
 */
package com.selnera.gui.menu;

import com.selnera.chess.PgnGame;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action for going to the first move of a chess game.
 */
public class FirstMoveAction extends AbstractAction {
    /**
     * Every FirstMoveAction ever constructed is kept here and never removed, so setEnabled can
     * reach them all.
     */
    private static Vector instances = new Vector();


    public FirstMoveAction(String text, Icon icon) {
        super(text, icon);
        instances.add(this);
    }

    public FirstMoveAction() {
        super(Messages.firstMove, null);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_HOME,
            0, false));
        instances.add(this);
    }

    /**
     * While this flag is true, setEnabled calls go straight to AbstractAction; the first call sets
     * it and calls setEnabled on each registered instance, itself included, and those nested calls
     * land in the else branch, so there is no recursion.
     */
    private static boolean updating = false;
    public void setEnabled(boolean b) {
        if (!updating) {
            updating = true;
            for (Iterator ii = instances.iterator(); ii.hasNext(); ) {
                AbstractAction aa = (AbstractAction)ii.next();
                aa.setEnabled(b);
            }
            updating = false;
        } else {
            super.setEnabled(b);
        }
    }

    public void actionPerformed(ActionEvent e) {
        PgnGame game = JShredder.getGame();
        if (game != null) {
            game.stopEngines();
            game.goBackToStart();
            game.updateSideIndicator();
        }
    }


}
