package com.selnera.gui.actions;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Listener for enabling and disabling menu items.
 */
class MenuSelectionListener implements MenuListener {

    /**
     * GameMenu used for event handling.
     */
    final GameMenu owner;

    /**
     * Create a new MenuSelectionListener instance.
     *
     */
    MenuSelectionListener(GameMenu owner) {
        this.owner = owner;
    }

    /**
     * Update menu items.
     */
    public void menuSelected(MenuEvent event) {
        // Enabled states are refreshed each time the menu is selected, just before its items are
        // shown.
        owner.updateEnabled();
    }

    /**
     * Deselect and cancel need no work; the state is only recomputed on opening.
     */
    public void menuDeselected(MenuEvent event) {
    }

    public void menuCanceled(MenuEvent event) {
    }
}
