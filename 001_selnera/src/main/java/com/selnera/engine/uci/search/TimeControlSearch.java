/*
 * Runs an engine search under game clock rules and hands the chosen move, annotated with score and
 * depth, to a callback. One of setDepth, setMoveTime or setClock is called once before
 * getCommands, with the configured flag and assertions guarding this. launch instead passes this
 * search, the clock and the side to move to a TimeControl's applyTo. getCommands sends the node's
 * move history and a go line built from the limits that are set. onSearchInfo keeps the latest
 * scored main-line info, and onResult uses it to annotate the best move before the callback,
 * unless cancel came first. stop only halts the engine, while cancel also drops the result.
 */
package com.selnera.engine.uci.search;

import com.selnera.AppConfig;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.Move;
import com.selnera.engine.OptionStore;
import com.selnera.engine.PositionCommands;
import com.selnera.uci.response.BestMoveResponse;
import com.selnera.uci.response.InfoMessage;
import com.selnera.timecontrol.TimeControl;

import java.util.ArrayList;
import java.util.function.BiConsumer;

public class TimeControlSearch extends SearchCommand {

    protected BiConsumer<TimeControlSearch, Move> resultCallback = (search, move) -> {
    };

    protected boolean configured;
    private ArrayList searchMoves;
    /**
     * Each limit stays null until set, and only non-null limits appear in the go line.
     */
    private Integer wtime;
    private Integer btime;
    private Integer winc;
    private Integer binc;
    private Integer movesToGo;
    private Integer depth;
    private Integer nodes;
    private Integer mate;
    private Integer moveTime;
    protected boolean stopRequested = false;
    protected InfoMessage infoResponse;
    public boolean verbose = false;
    protected boolean finished;
    protected Move expectedReply;


    public TimeControlSearch(OptionStore options, Game game, GameNode node) {
        super(options);
        this.game = game;
        this.node = node;
        configured = false;
        this.options.addOption(OptionStore.analysisModeOff());
        this.options.addOption(OptionStore.limitStrengthOff());
        this.options.addOption(OptionStore.createMultiPv(1));
    }

    public void setResultCallback(BiConsumer<TimeControlSearch, Move> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void launch(TimeControl tc, ClockTimes clock, boolean blackToMove, boolean gainTime) {
        assert tc != null;
        tc.applyTo(this, game, clock, blackToMove, gainTime, false);
    }

    public void setSearchMoves(ArrayList moves) {
        searchMoves = moves;
    }


    public void setDepth(int ply) {
        assert !configured;
        depth = ply;
        configured = true;
    }

    public void setMoveTime(int milliseconds) {
        assert !configured;
        moveTime = milliseconds;
        configured = true;
    }

    /**
     * Increments and movestogo of zero or below are left out, while both times are always sent;
     * setClock(60000, 0, 55000, 2000, 0) gives "go wtime 60000 btime 55000 binc 2000".
     */
    public void setClock(int wTimeMillis, int wIncMillis, int bTimeMillis, int bIncMillis, int movestogo) {
        assert !configured;
        wtime = wTimeMillis;
        if (wIncMillis > 0) winc = wIncMillis;
        btime = bTimeMillis;
        if (bIncMillis > 0) binc = bIncMillis;
        if (movestogo > 0) movesToGo = movestogo;
        configured = true;
    }


    /**
     * The strength options held before are removed first. A difficulty of zero or less leaves
     * neither a strength limit nor an Elo option in the store, and a positive value turns the
     * limit on with that value passed to createUciElo.
     */
    public void configureOptions(int difficulty) {

        options.removeOption(options.getLimitStrength());
        options.removeOption(options.getUciElo());
        if (difficulty > 0) {
            options.addOption(OptionStore.limitStrengthOn());
            options.addOption(OptionStore.createUciElo(difficulty));
        }

    }

    protected String buildGoCommand() {
        StringBuilder sb = new StringBuilder("go");

        if (wtime != null) {
            sb.append(" wtime ").append(wtime);
        }
        if (btime != null) {
            sb.append(" btime ").append(btime);
        }
        if (winc != null) {
            sb.append(" winc ").append(winc);
        }
        if (binc != null) {
            sb.append(" binc ").append(binc);
        }
        if (movesToGo != null) {
            sb.append(" movestogo ").append(movesToGo);
        }
        if (depth != null) {
            sb.append(" depth ").append(depth);
        }
        if (nodes != null) {
            sb.append(" nodes ").append(nodes);
        }
        if (mate != null) {
            sb.append(" mate ").append(mate);
        }
        if (moveTime != null) {
            sb.append(" movetime ").append(moveTime);
        }

        // An empty list adds nothing, so the engine considers every move.
        if (searchMoves != null && searchMoves.size() > 0) {
            sb.append(" searchmoves");
            for(Object m : searchMoves) {
                Move mv = (Move)m;
                sb.append(" ");
                sb.append(mv.toUci());
            }
        }

        return sb.toString();
    }

    protected String buildPositionCommand() {
        return PositionCommands.buildPositionCommand(game, node);
    }

    public ArrayList getCommands() {
        assert configured;
        ArrayList list = new ArrayList();
        list.addAll(super.getCommands());
        list.add(buildPositionCommand());
        list.add(buildGoCommand());
        return list;
    }


    public void stop() {

        // After the result has arrived there is no search left to stop.
        if (finished) return;


        if (getEngine() == null) {
            return;
        }

        getEngine().stopIfSearching();
    }

    public void cancel() {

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

        // After cancel the result is dropped, but finished and onDone have already taken effect.
        if (!stopRequested) {
            Move bestMove = response.getBestMove();
            this.expectedReply = response.getPonderMove();
            // Annotation needs both a move and a stored info line; otherwise the bare move,
            // possibly null, goes straight to the callback.
            if (bestMove != null && infoResponse != null) {

                String scoreText = infoResponse.formatScore();

                // A score text S from info with depth 18 and a time becomes "S/18" followed by a
                // space and the formatted time.
                if (infoResponse.hasDepth()) {
                    scoreText += "/" + infoResponse.getDepth();
                }
                if (infoResponse.hasTime()) {
                    scoreText += " " + infoResponse.formatTime();
                }
                response.setText(scoreText);
                bestMove.setEngineMove(true);
                // The info depth is copied to the response, and the move takes it from there
                // through the hasDepth check below.
                if (infoResponse.hasDepth()) {
                    response.setDepth(infoResponse.getDepth());
                }
                if (response.hasDepth()) {
                    bestMove.setSearchDepth(response.getDepth());
                }
                if (response.hasText()) {
                    bestMove.setScore(response.getScore());
                    // The text becomes the move's comment only in verbose mode or when saving
                    // engine evaluations is turned on in the app's options.
                    if (verbose || AppConfig.options.isSaveEngineEval()) {
                        bestMove.setComment(response.getText() + "");
                    }
                }


            }
            resultCallback.accept(this, bestMove);
        }
    }

    public InfoMessage getInfoResponse() {
        return infoResponse;
    }

    // keeps only scored lines of the main variation
    @Override
    public void onSearchInfo(InfoMessage response) {
        if (response.hasScore() && (!response.hasMultiPv() || response.getMultiPv() == 1)) {
            infoResponse = response;
        }
    }

    /**
     * The reply the engine suggested in its bestmove, recorded only when the search was not
     * cancelled.
     */
    public Move getExpectedReply() {
        return expectedReply;
    }
}
