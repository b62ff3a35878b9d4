package com.selnera.pgn;

/**
 * Callback that receives a clock and its times together as one Pair.
 */
public interface Listener {
    void handle(Pair p);
}
