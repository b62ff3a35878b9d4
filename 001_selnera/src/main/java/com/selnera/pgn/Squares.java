package com.selnera.pgn;

/**
 * Square numbering and square tables. Squares run from a1 = 0 to h8 = 63, rank by rank; file and
 * rank are counted from 0.
 */
public final class Squares {

    /** Names of the squares, "a1" to "h8". */
    public static final String[] names = new String[64];

    /** True for the dark squares (a1 is dark). */
    public static final boolean[] dark = new boolean[64];

    static {
        for (int i = 0; i < 64; i++) {
            names[i] = "" + (char) ('a' + file(i)) + (char) ('1' + rank(i));
            dark[i] = (file(i) + rank(i)) % 2 == 0;
        }
    }

    private Squares() {
    }

    /** The file of the square, 0 for the a-file. */
    public static int file(int square) {
        return square & 7;
    }

    /** The rank of the square, 0 for the first rank. */
    public static int rank(int square) {
        return square >> 3;
    }

    /** The square on the given rank and file. */
    public static int index(int rank, int file) {
        return rank * 8 + file;
    }

    public static boolean isOnFileA(int square) {
        return file(square) == 0;
    }

    public static boolean isOnFileH(int square) {
        return file(square) == 7;
    }

    public static boolean isOnRank1(int square) {
        return rank(square) == 0;
    }

    public static boolean isOnRank8(int square) {
        return rank(square) == 7;
    }

    /** Whether the number is a square of the board. */
    public static boolean isValid(int square) {
        return square >= 0 && square < 64;
    }
}
