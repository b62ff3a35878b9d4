/*
 * Creates and shows a new PreferencesDialog each time it fires. Unlike the editor and help
 * actions, it does not stop the game first.
 */
package com.selnera.gui.actions;

import com.selnera.gui.Strings;
import com.selnera.gui.dialogs.PreferencesDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <code>OpenPreferencesAction</code> zeigt den Einstellungsdialog an.
 */
public class OpenPreferencesAction extends AbstractAction {

    /**
     * Standard Konstruktor.
     */
    public OpenPreferencesAction() {
        super(Strings.openPreferencesName); 
    }
    
    @Override
	public void actionPerformed(final ActionEvent e) {
        (new PreferencesDialog()).setVisible(true);
    }
};
