package com.selnera.chess.engine;

import com.selnera.chess.Move;

/**
 * Event carrying an engine's name and path.
 */
public class EngineEntry extends EngineEvent {
	private Move position;
	private String name;
	private String path;
	
	public String getName() {
		return name;
	}
	
	/**
	 * Stores the name and path as given, without checking either for null; only the name has a
	 * getter.
	 */
	public EngineEntry(Object source, String name, String path) {
		super(source);
		this.name=name;
		this.path=path;
	}
	
	/**
	 * @return true if a position is present.
	 */
	public boolean hasPosition(){
		if (position!=null) return true;
		return false;
		
	}
	
	/**
	 * Returns the position, or null if none is present.
	 */
	public Move getPosition() {
		return position;
	}
	

}
