/*
 * Loads book lines for one position on a separate thread and hands them to the owning MoveCache.
 * The run reads the text from the cache map, keyed by the URL that getKey returns, or else from
 * that URL, and passes the lines with the position's FEN to loadAndApply. A failure replaces the
 * lines with a single "Error" line. A result is only applied when book.activeTasks still equals
 * the value read at the start of run.
 */
package com.selnera.book;

import com.selnera.gui.DebugLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

/**
 * Fetches book data for one position in its own thread, so that the GUI
 * does not block while waiting for the server.
 */
class BookFetchThread extends Thread {
    final MoveCache book;
    private final Position position; // position to fetch book entry for

    BookFetchThread(MoveCache book, String threadname, Position pos) {
        super(threadname);
        this.book = book;
        this.position = pos;
    }

    public void run() {
        // Snapshot taken before any loading and compared at the end, so a result is dropped if
        // activeTasks changed in the meantime.
        int c = book.activeTasks;
        Vector readString = new Vector();
        String currentPositionFen = Fen.toFen(position);
        String urlString = book.getKey(position);
        if (book.cache.get(urlString) != null) {
            try {
                BufferedReader in = new BufferedReader(new StringReader((String) book.cache.get(urlString)));
                String y = in.readLine();
                while (y != null) {
                    readString.addElement(y);
                    y = in.readLine();
                }
            } catch (Exception e) {
                readString = new Vector();
                readString.addElement("Error");
                book.loadAndApply(readString, currentPositionFen);
            }
            if (c == book.activeTasks)
                book.loadAndApply(readString, currentPositionFen);
            return;
        }
        // Collects the raw text with a newline after each line, so a cached copy can be split
        // again by the readLine loop above.
        String buffer = "";

        InputStream is = null;
        try {
            is = new URL(urlString).openStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String y = in.readLine();
            while (y != null) {
                readString.addElement(y);
                buffer += y + "\n";
                y = in.readLine();
            }
            is.close();

            // Responses of two characters or fewer are not cached and will be fetched again next
            // time.
            if (buffer.length() > 2)
                book.cache.put(urlString, buffer);
        } catch (Exception e) {
            DebugLog.error(e);
            try {
                if (is != null)
                    is.close();
            } catch (Exception ignored) {
            }
            readString = new Vector();
            readString.addElement("Error");
        }
        if (c == book.activeTasks)
            book.loadAndApply(readString, currentPositionFen);
    }
}
