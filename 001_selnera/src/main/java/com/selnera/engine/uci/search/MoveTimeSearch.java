/*
 * Asks the engine for one move at a game node within a fixed time and delivers it through a
 * callback. The constructor checks up front whether the position has no legal moves. In that case
 * no options, position or go lines are produced, and onEngineReady reports a null move instead.
 * Otherwise the bestmove reply runs onDone and then the callback, unless stop was called first,
 * and every info line is marked inactive.
 */
package com.selnera.engine.uci.search;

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

public class MoveTimeSearch extends SearchCommand {


    int moveTimeMillis;
    boolean gameOver;
    /**
     * Defaults to a no-op so onResult and onEngineReady can call it without a null check.
     */
    private BiConsumer<MoveTimeSearch, Move> resultCallback = (search, move) -> {
    };

    private boolean stopRequested = false;
    private boolean bestMoveReceived;


    public MoveTimeSearch(OptionStore options, Game game, GameNode node, int moveTimeMillis) {
        super(options);

        gameOver = game.getPosition(node).hasNoLegalMoves();

        this.game = game;
        this.node = node;
        this.moveTimeMillis = moveTimeMillis;

        if (!gameOver) {
            this.options.addOption(OptionStore.limitStrengthOff());
            this.options.addOption(OptionStore.analysisModeOff());
        }

    }

    public void setResultCallback(BiConsumer<MoveTimeSearch, Move> resultCallback) {
        this.resultCallback = resultCallback;
    }


    public ArrayList getCommands() {
        ArrayList list = new ArrayList();
        list.addAll(super.getCommands());
        if (!gameOver) {
            list.add(PositionCommands.buildPositionCommand(game, node));
            list.add("go movetime " + moveTimeMillis);
        }
        return list;
    }


    public void stop() {
        // Set before the bestMoveReceived check, so a stop that comes before the reply suppresses
        // the callback when the reply arrives.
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
        // onDone runs whether or not the search was stopped; only the callback is skipped.
        if (!stopRequested) {
            resultCallback.accept(this, response.getBestMove());
        }


    }

    @Override
    public void onSearchInfo(InfoMessage response) {

        response.setActive(false);

    }

    // no search is sent when the game is over, so report an empty result once the engine is ready
    @Override
    public void onEngineReady(UciEngine engine) {
        if (gameOver) {
            onDone.run();
            resultCallback.accept(this, null);
        }
    }
}
