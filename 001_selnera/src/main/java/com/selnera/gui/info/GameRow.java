package com.selnera.gui.info;

import com.selnera.pgn.GameRecord;

/**
 * A row in the table displayed in the panel.
 * Contains the book move and some parts of the texts
 * that are displayed.
 *
 * Row data is filled in StatsTableModel.loadGames.
 */
class GameRow {

    /** Move string, such as 15.Nbc7. */
    String label;

    /** Text of the value column. */
    String name;

    /** The book move with its statistics. */
    GameRecord gameRecord;

    final StatsPanel panel;

    /**
     * The fields stay null until StatsTableModel.loadGames fills them.
     */
    GameRow(StatsPanel panel) {
        this.panel = panel;
    }
}
