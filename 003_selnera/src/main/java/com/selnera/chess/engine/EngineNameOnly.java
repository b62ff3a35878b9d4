/*
 * Event whose name is taken from the command argument given at construction.
 */
package com.selnera.chess.engine;

public class EngineNameOnly extends EngineEvent {
	private String name;
	

	public EngineNameOnly(Object source, String command,String options) {
		super(source);
		name=command;
	}

	public String getName() {
		return name;
	}
}
