package com.selnera.pgn;

/**
 * What changed in a game.
 */
public enum GameChangeKind {
    /** Moves were added to or removed from the game tree. */
    DidChangeMoves
}
