/*
 * Converts chess positions between FEN text and a fixed 78-character internal string, and updates
 * that string in place when a move is made. parseFen reads FEN leniently and rewrites castling
 * rights as rook file letters when the standard letters do not fit the board. It then checks piece
 * counts, pawn squares and whether the side not to move is in check, and only then appends the
 * result to the caller's builder. toInternal converts without any checks and toFen converts back.
 * makeMove and the two setters edit a StringBuilder in place, while the getters read the same
 * fixed offsets.
 */
package com.selnera.pgn;

/**
 * FEN handling and the internal position string.
 * <p>
 * The internal string holds the 64 board squares (a1 first, '_' for an
 * empty square), the side to move at 64 ('&lt;' white, '&gt;' black), the
 * castling rights at 65 - 68 (white short, white long, black short, black
 * long; either K/Q/k/q, a rook file letter or '-'), the en-passant square
 * plus 59 at 69, the halfmove clock as four digits at 70 - 73 and the
 * fullmove number as four digits at 74 - 77.
 */
public abstract class FenCodec {

    /** Side to move. */
    public static Side getSide (String internal) {
        // Any character other than '<' at offset 64 reads as black.
        return internal.charAt (64) == '<' ? Side.WHITE : Side.BLACK;
    }

    /**
     * Find a rook, searching from a corner towards the king.
     *
     * @param   internal    The position in question.
     * @param   start       The square at which to start the search.
     * @return              The location of the first rook of that side,
     *                      or 64 if the king is reached first.
     */
    public static int findRook (String internal, int start) {
        // A start on the a-file walks right (+1) and any other start walks left (-1), while a
        // start on rank 0 selects the white letters. Example: start 7 with the white king on e1,
        // h1 empty and a rook on g1 tests 7 and then stops at 6, which is returned.
        int inc = Squares.file(start) == 0 ? 1 : -1;
        int rook = Squares.rank(start) == 0 ? 'R' : 'r';
        int ownKing = Squares.rank(start) == 0 ? 'K' : 'k';
        int i;
        // Each square is tested for the rook before the king, so a rook on the start square is
        // returned at once.
        for (i = start; internal.charAt(i) != rook; i += inc) {
            if (internal.charAt(i) == ownKing) {
                return 64;
            }
        }
        return i;
    }

    /** Parse the given FEN-String. */
    public static PositionValidationResult parseFen (String fen, StringBuilder res) {
        int fen_length = fen.length();
        // The template has 78 characters: 64 empty squares, a blank at 64 for the side, "----" for
        // the four castling slots at 65-68, a blank at 69 for en passant and eight zeros for the
        // two four-digit counters.
        StringBuilder internal = new StringBuilder (
            "________________________________________________________________ ---- 00000000"
        );
        // 64 marks "no king yet", so a second 'K' or 'k' is caught as soon as it is read.
        int whiteKingLoc = 64;
        int blackKingLoc = 64;
        int file = 0;
        // FEN lists rank 8 first, from the a-file; squares are numbered rank*8+file, so a8 is 56.
        int rank = 7;
        int i = 0;
        boardLoop:
        while (i < fen_length) {
            char ch = fen.charAt (i);
            switch (ch) {
                // '.' is accepted as one empty square, the same as '1'.
                case '.' :
                case '1' :         file += 1; break;
                // '/' moves to the a-file one rank lower; the piece cases below reject a piece
                // that would land past the h-file or below rank 1.
                case '/' :         rank--;
                                   file =   0;
                                   break;
                case '2' :         file += 2; break;
                case '3' :         file += 3; break;
                case '4' :         file += 4; break;
                case '5' :         file += 5; break;
                case '6' :         file += 6; break;
                case '7' :         file += 7; break;
                case '8' :         file += 8; break;
                case 'B' :
                case 'N' :
                case 'P' :
                case 'Q' :
                case 'R' :
                case 'b' :
                case 'n' :
                case 'p' :
                case 'q' :
                // The bounds are checked before setCharAt, so a ninth piece on a rank is rejected
                // instead of being written into the next rank.
                case 'r' :         if (file > 7 || rank < 0) {
                                       return PositionValidationResult.BoardDescriptionError;
                                   }
                                   internal.setCharAt (Squares.index (rank,file), ch);
                                   file++;
                                   break;
                // Kings have their own cases so their squares are kept for the castling, adjacency
                // and check tests later; a second king of either colour returns at once.
                case 'K' :         if (whiteKingLoc == 64) {
                                       if (file > 7 || rank < 0) {
                                           return PositionValidationResult.BoardDescriptionError;
                                       }
                                       whiteKingLoc = Squares.index (rank,file);
                                       internal.setCharAt (whiteKingLoc, 'K');
                                       file++;
                                   } else {
                                       return PositionValidationResult.TooManyWhiteKings;
                                   }
                                   break;
                case 'k' :         if (blackKingLoc == 64) {
                                       if (file > 7 || rank < 0) {
                                           return PositionValidationResult.BoardDescriptionError;
                                       }
                                       blackKingLoc = Squares.index (rank,file);
                                       internal.setCharAt (blackKingLoc, 'k');
                                       file++;
                                   } else {
                                       return PositionValidationResult.TooManyBlackKings;
                                   }
                                   break;
                // Any other character, normally the blank after the board, ends the board field
                // without being consumed.
                default :          break boardLoop;
            }
            i++;
        }
        // Blanks between fields are skipped here and again before each later field.
        while (i < fen_length && fen.charAt (i) == ' ') {
            i++;
        }
        // A FEN that ends after the board has no side to move, so it is rejected.
        if (i >= fen_length) {
            return PositionValidationResult.SideToMoveError;
        }
        Side activeColor;
        // Both upper- and lower-case side letters are accepted.
        switch (fen.charAt (i)) {
            case 'w' :
            case 'W' : activeColor = Side.WHITE;
                       internal.setCharAt (64,'<');
                       break;
            case 'b' :
            case 'B' : activeColor = Side.BLACK;
                       internal.setCharAt (64,'>');
                       break;
            default :  return PositionValidationResult.SideToMoveError;
        }
        i++;
        while (i < fen_length && fen.charAt (i) == ' ') {
            i++;
        }
        boolean rightsProblem = false;
        // Each pass consumes one character, including the one that ends the loop, so a '-' or the
        // blank after the rights is swallowed here.
        castlingLoop:
        while (i < fen_length) {
            char ch = fen.charAt (i++);
            switch (ch) {
                case 'A' :
                case 'B' :
                case 'C' :
                case 'D' :
                case 'E' :
                case 'F' :
                case 'G' :
                // A rook file letter always sets rightsProblem. It is stored only if a white rook
                // stands on that file of rank 1. It goes to the short slot (65) when the rook is
                // right of the white king, otherwise to the long slot (66). Example: 'B' with the
                // king on e1 and a rook on b1 gives rookLoc 1, which is less than 4, so 'B' lands
                // at 66.
                case 'H' : {
                           rightsProblem = true;
                           int rookLoc = ch - 'A';
                           if (internal.charAt (rookLoc) == 'R') {
                               if (rookLoc > whiteKingLoc) {
                                   internal.setCharAt (65, ch);
                               } else {
                                   internal.setCharAt (66, ch);
                               }
                           }
                           break;
                }
                // The standard letters are stored as given; a white king away from e1 (square 4)
                // flags them for conversion below.
                case 'K' : internal.setCharAt (65, 'K');
                           rightsProblem |= whiteKingLoc != 4;
                           break;
                case 'Q' : internal.setCharAt (66, 'Q');
                           rightsProblem |= whiteKingLoc != 4;
                           break;
                case 'a' :
                case 'b' :
                case 'c' :
                case 'd' :
                case 'e' :
                case 'f' :
                case 'g' :
                case 'h' : {
                           rightsProblem = true;
                           // Black rooks start on rank 8, so the square is 56 plus the file.
                           int rookLoc = 56 + ch - 'a';
                           if (internal.charAt (rookLoc) == 'r') {
                               if (rookLoc > blackKingLoc) {
                                   internal.setCharAt (67, ch);
                               } else {
                                   internal.setCharAt (68, ch);
                               }
                           }
                           break;
                }
                // Black's standard letters need the king on e8, square 60.
                case 'k' : internal.setCharAt (67, 'k');
                           rightsProblem |= blackKingLoc != 60;
                           break;
                case 'q' : internal.setCharAt (68, 'q');
                           rightsProblem |= blackKingLoc != 60;
                           break;
                default :  break castlingLoop;
            }
        }
        // A king off its back rank cannot castle, so both of its rights are cleared whatever the
        // field said.
        if (Squares.rank(whiteKingLoc) != 0) {
            internal.setCharAt (65,'-');
            internal.setCharAt (66,'-');
        }
        if (Squares.rank(blackKingLoc) != 7) {
            internal.setCharAt (67,'-');
            internal.setCharAt (68,'-');
        }
        // A standard right with no rook in its corner (h1, a1, h8, a8) also forces conversion.
        if (internal.charAt (65) == 'K' && internal.charAt (7) != 'R') {
            rightsProblem = true;
        }
        if (internal.charAt (66) == 'Q' && internal.charAt (0) != 'R') {
            rightsProblem = true;
        }
        if (internal.charAt (67) == 'k' && internal.charAt (63) != 'r') {
            rightsProblem = true;
        }
        if (internal.charAt (68) == 'q' && internal.charAt (56) != 'r') {
            rightsProblem = true;
        }
        // During conversion, each K/Q/k/q still present is replaced by the file letter of the
        // first own rook found from the corner towards the king, or by '-' when the king comes
        // first. Example: 'K' with the king on e1, h1 empty and a rook on g1 stores 'G'. File
        // letters that are already stored are kept.
        if (rightsProblem) {
            int rook;
            if (internal.charAt (65) == 'K') {
                // A result of 64 means the king was reached before any rook.
                rook = FenCodec.findRook (internal.toString(), 7);
                if (rook != 64) {
                    internal.setCharAt (65, (char)('A' + Squares.file(rook)));
                } else {
                    internal.setCharAt (65, '-');
                }
            }
            if (internal.charAt (66) == 'Q') {
                rook = FenCodec.findRook (internal.toString(), 0);
                if (rook != 64) {
                    internal.setCharAt (66, (char)('A' + Squares.file(rook)));
                } else {
                    internal.setCharAt (66, '-');
                }
            }
            if (internal.charAt (67) == 'k') {
                rook = FenCodec.findRook (internal.toString(), 63);
                if (rook != 64) {
                    internal.setCharAt (67, (char)('a' + Squares.file(rook)));
                } else {
                    internal.setCharAt (67, '-');
                }
            }
            if (internal.charAt (68) == 'q') {
                rook = FenCodec.findRook (internal.toString(), 56);
                if (rook != 64) {
                    internal.setCharAt (68, (char)('a' + Squares.file(rook)));
                } else {
                    internal.setCharAt (68, '-');
                }
            }
        }
        while (i < fen_length && fen.charAt (i) == ' ') {
            i++;
        }
        // 0 stands for "no square". a1 can never be a valid target, because the checks below
        // require rank 2 or rank 5.
        int epSquare = 0;
        if (i < fen_length) {
            char ch = fen.charAt (i++);
            // If the text ends after the castling field, epSquare stays 0.
            if (ch == '-') {
                epSquare = 0;
            } else {
                // The file is counted from 'a' (97) and the rank from '1' (49), both zero-based.
                int epfile = ch-97;
                if (i >= fen_length) {
                    return PositionValidationResult.InvalidEPFlag;
                }
                int eprank = fen.charAt(i)-49;
                i++;
                if (epfile<0||epfile>7) {
                    return PositionValidationResult.InvalidEPFlag;
                }
                int square = Squares.index (eprank,epfile);
                // With white to move, the target must be on the sixth rank (index 5) and empty,
                // the square beyond it must be empty, and a black pawn must stand just below it.
                // Example: e6 is file 4, rank 5, square 44; square 52 must be empty and square 36
                // must hold 'p'.
                if (activeColor == Side.WHITE
                    && (eprank != 5
                        || internal.charAt (square) != '_'
                        || internal.charAt (square+8) != '_'
                        || internal.charAt (square-8) != 'p')) {
                    return PositionValidationResult.InvalidEPFlag;
                }
                // With black to move the test is mirrored on the third rank. Example: d3 is square
                // 19; square 11 must be empty and square 27 must hold 'P'.
                if (activeColor == Side.BLACK
                    && (eprank != 2
                        || internal.charAt (square) != '_'
                        || internal.charAt (square-8) != '_'
                        || internal.charAt (square+8) != 'P')) {
                    return PositionValidationResult.InvalidEPFlag;
                }
                epSquare = square;
            }
        }
        // Offset 69 stores the square plus 59, so "none" is 59 and e6 is 103.
        internal.setCharAt (69,(char)(epSquare + 59));
        while (i < fen_length && fen.charAt (i) == ' ') {
            i++;
        }
        int fiftyMovesRule = 0;
        int count = 0;
        // At most six digits are added into the value, which keeps it below 1,000,000; any further
        // digits are still consumed. The result is capped at 9999 so that it fits in four digits.
        while (i < fen_length && fen.charAt (i) >= '0' && fen.charAt (i) <= '9') {
            if (count < 6) {
                fiftyMovesRule *= 10;
                fiftyMovesRule += fen.charAt (i) - '0';
                count++;
            }
            i++;
        }
        if (fiftyMovesRule > 9999) {
            fiftyMovesRule = 9999;
        }
        // The value is split into decimal digits with the thousands first, so 137 becomes "0137"
        // at offsets 70-73.
        int ones   = fiftyMovesRule % 10; fiftyMovesRule /= 10;
        int tens   = fiftyMovesRule % 10; fiftyMovesRule /= 10;
        int hundrs = fiftyMovesRule % 10; fiftyMovesRule /= 10;
        int thousands = fiftyMovesRule % 10;
        internal.setCharAt (70,(char)('0' + thousands));
        internal.setCharAt (71,(char)('0' + hundrs));
        internal.setCharAt (72,(char)('0' + tens));
        internal.setCharAt (73,(char)('0' + ones));
        while (i < fen_length && fen.charAt (i) == ' ') {
            i++;
        }
        int movesPlayed = 0;
        count = 0;
        while (i < fen_length && fen.charAt (i) >= '0' && fen.charAt (i) <= '9') {
            if (count < 6) {
                movesPlayed *= 10;
                movesPlayed += fen.charAt (i) - '0';
                count++;
            }
            i++;
        }
        // A missing or zero fullmove number becomes 1.
        if (movesPlayed == 0) {
            movesPlayed = 1;
        }
        if (movesPlayed > 9999) {
            movesPlayed = 9999;
        }
        ones   = movesPlayed % 10; movesPlayed /= 10;
        tens   = movesPlayed % 10; movesPlayed /= 10;
        hundrs = movesPlayed % 10; movesPlayed /= 10;
        thousands = movesPlayed % 10;

        internal.setCharAt (74,(char)('0' + thousands));
        internal.setCharAt (75,(char)('0' + hundrs));
        internal.setCharAt (76,(char)('0' + tens));
        internal.setCharAt (77,(char)('0' + ones));

        // Post-processing...
        int[] charCounts = new int[122];
        // Each square's character is counted by its code: '_' lands at 95, and the piece letters
        // used reach 'r' (114), all within the 122 slots.
        for (i=0;i<=63;i++) {
            char ch = internal.charAt (i);
            charCounts[ch]++;
            // A pawn on rank 1 or rank 8 is rejected.
            if ((ch == 'P' || ch == 'p')
                && (Squares.rank(i) == 0
                    || Squares.rank(i) == 7)) {
                return PositionValidationResult.PawnOnIllegalSquare;
            }
        }
        // A missing king is detected only here, since the board loop only catches duplicates.
        if (charCounts['K'] == 0) {
            return PositionValidationResult.WhiteKingMissing;
        }
        if (charCounts['k'] == 0) {
            return PositionValidationResult.BlackKingMissing;
        }
        if (charCounts['K'] > 1) {
          return PositionValidationResult.TooManyWhiteKings;
        }
        if (charCounts['k'] > 1) {
          return PositionValidationResult.TooManyBlackKings;
        }
        if (charCounts['P'] > 8) {
            return PositionValidationResult.TooManyWhitePawns;
        }
        // Every queen beyond the first needs a promoted pawn, so pawns plus queens may not exceed
        // 9; for example 8 pawns and 2 queens give 10. Rooks, bishops and knights start with two
        // each, which gives the bound of 10.
        if (charCounts['P']+charCounts['Q'] > 9) {
            return PositionValidationResult.TooManyWhiteQueens;
        }
        if (charCounts['P']+charCounts['R'] > 10) {
            return PositionValidationResult.TooManyWhiteRooks;
        }
        if (charCounts['P']+charCounts['B'] > 10) {
            return PositionValidationResult.TooManyWhiteBishops;
        }
        if (charCounts['P']+charCounts['N'] > 10) {
            return PositionValidationResult.TooManyWhiteKnights;
        }
        if (charCounts['p'] > 8) {
            return PositionValidationResult.TooManyBlackPawns;
        }
        if (charCounts['p']+charCounts['q'] > 9) {
            return PositionValidationResult.TooManyBlackQueens;
        }
        if (charCounts['p']+charCounts['r'] > 10) {
            return PositionValidationResult.TooManyBlackRooks;
        }
        if (charCounts['p']+charCounts['b'] > 10) {
            return PositionValidationResult.TooManyBlackBishops;
        }
        if (charCounts['p']+charCounts['n'] > 10) {
            return PositionValidationResult.TooManyBlackKnights;
        }
        // Each kind's pieces beyond the starting set count as promoted, and their sum must fit in
        // the pawns missing from the board. Example: 7 white pawns, 2 queens and 2 knights give 1
        // promoted against 1 free pawn and are accepted; a third knight makes 2 and is rejected.
        int whitePromoted = 0;
        int blackPromoted = 0;
        if (charCounts['Q'] > 1) {
            whitePromoted += charCounts['Q']-1;
        }
        if (charCounts['R'] > 2) {
            whitePromoted += charCounts['R']-2;
        }
        if (charCounts['B'] > 2) {
            whitePromoted += charCounts['B']-2;
        }
        if (charCounts['N'] > 2) {
            whitePromoted += charCounts['N']-2;
        }
        if (charCounts['q'] > 1) {
            blackPromoted += charCounts['q']-1;
        }
        if (charCounts['r'] > 2) {
            blackPromoted += charCounts['r']-2;
        }
        if (charCounts['b'] > 2) {
            blackPromoted += charCounts['b']-2;
        }
        if (charCounts['n'] > 2) {
            blackPromoted += charCounts['n']-2;
        }
        int freeWhitePawns = 8-charCounts['P'];
        int freeBlackPawns = 8-charCounts['p'];
        if (whitePromoted > freeWhitePawns) {
            return PositionValidationResult.TooManyWhitePromotions;
        }
        if (blackPromoted > freeBlackPawns) {
            return PositionValidationResult.TooManyBlackPromotions;
        }
        // Neither side may have more than sixteen men in total.
        if (charCounts['K'] + charCounts['Q']
            + charCounts['R'] + charCounts['B']
            + charCounts['N'] + charCounts['P'] > 16) {
            return PositionValidationResult.TooManyWhitePieces;
        }
        if (charCounts['k'] + charCounts['q']
            + charCounts['r'] + charCounts['b']
            + charCounts['n'] + charCounts['p'] > 16) {
            return PositionValidationResult.TooManyBlackPieces;
        }
        // A squared distance below 4 means the kings are at most one rank and one file apart (1 or
        // 2), so they touch. Example: e1 and f2 give 1+1 = 2.
        int rdiff = Squares.rank(whiteKingLoc) - Squares.rank(blackKingLoc);
        int fdiff = Squares.file(whiteKingLoc) - Squares.file(blackKingLoc);
        if (rdiff*rdiff + fdiff*fdiff < 4) {
            return PositionValidationResult.SideNotMovingIsChecked;
        }

        // Is the king of the side not to move in check?
        int  kingLoc;
        int  krank;
        int  kfile;
        char enemyKnight;
        char enemyRook;
        char enemyQueen;
        char enemyBishop;
        // Only the king of the side not to move is examined. With white to move that is the black
        // king, attacked by white pieces, and the reverse with black to move.
        if (activeColor == Side.WHITE) {
            kingLoc      = blackKingLoc;
            krank        = Squares.rank(blackKingLoc);
            kfile        = Squares.file(blackKingLoc);
            enemyKnight  = 'N';
            enemyRook    = 'R';
            enemyQueen   = 'Q';
            enemyBishop  = 'B';
        } else {
            kingLoc      = whiteKingLoc;
            krank        = Squares.rank(whiteKingLoc);
            kfile        = Squares.file(whiteKingLoc);
            enemyKnight  = 'n';
            enemyRook    = 'r';
            enemyQueen   = 'q';
            enemyBishop  = 'b';
        }
        // There are eight knight jumps, and each one is guarded by file and rank limits so that
        // the offset cannot wrap to the far edge. For example, +17 (two up, one right) needs file
        // ≤ 6 and rank ≤ 5, and +10 (one up, two right) needs file ≤ 5 and rank ≤ 6.
        if (kfile <= 6 && krank <= 5
            && internal.charAt(kingLoc+8+9) == enemyKnight) {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        if (kfile <= 5 && krank <= 6
            && internal.charAt(kingLoc+1+9) == enemyKnight) {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        if (kfile <= 5 && krank >= 1
            && internal.charAt(kingLoc+1-7) == enemyKnight) {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        if (kfile <= 6 && krank >= 2
            && internal.charAt(kingLoc-8-7) == enemyKnight) {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        if (kfile >= 1 && krank >= 2
            && internal.charAt(kingLoc-8-9) == enemyKnight) {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        if (kfile >= 2 && krank >= 1
            && internal.charAt(kingLoc-1-9) == enemyKnight) {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        if (kfile >= 2 && krank <= 6
            && internal.charAt(kingLoc-1+7) == enemyKnight) {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        if (kfile >= 1 && krank <= 5
            && internal.charAt(kingLoc+8+7) == enemyKnight) {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        // White pawns capture upward, so they reach a black king from kingLoc-9 (down-left) or
        // kingLoc-7 (down-right); black pawns reach the white king from +7 or +9.
        if (activeColor == Side.WHITE && kfile >= 1 && krank >= 1
            && internal.charAt(kingLoc-9) == 'P') {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        if (activeColor == Side.WHITE && kfile <= 6 && krank >= 1
            && internal.charAt(kingLoc-7) == 'P') {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        if (activeColor == Side.BLACK && kfile >= 1 && krank <= 6
            && internal.charAt(kingLoc+7) == 'p') {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        if (activeColor == Side.BLACK && kfile <= 6 && krank <= 6
            && internal.charAt(kingLoc+9) == 'p') {
            return PositionValidationResult.SideNotMovingIsChecked;
        }
        // Each ray steps only while the next square stays on the board, skips empty squares and
        // stops at the first piece. An enemy rook or queen on a straight ray, or an enemy bishop
        // or queen on a diagonal, means check.
        int i1 = kingLoc;
        while (Squares.file(i1) <= 6) {
            i1++;
            char ch = internal.charAt (i1);
            if (ch == '_') {
                continue;
            }
            if (ch == enemyRook || ch == enemyQueen) {
                return PositionValidationResult.SideNotMovingIsChecked;
            }
            break;
        }
        i1 = kingLoc;
        while (Squares.file(i1) >= 1) {
            i1--;
            char ch = internal.charAt (i1);
            if (ch == '_') {
                continue;
            }
            if (ch == enemyRook || ch == enemyQueen) {
                return PositionValidationResult.SideNotMovingIsChecked;
            }
            break;
        }
        i1 = kingLoc;
        while (Squares.rank(i1) <= 6) {
            i1 += 8;
            char ch = internal.charAt (i1);
            if (ch == '_') {
                continue;
            }
            if (ch == enemyRook || ch == enemyQueen) {
                return PositionValidationResult.SideNotMovingIsChecked;
            }
            break;
        }
        // Example: a black king on e8 (60) with a white rook on e1 and nothing in between scans
        // 52, 44, and so on down to 4, then reports check.
        i1 = kingLoc;
        while (Squares.rank(i1) >= 1) {
            i1 -= 8;
            char ch = internal.charAt (i1);
            if (ch == '_') {
                continue;
            }
            if (ch == enemyRook || ch == enemyQueen) {
                return PositionValidationResult.SideNotMovingIsChecked;
            }
            break;
        }
        i1 = kingLoc;
        // The diagonal steps are +9 (up-right), +7 (up-left), -7 (down-right) and -9 (down-left);
        // each guard stops the ray at the edge file or rank.
        while (Squares.file(i1) <= 6 && Squares.rank(i1) <= 6) {
            i1 += 9;
            char ch = internal.charAt (i1);
            if (ch == '_') {
                continue;
            }
            if (ch == enemyBishop || ch == enemyQueen) {
                return PositionValidationResult.SideNotMovingIsChecked;
            }
            break;
        }
        i1 = kingLoc;
        while (Squares.file(i1) >= 1 && Squares.rank(i1) <= 6) {
            i1 += 7;
            char ch = internal.charAt (i1);
            if (ch == '_') {
                continue;
            }
            if (ch == enemyBishop || ch == enemyQueen) {
                return PositionValidationResult.SideNotMovingIsChecked;
            }
            break;
        }
        i1 = kingLoc;
        while (Squares.file(i1) <= 6 && Squares.rank(i1) >= 1) {
            i1 -= 7;
            char ch = internal.charAt (i1);
            if (ch == '_') {
                continue;
            }
            if (ch == enemyBishop || ch == enemyQueen) {
                return PositionValidationResult.SideNotMovingIsChecked;
            }
            break;
        }
        i1 = kingLoc;
        while (Squares.file(i1) >= 1 && Squares.rank(i1) >= 1) {
            i1 -= 9;
            char ch = internal.charAt (i1);
            if (ch == '_') {
                continue;
            }
            if (ch == enemyBishop || ch == enemyQueen) {
                return PositionValidationResult.SideNotMovingIsChecked;
            }
            break;
        }
        // This line is reached only after every test passes, so res is left unchanged on any
        // error.
        res.append (internal);
        return PositionValidationResult.OK;
    }

    /** Whether any castling right is stored as a rook file letter. */
    public static boolean hasChess960CastlingFiles (String internal) {
        // Offsets 65-68 are the four castling slots; the standard letters K, Q, k and q fall
        // outside both ranges.
        for (int i = 65; i < 69; i++) {
            char ch = internal.charAt (i);
            if (ch >= 'A' && ch <= 'H') {
                return true;
            }
            if (ch >= 'a' && ch <= 'h') {
                return true;
            }
        }
        return false;
    }

    /** Compute the FEN-String, based on the internal representation. */
    public static String toFen (String internal) {
        StringBuilder fen = new StringBuilder();

        // Encode the position
        for (int rank=7; rank>=0; rank--) {
            int numOfEmptySquares = 0;
            for (int file=0; file<=7; file++) {
                char ch = internal.charAt (Squares.index (rank,file));
                if (ch != '_') {
                    if (numOfEmptySquares > 0) {
                        fen.append ((char)('0' + numOfEmptySquares));
                        numOfEmptySquares = 0;
                    }
                    fen.append (ch);
                } else {
                    numOfEmptySquares++;
                }
            }
            if (numOfEmptySquares > 0) {
                fen.append ((char)('0' + numOfEmptySquares));
            }
            fen.append ('/');
        }
        // Drops the '/' that was added after rank 1.
        fen.setLength (fen.length() - 1);
        fen.append (' ');

        // Active Color
        fen.append (internal.charAt (64) == '<'
                    ? 'w'
                    : 'b');
        fen.append (' ');

        // Castling Rights
        boolean displayed = false;
        // The slots are written in order and '-' slots are skipped, so "K-kq" gives "Kkq"; if all
        // four are empty the result is "-".
        for (int i = 65; i < 69; i++) {
            if (internal.charAt (i) != '-') {
                fen.append (internal.charAt (i));
                displayed = true;
            }
        }
        if (!displayed) {
            fen.append ('-');
        }
        fen.append (' ');

        // En-Passant Square
        int i = internal.charAt (69) - 59;
        if (i == 0) {
            fen.append ('-');
        } else {
            fen.append (Squares.names[i]);
        }
        fen.append (' ');

        // 50 Moves Rule
        int fiftyMovesRule = (internal.charAt (70)-'0')*1000
                           + (internal.charAt (71)-'0')*100
                           + (internal.charAt (72)-'0')*10
                           + (internal.charAt (73)-'0');
        fen.append (fiftyMovesRule);
        fen.append (' ');

        // Moves Played
        int movesPlayed = (internal.charAt (74)-'0')*1000
                        + (internal.charAt (75)-'0')*100
                        + (internal.charAt (76)-'0')*10
                        + (internal.charAt (77)-'0');
        fen.append (movesPlayed);

        return fen.toString();
    }

    /** Compute the internal representation, based on the FEN-String. */
    public static String toInternal (String fen) {
        StringBuilder internal = new StringBuilder (
            "________________________________________________________________ ---- 00000000"
        );

        int fen_length = fen.length();

        // No field is validated here. Placement starts at a8 (56) and fills each rank from the
        // a-file.
        int i = 56;
        int k = 0;
        int whiteKingLoc = 64;
        int blackKingLoc = 64;
        while (i >= 0) {
            // A digit skips that many squares, any letter is placed as given, and '.' skips one
            // square. Any other character, such as '/', is passed over without moving the square.
            if (fen.charAt (k) >= '1' && fen.charAt (k) <= '8') {
                i += 1 * (fen.charAt (k)-'0');
            } else if ((fen.charAt (k) >= 'A' && fen.charAt (k) <= 'Z')
                       || (fen.charAt (k) >= 'a' && fen.charAt (k) <= 'z')) {
                internal.setCharAt (i,fen.charAt (k));
                if (fen.charAt (k) == 'K') {
                    whiteKingLoc = i;
                } else if (fen.charAt (k) == 'k') {
                    blackKingLoc = i;
                }
                i++;
            } else if (fen.charAt (k) == '.') {
                i += 1;
            } else {
                k++;
                continue;
            }
            k++;
            // Wrapped past the h-file: go down to the next rank.
            if (Squares.file(i) == 0) {
                // Subtracting 16 moves to the start of the rank below. After h8 the square is 64,
                // and 64-16 = 48 is a7; after h1 it is 8-16 = -8, which ends the loop.
                i -= 16;
            }
        }
        k++;                // ' '
        // Any letter other than 'w' gives black.
        internal.setCharAt (64, fen.charAt (k)=='w'
                        ? '<'
                        : '>');
        k += 2;             // 'w ';
        // Castling letters are read up to the next blank; '-' matches no case and leaves the
        // template's dashes in place.
        for (; k<fen_length && fen.charAt (k) != ' '; k++) {
            switch (fen.charAt (k)) {
                case 'K' : internal.setCharAt (65, 'K'); break;
                case 'Q' : internal.setCharAt (66, 'Q'); break;
                case 'k' : internal.setCharAt (67, 'k'); break;
                case 'q' : internal.setCharAt (68, 'q'); break;

                case 'A' :
                case 'B' :
                case 'C' :
                case 'D' :
                case 'E' :
                case 'F' :
                case 'G' :
                // A file letter goes to the long slot (66) when its file is left of the white
                // king's file, and to the short slot (65) otherwise. Example: the king on e1 (file
                // 4) with 'B' (file 1) gives 66.
                case 'H' : internal.setCharAt (Squares.file(whiteKingLoc) > fen.charAt (k)-'A'
                                           ? 66
                                           : 65,
                                           fen.charAt (k));
                           break;

                case 'a' :
                case 'b' :
                case 'c' :
                case 'd' :
                case 'e' :
                case 'f' :
                case 'g' :
                case 'h' : internal.setCharAt (Squares.file(blackKingLoc) > fen.charAt (k)-'a'
                                           ? 68
                                           : 67,
                                           fen.charAt (k));
                           break;
            }
        }
        k++;
        if (k < fen_length && fen.charAt (k) == '-') {
            // ';' is 59, the encoding for "no en-passant square".
            internal.setCharAt (69,';');
            k++;
        } else {
            int rank;
            int file;
            file = fen.charAt (k) - 97;     /* 'a'                */
            k++;
            rank = fen.charAt (k) - 49;     // '1'
            k++;
            // This uses the same square+59 encoding, so e3 is 4+16+59 = 79.
            internal.setCharAt (69,(char)(file + 8*rank + 59));
        }
        k+=1;                           /* Skip the ' '       */
        // Digits are read until a non-digit, and the total is then capped at 9999.
        int fiftyMovesRule = 0;
        while (k < fen_length && fen.charAt (k) >= '0' && fen.charAt (k) <= '9') {
            fiftyMovesRule *= 10;
            fiftyMovesRule += fen.charAt (k) - '0';
            k++;
        }
        k++;
        if (fiftyMovesRule > 9999) {
            fiftyMovesRule = 9999;
        }
        int ones   = fiftyMovesRule % 10; fiftyMovesRule /= 10;
        int tens   = fiftyMovesRule % 10; fiftyMovesRule /= 10;
        int hundrs = fiftyMovesRule % 10; fiftyMovesRule /= 10;
        int thousands = fiftyMovesRule % 10;
        internal.setCharAt (70, (char)('0' + thousands));
        internal.setCharAt (71, (char)('0' + hundrs));
        internal.setCharAt (72, (char)('0' + tens));
        internal.setCharAt (73, (char)('0' + ones));
        int movesPlayed = 0;
        while (k < fen_length && fen.charAt (k) >= '0' && fen.charAt (k) <= '9') {
            movesPlayed *= 10;
            movesPlayed += fen.charAt (k) - '0';
            k++;
        }
        // The defaults and the cap are the same as in parseFen.
        if (movesPlayed == 0) {
            movesPlayed = 1;
        }
        if (movesPlayed > 9999) {
            movesPlayed = 9999;
        }
        ones   = movesPlayed % 10; movesPlayed /= 10;
        tens   = movesPlayed % 10; movesPlayed /= 10;
        hundrs = movesPlayed % 10; movesPlayed /= 10;
        thousands = movesPlayed % 10;
        internal.setCharAt (74, (char)('0' + thousands));
        internal.setCharAt (75, (char)('0' + hundrs));
        internal.setCharAt (76, (char)('0' + tens));
        internal.setCharAt (77, (char)('0' + ones));
        return internal.toString();
    }

    /** Escape the quotes in the given string. */
    public static String escapeQuotes (String str) {
        // Each double quote becomes a backslash followed by a quote.
        return str.replace ("\"","\\\"");
    }
    /** Reverse escapeQuotes(). */
    public static String unescapeQuotes (String str) {
        return str.replace("\\\"","\"");
    }

    /** Get the halfmove clock. */
    public static int getHalfmoveClock (CharSequence internal) {
        // Each of the four offsets holds one ASCII digit, weighted from 1000 down to 1, so "0137"
        // gives 137. Taking a CharSequence lets makeMove call it on its StringBuilder.
        return (internal.charAt (70)-'0')*1000
             + (internal.charAt (71)-'0')*100
             + (internal.charAt (72)-'0')*10
             + (internal.charAt (73)-'0');
    }

    /** Get the fullmove number. */
    public static int getFullmoveNumber (CharSequence internal) {
        return (internal.charAt (74)-'0')*1000
             + (internal.charAt (75)-'0')*100
             + (internal.charAt (76)-'0')*10
             + (internal.charAt (77)-'0');
    }

    /** Get the en-passant-Square, 0 if none. */
    public static int getEnPassantSquare (String internal) {
        // ';' (59) gives 0, which means no en-passant square.
        int epSquareValue = internal.charAt (69);
        return epSquareValue - 59;
    }

    /** Make a move on the chessboard. */
    public static void makeMove (StringBuilder internal, Move move) {
        // A null reference leaves the position untouched, unlike a move for which isNull() holds.
        if (move == null) {
            return;
        }
        // This is read before the side flips, so it describes the side making the move.
        boolean blacksMove = internal.charAt (64) == '>';
        // The en-passant square is cleared first, so only a two-step pawn move in this call sets
        // it again. The side is then flipped with XOR 2, because '<' is 60 and '>' is 62.
        internal.setCharAt (69, ';');

        // Switch active color.
        internal.setCharAt (64, (char)(internal.charAt (64) ^ 2));

        // Read counters.
        int fiftyMovesRule = getHalfmoveClock (internal);
        int movesPlayed = getFullmoveNumber (internal);

        // The fullmove number rises only after black's move, for example from 12 to 13.
        if (blacksMove) {
            setFullmoveNumber (internal, movesPlayed + 1);
        }

        // Null move
        if (move.isNull()) {
            // A null move only flips the side, clears en passant and advances both counters; the
            // board and the castling rights stay as they are.
            setHalfmoveClock (internal, fiftyMovesRule + 1);
            return;
        }
        int from = move.fromSquare;
        int to = move.toSquare;
        char piece = internal.charAt (from);
        // A pawn that moves 16 squares has moved two ranks, and the square it skipped is stored.
        // White e2 (12) to e4 stores 20 (79 after the offset); black e7 (52) to e5 stores 44.
        if ((piece == 'P' || piece == 'p')
                && Math.abs (to - from) == 16) {
            // A pawn just walked two steps forward...
            internal.setCharAt (69, (char)(59 + from + (blacksMove ? -8 : 8)));
        }
        // The moving piece was read into piece before its square is emptied, and it is written to
        // its target below.
        internal.setCharAt (from, '_');

        // En-Passant...
        if (move.enPassant) {
            // The captured pawn stands one rank behind the target, so white capturing onto 44
            // removes the pawn on 36.
            internal.setCharAt (blacksMove ? to + 8 : to - 8, '_');
        }

        // Castling...
        int HSCastle = 64;
        int ASCastle = 64;
        int hscastle = 64;
        int ascastle = 64;
        switch (internal.charAt (65)) {  // White
            case 'K' : HSCastle = 7; break;
            case 'H' : HSCastle = 7; break;
            case 'G' : HSCastle = 6; break;
            case 'F' : HSCastle = 5; break;
            case 'E' : HSCastle = 4; break;
            case 'D' : HSCastle = 3; break;
            case 'C' : HSCastle = 2; break;
            case 'B' : HSCastle = 1; break;
            case 'A' : HSCastle = 0; break;
        }
        switch (internal.charAt (66)) {  // White
            case 'Q' : ASCastle = 0; break;
            case 'A' : ASCastle = 0; break;
            case 'B' : ASCastle = 1; break;
            case 'C' : ASCastle = 2; break;
            case 'D' : ASCastle = 3; break;
            case 'E' : ASCastle = 4; break;
            case 'F' : ASCastle = 5; break;
            case 'G' : ASCastle = 6; break;
            case 'H' : ASCastle = 7; break;
        }
        switch (internal.charAt (67)) {  // Black
            case 'k' : hscastle = 63; break;
            case 'h' : hscastle = 63; break;
            case 'g' : hscastle = 62; break;
            case 'f' : hscastle = 61; break;
            case 'e' : hscastle = 60; break;
            case 'd' : hscastle = 59; break;
            case 'c' : hscastle = 58; break;
            case 'b' : hscastle = 57; break;
            case 'a' : hscastle = 56; break;
        }
        switch (internal.charAt (68)) {  // Black
            case 'q' : ascastle = 56; break;
            case 'a' : ascastle = 56; break;
            case 'b' : ascastle = 57; break;
            case 'c' : ascastle = 58; break;
            case 'd' : ascastle = 59; break;
            case 'e' : ascastle = 60; break;
            case 'f' : ascastle = 61; break;
            case 'g' : ascastle = 62; break;
            case 'h' : ascastle = 63; break;
        }
        if (move.isCastle()) {
            int rookFrom;
            int rookTo;
            int kingTo;
            // Castling towards higher squares is the short side. The king always ends on the g- or
            // c-file and the rook on the f- or d-file, whatever square `to` names; white short,
            // for example, puts the rook on 5 and the king on 6.
            if (to > from) {
                rookFrom = blacksMove ? hscastle : HSCastle;
                rookTo   = blacksMove ?       61 :       5;
                kingTo   = blacksMove ?       62 :       6;
            } else {
                rookFrom = blacksMove ? ascastle : ASCastle;
                rookTo   = blacksMove ?       59 :       3;
                kingTo   = blacksMove ?       58 :       2;
            }
            // The rook's start is cleared before the rook and king are written. This keeps both
            // pieces when squares coincide, as with a rook already on f1 or a king that ends on
            // the rook's starting square.
            internal.setCharAt (rookFrom, '_');
            internal.setCharAt (rookTo, blacksMove ? 'r' : 'R');
            internal.setCharAt (kingTo, piece);
        } else if (move.isPromotion()) {
            // Promotion...
            switch (move.promotion) {
                case 2  : internal.setCharAt (to, 'Q'); break;
                case 3  : internal.setCharAt (to, 'R'); break;
                case 4  : internal.setCharAt (to, 'B'); break;
                case 5  : internal.setCharAt (to, 'N'); break;
                case 8  : internal.setCharAt (to, 'q'); break;
                case 9  : internal.setCharAt (to, 'r'); break;
                case 10 : internal.setCharAt (to, 'b'); break;
                case 11 : internal.setCharAt (to, 'n'); break;
            }
        } else {
            // Normal move.
            internal.setCharAt (to,piece);
        }

        // Update castling rights.
        if (piece == 'K') {
            internal.setCharAt (65,'-');
            internal.setCharAt (66,'-');
        } else if (piece == 'k') {
            internal.setCharAt (67,'-');
            internal.setCharAt (68,'-');
        }
        if (from == HSCastle || to == HSCastle) {
            internal.setCharAt (65,'-');
        }
        if (from == ASCastle || to == ASCastle) {
            internal.setCharAt (66,'-');
        }
        if (from == hscastle || to == hscastle) {
            internal.setCharAt (67,'-');
        }
        if (from == ascastle || to == ascastle) {
            internal.setCharAt (68,'-');
        }

        // An irreversible move resets the clock to 0; any other move adds one, and the setter caps
        // the result at 9999.
        setHalfmoveClock (internal, move.isIrreversible() ? 0 : (fiftyMovesRule + 1));
    }

    /** Set the digits representing the halfmove clock... */
    public static void setHalfmoveClock (StringBuilder internal, int halfmoves) {
        // The value is clamped to 0-9999 so that it fits in four digits.
        if (halfmoves < 0) {
            halfmoves = 0;
        }
        if (halfmoves > 9999) {
            halfmoves = 9999;
        }
        int ones   = halfmoves % 10; halfmoves /= 10;
        int tens   = halfmoves % 10; halfmoves /= 10;
        int hundrs = halfmoves % 10; halfmoves /= 10;
        int thousands = halfmoves % 10;
        internal.setCharAt (70, (char)('0' + thousands));
        internal.setCharAt (71, (char)('0' + hundrs));
        internal.setCharAt (72, (char)('0' + tens));
        internal.setCharAt (73, (char)('0' + ones));
    }

    /** Set the digits representing the fullmove number... */
    public static void setFullmoveNumber (StringBuilder internal, int fullmoves) {
        // As in parsing, 0 becomes 1 and values above 9999 are capped.
        if (fullmoves == 0) {
            fullmoves = 1;
        }
        if (fullmoves > 9999) {
            fullmoves = 9999;
        }
        int ones   = fullmoves % 10; fullmoves /= 10;
        int tens   = fullmoves % 10; fullmoves /= 10;
        int hundrs = fullmoves % 10; fullmoves /= 10;
        int thousands = fullmoves % 10;
        internal.setCharAt (74, (char)('0' + thousands));
        internal.setCharAt (75, (char)('0' + hundrs));
        internal.setCharAt (76, (char)('0' + tens));
        internal.setCharAt (77, (char)('0' + ones));
    }
}
