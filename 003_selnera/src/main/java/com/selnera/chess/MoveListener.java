/*
 * Declares the callback through which other code learns that a move was played.
 */
package com.selnera.chess;

import java.util.EventListener;

public interface MoveListener extends EventListener {
	public void movePlayed(ChessEvent e);
}
