/*
 * Shows the opening-book moves for the current game position in a sortable table under a label
 * naming the book. updatePosition asks the book for lines, builds a move-number prefix and hands
 * the lines to the table model, which fills the cells grid, the moves array and the rowOrder
 * index. Sorting permutes only rowOrder, which maps each visible row to a row of cells and moves,
 * so rendering, header clicks and row clicks all read through it. A click on a row stops the
 * engines and plays that row's move in the game.
 */
package com.selnera.gui.engineoutput;

import com.selnera.book.OpeningBook;
import com.selnera.chess.EngineLine;
import com.selnera.chess.FenCodec;
import com.selnera.chess.GameTextRenderer;
import com.selnera.chess.Move;
import com.selnera.chess.MoveList;
import com.selnera.chess.Position;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EngineLinesPanel extends JPanel {
    
    private MoveList lines;
    private JTable table;
    private JScrollPane scrollPane;
    private LinesTableModel tableModel;
    /**
     * Indexed as cells[modelRow][column] and left in insertion order; it is protected so
     * ColumnComparator in this package can read it.
     */
    protected Comparable[][] cells = new Comparable[0][0];
    /**
     * rowOrder[viewRow] is the model row shown at that position; it always has one entry per row
     * of cells.
     */
    protected Integer[] rowOrder = new Integer[0];    
    private JLabel headerLabel;
    private boolean showsBackground;
    /**
     * Null until the first lookup, and set to "" by refreshIfChanged, so the next FEN comparison
     * fails and the book is queried again.
     */
    private String lastFen = null;
    private String moveNumberPrefix = "";
    private int lastGeneration = 0;
    
    MouseAdapter headerClickListener = new MouseAdapter() {
        
        // The header column is converted to its model index, so sorting still works after the user
        // drags columns into a new order.
        public void mouseClicked(MouseEvent e) {
            JTableHeader header = table.getTableHeader();
            int col = header.columnAtPoint(e.getPoint());
            TableColumnModel tcm = header.getColumnModel();
            TableColumn tc = tcm.getColumn(col);
            int modelIndex = tc.getModelIndex();
            boolean ascending = true;
            // A click on a column already in ascending order sorts it descending; any other state
            // sorts ascending, so repeated clicks toggle direction.
            if (isSorted(true, modelIndex)) {
                ascending = false;
            }
            ColumnComparator comp = 
                new ColumnComparator(EngineLinesPanel.this, modelIndex, ascending);
            // Arrays.sort on objects is stable, so rows with equal values keep their previous
            // relative order.
            Arrays.sort(rowOrder, comp);
            tableModel.fireTableDataChanged();
        }
    };

    MouseAdapter rowClickListener = new MouseAdapter() {        
        public void mouseClicked(MouseEvent e) {                
            int row = table.rowAtPoint(e.getPoint());
            // The visible row is translated through rowOrder before indexing moves, because moves
            // stays in book order while the view is sorted.
            Move m = moves[rowOrder[row]];
            JShredder.getGame().stopEngines();
            JShredder.getGame().makeMove(m);
        }
    };
    
    protected Move[] moves;
    
    public EngineLinesPanel() {        
        lines = new MoveList();
        showsBackground = JShredder.getView().isOpaqueSetting();
        tableModel = new LinesTableModel();
           
        table = new JTable(tableModel);
        scrollPane = new JScrollPane(table);
        setOpaque(showsBackground);

        headerLabel = new JLabel(buildHeaderText());
        
        table.getTableHeader().addMouseListener(headerClickListener);
        // With auto-resize off, the preferred widths set below are kept and a horizontal scroll
        // bar appears when the columns overflow.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        setLayout(new BorderLayout(10, 10));
        add(headerLabel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        // Indices 0 to 10 match the eleven column titles of LinesTableModel, which already exist
        // here because the table was built from that model.
        table.getColumnModel().getColumn(0).setPreferredWidth(52);
        table.getColumnModel().getColumn(1).setPreferredWidth(26);
        table.getColumnModel().getColumn(2).setPreferredWidth(44);
        table.getColumnModel().getColumn(3).setPreferredWidth(60);
        table.getColumnModel().getColumn(4).setPreferredWidth(44);
        table.getColumnModel().getColumn(5).setPreferredWidth(40);
        table.getColumnModel().getColumn(6).setPreferredWidth(40);
        table.getColumnModel().getColumn(7).setPreferredWidth(40);
        table.getColumnModel().getColumn(8).setPreferredWidth(60);
        table.getColumnModel().getColumn(9).setPreferredWidth(60);
        table.getColumnModel().getColumn(10).setPreferredWidth(60);
        table.addMouseListener(rowClickListener);
    }

    /**
     * A missing book or a book without a name gives "label: " with an empty name.
     */
    private String buildHeaderText() {
        OpeningBook book = JShredder.getBook();
        String name = (book != null ? book.getName() : null);
        
        if (name == null || name.equals("")) {
            name = "";
        }
        
        return new StringBuffer(String.valueOf(Messages.openingBookLabel)).append(": ").append(name).toString();
    }
    
    /**
     * Refreshes the view if the generation has changed.
     * @param generation The new generation.
     */
    public void refreshIfChanged(int generation) {
        // Only a generation differing from the one recorded by the last full update triggers a
        // reload.
        if (generation != lastGeneration) {
            lastFen = "";
            updatePosition(JShredder.getGame());
        }
    }
    
    public void updatePosition(Position game) {
        if (game == null) {
            return;
        }
        
        String name = buildHeaderText();
        // When the book name has changed, clearing the lines makes lines.size() zero, so the
        // same-position shortcut below cannot skip the reload.
        if (!name.equals(headerLabel.getText())) {
            lines.clear();
            headerLabel.setText(name);
        }

        String fen = FenCodec.toFen(game);
        
        OpeningBook book = 
            JShredder.getBook();
        
        // Returning here leaves lastFen and lastGeneration unchanged, so the lookup runs again
        // once a book is present.
        if (book == null) {
            return;
        }
                
        if (fen.equals(lastFen) && lines.size() != 0) {
            // Opening lines view does not need to be updated
            return;
        }
        
        lastFen = fen;
        
        MoveList lines = 
            book.getLines(game);
        
        // Example: a ply count of 3 gives 3/2 + 1 = 2 and "2."; with Black to move the two extra
        // dots make "2...", printed before Black's move.
        int plyCount = game.getPlyCount();
        moveNumberPrefix = new StringBuffer(String.valueOf(plyCount/2 + 1)).append(".").toString();
        
        if (!game.getWhiteToMove()) {
            moveNumberPrefix += "..";
        }
        
        // moveNumberPrefix must be set before this call because the model's setLines copies it
        // into every move cell.
        setLines(lines);
        
        lastGeneration = 
            JShredder.getSettings().getGeneration();
    }

    protected void setLines(MoveList lines) {
        this.lines = lines;
        tableModel.setLines(lines);
    }

    /**
     * Compares each adjacent pair in the current view order and returns false at the first pair
     * out of order; zero or one row counts as sorted.
     */
    public boolean isSorted(boolean ascending, int column) {
        int n = rowOrder.length;
        ColumnComparator comp = 
            new ColumnComparator(this, column, ascending);
                                              
        for (int j = 1; j < n; j++) {
            if (comp.compare(rowOrder[j], rowOrder[j - 1]) < 0) {
                return false;
            }
        }
        
        return true;
    }

    private class LinesTableModel extends AbstractTableModel {
            
        // The headings of the table columns
        private String[] columnNames = new String[] {
                Messages.moveColumnTitle,
                Messages.annotationColumnTitle, 
                Messages.probabilityColumnTitle,
                "n",
                "%",
                "Elo",
                Messages.weightColumnTitle,
                Messages.learnColumnTitle,
                "+",
                "=",
                "-"
        };

        GameTextRenderer renderer = new GameTextRenderer(); 

        public int getColumnCount() { 
            return columnNames.length; 
        }
                                   

        public int getRowCount() { 
            return cells.length;
        }

        public String getColumnName(int col) { 
            return columnNames[col]; 
        }

        NumberFormat numberFormat = new DecimalFormat("0.0");
        
        /**
         * Probability (column 2) and score (column 4) show one decimal and a percent sign, e.g.
         * 12.34 becomes "12.3%"; other Doubles get one decimal without the sign, and everything
         * else uses toString.
         */
        public Object getValueAt(int row, int col) {
            Object o;

            if ((col == 2 || col == 4) &&
                    (cells[rowOrder[row]][col] instanceof Double)) {
                return new StringBuffer(numberFormat.format(
                        cells[rowOrder[row]][col])).append("%").toString();
            }
            
            if (cells[rowOrder[row]][col] instanceof Double) {
                o = numberFormat.format(cells[rowOrder[row]][col]);
            } else {
                o = cells[rowOrder[row]][col].toString();
            }
            
            return o;
        }
        
        /**
         * Every column is reported as String, matching the formatted text getValueAt returns
         * instead of the raw Comparable.
         */
        public Class getColumnClass(int col) {
            return String.class;           
        }

        public void setLines(MoveList lines) {
            int row = 0;
            Position game = JShredder.getGame();
            
            // Without a game the table is emptied so no stale rows stay visible.
            if (game == null) {
                cells = new Comparable[0][0];
                rowOrder = new Integer[0];
                tableModel.fireTableDataChanged();
                return;
            } else {
                game = game.copy();
            }
            
            // All three arrays are rebuilt with one slot per line; row counts lines in iteration
            // order, so rowOrder starts as the identity mapping 0, 1, 2 and so on.
            cells = new Comparable[lines.size()][columnNames.length];
            rowOrder = new Integer[lines.size()];
            moves = new Move[lines.size()];
            
            for (EngineLine line : (Iterable<EngineLine>) lines) {
                int column = 0;
                rowOrder[row] = new Integer(row);
                // The move text is rendered against the copied position with the prefix prepended,
                // e.g. "2..." followed by the rendered move.
                cells[row][column++] = 
                    new StringBuffer(moveNumberPrefix).append(
                            renderer.formatMove(game, line)).toString();
                cells[row][column++] = (line.annotation != null ? line.annotation : "");
                cells[row][column++] = new Double(line.probability);
                cells[row][column++] = new Integer(line.games);
                cells[row][column++] = new Double(line.score);
                cells[row][column++] = new Integer(line.elo);
                cells[row][column++] = new Integer(line.weight);
                cells[row][column++] = new Integer(line.learn);
                cells[row][column++] = new Integer(line.wins);
                cells[row][column++] = new Integer(line.draws);
                cells[row][column++] = new Integer(line.losses);
                // Each EngineLine is stored as the Move that the row-click listener later plays.
                moves[row] = line;
                row++;
            }

            // New lines are first shown sorted ascending by annotation, column 1, replacing any
            // ordering picked by an earlier header click.
            ColumnComparator comp = 
                new ColumnComparator(EngineLinesPanel.this, 1, true);
                                          
            Arrays.sort(rowOrder, comp);
                                           
            tableModel.fireTableDataChanged();
            fireTableDataChanged();
        }
    }
}
