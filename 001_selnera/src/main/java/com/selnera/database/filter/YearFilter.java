package com.selnera.database.filter;

import com.selnera.pgn.Game;

import java.util.function.Predicate;

/**
 * Database filter that accepts games by comparing the year of their Date header with a number.
 */
public class YearFilter implements Predicate {

    protected final int number;
    protected final int mode;

    public YearFilter(int number, int mode) {
        this.number = number;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public int getNumber() {
        return number;
    }

    /**
     * A negative filter number or negative year never matches, and an unknown mode matches
     * nothing.
     */
    public boolean matches(Game game) {
        if (number < 0) {
            return false;
        }
        int count = game.getHeader().getYear();
        if (count < 0) {
            return false;
        }
        switch (mode) {
            case 1: // Equals
                if (count == number) {
                    return true;
                }
                break;

            case 2: // Biggereqal
                if (count >= number) {
                    return true;
                }
                break;

            case 3: // Smallereqals
                if (count <= number) {
                    return true;
                }
                break;

            // Inclusive window: number 1990 accepts the years 1985 through 1995.
            case 4: // +-5
                if (count <= (number + 5) && count >= (number - 5)) {
                    return true;
                }
                break;
        }

        return false;
    }


    /**
     * Throws ClassCastException unless o is a Game.
     */
    @Override
    public boolean test(Object o) {
        return matches((Game) o);
    }

}
