/*
 * Opens the panel's popup menu over the board at the mouse position when a button press is a popup
 * trigger or the right button. On a click it does the same, but only if the menu is not already
 * showing.
 */
package com.selnera.gui.board;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseAdapter {
	final BoardWithNavigationPanel panel;
	PopupMouseListener(BoardWithNavigationPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
			if (!this.panel.popupMenu.isShowing())
				showPopupIfTrigger(e);
	}
	@Override
	public void mousePressed(MouseEvent e) { showPopupIfTrigger(e); }
	@Override
	public void mouseReleased(MouseEvent e) { }
	public boolean showPopupIfTrigger(MouseEvent e) {
		if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) { 
			this.panel.popupMenu.show(this.panel.board, e.getX(), e.getY());
			return true;
		} else return false;
	}
}
