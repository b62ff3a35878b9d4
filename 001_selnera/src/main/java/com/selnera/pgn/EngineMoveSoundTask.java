package com.selnera.pgn;

import com.selnera.gui.SoundPlayer;

import java.util.TimerTask;

/**
 * Same sounds as MoveSoundTask, used for moves outside the GUI thread when spoken moves are off.
 */
class EngineMoveSoundTask extends TimerTask {
    final PositionAtNode state;
    final GameController controller;

    EngineMoveSoundTask(GameController controller, PositionAtNode position) {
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
