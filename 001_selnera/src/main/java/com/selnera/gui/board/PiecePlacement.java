package com.selnera.gui.board;

/**
 * One piece of a PieceList: its id, the square it stands on and its piece code. Placements are
 * never changed; a moved piece gets a new placement with the same id.
 */
class PiecePlacement
{
	final int id;
	final int square;
	final char piece;
	
	PiecePlacement(int id, int square, char piece)
	{
		this.id = id;
		this.square = square;
		this.piece = piece;
	}
}
