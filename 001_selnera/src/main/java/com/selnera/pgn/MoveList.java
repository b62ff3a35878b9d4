package com.selnera.pgn;

import java.util.ArrayList;

/**
 * Raw list: every element must be a Move, since each loop casts what it reads.
 */
public class MoveList extends ArrayList {

  /**
   * Returns the first match added; promotion moves share from and to, so use findPromotionMove for
   * them.
   */
  public Move findMove(final int from, final int to) {
    for (final Move move : (Iterable<Move>) this) {
      if (move.fromSquare == from && move.toSquare == to) {
        return move;
      }
    }

    return null;
  }

  public Move findPromotionMove(final int from, final int to,
      final char promotionPiece) {
    for (final Move move : (Iterable<Move>) this) {
      if (move.fromSquare == from
          && move.toSquare == to
          && move.promotion == promotionPiece) {
        return move;
      }
    }

    return null;
  }

  /**
   * Each promotion choice is a separate move, so one promoting pawn already gives false.
   */
  public boolean hasUniqueMoveInvolving(final int square) {
    return uniqueMoveInvolving(square) != null;
  }
  
  // the only move from or to the square, or null if there is none or more than one
  public Move uniqueMoveInvolving(final int square) {
    Move foundMove = null;
    for (final Move move : (Iterable<Move>) this) {
      if (move.fromSquare == square || move.toSquare == square) {
        if (foundMove != null) {
          return null;
        }

        foundMove = move;
      }
    }
    
    return foundMove;
  }
  
  // true if any move starts on the square
  public boolean involvesSquare(final int square) {
    for (final Move move : (Iterable<Move>) this) {
      if (move.fromSquare == square) {
        return true;
      }
    }

    return false;
  }
}
