/*
 * Turns a click in the commentary text into a move selection and reports it to the pane's
 * onMoveSelected consumer as a PositionAtNode.
 */
package com.selnera.gui.movelist;

import com.selnera.pgn.GameNode;
import com.selnera.pgn.PositionAtNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CommentaryClickListener extends MouseAdapter {

	private final CommentaryPane owner;

	CommentaryClickListener(CommentaryPane o) {
		owner = o;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int offs = owner.textPane.getCaretPosition();
		// The caret offset is moved one back before the lookup; a caret at 1 becomes 0, which
		// moveAt answers with null, so nothing is reported.
		offs--;
		GameNode clicked = owner.moveAt(offs);
		if (clicked != null && owner.onMoveSelected != null) {
			owner.onMoveSelected.accept(new PositionAtNode(owner.game, clicked));
		}
	}
}
