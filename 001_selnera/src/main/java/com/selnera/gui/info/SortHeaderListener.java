/*
 * Re-sorts the book table on a header click: if rowOrder is already ascending in that column it is
 * sorted descending, otherwise ascending, so repeated clicks alternate.
 */
package com.selnera.gui.info;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.table.JTableHeader;

/**
 * Handles clicks on the table header, reversing the current sorting order.
 */
class SortHeaderListener extends MouseAdapter {
    final BookMovesPanel panel;

    SortHeaderListener(BookMovesPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        JTableHeader th = panel.table.getTableHeader();
        int viewIndex = th.columnAtPoint(e.getPoint());
        // The view column is mapped to the model column because the user may have dragged the
        // columns into another order.
        int modelIndex = th.getColumnModel().getColumn(viewIndex).getModelIndex();
        boolean reverse = true;
        if (panel.isSortedBy(true, modelIndex)) {
            reverse = false;
        }
        RowComparator c = new RowComparator(panel, modelIndex, reverse);
        Arrays.sort(panel.rowOrder, c );
        panel.model.fireTableDataChanged();
    }
}
