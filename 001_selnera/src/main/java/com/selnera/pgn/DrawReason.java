package com.selnera.pgn;

/**
 * Reason why the current position is a draw.
 */
public enum DrawReason {
    None,
    FiftyMoves,
    InsufficiantMaterial,
    ThreeFoldRepetition
}
