/*
 * Check-box menu item whose checked state comes from its CheckableAction rather than from stored
 * state.
 */
package com.selnera.gui.actions;

import javax.swing.JCheckBoxMenuItem;

public class ActionCheckBoxMenuItem extends JCheckBoxMenuItem {
    private CheckableAction action;

    @Override
    public boolean isSelected() {
        // Also reached during super(action), before the field is assigned, so a null action means
        // unchecked.
        if (action == null) return false;
        return action.isSelected();
    }

    @Override
    public void menuSelectionChanged(boolean isSelected) {
        setSelected(isSelected());
        super.menuSelectionChanged(isSelected);
    }

    public ActionCheckBoxMenuItem(CheckableAction action) {
        super(action);
        this.action = action;
    }
}
