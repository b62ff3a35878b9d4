/*
 * Declares a yes-or-no test applied to a move on a given board.
 */
package com.selnera.pgn;

public interface MoveFilter {
    public boolean accept(Move move, Board board);
}
