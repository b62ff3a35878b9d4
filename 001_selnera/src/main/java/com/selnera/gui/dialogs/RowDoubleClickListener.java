/*
 * Treats two clicks on the same table row within one second as a choice, storing that row's game
 * and id in the owning dialog and closing it.
 */
package com.selnera.gui.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowDoubleClickListener extends MouseAdapter {
    final GameListDialog dialog;

    RowDoubleClickListener(GameListDialog dialog) {
        this.dialog = dialog;
    }

    private final int doubleClickDelay = 1000; // ms
    long lastClickTime = 0;
    int lastClickedRow = -2;

    @Override
    public void mouseClicked(MouseEvent e) {
        int row = dialog.table.rowAtPoint(e.getPoint());
        // A click outside any row (-1), a click on a different row, or one 1000 ms or more later
        // starts a new pair; the initial -2 never matches a row.
        if ((row < 0) || (row != lastClickedRow)
                || (System.currentTimeMillis() - lastClickTime >= doubleClickDelay)) {
            lastClickTime = System.currentTimeMillis();
            lastClickedRow = row;
        } else // This click is second half of double click
        {
            int gameId = (Integer) dialog.gameIds.get(row);
            dialog.result = dialog.currentDatabase.getGame(gameId);
            dialog.resultId = gameId;
            dialog.dispose();
            return;
        }
    }
}
