package com.selnera.gui.info;

import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.Board;
import com.selnera.pgn.MoveFilter;
import com.selnera.pgn.MoveList;
import com.selnera.pgn.OnlineEgtbProvider;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel for displaying moves loaded online for positions with at most six pieces.
 */
public class TablebasePanel extends JPanel {
    /** The moves for the current position. */
    private MoveList games;

    /** Table containing the moves. */
    JTable table;

    private JScrollPane scrollPane;

    /** Model for the table. */
    TablebaseTableModel model;

    /** Rows of the table. */
    protected ArrayList rows = new ArrayList();

    /** Display order of the rows, as indexes into rows. */
    protected Integer[] rowOrder = new Integer[0];
    
    /** Panel header text. */
    private JLabel header;

    /** True if the panel is painted opaque. */
    private boolean opaque;

    /** Button for loading the moves online. */
    JButton actionButton;

    /** The current position. */
    Board position;

    /** Loads the moves from the online service. */
    OnlineEgtbProvider loader = new OnlineEgtbProvider(this);

    private ActionListener buttonListener = new TablebaseOnlineLoadListener(this);

    /** Move number prefix for displayed move strings. */
    String moveNumberText = "";

    /**
     * Sorts the table on clicks on the header.
     */
    MouseAdapter headerListener = new HeaderSortListener(this);

    /**
     * Handles clicks on the table rows.
     */
    MouseAdapter tableListener = new RowClickListener(this);

    /**
     * Callback for sending move events to the selected game tab.
     */
    MoveFilter selectionListener;

    /**
     * games starts empty so the emptiness check in setPosition works before any load.
     */
    public TablebasePanel() {
        games = new MoveList();

        opaque = Shredder.getEngineInfo().isOpaque();
        model = new TablebaseTableModel(this);
        table = new JTable(model);
        table.setFocusable(false);

        scrollPane = new JScrollPane(table);
        setOpaque(opaque);
        header = new JLabel(" ");
        actionButton = ComponentFactory.createButtonWithListener(Messages.online, buttonListener);

        table.getTableHeader().addMouseListener(headerListener);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setLayout(new BorderLayout(10, 10));
        add(header, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        JPanel buttonPanel = ComponentFactory.createPanel(gridbag);
        gridbag.setConstraints(actionButton, c);
        buttonPanel.add(actionButton);
        add(buttonPanel, BorderLayout.SOUTH);

        // Only the first two columns get a preferred width.
        table.getColumnModel().getColumn(0).setPreferredWidth(52);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);

        table.addMouseListener(tableListener);
    }

    /**
     * Disables the button and shows a notice if the position has more than six pieces.
     */
    private boolean checkPieceLimit() {
        // Counts non-empty squares of the 64 and stops at the seventh piece. Returns true and
        // disables the button when the limit is exceeded. Otherwise it clears the header but
        // leaves enabling to refreshButton.
        char[] sq = position.getSquares();
        int pieceCount = 0;
        for (int sq1 = 0; sq1 < 64; sq1++) {
            if (sq[sq1] != 0) {
                pieceCount++;
            }
            if (pieceCount > 6) {
                actionButton.setEnabled(false);
                header.setText(Messages.egtbMax6);
                return true;
            }
        }
        header.setText(" ");
        return false;
    }

    /**
     * Enables the button unless the position has too many pieces.
     */
    public void refreshButton() {
        if (checkPieceLimit()) {
            return;
        }
        actionButton.setEnabled(true);
    }

    /**
     * Updates the moves if the given board equals the current position.
     */
    public void updateIfCurrent(MoveList moves, Board position) {
        // Moves that arrive for a position other than the current one are discarded.
        if (!position.equals(this.position)) {
            return;
        }
        int moveNumber = position.getFullmoveNumber();
        moveNumberText = moveNumber + ".";
        if (!position.isWhiteToMove()) {
            moveNumberText += "..";
        }
        setGames(moves);
    }

    /**
     * Sets the position and clears the moves, unless the position is unchanged
     * and moves are already loaded.
     */
    public void setPosition(Board p) {
        if (p == null) {
            return;
        }
        // A position seen before keeps its loaded moves. If none were loaded, it is reset like a
        // new position.
        if (p.equals(position) && games.size() != 0) {
            return;
        }
        // Stored before refreshButton, because the piece check reads position.
        position = p;

        refreshButton();
        int moveNumber = position.getFullmoveNumber();
        moveNumberText = moveNumber + ".";
        if (!position.isWhiteToMove()) {
            moveNumberText += "..";
        }
        // A new position starts with no moves; they are loaded only through the button.
        setGames(new MoveList());
    }

    /**
     * Sets the given moves and updates the table display.
     */
    protected void setGames(MoveList games) {
        // Kept so setPosition can tell whether moves are already loaded.
        this.games = games;
        model.loadMoves(games);
    }

    /**
     * Returns true if the model rows are ordered by the given column.
     */
    public boolean isSortedBy(boolean discardFirst, int columnIndex) {
        // Same rule as BookMovesPanel.isSortedBy: no row compares below the row before it.
        // discardFirst is passed as the ascending flag.
        int len = rowOrder.length;
        ColumnComparator c = new ColumnComparator(this, columnIndex, discardFirst);
        for (int i = 1; i < len; i++) {
            if (c.compare(rowOrder[i], rowOrder[i - 1]) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the callback for the purpose of sending move events to the selected tab.
     */
    public void setSelectionListener(MoveFilter selectionListener) {
        this.selectionListener = selectionListener;
    }
}
