/*
 * Two-column table model over the tablebase panel's rows, showing each move's notation and value.
 * The rows list itself is never reordered. The panel's rowOrder maps each view row to an index in
 * rows, so sorting only permutes that array. loadMoves rebuilds the rows from a move list and
 * sorts them by value.
 */
package com.selnera.gui.info;

import com.selnera.gui.Messages;
import com.selnera.pgn.CandidateMove;
import com.selnera.pgn.MoveList;
import com.selnera.pgn.MoveNotation;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing moves with their values
 */public class TablebaseTableModel extends AbstractTableModel {
    // column names
    private String[] columnNames = {Messages.move,  Messages.value};
    MoveNotation notation = new MoveNotation();
    final TablebasePanel panel;

    protected TablebaseTableModel(TablebasePanel panel) {
        this.panel = panel;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return panel.rows.size();
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override

    public Class getColumnClass(int c) {
        return String.class;
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        // View row, then rowOrder, then rows index; after a sort, view row 0 shows whichever row
        // the comparator placed first.
        final TablebaseRow r = (TablebaseRow) panel.rows.get(panel.rowOrder[row]);

        switch (column) {
            case 0:
                return r.index;
            case 1:
                return r.title;

            default:
                assert false;
                return null;
        }

    }

    public void loadMoves(MoveList games) {
        int n = 0;
        panel.rows.clear();
        // no position set yet
        if (panel.position == null) {
            // Without a position, the table is emptied and no moves are read.
            panel.rowOrder = new Integer[0];
            panel.model.fireTableDataChanged();
            return;
        }
        panel.rowOrder = new Integer[games.size()];
        for (final CandidateMove g : (Iterable<CandidateMove>) games) {
            // rowOrder starts as the identity 0, 1, 2, …, matching insertion order before the
            // sort.
            panel.rowOrder[n] = n;
            final TablebaseRow row = new TablebaseRow(panel);
            row.position = g;
            // Move number text followed by the move's notation in the panel's position.
            row.index = panel.moveNumberText + notation.toNotation(panel.position, g);
            // A null value becomes an empty string, so the value comparison never meets null.
            row.title =  (g.value != null) ? g.value : "";
            panel.rows.add(row);
            n++;
        }
        // got to sort
        final ColumnComparator comparator = new ColumnComparator(panel, 1,
                true);
        // Sorts by the value column ascending as strings, so for example "10" comes before "9".
        Arrays.sort(panel.rowOrder, comparator);
        panel.model.fireTableDataChanged();
        fireTableDataChanged();
    }
}
