/*
 * Passes straight to JShredder.openOnlineLink, without checking the game or window state first.
 */
package com.selnera.gui.actions;

import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowAboutAction extends AbstractAction {

    public ShowAboutAction() {
        super(Strings.showAboutName);
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        JShredder.openOnlineLink();
    }
};
