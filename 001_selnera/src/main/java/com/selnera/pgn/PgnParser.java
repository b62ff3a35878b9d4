package com.selnera.pgn;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Utility functions regarding PGN.
 *
 */
public class PgnParser {

    /** Parses a game from PGN text; returns null if the text has no header tags. */
    public static Game parseGame(String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        Game game = new Game();
        PgnLexer lexer = new PgnLexer(data);
        StringBuilder buf = new StringBuilder();
        TokenType last = TokenType.None;
        ArrayDeque stack = new ArrayDeque<GameNode>();
        String comment = null;
        boolean headers = false;
        boolean initial = true;
        TokenType token;
        for (token = lexer.nextToken(buf); token != TokenType.None && token == TokenType.Header;
                token = lexer.nextToken(buf)) {
            if (!game.header.parseTag(buf.toString())) {
                return null;
            }
            headers = true;
        }
        if (!headers) {
            return null;
        }
        if (game.header.getFen() != null) {
            game.loadFen(game.header.getFen());
        }
        GameNode current = game.getRootNode();
        while (true) {
            switch (token) {
                case MoveComment:
                    if (initial) {
                        comment = buf.toString();
                    } else {
                        game.setPreComment(current, buf.toString());
                    }

                    break;

                case Movetext:
                    Move move = parseMoveToken(game.getPosition(current),
                            buf.toString());
                    if (move == null) {
                        return game;
                    } else {
                        current = game.addVariation(current, move);
                        if (comment != null) {
                            game.setPostComment(current, comment);
                            comment = null;
                        }
                        initial = false;
                    }
                    break;

                case NAG:
                    NagAnnotation annotation = new NagAnnotation(
                            Integer.parseInt(buf.toString()));
                    game.addNag(current, annotation);
                    break;
                case None:
                    return game;
                case VariantStart:
                    stack.push(current);
                    if (current.getParent() != null) {
                        current = current.getParent();
                    }
                    initial = true;
                    break;
                case VariantEnd:
                    if (stack.size() == 0) {
                        return game;
                    } else {
                        current = (GameNode) stack.pop();
                    }
                    break;
                case Header:
                    return game;
                default:
                    break;
            }
            token = lexer.nextToken(buf);
        }
    }

    /** Creates a Game holding the header tags of the given text. */
    public static Game parseHeaders(String data) {
        if (data == null) {
            return null;
        }
        Game game = new Game();
        PgnLexer lexer = new PgnLexer(data);
        StringBuilder buf = new StringBuilder();
        TokenType last = TokenType.None;

        for (TokenType token = lexer.nextToken(buf);
                token != null && token == TokenType.Header;
                token = lexer.nextToken(buf)) {
            if (!game.header.parseTag(buf.toString())) {
                return null;
            }
        }
        return game;
    }

    /** Return a string containing the given game in the PGN format. */
    public static String toPgn(Game data) {
        StringBuilder result = new StringBuilder(2048);
        data.getHeader().appendTo(result);
        result.append('\n');
        writeMoveText(data, result);
        result.append('\n');
        return result.toString();
    }

    /** Write the move text. */
    private static void writeMoveText(Game game, StringBuilder writer) {
        final int lineLength = 79;
        /* Build tokens for elements of the movetext. */
        ArrayList tokens = new ArrayList<Token>(200);
        final int base = game.getFullMoveNumber() - 1;
        writeVariations(game, game.getRootNode(), tokens, null,
                base);
        tokens.add(Token.result(game.getHeader().getResult()));

        /* Write the tokens to the writer, formatted in the PGN recommended
         * format. */
        StringBuilder line = new StringBuilder(lineLength + 11);
        TokenType lastTokenType = TokenType.None;
        for (Iterator iter = tokens.iterator(); iter.hasNext();) {
            Token token = (Token) iter.next();
            boolean isSpace = Token.canFollow(lastTokenType, token.type)
                    && line.length() > 0;
            int newLength = line.length() + token.text.length()
                    + (isSpace ? 1 : 0);
            if (newLength > lineLength) {
                writer.append(line);
                writer.append('\n');
                line.setLength(0);
                isSpace = false;
            }
            if (isSpace) {
                line.append(' ');
            }
            line.append(token.text);
            lastTokenType = token.type;
            if (token.type == TokenType.MoveCommentLine) {
                writer.append(line);
                writer.append('\n');
                line.setLength(0);
            }
        }
        writer.append(line);
        writer.append('\n');
    }

    /**
     * Write the variations tree starting at the given node. <p> An explicit
     * stack is used instead of recursion; the count of a context tells where
     * its work resumes: 0 = write the node, 1 = a side variation has just been
     * written, 2 = the main line continuation has been pushed.
     */
    private static void writeVariations(Game game, GameNode rootNode,
            ArrayList buffer, ArrayList nagAndComments, int baseMoveNumber) {
        ArrayDeque stack = new ArrayDeque<VariationWriteFrame>();
        VariationWriteFrame rootContext = new VariationWriteFrame();

        rootContext.root = rootNode;
        rootContext.current = null;
        rootContext.variations = buffer;
        rootContext.annotations = nagAndComments;
        rootContext.depth = baseMoveNumber;
        rootContext.count = 0;
        rootContext.nags = null;

        stack.push(rootContext);
        mainLoop:
        while (!stack.isEmpty()) {
            VariationWriteFrame context = (VariationWriteFrame) stack.pop();
            boolean resume = false;
            if (context.count == 1) {
                resume = true;
            }
            if (context.count != 2) {
                if (!resume) {
                    if (context.root.getSideToMove() == Side.BLACK) {
                        context.depth++;
                    }
                    writeMoveNode(game, context.root, context.variations,
                            context.depth);
                    if (context.annotations != null) {
                        context.variations.addAll(context.annotations);
                    }
                }
                if (resume || context.root.hasMainChild()) {
                    if (!resume) {
                        context.nags = null;
                        context.current = context.root.getMainChild().getVariation();
                        if (context.current != null) {
                            context.nags = new ArrayList<Token>();
                        }
                    }

                    while (resume || context.current != null) {
                        if (!resume) {
                            // write the side variation first, then come back here
                            context.nags.add(Token.variantStart());
                            context.count = 1;
                            stack.push(context);

                            VariationWriteFrame currentContext = new VariationWriteFrame();
                            currentContext.root = context.current;
                            currentContext.variations = context.nags;
                            currentContext.annotations = null;
                            currentContext.depth = context.depth;
                            currentContext.count = 0;
                            stack.push(currentContext);

                            continue mainLoop;
                        }
                        resume = false;
                        context.nags.add(Token.variantEnd());
                        context.current = context.current.getVariation();
                    }
                    // continue with the main line; the variations follow its first move
                    context.count = 2;
                    stack.push(context);
                    VariationWriteFrame currentContext = new VariationWriteFrame();
                    currentContext.root = context.root.getMainChild();
                    currentContext.variations = context.variations;
                    currentContext.annotations = context.nags;
                    currentContext.depth = context.depth;
                    currentContext.count = 0;
                    stack.push(currentContext);
                    continue;
                }
            }
            context.root.getMove();
        }
    }

    /**
     * Adds the tokens of the given node: comment, move number, move, NAGs and
     * comment.
     */
    private static void writeMoveNode(Game game, GameNode node,
            ArrayList tokens,
            int currentDepth) {
        Move move = node.getMove();

        String postComment = game.getPostComment(node);
        if (postComment != null) {
            tokens.add(Token.comment(postComment));
        }
        if (move != null) {
            boolean whiteMoved = node.getSideToMove() != Side.WHITE;
            // the move number is left out when the move directly continues the main line
            boolean mn = !whiteMoved
                    && node.getParent().getMainChild() == node
                    && (tokens.size() <= 0 || ((Token) tokens.get(tokens.size() - 1)).type != TokenType.VariantEnd)
                    && node.getParent().getMove() != null;
            if (!mn) {
                tokens.add(Token.moveNumber(currentDepth, whiteMoved));
            }
            tokens.add(Token.moveText(PgnParser.toSan(game, node)));
        }
        ArrayList nags = game.getNags(node);
        if (nags != null) {
            for (Iterator iter = nags.iterator(); iter.hasNext();) {
                tokens.add(Token.nag(((NagAnnotation) iter.next()).value));
            }
        }

        String preComment = game.getPreComment(node);
        if (preComment != null) {
            tokens.add(Token.comment(preComment));
        }
    }

    /** Return the SAN letter of the given piece code. */
    private static char pieceLetter(char piece) {
        switch (piece) {
            case '\u0001':
            case '\u0007':
                return 'K';
            case '\u0002':
            case '\b':
                return 'Q';
            case '\u0003':
            case '\t':
                return 'R';
            case '\u0004':
            case '\n':
                return 'B';
            case '\u0005':
            case '\u000b':
                return 'N';
        }
        return '?';
    }

    /** Return the file letter of the given square. */
    public static char fileLetter(int square) {
        char[] files = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h'};
        return square == 64 ? '-' : files[square & 0x07];
    }

    /** Return the rank digit of the given square. */
    public static char rankDigit(int square) {
        char[] ranks = new char[]{'1', '2', '3', '4', '5', '6', '7', '8'};
        return square == 64 ? '-' : ranks[square >> 3];
    }

    /**
     * Return a string containing the SAN of the given move in the given
     * position. <p> This function automatically checks for ambiguity, and
     * adds the necessary amount of information to disambiguate same-targeted
     * moves of same piece type.
     */
    public static String toSan(Game game, GameNode node) {
        GameNode parent = node.getParent();
        Move move = node.getMove();
        String san;
        Board position = game.getPosition(parent);
        StringBuilder result = new StringBuilder(8);
        if (move.isCastle()) {
            if (move.fromSquare > move.toSquare) {
                result.append("O-O-O");
            } else {
                result.append("O-O");
            }
        } else if (move.isNull()) {
            result.append("--");
        } else {
            int fromSquare = move.fromSquare;
            int toSquare = move.toSquare;
            char piece = move.piece;
            /* Append the piece letter, if necessary. */
            if (piece != '\u0006' && piece != '\f') {
                result.append(pieceLetter(piece));
            }

            // check for ambiguous moves
            int ambigue = disambiguationFlags(position, move);

            /* Print any necessary disambiguation text. */
            if ((ambigue & 1) != 0) {
                result.append(fileLetter(fromSquare));
            }
            if ((ambigue & 2) != 0) {
                result.append(rankDigit(fromSquare));
            }
            if (move.isCapture()) {
                /* Special case: pawn captures must always disambiguate by
                 * file, even if that is redundant. */
                if ((piece == '\u0006' || piece == '\f')
                        && (ambigue & 1) == 0) {
                    result.append(fileLetter(fromSquare));
                }
                result.append('x');
            }
            /* Append the target square. */
            result.append(fileLetter(toSquare));
            result.append(rankDigit(toSquare));

            /* If this was a promotion move, append the suffix. The suffix
             * consists of an equal sign followed by the letter representation
             * of the piece being promoted to. */
            if (move.isPromotion()) {
                result.append('=');
                result.append(pieceLetter(move.promotion));
            }
        }
        /* Check so that we add '+' or '#' when appropriate. */
        position = new Board(position, move);
        if (position.isInCheck()) {
            result.append(position.hasNoLegalMoves() ? '#' : '+');
        }
        san = result.toString();
        return san;
    }

    /** Helper function for toSan.
     *  Returns bit 1 if the source file has to be given and bit 2 if the
     *  source rank has to be given, since other pieces of the same type can
     *  move to the same square. <p>
     *
     *  This must be called before the move is applied. */
    static int disambiguationFlags(Board position, Move move) {
        int result = 0;
        int fromSquare = move.fromSquare;
        int toSquare = move.toSquare;
        char piece = move.piece;

        MoveList moves = MoveGenerator.generateMoves(position);
        for (Move move2 : (Iterable<Move>) moves) {
            if (move2.piece != piece /* not an identical piece */) {
                continue;
            } else if (move2.toSquare != toSquare /* not the same dst */) {
                continue;
            } else if (move2.fromSquare == fromSquare /* exact same move */) {
                continue;
            }
            if (Squares.file(fromSquare) != Squares.file(move2.fromSquare)) {
                /* Since the files differ, we can disambiguate by file. */
                result |= 1;
            } else if (Squares.rank(fromSquare) != Squares.rank(move2.fromSquare)) {
                /* Same file, so we must disambiguate by rank. */
                result |= 2;
            }
        }
        return result;
    }

    private static Move parseMoveToken(Board position, String token) {
        if (token.equals("--")) {
            return Move.nullMove;
        }
        return parseSan(position, token);
    }

    private static Move parseSan(Board position, String san) {
        final int S = san.length();

        /* Collect data into these explanatory variables. */
        boolean white = position.isWhiteToMove();
        char[] files = new char[S];
        char[] ranks = new char[S];
        int nFiles = 0;
        int nRanks = 0;
        int nCastle = 0;
        int nPromotion = 0;
        char tFile = 0;
        char tRank = 0;
        char tData = 0;
        long fBoth = -1;
        long fMask = -1;
        long fType = -1;
        int sDst = 64;
        int tSrc = 0;
        int tPromotion = 0;

        /* Collect data from the SAN string. */
        for (int i = 0; i < S; i++) {
            char ch = san.charAt(i);
            if (ch >= '1' && ch <= '8') {
                ranks[nRanks++] = ch;
                tRank = ch;
            } else if (ch >= 'a' && ch <= 'h') {
                files[nFiles++] = ch;
                tFile = ch;
            } else if (ch == 'O' || ch == '0') {
                nCastle++;
            } else if (ch == 'N' || ch == 'B' || ch == 'R' || ch == 'Q'
                    || ch == 'K' || ch == 'P') {
                tData = ch;
            } else if (ch == '=') {
                nPromotion = 1;
            }
        }

        /* Figure out piece, target mask (fMask) and source mask (fBoth). */
        if (nCastle == 2) {
            tSrc = white ? 1 : 7;
            sDst = white ? 6 : 62;
            fMask = BitMasks.squareMasks[sDst];
            fBoth = BitMasks.squareMasks[white ? 4 : 60];
        } else if (nCastle == 3) {
            tSrc = white ? 1 : 7;
            sDst = white ? 2 : 58;
            fMask = BitMasks.squareMasks[sDst];
            fBoth = BitMasks.squareMasks[white ? 4 : 60];
        } else {
            if (nRanks == 0 || nFiles == 0) {
                /* Everything requires file and rank, except castling. */
                return null;
            }
            sDst = tFile - 97 + (tRank - 49) * 8;
            fMask = BitMasks.squareMasks[sDst];
            if (nPromotion != 0) {
                switch (tData) {
                    case 'Q':
                        tPromotion = white ? 2 : 8;
                        break;
                    case 'R':
                        tPromotion = white ? 3 : 9;
                        break;
                    case 'B':
                        tPromotion = white ? 4 : 10;
                        break;
                    case 'N':
                        tPromotion = white ? 5 : 11;
                        break;
                    default:
                        return null;
                }
                tData = '\0';
            }
            switch (tData) {
                case 'K':
                    tSrc = white ? 1 : 7;
                    break;
                case 'Q':
                    tSrc = white ? 2 : 8;
                    break;
                case 'R':
                    tSrc = white ? 3 : 9;
                    break;
                case 'B':
                    tSrc = white ? 4 : 10;
                    break;
                case 'N':
                    tSrc = white ? 5 : 11;
                    break;
                case '\0':
                case 'P':
                    tSrc = white ? 6 : 12;
                    break;
                default:
                    break;
            }
            if (nRanks > 1) {
                fBoth &= BitMasks.rankMasks[ranks[0] - 49];
            }
            if (nFiles > 1) {
                fBoth &= BitMasks.fileMasks[files[0] - 97];
            }
        }

        /* Calculate the legal moves. */
        MoveList moves = new MoveList();
        if (nCastle == 2) {
            collectAllMoves(position, moves);
        } else if (nCastle == 3) {
            collectAllMoves2(position, moves);
        } else {
            collectPieceMoves(position, moves, (char) tSrc, sDst);
        }
        MoveGenerator.removeIllegalMoves(moves, position);

        for (Move move2 : (Iterable<Move>) moves) {
            if ((fMask & BitMasks.squareMasks[move2.toSquare]) == 0) {
                continue;
            }
            if ((fBoth & BitMasks.squareMasks[move2.fromSquare]) == 0) {
                continue;
            }
            if (tSrc != move2.piece) {
                continue;
            }
            if (!move2.isPromotion() || move2.promotion == tPromotion) {
                return move2;
            }
        }
        return null;
    }

    public static void collectAllMoves(Board position, MoveList moves) {
        moves.addAll(MoveGenerator.generateMoves(position));
    }

    public static void collectAllMoves2(Board position, MoveList moves) {
        moves.addAll(MoveGenerator.generateMoves(position));
    }

    public static void collectPieceMoves(Board position, MoveList moves, char tSrc, int sDst) {
        moves.addAll(MoveGenerator.generateMoves(position));
    }
}
