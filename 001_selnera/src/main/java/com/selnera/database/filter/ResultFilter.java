/*
 * Keeps or rejects games by comparing their Result header with a fixed string, exactly and
 * case-sensitively, through a Predicate that casts to Game.
 */
package com.selnera.database.filter;

import com.selnera.pgn.Game;

import java.util.function.Predicate;

/**
 * Generic database filter.
 */
public class ResultFilter implements Predicate {

    protected final String value;
    protected final int mode;

    public ResultFilter(String value, int mode) {
        this.value = value;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public String getValue() {
        return value;
    }

    public boolean matches(Game game) {
        String actual = game.getHeader().getResult();
        // Mode 1 keeps equal results and mode 2 keeps all others, including a missing result,
        // because equals(null) is false; other modes keep nothing.
        switch (mode) {
            case 1:
                return value.equals(actual);

            case 2:
                return !value.equals(actual);

            default:
                break;
        }
        return false;
    }


    @Override
    public boolean test(Object o) {
        return matches((Game) o);
    }

}
