package com.selnera.gui.dialog;

import java.util.Comparator;

/**
 * Game list column comparator.
 */
public class ColumnComparator implements Comparator
{

    /** Column index. */
    int column;

    /** Sort order. */
    boolean ascending;

    /** Owner dialog. */
    final GameListDialog owner;

    /**
     * Constructor.
     * 
     * @param owner
     *            owner game list dialog
     * @param column
     *            column to compare
     * @param ascending
     *            sort order
     */
    public ColumnComparator(final GameListDialog owner, final int column, final boolean ascending)
    {
        this.owner = owner;
        this.column = column;
        this.ascending = ascending;
    }

    /**
     * Compares two rows.
     * 
     * @param obj1
     *            row one
     * @param obj2
     *            row two
     * @return comparison result
     */
    public int compare(final Object obj1, final Object obj2)
    {
        // Both arguments are row indices as Integers. Rows are ordered by their values in the
        // given column, and these values must be Comparable with each other.
        final int one = ((Integer) obj1).intValue();
        final int two = ((Integer) obj2).intValue();
        final int result = ((Comparable) owner.tableModel.getValueAt(one, column)).compareTo((Comparable) owner.tableModel.getValueAt(two, column));
        // For descending order, the sign of the result is flipped.
        return ascending ? result : -result;
    }

}
