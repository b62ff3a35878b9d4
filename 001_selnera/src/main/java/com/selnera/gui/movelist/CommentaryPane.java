/*
 * Shows a game as commentary text in a TabbedTextPane. setPosition stores the game and current
 * node, then refresh rebuilds a fresh StyledDocument through MoveListRenderer. The same render
 * call fills movesByPly with document offsets mapped to moves. The click and hover listeners
 * resolve offsets back to moves through moveAt. Tab stops depend on the pane width, so refresh
 * recomputes them whenever the width changed, including on resize.
 */
package com.selnera.gui.movelist;

import com.selnera.gui.Log;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.MoveListRenderer;
import com.selnera.pgn.PositionAtNode;

import java.awt.Insets;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class CommentaryPane extends JScrollPane {

	TabbedTextPane textPane;
	Game game = null;
	private GameNode currentMove = null;
	/**
	 * Keyed by document offset, with GameNode values; the renderer writes it during render and
	 * moveAt reads it.
	 */
	private Map movesByPly = new Hashtable();	
	/**
	 * Starts at -1 so the first refresh always computes tab stops, since no real width equals -1.
	 */
	private int lastWidth = -1;
	private AttributeSet tabAttributes;
	/**
	 * Receives the PositionAtNode of a clicked move; null means clicks select nothing.
	 */
	public Consumer onMoveSelected;
	final MoveListRenderer builder = new MoveListRenderer();			
			
	public CommentaryPane() {
		super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);

		this.lastWidth = -1;
		textPane = new TabbedTextPane(this);
		textPane.setMargin(new Insets(10, 10, 10, 10));
		textPane.setEnabled(true);
		textPane.setEditable(false);
		textPane.setOpaque(false);
		setBorder(null);
		setOpaque(false);
		getViewport().setOpaque(false);
		this.setViewportView(textPane);

		MouseListener mouseListener = new CommentaryClickListener(this);
		this.textPane.addMouseListener(mouseListener);
		ComponentListener componentListener = new CommentaryResizeListener(this);
		this.textPane.addMouseMotionListener(new CommentaryHoverListener(this));
		this.addComponentListener(componentListener);

	}		
	
	public void setPosition(PositionAtNode pan) {
		PositionAtNode npan = pan;
		this.game = npan.game;		
		this.currentMove = npan.node;		
		this.refresh();
	}	

	// recompute the tab stops from the current width of the text pane
	protected void updateTabStops() {
		// Stops are placed around the middle of the pane; a width of 400 gives w = 200, with stops
		// at 110 (right-aligned), 130 and 210.
		int w = textPane.getWidth() / 2;
		this.lastWidth = textPane.getWidth();

		TabStop[] tabs = new TabStop[3];
		tabs[0] = new TabStop(w - 70 - 20, TabStop.ALIGN_RIGHT, TabStop.LEAD_NONE);
		tabs[1] = new TabStop(w - 70, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
		tabs[2] = new TabStop(w + 10, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);

		// The text pane only uses the second and third stops, here 130 and 210, to paint its
		// column background.
		textPane.setTabStops((int) tabs[0].getPosition(), (int) tabs[1].getPosition(), (int) tabs[2].getPosition());

		TabSet tabset = new TabSet(tabs);
		tabAttributes = StyleContext.getDefaultStyleContext().addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.TabSet, tabset);
	}

	// refresh display for current position
	void refresh() {		
		// Returns silently until setPosition has supplied a game.
		assert SwingUtilities.isEventDispatchThread();
		if (game == null)
			return;

		try {
			if (this.lastWidth != this.textPane.getWidth()) {
				this.updateTabStops();
			}
			StyledDocument pane = new DefaultStyledDocument();
			
            // Zero-length paragraph attributes at offset 0 give the empty document's first
            // paragraph the tab set before rendering starts.
            if (tabAttributes!=null) {
                pane.setParagraphAttributes(0, 0, tabAttributes, false);                
            }            	
			builder.render(game, currentMove, movesByPly, pane);

			this.textPane.setStyledDocument(pane);
			// Moving the caret to the renderer's current offset scrolls the view to the current
			// move.
			this.textPane.setCaretPosition(builder.getCurrentOffset());

		} catch (Exception e) {
			Log.printError(e);
		}
	}

	/**
	 * Finds the move whose start offset is the nearest one at or below the given offset. With
	 * entries at 5 and 12, offset 9 returns the move at 5. An offset of 0 or a negative offset
	 * returns null.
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
