/*
 * Callbacks that an engine connector fires to each registered listener: load result, search info,
 * best move, count change, engine id and status change.
 */
package com.selnera.chess.engine;

import java.util.EventListener;

public interface EngineListener
    extends EventListener {

    public abstract void searchInfo(EngineLoadError engineloaderror);

    public abstract void infoReceived(InfoEvent infoevent);

    public abstract void bestMoveFound(EngineEntry engineentry);

    public abstract void countChanged(ValueEvent valueevent);

    public abstract void idReceived(EngineNameOnly enginenameonly);

    public abstract void statusChanged(EngineIntValue engineintvalue);
}
