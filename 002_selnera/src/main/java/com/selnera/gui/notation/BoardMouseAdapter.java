/*
 * Mouse handling for the DiagnosticPane text. A right button or platform popup trigger opens the
 * pane's popup menu at the pointer, and any other click makes the move nearest before the caret
 * the game's current variation.
 */
package com.selnera.gui.notation;

import com.selnera.book.MoveTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BoardMouseAdapter extends MouseAdapter {
    final DiagnosticPane owner;

    BoardMouseAdapter(DiagnosticPane pane) {
        super();
        owner = pane;
    }

    public void mouseClicked(MouseEvent mouseevent) {
        if (mouseevent.isPopupTrigger() || mouseevent.getButton() == 3) {
            // mousePressed has already opened the menu for this same right click, so this check
            // stops it from being shown a second time.
            if (!owner.popupMenu.isShowing())
                showPopupMenu(mouseevent);
        } else {
            // The caret offset is used unchanged, unlike the move list, which steps back one;
            // offset 0 and offsets before the first recorded move find nothing and leave the
            // variation alone.
            int i = owner.textPane.getCaretPosition();
            MoveTree movetree = owner.moveAt(i);
            if (movetree != null)
                owner.game.setVariation(movetree);
        }
    }

    public void mousePressed(MouseEvent mouseevent) {
        showPopupMenu(mouseevent);
    }

    public void mouseReleased(MouseEvent mouseevent) {
    }

    /**
     * Returns true only when it opened the menu, placed at the click point inside the text pane.
     */
    public boolean showPopupMenu(MouseEvent mouseevent) {
        if (mouseevent.isPopupTrigger() || mouseevent.getButton() == 3) {
            owner.popupMenu.show(owner.textPane, mouseevent.getX(), mouseevent.getY());
            return true;
        } else {
            return false;
        }
    }
}
