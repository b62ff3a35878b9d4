/*
 * Sorts the game list when a column header is clicked by reordering the dialog's rowIndexes and
 * telling the model to reload.
 */
package com.selnera.gui.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.JTableHeader;

class HeaderSortListener extends MouseAdapter {
	final GameListDialog owner;

	HeaderSortListener(GameListDialog owner) {
		this.owner = owner;
	}
		@Override
		public void mouseClicked(MouseEvent e) {
			JTableHeader th = owner.table.getTableHeader();
			int tcmIndex = th.columnAtPoint(e.getPoint());
			// Converts the clicked view column to its model column, so sorting still uses the
			// right data after columns are dragged.
			int modelIndex = th.getColumnModel().getColumn(tcmIndex).getModelIndex();

			boolean newAscending = true;
			// The new order is descending when isSorted(true, ...) reports true for this column,
			// otherwise ascending.
			if (owner.isSorted(true, modelIndex))
				newAscending = false;

			// sort the rowIndexes array by that column
			Comparator c = new ColumnComparator(owner, modelIndex, newAscending);
			Arrays.sort(owner.rowIndexes, c);

			// cause the table to update itself
			owner.tableModel.fireTableDataChanged();
		}
}
