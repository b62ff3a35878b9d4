/*
 * The menu item's check state is read from Options on every isSelected call, so it follows changes
 * made elsewhere; actionPerformed ignores its event and writes back the inverted value.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

/**
 * Checkbox action mirroring the useCoach setting; each invocation flips it.
 */
public class CoachAction extends CheckableAction {
    public CoachAction() {
        super(Messages.coachWatching);
    }

    @Override
    public boolean isSelected() {
        return AppConfig.options.isUseCoach();
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        AppConfig.options.setUseCoach(!AppConfig.options.isUseCoach());
    }
}
