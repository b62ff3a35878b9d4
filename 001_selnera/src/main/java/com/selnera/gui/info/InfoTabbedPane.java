/*
 * Three tabs: engine output, book moves and online tablebases. The engine tab stays an empty panel
 * until setEngine puts an InfoPanel in it. updateFrom passes each new position to both move tabs.
 * Moves picked in those tabs come back through accept and go to the listener set with setListener.
 */
package com.selnera.gui.info;

import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.Board;
import com.selnera.pgn.Move;
import com.selnera.pgn.MoveFilter;
import com.selnera.pgn.PositionAtNode;
import com.selnera.engine.UciEngine;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tabs for engine analysis, book moves and online tablebases.
 */ public class InfoTabbedPane extends JTabbedPane implements MoveFilter {
    protected JPanel panel = new JPanel();
    protected BookMovesPanel bookMovesTab;
    protected TablebasePanel tablebaseTab;
    private InfoPanel infoPanel;
    private MoveFilter listener;

    public InfoTabbedPane() {
        // Axis 1 is BoxLayout.Y_AXIS, so children stack vertically.
        this.panel.setLayout(new BoxLayout(this.panel, 1));
        this.panel.setOpaque(Shredder.getEngineInfo().isOpaque());
        bookMovesTab = new BookMovesPanel();
        tablebaseTab = new TablebasePanel();

        bookMovesTab.setOpaque(Shredder.getEngineInfo().isOpaque());
        tablebaseTab.setOpaque(Shredder.getEngineInfo().isOpaque());

        // This pane is the move tabs' filter, so it decides through the outer listener which
        // picked moves pass.
        bookMovesTab.setSelectionListener(this);
        tablebaseTab.setSelectionListener(this);


        this.setOpaque(true);

        this.add(Messages.engine, this.panel);
        this.add(Messages.bookMoves, bookMovesTab);
        this.add(Messages.onlineTableBases, tablebaseTab);
        this.setFocusable(false);
        // fixed dimensions
        Dimension d = new Dimension(400, 200);
        this.setMinimumSize(d);
        this.setMaximumSize(d);
        this.setPreferredSize(d);
    }

    public JComponent asComponent(){
        return this;
    }
    public void setEngine(UciEngine engine) {
        // Each call builds a new InfoPanel and replaces the previous content; revalidate and
        // repaint make the swap show.
        this.infoPanel = new InfoPanel(engine);
        this.panel.removeAll();
        this.panel.add(this.infoPanel);
        revalidate();
        repaint();
    }



    /**
     * Updates the engine name in the header
     */ public void refresh() {
        // Requires setEngine first; infoPanel stays null until then.
        this.infoPanel.refreshHeader();
    }

    public void resetEngineInfo() {
        // Safe to call before setEngine; it does nothing then.
        if (this.infoPanel != null) this.infoPanel.reset();
    }
    /**
     * Reloads the book moves tab
     */ public void refreshMoves() {
        this.bookMovesTab.reload();
    }

    public void updateFrom(PositionAtNode pn) {
        // The same board is given to both move tabs, so they always show the same position.
        final Board r = pn.getPosition();
        bookMovesTab.setPosition(r);
        tablebaseTab.setPosition(r);
    }

    public void setListener(MoveFilter listener) {
        this.listener = listener;
    }

    @Override
    public boolean accept(Move m, Board r) {
        // With no listener set, every move is rejected.
        if (listener == null) return false;
        return listener.accept(m, r);
    }
}
