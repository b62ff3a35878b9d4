package com.selnera.pgn;

/**
 * An immutable representation of a position. <p> To make a move on the
 * position, a new Board object has to be created explicitly, using the
 * overloaded constructor.
 */
public class Board {

    /** The string representation of the position. */
    public final String fen;
    /* A table to translate FEN piece codes to internal piece codes. The
     * mapping is:
     *
     * K <-> 1
     * Q <-> 2
     * R <-> 3
     * B <-> 4
     * N <-> 5
     * P <-> 6
     *
     * k <-> 7
     * q <-> 8
     * r <-> 9
     * b <-> 10
     * n <-> 11
     * p <-> 12
     *
     */
    private static final char[] pieceCodes;

    static {
        pieceCodes = new char[128];
        /* no piece: */
        pieceCodes['_'] = 0;
        /* white pieces: */
        pieceCodes['K'] = 1;
        pieceCodes['Q'] = 2;
        pieceCodes['R'] = 3;
        pieceCodes['B'] = 4;
        pieceCodes['N'] = 5;
        pieceCodes['P'] = 6;
        /* black pieces: */
        pieceCodes['k'] = 7;
        pieceCodes['q'] = 8;
        pieceCodes['r'] = 9;
        pieceCodes['b'] = 10;
        pieceCodes['n'] = 11;
        pieceCodes['p'] = 12;
    }

    /** Creates a Board, initialized with the given position string. */
    public Board(String fen) {
        this.fen = fen;
    }

    /** Creates a Board with the standard start position. */
    public static Board startPosition() {
        return new Board(FenCodec.toInternal("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1"));
    }

    /**
     * Creates a new position with the given move applied to the given source
     * position.
     */
    public Board(Board source, Move move) {
        StringBuilder sb = new StringBuilder(source.fen);
        FenCodec.makeMove(sb, move);
        this.fen = sb.toString();
    }

    /** The position encoded as FEN string. */
    public String getFen() {
        return FenCodec.toFen(fen);
    }

    public int getEnPassantSquare() {
        return FenCodec.getEnPassantSquare(fen);
    }

    public int getFullmoveNumber() {
        return FenCodec.getFullmoveNumber(fen);
    }

    public int getHalfmoveClock() {
        return FenCodec.getHalfmoveClock(fen);
    }

    /** Return whether it is white's turn to move. */
    public boolean isWhiteToMove() {
        return FenCodec.getSide(fen) == Side.WHITE;
    }

    /** Color to move. */
    public Side getSideToMove() {
        return FenCodec.getSide(fen);
    }

    /** The complete board as a newly allocated array of piece codes. */
    public char[] getSquares() {
        char[] pos = new char[64];
        for (int i = 0; i < 64; i++) {
            pos[i] = pieceCodes[fen.charAt(i)];
        }
        return pos;
    }

    /** The piece code of the piece occupying the given square. */
    public char pieceAt(int square) {
        return pieceCodes[fen.charAt(square)];
    }

    /** Whether the given side can still castle kingside. */
    public boolean canCastleKingside(Side side) {
        if (side == Side.WHITE) {
            char ch = fen.charAt(65);
            return ch >= 'A' && ch <= 'Z';
        } else {
            char ch = fen.charAt(67);
            return ch >= 'a' && ch <= 'z';
        }
    }

    /** Whether the given side can still castle queenside. */
    public boolean canCastleQueenside(Side side) {
        if (side == Side.WHITE) {
            char ch = fen.charAt(66);
            return ch >= 'A' && ch <= 'Z';
        } else {
            char ch = fen.charAt(68);
            return ch >= 'a' && ch <= 'z';
        }
    }

    /** Whether the side to move is in check. */
    public boolean isInCheck() {
        Side side = getSideToMove();
        char[] pieces = getSquares();
        /* Find the king */
        int k = side == Side.WHITE ? 1 : 7;
        int square = 64;
        for (int square2 = 0; square2 <= 63; square2++) {
            if (pieces[square2] == k) {
                square = square2;
                break;
            }
        }
        return MoveGenerator.isSquareAttacked(fen, side.opponent(), square);
    }

    /**
     * Whether the player to move in the given position cannot make any moves at
     * all.
     */
    public boolean hasNoLegalMoves() {
        MoveList moves = MoveGenerator.generateMoves(this);
        return moves.isEmpty();
    }

    /**
     * Whether an en-passant square is set and some legal move has its enPassant flag set.
     */
    public boolean hasEnPassantCapture() {
        if (getEnPassantSquare() == 0) {
            return false;
        }

        for (Move move : (Iterable<Move>) getLegalMoves()) {
            if (move.enPassant) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks the targets of the legal moves starting on the given square: 0 no
     * move, 1 move, 2 target attacked and defended, 3 target attacked and not
     * defended.
     */
    public int[] getMoveMarks(int squareFrom) {
        /* The result will contain a mark for every square. */
        int[] squares = new int[64];
        for (int i = 0; i < 64; i++) {
            squares[i] = 0;
        }

        /* Fill the array with the various types. */
        MoveList moves = MoveGenerator.generateMoves(this);
        for (Move move : (Iterable<Move>) moves) {
            if (move.fromSquare == squareFrom) {
                /* The moving piece could move here; mark accordingly. */
                squares[move.toSquare] = 1;

                /* Is the target square attacked by the side to move after
                 * the move? */
                Board position = new Board(this, move);
                Side side = position.getSideToMove();
                if (MoveGenerator.isSquareAttacked(position.fen, side, move.toSquare)) {
                    Side opponent = side.opponent();
                    /* The square is attacked; is it also defended? */
                    boolean defended = MoveGenerator.isSquareAttacked(position.fen, opponent, move.toSquare);

                    squares[move.toSquare] = defended ? 2 : 3;
                }
            }
        }
        return squares;
    }

    public MoveList getLegalMoves() {
        return MoveGenerator.generateMoves(this);
    }

    /** A struct which indicates which side can castle in which direction. */
    public CastlingRights getCastlingRights() {
        CastlingRights cr = new CastlingRights();
        cr.whiteKingside = canCastleKingside(Side.WHITE);
        cr.whiteQueenside = canCastleQueenside(Side.WHITE);
        cr.blackKingside = canCastleKingside(Side.BLACK);
        cr.blackQueenside = canCastleQueenside(Side.BLACK);
        return cr;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Board) {
            Board other = (Board) o;
            result = fen.equals(other.fen);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return fen.hashCode();
    }

    public boolean hasInsufficientMaterial() {
        boolean minorPieceFound = false;
        for (int sq = 0; sq < 64; sq++) {
            switch (pieceAt(sq)) {
                case 0: // no piece
                case 1: // white king
                case 7: // black king
                    continue;
                case 2: // white queen
                case 3: // white rook
                case 6: // white pawn
                case 8: // black queen
                case 9: // black rook
                case 12: // black pawn
                    return false;
                case 4: // white bishop
                case 5: // white knight
                case 10: // black bishop
                case 11: // black knight
                    if (minorPieceFound) {
                        return false;
                    } else {
                        minorPieceFound = true;
                    }
            }
        }
        return true;
    }
}
