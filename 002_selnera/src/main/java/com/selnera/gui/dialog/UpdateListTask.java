/*
 * Tells the game table's model that all of its data changed, so the table redraws itself from the
 * current list.
 */
package com.selnera.gui.dialog;

/**
 * Refreshes the game list table.
 */
class UpdateListTask implements Runnable
{
    final GameListLoader gameListLoader;

    UpdateListTask(GameListLoader gameListLoader)
    {
        this.gameListLoader = gameListLoader;
    }
    public void run()
    {
        gameListLoader.chooser.tableModel.fireTableDataChanged();
    }
}
