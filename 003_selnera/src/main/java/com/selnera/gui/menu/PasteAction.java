/*
 * Replaces the current game with clipboard text: the text is first read as PGN and, only when that
 * yields no game, parsed as FEN into the current game. Engines are stopped before either path, and
 * both successful paths reset the clock stamp and current move and refresh the window title.
 */
package com.selnera.gui.menu;

import com.selnera.chess.FenCodec;
import com.selnera.chess.PgnFile;
import com.selnera.chess.PgnGame;
import com.selnera.gui.ErrorReporter;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class PasteAction extends AbstractAction {

    public PasteAction() {
        super(Messages.paste);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    public void actionPerformed(ActionEvent e) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        Transferable contents = clipboard.getContents(null);
        // Clipboard content without a string flavour is ignored without any message.
        if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                String s = (String)contents.getTransferData(DataFlavor.stringFlavor);
                PgnGame game = JShredder.getGame();
                if (game == null) {
                    return;
                }
                game.stopEngines();

                // Try PGN first, fall back to FEN
                BufferedReader reader = new BufferedReader(new StringReader(s));
                PgnFile tree = new PgnFile();
                List games = tree.readGames(reader);
                // Only the first parsed game is used, and any further games in the pasted text are
                // dropped; it is rewound to its start before being copied.
                if (games.size() >= 1) {
                    PgnGame g = (PgnGame)games.get(0);
                    g.goBackToStart();
                    JShredder.getGame().copyFrom(g);
                    JShredder.getGame().setClockStamp(-1);
                    JShredder.getGame().setCurrentMove(0);
                    JShredder.getMainWindow().updateTitle();
                }
                else {
                    // The hash is recomputed before parseFen writes into this same game object,
                    // which setFromBoard then receives as its argument.
                    game.computeHash();
                    boolean result = FenCodec.parseFen(s, game);
                    if (result) {
                        JShredder.getGame().setFromBoard(game);
                        JShredder.getGame().setClockStamp(-1);
                        JShredder.getGame().setCurrentMove(0);
                        JShredder.getMainWindow().updateTitle();
                    }
                    else {
                        // Reached when the text is neither a PGN game nor accepted FEN; the
                        // message is a fixed German string.
                        ErrorReporter.report( "Nicht erkanntes format.");
                    }
                }
            }
            catch (Exception ex) {
                ErrorReporter.report(ex.toString());
            }
        }
    }
}
