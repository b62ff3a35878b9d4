/*
 * Engine event that keeps a single int value along with its source.
 */
package com.selnera.chess.engine;

public class ValueEvent extends EngineEvent {

    private int value;

    public ValueEvent(Object source, int value) {
        super(source);
        this.value = value;
    }
}
