/*
 * Steps the global game one move forward and lets the user pick a line when the next node has
 * variations. The main continuation and each variation are rendered as move text and shown in a
 * modal ChoiceDialog, and the chosen text is matched back to its node. Every instance joins a
 * static list, so enabling one enables all.
 */
package com.selnera.gui.actions;

import com.selnera.Globals;
import com.selnera.gui.Strings;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * <code>VariationAction</code> geht einen Zug vor und laesst bei mehreren Fortsetzungen die Variante waehlen.
 */
public class VariationAction extends AbstractAction {

    private static Vector actions = new Vector();

    public VariationAction() {
        super(Strings.variationName, null);
        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false));
        actions.add(this);
    }

    public VariationAction(String name, Icon icon) {
        super(name, icon);
        actions.add(this);
    }

    private static boolean updating = false;

    @Override
    public void setEnabled(boolean b) {
        if (!updating) {
            updating = true;
            Iterator it = actions.iterator();
            while (it.hasNext()) {
                ((AbstractAction)it.next()).setEnabled(b);
            }
            updating = false;
        }
        else {
            super.setEnabled(b);
        }
    }

    private boolean running = false;

    @Override
	public void actionPerformed(final ActionEvent e) {
        // Blocks re-entry while the choice dialog is open, because a modal Swing dialog keeps
        // dispatching events and the shortcut could fire again.
        if (running) {
            return;
        }

        final com.selnera.book.Game game = Globals.game;
        if (game == null) {
            return;
        }

        game.stop();
        final com.selnera.book.MoveTree tree = game.getCurrentTree();
        // Without a current node, the candidate comes from the root's getCurrentMove; otherwise it
        // is the current node's next node.
        final com.selnera.book.MoveTree next = (tree != null) ? tree.getNext() : game.getRoot().getCurrentMove();
        if (next == null) {
            return;
        }
        if (next.getVariationCount() > 0) {
            running = true;
            final com.selnera.book.Position position = game.getPosition();
            // Slot 0 holds the main continuation and later slots hold the variations, so two
            // variations give arrays of length 3.
            com.selnera.book.MoveTree[] moves = new com.selnera.book.MoveTree[next.getVariationCount() + 1];
            String strings[] = new String[next.getVariationCount() + 1];
            moves[0] = next;
            strings[0] = formatMove(position, moves[0].getMove());
            int i = 1;
            for(final Iterator it = next.getVariations(); it.hasNext(); i++) {
                moves[i] = (com.selnera.book.MoveTree) it.next();
                strings[i] = formatMove(position, moves[i].getMove());
            }
			// The constructor shows the modal dialog and returns only after it closes, so the
			// selection can be read at once.
			ChoiceDialog dlg = new ChoiceDialog(this, strings);
			final String result = dlg.getSelection();
            running = false;
            if (result == null) {
                return;    // cancelled
            }
		    for (int i2 = 0; i2 < moves.length; i2++) {
                // Matched by text, so if two entries format identically the first one wins.
                if (strings[i2].equals(result)) {
                    game.setVariation(moves[i2]);
                    game.updateOrientation();
                    break;
                }
            }
        }
        else {
            game.moveForward();
            game.updateOrientation();
        }
    }

    com.selnera.book.GameDocumentWriter variationFormatter = new com.selnera.book.GameDocumentWriter();

    /**
     * Generates the notation for a move at the given position, e.g.
     * "1.Nf3" or "2...e4".
     */
    private String formatMove(final com.selnera.book.Position position, final com.selnera.book.Move move) {
        int ply = position.getPly();

        // Move number from the ply: ply 3 with black to move gives 3/2+1 = 2, so the prefix is
        // "2...".
        String result = String.valueOf(ply / 2 + 1) + ".";
        if (!position.isWhiteToMove()) {
            result += "..";
        }

        return result + variationFormatter.formatMove(position, move);
    }
};
