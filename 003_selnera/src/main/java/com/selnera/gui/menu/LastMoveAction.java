/*
 * Moves the current game forward to its final move, stopping engines first and refreshing the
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
 * Action for going to the last move of a chess game.
 */
public class LastMoveAction extends AbstractAction {

    /**
     * Every LastMoveAction ever constructed is kept here and never removed, so setEnabled can
     * reach them all.
     */
    private static Vector instances = new Vector();

    public LastMoveAction(String text, Icon icon) {
        super(text, icon);
        instances.add(this);
    }

    public LastMoveAction() {
        this(Messages.lastMove, null);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_END,
              0, false));
        instances.add(this);
    }

    /**
     * While this flag is true, setEnabled calls go straight to AbstractAction; the first call sets
     * it and calls setEnabled on each registered instance, itself included, and those nested calls
     * land in the else branch, so there is no recursion.
     */
    static private boolean updating = false;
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
            game.goForwardToEnd();
            game.updateSideIndicator();
        }
    }

}
