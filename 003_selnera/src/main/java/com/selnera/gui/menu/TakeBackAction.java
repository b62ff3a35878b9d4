package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TakeBackAction extends AbstractAction {

    public TakeBackAction() {
        super(Messages.stopClock);
    }

    /**
     * Stops the game's clock: active side 0 is neither side. getBoardView returns the clock.
     */
    public void actionPerformed(ActionEvent e) {
            JShredder.getGame().getBoardView().setActiveSide(0);
    }
}
