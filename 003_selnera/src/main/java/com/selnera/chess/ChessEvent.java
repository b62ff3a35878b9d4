/*
 * Event that carries only its source and is passed to move listeners through movePlayed.
 */
package com.selnera.chess;

import java.util.EventObject;

public class ChessEvent extends EventObject {

    public ChessEvent(Object source) {
        super(source);
    }
}
