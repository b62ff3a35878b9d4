package com.selnera.pgn;

/**
 * A game together with one of its nodes: the state the controller hands to its views. Immutable;
 * the position is computed from the game when first asked for and then kept.
 */
public class PositionAtNode {

    public final Game game;
    public final GameNode node;

    private Board position;

    public PositionAtNode(Game game, GameNode node) {
        this.game = game;
        this.node = node;
    }

    /** The position reached at the node. */
    public Board getPosition() {
        if (position == null) {
            position = game.getPosition(node);
        }
        return position;
    }
}
