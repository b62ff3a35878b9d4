package com.selnera.pgn;

/**
 * This class represents one of two colors in chess: white or black.
 */
public enum Color2 {
    /// Piece or player color: White.
    WHITE,
    /// Piece or player color: Black.
    BLACK;
    
    public Color2 opponent() {
        return (this == WHITE) ? Color2.BLACK : Color2.WHITE;
    }
}
