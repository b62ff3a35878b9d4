/*
 * Builds the game menu, either as a menu-bar JMenu or, when given a notation pane, as that pane's
 * popup, and handles every item's action itself. The constructor fills one container with plain
 * items and then three submenus of items, most of them IndexedMenuItems that carry a number, and
 * addItem makes this object each item's listener. Just before the menu or popup opens, a listener
 * calls refreshStates, which enables items from the state of JShredder's current game.
 * actionPerformed picks a game, applies the chosen item to its cursor or current move, and then
 * redraws a notation pane's document.
 */
package com.selnera.gui.menu;

import com.selnera.chess.Move;
import com.selnera.chess.MoveTree;
import com.selnera.chess.PgnGame;
import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.dialog.TextEditDialog;
import com.selnera.gui.notation.NotationPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class GameMenuBuilder implements ActionListener {
	
	/**
	 * After construction exactly one of popupMenu and menu is non-null: popupMenu when a notation
	 * pane was given, menu when it was null.
	 */
	protected JPopupMenu popupMenu;
	
	protected JMenu menu;
	
	/**
	 * @return Returns the popupMenu.
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}
	
	/**
	 * @return Returns the menu.
	 */
	public JMenu getMenu() {
		return menu;
	}
	
	/**
	 * Null selects menu-bar mode; when set, actions edit this pane's game and redraw this pane
	 * instead of the window manager's notation pane.
	 */
	private final NotationPane notationPanel;
	
	JMenuItem undoMenuItem = new JMenuItem(
			Messages.UNDO),

	redoMenuItem = new JMenuItem(
			Messages.REDO),

	clearMenuItem = new JMenuItem(
			Messages.CLEAR),

	propertiesMenuItem = new JMenuItem(
			Messages.PROPERTIES),

	refreshMenuItem = new JMenuItem(
			Messages.REFRESH),

	firstMoveMenuItem = new JMenuItem(
			Messages.NONE);

	/**
	 * Each IndexedMenuItem gets this builder and a number that both picks its label prefix from
	 * Nags.nagSymbols and becomes the NAG set on the current move, so the number, not the field
	 * name, decides what the item does; it must be a valid index into that array.
	 */
	IndexedMenuItem nextMoveMenuItem = new IndexedMenuItem(this,
			18,
			Messages.WHITE_DECISIVE_ADVANTAGE),

	previousMoveMenuItem = new IndexedMenuItem(this,
			19,
			Messages.BLACK_DECISIVE_ADVANTAGE),

	forwardMenuItem = new IndexedMenuItem(this,
			16,
			Messages.WHITE_MODERATE_ADVANTAGE),

	backMenuItem = new IndexedMenuItem(this,
			17,
			Messages.BLACK_MODERATE_ADVANTAGE),

	rewindMenuItem = new IndexedMenuItem(this,
			14,
			Messages.WHITE_SLIGHT_ADVANTAGE),

	fastForwardMenuItem = new IndexedMenuItem(this,
			15,
			Messages.BLACK_SLIGHT_ADVANTAGE),

	boardMenuItem = new IndexedMenuItem(this,
			11,
			Messages.EQUAL_POSITION),

	flipBoardMenuItem = new IndexedMenuItem(this,
			13,
			Messages.UNCLEAR_POSITION),

	copyFenMenuItem = new IndexedMenuItem(this,
			132,
			Messages.COUNTERPLAY),

	copyPgnMenuItem = new IndexedMenuItem(this,
			44,
			Messages.COMPENSATION),

	pasteMenuItem = new IndexedMenuItem(this,
			36,
			Messages.INITIATIVE),

	variationMenuItem = new IndexedMenuItem(this,
			40,
			Messages.ATTACK),
	commentMenuItem = new IndexedMenuItem(this,
			138,
			Messages.TIME_TROUBLE), 

	annotationMenuItem = new IndexedMenuItem(this,
				8,
				Messages.ONLY_MOVE),
	deleteMenuItem = new IndexedMenuItem(this, 146, Messages.NOVELTY);
	
	
	JMenuItem lastMoveMenuItem = new JMenuItem(
			Messages.NONE);
	
	IndexedMenuItem endMenuItem = new IndexedMenuItem(this,
			3,
			Messages.VERY_GOOD_MOVE),

	startMenuItem = new IndexedMenuItem(this,
			1,
			Messages.GOOD_MOVE),

	sideMenuItem = new IndexedMenuItem(this,
			2,
			Messages.POOR_MOVE),

	soundMenuItem = new IndexedMenuItem(this,
			4,
			Messages.VERY_POOR_MOVE),

	colorMenuItem = new IndexedMenuItem(this,
			5,
			Messages.INTERESTING_MOVE),

	fontMenuItem = new IndexedMenuItem(this,
			6,
			Messages.DUBIOUS_MOVE),
	
	analysisMenuItem = new IndexedMenuItem(this,
			22,
			Messages.ZUGZWANG);

	JMenuItem hintMenuItem = new JMenuItem(
				Messages.NONE);
				
	IndexedMenuItem engineMenuItem = new IndexedMenuItem(this, 143,
				Messages.WORSE_MOVE),
	
	levelMenuItem = new IndexedMenuItem(this,
			140,
			Messages.WITH_THE_IDEA),

	timeMenuItem = new IndexedMenuItem(this, 145,
				Messages.EDITORIAL_COMMENT);
			
	/**
	 * editMenu holds the evaluation submenu; viewMenu is reused in the constructor and ends up
	 * holding the symbols submenu.
	 */
	JMenu editMenu;
	JMenu viewMenu;

	/**
	 * A null menu means the top-level container, chosen by whether notationPanel is set; a
	 * non-null menu gets the item directly. Every path registers this builder as the item's
	 * listener, so each added item is routed to actionPerformed.
	 */
	private void addItem(JMenu menu, JMenuItem item) {
		if (menu != null) {
			menu.add(item);
		} else {
			if (notationPanel == null) {
				this.menu.add(item);
			} else {
				this.popupMenu.add(item);
			}
		}
		item.addActionListener(this);
	}
	
	public GameMenuBuilder(NotationPane notationPanel) {
		
		if (notationPanel == null) {
			// Without a notation panel the items go into a menu bar menu
			this.menu = new JMenu(Messages.GAME_MENU);
			
		} else {
			// With a notation panel the items go into a popup menu
			this.popupMenu = new JPopupMenu();
		}
			
		// Must be assigned before the first addItem call, because addItem reads notationPanel to
		// choose between menu and popupMenu; read earlier it would be null and, in popup mode,
		// items would be added to the null menu field.
		this.notationPanel = notationPanel;
		
		addItem(null, undoMenuItem);
		addItem(null, redoMenuItem);
		addItem(null, clearMenuItem);
		
		if (notationPanel == null) {
			this.menu.addSeparator();
		} else {
			this.popupMenu.addSeparator();
		}
		
		addItem(null, propertiesMenuItem);
		addItem(null, refreshMenuItem);
		
		editMenu = new JMenu(Messages.EVALUATION_MENU);
		
		addItem(editMenu, firstMoveMenuItem);
		addItem(editMenu, nextMoveMenuItem);
		addItem(editMenu, forwardMenuItem);
		addItem(editMenu, rewindMenuItem);
		addItem(editMenu, boardMenuItem);
		addItem(editMenu, fastForwardMenuItem);
		addItem(editMenu, backMenuItem);
		addItem(editMenu, previousMoveMenuItem);
		addItem(editMenu, flipBoardMenuItem);
		addItem(editMenu, copyFenMenuItem);
		addItem(editMenu, copyPgnMenuItem);
		addItem(editMenu, pasteMenuItem);
		addItem(editMenu, variationMenuItem);
		addItem(editMenu, commentMenuItem);
		addItem(editMenu, annotationMenuItem);
		addItem(editMenu, deleteMenuItem);
		
		if (notationPanel == null) {
			menu.add(editMenu);
		} else {
			popupMenu.add(editMenu);
		}
		
		viewMenu = new JMenu(Messages.MOVE_MENU);
		
		addItem(viewMenu, lastMoveMenuItem);
		addItem(viewMenu, endMenuItem);
		addItem(viewMenu, startMenuItem);
		addItem(viewMenu, colorMenuItem);
		addItem(viewMenu, fontMenuItem);
		addItem(viewMenu, sideMenuItem);
		addItem(viewMenu, soundMenuItem);
		addItem(viewMenu, analysisMenuItem);
		
		if (notationPanel == null) {
			menu.add(viewMenu);
		} else {
			popupMenu.add(viewMenu);
		}
		
		// Reassigning viewMenu drops the field's reference to the move submenu, which stays
		// attached; from here on updateItemStates enables or disables only the symbols submenu.
		viewMenu = new JMenu(Messages.SYMBOLS_MENU);
		
		addItem(viewMenu, hintMenuItem);
		addItem(viewMenu, engineMenuItem);
		addItem(viewMenu, levelMenuItem);
		addItem(viewMenu, timeMenuItem);
		
		if (notationPanel == null) {
			menu.add(viewMenu);
		} else {
			popupMenu.add(viewMenu);
		}
		
		if (notationPanel == null) {
			MenuListener listener = new MenuListener() {
			
				public void menuSelected(MenuEvent arg0) {
					GameMenuBuilder.refreshStates(GameMenuBuilder.this);
				}
			
				public void menuDeselected(MenuEvent arg0) {
				}
			
				public void menuCanceled(MenuEvent arg0) {
				}
			};
			
			menu.addMenuListener(listener);
		} else {
			PopupMenuListener listener = new PopupMenuListener() {
			
				public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
					GameMenuBuilder.refreshStates(GameMenuBuilder.this);
				}
			
				public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
				}
			
				public void popupMenuCanceled(PopupMenuEvent arg0) {
				}
			};
			
			popupMenu.addPopupMenuListener(listener);
		}
	}
	
	/**
	 * True only when JShredder has a current game and that game has a cursor; a notation pane's
	 * game is never consulted.
	 */
	private boolean hasGame() {
		if (JShredder.getGame() == null
			|| JShredder.getGame().getCursor() == null)
			
			return false;
		
		return true;
	}
	
	/**
	 * Runs each time the menu or popup is about to show. Example: a cursor with no variation that
	 * is not empty enables clear and properties but disables undo and redo. refreshMenuItem is
	 * never toggled, and items inside submenus follow only their submenu.
	 */
	private void updateItemStates() {
		boolean hasGame = hasGame();
		
		MoveTree variation = hasGame ? JShredder.getGame().getCursor()
				.getVariation()
				: null;
		
		undoMenuItem.setEnabled(variation != null);
		redoMenuItem.setEnabled(variation != null);
		
		clearMenuItem.setEnabled(hasGame
			&& !JShredder.getGame().getCursor().isEmpty());
		propertiesMenuItem.setEnabled(hasGame);
		
		editMenu.setEnabled(hasGame);
		viewMenu.setEnabled(hasGame);
	}
	
	public void actionPerformed(ActionEvent evt) {
		PgnGame game = notationPanel != null ?
				notationPanel.getGame() :
				JShredder.getGame();
				
		if (game == null)
			return;
		
		if (game == null)
			return;
		
		// Every action, including undo, redo and clear, is dropped unless the cursor exists and
		// has a move; m is the move that NAG items act on.
		Move m = game.getCursor() == null ?
				null : game
						.getCursor()
						.getMove();
		
		if (m == null)
			return;
		
		if (evt.getSource() == undoMenuItem) {
			game.getCursor().undo();
		} else if (evt.getSource() == redoMenuItem) {
			// The variation is read before redo, and that captured value is what enterVariation
			// receives.
			MoveTree variation = game.getCursor()
					.getVariation();
				
			if (variation != null) {
				game.getCursor().redo();
				game.enterVariation(variation);
			}
		} else if (evt.getSource() == clearMenuItem) {
			game.getCursor().clear();
		} else if (evt.getSource() == propertiesMenuItem) {
			new TextEditDialog(game.getCursor()
					.getMove())
					.setVisible(true);
		} else if (evt.getSource() == refreshMenuItem) {
			game.refresh();
		} else if (evt.getSource() == firstMoveMenuItem) {
			game.getCursor().getMove().clearNags(2);
		} else if (evt.getSource() == lastMoveMenuItem) {
			game.getCursor().getMove().clearNags(1);
		} else if (evt.getSource() instanceof IndexedMenuItem) {
			m.setNag(((IndexedMenuItem) evt
					.getSource()).getMenuId());
		} else if (evt.getSource() == hintMenuItem) {
			m.clearNags(3);
		} else {
			ErrorReporter.log("popupListener: Unknown Menu Item"); //$NON-NLS-1$
		}
		
		// Reached after every branch, including the unknown-item log, so the notation view is
		// redrawn after any action that passed the checks above.
		if (notationPanel != null) {
			notationPanel.updateDocument();
		} else {
			JShredder.getWindowManager().getNotationPane().updateDocument();
		}
	}
	
	/**
	 * Package-level static entry point for the open listeners; it only forwards to the private
	 * updateItemStates.
	 */
	static void refreshStates(GameMenuBuilder builder) {
		builder.updateItemStates();
	}
}
