package com.selnera.gui.analysis;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.table.JTableHeader;

class ColumnSortListener extends MouseAdapter {

	/**
	 * Create a listener for sorting by the columns in a StatsPanel.
	 */
	ColumnSortListener(StatsPanel panel) {
		super();
		this.owner = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Get the column to sort by.
		JTableHeader h = owner.table.getTableHeader();
		int viewCol = h.columnAtPoint(e.getPoint());
		// Maps the clicked view column to its model index, since the user may have dragged columns
		// into another order.
		int tableCol = h.getColumnModel().getColumn(viewCol).getModelIndex();
		// Get the direction of the sort.
		boolean ascending = true;
		// Clicking the column already sorted ascending reverses it. Any other click sorts
		// ascending.
		if (owner.isSortedBy(true, tableCol)) {
			ascending = false;
		}
		// Create a row comparator.
		StatsRowComparator comp = new StatsRowComparator(owner, tableCol, ascending);
		// Only the row order array is sorted. The cell data stays where it is.
		Arrays.sort(owner.rowOrder, comp);
		owner.model.fireTableDataChanged();
	}

	final StatsPanel owner;
}
