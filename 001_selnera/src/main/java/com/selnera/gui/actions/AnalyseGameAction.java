/*
 * Opens the game-analysis dialog for the current game after stopping the engine and the game
 * clock. When the configured engine info rules the dialog out, an informational message is shown
 * instead.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.AnalyseGameDialog;
import com.selnera.gui.engine.builtin.ShredderClassic4ct;
import com.selnera.gui.engine.builtin.ShredderClassic4ct10;
import com.selnera.gui.engine.builtin.ShredderClassic4ct12;
import com.selnera.gui.engine.mac.ShredderClassic4Ct2010Profile;
import com.selnera.gui.engine.mac.ShredderClassic4Ct2012Profile;
import com.selnera.gui.engine.mac.ShredderClassic4CtProfile;
import com.selnera.pgn.ClockState;
import com.selnera.pgn.Game;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class AnalyseGameAction extends AbstractAction {
    public AnalyseGameAction() {
        super(Messages.analyseGame);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // && binds tighter than ||. The dialog therefore opens when engineInfo is neither
        // ShredderClassic4ct nor ShredderClassic4CtProfile, or when it is one of the four listed
        // 10 or 12 types. A null engineInfo fails every instanceof test, so it opens the dialog
        // too.
        if ((!(AppConfig.engineInfo instanceof ShredderClassic4ct)) &&
            (!(AppConfig.engineInfo instanceof ShredderClassic4CtProfile))

            || (AppConfig.engineInfo instanceof ShredderClassic4ct10)
            || (AppConfig.engineInfo instanceof ShredderClassic4Ct2010Profile)
            || (AppConfig.engineInfo instanceof ShredderClassic4ct12)
            || (AppConfig.engineInfo instanceof ShredderClassic4Ct2012Profile)) {
            Shredder.stopEngine();
            // The clock is stopped before the dialog appears, so it is not running while the
            // dialog is up.
            Shredder.getGameManager().getGameState().timer.setState(ClockState.Stopped);
            Game game = Shredder.getGameManager().getGame();
            AnalyseGameDialog gsd = new AnalyseGameDialog(game);
            gsd.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(AppConfig.window.getMainFrame(), "Diese Funktion gibt es nicht in dieser kostenlosen\n" +
                    "Spezialversion von Shredder Classic sondern\n" +
                    "nur in den Shredderversionen von chessvendor.example.");
        }
    }
}
