/*
 * Holds four independent castling flags and renders them as the castling field of a FEN string.
 */
package com.selnera.pgn;

/**
 * Represents castling rights for white and black.
 */

public class CastlingRights {

    public boolean whiteQueenside;
    public boolean whiteKingside;
    public boolean blackKingside;
    public boolean blackQueenside;
    
    public String toFen() {
        StringBuilder buf = new StringBuilder();
        if (whiteKingside)
            buf.append('K');
        if (whiteQueenside)
            buf.append('Q');
        if (blackKingside)
            buf.append('k');
        if (blackQueenside)
            buf.append('q');
        // FEN needs '-' rather than an empty field when no flag is set; with only whiteKingside
        // and blackQueenside set, the result is "Kq".
        if (!whiteKingside && !whiteQueenside && !blackKingside && !blackQueenside)
            buf.append('-');
        return buf.toString();
    }
}
