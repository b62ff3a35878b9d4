/*
 * Counts the pieces of each type and colour in a position, one character per square, using the FEN
 * piece letters: upper case for white and lower case for black. The counts are plain public
 * fields. They can be filled by hand or by scanning the first 64 characters of a square string.
 */
package com.selnera.pgn;

public class MaterialCount {
    public int whiteKings;
    public int whiteQueens;
    public int whiteRooks;
    public int whiteBishops;
    public int whiteKnights;
    public int whitePawns;
    public int blackKings;
    public int blackQueens;
    public int blackRooks;
    public int blackBishops;
    public int blackKnights;
    public int blackPawns;

    /**
     * Leaves every count at zero so the caller can fill the fields directly.
     */
    public MaterialCount() {
    }

    /**
     * Reads exactly indexes 0 to 63, so a shorter sequence throws IndexOutOfBoundsException. Any
     * character other than the twelve piece letters, such as '_' or a digit, adds nothing, so the
     * input must hold one character per square, not run-length digits.
     */
    public MaterialCount(CharSequence squares) {
        for (int i = 0; i < 64; i++) {
            switch (squares.charAt(i)) {
                case 'K':
                    whiteKings++;
                    break;
                case 'Q':
                    whiteQueens++;
                    break;
                case 'R':
                    whiteRooks++;
                    break;
                case 'B':
                    whiteBishops++;
                    break;
                case 'N':
                    whiteKnights++;
                    break;
                case 'P':
                    whitePawns++;
                    break;
                case 'k':
                    blackKings++;
                    break;
                case 'q':
                    blackQueens++;
                    break;
                case 'r':
                    blackRooks++;
                    break;
                case 'b':
                    blackBishops++;
                    break;
                case 'n':
                    blackKnights++;
                    break;
                case 'p':
                    blackPawns++;
                    break;
            }
        }
    }
}
