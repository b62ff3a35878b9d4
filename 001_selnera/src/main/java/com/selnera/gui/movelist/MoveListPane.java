/*
 * Shows the game's move list in a read-only, non-focusable JTextPane. setPosition stores game and
 * node, and refresh renders through PgnDocumentRenderer. The render call fills movesByPly with
 * offsets of moves, which the click and hover listeners resolve with moveAt. A right-click menu
 * from GameMenu is held in popupMenu for the mouse listener.
 */
package com.selnera.gui.movelist;

import com.selnera.gui.actions.GameMenu;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.PgnDocumentRenderer;
import com.selnera.pgn.PositionAtNode;

import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;

public class MoveListPane extends JScrollPane {

	JTextPane textPane;
	Game game = null;
	private GameNode currentMove = null;
	/**
	 * Maps document offsets to GameNode values; render fills it and moveAt reads it.
	 */
	private Map movesByPly = new Hashtable();

	protected JPopupMenu popupMenu;
	public Consumer onMoveSelected;
	final PgnDocumentRenderer builder = new PgnDocumentRenderer();
	
	public MoveListPane() {
		super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);

		this.textPane = new JTextPane();
		this.textPane.setMargin(new Insets(10, 10, 10, 10));
		this.textPane.setEnabled(true);
		this.textPane.setEditable(false);
		this.setBorder(null);
		this.textPane.setOpaque(false);
		this.textPane.setFocusable(false);
		this.setOpaque(false);
		this.getViewport().setOpaque(false);
		this.setViewportView(this.textPane);

		// Built once per pane; the mouse listener shows this same menu on every right-click.
		this.popupMenu = new GameMenu(this).getPopupMenu();

		MouseListener mouseListener = new MoveListMouseListener(this);
		this.textPane.addMouseListener(mouseListener);
		this.textPane.addMouseMotionListener(new MoveListHoverListener(this));

	}	
	
	public void setPosition(PositionAtNode pan) {
		PositionAtNode npan = pan;
		this.game = npan.game;
		this.currentMove = npan.node;
		refresh();
	}

	/**
	 * Rebuilds a new document on every call; unlike the commentary pane, nothing catches a
	 * rendering exception, and no tab stops are applied.
	 */
	public void refresh() {		
		assert SwingUtilities.isEventDispatchThread();
		if (game == null)
			return;
		DefaultStyledDocument pane = new DefaultStyledDocument();				
		builder.render(game, currentMove, movesByPly, pane);
		this.textPane.setStyledDocument(pane);
		// Putting the caret on the current move's offset keeps that move in view.
		this.textPane.setCaretPosition(builder.getCurrentOffset());
	}		
	
	/**
	 * Walks back from the offset to the nearest stored entry; offset 0 or a negative offset
	 * returns null, and entries at 3 and 8 resolve offset 6 to the move at 3.
	 */
	GameNode moveAt(int offset) {
		GameNode move = null;
		if (offset == 0)
			return move;
		for (int ply = offset; ply >= 0; ply--) {
			move = (GameNode) this.movesByPly.get(ply);
			if (move != null) {
				break;
			}
		}
		return move;
	}

}
