/*
 * Builds the move-editing menu either as a JMenu, when no DiagnosticPane is given, or as a
 * JPopupMenu owned by that pane, with the same top-level items and three submenus in both forms.
 * Every item is registered through addItem, so this object is the single ActionListener for all of
 * them. Each time the menu opens, a listener calls updateEnabled, which enables items from the
 * state of the game taken from the host pane or from Globals.game. actionPerformed dispatches on
 * the event source, edits the move list or the current move, and then refreshes the host pane or
 * the global notation pane.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.book.Game;
import com.selnera.book.Move;
import com.selnera.book.MoveTree;
import com.selnera.gui.DebugLog;
import com.selnera.gui.Strings;
import com.selnera.gui.dialog.TextInputDialog;
import com.selnera.gui.notation.DiagnosticPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Menu for editing the current move, used either as a regular menu
 * or, when created for a pane, as a popup menu.
 */
public class GameMenu implements ActionListener {

    /**
     * If this menu is used in a popup.
     */
    protected JPopupMenu popupMenu;

    /**
     * If this menu is used in a regular menu.
     */
    protected JMenu menu;

    /**
     * Get popup menu instance.
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /**
     * Get menu instance.
     */
    public JMenu getMenu() {
        return menu;
    }

    /**
     * Null in menu form; it decides where addItem puts top-level items, which game every method
     * reads, and which pane actionPerformed refreshes.
     */
    private final DiagnosticPane host;

    /**
     * Plain items are matched by identity in actionPerformed, so each needs its own branch there.
     */
    JMenuItem deleteItem = new JMenuItem(Strings.deleteLabel);
    JMenuItem restoreItem = new JMenuItem(Strings.restoreLabel);
    JMenuItem undoItem = new JMenuItem(Strings.undoLabel);
    JMenuItem propertiesItem = new JMenuItem(Strings.propertiesLabel);
    JMenuItem saveItem = new JMenuItem(Strings.saveLabel);
    JMenuItem reloadItem = new JMenuItem(Strings.reloadLabel);
    JMenuItem endItem = new JMenuItem(Strings.clearLabel);

    // Game submenu
    MenuEntry setupItem = new MenuEntry(this, 18, Strings.setupLabel);
    /**
     * Every MenuEntry is handled by one branch in actionPerformed that passes its getIndex value
     * to the current move, so a new entry only has to be created and added to a submenu.
     */
    MenuEntry sideItem = new MenuEntry(this, 19, Strings.sideLabel);
    MenuEntry colorItem = new MenuEntry(this, 16, Strings.colorLabel);
    MenuEntry flipItem = new MenuEntry(this, 17, Strings.flipLabel);
    MenuEntry pieceItem = new MenuEntry(this, 14, Strings.pieceLabel);
    MenuEntry castleItem = new MenuEntry(this, 15, Strings.castleLabel);
    MenuEntry kingItem = new MenuEntry(this, 11, Strings.kingLabel);
    MenuEntry queenItem = new MenuEntry(this, 13, Strings.queenLabel);
    MenuEntry rookItem = new MenuEntry(this, 132, Strings.rookLabel);
    MenuEntry bishopItem = new MenuEntry(this, 44, Strings.bishopLabel);
    MenuEntry knightItem = new MenuEntry(this, 36, Strings.knightLabel);
    MenuEntry pawnItem = new MenuEntry(this, 40, Strings.pawnLabel);
    MenuEntry enPassantItem = new MenuEntry(this, 138, Strings.enPassantLabel);
    MenuEntry promotionItem = new MenuEntry(this, 8, Strings.promotionLabel);
    MenuEntry moveItem = new MenuEntry(this, 146, Strings.moveLabel);

    // View submenu
    JMenuItem startItem = new JMenuItem(Strings.clearLabel);
    MenuEntry zoomInItem = new MenuEntry(this, 1, Strings.zoomInLabel);
    MenuEntry zoomOutItem = new MenuEntry(this, 3, Strings.zoomOutLabel);
    MenuEntry fitItem = new MenuEntry(this, 2, Strings.fitLabel);
    MenuEntry rotateItem = new MenuEntry(this, 4, Strings.rotateLabel);
    MenuEntry gridItem = new MenuEntry(this, 5, Strings.gridLabel);
    MenuEntry coordsItem = new MenuEntry(this, 6, Strings.coordsLabel);
    MenuEntry fullscreenItem = new MenuEntry(this, 22, Strings.fullscreenLabel);

    /**
     * A plain JMenuItem, not a MenuEntry, so it is caught by its own branch rather than by the
     * index branch.
     */
    JMenuItem stopItem = new JMenuItem(Strings.clearLabel);
    MenuEntry engineItem = new MenuEntry(this, 143, Strings.engineLabel);
    MenuEntry analysisItem = new MenuEntry(this, 140, Strings.analysisLabel);
    MenuEntry bookItem = new MenuEntry(this, 145,  Strings.bookLabel);
    
	/**
	 * Kept as fields so updateEnabled can enable or disable each submenu as a whole.
	 */
	JMenu gameMenu;
	JMenu viewMenu;
	JMenu engineMenu;


    /**
     * Add an item to the given submenu, or to the top level menu if none is given.
     */
    private void addItem(JMenu submenu, JMenuItem item) {
        // A given submenu takes precedence; only with null does host choose between the top-level
        // JMenu and the popup, so host and the matching container must be set before the first
        // call.
        if(submenu != null) {
        	submenu.add(item);
        }
        else if(host == null) {
            menu.add(item);
        }
        else {
            popupMenu.add(item);
        }
        // Registered for every item, including submenu entries, which is what lets actionPerformed
        // see all sources.
        item.addActionListener(this);
    }

    /**
     * Create a new GameMenu instance.
     */
    public GameMenu(DiagnosticPane pane) {

        if(pane == null) {
            menu = new JMenu(Strings.moveMenuLabel);
        }
        else {
            popupMenu = new JPopupMenu();
        }
        // Assigned before any addItem call, since addItem reads host to pick the container, and
        // with host still null a popup build would try to add to the null menu.
        host = pane;

        addItem(null, deleteItem);
        addItem(null, restoreItem);
        addItem(null, undoItem);

        if (pane == null) {
            menu.addSeparator();
        } else {
            popupMenu.addSeparator();
        }
        addItem(null, propertiesItem);

        // The submenu JMenus are attached with add directly rather than through addItem, so they
        // get no listener; only their entries do.
        gameMenu = new JMenu(Strings.gameMenuLabel);
        addItem(gameMenu, endItem);
        addItem(gameMenu, setupItem);
        addItem(gameMenu, colorItem);
        addItem(gameMenu, pieceItem);
        addItem(gameMenu, kingItem);
        addItem(gameMenu, castleItem);
        addItem(gameMenu, flipItem);
        addItem(gameMenu, sideItem);
        addItem(gameMenu, queenItem);
        addItem(gameMenu, rookItem);
        addItem(gameMenu, bishopItem);
        addItem(gameMenu, knightItem);
        addItem(gameMenu, pawnItem);
        addItem(gameMenu, enPassantItem);
        addItem(gameMenu, promotionItem);
        addItem(gameMenu, moveItem);
        
        if(pane == null) {
        	menu.add(gameMenu);
        } else {
        	popupMenu.add(gameMenu);
        }

        viewMenu = new JMenu(Strings.viewMenuLabel);
        addItem(viewMenu, startItem);
        addItem(viewMenu, zoomOutItem);
        addItem(viewMenu, zoomInItem);
        addItem(viewMenu, gridItem);
        addItem(viewMenu, coordsItem);
        addItem(viewMenu, fitItem);
        addItem(viewMenu, rotateItem);
        addItem(viewMenu, fullscreenItem);
        if (pane == null) {
        	menu.add(viewMenu);
        } else {
        	popupMenu.add(viewMenu);
        }

        engineMenu = new JMenu(Strings.engineMenuLabel);
        addItem(engineMenu, stopItem);
        addItem(engineMenu, engineItem);
        addItem(engineMenu, analysisItem);
        addItem(engineMenu, bookItem);
        if(pane == null) {
        	menu.add(engineMenu);
        } else {
        	popupMenu.add(engineMenu);
        }
                
        if (pane == null) {
            menu.addSeparator();
        } else {
        	popupMenu.addSeparator();
        }
        
        addItem(null, saveItem);
        addItem(null, reloadItem);

        // update the enabled state whenever the menu is opened
        if (pane == null) {
            MenuSelectionListener menuSelectionListener = new MenuSelectionListener(this);
            menu.addMenuListener(menuSelectionListener);
        } else {
            PopupVisibilityListener popupVisibilityListener = new PopupVisibilityListener(this);
            popupMenu.addPopupMenuListener(popupVisibilityListener);
        }
    }

    /**
     * Check if a game is set.
     */
    private boolean hasGame() {
        // False both when no game is set and when the game has no move list, so a true result lets
        // callers use getMoveList without a null check.
        Game game = host != null ? host.getGame() : Globals.game;
        if (game == null || game.getMoveList() == null) {
            return false;
        }
        return true;
    }

    /**
     * Dynamically update enable-state of menu items.
     */
    final void updateEnabled() {
        boolean hasGame = hasGame();
        Game game = host != null ? host.getGame() : Globals.game;
        // Null when there is no game or the move list has no variation; delete and restore act on
        // that variation, so they stay disabled without it.
        MoveTree tree = hasGame ? game.getMoveList().getVariation() : null;

        deleteItem.setEnabled(tree != null);
        restoreItem.setEnabled(tree != null);
        // The short-circuit keeps game.getMoveList() from being called when hasGame is false.
        undoItem.setEnabled(hasGame && !game.getMoveList().isUndoEmpty());

        propertiesItem.setEnabled(hasGame);

        // Submenus are switched as a whole, which greys out all their entries at once; save and
        // reload are not touched here and keep whatever state they have.
        gameMenu.setEnabled(hasGame);
        viewMenu.setEnabled(hasGame);
        engineMenu.setEnabled(hasGame);
    }

    /**
     * Perform the requested action, and also force a board refresh.
     */
    public void actionPerformed(ActionEvent event) {
        
    	Game game = host != null ? host.getGame() : Globals.game;
        
    	if (game == null) {
            return;
        }
        
    	if (game == null) {
            return;
        }
    	
        // Move is null when there is no move list or no current move; then every item but save and
        // reload returns at once with no refresh, and every later branch may use move and the move
        // list without checks.
        Move move = game.getMoveList() == null ? null : game.getMoveList().getCurrentMove();
        if (move == null && (event.getSource() != saveItem) && (event.getSource() != reloadItem)) {
            return;
        }

        if (event.getSource() == deleteItem) {
            game.getMoveList().deleteVariation();
        }
        else if (event.getSource() == restoreItem) {
            // Restore acts only when a variation exists: it cuts it from the move list and pastes
            // the same tree back through the game.
            MoveTree tree = game.getMoveList().getVariation();
            if (tree != null) {
                game.getMoveList().cutVariation();
                game.pasteVariation(tree);
            }
        }
        else if (event.getSource() == undoItem) {
            game.getMoveList().undo();
        }

        else if (event.getSource() == propertiesItem) {
            new TextInputDialog(game.getMoveList().getCurrentMove()).setVisible(true);
        }

        else if (event.getSource() == saveItem) {
            game.saveState();
        }
        else if (event.getSource() == reloadItem) {
            // Reload refreshes the game itself as well as doing the pane refresh that follows at
            // the end.
            game.restoreState(game.getSavedState());
            game.refresh();
        }
        
        else if (event.getSource() == endItem) {
            // The end and start items work on the current move, which the check above guarantees
            // is non-null.
            game.getMoveList().getCurrentMove().removeByPiece(2);
        }
        
        else if (event.getSource() == startItem) {
            game.getMoveList().getCurrentMove().removeByPiece(1);
        }
        
        // Entries of the submenus carry their own index.
        else if (event.getSource() instanceof MenuEntry) {
            move.addSortedIndex(((MenuEntry) event.getSource()).getIndex());
        }
        else if (event.getSource() == stopItem) {
            move.removeByPiece(3);
        }

        else {
            // Unknown sources are only logged; the refresh below still runs.
            DebugLog.info("popupListener: Unknown Menu Item");
        }

        // Every event that got past the early returns ends with a refresh, of the host pane in
        // popup form or of the main view's notation pane in menu form.
        if (host != null) {
            host.refresh();
        } else {
            Globals.view.getNotationPane().refresh();
        }
    }

}
