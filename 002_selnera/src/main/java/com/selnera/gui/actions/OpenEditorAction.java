/*
 * Stops the game, marks it modified and clears both rating flags on the panel before opening a
 * TimeControlDialog for the current game.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;
import com.selnera.gui.dialog.TimeControlDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenEditorAction extends AbstractAction {

    /**
     * Standard Konstruktor.
     */
    public OpenEditorAction() {
        super(Strings.openEditorName);
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        Globals.game.stop();
        Globals.game.modified = true;
        
		// Cleared before the dialog is created, so both flags are already off while it is shown.
		Globals.panel.setRatingFlagOne(false);
        Globals.panel.setRatingFlagTwo(false);
        
        (new TimeControlDialog(Globals.game)).setVisible(true);
    }
};
