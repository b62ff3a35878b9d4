/*
 * Turns clicks on the stats table into moves or a popup menu. A left click plays the clicked row's
 * candidate only if it matches a legal move in the current game. Other buttons, presses and
 * platform popup triggers open the panel's menu.
 */
package com.selnera.gui.analysis;

import com.selnera.Globals;
import com.selnera.book.Move;
import com.selnera.book.MoveGenerator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** 
 * Handles mouse events for the stats table. 
 */
class StatsMouseHandler extends MouseAdapter {
	final StatsPanel statsPanel;

	StatsMouseHandler(StatsPanel panel) {
		this.statsPanel = panel;
	}
	
    /** 
     * Plays the clicked move on a left click, otherwise may show the popup menu. 
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            // The row that was clicked.
            int idx = statsPanel.table.rowAtPoint(e.getPoint());
            // rowOrder maps the on-screen row to the index used when candidates were filled, since
            // sorting reorders only rowOrder.
            Move m = statsPanel.candidates[statsPanel.rowOrder[idx].intValue()];
            for (Move move : (Iterable<Move>) MoveGenerator.generateMoves(Globals.game)) {
                if (m.isSameMove(move)) {
                    Globals.game.stop();
                    Globals.game.makeMove(m);
                    return;
                }
            }
        } else {
            showPopup(e);
        }
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }
    
    /** 
     * Shows the popup menu. 
     */
    public void showPopup(MouseEvent e) {
        boolean popupTrigger = e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3;
        if (popupTrigger) {
            // A press followed by a click on the same button would otherwise show the menu twice;
            // this check skips the second.
            if (statsPanel.popupMenu.isShowing()) {
                return;
            }
            statsPanel.popupMenu.show(statsPanel.table, e.getX() + 5, e.getY() + 5);
        }
    }
}
