/*
 * Builds and memoizes one PieceList per GameNode of a single Game. The map is keyed by node,
 * cleared whenever a different Game instance arrives, and seeded with the root position. A missing
 * node is filled by walking up to the nearest cached ancestor, then replaying each move downward
 * and caching every intermediate list, so later nodes on the same line reuse them.
 */
package com.selnera.gui.board;

import com.selnera.pgn.PositionAtNode;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.Move;
import com.selnera.pgn.Game;

import java.util.ArrayList;
import java.util.HashMap;

// Generate and cache lists of piece-placements, for animations between moves
public class PieceListCache
{ 
	private Game board;
	private HashMap cache = new HashMap();
	
	private void setBoard(Game board)
	{
		// Compares by identity, so an equal but distinct Game still clears the cache.
		if (board == this.board) return;
		this.board = board;
		
		cache.clear();
		if (board == null)
			return;
		
		GameNode rootNode = board.getRootNode();
		cache.put(rootNode, new PieceList(board.getPosition(rootNode)));
	}
	
	public PieceList getPieceList(PositionAtNode position)
	{
		setBoard(position.game);
		
		final GameNode node = position.node;

		PieceList result = (PieceList) cache.get(node);
		if (result != null)
			return result;
		else
		{
			ArrayList nodes = new ArrayList();
			
			// Walk up to the nearest cached ancestor, then replay the moves down
			GameNode n = node;
			// Prepending keeps the list in root-to-node order with the cached ancestor at index 0.
			// The loop ends at the latest at the seeded root, so replay starts at index 1.
			do
			{
				nodes.add(0, n);
				result = (PieceList) cache.get(n);
				n = n.getParent();
			}
			while (result == null);
			
			for (int i = 1 ; i < nodes.size() ; i++)
			{
				final GameNode m = (GameNode) nodes.get(i);
				final Move move = m.getMove();
				
				result = new PieceList(result, move);
				cache.put(m, result);
			}
			return result;
		}
	}
}
