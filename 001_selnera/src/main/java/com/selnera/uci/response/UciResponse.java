/*
 * Base type for parsed engine output: each response keeps the engine, the search it belongs to and
 * the raw line, and starts active until setActive changes it. The static parse trims a line and
 * chooses the subclass from its leading keyword.
 */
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
    private final SearchCommand search;
    /**
     * Set true by the constructor and changed only through setActive.
     */
    private boolean active;

    public SearchCommand getSearch() {
        return search;
    }

    protected UciResponse(UciEngine sink, SearchCommand search, String line) {
        this.sink = sink;
        this.line = line;
        this.search = search;
        this.active = true;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public static UciResponse parse(UciEngine sink, SearchCommand search,
            String line) {
        line = line.trim();

        // Keywords are matched as prefixes in this order, so "info" is tested before "id" and any
        // line starting with "id", such as "idle", becomes an IdResponse.
        if (line.startsWith("info")) {
            return new InfoMessage(sink, search, line);
        }
        if (line.startsWith("bestmove")) {
            return new BestMoveResponse(sink, search, line);
        }
        if (line.startsWith("option")) {
            return new OptionMessage(sink, search, line);
        }
        if (line.startsWith("id")) {
            return new IdResponse(sink, search, line);
        }
        if (line.startsWith("uciok")) {
            return new UciOkMessage(sink, search, line);
        }
        if (line.startsWith("readyok")) {
            return new ReadyOkMessage(sink, search, line);
        }
        if (line.startsWith("copyprotection")) {
            return new CopyProtectionResponse(sink, search, line);
        }
        if (line.startsWith("registration")) {
            return new RegistrationMessage(sink, search, line);
        }
        if (line.startsWith("readyok")) {
            return new ReadyOkMessage(sink, search, line);
        }

        // A line with no known keyword gives null; the message is printed only when Log.showErrors
        // is set.
        if (Log.showErrors)
            Log.errStream.println("Cannot parse engine respone: " + line);
        return null;
    }

}
