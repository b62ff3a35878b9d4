package com.selnera.pgn;

import java.util.ArrayList;

/**
 * One node of the game tree. The first child is the main continuation, and the further
 * alternatives hang off it as a chain of next siblings. Comments and NAGs are kept by the
 * Game in maps keyed by the node, so nodes compare by identity.
 */
public class GameNode {

    /** The node before this one, null at the root. */
    GameNode parent;

    /** The first child, which is the main continuation; null if no move follows. */
    GameNode mainChild;

    /** The next sibling, which is the next alternative to this node's move; null if none. */
    GameNode variation;

    /** The side to move in the position at this node. */
    Side sideToMove;

    /** The move that leads to this node, null at the root. */
    Move move;

    public GameNode(GameNode parent, Side sideToMove, Move move) {
        this.parent = parent;
        this.sideToMove = sideToMove;
        this.move = move;
    }

    public GameNode getParent() {
        return parent;
    }

    public GameNode getMainChild() {
        return mainChild;
    }

    public GameNode getVariation() {
        return variation;
    }

    public Move getMove() {
        return move;
    }

    /** The side to move at this node. */
    public Side getSideToMove() {
        return sideToMove;
    }

    /** The side that made the move leading to this node. */
    public Side getSideThatMoved() {
        return sideToMove.opponent();
    }

    public boolean hasMainChild() {
        return mainChild != null;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /** Whether this node is the first child of its parent; false at the root. */
    public boolean isMainChild() {
        return parent != null && parent.mainChild == this;
    }

    /** Whether every step from the root down to this node follows the first child. */
    public boolean isMainLine() {
        for (GameNode node = this; node.parent != null; node = node.parent) {
            if (node.parent.mainChild != node) {
                return false;
            }
        }
        return true;
    }

    /** Whether this node is the last node of the main line. */
    public boolean isMainLineEnd() {
        return mainChild == null && isMainLine();
    }

    /**
     * The moves from this node back to the root, newest first; empty at the root.
     */
    public ArrayList getMoves() {
        ArrayList moves = new ArrayList();
        for (GameNode node = this; node.parent != null; node = node.parent) {
            moves.add(node.move);
        }
        return moves;
    }
}
