package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.book.AnalysisEntry;
import com.selnera.book.GameDocumentWriter;
import com.selnera.book.Move;
import com.selnera.book.MoveList2;
import com.selnera.book.Position;
import com.selnera.gui.Strings;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for a GameListPanel. The data lives in the panel's cells, rowOrder and entries
 * arrays, which setEntries replaces together.
 */
public class AnalysisTableModel extends AbstractTableModel {

	/** Create an AnalysisTableModel attached to a GameListPanel. */
	protected AnalysisTableModel(GameListPanel panel) {
		owner = panel;
	}

	/** Return the number of columns in the table. */
	public int getColumnCount() {
		return columnNames.length;
	}

	/** Return the number of rows in the table. */
	public int getRowCount() {
		return owner.cells.length;
	}

	/** Return the column name for the columns. */
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/** Report all columns as classes of String. */
	@Override
	public Class getColumnClass(int c) {
		return String.class;
	}

	/** Return the entry data for a given table cell. */
	public Object getValueAt(int row, int col) {
		// The view row is mapped through rowOrder to the stored row, so sorting only permutes
		// rowOrder.
		return owner.cells[owner.rowOrder[row].intValue()][col];
	}

	/**
	 * Set up the table model for a new entry list. This sets up arrays to hold
	 * the entry data and map row data to the list.
	 */
	public void setEntries(MoveList2 moveList) {
		int row = 0;

		Position pos = Globals.game;

		// With no current game the table is emptied rather than left showing the old entries.
		if (pos == null) {
			owner.cells = new Comparable[0][0];
			owner.rowOrder = new Integer[0];
			owner.tableModel.fireTableDataChanged();
			return;
		}

		pos = pos.copy();

		owner.cells = new Comparable[moveList.size()][columnNames.length];
		owner.rowOrder = new Integer[moveList.size()];
		owner.entries = new Move[moveList.size()];

	    // Every element must be an AnalysisEntry. Any other type fails here with a
	    // ClassCastException.
	    for (AnalysisEntry moveBuilder : (Iterable<AnalysisEntry>) moveList) {
	      int col = 0;
	      owner.rowOrder[row] = new Integer(row);
	      // Column 0 holds the move-number text plus the formatted move. Column 1 holds the
	      // comment, or "" when it is null.
	      owner.cells[row][col++] = owner.moveNumberText + moveFormatter.formatMove(pos, moveBuilder);
	      owner.cells[row][col++] = moveBuilder.comment != null ? moveBuilder.comment : "";
	      owner.entries[row] = moveBuilder;
	      row++;
	    }

	    // The initial order sorts ascending by column 1, the comment.
	    GameRowComparator comp = new GameRowComparator(owner, 1, true);
	    Arrays.sort(owner.rowOrder, comp);

	    owner.tableModel.fireTableDataChanged();

		// Let the model announce that its data changed to update the table.
		fireTableDataChanged();
	}

	/** The column titles for the table. */
	private String[] columnNames = { Strings.moveColumn, Strings.commentColumn };

	GameDocumentWriter moveFormatter = new GameDocumentWriter();

	/** The GameListPanel that owns this model. */
	final GameListPanel owner;
}
