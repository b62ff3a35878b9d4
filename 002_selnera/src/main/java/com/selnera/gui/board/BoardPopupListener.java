/*
 * Opens the owner's popup menu over its board, at the mouse position, when a press or click is a
 * popup trigger or uses the third button. Releases do nothing.
 */
package com.selnera.gui.board;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BoardPopupListener extends MouseAdapter {

	final BoardPanel2 owner;

	BoardPopupListener(BoardPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if ((e.isPopupTrigger() || (e.getButton() == MouseEvent.BUTTON3)) && !owner.popupMenu.isShowing()) {
			showPopup(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Returns true only when this event opened the menu.
	 */
	public boolean showPopup(MouseEvent e) {
		if (e.isPopupTrigger() || (e.getButton() == MouseEvent.BUTTON3)) {
			owner.popupMenu.show(owner.board, e.getX(), e.getY());
			return (true);
		} else {
			return (false);
		}
	}
}
