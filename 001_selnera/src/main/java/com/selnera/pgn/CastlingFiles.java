package com.selnera.pgn;

/**
 * The squares of the castling rooks at the start of a Chess960 game, 64 where a right is missing.
 */
public class CastlingFiles {

    /** No rook squares: the game is not Chess960. */
    public static final CastlingFiles NONE = new CastlingFiles(64, 64, 64, 64);

    public final int whiteKingside;
    public final int whiteQueenside;
    public final int blackKingside;
    public final int blackQueenside;

    public CastlingFiles(int whiteKingside, int whiteQueenside, int blackKingside,
            int blackQueenside) {
        this.whiteKingside = whiteKingside;
        this.whiteQueenside = whiteQueenside;
        this.blackKingside = blackKingside;
        this.blackQueenside = blackQueenside;
    }
}
