/*
 * Loads the game that follows the current one in the open PGN database; the shortcut is the menu
 * shortcut plus Shift plus O.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameController;
import com.selnera.pgn.PgnDatabase;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class LoadNextGameAction extends AbstractAction {
    public LoadNextGameAction() {
        super(Messages.loadNextGame);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                        + InputEvent.SHIFT_MASK, false));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        GameController ctrl = Shredder.getGameManager();
        // Each lookup below can yield null, and any null ends the action silently. The engine is
        // stopped only once a database is known to exist.
        Integer lastIndex = ctrl.getGameState().databaseGameIndex;
        if (lastIndex == null) return;
        PgnDatabase database = Shredder.loadGameFile();
        if (database == null) return;
        Shredder.stopEngine();
        // By this point the engine is already stopped, even if no next game turns out to exist.
        Integer i = database.nextIndex(lastIndex);
        if (i == null) return;
        Game game = database.getGame(i.intValue());
        if (game == null) return;

        AppConfig.app.loadGameAt(game, i);
    }
}
