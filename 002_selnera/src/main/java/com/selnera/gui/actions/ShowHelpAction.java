/*
 * Stops the game, then calls printDocument on a new DocumentPrinter, so the game is halted before
 * the print call.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.DocumentPrinter;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowHelpAction extends AbstractAction {

    /**
     * Standard Konstruktor.
     */
    public ShowHelpAction() {
        super(Strings.showHelpName);
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        Globals.game.stop();
        (new DocumentPrinter()).printDocument();
    }
};
