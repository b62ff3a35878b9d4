package com.selnera.gui.clock;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the clock's context menu on the platform popup trigger or on the right button.
 */
class PopupMouseListener extends MouseAdapter { 
	private final ClockView view;
	
	PopupMouseListener(ClockView view) {
		this.view = view;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The isShowing check keeps a click that follows a press from reopening a menu the press
		// already opened.
		if (e.isPopupTrigger() || (e.getButton() == MouseEvent.BUTTON3))
			if (!this.view.popupMenu.isShowing())
				showPopupIfTrigger(e);
	}    
	
	@Override
	public void mousePressed(MouseEvent e) {
		showPopupIfTrigger(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * Refreshes the menu's selection state before showing it at the click point. Returns whether
	 * the menu was shown.
	 */
	public boolean showPopupIfTrigger(MouseEvent e) {
		if (e.isPopupTrigger() || (e.getButton() == MouseEvent.BUTTON3)) {
			this.view.popupMenu.updateSelection();
			this.view.popupMenu.show(this.view, e.getX(), e.getY());
			return true;
		}
		
		return false;
	}
}
