package com.selnera.gui.info;

import com.selnera.AppConfig;
import com.selnera.book.MoveBook;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Messages;
import com.selnera.pgn.Board;
import com.selnera.pgn.MoveFilter;
import com.selnera.pgn.MoveList;
import com.selnera.pgn.OnlineBookProvider;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel for displaying opening book moves with their statistics.
 */
public class BookMovesPanel extends JPanel {

    /** Table containing book moves. */
    JTable table;

    /** Model for the table. */
    BookMovesTableModel model;

    /** Rows of the table. */
    protected ArrayList<BookMoveRow> rows = new ArrayList<>();

    /** Display order of the rows, as indexes into rows. */
    protected Integer[] rowOrder = new Integer[0];

    /** Panel header text. */
    JLabel header;

    /** Button for loading online book data. */
    JButton actionButton;

    /** The current position. */
    Board position;

    /** Popup menu for book settings. */
    protected JPopupMenu popupMenu;

    /** Opens the options dialog. */
    protected JMenuItem settingsItem;

    /** Loads opening book moves from the online service. */
    OnlineBookProvider loader = new OnlineBookProvider(this);

    /** Move number prefix for displayed move strings. */
    String moveNumberText = "";

    /**
     * Sorts the rows when a column header is clicked.
     */
    MouseAdapter headerListener = new SortHeaderListener(this);

    protected MouseAdapter tableListener = new TableMouseListener(this);

    /**
     * Callback for sending move events to the selected game tab.
     */
    MoveFilter selectionListener;

    /**
     * The width settings below expect the model's eleven columns in the order of
     * BookMovesTableModel.columnNames.
     */
    public BookMovesPanel() {
        model = new BookMovesTableModel(this);

        table = new JTable(model);
        table.setFocusable(false);

        JScrollPane scroll = new JScrollPane(table);
        header = new JLabel(buildTitle());
        BookOnlineLoadListener clear = new BookOnlineLoadListener(this);
        actionButton = ComponentFactory.createButtonWithListener(Messages.online, clear);

        table.getTableHeader().addMouseListener(headerListener);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setLayout(new BorderLayout(10, 10));
        add(header, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        JPanel buttonPanel = ComponentFactory.createPanel(gridbag);
        gridbag.setConstraints(actionButton, c);
        buttonPanel.add(actionButton);
        add(buttonPanel, BorderLayout.SOUTH);
        table.getColumnModel().getColumn(0).setPreferredWidth(52); // Move
        table.getColumnModel().getColumn(1).setPreferredWidth(26); // Value
        table.getColumnModel().getColumn(2).setPreferredWidth(44); // Prob
        table.getColumnModel().getColumn(3).setPreferredWidth(60); // n
        table.getColumnModel().getColumn(4).setPreferredWidth(44); // %
        table.getColumnModel().getColumn(5).setPreferredWidth(40); // Elo
        table.getColumnModel().getColumn(6).setPreferredWidth(40); // Performance
        table.getColumnModel().getColumn(7).setPreferredWidth(40); // Year
        table.getColumnModel().getColumn(8).setPreferredWidth(60); // +
        table.getColumnModel().getColumn(9).setPreferredWidth(60); // =
        table.getColumnModel().getColumn(10).setPreferredWidth(60); // -

        buildPopupMenu();
        table.addMouseListener(tableListener);
    }

    /**
     * Called on the Swing event thread by BookOnlineLoadListener when its three-second wait ends.
     */
    final void enableButton() {
        actionButton.setEnabled(true);
    }

    /**
     * Updates book moves if the given board equals the current position.
     */
    public void updateIfCurrent(MoveList moves, Board position) {
        // Moves that arrive for a position other than the current one are discarded. The argument
        // must not be null.
        if (!position.equals(this.position)) {
            return;
        }
        int moveNumber = this.position.getFullmoveNumber();
        moveNumberText = moveNumber + ".";
        // With Black to move the prefix is, for example, "15...", giving labels like "15...Nc6".
        if (!this.position.isWhiteToMove()) {
            moveNumberText += "..";
        }
        showGames(moves);
    }

    private String buildTitle() {
        // Without a book file name the title ends after the colon.
        String s = AppConfig.moveBook.getFileName();
        if (s == null || s.equals("")) {
            s = "";
        }
        return Messages.openingBook + ": " + s;
    }

    /**
     * Triggers table update, even if board is equal.
     */
    public void reload() {
        // Clearing position defeats the equality check in setPosition, so the book is queried
        // again. Nothing happens if no position was set.
        Board old = position;
        position = null;
        setPosition(old);
    }

    /**
     * Updates book moves if position is new.
     */
    public void setPosition(Board position) {
        if (position == null) {
            return;
        }
        // The title is refreshed before the book check, so it updates even when no book is loaded.
        String s = buildTitle();
        if (!s.equals(header.getText())) {
            header.setText(s);
        }

        MoveBook book = AppConfig.moveBook;
        if (book == null) {
            return;
        }
        // An unchanged position keeps the current rows.
        if (position.equals(this.position)) {
            return;
        }

        // Stored before showGames, because loadGames reads position and moveNumberText.
        this.position = position;
        MoveList moves = book.getMoves(position);
        int moveNumber = position.getFullmoveNumber();
        moveNumberText = moveNumber + ".";
        if (!position.isWhiteToMove()) {
            moveNumberText += "..";
        }

        showGames(moves);
    }

    private void showGames(MoveList moves) {
        model.loadGames(moves);
    }

    /**
     * Builds the right-click menu with a settings item.
     */
    private void buildPopupMenu() {
        popupMenu = new JPopupMenu();

        settingsItem = new JMenuItem(Messages.bookOptions);
        popupMenu.add(settingsItem);
        settingsItem.addActionListener(new SettingsAction(this));
    }

    /**
     * Sets the callback for the purpose of sending move events to the selected tab.
     */
    public void setSelectionListener(MoveFilter selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Returns true if the model rows are ordered by the given column.
     */
    public boolean isSortedBy(boolean discardFirst, int columnIndex) {
        // Rows are sorted when each displayed row compares not below the one before it.
        // discardFirst is passed as the comparator's ascending flag. Zero or one row counts as
        // sorted.
        int len = rowOrder.length;
        RowComparator c = new RowComparator(this, columnIndex, discardFirst);
        for (int i = 1; i < len; i++) {
            if (c.compare(rowOrder[i], rowOrder[i - 1]) < 0) {
                return false;
            }
        }
        return true;
    }
}
