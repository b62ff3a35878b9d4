/*
 * Finds what the opponent would play if the side to move passed. It builds the position after a
 * null move and asks the engine for a move within a fixed time, reporting it through a callback.
 * If the side to move is in check, or the opponent has no legal move after the pass, the search
 * counts as over: no commands are sent and onEngineReady reports null. Otherwise stop suppresses
 * the callback and info lines are marked inactive, as in MoveTimeSearch.
 */
package com.selnera.engine.uci.search;

import com.selnera.pgn.Board;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.Move;
import com.selnera.engine.OptionStore;
import com.selnera.engine.PositionCommands;
import com.selnera.engine.UciEngine;
import com.selnera.uci.response.BestMoveResponse;
import com.selnera.uci.response.InfoMessage;

import java.util.ArrayList;
import java.util.function.BiConsumer;

public class ThreatSearch extends SearchCommand {


    int moveTimeMillis;
    boolean gameOver;
    private BiConsumer<ThreatSearch, Move> resultCallback = (search, move) -> {
    };

    private boolean stopRequested = false;
    private boolean bestMoveReceived;


    public ThreatSearch(OptionStore options, Game game, GameNode node, int moveTimeMillis) {
        super(options);
        // the search runs on the position after a null move, which is not possible when in check
        Board board = game.getPosition(node);
        if (board.isInCheck()) {
            gameOver = true;
        } else {
            Board board2 = new Board(board, Move.nullMove);
            // If the mover is not in check but the opponent, to move after the pass, has no legal
            // move, gameOver is set and no search is started.
            if (board2.hasNoLegalMoves()) {
                gameOver = true;
            }
        }

        this.game = game;
        this.node = node;
        this.moveTimeMillis = moveTimeMillis;

        if (!gameOver) {
            this.options.addOption(OptionStore.limitStrengthOff());
            this.options.addOption(OptionStore.analysisModeOff());
        }

    }

    public void setResultCallback(BiConsumer<ThreatSearch, Move> resultCallback) {
        this.resultCallback = resultCallback;
    }


    public ArrayList getCommands() {
        ArrayList list = new ArrayList();
        list.addAll(super.getCommands());
        if (!gameOver) {
            // The board after the pass is rebuilt here and sent as a bare FEN with no move
            // history, so the pass never appears as a move.
            Board board = game.getPosition(node);
            Board board2 = new Board(board, Move.nullMove);
            list.add(PositionCommands.buildFenPositionCommand(board2));
            list.add("go movetime " + moveTimeMillis);
        }
        return list;
    }


    public void stop() {
        stopRequested = true;
        if (bestMoveReceived) {
            return;
        }
        if (getEngine() == null) {
            return;
        }
        getEngine().stopIfSearching();
    }


    @Override
    public void onResult(BestMoveResponse response) {

        bestMoveReceived = true;
        response.setActive(false);
        onDone.run();
        // A prior stop hides the result from the callback, while onDone still runs.
        if (!stopRequested) {
            resultCallback.accept(this, response.getBestMove());
        }


    }

    @Override
    public void onSearchInfo(InfoMessage response) {

        response.setActive(false);

    }

    @Override
    public void onEngineReady(UciEngine engine) {
        // When no search was possible, a null move is reported once the engine is ready, so a
        // caller waiting on the callback still hears back.
        if (gameOver) {
            onDone.run();
            resultCallback.accept(this, null);
        }
    }
}
