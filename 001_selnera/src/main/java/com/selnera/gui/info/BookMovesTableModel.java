/*
 * Serves the opening book table from the panel's shared state: rows holds one BookMoveRow per book
 * move, and rowOrder maps each displayed row to an index in rows. loadGames rebuilds both from a
 * MoveList, sorts rowOrder by the value column and notifies the table. The cell methods then read
 * rows through rowOrder, so the panel must set position and moveNumberText before loadGames runs.
 */
package com.selnera.gui.info;

import com.selnera.gui.Messages;
import com.selnera.pgn.CandidateMove;
import com.selnera.pgn.MoveList;
import com.selnera.pgn.MoveNotation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel for the opening book moves.
 */
public class BookMovesTableModel extends AbstractTableModel {

    /**
     * The column order must match getValueAt, RowComparator and the widths set in BookMovesPanel.
     */
    private String[] columnNames = { Messages.move, Messages.value, Messages.prob, "n", "%", "Elo", Messages.performance,
            Messages.year, "+", "=", "-" };

    MoveNotation formatter = new MoveNotation();

    /**
     * Formats probability and percentage with one decimal, so 12.34 becomes "12.3" before the "%"
     * is appended.
     */
    NumberFormat decimalFormat = new DecimalFormat("0.0");

    final BookMovesPanel panel;

    protected BookMovesTableModel(BookMovesPanel panel) {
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

    /**
     * Returns the text of a table cell.
     */
    @Override
    public Object getValueAt(int row, int col) {
        // The view row goes through rowOrder, so with rowOrder {2, 0, 1} the first displayed row
        // is rows.get(2); sorting never moves the rows themselves.
        BookMoveRow r = panel.rows.get(panel.rowOrder[row]);
        switch (col) {
        case 0:
            return r.label;
        case 1:
            return r.name;
        case 2:
            return decimalFormat.format(r.gameRecord.probability) + "%";
        case 3:
            return Integer.toString(r.gameRecord.count);
        case 4:
            return decimalFormat.format(r.gameRecord.percentage) + "%";
        case 5:
            return Integer.toString(r.gameRecord.elo);
        case 6:
            return Integer.toString(r.gameRecord.performance);
        case 7:
            return Integer.toString(r.gameRecord.year);
        case 8:
            return Integer.toString(r.gameRecord.wins);
        case 9:
            return Integer.toString(r.gameRecord.draws);
        case 10:
            return Integer.toString(r.gameRecord.losses);
        }
        // Column indexes outside 0 to 10 give a null cell value.
        return null;
    }

    /**
     * Sets the table rows to the given list of opening moves.
     */
    final void loadGames(MoveList moves) {
        panel.rows.clear();
        // Without a position no move can be formatted, so the table is emptied.
        if (panel.position == null) {
            panel.rowOrder = new Integer[0];
            panel.model.fireTableDataChanged();
            return;
        }
        panel.rowOrder = new Integer[moves.size()];

        int j = 0;
        for (Object m : moves) {
            CandidateMove gr = (CandidateMove) m;
            panel.rowOrder[j] = j;
            BookMoveRow r = new BookMoveRow(panel);
            // moveNumberText, such as "15...", is put before the move notation formatted against
            // the current position.
            r.label = panel.moveNumberText + formatter.toNotation(panel.position, gr);
            // A null value becomes the empty string, which RowComparator needs when it calls
            // compareTo on name.
            r.name = gr.value != null ? gr.value : "";
            r.gameRecord = gr;
            panel.rows.add(r);
            j++;
        }

        RowComparator c = new RowComparator(panel, 1, true);
        Arrays.sort(panel.rowOrder, c); // rowOrder is the index array
        panel.model.fireTableDataChanged();
        fireTableDataChanged();
    }
}
