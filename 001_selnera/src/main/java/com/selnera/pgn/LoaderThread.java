/*
 * Performs one fetch for an AsyncLoader. It gets the URL from urlFor and serves lines from the
 * owner's cache when present; otherwise it reads the URL line by line and stores the joined text
 * in the cache. Results are published only if no later load has changed requestCount, while errors
 * publish a single "Error" line without that check.
 */
package com.selnera.pgn;

import com.selnera.gui.Log;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

class LoaderThread extends Thread {
    final AsyncLoader owner;
    final Board query;

    LoaderThread(AsyncLoader owner, String name, Board b) {
        super(name);
        this.owner = owner;
        this.query = b;
    }

    @Override
    public void run() {
        // load increments requestCount before starting the thread. A load that increments it again
        // before the comparison makes this thread's result be dropped.
        int mine = owner.requestCount;
        Vector rawLines = new Vector();
        String urlStr = owner.urlFor(query);
        if (owner.cache.get(urlStr) != null) {
            try {
                BufferedReader in = new BufferedReader(
                    new StringReader((String) owner.cache.get(urlStr))
                );
                String line = in.readLine();
                while (line != null) {
                    rawLines.addElement(line);
                    line = in.readLine();
                }
            } catch (Exception e) {
                rawLines = new Vector();
                rawLines.addElement("Error");
                owner.publish(rawLines, query);
            }
            if (mine == owner.requestCount) {
                owner.publish(rawLines, query);
            }
            return;
        }
        String cacheContent = "";
        try {
            URL u = new URL(urlStr);
            InputStream stream = u.openStream();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(stream));
                String line = in.readLine();
                while (line != null) {
                    rawLines.addElement(line);
                    // Lines are joined with "\n" so the cache branch can split them back into the
                    // same lines.
                    cacheContent += line + "\n";
                    line = in.readLine();
                }
            } finally {
                // The stream is closed even if reading throws.
                stream.close();
            }
            // Text of two characters or fewer, such as an empty response, is not cached and will
            // be fetched again.
            if (cacheContent.length() > 2) {
                owner.cache.put(urlStr, cacheContent);
            }
        } catch (Exception e) {
            Log.printError(e);
            rawLines = new Vector();
            rawLines.addElement("Error");
            // The error is published regardless of requestCount, and nothing is cached.
            owner.publish(rawLines, query);
            return;
        }
        if (mine == owner.requestCount) {
            owner.publish(rawLines, query);
        }
    }
}
