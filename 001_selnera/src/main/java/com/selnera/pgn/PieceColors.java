package com.selnera.pgn;

/**
 * Container for storing piece definitions. Pieces come either as piece codes 1 - 12
 * (K Q R B N P k q r b n p) or as the FEN letters of the internal position string; the colour
 * tests take both.
 */
public final class PieceColors
{
  /** Piece code of the same piece in the other colour. */
  public static final char[] pieceCodes;

  /** Letter names of the codes. */
  public static final String[] pieceLetters;

  /** FEN letters of the codes; an empty square (code 0) is written as '1'. */
  public static final char[] fenChars =
    { '1', 'K', 'Q', 'R', 'B', 'N', 'P', 'k', 'q', 'r', 'b', 'n', 'p' };

  // Static initialzer
  static
  {
    pieceCodes = new char[13];

    pieceCodes[1]  = '\u0007';
    pieceCodes[2]  = '\b';
    pieceCodes[3]  = '\t';
    pieceCodes[4]  = '\n';
    pieceCodes[5]  = '\u000b';
    pieceCodes[6]  = '\f';
    pieceCodes[7]  = '\u0001';
    pieceCodes[8]  = '\u0002';
    pieceCodes[9]  = '\u0003';
    pieceCodes[10] = '\u0004';
    pieceCodes[11] = '\u0005';
    pieceCodes[12] = '\u0006';
  }

  /** Letters of the pieces, indexed by piece code. */
  static
  {
    pieceLetters = new String[] { ""
                               , "k" , "q" , "r", "b", "n", "p"
                                 , "k" , "q" , "r", "b", "n", "p"
    };
  }

  /** Private constructor to prevent instantiation. */
  private PieceColors()
  {
  }

  /** Is the piece code or FEN letter a white piece. */
  public static boolean isWhitePiece(char piece)
  {
    return (piece != '\0' & piece <= '\u0006') || (piece >= 'A' && piece <= 'Z');
  }

  /** Is the piece code or FEN letter a black piece. */
  public static boolean isBlackPiece(char piece)
  {
    return (piece >= '\u0007' && piece <= '\f') || (piece >= 'a' && piece <= 'z');
  }
}
