package com.selnera.gui.evalgraph;

import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Mouse listener for the evaluation graph. Displays a tooltip
 * with the FEN position represented by the selected column.
 */
class GraphHoverListener extends MouseMotionAdapter {
    final EvalGraph panel;

    GraphHoverListener(EvalGraph panel) {
        this.panel = panel;
    }
    
    @Override
    public void mouseMoved(MouseEvent e) {
        // Off the main line the tooltip is cleared. Otherwise it shows the FEN of the column's
        // node, marked by "#DIAG" and "#".
        if (panel.game == null) {
            panel.setToolTipText(null);
            return;
        }
        GameNode n = panel.nodeAt(e.getX());
        if (n == null) {
            panel.setToolTipText(null);
            return;
        }
        Game g = panel.game;
        
        String fen = g.getPosition(n).getFen();
        panel.setToolTipText("#DIAG" + fen + "#");
    }
}
