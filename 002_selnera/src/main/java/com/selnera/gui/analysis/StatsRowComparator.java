/*
 * Orders row indices of the stats panel by the Comparable value in one column of its cells,
 * reversing the sign when descending; loadGames sorts with it on column 1.
 */
package com.selnera.gui.analysis;

import java.util.Comparator;

/**
 * Compares rows of the stats table by one column.
 */
public class StatsRowComparator implements Comparator {
	int column;
	boolean ascending;
	final StatsPanel panel;

	public StatsRowComparator(StatsPanel panel, int column, boolean ascending) {
		super();
		this.panel = panel;
		this.column = column;
		this.ascending = ascending;
	}
	@Override
	public int compare(Object o1, Object o2) {
		int idx1 = (Integer) o1;
		int idx2 = (Integer) o2;
		int result = panel.cells[idx1][column].compareTo(panel.cells[idx2][column]);
		return ascending ? result : -result;
	}
}
