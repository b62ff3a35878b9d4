/*
 * Runs once a game list load has finished: it tells the table its data changed, hides the loader's
 * glass pane, and re-enables the chooser's open, delete, filter and refresh buttons. If the saved
 * row index is still inside the loaded list, that row is selected again and scrolled into view.
 */
package com.selnera.gui.dialog;

import java.awt.Rectangle;

/**
 * Updates the game list GUI after loading has finished.
 */
class FinishLoadTask implements Runnable
{
    final GameListLoader gameListLoader;

    FinishLoadTask(GameListLoader gameListLoader)
    {
        this.gameListLoader = gameListLoader;
    }
    public void run()
    {
        gameListLoader.chooser.tableModel.fireTableDataChanged();
        gameListLoader.hideGlassPane();
        gameListLoader.chooser.openButton.setEnabled(true);
        gameListLoader.chooser.deleteButton.setEnabled(true);
        gameListLoader.chooser.filterButton.setEnabled(true);
        gameListLoader.chooser.refreshButton.setEnabled(true);
        if (gameListLoader.chooser.selectedRow >= 0 &&
            gameListLoader.chooser.selectedRow < gameListLoader.chooser.games.size()) {
            gameListLoader.chooser.gameTable.getSelectionModel().addSelectionInterval(
                gameListLoader.chooser.selectedRow, gameListLoader.chooser.selectedRow);
            // The target y is the bottom edge of the selected row, capped just inside the table.
            // For example, row 9 at 16 pixels gives 160; in a 100 pixel table it is capped to 98.
            // A table under 2 pixels high gives a negative value, which is clamped to 0.
            int h = Math.min(gameListLoader.chooser.gameTable.getHeight()-2,
                             (gameListLoader.chooser.selectedRow + 1) *
                             gameListLoader.chooser.gameTable.getRowHeight());
            if (h < 0)
                h = 0;
            // A 1x1 rectangle asks the table to scroll to that point; the size drops to 0 on an
            // axis where the table has no size yet.
            gameListLoader.chooser.gameTable.scrollRectToVisible(
                new Rectangle(0, h,
                              (gameListLoader.chooser.gameTable.getWidth() > 0
                               ? 1 : 0),
                              (gameListLoader.chooser.gameTable.getHeight() > 0
                               ? 1 : 0)));
        }
    }
}
