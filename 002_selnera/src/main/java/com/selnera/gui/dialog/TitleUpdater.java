/*
 * Sets the list dialog's "title (shown/total)" caption; updateTitle runs it on the event thread.
 */
package com.selnera.gui.dialog;

class TitleUpdater implements Runnable {
  final GameListDialog dialog;
  TitleUpdater(GameListDialog dialog) {
    this.dialog = dialog;
  }
  public void run() {
    dialog.setTitle(dialog.title + " (" + dialog.games.size() + "/" +
        (dialog.pendingGames.size() + dialog.games.size()) + ")");
  }
}
