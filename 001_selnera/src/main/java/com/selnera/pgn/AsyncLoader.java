/*
 * Starts one LoaderThread per load call; subclasses supply the URL and thread name, turn fetched
 * lines into a MoveList and receive it in deliver. cache maps URL to fetched text, and
 * requestCount lets threads detect newer requests.
 */
package com.selnera.pgn;

import java.util.Hashtable;
import java.util.Vector;

public abstract class AsyncLoader {
    protected Hashtable cache = new Hashtable();
    protected volatile int requestCount = 0;

    protected abstract String urlFor(Board b);
    protected abstract String threadName();

    protected void publish(Vector rawLines, Board request) {
        deliver(parse(rawLines, request), request);
    }

    protected abstract MoveList parse(Vector rawLines, Board request);
    public abstract void deliver(MoveList moves, Board request);

    public void load(Board b) {
        requestCount++;
        new LoaderThread(this, threadName(), b).start();
    }
}
