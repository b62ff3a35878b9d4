package com.selnera.book;

import java.util.EventListener;

/**
 * Listener notified when book data has been loaded.
 */
public interface BookListener extends EventListener {
    /**
     * Invoked after book data has been loaded.
     *
     * @param gameEvent event describing the load
     */
    public void onBookLoaded(GameEvent gameEvent);
}
