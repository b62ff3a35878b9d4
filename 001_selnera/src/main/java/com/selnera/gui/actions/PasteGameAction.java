/*
 * Loads a game from the system clipboard, bound to the menu shortcut plus V. The text is tried
 * first as PGN; if that yields no game, it is tried as a FEN position. Either way the resulting
 * Game goes to AppConfig.app.loadGameAt.
 */
package com.selnera.gui.actions;

import com.selnera.AppConfig;
import com.selnera.gui.Log;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.FenCodec;
import com.selnera.pgn.Game;
import com.selnera.pgn.PgnParser;
import com.selnera.pgn.PositionValidationResult;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class PasteGameAction extends AbstractAction {
    public PasteGameAction() {
        super(Messages.dataFromClipboard);

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent ev) {
        Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(
                null);
        // Clipboard content with no string flavor is ignored without notice, so nothing is stopped
        // or logged.
        if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            // Any exception while reading or parsing is caught and logged.
            try {
                String text = (String)t.getTransferData(DataFlavor.stringFlavor);

                // The engine is stopped before parsing, so it stops even when the text turns out
                // to be in neither format.
                Shredder.stopEngine();

                Game game = PgnParser.parseGame(text);
                if (game != null) {
                    AppConfig.app.loadGameAt(game, null);
                } else {
                    StringBuilder strb = new StringBuilder();
                    // parseFen writes its output into strb, and that string is fed to loadFen on a
                    // fresh Game. Any result other than OK is only logged.
                    PositionValidationResult fr = FenCodec.parseFen(text, strb);
                    if (fr == PositionValidationResult.OK) {
                        game = new Game();
                        game.loadFen(strb.toString());
                        AppConfig.app.loadGameAt(game, null);
                    } else {
                        Log.info("Nicht erkanntes format.");
                    }
                }
            } catch (Exception ex) {
                Log.info("Einfügen aus der Zwischenablage fehlgeschlagen: " + ex);
            }
        }
    }
}
