package com.selnera.pgn;

import java.util.Iterator;

public class MoveGenerator {
   
    public static MoveList generateMoves(Board board) {
        MoveList moves = generateAllMoves(board);
        removeIllegalMoves(moves, board);
        return moves;
    }

    private static void addPawnMoves(int pos, CharSequence fenPos, boolean side, int enPassantTargetSquare, MoveList moves) {

        int row = pos/8;
        if(side) {
            // step forward
            if(fenPos.charAt(pos + 8) == '_') {
                if(row < 6) {
                    moves.add(new Move(pos, pos + 8, fenPos.charAt(pos), fenPos.charAt(pos + 8), false, '\0'));
                    // move two squares
                    if(row == 1 && fenPos.charAt(pos + 16) == '_') {
                        moves.add(new Move(pos, pos + 16, fenPos.charAt(pos), fenPos.charAt(pos + 16), false, '\0'));
                    }
                } else {
                    moves.add(new Move(pos, pos + 8, fenPos.charAt(pos), fenPos.charAt(pos + 8), false, '\u0002'));
                    moves.add(new Move(pos, pos + 8, fenPos.charAt(pos), fenPos.charAt(pos + 8), false, '\u0003'));
                    moves.add(new Move(pos, pos + 8, fenPos.charAt(pos), fenPos.charAt(pos + 8), false, '\u0004'));
                    moves.add(new Move(pos, pos + 8, fenPos.charAt(pos), fenPos.charAt(pos + 8), false, '\u0005'));
                }
            }

            // capture left
            if(!Squares.isOnFileA(pos) && PieceColors.isBlackPiece(fenPos.charAt(pos + 7))) {
                if(row < 6) {
                    moves.add(new Move(pos, pos + 7, fenPos.charAt(pos), fenPos.charAt(pos + 7), false, '\0'));
                } else {
                    moves.add(new Move(pos, pos + 7, fenPos.charAt(pos), fenPos.charAt(pos + 7), false, '\u0002'));
                    moves.add(new Move(pos, pos + 7, fenPos.charAt(pos), fenPos.charAt(pos + 7), false, '\u0003'));
                    moves.add(new Move(pos, pos + 7, fenPos.charAt(pos), fenPos.charAt(pos + 7), false, '\u0004'));
                    moves.add(new Move(pos, pos + 7, fenPos.charAt(pos), fenPos.charAt(pos + 7), false, '\u0005'));
                }
            }

            // capture right
            if(!Squares.isOnFileH(pos) && PieceColors.isBlackPiece(fenPos.charAt(pos + 9))) {
                if(row < 6) {
                    moves.add(new Move(pos, pos + 9, fenPos.charAt(pos), fenPos.charAt(pos + 9), false, '\0'));
                } else {
                    moves.add(new Move(pos, pos + 9, fenPos.charAt(pos), fenPos.charAt(pos + 9), false, '\u0002'));
                    moves.add(new Move(pos, pos + 9, fenPos.charAt(pos), fenPos.charAt(pos + 9), false, '\u0003'));
                    moves.add(new Move(pos, pos + 9, fenPos.charAt(pos), fenPos.charAt(pos + 9), false, '\u0004'));
                    moves.add(new Move(pos, pos + 9, fenPos.charAt(pos), fenPos.charAt(pos + 9), false, '\u0005'));
                }
            }

            // en passant
            if(enPassantTargetSquare > 0) {
                if(!Squares.isOnFileA(pos)) {
                    if(pos + 7 == enPassantTargetSquare) {
                        moves.add(new Move(pos, pos + 7, fenPos.charAt(pos), '\f', true, '\0'));
                    }
                }
                if(!Squares.isOnFileH(pos)) {
                    if(pos + 9 == enPassantTargetSquare) {
                        moves.add(new Move(pos, pos + 9, fenPos.charAt(pos), '\f', true, '\0'));
                    }
                }
            }

        } else {

            // step forward
            if(fenPos.charAt(pos - 8) == '_') {
                if(row > 1) {
                    moves.add(new Move(pos, pos - 8, fenPos.charAt(pos), fenPos.charAt(pos - 8), false, '\0'));
                    // move two squares
                    if(row == 6 && fenPos.charAt(pos - 16) == '_') {
                        moves.add(new Move(pos, pos - 16, fenPos.charAt(pos), fenPos.charAt(pos - 16), false, '\0'));
                    }
                } else {
                    moves.add(new Move(pos, pos - 8, fenPos.charAt(pos), fenPos.charAt(pos - 8), false, '\b'));
                    moves.add(new Move(pos, pos - 8, fenPos.charAt(pos), fenPos.charAt(pos - 8), false, '\t'));
                    moves.add(new Move(pos, pos - 8, fenPos.charAt(pos), fenPos.charAt(pos - 8), false, '\n'));
                    moves.add(new Move(pos, pos - 8, fenPos.charAt(pos), fenPos.charAt(pos - 8), false, '\u000b'));
                }
            }

            // capture left
            if(!Squares.isOnFileA(pos) && PieceColors.isWhitePiece(fenPos.charAt(pos - 9))) {
                if(row > 1) {
                    moves.add(new Move(pos, pos - 9, fenPos.charAt(pos), fenPos.charAt(pos - 9), false, '\0'));
                } else {
                    moves.add(new Move(pos, pos - 9, fenPos.charAt(pos), fenPos.charAt(pos - 9), false, '\b'));
                    moves.add(new Move(pos, pos - 9, fenPos.charAt(pos), fenPos.charAt(pos - 9), false, '\t'));
                    moves.add(new Move(pos, pos - 9, fenPos.charAt(pos), fenPos.charAt(pos - 9), false, '\n'));
                    moves.add(new Move(pos, pos - 9, fenPos.charAt(pos), fenPos.charAt(pos - 9), false, '\u000b'));
                }
            }

            // capture right
            if(!Squares.isOnFileH(pos) && PieceColors.isWhitePiece(fenPos.charAt(pos - 7))) {
                if(row > 1) {
                    moves.add(new Move(pos, pos - 7, fenPos.charAt(pos), fenPos.charAt(pos - 7), false, '\0'));
                } else {
                    moves.add(new Move(pos, pos - 7, fenPos.charAt(pos), fenPos.charAt(pos - 7), false, '\b'));
                    moves.add(new Move(pos, pos - 7, fenPos.charAt(pos), fenPos.charAt(pos - 7), false, '\t'));
                    moves.add(new Move(pos, pos - 7, fenPos.charAt(pos), fenPos.charAt(pos - 7), false, '\n'));
                    moves.add(new Move(pos, pos - 7, fenPos.charAt(pos), fenPos.charAt(pos - 7), false, '\u000b'));
                }
            }

            // en passant
            if(enPassantTargetSquare > 0) {
                if(!Squares.isOnFileA(pos)) {
                    if(pos - 9 == enPassantTargetSquare) {
                        moves.add(new Move(pos, pos - 9, fenPos.charAt(pos), '\u0006', true, '\0'));
                    }
                }
                if(!Squares.isOnFileH(pos)) {
                    if(pos - 7 == enPassantTargetSquare) {
                        moves.add(new Move(pos, pos - 7, fenPos.charAt(pos), '\u0006', true, '\0'));
                    }
                }
            }
        }
    }

    private static void addKnightMove(int pos, int offsetX, int offsetY, CharSequence fenPos, boolean side, MoveList moves) {
        int col = pos & 0x07;
        int row = pos >> 3;  // pos / 8;

        int newCol = col + offsetX;
        row += offsetY;
        
        if(newCol < 0 || newCol > 7 || row < 0 || row > 7 ) {
            return;
        }

        int target = 8*row + newCol;

        if (fenPos.charAt(target) == '_') {
            moves.add(new Move(pos, target, fenPos.charAt(pos), fenPos.charAt(target), false, '\0'));
        } else {
            if(side && PieceColors.isBlackPiece(fenPos.charAt(target))) {
                moves.add(new Move(pos, target, fenPos.charAt(pos), fenPos.charAt(target), false, '\0'));
            } else if (!side && PieceColors.isWhitePiece(fenPos.charAt(target))) {
                moves.add(new Move(pos, target, fenPos.charAt(pos), fenPos.charAt(target), false, '\0'));
            }
        }
    }

    // returns true only if the target square was empty, so sliding may continue
    private static boolean addStepTarget(int from, int target, CharSequence fenPos, boolean side, MoveList moves) {

        if (fenPos.charAt(target) == '_') {
            moves.add(new Move(from, target, fenPos.charAt(from), fenPos.charAt(target), false, '\0'));
            return true;
        } else if (side && PieceColors.isBlackPiece(fenPos.charAt(target))) {
            moves.add(new Move(from, target, fenPos.charAt(from), fenPos.charAt(target), false, '\0'));
        } else if (!side && PieceColors.isWhitePiece(fenPos.charAt(target))) {
            moves.add(new Move(from, target, fenPos.charAt(from), fenPos.charAt(target), false, '\0'));
        }

        return false;
    }

    private static boolean slideLeft(int from, int offset, CharSequence fenPos, boolean side, MoveList moves) {
        if (Squares.isOnFileA(from - offset)) {
            return false;
        }

        return addStepTarget(from, from - 1 - offset, fenPos, side, moves);
    }

    private static boolean slideRight(int from, int offset, CharSequence fenPos, boolean side, MoveList moves) {
        if (Squares.isOnFileH(from + offset)) {
            return false;
        }

        return addStepTarget(from, from + 1 + offset, fenPos, side, moves);
    }

    private static boolean slideBackward(int from, int offset, CharSequence fenPos, boolean side, MoveList moves) {
        if (Squares.isOnRank1(from - 8 * offset)) {
            return false;
        }

        return addStepTarget(from, from - 8 - 8*offset, fenPos, side, moves);
    }

    private static boolean slideForward(int from, int offset, CharSequence fenPos, boolean side, MoveList moves) {
        if (Squares.isOnRank8(from + 8 * offset)) {
            return false;
        }

        return addStepTarget(from, from + 8 + 8*offset, fenPos, side, moves);
    }

    private static boolean slideDiagonalPlus7(int from, int offset, CharSequence fenPos, boolean side, MoveList moves) {
        if (Squares.isOnRank8(from + 7*offset) || Squares.isOnFileA(from + 7*offset)) {
            return false;
        }

        return addStepTarget(from, from + 7 + 7*offset, fenPos, side, moves);
    }

    private static boolean slideDiagonalPlus9(int from, int offset, CharSequence fenPos, boolean side, MoveList moves) {
        if (Squares.isOnRank8(from + 9*offset) || Squares.isOnFileH(from + 9*offset)) {
            return false;
        }

        return addStepTarget(from, from + 9 + 9*offset, fenPos, side, moves);
    }

    private static boolean slideDiagonalMinus9(int from, int offset, CharSequence fenPos, boolean side, MoveList moves) {
        if (Squares.isOnRank1(from - 9*offset) || Squares.isOnFileA(from - 9*offset)) {
            return false;
        }

        return addStepTarget(from, from - 9 - 9*offset, fenPos, side, moves);
    }

    private static boolean slideDiagonalMinus7(int from, int offset, CharSequence fenPos, boolean side, MoveList moves) {
        if (Squares.isOnRank1(from - 7*offset) || Squares.isOnFileH(from - 7*offset)) {
            return false;
        }

        return addStepTarget(from, from - 7 - 7*offset, fenPos, side, moves);
    }

    private static MoveList generateAllMoves(Board board) {
        MoveList moves = new MoveList();
        
        String fenPos = board.fen;

        int enPassantTargetSquare = board.getEnPassantSquare();

        if(board.isWhiteToMove()) {
            for(int i = 0; i < 64; i++) {
                switch(fenPos.charAt(i)) {
                    case 'B':
                        for(int offset = 0; slideDiagonalPlus7(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideDiagonalPlus9(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideDiagonalMinus9(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideDiagonalMinus7(i, offset, fenPos, true, moves); offset++);
                    break;
                    case 'R':
                        for(int offset = 0; slideLeft(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideRight(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideForward(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideBackward(i, offset, fenPos, true, moves); offset++);
                    break;
                    case 'Q':
                        for(int offset = 0; slideLeft(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideRight(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideForward(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideBackward(i, offset, fenPos, true, moves); offset++);

                        for(int offset = 0; slideDiagonalPlus7(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideDiagonalPlus9(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideDiagonalMinus9(i, offset, fenPos, true, moves); offset++);
                        for(int offset = 0; slideDiagonalMinus7(i, offset, fenPos, true, moves); offset++);
                    break;
                    case 'K':
                        slideLeft(i, 0, fenPos, true, moves);
                        slideRight(i, 0, fenPos, true, moves);
                        slideForward(i, 0, fenPos, true, moves);
                        slideBackward(i, 0, fenPos, true, moves);
                        slideDiagonalPlus7(i, 0, fenPos, true, moves);
                        slideDiagonalPlus9(i, 0, fenPos, true, moves);
                        slideDiagonalMinus9(i, 0, fenPos, true, moves);
                        slideDiagonalMinus7(i, 0, fenPos, true, moves);

                        if(board.canCastleKingside(Side.WHITE)) {
                            if(fenPos.charAt(5) == '_' && fenPos.charAt(6) == '_') {
                                moves.add(new Move(i, 6, fenPos.charAt(i), fenPos.charAt(6), false, '\0'));
                            }
                        }
                        if(board.canCastleQueenside(Side.WHITE)) {
                            if(fenPos.charAt(3) == '_' && fenPos.charAt(2) == '_' && fenPos.charAt(1) == '_') {
                                moves.add(new Move(i, 2, fenPos.charAt(i), fenPos.charAt(2), false, '\0'));
                            }
                        }
                    break;
                    case 'N':
                        addKnightMove(i, 1, 2, fenPos, true, moves);
                        addKnightMove(i, 2, 1, fenPos, true, moves);
                        addKnightMove(i, 2, -1, fenPos, true, moves);
                        addKnightMove(i, 1, -2, fenPos, true, moves);
                        addKnightMove(i, -1, -2, fenPos, true, moves);
                        addKnightMove(i, -2, -1, fenPos, true, moves);
                        addKnightMove(i, -2, 1, fenPos, true, moves);
                        addKnightMove(i, -1, 2, fenPos, true, moves);
                    break;
                    case 'P':
                        addPawnMoves(i, fenPos, true, enPassantTargetSquare, moves);
                    break;
                    default:
                    break;
                }
            }
        } else {
            for(int i = 0; i < 64; i++) {
                switch(fenPos.charAt(i)) {
                    case 'b':
                        for(int offset = 0; slideDiagonalPlus7(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideDiagonalPlus9(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideDiagonalMinus9(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideDiagonalMinus7(i, offset, fenPos, false, moves); offset++);
                    break;
                    case 'r':
                        for(int offset = 0; slideLeft(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideRight(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideForward(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideBackward(i, offset, fenPos, false, moves); offset++);
                    break;
                    case 'q':
                        for(int offset = 0; slideLeft(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideRight(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideForward(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideBackward(i, offset, fenPos, false, moves); offset++);

                        for(int offset = 0; slideDiagonalPlus7(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideDiagonalPlus9(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideDiagonalMinus9(i, offset, fenPos, false, moves); offset++);
                        for(int offset = 0; slideDiagonalMinus7(i, offset, fenPos, false, moves); offset++);
                    break;
                    case 'k':
                        slideLeft(i, 0, fenPos, false, moves);
                        slideRight(i, 0, fenPos, false, moves);
                        slideForward(i, 0, fenPos, false, moves);
                        slideBackward(i, 0, fenPos, false, moves);
                        slideDiagonalPlus7(i, 0, fenPos, false, moves);
                        slideDiagonalPlus9(i, 0, fenPos, false, moves);
                        slideDiagonalMinus9(i, 0, fenPos, false, moves);
                        slideDiagonalMinus7(i, 0, fenPos, false, moves);

                        if(board.canCastleKingside(Side.BLACK)) {
                            if(fenPos.charAt(61) == '_' && fenPos.charAt(62) == '_') {
                                moves.add(new Move(i, 62, fenPos.charAt(i), fenPos.charAt(62), false, '\0'));
                            }
                        }
                        if(board.canCastleQueenside(Side.BLACK)) {
                            if(fenPos.charAt(59) == '_' && fenPos.charAt(58) == '_' && fenPos.charAt(57) == '_') {
                                moves.add(new Move(i, 58, fenPos.charAt(i), fenPos.charAt(58), false, '\0'));
                            }
                        }
                    break;
                    case 'n':
                        addKnightMove(i, 1, 2, fenPos, false, moves);
                        addKnightMove(i, 2, 1, fenPos, false, moves);
                        addKnightMove(i, 2, -1, fenPos, false, moves);
                        addKnightMove(i, 1, -2, fenPos, false, moves);
                        addKnightMove(i, -1, -2, fenPos, false, moves);
                        addKnightMove(i, -2, -1, fenPos, false, moves);
                        addKnightMove(i, -2, 1, fenPos, false, moves);
                        addKnightMove(i, -1, 2, fenPos, false, moves);
                    break;
                    case 'p':
                        addPawnMoves(i, fenPos, false, enPassantTargetSquare, moves);
                    break;
                    default:
                    break;
                }
            }
        }

        return moves;
    }

    public static void removeIllegalMoves(MoveList moves, Board board) {
        
        Side side = board.isWhiteToMove() ? Side.WHITE : Side.BLACK;
        Side nonSide = side.opponent();

        StringBuilder fen = new StringBuilder();
        String mainFen = board.fen;

        final int SIDE_KING_PIECE = side == Side.WHITE ? 'K' : 'k';
        int kingIndex = 64;

        for(int i = 0; i <= 63; i++) {
            if(mainFen.charAt(i) ==  SIDE_KING_PIECE) {
                kingIndex = i;
                break;
            }
        }

        // iterator allows removing an element whilst iterating through list
        Iterator<Move> iter = moves.iterator();
        while(iter.hasNext()) {
            Move m = iter.next();

            // check if castling move is legal
            if(m.piece == '\u0001') {
                if(m.fromSquare == 4) {
                    // kingside
                    if(m.toSquare == 6) {
                        if(isSquareAttacked(mainFen, nonSide, 4) || isSquareAttacked(mainFen, nonSide, 5)) {
                            iter.remove();
                            continue;
                        }
                    }
                    // queenside
                    else if(m.toSquare == 2) {
                        if(isSquareAttacked(mainFen, nonSide, 4) || isSquareAttacked(mainFen, nonSide, 3)) {
                            iter.remove();
                            continue;
                        }
                    }
                }
            }
            if(m.piece == '\u0007') {
                if(m.fromSquare == 60) {
                    // kingside
                    if(m.toSquare == 62) {
                        if(isSquareAttacked(mainFen, nonSide, 60) || isSquareAttacked(mainFen, nonSide, 61)) {
                            iter.remove();
                            continue;
                        }
                    }
                    // queenside
                    else if(m.toSquare == 58) {
                        if(isSquareAttacked(mainFen, nonSide, 60) || isSquareAttacked(mainFen, nonSide, 59)) {
                            iter.remove();
                            continue;
                        }
                    }
                }
            }

            int kingPosAfterMove = 64;

            fen.setLength(0);
            fen.append(board.fen);
            
            // make the move
            FenCodec.makeMove(fen, m);

            // find this here, after the move, in case king was the piece moved
            if(fen.charAt(kingIndex) != SIDE_KING_PIECE) {
                for(int i = 0; i <= 63; i++) {
                    if(fen.charAt(i) == SIDE_KING_PIECE) {
                        kingPosAfterMove = i;
                        break;
                    }
                }
            } else {
                kingPosAfterMove = kingIndex;
            }
            
            if(isSquareAttacked(fen, nonSide, kingPosAfterMove)) {
                iter.remove();
            }
        }
    }

    public static boolean isSquareAttacked(CharSequence fenPos, Side side, int pos) {
        
        // Offsets
        // length of row = 8
        // col = pos % 8
        // row = pos / 8

        // Left      -1
        // Right      1
        // forward    8
        // Backward  -8
        // DiagPlus7  7
        // DiagPlus9  9
        // DiagMinus9 -9
        // DiagMinus7 -7

        final int QUEEN_PIECE;
        final int ROOK_PIECE;
        final int BISHOP_PIECE;
        final int KNIGHT_PIECE;
        final int KING_PIECE;

        if(side == Side.WHITE) {
            QUEEN_PIECE = 'Q';
            ROOK_PIECE = 'R';
            BISHOP_PIECE = 'B';
            KNIGHT_PIECE = 'N';
            KING_PIECE = 'K';
        } else {
            QUEEN_PIECE = 'q';
            ROOK_PIECE = 'r';
            BISHOP_PIECE = 'b';
            KNIGHT_PIECE = 'n';
            KING_PIECE = 'k';
        }

        int i = pos;
        // sliding attacks along each line, each followed by the adjacent king check
        while(!Squares.isOnFileA(i)) {
            i--;
            if(fenPos.charAt(i) != '_') {
                if(fenPos.charAt(i) == ROOK_PIECE || fenPos.charAt(i) == QUEEN_PIECE) {
                    return true;
                }
                break;  // from while
            }
        }
        if(!Squares.isOnFileA(pos)) {
            if(fenPos.charAt(pos - 1) == KING_PIECE) {
                return true;
            }
        }

        i = pos;
        while(!Squares.isOnFileH(i)) {
            i++;
            if(fenPos.charAt(i) != '_') {
                if(fenPos.charAt(i) == ROOK_PIECE || fenPos.charAt(i) == QUEEN_PIECE) {
                    return true;
                }
                break;  // from while
            }
        }
        if(!Squares.isOnFileH(pos)) {
            if(fenPos.charAt(pos + 1) == KING_PIECE) {
                return true;
            }
        }

        i = pos;
        while(!Squares.isOnRank8(i)) {
            i += 8;
            if(fenPos.charAt(i) != '_') {
                if(fenPos.charAt(i) == ROOK_PIECE || fenPos.charAt(i) == QUEEN_PIECE) {
                    return true;
                }
                break;  // from while
            }
        }
        if (!Squares.isOnRank8(pos)) {
            if(fenPos.charAt(pos + 8) == KING_PIECE) {
                return true;
            }
        }

        i = pos;
        while(!Squares.isOnRank1(i)) {
            i -= 8;
            if(fenPos.charAt(i) != '_') {
                if(fenPos.charAt(i) == ROOK_PIECE || fenPos.charAt(i) == QUEEN_PIECE) {
                    return true;
                }
                break;  // from while
            }
        }
        if (!Squares.isOnRank1(pos)) {
            if(fenPos.charAt(pos - 8) == KING_PIECE) {
                return true;
            }
        }

        i = pos;
        while(!Squares.isOnFileA(i) && !Squares.isOnRank8(i)) {
            i += 7;
            if(fenPos.charAt(i) != '_') {
                if(fenPos.charAt(i) == BISHOP_PIECE || fenPos.charAt(i) == QUEEN_PIECE) {
                    return true;
                }
                break;  // from while
            }
        }
        if (!Squares.isOnFileA(pos) && !Squares.isOnRank8(pos)) {
            if(fenPos.charAt(pos + 7) == KING_PIECE) {
                return true;
            }
        }

        i = pos;
        while(!Squares.isOnFileH(i) && !Squares.isOnRank8(i)) {
            i += 9;
            if(fenPos.charAt(i) != '_') {
                if(fenPos.charAt(i) == BISHOP_PIECE || fenPos.charAt(i) == QUEEN_PIECE) {
                    return true;
                }
                break;  // from while
            }
        }
        if (!Squares.isOnFileH(pos) && !Squares.isOnRank8(pos)) {
            if(fenPos.charAt(pos + 9) == KING_PIECE) {
                return true;
            }
        }

        i = pos;
        while(!Squares.isOnFileA(i) && !Squares.isOnRank1(i)) {
            i -= 9;
            if(fenPos.charAt(i) != '_') {
                if(fenPos.charAt(i) == BISHOP_PIECE || fenPos.charAt(i) == QUEEN_PIECE) {
                    return true;
                }
                break;  // from while
            }
        }
        if (!Squares.isOnFileA(pos) && !Squares.isOnRank1(pos)) {
            if(fenPos.charAt(pos - 9) == KING_PIECE) {
                return true;
            }
        }

        i = pos;
        while(!Squares.isOnFileH(i) && !Squares.isOnRank1(i)) {
            i -= 7;
            if(fenPos.charAt(i) != '_') {
                if(fenPos.charAt(i) == BISHOP_PIECE || fenPos.charAt(i) == QUEEN_PIECE) {
                    return true;
                }
                break;  // from while
            }
        }
        if (!Squares.isOnFileH(pos) && !Squares.isOnRank1(pos)) {
            if(fenPos.charAt(pos - 7) == KING_PIECE) {
                return true;
            }
        }

        // pawn attacks
        if (side == Side.WHITE) {
            if(!Squares.isOnRank1(pos)) {
                if(!Squares.isOnFileA(pos)) {
                    if(fenPos.charAt(pos - 9) == 'P') {
                        return true;
                    }
                }
                if(!Squares.isOnFileH(pos)) {
                    if(fenPos.charAt(pos - 7) == 'P') {
                        return true;
                    }
                }
            }
        } else {
            if(!Squares.isOnRank8(pos)) {
                if(!Squares.isOnFileA(pos)) {
                    if(fenPos.charAt(pos + 7) == 'p') {
                        return true;
                    }
                }
                if(!Squares.isOnFileH(pos)) {
                    if(fenPos.charAt(pos + 9) == 'p') {
                        return true;
                    }
                }
            }
        }

        // knight attacks
        
        int col = pos & 0x07;
        int row = pos / 8;

        if(col >= 1 && row <= 5) {
            if(fenPos.charAt(pos + 15) == KNIGHT_PIECE) {
                return true;
            }
        }

        if(col <= 6 && row <= 5) {
            if(fenPos.charAt(pos + 17) == KNIGHT_PIECE) {
                return true;
            }
        }

        if(col <= 5 && row <= 6) {
            if(fenPos.charAt(pos + 10) == KNIGHT_PIECE) {
                return true;
            }
        }

        if(col >= 2 && row <= 6) {
            if(fenPos.charAt(pos + 6) == KNIGHT_PIECE) {
                return true;
            }
        }

        if(col <= 6 && row >= 2) {
            if(fenPos.charAt(pos - 15) == KNIGHT_PIECE) {
                return true;
            }
        }

        if(col >= 1 && row >= 2) {
            if(fenPos.charAt(pos - 17) == KNIGHT_PIECE) {
                return true;
            }
        }

        if(col >= 2 && row >= 1) {
            if(fenPos.charAt(pos - 10) == KNIGHT_PIECE) {
                return true;
            }
        }

        if(col <= 5 && row >= 1) {
            if(fenPos.charAt(pos - 6) == KNIGHT_PIECE) {
                return true;
            }
        }

        return false;
    }
    
}
