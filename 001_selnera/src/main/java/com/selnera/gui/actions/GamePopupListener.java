/*
 * Popup counterpart of GameMenuListener. Just before the move-list popup becomes visible, it asks
 * the owning GameMenu to recompute enabled items for the current node; the other two callbacks are
 * empty.
 */
package com.selnera.gui.actions;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class GamePopupListener implements PopupMenuListener {

    final GameMenu owner;

    GamePopupListener(GameMenu owner) {
        this.owner = owner;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        owner.updateEnabled();
    }

}
