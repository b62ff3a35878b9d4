/*
 * Handles mouse input on the move list: right-button or popup-trigger events open the pane's game
 * popup menu, and other clicks select the move at the caret through onMoveSelected.
 */
package com.selnera.gui.movelist;

import com.selnera.pgn.GameNode;
import com.selnera.pgn.PositionAtNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MoveListMouseListener extends MouseAdapter {

	private final MoveListPane owner;

	MoveListMouseListener(MoveListPane owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		// Opening is skipped if the popup already shows, so a press that opened it is not followed
		// by a second show on the click.
		if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
			if (!this.owner.popupMenu.isShowing()) {
				showPopupIfTriggered(e);
			}
		} else {
			// The caret has already moved to the click point, so its offset identifies the clicked
			// text.
			int offs = this.owner.textPane.getCaretPosition();
			GameNode clicked = this.owner.moveAt(offs);
			if (clicked != null && this.owner.onMoveSelected != null) {
				this.owner.onMoveSelected .accept(new PositionAtNode(this.owner.game, clicked));
			}
		}
	}

	/**
	 * Some platforms report the popup trigger on press, so the menu can open here before
	 * mouseClicked runs.
	 */
	public void mousePressed(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Returns true only when the event is a popup trigger or a third-button event and the menu was
	 * shown at the pointer.
	 */
	public boolean showPopupIfTriggered(MouseEvent e) {
		if (!e.isPopupTrigger() && e.getButton() != MouseEvent.BUTTON3) {
			return false;
		}
		this.owner.popupMenu.show(this.owner.textPane, e.getX(), e.getY());
		return true;
	}
}
