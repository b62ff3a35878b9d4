package com.selnera.pgn;

/**
 * Callback that receives a clock and its times together as one ClockUpdate.
 */
public interface ClockListener {
    void handle(ClockUpdate p);
}
