/*
 * Records whether the illegal-move sound has already played for one move attempt.
 */
package com.selnera.gui.board;

public class MoveAttempt {
    public boolean warned;
    final BoardPanel owner;

    public MoveAttempt(BoardPanel owner, boolean warned) {
        this.owner = owner;
        this.warned = warned;
    }
}
