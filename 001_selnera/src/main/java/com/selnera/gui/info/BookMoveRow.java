package com.selnera.gui.info;

import com.selnera.pgn.CandidateMove;

/**
 * A row in the table displayed in the panel.
 * Contains the book move and some parts of the texts
 * that are displayed.
 *
 * Row data is filled in BookMovesTableModel.loadGames.
 */
class BookMoveRow {

    /** Move string, such as 15.Nbc7. */
    String label;

    /** Text of the value column. */
    String name;

    /** The book move with its statistics. */
    CandidateMove gameRecord;

    final BookMovesPanel panel;

    /**
     * The fields stay null until BookMovesTableModel.loadGames fills them.
     */
    BookMoveRow(BookMovesPanel panel) {
        this.panel = panel;
    }
}
