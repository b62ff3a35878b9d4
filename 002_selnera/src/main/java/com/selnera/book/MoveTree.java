package com.selnera.book;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

/**
 * next is the main-line continuation; variations holds alternatives to this node's own move, and
 * they share its parent. Only a HEAD holds a null move.
 */
public class MoveTree {

  /** Move held by this node. */
  private final Move move;

  /** Alternative moves (variations) to this move. */
  private final LinkedList variations = new LinkedList();

  /** Next move in the main line. */
  private MoveTree next;

  /** Parent Move node. */
  private MoveTree parent = null;

  /**
   * Constructor for the HEAD of a tree, which holds no move.
   */
  protected MoveTree() {
    move = null;
    next = null;
  }

  /** Create a Tree beginning with move m. */
  public MoveTree(Move m) {
    // A null move marks a HEAD, so a regular node must not hold one.
    if (m == null) {
      throw new NullPointerException();
    }

    move = m;
    next = null;
  }

  /** Retrieve move for tree node. */
  public Move getMove() {
    return move;
  }

  /** Detaches the next move. */
  public void detachNext() {
    next = null;
  }

  /**
   * Asks the parent to remove this node from the variations of its next move.
   */
  public void notifyParent() {
    if (parent == null) {
      return;
    }

    parent.removeChild(this);
  }

  /**
   * Removes a variation of the next move, or passes the request on to the
   * parent.
   */
  protected void removeChild(MoveTree tree) {
    if (next.variations.contains(tree)) {
      next.variations.remove(tree);
    }
    else {
      notifyParent();
    }
  }

  /**
   * Moves this node one step towards the main line, note that main line
   * status is determined by order of variations.
   */
  public void promoteToMainLine() {
    if (move == null || parent == null) {
      return;
    }

    parent.makeMainLine(this);
  }

  /**
   * Moves a variation of the next move one step up; the first variation
   * replaces the next move.
   */
  protected void makeMainLine(MoveTree tree) {
    int pos = next.variations.indexOf(tree);

    // tree is not an alternative of next, so this node's own line is promoted instead.
    if (pos < 0) {
      promoteToMainLine();
    }
    else if (pos == 0) {
      // for simplicity, perform the swap directly
      next.variations.addFirst(next);

      // The old next leads the list, then its other alternatives; all become tree's alternatives
      // once tree drops itself.
      for (Iterator iter = next.variations.iterator(); iter.hasNext();) {
        MoveTree node = (MoveTree) iter.next();
        tree.variations.add(node);
      }

      tree.variations.remove(tree);
      next.variations.clear();

      next = tree;
    }
    else {
      // Swap with the alternative just above it; index 0 is closest to the main line.
      next.variations.remove(pos);
      next.variations.add(pos - 1, tree);
    }
  }

  public int getVariationCount() {
    return variations.size();
  }

  public Iterator getVariations() {
    return variations.iterator();
  }

  /** Add a move when not in main line. */
  public void addVariation(MoveTree tree) {
    if (move == null) {
      throw new NullPointerException("Trying to add variant the MoveTree Head");
    }

    if (tree == null) {
      throw new NullPointerException();
    }

    // An alternative starts from the same position as this move, so it shares this node's parent.
    tree.parent = parent;
    variations.addLast(tree);
  }

  /**
   * Append a move to MoveTree when move being made is the current tree.
   */
  public MoveTree appendMove(Move m) {
    MoveTree tree = new MoveTree(m);

    tree.parent = this;
    // Overwrites any existing continuation; the former next is no longer reachable from here.
    next = tree;

    return tree;
  }

  /** Retrieve start of move linkedList. */
  public MoveTree getRoot() {
    MoveTree node = this;

    while (node.parent != null) {
      node = node.parent;
    }

    // A top node holding a move is not a HEAD, so null is returned.
    return (node.move == null) ? node : null;
  }

  /** Returns the first move of the line this node belongs to. */
  public MoveTree getCurrentMove() {
    if (move == null && next == null) {
      return null;
    }

    MoveTree node = this;

    if (next != null) {
      node = next;
    }

    while (node.parent != null && node.parent.move != null) {
      node = node.parent;
    }

    return node;
  }

  /** Retrieve end of move linkedList. */
  public MoveTree getMainLineEnd() {
    MoveTree node = this;

    while (node.next != null) {
      node = node.next;
    }

    return node.move == null ? null : node;
  }

  /** Is current node at end of main line. */
  public boolean isMainLineEnd() {
    return (next == null) ? true : false;
  }

  /**
   * Retrieve moveTree after the given MoveTree.
   */
  public MoveTree getNext() {
    return next;
  }

  /**
   * Return the tree for the parent, returns null if, there is none.
   *
   * @return current's MoveTree's parent, null if unavailable.
   */
  public MoveTree getParentMove() {
    return (parent == null || parent.move == null) ? null : parent;
  }

  /** Creates a new HEAD node. */
  public static MoveTree newRoot() {
    return new MoveTree();
  }

  /** Is this the HEAD object. */
  public boolean isRoot() {
    return (move == null) ? true : false;
  }

  /**
   * Matches on from, to and promotion only, and searches only this node's alternatives.
   */
  public MoveTree findVariation(Move toFind) {
    if (variations.size() == 0) {
      return null;
    }

    int from = toFind.from;
    int to = toFind.to;
    char promotion = toFind.promotion;

    for (Iterator iter = getVariations(); iter.hasNext();) {
      MoveTree varaition = (MoveTree) iter.next();
      Move vm = varaition.getMove();
      if ((vm.from == from) && (vm.to == to) && (vm.promotion == promotion)) {
        return varaition;
      }
    }
    return null;
  }

  public boolean matches(Move move2) {
    if ((move != null) && (move.from == move2.from) && (move.to == move2.to)
        && (move.promotion == move2.promotion)) {
      return true;
    }

    return false;
  }

  /** Collects the moves from the root to this move. */
  public void collectMoves(Vector moves) {
    if (isRoot()) {
      return;
    }

    if (move == null) {
      return;
    }

    // Prepending while climbing leaves the moves in root-to-this order.
    moves.add(0, move);

    if (parent != null) {
      parent.collectMoves(moves);
    }
  }

  /**
   * Resets comments and annotations of all moves in the tree.
   */
  public void resetFromRoot() {
    getRoot().resetAllMoves();
  }

  /** Reset all moves from this node. */
  private void resetAllMoves() {
    if (move != null) {
      move.reset();
    }

    for (Iterator iter = getVariations(); iter.hasNext();) {
      ((MoveTree) iter.next()).resetAllMoves();
    }

    if (next != null) {
      next.resetAllMoves();
    }
  }

  /**
   * Clear variants recursively.
   */
  public void clearVariantsFromRoot() {
    getRoot().clearVariants();
  }

  /** Clear all variants for this node. */
  private void clearVariants() {
    if (variations != null) {
      variations.clear();
    }

    for (Iterator iter = getVariations(); iter.hasNext();) {
      ((MoveTree) iter.next()).clearVariants();
    }

    if (next != null) {
      next.clearVariants();
    }
  }

  /** Find the node in the tree whose comment contains the given text. */
  public MoveTree findComment(String fenComment) {
    return getRoot().searchComment(fenComment);
  }

  /** Search for fenComment and return the MoveTree that matches it. */
  private MoveTree searchComment(String fenComment) {
    // Search order is this move, then each alternative depth-first, then the main line; the first
    // substring match wins.
    if (move != null && move.getComment() != null
        && move.getComment().indexOf(fenComment) >= 0) {
      return this;
    }

    for (Iterator iter = getVariations(); iter.hasNext();) {
      MoveTree retVal = ((MoveTree) iter.next()).searchComment(fenComment);
      if (retVal != null) {
        return retVal;
      }
    }

    if (next != null) {
      return next.searchComment(fenComment);
    }

    return null;
  }

  /** Promote the current branch to the main line. */
  public void makeCurrentMainLine() {
    if (parent == null || move == null) {
      return;
    }

    // Each promotion moves one step, so repeat until this node is its parent's next.
    while (parent.getNext() != this) {
      promoteToMainLine();
    }
  }

  /** Does this MoveTree end in a leaf or allow the move. */
  public boolean allowsMove(Move move) {
    // True at a line end, or when next or one of its alternatives matches by squares and
    // promotion.
    return !(next != null && !next.matches(move) && next.findVariation(move) == null);
  }

  /**
   * Returns the parent of the nearest node, from here upward, that is not its parent's main-line
   * move; null if the climb reaches the HEAD.
   */
  public MoveTree getNextVariation() {
    if (parent == null || move == null) {
      return null;
    }
    // this node is not the parent's main line move
    if (!parent.next.matches(move)) {
      return parent;
    }
    return parent.getNextVariation();
  }

}
