/*
 * Orders Integer indexes into panel.rows by one model column, so Arrays.sort can permute rowOrder
 * and isSortedBy can check it without touching the rows. String columns compare by text, numeric
 * columns by value, and the ascending flag negates the result.
 */
package com.selnera.gui.info;

import java.util.Comparator;

/**
 * Allows the table to be sorted with respect to the current column.
 */
public class RowComparator implements Comparator {

    /** Index of the column being compared. */
    int column;

    /** True if the sorting order is up, false otherwise. */
    boolean ascending;

    final BookMovesPanel panel;

    public RowComparator(BookMovesPanel panel, int column, boolean ascending) {
        this.panel = panel;
        this.column = column;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object a, Object b) {
        int i = (Integer) a;
        int j = (Integer) b;
        BookMoveRow r1 = panel.rows.get(i);
        BookMoveRow r2 = panel.rows.get(j);
        int c = 0;
        // Column numbers follow BookMovesTableModel.columnNames. Any other column compares all rows
        // equal.
        switch (column) {
        case 0:
            // Labels compare as text, so "10.e4" sorts before "9.e4" because '1' is less than '9'.
            c = r1.label.compareTo(r2.label);
            break;
        case 1:
            // name must not be null here; loadGames stores an empty string in place of a null
            // value.
            c = r1.name.compareTo(r2.name);
            break;
        case 2:
            c = Double.compare(r1.gameRecord.probability, r2.gameRecord.probability);
            break;
        case 3:
            c = Integer.compare(r1.gameRecord.count, r2.gameRecord.count);
            break;
        case 4:
            c = Double.compare(r1.gameRecord.percentage, r2.gameRecord.percentage);
            break;
        case 5:
            c = Integer.compare(r1.gameRecord.elo, r2.gameRecord.elo);
            break;
        case 6:
            c = Integer.compare(r1.gameRecord.performance, r2.gameRecord.performance);
            break;
        case 7:
            c = Integer.compare(r1.gameRecord.year, r2.gameRecord.year);
            break;
        case 8:
            c = Integer.compare(r1.gameRecord.wins, r2.gameRecord.wins);
            break;
        case 9:
            c = Integer.compare(r1.gameRecord.draws, r2.gameRecord.draws);
            break;
        case 10:
            c = Integer.compare(r1.gameRecord.losses, r2.gameRecord.losses);
            break;
        }
        // When ascending is false the sign flips, so a result of 1 becomes -1 and the larger value
        // sorts first.
        return ascending ? c : -c;
    }
}
