/*
 * Opens the owner's popup menu on a popup trigger or a right click, refreshing the menu's
 * selection before it is shown.
 */
package com.selnera.gui.clock;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Detects popup trigger
 */
class ClockPopupListener extends MouseAdapter {
	final ClockPanel2 owner;
	
	ClockPopupListener(ClockPanel2 owner_) {
		owner = owner_;
	}

	/**
	 * A click opens the menu only if it is not already showing.
	 */
	public void mouseClicked(MouseEvent e) {
		if ((e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) && 
				!owner.popupMenu.isShowing()) {
			showPopup(e);
		}
	}

	/**
	 * Every press goes to showPopup, which itself ignores buttons other than the popup trigger or
	 * right button.
	 */
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * @return true if a popup was shown, or false otherwise
	 */
	public boolean showPopup(MouseEvent e) {
		if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
			owner.popupMenu.updateSelection();
			owner.popupMenu.show(owner, e.getX(), e.getY());
			return true;
		}
		return false;
	}
}
