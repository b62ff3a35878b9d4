/*
 * Holds the four castling flags of a position, and can copy them from another instance, reset them
 * and render them as the castling field of a FEN string.
 */
package com.selnera.book;

public class CastlingRights {
	
	public boolean whiteQueenside;
	public boolean whiteKingside;		
	public boolean blackKingside;		
	public boolean blackQueenside;		
	
	
	public void copyFrom(CastlingRights other) {
		blackKingside = other.blackKingside;
		blackQueenside = other.blackQueenside;
		whiteKingside = other.whiteKingside;
		whiteQueenside = other.whiteQueenside;
	}
	
	public void clear() {
		whiteKingside = false;
		whiteQueenside = false;
		blackKingside = false;
		blackQueenside = false;
	}


	/**
	 * Letters always come out in the order K, Q, k, q. For example, white kingside plus black
	 * queenside gives "Kq", and with no flag set the result is "-".
	 */
	public String toFenString() {
		StringBuilder b = new StringBuilder();
		if (whiteKingside) b.append('K');
		if (whiteQueenside) b.append('Q');
		if (blackKingside) b.append('k');
		if (blackQueenside) b.append('q');
		if (!whiteKingside && !whiteQueenside && !blackKingside && !blackQueenside) b.append('-');
		return b.toString();
	}
	

}
