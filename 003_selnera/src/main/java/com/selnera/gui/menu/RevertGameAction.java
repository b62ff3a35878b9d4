/*
 * Menu action on the menu shortcut plus Shift plus O that loads the game after the active one from
 * the PGN file named in the settings. The active game's clock stamp serves as the file offset
 * where that game begins, and its current move serves as the game's number. Reading starts at that
 * offset, skips one game and takes the next one; if none follows, it wraps to the first game with
 * a beep. The loaded game gets its own offset and number before it is copied into the active game
 * and the view refreshes.
 */
package com.selnera.gui.menu;

import com.selnera.chess.PgnFile;
import com.selnera.chess.PgnGame;
import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * This action reads the game following the current one from the opened
 * PGN file and shows it. After the last game it beeps and starts again
 * with the first game of the file.
 */
public class RevertGameAction extends AbstractAction {
  public RevertGameAction() {
    super(Messages.nextGame);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O,
                                                     Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + KeyEvent.SHIFT_MASK, false));
  }

  public void actionPerformed(ActionEvent ev) {
    if (JShredder.getGame() == null) {
      return;
    }

    // A current move of 0 or below, which OpenGameAction sets after a new file is chosen, means no
    // position in the file is known, so nothing happens.
    if (JShredder.getGame().getCurrentMove() <= 0) {
      return;
    }

    if (JShredder.getSettings().getPgnFileName().length() < 1) {
      return;
    }

    JShredder.getGame().stopEngines();

    long previousOffset = JShredder.getGame().getClockStamp();
    FileReader r = null;
    BufferedReader f = null;

    try {
      r = new FileReader(JShredder.getSettings().getPgnFileName());
      f = new BufferedReader(r);
      // The stream is skipped and the PgnFile offset is set to the same value, which keeps the
      // read position and the offset count in step.
      f.skip(previousOffset);

      PgnFile reader = new PgnFile();

      reader.setOffset(previousOffset);

      PgnGame candidate = new PgnGame();

      // read past the current game
      if (!reader.readGame(f, candidate)) {
        f.close();
        return;
      }

      // This is read after skipping the current game, so it marks the start of the game about to
      // be read. The move number is one past the current one, for example 3 becomes 4.
      long offset = reader.getOffset();
      int move = JShredder.getGame().getCurrentMove() + 1;

      if (!reader.readGame(f, candidate)) {
        // no further game: start again with the first one
        f.close();
        // A fresh reader and PgnFile count from the start again, which matches offset 0 and move
        // 1.
        r = new FileReader(JShredder.getSettings().getPgnFileName());
        f = new BufferedReader(r);
        reader = new PgnFile();
        offset = 0;
        move = 1;
        Toolkit.getDefaultToolkit().beep();
        // An empty file ends the action here without changing the active game.
        if (!reader.readGame(f, candidate)) {
          f.close();
          return;
        }
      }

      candidate.finishLoading();
      // Storing the start offset and game number lets the next call continue from this game.
      candidate.setClockStamp(offset);
      candidate.setCurrentMove(move);
      candidate.updateComputedTags();
      JShredder.getGame().copyFrom(candidate);
      JShredder.getMainWindow().updateView();
    } catch (Exception e) {
      ErrorReporter.report(e);
    } finally {
      // Each close is tried separately and its exceptions are dropped, so one failure neither
      // blocks the other close nor replaces the reported error.
      try {
        r.close();
      } catch (Exception e) {
      } ;
      try {
        f.close();
      } catch (Exception e) {
      }
    }
  }
}
