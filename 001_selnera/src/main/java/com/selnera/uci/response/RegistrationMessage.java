/*
 * Turns an engine registration line into a RegistrationStatus, chosen by which keyword appears in
 * the raw text, and prints it with that status.
 */
package com.selnera.uci.response;

import com.selnera.engine.UciEngine;
import com.selnera.engine.uci.search.SearchCommand;

public class RegistrationMessage extends UciResponse {
    
    private RegistrationStatus status;
    
    public RegistrationMessage(UciEngine uciEngine,
    		SearchCommand search,
    		String line) {
    	
        super(uciEngine, search, line);
        // The tests run in order on substrings anywhere in the line, so "ok" wins over "checking",
        // "checking" wins over "error", and a line with none of them is UKNOWN.
        if (line.indexOf("ok") >= 0) {
            status = RegistrationStatus.OK;
        } else if (line.indexOf("checking") >= 0) {
            status = RegistrationStatus.CHECKING;
        } else if (line.indexOf("error") >= 0) {
            status = RegistrationStatus.ERROR;
        } else {
            status = RegistrationStatus.UKNOWN;
        }
    }
    
    public RegistrationStatus getStatus() {
        return status;
    }
    
    public String toString() {
        // For UKNOWN, status.toString() returns null, so this prints the word "null" after the
        // prefix.
        return "registraion " + status.toString();
    }
}
