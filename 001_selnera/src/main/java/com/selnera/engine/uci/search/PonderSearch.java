/*
 * Runs a time-controlled search on the position that would follow an expected move, sent with the
 * UCI ponder flag. It reuses TimeControlSearch for the clock fields and the go line, appending the
 * expected move to the position and " ponder" to the go command. The search starts with
 * stopRequested set, so its bestmove reply is dropped unless onPonderHit clears the flag after
 * telling the engine the move was played. cancel sets the flag again. Result annotation follows
 * TimeControlSearch.onResult.
 */
package com.selnera.engine.uci.search;

import com.selnera.AppConfig;
import com.selnera.pgn.Board;
import com.selnera.pgn.Move;
import com.selnera.pgn.PositionAtNode;
import com.selnera.engine.OptionStore;
import com.selnera.engine.PositionCommands;
import com.selnera.uci.response.BestMoveResponse;

public class PonderSearch extends TimeControlSearch {

    private Move ponderMove;
    protected boolean ponderHit = false;


    public PonderSearch(OptionStore options, PositionAtNode pos, Move ponderMove) {
        super(options, pos.game, pos.node);
        this.ponderMove = ponderMove;
        // Without a ponder hit the result must not reach the callback, so this flag starts
        // opposite to the parent's default.
        stopRequested = true;
    }


    public void configureOptions(int difficulty) {

        assert false;
    }


    /**
     * A parent line "go wtime 60000 btime 60000" becomes "go wtime 60000 btime 60000 ponder".
     */
    protected String buildGoCommand() {
        String s = super.buildGoCommand();
        s += " ponder";
        return s;
    }

    protected String buildPositionCommand() {
        return PositionCommands.buildPositionWithMove(game, node, ponderMove);
    }

    /**
     * Returns the position the engine is actually searching, one move past the node when a ponder
     * move is set; getBasePosition gives the node's own position.
     */
    public Board getPosition() {
        Board board = game.getPosition(node);
        if (ponderMove != null) {
            board = new Board(board, ponderMove);
        }
        return board;
    }

    public Board getBasePosition() {
        return game.getPosition(node);
    }

    /**
     * Unlike cancel, stop leaves stopRequested alone, so after a ponder hit the move found so far
     * still reaches the callback.
     */
    public void stop() {

        if (finished) return;


        if (getEngine() == null) {
            return;
        }

        getEngine().stopIfSearching();
    }

    @Override
    public void cancel() {

        // Set before the finished check, so a cancel after the result changes nothing, while one
        // before it suppresses the callback.
        stopRequested = true;
        if (finished) return;

        if (getEngine() == null) {
            return;
        }

        getEngine().stopIfSearching();
    }

    @Override
    public void onResult(BestMoveResponse response) {
        finished = true;
        onDone.run();

        if (!stopRequested) {
            Move bestMove = response.getBestMove();
            this.expectedReply = response.getPonderMove();
            if (bestMove != null && infoResponse != null) {

                String scoreText = infoResponse.formatScore();

                if (infoResponse.hasDepth()) {
                    scoreText += "/" + infoResponse.getDepth();
                }
                if (infoResponse.hasTime()) {
                    scoreText += " " + infoResponse.formatTime();
                }
                response.setText(scoreText);
                bestMove.setEngineMove(true);
                if (infoResponse.hasDepth()) {
                    response.setDepth(infoResponse.getDepth());
                }
                if (response.hasDepth()) {
                    bestMove.setSearchDepth(response.getDepth());
                }
                if (response.hasText()) {
                    bestMove.setScore(response.getScore());
                    if (verbose || AppConfig.options.isSaveEngineEval()) {
                        bestMove.setComment(response.getText() + "");
                    }
                }

            }
            resultCallback.accept(this, bestMove);
        }
    }

    public boolean isPonderHit() {
        return ponderHit;
    }

    public Move getPonderMove() {
        return ponderMove;
    }

    public void onPonderHit() {
        engine.sendPonderHit();
        ponderHit = true;
        // Clearing the flag lets the bestmove that ends this search reach resultCallback.
        stopRequested = false;
    }
}
