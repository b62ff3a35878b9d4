/*
 * Builds UCI "position" command strings from a game tree node or a board, and turns UCI move text
 * back into a legal Move. A game position is sent as startpos or as the game's start FEN, followed
 * by every move leading to the node, so the engine sees the whole move history. A board position
 * is sent as a bare FEN with an empty move list.
 */
package com.selnera.engine;

import com.selnera.pgn.Board;
import com.selnera.pgn.FenCodec;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.Move;

import java.util.ArrayList;
import java.util.ListIterator;

public abstract class PositionCommands {
    /**
     * Appends one extra move after the node's history, so the engine is given the position that
     * follows that move.
     */
    public static String buildPositionWithMove(Game game, GameNode current, Move move) {
        return buildPositionCommand(game, current) + " " + move.toUci();
    }

    public static String buildPositionCommand(Game game, GameNode current) {
        StringBuilder sb = new StringBuilder();
        if (game.isStandardStart()) {
            sb.append("position startpos moves");
        } else {
            sb.append("position fen ").append(FenCodec.toFen(game.getStartFen())).append(" moves");
        }

        // the node's move list is stored newest first, so walk it backwards
        ArrayList moves = current.getMoves();
        // Starting at size places the iterator past the last element, so previous walks from the
        // oldest move to the newest; a stored list [e7e5, e2e4] is sent as "moves e2e4 e7e5".
        ListIterator it = moves.listIterator(moves.size());
        while (it.hasPrevious()) {
            Move move = (Move) it.previous();
            sb.append(' ').append(move.toUci());
        }

        return sb.toString();
    }

    public static String buildFenPositionCommand(Board board) {
        StringBuilder sb = new StringBuilder();
        sb.append("position fen ");
        sb.append(board.getFen());
        sb.append(" moves");
        return sb.toString();
    }

    /**
     * Looks up the parsed from square, to square and promotion letter among the board's legal
     * moves.
     */
    public static Move parseMove(Board board, String text) {
        int from = Move.parseFromSquare(text);
        int to = Move.parseToSquare(text);
        char promo = Move.parsePromotion(text);
        return board.getLegalMoves().findPromotionMove(from, to, promo);
    }

}
