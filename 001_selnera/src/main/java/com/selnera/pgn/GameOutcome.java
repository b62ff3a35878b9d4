package com.selnera.pgn;

/**
 * How a game ended on the board.
 */
public enum GameOutcome {
    None,
    Checkmate,
    Stalemate
}
