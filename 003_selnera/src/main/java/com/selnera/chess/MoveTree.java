/*
 * Stores a game's moves as a tree. A moveless head node starts the game, each node's next is its
 * main continuation, and alternatives to a move sit in the variants list of the node holding that
 * move. Every variant shares a parent with the main move it replaces, so edits to a variant go
 * through that parent, which looks the variant up in its own next node's list. Whole-tree walks
 * start from getRoot and visit a node's variants before its main continuation.
 */
package com.selnera.chess;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class MoveTree {

    private final Move move;
    /**
     * Alternatives to this node's move, in order; index 0 is the one that moveVariantUp swaps with
     * the main move.
     */
    private final LinkedList variants = new LinkedList();
    private MoveTree next = null;
    private MoveTree parent = null;

    /**
     * Head constructor: a null move is what isHead and the other null checks treat as the start of
     * the game.
     */
    protected MoveTree() {
        this.move = null;
    }

    public MoveTree(Move move) {
        // Rejecting null keeps every non-head node carrying a move, which findVariant and
        // equalsMove read without checks.
        if (move == null) throw new NullPointerException();
        this.move = move;
    }

    public Move getMove() {
        return move;
    }

    public void clearNext() {
        this.next = null;
    }

    public void removeVariant() {
        if (parent == null) return;
        parent.removeChildVariant(this);
    }

    /**
     * Looks for the variant among the variants of this node's next node; if it is not there, the
     * request climbs one level to this node's parent. Requires next to be non-null.
     */
    protected void removeChildVariant(MoveTree variantNode) {
        if (next.variants.contains(variantNode))
            next.variants.remove(variantNode);
        else removeVariant();
    }

    public void promoteVariant() {
        if (move == null || parent == null) return;
        parent.moveVariantUp(this);
    }

    /**
     * Example: next is A with variants [B, C]. Promoting C (index 1) gives [C, B]. Promoting B
     * (index 0) puts A first, appends [A, B, C] to B's variants, drops B, empties A's list and
     * makes B the main move, so B keeps [A, C]. A negative index retries one level up.
     */
    protected void moveVariantUp(MoveTree variantNode) {
        int index = next.variants.indexOf(variantNode);
        if (index < 0) {
            promoteVariant();
        } else if (index == 0) {
            next.variants.addFirst(next);
            for (Iterator it = next.variants.iterator(); it.hasNext();)
                variantNode.variants.add(it.next());
            variantNode.variants.remove(variantNode);
            next.variants.clear();
            next = variantNode;
        } else {
            next.variants.remove(index);
            next.variants.add(index - 1, variantNode);
        }
    }

    public int getVariantCount() {
        return variants.size();
    }

    public Iterator variantIterator() {
        return variants.iterator();
    }

    public void addVariant(MoveTree variantNode) {
        if (move == null) throw new NullPointerException("Trying to add variant the MoveTree Head");
        if (variantNode == null) throw new NullPointerException();
        // Gives the variant this node's parent, so removeVariant and promoteVariant on the variant
        // reach the node whose next is this one.
        variantNode.parent = parent;
        variants.addLast(variantNode);
    }

    public MoveTree addNextMove(Move move) {
        MoveTree nextNode = new MoveTree(move);
        nextNode.parent = this;
        // Replaces any existing continuation outright; the old one is not kept as a variant.
        next = nextNode;
        return nextNode;
    }

    /**
     * Returns null when the topmost ancestor carries a move, that is, when the chain is not
     * attached to a head.
     */
    public MoveTree getRoot() {
        MoveTree node = this;
        while (node.parent != null) node = node.parent;
        if (node.move == null) return node;
        return null;
    }

    /**
     * Climbs until the parent is the head or absent, so it returns the first move on the path to
     * this node, or the head's next when called on the head.
     */
    public MoveTree getLastMove() {
        if (move == null && next == null) return null;
        MoveTree node = this;
        if (next != null) node = next;
        while (node.parent != null && node.parent.move != null) {
            node = node.parent;
        }
        return node;

    }

    public MoveTree getMainLineEnd() {
        MoveTree node = this;
        while (node.next != null) {
            node = node.next;
        }
        if (node.move == null) return null;
        return node;
    }

    public boolean isLeaf() {
        if (next == null) return true;
        return false;
    }

    public MoveTree getNext() {
        return next;
    }

    /**
     * Returns null for the first move, whose parent is the head.
     */
    public MoveTree getPreviousMove() {
        if (parent == null || parent.move == null) return null;

        return parent;
    }

    public static MoveTree createRoot() {
        return new MoveTree();
    }

    public boolean isHead() {
        if (move == null) return true;
        return false;
    }

    public MoveTree findVariant(Move move) {
        if (variants.size() == 0) return null;
        int from = move.from;
        int to = move.to;
        char promotion = move.promotion;
        for (Iterator it = variantIterator(); it.hasNext();) {
            MoveTree variantNode = (MoveTree) it.next();
            Move variant = variantNode.getMove();
            if (variant.from == from && variant.to == to && variant.promotion == promotion)
                return variantNode;
        }
        return null;
    }

    public boolean equalsMove(Move move2) {
        if (move == null) return false;
        if (move.from == move2.from && move.to == move2.to && move.promotion == move2.promotion)
            return true;
        return false;
    }

    /**
     * Inserts at index 0 while climbing, so the vector ends in play order from the first move up
     * to this one.
     */
    public void collectMoves(Vector stack) {
        if (isHead() || move == null) return;
        stack.add(0, move);
        if (parent != null) parent.collectMoves(stack);
    }

    /**
     * getRoot must find a head here; on a detached chain it returns null and this call fails.
     */
    public void reset() {
        getRoot().resetRecursive();
    }

    private void resetRecursive() {
        if (move != null) move.reset();
        for (Iterator it = variantIterator(); it.hasNext();)
            ((MoveTree) it.next()).resetRecursive();
        if (next != null) next.resetRecursive();
    }

    public MoveTree findComment(String text) {
        return getRoot().findCommentFrom(text);
    }

    /**
     * Matches substrings; because variants are searched before next, a match in a variant wins
     * over a later main-line match.
     */
    private MoveTree findCommentFrom(String text) {
        if (move != null && move.getComment() != null && move.getComment().indexOf(text) >= 0)
            return this;
        for (Iterator it = variantIterator(); it.hasNext();) {
            MoveTree variantNode = ((MoveTree) it.next()).findCommentFrom(text);
            if (variantNode != null) return variantNode;
        }
        if (next != null) return next.findCommentFrom(text);
        return null;
    }

    /**
     * Each promoteVariant call moves this node up one place, so the loop runs until the parent's
     * next is this node.
     */
    public void promoteToMainLine() {
        if (parent == null || move == null) return;
        while (parent.getNext() != this) promoteVariant();
    }

    /**
     * Also true when there is no continuation yet, because any move may then be added.
     */
    public boolean hasNextMove(Move move) {
        if (next == null)
            return true;
        if (next.equalsMove(move))
            return true;
        if (next.findVariant(move) != null)
            return true;
        return false;
    }

    /**
     * While this node is its parent's main continuation the search climbs; it returns the first
     * parent from which this line branches off as a variant.
     */
    public MoveTree getAlternative() {

        if (parent == null || move == null) return null;

        if (parent.next.equalsMove(this.move)) {

            return parent.getAlternative();

        } else return parent;
    }
}
