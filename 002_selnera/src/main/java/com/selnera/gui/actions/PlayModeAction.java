/*
 * Switches the panel to mode 2, the value isActive treats as play mode, then clears pause and
 * thinking, turns analysis mode off, notifies any session, updates the view and finally stops the
 * current game.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.book.Game;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Action for changing the program mode to "play" mode.
 */
public class PlayModeAction extends StateAction {

    /**
     * Create a new PlayModeAction instance.
     */
    public PlayModeAction() {
        super(Strings.playModeLabel);
        int modifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_2, modifier, false));
    }

    /**
     * Check if action is in play mode.
     */
    @Override
    public boolean isActive() {
        // Active exactly when the panel holds the mode value this action sets.
        if (Globals.panel.getMode() == 2) {
            return true;
        }
        return false;
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent e) {
        Globals.panel.setMode(2);
        if (Globals.game != null) {
            Globals.game.changed = true;
        }
        Globals.panel.setPaused(false);
        Globals.panel.setThinking(false);

        AnalysisModeAction.setAnalysisMode(false);

        if (JShredder.getSession() != null) {
            JShredder.getSession().update();
        }

        // The view is updated before the null check on the game, so the mode change is shown even
        // without a game; only the stop needs one.
        Globals.view.updateMode();
        Game game = Globals.game;
        if (game == null) {
            return;
        }
        game.stop();
    }
}
