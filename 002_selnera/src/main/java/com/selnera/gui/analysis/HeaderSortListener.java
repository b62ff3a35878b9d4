package com.selnera.gui.analysis;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.table.JTableHeader;

class HeaderSortListener extends MouseAdapter {

	/** Create a listener for sorting by the columns in a GameListPanel. */
	HeaderSortListener(GameListPanel panel) {
		super();
		this.owner = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Get the column to sort by.
		JTableHeader h = owner.table.getTableHeader();
		int viewCol = h.columnAtPoint(e.getPoint());
		// Maps the view column to its model index, since columns may have been reordered.
		int tableCol = h.getColumnModel().getColumn(viewCol).getModelIndex();
		// Get the direction of the sort.
		boolean ascending = true;
		// A second click on a column sorted ascending reverses it.
		if (owner.isSortedBy(true, tableCol))
			ascending = false;
		// Create a row comparator.
		GameRowComparator comp = new GameRowComparator(owner, tableCol, ascending);
		// Sort.
		Arrays.sort(owner.rowOrder, comp);
		// Row count is unchanged, but a full data-changed event repaints every row in the new
		// order.
		owner.tableModel.fireTableDataChanged();
	}

	final GameListPanel owner;
}
