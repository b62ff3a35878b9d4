/*
 * Sets the current game's clock to Stopped. The game state's timer must exist here, since it is
 * used without a null check.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.pgn.ClockState;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StopClockAction extends AbstractAction {
    public StopClockAction() {
        super(Messages.stopClock);
    }

    public void actionPerformed(ActionEvent ev) {
        AppConfig.app.getGameState().timer.setState(ClockState.Stopped);
    }
}
