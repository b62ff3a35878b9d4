/*
 * Stands for an engine "option" line, passing the engine, search and raw line to UciResponse and
 * printing as "option".
 */
package com.selnera.uci.response;

import com.selnera.engine.UciEngine;
import com.selnera.engine.uci.search.SearchCommand;

public class OptionMessage extends UciResponse {
    
    public OptionMessage(UciEngine uciEngine,
    		SearchCommand search,
    		String line) {
    	
        super(uciEngine, search, line);
    }
    
    public String toString() {
        return "option";
    }
}
