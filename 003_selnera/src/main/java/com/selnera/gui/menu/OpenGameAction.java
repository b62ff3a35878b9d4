/*
 * Menu action on the menu shortcut plus O that loads a game from a PGN file into the active game.
 * If the stored file name is empty or names no existing file, a file dialog asks for one, and the
 * new path is saved in the settings. The file is then handed to an import dialog. The game the
 * user picks is finished, has its computed tags updated, is copied into the active game, and then
 * the view refreshes.
 */
package com.selnera.gui.menu;

import com.selnera.chess.PgnGame;
import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.PgnFileFilter;
import com.selnera.gui.dialog.PgnImportDialog;

import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Opens a game from the current PGN file. If no file is set or it does
 * not exist, a file dialog asks for one first.
 */
public class OpenGameAction extends AbstractAction {
  public OpenGameAction() {
    super(Messages.openGame);
    putValue(Action.ACCELERATOR_KEY,
             KeyStroke.getKeyStroke(KeyEvent.VK_O,
                                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
  }

  public void actionPerformed(ActionEvent ev) {
    // Requires an active game, because its engines are stopped without a null check.
    JShredder.getGame().stopEngines();
    if (JShredder.getSettings().getPgnFileName().length() < 1 ||
        !(new File(JShredder.getSettings().getPgnFileName())).exists()) {
      FileDialog fd = new FileDialog(JShredder.getMainWindow().getDialogParent(),
                                     Messages.openGame, FileDialog.LOAD);

      fd.setFilenameFilter(new PgnFileFilter());
      // This sets a JVM-wide system property, so it stays set for later file dialogs as well.
      System.setProperty("com.apple.macos.use-file-dialog-packages", "true");
      fd.setVisible(true);

      String filename = fd.getFile();

      // getFile returns null when the dialog is cancelled, which ends the action before the
      // settings change.
      if (filename == null) {
        return;
      }

      String directory = fd.getDirectory();
      filename = new StringBuffer().append(directory).append(filename).
          toString();
      // While the current move is 0 or below, RevertGameAction returns without doing anything.
      JShredder.getGame().setClockStamp( -1L);
      JShredder.getGame().setCurrentMove(0);
      JShredder.getSettings().setPgnFileName(filename);
    }
    PgnGame game = JShredder.getGame();
    FileReader random = null;
    BufferedReader file = null;

    try {
      random = new FileReader(JShredder.getSettings().getPgnFileName());
      file = new BufferedReader(random);

      PgnImportDialog dlg = new PgnImportDialog(JShredder.getSettings().getPgnFileName(), file);

      dlg.setVisible(true);
      // A null selection means no game was picked, and the active game stays as it was.
      if (dlg.getSelectedGame() != null) {
        dlg.getSelectedGame().finishLoading();
        dlg.getSelectedGame().updateComputedTags();
        // Fills the existing game object instead of replacing it, so anything that holds the
        // JShredder game sees the new content.
        game.copyFrom(dlg.getSelectedGame());
        JShredder.getMainWindow().updateView();
      }
    } catch (Exception e) {
      ErrorReporter.report(e);
    } finally {
      // Each close has its own guard, so a failure in one, including a null reader after opening
      // failed, still lets the other run.
      try {
        random.close();
      } catch (Exception e) {
      } ;
      try {
        file.close();
      } catch (Exception e) {
      }
    }
  }
}
