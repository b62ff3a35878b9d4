package com.selnera.gui;

import java.util.EventListener;

/**
 * Listener interface for game events.
 */
public interface GameEventListener extends EventListener {

    /**
     * Handles position event.
     * 
     * @param e
     *            The event.
     */
    public void onEvent(final PositionEvent e);

}
