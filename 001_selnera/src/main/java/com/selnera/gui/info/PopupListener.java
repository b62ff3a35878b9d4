package com.selnera.gui.info;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// shows the context menu of the info text on right click
class PopupListener extends MouseAdapter {
    final InfoPanel panel;

    PopupListener(InfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(final MouseEvent e) {

    }

    public void showPopup(final MouseEvent e) {

        // Right button opens the menu even where press is not the platform popup trigger.
        if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
            // Press and click both arrive here, so the click does not reopen a menu already shown.
            if (panel.popupMenu.isShowing()) return;
            panel.updateMenuState();
            // Coordinates come from the text pane and the menu is placed 5 pixels below and right
            // of that point within the text pane.
            panel.popupMenu.show(e.getComponent(), e.getX() + 5,
                    e.getY() + 5);
            return;
        }
    }
}
