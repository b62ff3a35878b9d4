package com.selnera.gui.menu;

import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TakeBackAction extends AbstractAction {

    public TakeBackAction() {
        super(Messages.takeBack);
    }

    /**
     * Jumps the board view straight to position 0, whatever the current move.
     */
    public void actionPerformed(ActionEvent e) {
            JShredder.getGame().getBoardView().goToPosition(0);
    }
}
