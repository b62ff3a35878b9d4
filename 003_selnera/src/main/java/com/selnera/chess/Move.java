package com.selnera.chess;

/**
 * Represents a chess move (which need not necessarily be legal)
 * Includes the following:
 *
 * from, to: the source and destination squares (0..63)
 * piece: the piece being moved
 * captured: the piece being captured (or '\0' if none)
 * enPassant: if true, this is an en passant capture
 * promotion: the piece promoted to (or '\0' if none)
 *
 * comment: any comment associated with this move
 * sortedIndices: the NAG codes attached to this move
 *
 */
public class Move
{
	/**
	 * The NAG list starts empty because every slot is 0.
	 */
	public Move(int from, int to, char piece,
				char captured, boolean enPassant,
				char promotion)
	{
		this.from = from;
		this.to = to;
		this.piece = piece;
		this.captured = captured;
		this.enPassant = enPassant;
		this.promotion = promotion;
		
		sorted = false;
	}

	public int getScore()
	{
		return score;
	}
	
	public void setScore(int score)
	{
		this.score = score;
	}
	
	public boolean isCapture()
	{
		boolean retval = false;
		
		// '\0' marks no captured piece; any other value counts as a capture.
		if (captured != '\0')
		{
			retval = true;
		}
		
		return retval;
	}
	
	public boolean isPromotion()
	{
		boolean retval = false;
		
		if (promotion != '\0')
		{
			retval = true;
		}
		
		return retval;
	}
	
	public void setComment(String comment)
	{
		// An empty comment is stored as null, so getComment never returns "".
		if (comment == null || comment.equals(""))
			this.comment = null;
		else
			this.comment = comment;
	}

	public String getComment()
	{
		return comment;
	}

		   
	/**
	 * Inserts a NAG code in the correct position
	 * @param nag	The NAG to insert
	 */
	public void insertSorted(int nag)
	{
		int i;
		// The list ends at the first 0, so 0 cannot be stored as a NAG.
		for (i = 0; sortedIndices[i] != 0; i++)
		{
			if (Nags.nagTypes[nag] ==
				Nags.nagTypes[sortedIndices[i]])
			{
				/* Replace the NAG of the same type */
				sortedIndices[i] = nag;
				// The replacement has the same type, so the order stays valid without re-sorting.
				return;
			}
		}
		sortedIndices[i] = nag;

		sortIndices();
	}

	/**
	 * Sort the entries in this Move by their NAG type
	 */
	private void sortIndices()
	{
		boolean sorted = true;
		// Bubble sort: the local flag is set when a swap happens, and passes repeat until one
		// makes no swap.
		do {
			sorted = false;
			for (int i = 1; sortedIndices[i] != 0; i++)
			{
				if (Nags.nagTypes[sortedIndices[i]] < Nags.nagTypes[sortedIndices[i-1]])
				{
					/* not sorted, yet */
					int tmp = sortedIndices[i];
					sortedIndices[i] = sortedIndices[i-1];
					sortedIndices[i-1] = tmp;
					sorted = true;
				}
			}
		}
		while (sorted == true);
	}

	public int[] getSortedIndices()
	{
		// Returns the live array, so writes by callers change this move.
		return sortedIndices;
	}
	
	public void clearComment()
	{
		this.comment = null;
	}
	
	public void clearSortedIndices()
	{
		for (int i = 0; i < sortedIndices.length; i++)
			sortedIndices[i] = 0;
	}
	
	public void reset()
	{
		clearComment();
		clearSortedIndices();
	}
	
	public void removeEntriesFor(int nag)
	{
		int nagIndex = 0;
		// Keeps entries whose type differs from the argument, packed to the front in their old
		// order.
		for (int i = 0; i < sortedIndices.length; i++)
		{
			if (Nags.nagTypes[sortedIndices[i]] != nag)
				sortedIndices[nagIndex++] = sortedIndices[i];
		}
	}

	/**
	 * The square the piece is moving from
	 */
	public final int from;
	
	/**
	 * The square the piece is moving to
	 */
	public final int to;
	
	/**
	 * The piece this move is for
	 */
	public final char piece;
	
	/**
	 * The piece being captured
	 */
	public final char captured;
	
	/**
	 * The piece promoted to
	 */
	public final char promotion;
	
	/**
	 * True if this is an en-passant capture
	 */
	public final boolean enPassant;

	protected int score;
	
	/**
	 * the NAG codes attached to this move, sorted by type and
	 * terminated by 0
	 */
	protected int[] sortedIndices = new int[16];

	/** a Comment associated with this move */
	protected String comment = null;

	public void setSorted(boolean sorted)
	{
		this.sorted = sorted;
	}

	public boolean isSorted()
	{
		return sorted;
	}
	private boolean sorted;
}
