package com.selnera.gui.dialog;

import com.selnera.book.Game;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This JTable displays a number of games and allows them to
 * be viewed
 **/
class GameListTable extends JTable {

	final GameListDialog owner;

	public GameListTable(GameListDialog owner, AbstractTableModel model) {
		super(model);
		this.owner = owner;

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Returns a tooltip describing the game in this row
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		// The view row is mapped through owner.rowIndexes to a position in owner.games, because
		// sorting reorders rowIndexes and leaves the games list as it is.
		Game g = (Game) owner.games.get(owner.rowIndexes[rowIndex]);
		return owner.renderGameText(g);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// okButton is static on GameListDialog and may still be null while the dialog is being
		// built, so the buttons are only updated once it exists.
		if (GameListDialog.okButton != null) /* might be null during init! */{
			if (getSelectedRowCount() > 0) {
				GameListDialog.okButton.setEnabled(true);
				owner.deleteButton.setEnabled(true);

			} else {
				GameListDialog.okButton.setEnabled(false);
				owner.deleteButton.setEnabled(false);

			}
		}

		// A null event only refreshes the button states and skips the JTable selection handling.
		if (e == null)
			return;
		super.valueChanged(e);
	}

}
