package com.selnera.pgn;

/**
 * Receives the changes the GameController makes to its game.
 */
public interface GameChangeListener {
    void onGameChanged(GameChangeEvent evt);
}
