/*
 * Stops the game and prints an image of the board through a new DocumentPrinter; this is the board
 * counterpart of ShowHelpAction.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.DocumentPrinter;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowPanelAction extends AbstractAction {

    /**
     * Standard ShowPanelAction Konstruktor.
     */
    public ShowPanelAction() {
        super(Strings.showPanelName);
    }
    
    @Override
	public void actionPerformed(final ActionEvent e) {
        Globals.game.stop();
        new DocumentPrinter().printBoardImage();
    }
};
