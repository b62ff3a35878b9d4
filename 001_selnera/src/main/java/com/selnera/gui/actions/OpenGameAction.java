/*
 * Lets the user pick a game from a PGN database. When no database is loaded yet, it first asks for
 * a file with a native file dialog and opens it. It then lists the database's games and loads the
 * chosen one together with its index.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Log;
import com.selnera.gui.Messages;
import com.selnera.gui.PgnFileFilter;
import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.GameListDialog;
import com.selnera.pgn.PgnDatabase;

import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public class OpenGameAction extends AbstractAction {
    public OpenGameAction() {
        super(Messages.importPgn);
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Shredder.stopEngine();
        // When a database is already loaded, the file dialog is skipped and its game list is shown
        // directly.
        if (Shredder.loadGameFile() == null) {
            FileDialog dialog = new FileDialog(
                    AppConfig.window.getMainFrame(),
                    Messages.importPgn,
                    FileDialog.LOAD);
            dialog.setFilenameFilter(new PgnFileFilter());

            // Set just before the dialog is shown, so that it applies when the dialog opens.
            System.setProperty("com.apple.macos.use-file-dialog-packages", "true");

            dialog.setVisible(true);
            String fileName = dialog.getFile();
            // getFile returns null when the user cancels the dialog.
            if (fileName == null)
                return;
            String dir = dialog.getDirectory();
            Shredder.openGameFile(dir + fileName);
        }

        PgnDatabase gameList = Shredder.loadGameFile();
        // Checked again because opening the file may not have produced a database.
        if (gameList == null)
            return;
        GameListDialog dialog;
        try {
            dialog = new GameListDialog(gameList);
            dialog.setVisible(true);
            if (dialog.getResult() != null) {
                AppConfig.app.
                        loadGameAt(dialog.getResult(), dialog.getResultId());
            }
        } catch (Exception e) {
            Log.printError(e);
        }
    }
}
