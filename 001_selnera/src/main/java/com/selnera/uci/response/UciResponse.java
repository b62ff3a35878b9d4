package com.selnera.uci.response;

import com.selnera.engine.UciEngine;
import com.selnera.engine.uci.search.SearchCommand;
import com.selnera.gui.Log;

/**
 * The response of an engine to a UCI command.
 * 
 * Subclasses represent the different kinds of responses.
 */
public abstract class UciResponse {
    private final UciEngine sink;
    private final String line;
    private final SearchCommand game;
    private boolean active;

    public SearchCommand getGame() {
        return game;
    }

    protected UciResponse(UciEngine sink, SearchCommand game, String line) {
        this.sink = sink;
        this.line = line;
        this.game = game;
        // Every response starts active until setActive(false) is called.
        this.active = true;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public static UciResponse parse(UciEngine sink, SearchCommand game,
            String line) {
        // Trimming first lets lines with leading whitespace still match the prefixes below.
        line = line.trim();

        // Prefix tests, first match wins; startsWith also accepts longer words, e.g. a line
        // beginning "idle" would reach IdResponse.
        if (line.startsWith("info")) {
            return new InfoMessage(sink, game, line);
        }
        if (line.startsWith("bestmove")) {
            return new BestMoveResponse(sink, game, line);
        }
        if (line.startsWith("option")) {
            return new OptionMessage(sink, game, line);
        }
        if (line.startsWith("id")) {
            return new IdResponse(sink, game, line);
        }
        if (line.startsWith("uciok")) {
            return new UciOkMessage(sink, game, line);
        }
        if (line.startsWith("readyok")) {
            return new ReadyOkMessage(sink, game, line);
        }
        if (line.startsWith("copyprotection")) {
            return new CopyProtectionResponse(sink, game, line);
        }
        if (line.startsWith("registration")) {
            return new RegistrationMessage(sink, game, line);
        }
        if (line.startsWith("readyok")) {
            return new ReadyOkMessage(sink, game, line);
        }

        // Unrecognized lines give null, so callers must handle a null result; the message is
        // printed only when Log.showErrors is set.
        if (Log.showErrors)
            Log.errStream.println("Cannot parse engine respone: " + line);
        return null;
    }

}
