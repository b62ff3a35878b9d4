package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.book.EgtbOnlineLookup;
import com.selnera.book.Fen;
import com.selnera.book.Move;
import com.selnera.book.MoveList2;
import com.selnera.book.Position;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Candidate moves for the current position, shown in a table.
 */ 
public class GameListPanel extends JPanel {
    
    /** The entries for the position. */
    private MoveList2 games;
    
    /** Rows and columns in this panel. */
    protected Comparable[][] cells = {};
    
    /** Rows and columns in this panel, in sort order.  */ 
    protected Integer[] rowOrder = {};
        
    /** Checks whether or not to make the panel translucent. */
    private final boolean opaque;
    
    /** The table displaying the entries. */
    JTable table;
    
    /** The data model for the table. */ 
    AnalysisTableModel tableModel;
    
    /** Provides the entries for this panel. */
    EgtbOnlineLookup controller = new EgtbOnlineLookup(this);

    /** Panel for the table and scroll bar. */
    private JScrollPane scrollPane;
    
    /** Shows the status above the table. */
    private JLabel statusLabel;
    
    /** The reset button. */
    JButton button;
    
    /** The action listener for the button. */
    private ActionListener buttonListener = new CancelActionListener(this);

    /**
     * Creates the games panel.
     */
    public GameListPanel() {
        // Starts empty, so the size check in setPosition sees zero entries until a list is set.
        games = new MoveList2();
        // Opacity is read from the platform once; later platform changes do not reach this panel.
        opaque = JShredder.getPlatform().supportsOpaque();
        tableModel = new AnalysisTableModel(this);
        table = new JTable(tableModel);
        table.setFocusable(false);

        // Create a scroll pane and add the table to it.
        scrollPane = new JScrollPane(table);
        
        // Set the table opacity.
        setOpaque(opaque);
        
        // Create labels and buttons.
        statusLabel = new JLabel(" ");
        button = ComponentFactory.makeButton(Strings.resetText, buttonListener);
        
        // Add mouse event listeners for the header and table.
        table.getTableHeader().addMouseListener(headerMouseListener);
        // With auto-resize off the table keeps the preferred widths set below, and the scroll pane
        // scrolls sideways when the columns are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // Set the layout to border layout.
        setLayout(new BorderLayout(10, 10));
        add(statusLabel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        
        // Set the layout of the button panel.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        JPanel buttonPanel = ComponentFactory.makePanel(layout);
        layout.setConstraints(button, gbc);
        buttonPanel.add(button);
        add(buttonPanel, BorderLayout.SOUTH);
        
        // Set the size of the columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(52);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        
        // Add the mouse listener to the table.
        table.addMouseListener(tableMouseListener);
    }

    /**
     * Returns true if more than 6 pieces remain on the board, false otherwise.
     * When there are too many pieces, the button is disabled and a message is shown.
     */
    public boolean hasTooManyPieces() {
        // Counts occupied squares over the 64-entry board and stops at the seventh. Six pieces
        // pass, seven return true.
        char[] board = Globals.game.getBoard();
        int pieces = 0;
        for (int i = 0; i < 64; i++) {
            if (board[i] != 0) {
                pieces++;
            }
            if (pieces > 6) {
                // This is a side effect of the check: the button is disabled here, but only
                // updateButtonState enables it again.
                button.setEnabled(false);
                statusLabel.setText(Strings.tooManyPiecesText);
                return true;
            }
        }
        // A single space, as at construction, so the label keeps its line in the layout.
        statusLabel.setText(" ");
        return false;
    }

    /**
     * Refresh the button.
     */
    public void updateButtonState() {
        // If there are only 6 pieces or less on the board, refresh the button.
        if (!hasTooManyPieces()) {
            button.setEnabled(true);
        }
    }
    
    /** 
     * Sets a game in this panel. 
     * @param games     The games to display
     * @param key       The key for the position.
     */
    public void setGame(MoveList2 games, String key) {
        positionKey = key;
        
        // Calculate the move number.
        Position P = new Position();
        // The move number comes from the ply of the parsed key. Ply 0 gives "1.", ply 1 with Black
        // to move gives "1...", ply 4 gives "3.".
        Fen.parseFen(key, P);
        int ply = P.getPly();
        moveNumberText = ((ply / 2 + 1)) + ".";
        if (!P.isWhiteToMove()) {
            moveNumberText += "..";
        }
        setGames(games);
    }

    /**
     * Null at first, so the first setPosition always counts as a new position.
     */
    private String positionKey = null;
    String moveNumberText = "";
    
    /**
     * Updates the position for this games panel.
     * @param P The current position.
     */
	public void setPosition(Position P) {
        if (P == null) {
            return;
        }
        
        // Check to make sure there are only 6 or less pieces on the board.
        updateButtonState();
        
        String key = Fen.toFen(P);
        // A list is replaced when the position key changes or the current list is empty.
        if (!key.equals(positionKey) || games.size() == 0) {
            positionKey = key;

            // Calculate the move number.
            int ply = P.getPly();
            moveNumberText = ((ply / 2 + 1)) + ".";
            if (!P.isWhiteToMove()) {
                moveNumberText += "..";
            }
            
            // The table shows an empty list for the new position. The move number text above is
            // kept for rows added later.
            setGames(new MoveList2());
        }
    }
    
    /**
     * Shows a list of games.
     * @param games The games to show
     */
    protected void setGames(MoveList2 games) {
        // The field and the model are set together, because setPosition reads this field's size.
        this.games = games;
        tableModel.setEntries(games);
    }

    /**
     * Checks whether the rows are sorted by the given column and direction.
     * @param asc   Whether the order is ascending or descending.
     * @param col   The column to check. 
     */
    public boolean isSortedBy(boolean asc, int col) {
        // Each adjacent pair is compared through rowOrder. Zero or one rows count as sorted, and
        // so do equal neighbours.
        int nRows = rowOrder.length;
        GameRowComparator comp = new GameRowComparator(this, col, asc);
        for (int row = 1; row < nRows; row++) {
            if (comp.compare(rowOrder[row], rowOrder[row - 1]) < 0) {
                return false;
            }
        }
        return true;
    }
    
    /** Candidate moves for the current position. */
    Move[] entries;

    /** Mouse event listener for the table header. */
    MouseAdapter headerMouseListener = new HeaderSortListener(this);
    
    /** Mouse event listener for the table. */
    MouseAdapter tableMouseListener = new GameRowClickHandler(this);
}
