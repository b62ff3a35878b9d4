/*
 * Saves Globals.game as PGN after the user confirms its details in GameInfoDialog and picks a mode
 * in SaveModeDialog. Choice 1 appends to the current file, 2 appends to a chosen file, 3 replaces
 * the game in place through a temporary file, 4 writes to a new file, 5 cancels, and any other
 * value throws. Modes 2 and 4 make the written file the current PGN file, but only after a
 * successful write; every write error is shown in a message and logged.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.book.Game;
import com.selnera.book.PgnFormat;
import com.selnera.gui.DebugLog;
import com.selnera.gui.JShredder;
import com.selnera.gui.PgnFileFilter;
import com.selnera.gui.Strings;
import com.selnera.gui.dialog.GameInfoDialog;
import com.selnera.gui.dialog.SaveModeDialog;

import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Action for saving the current game to a PGN file.
 */
public class SaveGameAction extends AbstractAction {

    /**
     * Create a new SaveGameAction instance.
     */
    public SaveGameAction() {
        super(Strings.saveGameLabel);
        int modifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, modifier, false));
    }

    /**
     * Run action.
     */
    public void actionPerformed(ActionEvent e) {
        // Saving is refused with a message while the welcome flag is set.
        if (JShredder.getShowWelcome()) {
            JOptionPane.showMessageDialog(null, Strings.saveDisabledMessage);
            return;
        }

        Game game = Globals.game;
        if (game == null) {
            return;
        }
        game.stop();

        GameInfoDialog dialog = new GameInfoDialog(Globals.game);
        dialog.setVisible(true);

        // Cancelling the game info dialog ends the save with nothing written.
        if (!dialog.getConfirmed()) {
            return;
        }

        // Pending edits are committed before the game is turned into PGN text.
        Globals.view.commitEdits();
        SaveModeDialog chooser = new SaveModeDialog();
        chooser.setVisible(true);

        switch (chooser.getChoice()) {
            case 1:
                // append to the current PGN file
                // Append mode: the game is added after the existing games and followed by a
                // newline.
                try (FileWriter fr = new FileWriter(Globals.panel.getPgnFileName(), true)) {
                    PgnFormat pgn = new PgnFormat();
                    fr.write(pgn.toPgn(game));
                    fr.write("\n");
                    fr.flush();
                    fr.close();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, Strings.saveErrorMessage);
                    DebugLog.error(ex);
                }
                return;
            case 2:
                // append to a chosen file, which becomes the current one
                String saveFileName = null;
                String saveDirectory = null;
                String pgnFileName = null;

                FileDialog saveFileDialog = new FileDialog(Globals.view.getMainFrame(), Strings.chooseFileTitle,
                        FileDialog.LOAD);
                saveFileDialog.setFilenameFilter(new PgnFileFilter());
                System.setProperty("com.apple.macos.use-file-dialog-packages", "true");
                saveFileDialog.setVisible(true);

                saveFileName = saveFileDialog.getFile();
                // A null file name means the dialog was cancelled.
                if (saveFileName == null) {
                    return;
                }
                saveDirectory = saveFileDialog.getDirectory();
                pgnFileName = ensurePgnExtension(saveDirectory + saveFileName);

                try (FileWriter fr = new FileWriter(pgnFileName, true)) {
                    PgnFormat pgn = new PgnFormat();
                    fr.write(pgn.toPgn(game));
                    fr.write("\n");
                    fr.flush();
                    fr.close();
                    // Reached only if the write succeeded, so a failed save leaves the current
                    // file name unchanged.
                    Globals.panel.setPgnFileName(pgnFileName);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, Strings.saveErrorMessage);
                    DebugLog.error(ex);
                }
                return;
            case 3:
                // replace the game at its offset in the current file
                FileReader fri = null;
                BufferedReader bri = null;
                // The new file is written beside the original, named with the suffix xxxnew; the
                // first loop copies the characters before the game's offset unchanged.
                try (FileWriter fr = new FileWriter(Globals.panel.getPgnFileName() + "xxxnew")) {
                    File f = null;
                    fri = new FileReader(Globals.panel.getPgnFileName());
                    bri = new BufferedReader(fri);
                    long k = game.getFileOffset();
                    for (long x = 0; x < k; x++) {
                        fr.write(bri.read());
                    }
                    PgnFormat pgn = new PgnFormat();
                    fr.write(new PgnFormat().toPgn(game));
                    fr.write("\n");

                    // Parsing the old game from offset k moves the reader past it, and with the
                    // parser seeded with k, getPosition then gives where the old game ends. For a
                    // game at 1200 ending at 1850, characters 0 to 1199 are kept, the new text
                    // follows, and the rest is copied from 1850.
                    Game nextGame = new Game();
                    pgn.setPosition(k);
                    pgn.readGame(bri, nextGame);
                    k = pgn.getPosition();

                    // The original is reopened and skipped to the end offset because the first
                    // reader has been consumed by the parse; copying then runs while the reader
                    // reports ready.
                    fri.close();
                    fri = new FileReader(Globals.panel.getPgnFileName());
                    bri = new BufferedReader(fri);
                    bri.skip(k);
                    while (bri.ready() == true) {
                        fr.write(bri.read());
                    }
                    fr.flush();
                    fr.close();
                    bri.close();
                    fri.close();

                    // The original is deleted and the temporary file is renamed over it; a failed
                    // rename becomes an IOException and so goes to the error message.
                    f = new File(Globals.panel.getPgnFileName());
                    f.delete();
                    f = new File(Globals.panel.getPgnFileName() + "xxxnew");
                    if (!f.renameTo(new File(Globals.panel.getPgnFileName()))) {
                        throw new IOException();
                    }
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, Strings.saveErrorMessage);
                    DebugLog.error(ex);
                } finally {
                    if (bri != null) {
                        try {
                            bri.close();
                        } catch (Exception ex) {
                            DebugLog.error(ex);
                        }
                    }
                }
                return;
            case 4:
                // save as a new file, which becomes the current one
                String saveAsFileName = null;
                String saveAsDirectory = null;

                OwnedFileDialog saveAsFileDialog = new OwnedFileDialog(this, Globals.view.getMainFrame(),
                        Strings.saveGameLabel, FileDialog.SAVE);
                saveAsFileDialog.setFilenameFilter(new PgnFileFilter());
                System.setProperty("com.apple.macos.use-file-dialog-packages", "true");
                saveAsFileDialog.setVisible(true);

                saveAsFileName = saveAsFileDialog.getFile();
                if (saveAsFileName == null) {
                    return;
                }
                saveAsDirectory = saveAsFileDialog.getDirectory();
                // pgnFileName is declared in case 2 but is in scope for the whole switch; it is
                // assigned here before use.
                pgnFileName = ensurePgnExtension(saveAsDirectory + saveAsFileName);

                // The writer opens in append mode here too, so choosing an existing file adds the
                // game to its end.
                try (FileWriter fr = new FileWriter(pgnFileName, true)) {
                    PgnFormat pgn = new PgnFormat();
                    fr.write(pgn.toPgn(game));
                    fr.write("\n");
                    fr.flush();
                    fr.close();
                    Globals.panel.setPgnFileName(pgnFileName);
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(null, Strings.saveErrorMessage);
                    DebugLog.error(ex);
                }
                return;
            case 5:
                return;
            default:
                // SaveModeDialog choices outside 1 to 5 are rejected.
                throw new IllegalArgumentException();
        }
    }

    /**
     * Adds the .pgn file extension if necessary.
     */
    protected String ensurePgnExtension(String fileName) {
        // For example, dir/mine becomes dir/mine.pgn while dir/mine.pgn stays as it is; the check
        // is case-sensitive, so .PGN gets a second extension.
        if (fileName.endsWith(".pgn")) {
            return fileName;
        }
        return fileName + ".pgn";
    }
}
