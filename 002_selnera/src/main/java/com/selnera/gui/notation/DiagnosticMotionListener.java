/*
 * Hover handling for the DiagnosticPane. The document offset under the pointer is mapped to a move
 * node. The moves that node gathers through collectMoves are played in order onto the game's
 * position. The tooltip then holds the resulting FEN, and it is cleared whenever the pointer is
 * away from any recorded move.
 */
package com.selnera.gui.notation;

import com.selnera.book.Fen;
import com.selnera.book.Move;
import com.selnera.book.MoveTree;
import com.selnera.book.Position;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class DiagnosticMotionListener implements MouseMotionListener {
    final DiagnosticPane owner;

    DiagnosticMotionListener(DiagnosticPane pane) {
        owner = pane;
    }

    public void mouseDragged(MouseEvent mouseevent) {
    }

    public void mouseMoved(MouseEvent mouseevent) {
        // No one is subtracted here, so the lookup starts at the exact offset under the pointer.
        int i = owner.textPane.viewToModel(mouseevent.getPoint());
        MoveTree movetree = owner.moveAt(i);
        if (movetree != null) {
            Vector vector = new Vector(20, 10);
            movetree.collectMoves(vector);
            Position position = owner.game.getPosition();
            for (int j = 0; j < vector.size(); j++) {
                Move move = (Move)vector.elementAt(j);
                position.makeMove(move);
            }

            // Tooltip carries the position reached at the hovered move
            String s = Fen.toFen(position);
            // The FEN is placed between the #DIAG and # markers, and nothing else goes into the
            // tooltip text.
            owner.textPane.setToolTipText((new StringBuilder()).append("#DIAG").append(s).append("#").toString());
        } else {
            // A null tooltip removes the tip, so no stale position shows over plain text.
            owner.textPane.setToolTipText(null);
        }
    }
}
