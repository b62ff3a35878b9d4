package com.selnera.pgn;

/**
 * Bit boards of single squares, files and ranks; bit n stands for square n (a1 = 0).
 */
public final class BitMasks {

    /** One bit per square. */
    public static final long[] squareMasks = new long[64];

    /** The eight squares of each file, a to h. */
    public static final long[] fileMasks = new long[8];

    /** The eight squares of each rank, 1 to 8. */
    public static final long[] rankMasks = new long[8];

    static {
        for (int square = 0; square < 64; square++) {
            squareMasks[square] = 1L << square;
            fileMasks[Squares.file(square)] |= squareMasks[square];
            rankMasks[Squares.rank(square)] |= squareMasks[square];
        }
    }

    private BitMasks() {
    }
}
