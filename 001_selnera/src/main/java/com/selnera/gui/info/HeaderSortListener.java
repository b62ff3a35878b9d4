/*
 * Sorts the tablebase table when its header is clicked. The clicked view column is mapped to its
 * model column, and a ColumnComparator permutes the panel's rowOrder index array in place. The
 * model then redraws every row in the new order.
 */
package com.selnera.gui.info;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.table.JTableHeader;

/**
 * Listener class for sorting columns
 */class HeaderSortListener extends MouseAdapter {
    final TablebasePanel panel;

    HeaderSortListener(TablebasePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        final JTableHeader h = panel.table.getTableHeader();
        // get column index of click
        final int columnIndex = h.columnAtPoint(e.getPoint());
        final int modelIndex = h.getColumnModel().getColumn(columnIndex).getModelIndex();
        boolean sortAscending = true;
        // A click on a column the panel reports as already sorted ascending flips the order to
        // descending. Any other click sorts ascending.
        if (panel.isSortedBy(true, modelIndex) == true) sortAscending = false;
        // use a comparator of the column to sort
        final ColumnComparator comparator = new ColumnComparator(panel,
                modelIndex, sortAscending);
        Arrays.sort(panel.rowOrder, comparator);
        panel.model.fireTableDataChanged();
    }
}
