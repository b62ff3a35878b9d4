package com.selnera.book;

/**
 * Container for storing piece definitions.
 */
public final class PieceCodes
{
  /** Piece code of the same piece in the other colour. */
  public static final char[] pieceCodes;

  /** Letter names of the codes. */
  public static final String[] pieceLetters;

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
  private PieceCodes()
  {
  }

  /** Is the piece code a white piece. */
  public static boolean isWhitePiece(char piece)
  {
    return (piece != '\0' & piece <= '\u0006');
  }

  /** Is the piece code a black piece. */
  public static boolean isBlackPiece(char piece)
  {
    return (piece >= '\u0007');
  }
}
