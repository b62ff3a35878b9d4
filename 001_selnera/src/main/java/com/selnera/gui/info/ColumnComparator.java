package com.selnera.gui.info;

import java.util.Comparator;

/**
 * This class implements the comparator used to sort the columns
 */public class ColumnComparator implements Comparator {
    // the column to sort by
    int column;
    // sort order
    boolean isAsc;
    final TablebasePanel panel;

    public ColumnComparator(TablebasePanel panel, int column, boolean isAsc) {
        super();
        this.panel = panel;
        this.column = column;
        this.isAsc = isAsc;
    }

    /**
     * Compares two rows of the table
     */
    @Override
    public int compare(Object a, Object b) {
        // Elements are Integer positions into panel.rows, so sorting rowOrder leaves rows itself
        // untouched.
        int iA = (Integer) a;
        int iB = (Integer) b;
        TablebaseRow aValue = (TablebaseRow) panel.rows.get(iA);
        TablebaseRow bValue = (TablebaseRow) panel.rows.get(iB);
        int retVal = 0;
        // compare the different columns
        switch (column) {
            case 0:
                retVal = aValue.index.compareTo(bValue.index);
                break;
            case 1:
                retVal = aValue.title.compareTo(bValue.title);
                break;
            // Other columns compare as equal, so Arrays.sort keeps their current order, since it
            // is stable for objects.
            default:
                break;
        }

        // Negating the result turns the ascending order into descending.
        return isAsc ? retVal : -retVal;
    }
}
