package com.selnera.gui.info;

import com.selnera.pgn.Move;
import com.selnera.pgn.MoveGenerator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends a move event to the selected game tab upon
 * left click in the table, and handles popup menu action.
 */
class TableMouseListener extends MouseAdapter {
    final BookMovesPanel panel;

    TableMouseListener(BookMovesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A left click plays the row's move; other buttons may open the popup.
        if (e.getButton() == MouseEvent.BUTTON1) {
            if (panel.selectionListener == null) {
                return;
            }
            // Table rows are display indexes and are mapped through rowOrder to a row.
            int row = panel.table.rowAtPoint(e.getPoint());
            Move m = panel.rows.get(panel.rowOrder[row]).gameRecord;
            // The move is sent only if it matches a legal move of the current position.
            for (Object n : MoveGenerator.generateMoves(panel.position)) {
                if (m.matches((Move) n)) {
                    panel.selectionListener.accept(m, panel.position);
                    return;
                }
            }
        } else {
            showPopup(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Checked on press as well as on click, because the popup trigger comes with the press on
        // some platforms.
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Displays the popup menu on a popup trigger or when the right mouse button is pressed.
     */
    public void showPopup(MouseEvent e) {
        if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
            // No second popup while one is open.
            if (panel.popupMenu.isShowing()) {
                return;
            }
            panel.popupMenu.show(panel.table, e.getX() + 5, e.getY() + 5);
        }
    }
}
