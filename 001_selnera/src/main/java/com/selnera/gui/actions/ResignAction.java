/*
 * Ends the current game by resignation. It stops the engine and the clock, shows the
 * Messages.oppResigns notice, then writes a result into the game header based on the move at the
 * current node.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.ChessClock;
import com.selnera.pgn.ClockState;
import com.selnera.pgn.Game;
import com.selnera.pgn.Move;
import com.selnera.pgn.PositionAtNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ResignAction extends AbstractAction {
    public ResignAction() {
        super(Messages.resign);
    }

    public void actionPerformed(ActionEvent ev) {
        Shredder.stopEngine();

        // The game state may have no clock, so the clock is stopped only when one exists.
        ChessClock cc = AppConfig.app.getGameState().timer;
        if (cc != null) {
            cc.setState(ClockState.Stopped);
        }

        JOptionPane.showMessageDialog(AppConfig.window.getMainFrame(),
                Messages.oppResigns);
        PositionAtNode gp = Shredder.getGameManager().getState();
        Move m = gp.node.getMove();
        // At a node with no move, the notice still appears, but no result is set and no rating
        // update is shown.
        if (m == null) {
            return;
        }
        Game game = gp.game;
        // When isEngineMove() is true, isWhiteMove() true gives 1-0; otherwise the same flag gives
        // 0-1.
        if (m.isEngineMove()) {
            // Example: an engine move by Black gives 0-1, while a non-engine move by Black gives
            // 1-0.
            boolean white = m.isWhiteMove();
            game.getHeader().setResult(white ? "1-0" : "0-1");
            Shredder.showRatingUpdate();
            AppConfig.window.refresh();
        } else {
            boolean white = m.isWhiteMove();
            game.getHeader().setResult(white ? "0-1" : "1-0");
            Shredder.showRatingUpdate();
            AppConfig.window.refresh();
        }
    }
}
