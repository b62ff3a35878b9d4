package com.selnera.book;

import com.selnera.pgn.Move;

/**
 * One entry of a .bkt book file, as MoveBook.readEntry reads it: the move, its weight letter, the
 * number of games, the games won by either side, the average ratings of the White and the Black
 * players and the year the move was last played.
 */
public class MoveEntry {

    private final Move move;
    private final byte letter;
    private final int gameCount;
    private final int winsWhite;
    private final int winsBlack;
    private final int whiteRating;
    private final int blackRating;
    private final int lastPlayed;

    public MoveEntry(Move move, byte letter, int gameCount, int winsWhite, int winsBlack, int whiteRating, int blackRating,
            int lastPlayed, int lastPlayedYear) {
        this.move = move;
        this.letter = letter;
        this.gameCount = gameCount;
        this.winsWhite = winsWhite;
        this.winsBlack = winsBlack;
        this.whiteRating = whiteRating;
        this.blackRating = blackRating;
        this.lastPlayed = lastPlayed;
        // lastPlayedYear is read with the entry but shown nowhere.
    }

    public Move getMove() {
        return move;
    }

    /** The weight letter, 'a' (best) to 'e'. */
    public char getLetter() {
        return (char) letter;
    }

    public int getGameCount() {
        return gameCount;
    }

    /** The average rating of the White players; MoveBook shows it in the Elo column. */
    public int getWinsWhite() {
        return whiteRating;
    }

    /** The average rating of the Black players; MoveBook shows it in the Elo column. */
    public int getWinsBlack() {
        return blackRating;
    }

    /** The games won by White. */
    public int getWhiteGames() {
        return winsWhite;
    }

    /** The games won by Black. */
    public int getBlackGames() {
        return winsBlack;
    }

    /** The games that neither side won. */
    public int getDraws() {
        return gameCount - winsWhite - winsBlack;
    }

    /**
     * The share of points the given side scored with this move, from 0 to 1, a draw counting half.
     * 0 when the entry has no games.
     */
    public double getScorePercent(boolean white) {
        if (gameCount <= 0)
            return 0.0;
        int wins = white ? winsWhite : winsBlack;
        return (wins + getDraws() / 2.0) / gameCount;
    }

    /**
     * The performance rating of the given side with this move: the average rating of its opponents
     * plus 400 times its wins less its losses per game. 0 when the entry has no games.
     */
    public int getAverageRating(boolean white) {
        if (gameCount <= 0)
            return 0;
        int opponents = white ? blackRating : whiteRating;
        int balance = white ? winsWhite - winsBlack : winsBlack - winsWhite;
        return (int) Math.round(opponents + 400.0 * balance / gameCount);
    }

    /** The year the move was last played. */
    public int getLastPlayed() {
        return lastPlayed;
    }
}
