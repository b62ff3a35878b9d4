/*
 * Callbacks through which UciEngine reports the engine responses it has parsed; each method has an
 * empty default, so a listener overrides only the ones it needs. Calls come from handleLine, on
 * the event thread unless the engine is headless, in which case they come on the reader thread.
 */
package com.selnera.engine;

import com.selnera.uci.response.BestMoveResponse;
import com.selnera.uci.response.CopyProtectionResponse;
import com.selnera.uci.response.IdResponse;
import com.selnera.uci.response.InfoMessage;
import com.selnera.uci.response.ReadyOkMessage;
import com.selnera.uci.response.RegistrationMessage;
import com.selnera.uci.response.UciOkMessage;

public interface EngineListener {

    default void onReadyOk(ReadyOkMessage out) {}

    default void onSearchInfo(InfoMessage out) {}

    default void onResult(BestMoveResponse out) {}

    default void onBestMove(CopyProtectionResponse out) {}

    default void onIdentity(IdResponse out) {}

    default void onStatus(RegistrationMessage out) {}

    default void onUciOk(UciOkMessage uciOk) {}
}
