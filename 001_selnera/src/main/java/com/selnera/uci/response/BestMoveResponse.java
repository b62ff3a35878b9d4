/*
 * Parses a bestmove line from a UCI engine into the move text and the optional ponder text, then
 * turns both into Move objects against the position of the search that produced them; if either
 * text or the position is missing, the matching Move fields stay null. The score and depth are not
 * taken from the line; callers add them later through setText and setDepth, and setText derives
 * the score from the text via Move.parseScore.
 */
package com.selnera.uci.response;

import com.selnera.pgn.Board;
import com.selnera.pgn.Move;
import com.selnera.engine.PositionCommands;
import com.selnera.engine.UciEngine;
import com.selnera.engine.uci.search.ThreatSearch;
import com.selnera.engine.uci.search.SearchCommand;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BestMoveResponse extends UciResponse {
    private final String move;
    private final String ponder;
    /**
     * Both patterns accept 4 or 5 characters of coordinate notation, such as "e2e4" or the
     * promotion "e7e8q"; only the bestmove pattern is anchored at the line start, so "ponder" may
     * appear anywhere.
     */
    protected static final Pattern bestMovePattern = Pattern
            .compile("^\\s*bestmove\\s+([abcdefghknpqr012345678]{4,5})\\s*");
    protected static final Pattern ponderPattern = Pattern
            .compile("\\s*ponder\\s+([abcdefghknpqr012345678]{4,5})\\s*");
    private Move ponderMove;
    private Move bestMove;
    private String text;
    private Integer score;
    private Integer depth;

    public BestMoveResponse(UciEngine sink, SearchCommand game, String line) {
        super(sink, game, line);
        Matcher m = bestMovePattern.matcher(line);
        if (m.find()) {
            move = m.group(1);
        } else
            move = null;
        m = ponderPattern.matcher(line);
        if (m.find()) {
            ponder = m.group(1);
        } else
            ponder = null;
        if (move != null) {
            Board pos = game.getPosition();
            if (pos != null) {
                // For a ThreatSearch the move is parsed on the board after a null move, that is
                // with the other side to move.
                if (game instanceof ThreatSearch) {
                    pos = new Board(pos, Move.nullMove);
                }
                bestMove = PositionCommands.parseMove(pos, move);
                if (ponder != null) {
                    // The ponder move is the reply to the best move, so it is parsed on the board
                    // after bestMove has been played.
                    pos = new Board(pos, bestMove);
                    ponderMove = PositionCommands.parseMove(pos, ponder);
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        if (move != null)
            b.append(" move=").append(move);
        if (ponder != null)
            b.append(" ponder=").append(ponder);
        return b.toString();
    }

    public Move getBestMove() {
        return bestMove;
    }

    public Move getPonderMove() {
        return ponderMove;
    }

    public boolean hasText() {
        return text != null;
    }

    public boolean hasDepth() {
        return depth != null;
    }

    /**
     * Returns the score parsed from the text.
     */
    public Integer getScore() {
        return score;
    }

    public Integer getDepth() {
        return depth;
    }

    public String getText() {
        return text;
    }

    public void setText(String s) {
        text = s;
        score = Move.parseScore(text);
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
