package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.book.Move;
import com.selnera.book.MoveGenerator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Click an entry in the games table to play its move.   
 */
class GameRowClickHandler extends MouseAdapter {
    final GameListPanel panel;

    GameRowClickHandler(GameListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {

        // Play the clicked move if it is legal in the current position.
        int idx = panel.table.rowAtPoint(e.getPoint());
        // The view row is mapped through rowOrder to the entry index. The move is played only if
        // it matches a generated legal move.
        Move m = panel.entries[panel.rowOrder[idx].intValue()];
        for (Move move : (Iterable<Move>) MoveGenerator.generateMoves(Globals.game)) {
            if (m.isSameMove(move)) {
                // The game is stopped before the move is made.
                Globals.game.stop();
                Globals.game.makeMove(m);
                return;
            }
        }
    }
}
