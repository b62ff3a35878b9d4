package com.selnera.pgn;

import java.util.EnumSet;

/**
 * Tells a GameChangeListener which game changed and how.
 */
public class GameChangeEvent {
    public final Game game;
    public final EnumSet<GameChangeKind> kinds;

    public GameChangeEvent(Game game, EnumSet<GameChangeKind> kinds) {
        this.game = game;
        this.kinds = kinds;
    }
}
