/*
 * Accepts a game when the White or Black player name, for whichever sides are enabled, matches a
 * search text in one of four modes: exact, prefix, substring or within edit distance 4. The text
 * is upper-cased once in the constructor and each name is upper-cased on every test, so no
 * comparison depends on case. test casts its argument to Game so the filter works as a Predicate.
 */
package com.selnera.database.filter;

import com.selnera.pgn.Game;

import java.util.function.Predicate;

/**
 * Database filter that accepts games with a certain player.
 */
public class NameFilter implements Predicate {

    protected final String text;
    protected final boolean checkWhite;
    protected final boolean checkBlack;
    protected final int mode;

    /**
     * With both checkWhite and checkBlack false, no game matches in any mode.
     */
    public NameFilter(String text, boolean checkWhite, boolean checkBlack, int mode) {
        this.text = text.toUpperCase();
        this.checkWhite = checkWhite;
        this.checkBlack = checkBlack;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public String getText() {
        return text;
    }

    public boolean isCheckWhite() {
        return checkWhite;
    }

    public boolean isCheckBlack() {
        return checkBlack;
    }

    public boolean matches(Game game) {
        // A match by either side is enough, and White is tried first; any mode outside 1 to 4
        // falls through to false.
        switch (mode) {
            case 1:
                if (checkWhite && game.getHeader().getWhite().toUpperCase().equals(text)) {
                    return true;
                }
                if (checkBlack && game.getHeader().getBlack().toUpperCase().equals(text)) {
                    return true;
                }
                break;

            case 2:
                if (checkWhite && game.getHeader().getWhite().toUpperCase().startsWith(text)) {
                    return true;
                }
                if (checkBlack && game.getHeader().getBlack().toUpperCase().startsWith(text)) {
                    return true;
                }
                break;

            case 3:
                if (checkWhite && game.getHeader().getWhite().toUpperCase().indexOf(text) >= 0) {
                    return true;
                }
                if (checkBlack && game.getHeader().getBlack().toUpperCase().indexOf(text) >= 0) {
                    return true;
                }
                break;

            // A name up to four edits away counts, so "KARPOW" matches "KARPOV" at distance 1;
            // short texts are loose, since a two-letter text matches every name of four characters
            // or fewer.
            case 4:
                if (checkWhite
                        && EditDistance.distance(game.getHeader().getWhite().toUpperCase(), text) <= 4) {
                    return true;
                }
                if (checkBlack
                        && EditDistance.distance(game.getHeader().getBlack().toUpperCase(), text) <= 4) {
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
