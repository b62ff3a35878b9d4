/*
 * Read-only PV text pane that sets its tooltip from the mouse position. It converts the point to a
 * document offset and asks each move list, in array order, for an entry there. A hit shows that
 * entry's diagram between "#DIAG" and "#" markers; otherwise the general engine tooltip is shown.
 */
package com.selnera.gui.info;

import com.selnera.gui.Messages;
import com.selnera.pgn.MoveListEntry;
import com.selnera.pgn.MoveTextList;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextPane;

/**
 * Text pane for PV lines, shows a diagram tooltip for the line under the mouse
 */public class InfoTextPane extends JTextPane implements MouseMotionListener {
    final InfoScrollPane scrollPane;

    public InfoTextPane(InfoScrollPane scrollPane) {
        super();
        this.scrollPane = scrollPane;
        this.addMouseMotionListener(this);
        setFocusable(false);
    }
    @Override public void mouseDragged(MouseEvent e) {
	}
    @Override public void mouseMoved(MouseEvent e) {


        final int index = scrollPane.textPane.viewToModel(e.getPoint());
        for (final MoveTextList b : scrollPane.lines) {
            // The scan stops at the first null slot, so move lists after a gap are never checked.
            if (b == null) break;
            MoveListEntry found = b.findAt(index);
            if (found != null) {
                scrollPane.textPane.setToolTipText("#DIAG" + found.diagram + "#");
                return;
            }
        }
        scrollPane.textPane.setToolTipText(Messages.engineTooltip);
    }
}
