/*
 * Runs open-ended analysis of a game node. The engine is set to full strength in analysis mode
 * with one line, given the node's full move history and sent "go infinite". The search ends only
 * through stop, and the engine's bestmove reply marks it stopped and runs onDone.
 */
package com.selnera.engine.uci.search;

import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.engine.OptionStore;
import com.selnera.engine.PositionCommands;
import com.selnera.uci.response.BestMoveResponse;

import java.util.ArrayList;

public class InfiniteSearch extends SearchCommand {


    private boolean stopped;

    public InfiniteSearch(OptionStore options, Game game, GameNode node) {
        super(options);

        this.game = game;
        this.node = node;


        this.options.addOption(OptionStore.limitStrengthOff());
        this.options.addOption(OptionStore.analysisModeOn());
        this.options.addOption(OptionStore.createMultiPv(1));
    }

    public ArrayList getCommands() {
        ArrayList list = new ArrayList();
        list.addAll(super.getCommands());
        list.add(PositionCommands.buildPositionCommand(game, node));
        list.add("go infinite");
        return list;
    }


    public void stop() {

        // Once a bestmove has arrived there is no running search left to stop.
        if (stopped) return;

        if (getEngine() == null) {
            return;
        }

        getEngine().stopIfSearching();
    }


    @Override
    public void onResult(BestMoveResponse response) {
        stopped = true;
        onDone.run();
    }

    /**
     * Values of zero or below are raised to a single line.
     */
    public void setMultiPv(int lines) {
        if (lines <= 0) {
            lines = 1;
        }
        options.addOption(OptionStore.createMultiPv(lines));
    }
}
