package com.selnera.pgn;

/**
 * This class represents one of two colors in chess: white or black.
 */
public enum Side {
    /// Piece or player color: White.
    WHITE,
    /// Piece or player color: Black.
    BLACK;
    
    public Side opponent() {
        return (this == WHITE) ? Side.BLACK : Side.WHITE;
    }
}
