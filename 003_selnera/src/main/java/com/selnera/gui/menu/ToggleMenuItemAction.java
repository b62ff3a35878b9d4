package com.selnera.gui.menu;

import javax.swing.AbstractAction;

/**
 * Base class for menu actions that report whether they are currently checked.
 */
public abstract class ToggleMenuItemAction extends AbstractAction
{

    /**
     * Queried by CheckBoxMenuItem on every paint and selection check.
     */
    public abstract boolean isChecked();

    public ToggleMenuItemAction()
    {
    }

    public ToggleMenuItemAction(String s)
    {
        super(s);
    }
}
