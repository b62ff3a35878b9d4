/*
 * Table model for the stats panel that keeps its data in the panel itself. loadGames fills
 * panel.cells, panel.rowOrder and panel.candidates from a list of analysis entries. The getters
 * read cells through rowOrder, so sorting never moves the cell rows. Each entry becomes one row of
 * eleven columns matching columnNames.
 */
package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.book.AnalysisEntry;
import com.selnera.book.GameDocumentWriter;
import com.selnera.book.Move;
import com.selnera.book.MoveList2;
import com.selnera.book.Position;
import com.selnera.gui.Strings;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class StatsTableModel extends AbstractTableModel {
	
    /** The header/column names. */
    private String[] columnNames = {
            Strings.colMove,
            Strings.colScore,
            Strings.colPlayed,
            "n",
            "%",
            "Elo",
            Strings.colAverageYear,
            Strings.colYear,
            "+", "=", "-"
    };

	final StatsPanel panel;

	GameDocumentWriter formatter = new GameDocumentWriter();

	NumberFormat nf = new DecimalFormat("0.0");

	protected StatsTableModel(StatsPanel panel) {
		super();
		this.panel = panel;
	}

	/**
	 * Returns the number of columns.
	 * @return The column count.
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the number of rows, one per entry.
	 * @return The row count.
	 */
	public int getRowCount() {
		// Row count comes from panel.cells, which starts empty and is replaced on each loadGames.
		return panel.cells.length;
	}

	/**
	 * Returns the header text of a column.
	 * @param col The column index.
	 * @return The column name.
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Returns all items as strings.
	 */
	public Class getColumnClass(int col) {
		return String.class;
	}

	/**
	 * Returns a table cell value.
	 * @param row   The row index.
	 * @param col   The column index.
	 */
	public Object getValueAt(int row, int col) {
		// The played and % columns (2 and 4) get a percent sign when they hold a Double: 12.34
		// shows as 12.3%.
		if (col == 2 || col == 4) {
			if (panel.cells[panel.rowOrder[row].intValue()][col] instanceof Double) {
				return nf.format(panel.cells[panel.rowOrder[row].intValue()][col]) + "%";	
			}		
		}
		if (panel.cells[panel.rowOrder[row].intValue()][col] instanceof Double) {
			return nf.format(panel.cells[panel.rowOrder[row].intValue()][col]);	
		}
		// Non-Double cells, such as the move text or an empty score, are shown through toString.
		return panel.cells[panel.rowOrder[row].intValue()][col].toString();
	}
	
	public void loadGames(MoveList2 list) {	
		int rowCount = 0;

		Position P = Globals.game;
		// With no current game, the panel is emptied and listeners are notified, whatever list was
		// passed.
		if (P == null) {
			panel.cells = new Comparable[0][0];
			panel.rowOrder = new Integer[0];
			panel.model.fireTableDataChanged();
			return;
		}
		
		P = P.copy();
		panel.cells = new Comparable[list.size()][columnNames.length];
		panel.rowOrder = new Integer[list.size()];
		panel.candidates = new Move[list.size()];
		for (Move candidate : (Iterable<Move>) list) {
			AnalysisEntry e = (AnalysisEntry) candidate;
			int col = 0;
			// rowOrder starts as the identity order 0, 1, 2, ... before sorting.
			panel.rowOrder[rowCount] = rowCount;
			
			// Move text is prefixed with panel.moveNumberText, such as 12. or 12... when Black is
			// to move.
			panel.cells[rowCount][col++] = panel.moveNumberText + formatter.formatMove(P, e);

			// A missing score is stored as an empty string so the cell is never null.
			panel.cells[rowCount][col++] = e.score != null ? e.score : "";
			panel.cells[rowCount][col++] = e.played;
	        panel.cells[rowCount][col++] = e.count;
	        panel.cells[rowCount][col++] = e.percent;
	        panel.cells[rowCount][col++] = e.elo;
	        panel.cells[rowCount][col++] = e.averageYear;
	        panel.cells[rowCount][col++] = e.year;
	        panel.cells[rowCount][col++] = e.wins;
	        panel.cells[rowCount][col++] = e.draws;
	        panel.cells[rowCount][col] = e.losses;

			panel.candidates[rowCount] = e;
			rowCount++;
		}	

		// The initial display order is by score, ascending.
		StatsRowComparator comp = new StatsRowComparator(panel, 1, true);
		Arrays.sort(panel.rowOrder, comp);
		panel.model.fireTableDataChanged();
		fireTableDataChanged();
	}
}
