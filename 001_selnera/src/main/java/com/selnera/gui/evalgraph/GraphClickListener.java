package com.selnera.gui.evalgraph;

import com.selnera.pgn.GameNode;
import com.selnera.pgn.PositionAtNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener to send move events for the game tabs, for clicking on the graph.
 */
class GraphClickListener extends MouseAdapter {
    final EvalGraph panel;

    GraphClickListener(EvalGraph panel) {
        this.panel = panel;
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        // Clicks do nothing until a game is shown and a listener is set. Clicks past the last
        // main-line node are also ignored.
        if (panel.game == null || panel.moveListener == null) {
            return;
        }
        GameNode n = panel.nodeAt(e.getX());
        if (n == null) {
            return;
        }
        panel.moveListener.accept(new PositionAtNode(panel.game, n));
    }
}
