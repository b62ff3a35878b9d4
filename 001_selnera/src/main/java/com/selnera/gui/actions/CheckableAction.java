package com.selnera.gui.actions;

import javax.swing.AbstractAction;

/**
 * Base for actions that ActionRegistry.createMenuItem shows as checkbox menu items.
 */
public abstract class CheckableAction extends AbstractAction {
	public CheckableAction(String s) {
		super(s);
	}

	// Current checked state of this toggle action.
	public abstract boolean isSelected();
}
