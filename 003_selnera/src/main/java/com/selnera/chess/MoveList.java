/*
 * Keeps moves in a linked list behind the raw Collection interface and accepts only non-null Move
 * objects. Its finders scan that list in insertion order and return the first move that matches a
 * pair of squares, a single square, or a pair of squares plus a promotion piece.
 * computeSquareUsage walks the same list to mark the squares that moves start from and the squares
 * touched by exactly one move.
 */
package com.selnera.chess;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Simple Collection implementation to store moves
 */
public class MoveList implements Collection
{
	// Constructor(s).
		
	public MoveList()
	{
		moves = new LinkedList();
	}
	
	// Collection implementation methods.
	
	public boolean add(Object o)
	{
		// Null and non-Move arguments are rejected before anything is appended, so the (Move)
		// casts in the finders hold for every element added through this method.
		if (o == null)
		{
			throw new NullPointerException();
		}
		
		if (!(o instanceof Move))
		{
			throw new IllegalArgumentException();
		}

		return moves.add(o);
	}
	
	public boolean addAll(Collection c)
	{
		return false;
	}
	
	public void clear()
	{
		moves.clear();
	}
	
	public boolean contains(Object o)
	{
		if (o == null)
		{
			throw new NullPointerException();
		}
		
		if (!(o instanceof Move))
		{
			throw new IllegalArgumentException();
		}

		return moves.contains(o);
	}
	
	public boolean containsAll(Collection c)
	{
		return false;
	}
	
	public boolean isEmpty()
	{
		return moves.isEmpty();
	}
	
	public Iterator iterator()
	{
		return moves.iterator();
	}
	
	public boolean remove(Object o)
	{
		return moves.remove(o);
	}
	
	public boolean removeAll(Collection c)
	{
		return moves.removeAll(c);
	}
	
	public boolean retainAll(Collection c)
	{
		return false;
	}
	
	public int size()
	{
		return moves.size();
	}
	
	public Object[] toArray()
	{
		return null;
	}
	
	public Object[] toArray(Object[] array)
	{
		return null;
	}

	// Other methods.
	
	public Move findMove(int from, int to)
	{
		Iterator i = iterator();
		
		while (i.hasNext())
		{
			Move move = (Move)i.next();
			
			// The first match in list order wins, and null means no match. Several moves can share
			// from and to, such as the promotion choices of one pawn, and this returns only the
			// first of them.
			if ((move.from == from) && (move.to == to))
			{
				return move;
			}
		}
		
		return null;
	}
	
	public Move findMoveInvolving(int square)
	{
		Iterator i = iterator();
		
		while (i.hasNext())
		{
			Move move = (Move)i.next();
			
			if ((move.from == square) || (move.to == square))
			{
				return move;
			}
		}
		
		return null;
	}
	
	public Move findMoveWithPromotion(int from, int to, char promotion)
	{
		Iterator i = iterator();
		
		while (i.hasNext())
		{
			Move move = (Move)i.next();
			
			// Moves without a promotion carry '\0' here, so passing '\0' finds the plain move
			// between the two squares.
			if ((move.from == from) && (move.to == to) && (move.promotion == promotion))
			{
				return move;
			}
		}
		
		return null;
	}

	/**
	 * Both arrays need at least 64 entries. Example: moves 12->28 and 12->20 set squares[12], and
	 * give square 12 a count of 2 and squares 28 and 20 a count of 1 each, so only 28 and 20
	 * become single-usage squares.
	 */
	public void computeSquareUsage(boolean[] squares, boolean[] singleUsageSquares)
	{
		int[] fromSquareUsage = new int[64];
		int[] toSquareUsage = new int[64];

		for (int i = 0; i < 64; i++)
		{
			// singleUsageSquares is not cleared here because the last loop assigns every one of
			// its 64 entries.
			squares[i] = false;
			fromSquareUsage[i] = 0;
			toSquareUsage[i] = 0;
		}

		Iterator iterator = iterator();

		while (iterator.hasNext())
		{
			Move move = (Move)iterator.next();
			int fromSquare = move.from;
			int toSquare = move.to;

			squares[fromSquare] = true;
			fromSquareUsage[fromSquare]++;
			toSquareUsage[toSquare]++;
		}

		for (int i = 0; i < 64; i++)
		{
			singleUsageSquares[i] = ((fromSquareUsage[i] + toSquareUsage[i]) == 1);
		}
	}

	
	/**
	 * The backing list; size, iteration, removal and the finders all read it.
	 */
	private final Collection moves;
}
