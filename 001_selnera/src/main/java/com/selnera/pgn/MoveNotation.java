package com.selnera.pgn;

import com.selnera.gui.Messages;

/**
 * Generates algebraic chess notation from a move and a position.
 * Includes disambiguation, castling, promotion, e.p., and check/mate
 * suffixes.
 */
public class MoveNotation
{
    /** Localized piece letters, indexed by piece code; pawns have none. */
    private String[] symbols = new String[13];
    /**
     * Codes 1-6 and 7-12 get the same letters, so both colours print alike; pawn codes 6 and 12
     * map to "" so pawn moves carry no letter.
     */
    private void initSymbols()
    {
        symbols[1] = Messages.pieceK;
        symbols[2] = Messages.pieceQ;
        symbols[3] = Messages.pieceR;
        symbols[4] = Messages.pieceB;
        symbols[5] = Messages.pieceN;
        symbols[6] = "";
        symbols[7] = Messages.pieceK;
        symbols[8] = Messages.pieceQ;
        symbols[9] = Messages.pieceR;
        symbols[10] = Messages.pieceB;
        symbols[11] = Messages.pieceN;
        symbols[12] = "";
    }

    /**
     * Constructor.
     */
    public MoveNotation()
    {
        initSymbols();
    }

    /**
     * Converts a move to notation representation,
     * using the legal moves of the position for disambiguation.
     * @param b board position before move
     * @param m move to convert
     * @return notation representation
     */
    public String toNotation(Board b, Move m)
    {
        // A null board or move gives an empty string rather than an exception.
        if (b == null || m == null) return "";

        char piece = m.piece;
        int from = m.fromSquare;
        // Squares run 0-63 with eight per rank; square 12 gives rank 1, file 4.
        int fromRank = from / 8;
        int fromFile = from & 7;
        int to = m.toSquare;
        boolean capture = m.isCapture();
        boolean promotion = m.isPromotion();

        MoveList moves = MoveGenerator.generateMoves(b);
        int ambiguousFiles = 0;
        int ambiguousRanks = 0;
        int ambiguousPieces = 0;
        for (Move m1 : (Iterable<Move>) moves)
        {
            // Counts other legal moves by the same piece code to the same square, and how many of
            // those start on our rank or file.
            if (m1.toSquare == to && m1.piece == piece && m1.fromSquare != from)
            {
                ambiguousPieces++;
                int rank = m1.fromSquare / 8;
                int file = m1.fromSquare & 7;
                if (rank == fromRank) ambiguousRanks++;
                if (file == fromFile) ambiguousFiles++;
            }
        }

        StringBuilder s = new StringBuilder(10);
        if (m.isCastle())
        {
            // A king target numbered above its origin prints as the short castle, otherwise as the
            // long one.
            if (from < to) s.append("O-O");
            else           s.append("O-O-O");
        }
        else
        {
            s.append(symbols[piece]);
            if (ambiguousPieces != 0)
            {
                // Pawns (codes 6 and 12) are never disambiguated here.
                if (piece != 12 &&
                    piece != 6)
                {
                    // The first character of the square name is enough if no rival shares our
                    // file, the second if none shares our rank, and the whole name if neither
                    // alone tells them apart.
                    if      (ambiguousFiles == 0) s.append(Squares.names[from].charAt(0));
                    else if (ambiguousRanks == 0) s.append(Squares.names[from].charAt(1));
                    else                          s.append(Squares.names[from]);
                }
            }

            if (capture)
            {
                // A pawn capture names the origin square's first character, as no piece letter
                // precedes it.
                if (piece == 12 ||
                    piece == 6) s.append(Squares.names[from].charAt(0));
                s.append("x");
            }

            s.append(Squares.names[to]);

            if (m.enPassant) s.append(" e.p.");
        }

        if (promotion)
        {
            s.append("(");
            s.append(symbols[m.promotion]);
            s.append(")");
        }

        // Check or mate.
        Board b1 = new Board(b, m);
        if (b1.isInCheck())
        {
            if (b1.hasNoLegalMoves()) s.append("#");
            else                      s.append("+");
        }

        return s.toString();
    }
}
