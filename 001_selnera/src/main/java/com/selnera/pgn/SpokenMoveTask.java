/*
 * Timer task scheduled by scheduleNotify for moves outside the GUI thread when spoken moves are
 * on; after the delay it hands the node's move to SoundPlayer.playMoveSounds.
 */
package com.selnera.pgn;

import com.selnera.gui.SoundPlayer;

import java.util.TimerTask;

class SpokenMoveTask extends TimerTask {
    final PositionAtNode state;
    final GameController controller;

    SpokenMoveTask(GameController controller, PositionAtNode position) {
        this.controller = controller;
        this.state = position;
    }

    @Override
    public void run() {
        SoundPlayer.INSTANCE.playMoveSounds(this.state.node.move);
    }
}
