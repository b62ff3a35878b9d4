/*
 * Timer task scheduled by GameController.scheduleNotify for moves from the GUI thread; when it
 * fires it plays the capture sound if the node's move captured, else the plain move sound.
 */
package com.selnera.pgn;

import com.selnera.gui.SoundPlayer;

import java.util.TimerTask;

class MoveSoundTask extends TimerTask {
    final PositionAtNode state;
    final GameController controller;

    MoveSoundTask(GameController controller, PositionAtNode position) {
        this.controller = controller;
        this.state = position;
    }

    @Override
    public void run() {
        if (this.state.node.move.isCapture()) {
            SoundPlayer.INSTANCE.playCaptureSound();
        } else {
            SoundPlayer.INSTANCE.playMoveSound();
        }

    }
}
