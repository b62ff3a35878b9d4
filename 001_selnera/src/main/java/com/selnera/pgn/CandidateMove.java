package com.selnera.pgn;

/**
 * A candidate move with the statistics of one row of the book table (local book, online book or
 * online tablebase). The values are given in the order of the table columns after the move.
 */
public class CandidateMove extends Move {

    /** Text of the value column: the weight letter, the opening name or the tablebase result. */
    public final String value;
    /** Probability of the move, in percent. */
    public final double probability;
    /** Number of games. */
    public final int count;
    /** Score of the move, in percent. */
    public final double percentage;
    public final int elo;
    public final int performance;
    public final int year;
    public final int wins;
    public final int draws;
    public final int losses;

    public CandidateMove(Move move, String value, double probability, int count, double percentage, int elo,
            int performance, int year, int wins, int draws, int losses, String comment) {
        super(move.fromSquare, move.toSquare, move.piece, move.captured, move.enPassant, move.promotion);
        this.value = value;
        this.probability = probability;
        this.count = count;
        this.percentage = percentage;
        this.elo = elo;
        this.performance = performance;
        this.year = year;
        this.wins = wins;
        this.draws = draws;
        this.losses = losses;
        setComment(comment);
    }
}
