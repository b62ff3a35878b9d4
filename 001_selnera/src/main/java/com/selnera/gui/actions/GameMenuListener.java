/*
 * Keeps the menu-bar form of GameMenu current: each time the menu is selected it recomputes which
 * items are enabled, while cancel and deselect do nothing.
 */
package com.selnera.gui.actions;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class GameMenuListener implements MenuListener {

    final GameMenu owner;

    GameMenuListener(GameMenu owner) {
        this.owner = owner;
    }
    
    @Override
    public void menuCanceled(MenuEvent e) {
    }

    @Override
    public void menuDeselected(MenuEvent e) {
    }

    @Override
    public void menuSelected(MenuEvent e) {
        owner.updateEnabled();
    }
}
