/*
 * Tabbed notation view with a diagnostic tab and a move-list tab. Each pane is wrapped in a
 * BorderLayout panel whose opacity follows the platform's transparency support. setGameView moves
 * this view's registration from the previous game to the new one, hands the game to both panes and
 * refreshes them. refresh does the same with Globals.game, and book-load events refresh both panes
 * through RefreshTask.
 */
package com.selnera.gui.notation;

import com.selnera.book.Game;
import com.selnera.book.GameEvent;
import com.selnera.Globals;
import com.selnera.gui.GameViewEvent;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class NotationTabs extends JTabbedPane implements NotationView {
    public JComponent getComponent() {
        return this;
    }

    private Game game;
    DiagnosticPane diagnosticPane;
    MoveListPane moveListPane;

    public NotationTabs() {
        setFocusable(false);
        diagnosticPane = new DiagnosticPane();
        diagnosticPane.setBorder(null);
        moveListPane = new MoveListPane();
        moveListPane.setBorder(null);
        JPanel jpanel1 = new JPanel();
        jpanel1.setLayout(new BorderLayout());
        jpanel1.setOpaque(JShredder.getPlatform().supportsTransparency());
        jpanel1.add(diagnosticPane, "Center");
        JPanel jpanel2 = new JPanel();
        jpanel2.setLayout(new BorderLayout());
        jpanel2.setOpaque(JShredder.getPlatform().supportsTransparency());
        jpanel2.add(moveListPane, "Center");
        add(Strings.diagnosticTabTitle, jpanel1);
        add(Strings.moveListTabTitle, jpanel2);
        setOpaque(true);
        game = null;
    }

    public void refresh() {
        setGameView(new GameViewEvent(this, Globals.game));
    }

    public void setGameView(GameViewEvent gameevent) {
        // The view detaches from the old game first, so that game stops sending it events after
        // the switch.
        if (game != null) {
            game.detachMode(this);
        }
        // The payload must not be null, because attachMode is called on it next.
        game = gameevent.getPayload();
        game.attachMode(this);
        // Games are set before refreshing, since each pane's refresh returns at once while its
        // game is null.
        moveListPane.setGame(game);
        diagnosticPane.setGame(game);
        moveListPane.refresh();
        diagnosticPane.refresh();
    }

    /**
     * run is called directly on the calling thread; each pane's refresh moves its own rebuild onto
     * the event dispatch thread when needed.
     */
    public void onBookLoaded(GameEvent gameevent) {
        (new RefreshTask(this, gameevent)).run();
    }
}
