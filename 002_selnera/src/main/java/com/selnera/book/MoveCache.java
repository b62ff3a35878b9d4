package com.selnera.book;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Basisklasse fuer das Laden und Speichern von Zuegen zu einer Stellung.
 * Subklassen liefern Key, Namen, das Parsen und das Speichern der Zuege.
 */
public abstract class MoveCache {

	/**
	 * Liefert den Key, unter dem die Zuege dieser Stellung gespeichert sind.
	 * @param position
	 * @return
	 */
	protected abstract String getKey(Position position);
	
	/**
	 * Liefert den Namen der Datenbank als String.
	 */
	protected abstract String getCacheName();
	
	/**
	 * Erzeugt aus den geladenen Daten die Zugliste.
	 */
	protected abstract MoveList2 parseMoves(Vector data, String key);

	/**
	 * Parses first, then stores under the same key. Whatever parseMoves returns is passed to
	 * storeMoves unchanged.
	 */
	protected void loadAndApply(Vector data, String key){
		MoveList2 moves = parseMoves(data, key);
		storeMoves(moves, key);
	}

	/**
	 * Speichert die Zuege unter dem Key.
	 * @param moves
	 * @param key
	 */
	public abstract void storeMoves(MoveList2 moves, String key);

	
	protected Hashtable cache;
	
	protected volatile int activeTasks;
	public MoveCache(){
		activeTasks = 0;
		cache = new Hashtable();
	}
	
	/**
	 * Startet einen BookFetchThread fuer diese Stellung.
	 * @param position
	 */		
	
	public void startTask(Position position){
		// Incremented before the thread starts, so the count already includes this task when the
		// thread runs.
		activeTasks++;
		new BookFetchThread(this, getCacheName(), position).start();
	}
}
