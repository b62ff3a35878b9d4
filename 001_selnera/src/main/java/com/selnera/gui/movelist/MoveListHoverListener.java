/*
 * Shows the move-list position under the mouse as a tooltip, or removes the tooltip when no move
 * is there.
 */
package com.selnera.gui.movelist;

import com.selnera.pgn.Board;
import com.selnera.pgn.GameNode;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MoveListHoverListener extends MouseMotionAdapter {

	private final MoveListPane owner;

	MoveListHoverListener(MoveListPane o) {
		owner = o;
	}

	@Override
	public void mouseMoved(MouseEvent mme) {		
		// Unlike the commentary hover, the offset is used unshifted, matching
		// MoveListMouseListener's click lookup.
		int offs = owner.textPane.viewToModel(mme.getPoint());		
		GameNode clicked = owner.moveAt(offs);		
		if (clicked != null) {	
			Board fen = this.owner.game.getPosition(clicked);	
			this.owner.textPane.setToolTipText("#DIAG" + fen.getFen() + "#");
		} else {
			// A null tooltip text turns the tooltip off.
			this.owner.textPane.setToolTipText(null);
		}
	}
};
