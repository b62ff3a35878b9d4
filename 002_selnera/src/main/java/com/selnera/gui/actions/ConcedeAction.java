/*
 * Stops the game, puts the board view's clock into mode 0, shows the concede message and then
 * records a result from the current move tree node. The colour of the piece on that node's move
 * decides the winner, and a highlighted move inverts the mapping. For example, a white piece gives
 * "1-0" when highlighted and "0-1" otherwise; checkGameOver and refreshGameState follow either
 * way.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.JShredder;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * <code>ConcedeAction</code> fordert auf zur persoenlichen aufgabe des aktuellen Spiels.
 */
public class ConcedeAction extends AbstractAction {

    /**
     * Standard <code>ConcedeAction</code> Konstruktor.
     */
    public ConcedeAction() {
        super(Strings.concedeName);
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        Globals.game.stop();

        final com.selnera.book.Clock clock = Globals.game.getBoardView();
        if(clock!= null){
            clock.setMode(0);
        }
        // The message dialog blocks until it is dismissed, so the result is written only after the
        // user closes it.
        JOptionPane.showMessageDialog(Globals.view.getMainWindow(), Strings.concedeMessage);
        final com.selnera.book.MoveTree moveTree = Globals.game.getCurrentTree();
        if(( moveTree != null)){
            // A node without a move records no result and skips the game-over check.
            if(moveTree.getMove() == null){
                return;
            }
            if( moveTree.getMove().isHighlighted()){
                final boolean whiteWins = com.selnera.book.PieceCodes.isWhitePiece(moveTree.getMove().piece);
                Globals.game.setResult( whiteWins ? "1-0" : "0-1");

                JShredder.checkGameOver();

                Globals.view.refreshGameState();
            }
            else {
                final boolean whiteWins = com.selnera.book.PieceCodes.isWhitePiece(moveTree.getMove().piece);
                Globals.game.setResult( whiteWins ? "0-1" : "1-0");

                JShredder.checkGameOver();
                Globals.view.refreshGameState();
            }
        }
    }
};
