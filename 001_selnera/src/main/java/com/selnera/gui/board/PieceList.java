package com.selnera.gui.board;

import com.selnera.pgn.Board;
import com.selnera.pgn.Move;
import com.selnera.pgn.PieceColors;
import com.selnera.pgn.Squares;

import java.util.ArrayList;

/**
 * Snapshot of the pieces on the board. Each piece keeps its id from position to position, so
 * animations can follow it.
 */
public class PieceList
{
	final ArrayList pieces;
	
	// Constructors
	public PieceList()
	{
		pieces = new ArrayList();
	}
	
	public PieceList(Board game)
	{
		pieces = new ArrayList();
		// Ids are assigned 0, 1, 2… in square order. The move constructor carries them forward
		// unchanged.
		int id = 0;
		final char[] board = game.getSquares();

		for (int square = 0; square <= 63 ; square++)
			if (board[square] != '\0')
				pieces.add(new PiecePlacement(id++, square, board[square]));
	}
	
	public PieceList(PieceList list, Move move)
	{
		// Works on a copy, and placements are replaced rather than edited, so the cached source
		// list stays unchanged.
		pieces = new ArrayList(list.pieces);
		
		// A null move or Move.nullMove yields an identical copy.
		if (move == null || move == Move.nullMove)
			return;
		
		int fromSquare = move.fromSquare;
		int toSquare = move.toSquare;
		// Indices come from the source list. They stay valid in the copy because the only removal
		// happens at the end.
		int fromIndex = list.indexOfSquare(fromSquare);
		int rookFromIndex = -1, rookToSquare = 64;
		
		int toIndex = list.indexOfSquare(toSquare);
		int removeIndex = -1;
			
		if (move.isCastle())
		{
			// Kingside when the king heads toward a higher file.
			boolean kingside = Squares.file(toSquare) > Squares.file(fromSquare);
			boolean displaced = (toIndex >= 0 && ((PiecePlacement) list.pieces.get(toIndex)).piece != '\0');
				
			boolean white = PieceColors.isWhitePiece(move.piece);
				
			int rookFromSquare;
			if (displaced)
			{
				// The target square holds the rook; the king goes to its castling square
				rookFromSquare = toSquare;
				
				// With a1 = 0 and h8 = 63, these are g1, c1, g8 and c8.
				toSquare = (kingside ? (white ? 6 : 62) :
							 (white ? 2 : 58));
				
				// Looked up again so the rook on the original target is not removed. The castling
				// square is normally empty, giving -1.
				toIndex = list.indexOfSquare(toSquare);
			}
			else
				rookFromSquare = kingside ? (white ? 7 : 63) :
				             (white ? 0 : 56);

			// The rook lands on the king's inner side. Kingside g1 gives 6-1 = 5 (f1); queenside
			// c1 gives 2+1 = 3 (d1).
			rookToSquare = kingside ? toSquare - 1 : toSquare + 1;
			rookFromIndex = indexOfSquare(rookFromSquare);
		}
		
		if (toIndex >= 0)
			removeIndex = toIndex;
		
		if (move.enPassant)
		{
			// The captured pawn stands one rank behind the target. White capturing to e6 (44)
			// removes e5 (36).
			removeIndex = indexOfSquare(toSquare + (PieceColors.isWhitePiece(move.piece) ? -8 : 8));
		}
			
		if (fromIndex < 0)
			System.out.println("not found");

		PiecePlacement piece = (PiecePlacement) pieces.get(fromIndex);
		
		char newPiece = piece.piece;
		if (move.isPromotion())
			newPiece = move.promotion;

		// Keeping the id makes diff report a moved piece as changed, not as removed plus added.
		pieces.set(fromIndex, new PiecePlacement(piece.id, toSquare, newPiece));
		
		// Move the rook for a castling move
		if (rookFromIndex >= 0)
		{
			piece = (PiecePlacement) pieces.get(rookFromIndex);
			pieces.set(rookFromIndex, new PiecePlacement(piece.id, rookToSquare, piece.piece));
		}
		
		// Removal comes last, so fromIndex and rookFromIndex still pointed at the right entries
		// when they were set.
		if (removeIndex >= 0)
			pieces.remove(removeIndex);
	}

	// Methods
	public int indexOfSquare(int square)
	{
		// Returns the first match, or -1 if the square is empty.
		for (int i = 0 ; i < pieces.size() ; i++)
			if (((PiecePlacement) pieces.get(i)).square == square)
				return i;
		return -1;
	}

	public int indexOfPieceId(int id)
	{
		for (int i = 0 ; i < pieces.size() ; i++)
			if (((PiecePlacement) pieces.get(i)).id == id)
				return i;
		return -1;
	}
	
	/**
	 * Two-pass diff algorithm
	 * 
	 * Traverse newPieces, and for each piece:
	 *   If the piece id is not found in this list, then add it to added.
	 *   Otherwise, if the old piece has the same piece and square, continue.
	 *   Otherwise, add the old piece to changed
	 * 
	 * Traverse this list, and for each piece:
	 *   If the piece id is not found in newPieces, add it to removed
	 */
	PieceDiff diff(PieceList newPieces)
	{
		PieceDiff diff = new PieceDiff(this);
		
		for (Object o : newPieces.pieces)
		{
			PiecePlacement newPiece = (PiecePlacement) o;
			int index = indexOfPieceId(newPiece.id);
			
			if (index < 0)
				diff.added.add(newPiece);
			else
			{
				PiecePlacement oldPiece = (PiecePlacement) pieces.get(index);
				
				// The old placement is recorded, so callers know where the piece starts.
				if (oldPiece.piece != newPiece.piece ||
				    oldPiece.square != newPiece.square)
					diff.changed.add(oldPiece);
			}
		}

		for (Object o : pieces)
		{
			PiecePlacement oldPiece = (PiecePlacement) o;
			int index = newPieces.indexOfPieceId(oldPiece.id);
			
			if (index < 0)
				diff.removed.add(oldPiece);
		}
		
		return diff;
	}
}
