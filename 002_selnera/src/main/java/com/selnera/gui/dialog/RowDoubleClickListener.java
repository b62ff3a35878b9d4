/*
 * Treats two clicks on the same table row within 1000 ms as choosing that row's game. It maps the
 * row through rowIndexes, stores the game in the dialog's selectedGame and disposes the dialog.
 * Any other click just records its time and row.
 */
package com.selnera.gui.dialog;

import com.selnera.book.Game;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowDoubleClickListener extends MouseAdapter {
  final GameListDialog dialog;
  RowDoubleClickListener(GameListDialog dialog) {
    this.dialog = dialog;
  }
  private final int doubleClickMillis = 1000;
  long lastClickTime = 0L;
  /**
   * Starts at -2, which rowAtPoint never returns, so the first click can never count as a
   * double-click; a click outside any row gives -1 and is rejected by the index check.
   */
  int lastClickedRow = -2;

  public void mouseClicked(MouseEvent e) {
    int index = dialog.table.rowAtPoint(e.getPoint());
    if ((index >= 0) && (index == lastClickedRow)
        && ((System.currentTimeMillis() - lastClickTime) <
          doubleClickMillis)) {
      dialog.selectedGame = (Game) 
        dialog.games.get(((Integer)dialog.rowIndexes[index]).intValue());
      dialog. dispose();
    } else {
      lastClickTime = System.currentTimeMillis();
      lastClickedRow = index;
    }
  }
}
