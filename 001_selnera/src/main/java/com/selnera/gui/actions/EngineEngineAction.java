/*
 * Toggle action for engine-versus-engine play. The static active flag is its checked state, and
 * code outside this class can clear it through setActive, as ModeTwoAction does.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EngineEngineAction extends CheckableAction {
	public static volatile boolean active;

	public EngineEngineAction() {
		super(Messages.compComp);
	}

	@Override
	public boolean isSelected() {
		return active;
	}

	public static void setActive(boolean active) {
		EngineEngineAction.active = active;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// When it is turned on, any running engine is stopped first. The shared ModeOneAction is
		// triggered if the mode is not 1, and active is set before the match starts.
		if (active) {
			active = false;
			Shredder.stopEngine();
		} else {
			Shredder.stopEngine();

			if (AppConfig.options.getMode() != 1) {
				AbstractAction action = ActionRegistry
						.getInstance(ModeOneAction.class);

				action.actionPerformed(new ActionEvent(this, 0, ""));
			}
			active = true;
			Shredder.startEngineVsEngine();
		}
	}
}
