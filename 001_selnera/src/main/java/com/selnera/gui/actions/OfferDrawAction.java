/*
 * Asks the game manager to claim a draw, but only in mode 1. In any other mode, triggering it does
 * nothing.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OfferDrawAction extends AbstractAction {
    public OfferDrawAction() {
        super(Messages.offerDraw);
    }

    public void actionPerformed(ActionEvent ev) {
        if (AppConfig.options.getMode() != 1) {
            return;
        }
        Shredder.getGameManager().claimDraw();
    }
}
