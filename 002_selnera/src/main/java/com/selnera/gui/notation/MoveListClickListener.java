/*
 * Click handler for the move list that makes the move nearest before the caret the game's current
 * variation.
 */
package com.selnera.gui.notation;

import com.selnera.book.MoveTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MoveListClickListener extends MouseAdapter {
    final MoveListPane owner;

    MoveListClickListener(MoveListPane pane) {
        owner = pane;
    }

    public void mouseClicked(MouseEvent mouseevent) {
        // It steps back one from the caret, so a caret at offset 1 looks up 0 and selects nothing;
        // this matches the hover lookup in NotationMotionAdapter.
        int i = owner.textPane.getCaretPosition() - 1;
        MoveTree movetree = owner.moveAt(i);
        if (movetree != null) {
            owner.game.setVariation(movetree);
        }
    }
}
