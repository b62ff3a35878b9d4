package com.selnera.gui.clock;

import com.selnera.Globals;
import com.selnera.gui.actions.ActionFactory;
import com.selnera.gui.actions.AboutAction;
import com.selnera.gui.actions.CheckBoxMenuItem;
import com.selnera.gui.actions.JumpToStartAction;
import com.selnera.gui.actions.MemoryDialogAction;
import com.selnera.gui.actions.ToggleBoardAction;
import com.selnera.gui.actions.ToggleStatusAction;

import javax.swing.JPopupMenu;

/**
 * The popup menu of the clock panel.
 *
 */

public class ClockPopupMenu extends JPopupMenu {

	/**
	 * Create an instance of this popup menu.
	 */
	public ClockPopupMenu() {
		add(ActionFactory.createMenuItem(ActionFactory.
				getAction(MemoryDialogAction.class)));
		add(ActionFactory.createMenuItem(ActionFactory.
				getAction(JumpToStartAction.class)));
		addSeparator();
		add(ActionFactory.createMenuItem(ActionFactory.
				getAction(AboutAction.class)));
		addSeparator();
		// The casts require createMenuItem to return a CheckBoxMenuItem for these actions,
		// otherwise a ClassCastException is thrown.
		digitalItem = (CheckBoxMenuItem)ActionFactory.createMenuItem(
				ActionFactory.getAction(ToggleBoardAction.class));
		add(digitalItem);
		analogItem = (CheckBoxMenuItem)ActionFactory.createMenuItem(
				ActionFactory.getAction(ToggleStatusAction.class));
		add(analogItem);
	}

	/**
	 * Updates the selection status of the items according to the view
	 * preferences of the panel.
	 */
	public void updateSelection() {
		// Both items come from the same preference, so exactly one of them is selected.
		digitalItem.setSelected(Globals.panel.isDigitalClock());
		analogItem.setSelected(!Globals.panel.isDigitalClock());
	}

	/** The digital item of the menu. */
	private CheckBoxMenuItem digitalItem;

	/** The analog item of the menu. */
	private CheckBoxMenuItem analogItem;

}
