package com.selnera.gui.actions;

import com.selnera.gui.GameEventType;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Takes back the last move ("J'adoube"): steps back one move and lets the next move played replace
 * the moves that followed, without the variation question.
 */
public class UndoAction extends AbstractAction {
    /**
     * Every instance created, so that enabling or disabling one updates all copies of this action.
     */
    private static Vector instances = new Vector();

    public UndoAction(String text, Icon icon) {
        super(text, icon);
        instances.add(this);
    }

    public UndoAction() {
        super(Messages.jadoube, null);
        // Ctrl+Backspace, using the fixed Ctrl modifier rather than the platform menu-shortcut
        // key.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,
            Event.CTRL_MASK, false));
        instances.add(this);
    }

    /**
     * Shared guard for the fan-out below. Nested calls fall through to super instead of fanning
     * out again, which would otherwise recurse without end.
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
        // The engine is stopped (in goTo) before the move is taken back.
        Shredder.getGameManager().navigate(GameEventType.PREVIOUSMOVE);
        Shredder.setTakeBackPending(true);
    }

}
