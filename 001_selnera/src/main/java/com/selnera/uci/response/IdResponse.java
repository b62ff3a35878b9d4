/*
 * Reads an id line into either the engine name or its author, whichever keyword it contains; the
 * other field stays null, and only the name has a getter.
 */
package com.selnera.uci.response;

import com.selnera.engine.UciEngine;
import com.selnera.engine.uci.search.SearchCommand;

public class IdResponse extends UciResponse {
    private final String name;
    private final String author;

    public String getName() {
        return name;
    }

    public IdResponse(UciEngine sink, SearchCommand game, String line) {
        super(sink, game, line);

        int nameIndex = line.indexOf("name");
        int authorIndex = line.indexOf("author");
        // Author is tested first; the offsets 6 and 4 are the keyword lengths, so "id name Foo
        // 1.0" yields the name "Foo 1.0".
        if (authorIndex >= 0) {
            author = line.substring(authorIndex + 6).trim();
            name = null;
        } else if (nameIndex >= 0) {
            name = line.substring(nameIndex + 4).trim();
            author = null;
        } else {
            name = null;
            author = null;
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("id");
        if (name != null)
            b.append(" name=").append(name).append(")");
        if (author != null)
            b.append(" author=").append(author).append(")");  
        return b.toString();
    }
}
