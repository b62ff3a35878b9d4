/*
 * Advances the current game by one move. When the next move has alternatives, a modal dialog lists
 * the main move and each variation, and the chosen one is selected. Engines are stopped first, a
 * busy flag blocks re-entry while the dialog is open, and all instances share one enabled state
 * through the static instance list.
 */
package com.selnera.gui.menu;

import com.selnera.chess.GameTextRenderer;
import com.selnera.chess.Move;
import com.selnera.chess.MoveTree;
import com.selnera.chess.PgnGame;
import com.selnera.chess.Position;
import com.selnera.gui.JShredder;
import com.selnera.gui.Messages;
import com.selnera.gui.WindowManager;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;

/**
 * Moves forward one move, letting the user choose when there are variations.
 */
public class ChooseVariationAction extends AbstractAction {

    /**
     * Each ChooseVariationAction ever constructed is kept here and never removed, so setEnabled
     * can reach them all.
     */
    private static Vector instances = new Vector();

    public ChooseVariationAction() {
        super(Messages.chooseVariation, null);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
              KeyEvent.VK_RIGHT, 0, false));
        instances.add(this);
    }

    public ChooseVariationAction(String text, Icon icon) {
        super(text, icon);
        instances.add(this);
    }

    static private boolean updating = false;
    /**
     * The first call sets updating and calls setEnabled on each registered instance, itself
     * included; those nested calls see the flag and go to AbstractAction, so there is no
     * recursion.
     */
    public void setEnabled(boolean b) {
        if (!updating) {
            updating = true;
            for (Iterator ii = instances.iterator(); ii.hasNext(); ) {
                AbstractAction aa = (AbstractAction)ii.next();
                aa.setEnabled(b);
            }
            updating = false;
        } else {
            super.setEnabled(b);
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Ignores triggers while a variation dialog opened by this instance is still showing.
        if (busy) {
            return;
        }

        PgnGame game = JShredder.getGame();
        if (game == null) {
            return;
        }

        game.stopEngines();
        MoveTree node = game.getCurrentNode();
        // With no current node, the next move is taken from the root's getLastMove; otherwise it
        // is the current node's successor, and null means there is no further move.
        if (node == null) {
            node = game.getRootNode().getLastMove();
        } else {
            node = node.getNext();
        }
        if (node == null) {
            return;
        }
        if (node.getVariantCount() > 0) {
            busy = true;
            // One position copy serves every label because all alternatives start from the same
            // position; for example, at ply 4 with white to move each label starts with "3.".
            Position position = game.copy();
            MoveTree[] children = new MoveTree[node.getVariantCount() + 1];
            String[] label= new String[children.length];
            // Index 0 holds the main move and indexes 1 to getVariantCount hold the variations in
            // iterator order, in step with the label array.
            children[0] = node;
            label[0] = describeMove(position, children[0].getMove());
            int ii = 1;
            for (Iterator i = node.variantIterator(); i.hasNext(); ) {
                children[ii] = (MoveTree)i.next();
                label[ii] = describeMove(position, children[ii].getMove());
                ++ii;
            }
            // The constructor shows the modal dialog and returns only after it closes, so
            // getSelected is read after the user's choice; closing the dialog without choosing
            // leaves null.
            VariationDialog dlg = new VariationDialog(label);
            String m = dlg.getSelected();
            busy = false;
            if (m == null) {
                return;
            }
            // Labels are compared as strings, so if two alternatives produce the same text, the
            // first one (the lower index) is selected.
            for (int i = 0; i < children.length; ++i) {
                if (label[i].equals(m)) {
                    game.selectVariation(children[i]);
                    game.updateSideIndicator();
                    break;
                }
            }
        } else {
            game.playNextMove();
            game.updateSideIndicator();
        }
    }

    private String describeMove(Position pos, Move move) {
        // The move number is ply/2+1, and black to move adds two more dots: ply 5 gives "3." and
        // then "3...", followed by the formatted move.
        int num = pos.getPlyCount();
        String mvStr = new StringBuffer(String.valueOf((num / 2) + 1))
                .append(".").toString();
        if (!pos.getWhiteToMove()) mvStr = new StringBuffer(String.valueOf(mvStr))
            .append("..").toString();
        String s = new StringBuffer(String.valueOf(mvStr))
            .append(notation.formatMove(pos, move)).toString();
        return s;
    }

    protected class VariationDialog extends JDialog implements ActionListener {
        protected String[] labels;
        protected String selected = null;
        protected JButton[] buttons;
        public VariationDialog(String[] labels) {
            super();
            setTitle(Messages.variationDialogTitle);
            setModal(true);

            this.labels = labels;
            selected = null;
            buttons = new JButton[labels.length];
            getContentPane().setLayout(new GridLayout(labels.length + 1, 1));
            getContentPane().add(new JLabel(Messages.variationDialogLabel));
            for (int i = 0; i < labels.length; ++i) {
                buttons[i] = new JButton(labels[i]);
                buttons[i].addActionListener(this);
                getContentPane().add(buttons[i]);
            }
            getRootPane().setBorder(new LineBorder(
                    getContentPane().getBackground(), 15));
            getRootPane().setOpaque(true);
            pack();

            WindowManager.centerDialog(this);
            setResizable(false);
            setVisible(true);
        }

        public String getSelected() {
            return selected;
        }

        // ActionListener:

        public void actionPerformed(ActionEvent e) {
            // The pressed button's index picks the matching label, then the dialog is disposed,
            // which lets the blocked constructor return.
            for (int i = 0; i < buttons.length; ++i) {
                if (e.getSource() == buttons[i]) {
                    selected = labels[i];
                    dispose();
                    return;
                }
            }
        }
    }

    private boolean busy = false;
    GameTextRenderer notation = new GameTextRenderer();
}
