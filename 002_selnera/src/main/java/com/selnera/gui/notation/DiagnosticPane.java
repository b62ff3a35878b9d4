/*
 * Read-only, transparent, non-focusable text view that renders the current game through
 * GameDocumentWriter and maps document offsets back to move nodes. refresh rebuilds the whole
 * document into a fresh DefaultStyledDocument on the event dispatch thread, or queues a
 * DiagnosticRefresher from any other thread. While it writes, the writer fills positions with
 * offset-to-move entries. The click and hover listeners read those entries through moveAt, so they
 * only find moves after a refresh has run with a game set.
 */
package com.selnera.gui.notation;

import com.selnera.book.Game;
import com.selnera.book.GameDocumentWriter;
import com.selnera.book.MoveTree;
import com.selnera.gui.JShredder;
import com.selnera.gui.actions.GameMenu;

import java.awt.Insets;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;

public class DiagnosticPane extends JScrollPane {
    public Game getGame() {
        return game;
    }


    /**
     * Null until setGame is called, and while it is null refresh does nothing.
     */
    Game game;
    /**
     * The keys must be Integer offsets, because moveAt looks them up with boxed int values.
     */
    Map positions;
    JTextPane textPane;
    protected JPopupMenu popupMenu;
    protected boolean diagnostics;
    final GameDocumentWriter renderer;

    public void setGame(Game game) {
		this.game = game;
	}

	public DiagnosticPane() {
        super(20, 30);
        diagnostics = JShredder.getPlatform().supportsTransparency();
        renderer = new GameDocumentWriter();
        game = null;
        positions = new Hashtable();
        textPane = new JTextPane();
        textPane.setMargin(new Insets(10, 10, 10, 10));
        textPane.setEnabled(true);
        textPane.setEditable(false);
        setBorder(null);
        textPane.setOpaque(false);
        textPane.setFocusable(false);
        setOpaque(false);
        getViewport().setOpaque(false);
        setViewportView(textPane);
        // The popup is built once from a GameMenu bound to this pane, and BoardMouseAdapter shows
        // it.
        popupMenu = new GameMenu(this).getPopupMenu();
        BoardMouseAdapter mouseadapter = new BoardMouseAdapter(this);
        textPane.addMouseListener(mouseadapter);
        textPane.addMouseMotionListener(new DiagnosticMotionListener(this));
    }

    public void refresh() {
        if (game == null) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            DefaultStyledDocument styleddocument = new DefaultStyledDocument();
            // The lock is shared with DiagnosticRefresher, so the highlight offset read next
            // always comes from the write just made.
            synchronized (renderer) {
                renderer.writeGame(game, positions, styleddocument);
                textPane.setStyledDocument(styleddocument);
                textPane.setCaretPosition(renderer.getHighlightOffset());
            }
        } else {
            SwingUtilities.invokeLater(new DiagnosticRefresher(this));
        }
    }

    // Nearest move recorded at or before the given document offset
    MoveTree moveAt(int i) {
        // Offset 0 and negative offsets give null. Example: with entries at 5 and 12, an offset of
        // 9 steps down through 8, 7 and 6 and returns the move at 5, while 3 returns null.
        if (i == 0) {
            return null;
        }
        for (; i >= 0; i--) {
            MoveTree movetree = (MoveTree)positions.get(i);
            if (movetree != null) {
                return movetree;
            }
        }

        return null;
    }
}
