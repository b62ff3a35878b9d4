/*
 * Hover handler for the move list. It takes the offset under the pointer, less one, and maps it to
 * a move node. That node's collected moves are applied in order to the game's position, and the
 * tooltip shows the resulting FEN between the #DIAG and # markers.
 */
package com.selnera.gui.notation;

import com.selnera.book.Fen;
import com.selnera.book.Move;
import com.selnera.book.MoveTree;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.Vector;

class NotationMotionAdapter extends MouseMotionAdapter {
    final MoveListPane owner;

    NotationMotionAdapter(MoveListPane pane) {
        super();
        owner = pane;
    }

    public void mouseMoved(MouseEvent mouseevent) {
        int i = owner.textPane.viewToModel(mouseevent.getPoint()) - 1;
        MoveTree movetree = owner.moveAt(i);
        if (movetree != null) {
            Vector vector = new Vector();
            movetree.collectMoves(vector);
            com.selnera.book.Position position = owner.game.getPosition();
            Move move;
            // The loop header plays each move only after the body has fetched it, so the moves run
            // in the order collectMoves stored them.
            for (Iterator iterator = vector.iterator(); iterator.hasNext(); position.makeMove(move)) {
                move = (Move)iterator.next();
            }

            String s = Fen.toFen(position);
            owner.textPane.setToolTipText((new StringBuilder()).append("#DIAG").append(s).append("#").toString());
        } else {
            // With no move found, the tooltip shows the offset that was looked up followed by a
            // space, for example "4 " for a pointer at offset 5.
            owner.textPane.setToolTipText((new StringBuilder()).append(i).append(" ").toString());
        }
    }
}
