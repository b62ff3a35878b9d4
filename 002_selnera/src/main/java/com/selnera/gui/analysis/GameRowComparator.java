/*
 * Orders row indices of the games panel by the Comparable value held in one column of its cells.
 */
package com.selnera.gui.analysis;

import java.util.Comparator;

/**
 * The comparator for the table of games in the position. 
 */
public class GameRowComparator implements Comparator {
    int column;
    boolean ascending;
    final GameListPanel panel;

    public GameRowComparator(GameListPanel panel, int column, boolean ascending) {
        super();
        this.panel = panel;
        this.column = column;
        this.ascending = ascending;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        int idx1 = (Integer) o1;
        int idx2 = (Integer) o2;       
        // Both arguments are row indices into panel.cells, not the rows themselves; descending
        // order just negates the result.
        int result = panel.cells[idx1][column].compareTo(panel.cells[idx2][column]);
        return ascending ? result : -result;
    }
}
