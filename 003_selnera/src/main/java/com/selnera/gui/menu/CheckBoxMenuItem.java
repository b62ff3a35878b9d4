package com.selnera.gui.menu;

import java.awt.Graphics;

import javax.swing.JCheckBoxMenuItem;

/**
 * JCheckboxMenuItem that coordinates with actions that know their current status.
 * <p>
 * The action's method <code>isChecked</code> is called to determine whether
 * the menu item should be checked.
 */
public class CheckBoxMenuItem extends JCheckBoxMenuItem {
    private ToggleMenuItemAction action;

    /**
     * The action can still be null here, because the superclass constructor runs before the field
     * is assigned.
     */
    public boolean isSelected() {
        if (action == null) {
            return false;
        }
        return action.isChecked();
    }

    /**
     * Resyncs the check mark from the action on every paint.
     */
    public void paint(Graphics g) {
        this.setState(action.isChecked());
        super.paint(g);
    }

    public CheckBoxMenuItem(ToggleMenuItemAction action) {
        super(action);
        this.action = action;
    }
}
