package com.selnera.gui;

import com.selnera.book.Game;

import java.util.EventObject;

/**
 * A game event contains the current Game and informs
 * any listening GUI classes about updates to the position.
 */
public class GameEvent extends EventObject {

    private final Game payload;

    public GameEvent(Object source, Game game) {
        super(source);
        payload = game;
    }
    
    public Game getPayload() {
        return payload;
    }
    
    public void fire(Object[] listeners) {
        // Notify all listeners
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == GameListener.class) {
                ((GameListener) listeners[i + 1]).gameChanged(this);
            }
        }
    }
}
