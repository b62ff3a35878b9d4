/*
 * Reads text from the system clipboard and loads it into the global game, trying PGN first and FEN
 * second. A parsed PGN game is rewound to its start and copied whole into the current game. FEN
 * text is parsed into the current game, whose board is then copied. Both paths set the hash to -1
 * and ply2 to 0 and refresh the board view; an exception ends the action with a log entry.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.DebugLog;
import com.selnera.gui.Strings;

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
import javax.swing.KeyStroke;

/**
 * <code>PasteAction</code> Fuegt eine Partie oder Stellung aus der Zwischenablage in das Spiel ein.
 */
public class PasteAction extends AbstractAction {

    /**
     * Standard Konstruktor.
     */
    public PasteAction() {
        super(Strings.pasteName);
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
		/* Obtain the System Clipboard */
        final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        
        /* Get the clipboard's contents */
        final Transferable clipboardContent = clipboard.getContents(null);
        
        // Clipboard content without a text form is ignored, with no message.
        if(clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            try {
                /* Extract the text data from the clipboard */
                final String text = (String)clipboardContent.getTransferData(DataFlavor.stringFlavor);
                
                final com.selnera.book.Game game = Globals.game;
                if (game != null) {
                    game.stop();
                    final BufferedReader reader = new BufferedReader(new StringReader(text));
                    // An empty list sends the text on to the FEN attempt below; a parser exception
                    // ends the action in the catch block instead.
                    final List g = (new com.selnera.book.PgnFormat()).readGames(reader);

                    // Only the first parsed game is used, and further games in the text are
                    // dropped.
                    if (g.size() >= 1) { // PGN format
                        ((com.selnera.book.Game) g.get(0)).goToStart();
                        Globals.game.copyFrom((com.selnera.book.Game) g.get(0));
                        Globals.game.modified = true;
                
                        Globals.panel.setRatingFlagOne(false);
                        Globals.panel.setRatingFlagTwo(false);
                        
                        Globals.game.setHash(-1L);
                        Globals.game.setPly2(0);
                        Globals.view.refreshBoardView();
                    }
                    else {
                        // parseFen receives the current game itself, because game holds the same
                        // reference as Globals.game.
                        game.computeHash();
                        if (com.selnera.book.Fen.parseFen(text, game)) { // FEN format
                            Globals.game.copyBoardFrom(game);
                            Globals.game.setHash(-1L);
                            Globals.game.setPly2(0);
                            Globals.view.refreshBoardView();
                        }
                        else {
                            // Text that is neither PGN nor accepted FEN is only logged, and the
                            // game stays stopped.
                            DebugLog.info("Nicht erkanntes format.");
                        }
                    }
                }
            } 
            catch (final Exception e2) {
                // Any exception while reading or importing is logged and ends the action.
                DebugLog.info("Einfuegen fehlgeschlagen: " + e2);
                return;
            }
        }
    }
};
