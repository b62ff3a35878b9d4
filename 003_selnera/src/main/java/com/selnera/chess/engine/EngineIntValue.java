/*
 * Event that carries one int value, with the source object passed on to the EngineEvent base.
 */
package com.selnera.chess.engine;

/**
 * Event carrying an int value.
 */
public class EngineIntValue extends EngineEvent {
	private int value;
	

	public EngineIntValue(Object source, int value) {
		super(source);
		this.value=value;
	}

	public int getValue() {
		return value;
	}
}
