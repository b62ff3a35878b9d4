/*
 * Runs on its own named thread and calls onBookLoaded with the stored GameEvent on each listener
 * registered under BookListener in the position's listener array. It does this in two passes:
 * first the listeners that are not UciEngine instances, then the UciEngine ones.
 */
package com.selnera.book;

import com.selnera.engine.UciEngine;

class ListenerNotifier extends Thread
{
	final Position game;
	private final GameEvent clock;
	
	ListenerNotifier(Position game, String name, GameEvent clock) {
		super(name);
		this.game = game;
		this.clock = clock;
	}
	
	@Override
	public void run() {
		// zuerst alle Listener, die keine Engine sind
		Object[] listeners = game.listeners.getListenerList();
		// The array holds type/listener pairs, so i steps by two from the last pair backwards,
		// checking the type at i and the listener at i+1.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (!(listeners[i+1] instanceof UciEngine)
					&& listeners[i]==BookListener.class) {
				((BookListener)listeners[i+1]).onBookLoaded(clock);
			}
		}
		
		// danach die Engines
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i+1] instanceof UciEngine 
					&& listeners[i]==BookListener.class) {
				((BookListener)listeners[i+1]).onBookLoaded(clock);
			}
		}
	}
}
