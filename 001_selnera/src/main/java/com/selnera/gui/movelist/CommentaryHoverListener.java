/*
 * Sets the commentary pane's tooltip while the mouse moves, showing the position of the move under
 * the pointer.
 */
package com.selnera.gui.movelist;

import com.selnera.pgn.Board;
import com.selnera.pgn.GameNode;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CommentaryHoverListener extends MouseMotionAdapter {

	private final CommentaryPane owner;

	CommentaryHoverListener(CommentaryPane o) {
		owner = o;
	}

	@Override
	public void mouseMoved(MouseEvent mme) {		
		// Uses the same one-back offset as the click listener, so hover and click resolve to the
		// same move.
		int offs = owner.textPane.viewToModel(mme.getPoint()) - 1;
		GameNode clicked = owner.moveAt(offs);		
		if (clicked != null) {	
			Board fen = this.owner.game.getPosition(clicked);
			// The tooltip wraps the position's FEN between "#DIAG" and "#" markers.
			this.owner.textPane.setToolTipText("#DIAG" + fen.getFen() + "#");
		} else {
			// With no move under the pointer, the tooltip shows the raw offset.
			this.owner.textPane.setToolTipText(offs+" ");
		}
	}
};
