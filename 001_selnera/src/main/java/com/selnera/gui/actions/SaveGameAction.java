/*
 * Saves the current game to a PGN database after its headers are edited. actionPerformed first
 * checks the GUI state and that a game exists, then stops the engine and runs EditGameDialog.
 * ExportPgnDialog then selects one of five results: append to a file chosen in a load dialog,
 * remove the game at the stored index and append it again, append to the database from
 * loadGameFile, append to a file chosen in a save dialog, or do nothing. Each saving branch stores
 * the index that appendGame returns as databaseGameIndex, then updates action states. Any failure
 * shows errorOnGameSave and is logged.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Log;
import com.selnera.gui.Messages;
import com.selnera.gui.PgnFileFilter;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.ExportPgnDialog;
import com.selnera.gui.dialogs.EditGameDialog;
import com.selnera.pgn.Game;
import com.selnera.pgn.PgnDatabase;

import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Edits the game headers, then writes the game to a PGN file chosen in ExportPgnDialog. Bound to the
 * menu shortcut plus S.
 */
public class SaveGameAction extends AbstractAction {
    public SaveGameAction() {
        super(Messages.exportPgn);

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent ev) {
        // When isGuiEnabled() is true, only the featureNotAvailable notice appears, and nothing is
        // edited or saved.
        if (Shredder.isGuiEnabled()) {
            JOptionPane.showMessageDialog(null,
                    Messages.featureNotAvailable);
            return;
        }

        Game game = Shredder.getGameManager().getGame();
        if (game == null) {
            return;
        }

        // The engine is stopped only once a game is known to exist, and before the header dialog
        // opens.
        Shredder.stopEngine();

        EditGameDialog cgd = new EditGameDialog(game);
        cgd.setVisible(true);
        // If the header dialog is not accepted, the action ends here and the result dialog never
        // appears.
        if (!cgd.isAccepted()) {
            return;
        }
        // The window is refreshed as soon as the edit is accepted, before any save choice is made.
        AppConfig.window.refresh();
        ExportPgnDialog cd = new ExportPgnDialog();
        cd.setVisible(true);
        int i = cd.getResult();

        // Results 1 to 5 are handled. Any other value throws IllegalArgumentException.
        switch (i) {
            case 2: {
                FileDialog openDialog = new FileDialog(AppConfig.window.getMainFrame(),
                        Messages.chooseDatabase,
                        FileDialog.LOAD);

                openDialog.setFilenameFilter(new PgnFileFilter());
                // The property is set before the dialog is shown, and case 4 sets it the same way.
                System.setProperty("com.apple.macos.use-file-dialog-packages",
                        "true");
                openDialog.setVisible(true);
                String openName = openDialog.getFile();
                // getFile() returns null when the dialog is cancelled, so nothing is opened or
                // saved.
                if (openName == null) {
                    return;
                }
                String openDir = openDialog.getDirectory();

                // The chosen path gets .pgn added when missing. It is opened with
                // openGameFileAndSave before loadGameFile is used below.
                Shredder.openGameFileAndSave(ensurePgnExtension(openDir + openName));

                try {
                    Integer item = Shredder.loadGameFile()
                            .appendGame(game);
                    // Storing the new index lets case 3 find this copy on a later save.
                    Shredder.getGameManager().getGameState().databaseGameIndex = item;
                    // The action states are updated only after appendGame returns; any exception
                    // shows errorOnGameSave and is logged.
                    Shredder.updateActionStates();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null,
                            Messages.errorOnGameSave);
                    Log.printError(ex);
                }
                break;
            }

            case 3:
                Integer si = null;
                try {
                    si = Shredder.getGameManager().getGameState().databaseGameIndex;
                    // If the game has no stored index, it takes the error path: the thrown
                    // Exception shows errorOnGameSave, just as a database failure does.
                    if (si == null) {
                        throw new Exception();
                    }
                    PgnDatabase db = Shredder.loadGameFile();
                    // The old entry is removed before the edited game is appended, so the stored
                    // index becomes whatever appendGame returns, not the old value.
                    db.removeGame(si);
                    Integer item = db.appendGame(game);
                    Shredder.getGameManager().getGameState().databaseGameIndex = item;
                    Shredder.updateActionStates();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null,
                            Messages.errorOnGameSave);
                    Log.printError(ex);
                }
                break;

            case 1:
                try {
                    // Appends to whatever database loadGameFile returns, without asking for a
                    // file.
                    Integer item = Shredder.loadGameFile()
                            .appendGame(game);
                    Shredder.getGameManager().getGameState().databaseGameIndex = item;
                    Shredder.updateActionStates();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null,
                            Messages.errorOnGameSave);
                    Log.printError(ex);
                }
                break;

            case 4:
                // Export uses a save-mode dialog and opens the file via openGameFile, where case 2
                // uses openGameFileAndSave.
                FileDialog fileDialog = new ActionFileDialog(this,
                        AppConfig.window.getMainFrame(),
                        Messages.exportPgn,
                        FileDialog.SAVE);

                fileDialog.setFilenameFilter(new PgnFileFilter());
                System.setProperty("com.apple.macos.use-file-dialog-packages",
                        "true");
                fileDialog.setVisible(true);
                String fileName = fileDialog.getFile();
                if (fileName == null) {
                    return;
                }
                String dirName = fileDialog.getDirectory();

                Shredder.openGameFile(ensurePgnExtension(dirName + fileName));

                try {
                    Integer item = Shredder.loadGameFile()
                            .appendGame(game);
                    Shredder.getGameManager().getGameState().databaseGameIndex = item;
                    Shredder.updateActionStates();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null,
                            Messages.errorOnGameSave);
                    Log.printError(ex);
                }

            // Result 5 saves nothing.
            case 5:
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Adds .pgn unless the name already ends with it, in any letter case. For example, "games"
     * becomes "games.pgn", "games.PGN" stays as it is, and "games.txt" becomes "games.txt.pgn".
     */
    protected String ensurePgnExtension(String fileName) {
        if (!fileName.toLowerCase().endsWith(".pgn")) {
            fileName += ".pgn";
        }
        return fileName;
    }
}
