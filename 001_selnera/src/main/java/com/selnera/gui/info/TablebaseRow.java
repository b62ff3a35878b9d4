/*
 * One table row: move text, value text, and the move itself.
 */
package com.selnera.gui.info;

import com.selnera.pgn.Move;

class TablebaseRow {
    String index;
    String title;
    Move position;
    final TablebasePanel panel;

   TablebaseRow(TablebasePanel panel) {
        this.panel = panel;
    }
}
