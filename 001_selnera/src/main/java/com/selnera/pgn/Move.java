package com.selnera.pgn;

import com.selnera.gui.Messages;

/**
 * Chess move class with comment support.
 */
public class Move
{
    /** Square the piece moves from. */
    public final int fromSquare;
    /** Square the piece moves to. */
    public final int toSquare;
    /** Piece code of the moving piece. */
    public final char piece;
    /** Piece code of the captured piece, '\0' if none. */
    public final char captured;
    /** En passant capture? */
    public final boolean enPassant;
    /** Piece code of the promotion piece, '\0' if not promoting. */
    public final char promotion;
    /** Optional move comment. */
    protected String comment = null;

    /** Piece code mapped from ASCII char. */
    private static final char[] pieceCodes = new char[200];
    /**
     * Every value maps to itself, so callers may pass either a numeric code or a letter. A char at
     * or above 200 throws ArrayIndexOutOfBoundsException.
     */
    static
    {
        for (int i=0; i<200; i++) pieceCodes[i] = (char)i;
        pieceCodes['K'] = (char)1;
        pieceCodes['Q'] = (char)2;
        pieceCodes['R'] = (char)3;
        pieceCodes['B'] = (char)4;
        pieceCodes['N'] = (char)5;
        pieceCodes['P'] = (char)6;
        pieceCodes['k'] = (char)7;
        pieceCodes['q'] = (char)8;
        pieceCodes['r'] = (char)9;
        pieceCodes['b'] = (char)10;
        pieceCodes['n'] = (char)11;
        pieceCodes['p'] = (char)12;
        // '_' stands for "no piece" and maps to 0, which isCapture reads as no capture.
        pieceCodes['_'] = (char)0;
    }
    /** Null move. */
    public static final Move nullMove = new Move(64, 64, (char)0, (char)0, false, (char)0);

    /** True if book move. */
    private boolean bookFlag;
    /** Explicitly set score. */
    private Integer score;
    /** Depth of the search that found this move. */
    private Integer searchDepth;
    /** True if the engine (or its book) played this move. */
    private boolean engineMove;

    /**
     * Constructor.
     * @param fromSquare square moving from
     * @param toSquare square moving to
     * @param piece piece code or letter
     * @param captured piece code or letter of captured piece
     * @param enPassantFromBoard true if en passant capture
     * @param promotion promotion piece or '\0'
     */
    public Move(int fromSquare, int toSquare, char piece, char captured,
                boolean enPassantFromBoard, char promotion)
    {
        this.fromSquare = fromSquare;
        this.toSquare = toSquare;
        this.piece = pieceCodes[piece];
        this.captured = pieceCodes[captured];
        this.enPassant = enPassantFromBoard;
        // Unlike piece and captured, promotion is not mapped through pieceCodes, so callers must
        // pass a code such as parsePromotion returns.
        this.promotion = promotion;
        this.engineMove = false;
        bookFlag = false;
    }

    /**
     * True if null move or uninitialized move.
     * @return true if null move
     */
    public boolean isNull()
    {
        return fromSquare == 64 && toSquare == 64;
    }

    /**
     * True if move is irreversible.
     * @return true if move is irreversible.
     */
    public boolean isIrreversible()
    {
        // Pawn moves, captures, promotions and castling can never be taken back.
        return piece == 6 ||
               piece == 12 ||
               isCapture() ||
               isPromotion() ||
               isCastle();
    }

    /**
     * True if capture.
     * @return true if capture
     */
    public boolean isCapture()
    {
        return captured != 0;
    }

    /**
     * True if castle.
     * @return true if castle
     */
    public boolean isCastle()
    {
        // Only a king moving two squares counts, in either direction.
        return (piece == 1 || piece == 7) &&
               Math.abs(toSquare - fromSquare) == 2;
    }

    /**
     * True if promotion.
     * @return true if promotion
     */
    public boolean isPromotion()
    {
        return promotion != 0;
    }

    /**
     * Sets the move comment.
     * @param comment comment to set
     */
    public void setComment(String comment)
    {
        // An empty comment is stored as null; line and form feeds become spaces so the comment
        // stays on one line.
        if (comment == null || comment.equals("")) this.comment = null;
        else                                       this.comment = comment.replace('\n',' ').replace('\r',' ').replace('\f',' ');
    }

    /**
     * Gets the comment, if any.
     * @return comment or null
     */
    public String getComment()
    {
        return comment;
    }

    /**
     * Sets the move score.
     * @param iScore score to set
     */
    public void setScore(Integer iScore)
    {
        this.score = iScore;
    }

    /**
     * True if a score was set or can be parsed from the comment.
     * @return true if score is available
     */
    public boolean hasScore()
    {
        // An explicitly set score takes priority over one parsed from the comment.
        return score != null || parseScore(comment) != null;
    }

    /**
     * Gets the score, falling back to the score parsed from the comment.
     * @return score or null if none.
     */
    public Integer getScore()
    {
        return score != null ? score : parseScore(comment);
    }

    public void setSearchDepth(Integer depth)
    {
        this.searchDepth = depth;
    }

    public void setEngineMove(boolean b)
    {
        engineMove = b;
    }
    
    public boolean isEngineMove()
    {
        return engineMove;
    }
    
    /**
     * Sets book move flag.
     * @param status if true, set flag to book move.
     */
    public void setBookFlag(boolean status)
    {
        bookFlag = status;
    }
    
    /**
     * True if book move, by flag or by comment.
     * @return true if opening book move
     */
    public boolean isBook()
    {
        // "book" matches in any case; the localized marker must match exactly at the start.
        return bookFlag || (comment != null && (comment.toLowerCase().startsWith("book") || comment.startsWith(Messages.bookMove)));
    }

    /**
     * Tests for move equality.
     * @param m move to compare with
     * @return true if same
     */
    public boolean matches(Move m)
    {
        // Piece, capture and comment are ignored; two moves match on squares and promotion alone.
        return m != null &&
               m.fromSquare == fromSquare &&
               m.toSquare == toSquare &&
               m.promotion == promotion;
    }

    /**
     * True if the moving piece is white (the side flag of resign and game analysis).
     * @return true if white piece
     */
    public boolean isWhiteMove()
    {
        return PieceColors.isWhitePiece(piece);
    }

    /**
     * Parses score text to score value.
     * @param score score text
     * @return score int, or null if not parsable
     */
    public static Integer parseScore(String score)
    {
        try
        {
            if (score == null) return null;
            score = score.trim();
            // Input needs at least three characters after trimming; without a sign only text
            // starting "0.00" parses, giving 0.
            if (score.length() < 3) return null;
            if (score.charAt(0) != '+' && score.charAt(0) != '-')
            {
                if (score.startsWith("0.00")) return 0;
                else return null;
            }
            int pSign = 1;
            if (score.charAt(0) == '-') pSign = -1;
            String val = "";
            if (score.charAt(1) == 'S' && score.charAt(2) == 'B') // SB prefix
            {
                for (int i=3; i<score.length() && Character.isDigit(score.charAt(i)); i++)
                {
                    val += score.charAt(i);
                }
                // Distance below 28000, e.g. "+SB12" gives 27988 and "-SB12" gives -27988.
                return (28000 - Integer.parseInt(val)) * pSign;
            }
            else if (score.charAt(1) == 'M') // mate
            {
                for (int i=2; i<score.length() && Character.isDigit(score.charAt(i)); i++)
                {
                    val += score.charAt(i);
                }
                // Mate scores count down from 30000, e.g. "+M3" gives 29997.
                return (30000 - Integer.parseInt(val)) * pSign;
            }
            else if (score.charAt(1) == '(') // parenthesized count
            {
                for (int i=2; i<score.length() && Character.isDigit(score.charAt(i)); i++)
                {
                    val += score.charAt(i);
                }
                // Same scale as "SB": "+(5)" gives 27995.
                return (28000 - Integer.parseInt(val)) * pSign;
            }
            else // digits with optional decimal
            {
                boolean hasDecimal = false;
                // Stops at a second '.' or any other character; "+1.25" gives 125, and the int
                // cast truncates toward zero.
                for (int i=1; i<score.length() && (Character.isDigit(score.charAt(i)) ||
                     (score.charAt(i) == '.' && !hasDecimal)); i++)
                {
                    val += score.charAt(i);
                    if (score.charAt(i) == '.') hasDecimal = true;
                }
                return (int)(Double.parseDouble(val) * 100 * pSign);
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Parses promotion piece if encoded as the last char of the move string.
     * @param moveString a LAN move string like "h7h8q"
     * @return promotion piece or '\0'
     */
    public static char parsePromotion(String moveString)
    {
        // The fourth character is the target rank; '8' yields codes 2-5 and '1' codes 8-11. Any
        // other rank or letter gives 0.
        if (moveString.length() <= 4) return (char)0;
        char c = moveString.charAt(4);
        if (moveString.charAt(3) == '8') // white promotes
        {
            if (c == 'q' || c == 'Q') return (char)2;
            if (c == 'r' || c == 'R') return (char)3;
            if (c == 'b' || c == 'B') return (char)4;
            if (c == 'n' || c == 'N') return (char)5;
        }
        else if (moveString.charAt(3) == '1') // black promotes
        {
            if (c == 'q' || c == 'Q') return (char)8;
            if (c == 'r' || c == 'R') return (char)9;
            if (c == 'b' || c == 'B') return (char)10;
            if (c == 'n' || c == 'N') return (char)11;
        }
        return (char)0;
    }

    /**
     * Parse the to square of a move string like "h7h8q".
     * @param moveString move to parse
     * @return to square
     */
    public static int parseToSquare(String moveString)
    {
        // Squares are looked up by case-insensitive name; an unknown name throws
        // IllegalArgumentException, and fewer than four characters throws from substring.
        String s = moveString.substring(2,4);
        for (int i=0; i<64; i++)
        {
            if (s.equalsIgnoreCase(Squares.names[i])) return i;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Parse the from square of a move string like "h7h8q".
     * @param moveString move to parse
     * @return from square
     */
    public static int parseFromSquare(String moveString)
    {
        String s = moveString.substring(0,2);
        for (int i=0; i<64; i++)
        {
            if (s.equalsIgnoreCase(Squares.names[i])) return i;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Checks for a move text match like "a2a3".
     * @param moveString move text
     * @return true if match
     */
    public static boolean isMoveText(String moveString)
    {
        // Letters and digits are not range-checked.
        return moveString.length() >= 4 && moveString.length() <= 5 &&
               Character.isLetter(moveString.charAt(0)) &&
               Character.isDigit(moveString.charAt(1)) &&
               Character.isLetter(moveString.charAt(2)) &&
               Character.isDigit(moveString.charAt(3));
    }

    /**
     * Converts to UCI move string.
     * @return UCI move string
     */
    public String toUci()
    {
        // "0000" is the UCI form for a null move.
        if (isNull()) return "0000";
        String uci = Squares.names[fromSquare] + Squares.names[toSquare];
        if (isPromotion()) uci += PieceColors.pieceLetters[promotion];
        return uci;
    }
}
