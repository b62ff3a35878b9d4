/*
 * Text pane that changes its tooltip as the mouse moves: it maps the pointer to a document offset
 * and asks its owner's move lines for a move there.
 */
package com.selnera.gui.analysis;

import com.selnera.book.MoveList;
import com.selnera.book.NamedRange;
import com.selnera.gui.Strings;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextPane;

/**
 * A text pane for moves from the principal variation.
 */
public class TooltipTextPane extends JTextPane implements MouseMotionListener {

    final MovesScrollPane owner;
    
    public TooltipTextPane(MovesScrollPane scrollPane) {
        super();
        this.owner = scrollPane;
        addMouseMotionListener(this);
        setFocusable(false);
    }

    @Override
    public void mouseDragged(MouseEvent arg0) {
    }

    /**
     * Show any diagrams for the move over which the mouse hovers.
     */
    @Override
    public void mouseMoved(MouseEvent arg0) {
        int pos = owner.textPane.viewToModel(arg0.getPoint());
        // Lines are scanned in order and the first null ends the scan; the first line that finds a
        // move wins.
        for (MoveList L : owner.lines) {
            if (L == null) {
                break;
            }
            NamedRange movePos = L.moveAtPly(pos);
            if (movePos != null) {
                owner.textPane.setToolTipText("#DIAG"+movePos.label+"#");
                return;
            }
        }
        // When no line has a move at the pointer, the default tooltip is restored.
        owner.textPane.setToolTipText(Strings.defaultTooltip);
    }

}
