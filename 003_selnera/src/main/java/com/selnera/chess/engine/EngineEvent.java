/*
 * Abstract base for engine events that adds nothing beyond the source.
 */
package com.selnera.chess.engine;

import java.util.EventObject;

public abstract class EngineEvent extends EventObject {

    public EngineEvent(Object source) {
        super(source);
    }
}
