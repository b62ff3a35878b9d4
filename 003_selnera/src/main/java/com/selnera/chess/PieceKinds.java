/*
 * Pairs each piece code from 1 to 6 with its counterpart from 7 to 12, and back, and gives each
 * code a lowercase letter. Codes from 7 upward count as black.
 */
package com.selnera.chess;

public final class PieceKinds {

    public static final char[] pieceCodes;
    public static final String[] pieceSymbols;

    static {
        // Index 0 is left at 0, so code 0 maps to itself.
        pieceCodes = new char[13];
        pieceCodes[1] = 7;
        pieceCodes[2] = 8;
        pieceCodes[3] = 9;
        pieceCodes[4] = 10;
        pieceCodes[5] = 11;
        pieceCodes[6] = 12;
        pieceCodes[7] = 1;
        pieceCodes[8] = 2;
        pieceCodes[9] = 3;
        pieceCodes[10] = 4;
        pieceCodes[11] = 5;
        pieceCodes[12] = 6;


        // Both colours share one letter, so the symbol alone does not show the colour.
        pieceSymbols = new String[]{"", "k", "q", "r", "b", "n", "p", "k", "q", "r", "b", "n", "p"};
    }

    private PieceKinds() { }

    public static boolean isBasicPiece(char code) { return (code != 0) & (code <= 6) ; }

    public static boolean isBlackPiece(char code) { return code >= 7; }
}
