/*
 * Turns mouse-wheel rotation into move navigation. Scrolling with negative rotation runs the
 * undo-move action, positive rotation runs the variation action, and zero rotation does nothing.
 */
package com.selnera.gui.board;

import com.selnera.gui.actions.ActionFactory;
import com.selnera.gui.actions.UndoMoveAction;
import com.selnera.gui.actions.VariationAction;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractAction;

class MoveWheelListener implements MouseWheelListener {
    final BoardPanel2 owner;

    MoveWheelListener(BoardPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (e.getWheelRotation() < 0) {
            AbstractAction action = ActionFactory
                    .getAction(UndoMoveAction.class);
            // Each action runs only while enabled and is invoked with a null event. The same check
            // is made for the variation action below.
            if (action.isEnabled()) {
                action.actionPerformed(null);
            }
        } else if (e.getWheelRotation() > 0) {
            AbstractAction action = ActionFactory
                    .getAction(VariationAction.class);
            if (action.isEnabled()) {
                action.actionPerformed(null);
            }
        }
    }
}
