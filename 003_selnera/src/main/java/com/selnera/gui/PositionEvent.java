/*
 * Event object that carries a chess game, named position, together with the component that raised
 * the event.
 */
package com.selnera.gui;

import com.selnera.chess.PgnGame;

import java.util.EventObject;

public class PositionEvent extends EventObject
{
	private PgnGame position;

	public PositionEvent(Object source, PgnGame position)
	{
		super(source);
		this.position=position;

	}
	
	public PgnGame getPosition()
	{
		return position;
	}

}
