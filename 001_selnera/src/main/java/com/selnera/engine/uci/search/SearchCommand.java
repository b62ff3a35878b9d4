/*
 * Base for one unit of work sent to a UCI engine. It holds the option store, the engine, the game
 * and node, a completion callback and a link to a following command. Subclasses add their lines to
 * getCommands after the base list, which is empty here. Engine output arrives through dispatch,
 * which routes each response by its runtime type to the matching handler. onDone is a no-op until
 * set, and subclasses run it when their work ends.
 */
package com.selnera.engine.uci.search;

import com.selnera.pgn.Board;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.engine.EngineListener;
import com.selnera.engine.OptionStore;
import com.selnera.engine.UciEngine;
import com.selnera.uci.response.BestMoveResponse;
import com.selnera.uci.response.CopyProtectionResponse;
import com.selnera.uci.response.IdResponse;
import com.selnera.uci.response.InfoMessage;
import com.selnera.uci.response.ReadyOkMessage;
import com.selnera.uci.response.RegistrationMessage;
import com.selnera.uci.response.UciResponse;

import java.util.ArrayList;

public abstract class SearchCommand implements EngineListener {

    protected OptionStore options;
    /**
     * Package-private so subclasses can run it directly; the no-op default means those calls need
     * no null check.
     */
    Runnable onDone = () -> {
    };
    protected UciEngine engine;
    protected Game game;
    protected GameNode node;


    public ArrayList getCommands() {
        return new ArrayList();
    }

    public SearchCommand(OptionStore optionStore) {
        // A null store is replaced by an empty one, so subclass constructors can add options
        // straight away.
        if (optionStore == null) {
            options = new OptionStore();
        } else {
            options = optionStore;
        }
    }

    public void setOnDone(Runnable onDone) {
        this.onDone = onDone;
    }

    public OptionStore getOptions() {
        return options;
    }

    public void onEngineReady(UciEngine engine) {
    }

    public Game getGame() {
        return game;
    }

    public void dispatch(final UciResponse response) {

        // Each response matches at most one branch, and a type not listed here is ignored.
        if (response instanceof ReadyOkMessage) {
            onReadyOk((ReadyOkMessage) response);
        } else if (response instanceof InfoMessage) {
            onSearchInfo((InfoMessage) response);
        } else if (response instanceof BestMoveResponse) {
            onResult((BestMoveResponse) response);
        } else if (response instanceof CopyProtectionResponse) {
            onBestMove((CopyProtectionResponse) response);
        } else if (response instanceof IdResponse) {
            onIdentity((IdResponse) response);
        } else if (response instanceof RegistrationMessage) {
            onStatus((RegistrationMessage) response);
        }

    }

    private SearchCommand next;

    /**
     * Null when game or node is unset, as for RegisterCommand, which sets neither.
     */
    public Board getPosition() {
        if (game != null && node != null) {
            return game.getPosition(node);
        } else {
            return null;
        }
    }


    public void setEngine(UciEngine engine) {
        this.engine = engine;
    }

    public UciEngine getEngine() {
        return engine;
    }


    public SearchCommand getNext() {
        return next;
    }

    public void setNext(SearchCommand next) {
        this.next = next;
    }
}
