/*
 * Holds a highlighted flag for a square marker belonging to a BoardPanel3.
 */
package com.selnera.gui.board;

public class SquareMarker {

    final BoardPanel3 owner;

    public boolean highlighted;

    public SquareMarker(BoardPanel3 owner, boolean highlighted) {
        this.owner = owner;
        this.highlighted = highlighted;
    }
}
