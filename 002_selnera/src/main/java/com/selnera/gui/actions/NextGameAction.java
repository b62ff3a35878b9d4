/*
 * Loads the game that follows the current one in the PGN file named by Globals.panel, wrapping to
 * the first game with a beep when none follows. It reopens the file, skips to the current game's
 * offset, parses that game only to find where the next one begins, parses the next one into a
 * scratch Game, and copies it into Globals.game before unpausing and updating the view.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.book.Game;
import com.selnera.book.PgnFormat;
import com.selnera.gui.DebugLog;
import com.selnera.gui.Strings;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Action for switching to the next game in the PGN file.
 */
public class NextGameAction extends AbstractAction {

    /**
     * Create a new NextGameAction instance.
     */
    public NextGameAction() {
        super(Strings.nextGameLabel);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O,
                KeyEvent.SHIFT_MASK + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent source) {
        if (Globals.game == null) {
            return;
        }
        // Nothing happens without a game, with a game index of zero or less, or with an empty file
        // name.
        if (Globals.game.getGameIndex() <= 0) {
            return;
        }
        if (Globals.panel.getPgnFileName().length() < 1) {
            return;
        }

        Globals.game.stop();
        long thisPosition = Globals.game.getFileOffset();

        FileReader pgnFileReader = null;
        BufferedReader pgnBufferedReader = null;

        try {
            pgnFileReader = new FileReader(Globals.panel.getPgnFileName());
            pgnBufferedReader = new BufferedReader(pgnFileReader);
            pgnBufferedReader.skip(thisPosition);

            PgnFormat pgn = new PgnFormat();
            Game game = new Game();
            // The parser is seeded with the skipped offset, so getPosition, used below as the next
            // game's start, counts from the start of the file.
            pgn.setPosition(thisPosition);
            if (pgn.readGame(pgnBufferedReader, game) == false) {
                // no game at the current position
                pgnBufferedReader.close();
                return;
            }

            // Taken before the second read, so it is where the next game starts; with the current
            // game at index 3, the next one gets index 4.
            long nextPosition = pgn.getPosition();
            int nextIndex = Globals.game.getGameIndex() + 1;
            if (pgn.readGame(pgnBufferedReader, game) == false) {
                pgnBufferedReader.close();

                // go to top of file
                pgnFileReader = new FileReader(Globals.panel.getPgnFileName());
                pgnBufferedReader = new BufferedReader(pgnFileReader);
                // Wrapping starts over with a fresh parser at offset 0 and index 1, and gives up
                // if even the first game cannot be read.
                pgn = new PgnFormat();
                nextPosition = 0;
                nextIndex = 1;

                // show user
                Toolkit.getDefaultToolkit().beep();

                if (pgn.readGame(pgnBufferedReader, game) == false) {
                    pgnBufferedReader.close();
                    return;
                }
            }

            game.goToStart();
            game.setHash(nextPosition);
            game.setGameIndex(nextIndex);
            game.markLoaded();
            // The scratch game is copied into the existing Globals.game object instead of
            // replacing the reference.
            Globals.game.copyFrom(game);
            Globals.game.changed = true;

            Globals.panel.setPaused(false);
            Globals.panel.setThinking(false);
            Globals.view.updateGame();
        } catch (Exception ex) {
            DebugLog.error(ex);
        } finally {
            // Both readers are closed here on every path with errors ignored, including the null
            // reader left when opening the file failed.
            try {
                pgnFileReader.close();
            } catch (Exception ex) {
            }
            try {
                pgnBufferedReader.close();
            } catch (Exception ex) {
            }
        }
    }
}
