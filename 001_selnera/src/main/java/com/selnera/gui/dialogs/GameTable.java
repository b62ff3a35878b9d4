package com.selnera.gui.dialogs;

import com.selnera.pgn.Game;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * JTable that displays the current game list and displays a tool tip
 * with additional game info.
 *
 */

class GameTable extends JTable {
    final GameListDialog dialog;

    public GameTable(final GameListDialog dialog, final AbstractTableModel tm) {
        super(tm);
        this.dialog = dialog;

        // Disable multi-selection on tables.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Looks up the game under the pointer on every tooltip request, so the tooltip follows
     * whichever row the mouse is over.
     */
    @Override
    public String getToolTipText(final MouseEvent e) {
        // Find the underlying game.
        final int row = rowAtPoint(e.getPoint());
        // The view row indexes gameIds directly. If rows are reordered in the view without
        // reordering gameIds, the tooltip describes a different game.
        final int gameId = (Integer) dialog.gameIds.get(row);
        final Game g = dialog.currentDatabase.getGame(gameId);

        // Create a tooltip that shows the game description.
        return dialog.describe(g);
    }
}
