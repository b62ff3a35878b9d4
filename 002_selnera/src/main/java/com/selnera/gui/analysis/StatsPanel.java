package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.book.Fen;
import com.selnera.book.Move;
import com.selnera.book.MoveList2;
import com.selnera.book.OnlineBook;
import com.selnera.book.Position;
import com.selnera.gui.ComponentFactory;
import com.selnera.gui.Strings;
import com.selnera.stats.ChessEngine;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Candidate moves and their statistics for the current position.
 */ 
public class StatsPanel extends JPanel {
    
    /** The entries for the position. */
    private MoveList2 games;
    
    /** The table displaying book information. */
    JTable table;
    
    /** Rows and columns in this panel. */
    protected Comparable[][] cells = {};
    
    /** Rows and columns in this panel, in sort order. */ 
    protected Integer[] rowOrder = {};
    
    /** The reset button. */
    JButton button;
    
    /** The data model for the table. */ 
    StatsTableModel model;
    
    /** Controls the retrieval of entries. */
    OnlineBook statsListener = new OnlineBook(this);
    
    /** Shows the name of the statistics source. */
    JLabel statusLabel;
    
    /**
     * Create statistics window.
     */
    public StatsPanel() {
        // Starts empty, so the first setPosition always loads.
        games = new MoveList2();
        model = new StatsTableModel(this);
        table = new JTable(model);
        table.setFocusable(false);

        // Create a scroll pane and add the table to it.
        JScrollPane scrollPane = new JScrollPane(table);
        
        // Set the status and button labels.
        statusLabel = new JLabel(buildTitle());
        ResetActionListener resetActionListener = new ResetActionListener(this);
        button = ComponentFactory.makeButton(Strings.resetText, resetActionListener);
        
        // Add the mouse listener to the table header.
        table.getTableHeader().addMouseListener(headerHandler);
        // Auto-resize is off so the widths below hold and the table scrolls sideways.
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
        
        // Build the popup menu and add the mouse listener.
        buildPopupMenu();
        table.addMouseListener(tableHandler);
    }

	public void enableButton() {
		button.setEnabled(true);
	}
	
    /**
     * Sets a game in this panel. 
     * @param games     The games to display.
     * @param key       The key for the position.
     */
    public void setGame(MoveList2 games, String key) {
        positionKey = key;
        
        // Calculate the move number.
        Position P = new Position();
        Fen.parseFen(key, P);
        int ply = P.getPly();
        // For example, ply 0 gives "1." and ply 1 with Black to move gives "1...".
        moveNumberText = ((ply / 2 + 1)) + ".";
        if (!P.isWhiteToMove()) {
            moveNumberText += "..";
        }
        setGames(games);
        // Depth is reset to the default after every load.
        depth = Globals.panel.getDefaultDepth();
    }

    private String positionKey = null;
    String moveNumberText = "";
    
    /**
     * Starts at 0, so any non-zero setDepth call reloads.
     */
    private int depth = 0;
    
    /**
     * A reload happens only when mPV differs from depth. setPosition then sets depth to the
     * default depth.
     */
    public void setDepth(int mPV) {

        // This will refresh the table.
        if (mPV != depth) {
        	// Clear the key so that the entries are reloaded.
            positionKey = "";
            setPosition(Globals.game);
        }
    }
    
    /**
     * Updates the position for this games panel.
     * @param P The current position.
     */
	public void setPosition(Position P) {
        if (P == null) {
            return;
        }
        
        // Check to see if the status label needs to be updated.
        String title = buildTitle();
        // A new title means the engine name changed. Clearing the list forces a reload below even
        // for the same position.
        if (!title.equals(statusLabel.getText())) {
            games.clear();
            statusLabel.setText(title);
        }
        
        // Check to see if the position has changed.
        String key = Fen.toFen(P);
        ChessEngine engine = Globals.clockListener;
        // Without an engine nothing loads, although the title above is already updated.
        if (engine == null) {
            return;
        }
        // Entries are reloaded when the position key changes or the list is empty.
        if (!key.equals(positionKey) || games.size() == 0) {
            positionKey = key;
            // This local list is what setGames stores in the field.
            MoveList2 games = engine.getCandidates(P);

            // Calculate the move number.
            int ply = P.getPly();
            moveNumberText = ((ply / 2 + 1)) + ".";
            if (!P.isWhiteToMove()) {
                moveNumberText += "..";
            }
            
            setGames(games);
            depth = Globals.panel.getDefaultDepth();
        }
    }
    
    /**
     * Shows a list of games.
     * @param games The games to show
     */
    protected void setGames(MoveList2 games) {
        this.games = games;
        model.loadGames(games);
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
        StatsRowComparator comp = new StatsRowComparator(this, col, asc);
        for (int row = 1; row < nRows; row++) {
            if (comp.compare(rowOrder[row], rowOrder[row - 1]) < 0) {
                return false;
            }
        }
        return true;
    }
    
    /** The moves associated with the table rows. */
    protected Move[] candidates;

    /** Mouse event listener for the table header. */
    MouseAdapter headerHandler = new ColumnSortListener(this);
    
    /** Mouse event handler for the table. */
    protected MouseAdapter tableHandler = new StatsMouseHandler(this);
    
    /** Build the title for the stats window. */
    private String buildTitle() {
        ChessEngine engine = Globals.clockListener;
        String engineName = (engine == null) ? null : engine.getName();
        // A null name becomes "", so the title then ends after the colon and space.
        if ((engineName == null) || engineName.equals("")) {
            engineName = "";
        }
        return Strings.engineLabel + ": " + engineName;
    }
    
    protected JPopupMenu popupMenu;
	protected JMenuItem popupItem;

    /** Builds the popup menu. This is shown on right click. */
    private void buildPopupMenu() {
        // The menu has a single help item, shown by StatsMouseHandler on a right click.
        popupMenu = new JPopupMenu();
        popupItem = new JMenuItem(Strings.helpText);
        popupMenu.add(popupItem);
        popupItem.addActionListener(new HelpActionListener(this));
    }
}
