/*
 * Event with only a source, signalling that an engine failed to load.
 */
package com.selnera.chess.engine;

public class EngineLoadError extends EngineEvent {
	public EngineLoadError(Object source) {
		super(source);
	}
}
