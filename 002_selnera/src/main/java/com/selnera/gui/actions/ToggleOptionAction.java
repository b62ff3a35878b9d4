/*
 * Uses the panel's coach setting as its active state and flips that setting on each invocation.
 * After a call, isActive reads the value that was just written.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

/**
 * Action die aktiv ist, solange die Coach-Option eingeschaltet ist.
 */
public class ToggleOptionAction extends StateAction {

    /**
     * Standard Konstruktor.
     */
    public ToggleOptionAction() {
        super(Strings.toggleOptionName);
    }

    @Override
    public boolean isActive() {
        return Globals.panel.isUseCoach();
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        Globals.panel.setUseCoach(!Globals.panel.isUseCoach());
    }
};
