package com.selnera.gui.analysis;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class handles the popup menu for the lines panel.
 */
class PopupMouseHandler extends MouseAdapter {

    final EngineInfoPanel view;
	
	/**
	 * Create a new PopupMouseHandler.
	 * @param view	The engine view.
	 */
	PopupMouseHandler(EngineInfoPanel view) {
		this.view = view;
	}
	
	@Override
    public void mouseClicked(MouseEvent e) {
        showPopup(e);
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
    
    /** 
     * Shows the popup menu. 
     */
    public void showPopup(MouseEvent e) {
        // The platform popup trigger may come on press or release, so a button-3 check is added.
        // Press and click both arrive here, and the isShowing check keeps the second from
        // reopening the menu.
        boolean popupTrigger = e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3;
        if (popupTrigger) {
            if (view.popupMenu.isShowing()) {
                return;
            }
            view.updateMenuItems();
            view.popupMenu.show(view.infoPane, e.getX() + 5, e.getY() + 5);
        }
    }
}
