/*
 * Stands for the engine's "readyok" reply, passing the engine, search and raw line to UciResponse
 * and printing as "readyok".
 */
package com.selnera.uci.response;

import com.selnera.engine.UciEngine;
import com.selnera.engine.uci.search.SearchCommand;

public class ReadyOkMessage extends UciResponse {
    
    public ReadyOkMessage(UciEngine uciEngine,
    		SearchCommand search,
    		String line) {
    	
        super(uciEngine, search, line);
    }
    
    public String toString() {
        return "readyok";
    }
}
