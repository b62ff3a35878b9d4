/*
 * Classifies a copyprotection line by the first of "ok", "checking" or "error" it contains, tested
 * in that order, and falls back to UKNOWN otherwise.
 */
package com.selnera.uci.response;

import com.selnera.engine.UciEngine;
import com.selnera.engine.uci.search.SearchCommand;

public class CopyProtectionResponse extends UciResponse {
    private CopyProtectionState state;

    public CopyProtectionResponse(UciEngine sink, SearchCommand game,
            String line) {
        super(sink, game, line);
        // These are substring tests, so "copyprotection checking" gives CHECKING.
        if (line.indexOf("ok") >= 0)
            state = CopyProtectionState.OK;
        else if (line.indexOf("checking") >= 0)
            state = CopyProtectionState.CHECKING;
        else if (line.indexOf("error") >= 0)
            state = CopyProtectionState.ERROR;
        else
            state = CopyProtectionState.UKNOWN;
    }

    @Override
    public String toString() {
        return "copyprotection " + state.toString();
    }
}
