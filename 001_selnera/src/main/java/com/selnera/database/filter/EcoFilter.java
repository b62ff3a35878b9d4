/*
 * Tests games against a search string by their ECO header, ignoring case: the constructor
 * upper-cases the text once (so it must not be null), matches upper-cases each header value before
 * comparing, and test casts its argument to Game so the filter works as a Predicate.
 */
package com.selnera.database.filter;

import com.selnera.pgn.Game;

import java.util.function.Predicate;

/**
 * Database filter for textual headers, such as the ECO header.
 */
public class EcoFilter implements Predicate {

    protected final String text;
    protected final int mode;

    public EcoFilter(String text, int mode) {
        this.text = text.toUpperCase();
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public String getText() {
        return text;
    }

    public boolean matches(Game game) {
        // Only the ECO header is checked; games without one never match.
        String value = game.getHeader().getEco();
        if (value == null) {
            return false;
        }
        // Mode 1 needs the whole code to equal the text and mode 2 only its start, so text "B"
        // accepts "B90"; any other mode matches nothing.
        switch (mode) {
            case 1:
                if (value.toUpperCase().equals(text)) {
                    return true;
                }
                break;

            case 2:
                if (value.toUpperCase().startsWith(text)) {
                    return true;
                }
                break;
        }
        return false;
    }


    @Override
    public boolean test(Object o) {
        return matches((Game) o);
    }

}
