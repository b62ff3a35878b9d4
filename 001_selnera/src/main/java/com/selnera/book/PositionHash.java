package com.selnera.book;

import com.selnera.pgn.Board;

/**
 * Keys of a position for the book files. Both keys come from one 64-bit FNV-1a hash of the part of
 * the board's internal string that describes the position: the 64 squares, the side to move, the
 * castling rights and the en-passant square. The halfmove clock and the fullmove number are left
 * out, so the same position reached at another move number gets the same keys.
 */
public class PositionHash {

    /** Length of the internal string up to and including the en-passant square. */
    private static final int POSITION_LENGTH = 70;

    private static long hash(Board board) {
        String s = board.fen;
        int n = Math.min(s.length(), POSITION_LENGTH);
        long h = 0xcbf29ce484222325L;
        for (int i = 0; i < n; i++) {
            h ^= s.charAt(i);
            h *= 0x100000001b3L;
        }
        return h;
    }

    /**
     * The upper 32 bits. MoveBook stores it in each entry and takes its low 7 bits as the bucket
     * number.
     */
    public static int indexBits(Board board) {
        return (int) (hash(board) >>> 32);
    }

    /**
     * The lower 32 bits. MoveBook stores it in each entry and follows bucket links by it;
     * EcoTable looks up its entries by it.
     */
    public static int checkBits(Board board) {
        return (int) hash(board);
    }
}
