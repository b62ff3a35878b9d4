/*
 * Which side's clock runs, or Stopped when neither side is charged.
 */
package com.selnera.pgn;

public enum ClockState {
    Stopped, White, Black
}
