package com.selnera.gui.info;

import com.selnera.pgn.Move;
import com.selnera.pgn.MoveGenerator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes a clicked move to the selection listener if it is legal in the current position
 */class RowClickListener extends MouseAdapter {
    final TablebasePanel panel;

    RowClickListener(TablebasePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        if (panel.selectionListener == null) return;
        // rowAtPoint gives a view row, and rowOrder maps it to the index into rows.
        final int rowIndex = panel.table.rowAtPoint(e.getPoint());
        final Move m = ((TablebaseRow) panel.rows.get(panel.rowOrder[rowIndex])).position;
        // only legal moves are passed on
        for (final Move m2 : (Iterable<Move>) MoveGenerator.generateMoves(panel.position)) {
            if (m.matches(m2)) {
                panel.selectionListener.accept(m, panel.position);
                return;
            }
        }
    }
}
