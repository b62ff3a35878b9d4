/*
 * Runs on the event thread to set the "title (shown/total)" caption and redraw every table row
 * after pending games become visible.
 */
package com.selnera.gui.dialog;

class GameListRefresher implements Runnable {
  final GameListDialog dialog;
  GameListRefresher(GameListDialog dialog) {
    this.dialog = dialog;
  }
  public void run() {
    dialog.setTitle(dialog.title + " (" + dialog.games.size() + "/" + 
        (dialog.pendingGames.size() + dialog.games.size()) + ")");
    dialog.tableModel.fireTableDataChanged();
  }
}
