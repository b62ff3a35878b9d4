/*
 * Orders row indices of an EngineLinesPanel by the Comparable values those rows hold in one
 * column, reversing the result when descending.
 */
package com.selnera.gui.engineoutput;

import java.util.Comparator;

public class ColumnComparator implements Comparator {
    int column;
    boolean ascending;
    final EngineLinesPanel panel;
        
    public ColumnComparator(EngineLinesPanel panel, int column, boolean ascending) {
        this.panel = panel;
        this.column = column;
        this.ascending = ascending;
    }
    
    /**
     * Both arguments are boxed model row numbers taken from rowOrder, and cells in one column
     * share a type, so compareTo works across rows.
     */
    public int compare(Object o1, Object o2) {        
        int row1 = ((Integer)o1).intValue();
        int row2 = ((Integer)o2).intValue();
        int result = 
            panel.cells[row1][column].compareTo(panel.cells[row2][column]);
        return ascending ? result : -result;
    }
}
