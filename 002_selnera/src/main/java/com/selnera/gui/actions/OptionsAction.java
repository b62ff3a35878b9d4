/*
 * Stops any running game, shows the registration dialog, then sends the stored registration to a
 * connected session, sets the welcome flag and applies the options.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;
import com.selnera.gui.dialog.RegistrationDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu entry handler for settings dialog.
 */
public class OptionsAction extends AbstractAction {

    /**
     * Create a new OptionsAction instance.
     */
    public OptionsAction() {
        super(Strings.optionsLabel);
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent source) {
        if (Globals.game != null) {
            Globals.game.stop();
        }

        new RegistrationDialog().setVisible(true);

        // A registered user's stored name and code go to the session with false; otherwise true is
        // sent with empty strings.
        if (JShredder.getSession() != null && JShredder.getSession().isConnected()) {
            if (RegistrationDialog.isRegistered()) {
                JShredder.getSession().setRegistration(false, RegistrationDialog.getStoredName(),
                        RegistrationDialog.getStoredCode());
            } else {
                JShredder.getSession().setRegistration(true, "", "");
            }
        }

        // The welcome is shown exactly when the user is not registered.
        JShredder.showWelcome = RegistrationDialog.isRegistered() ? false : true;

        JShredder.applyOptions();
    }
}
