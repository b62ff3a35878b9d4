/*
 * Parses one UCI "info" line from an engine into typed fields, most of them paired with a has-flag
 * that their setter raises so callers can tell which keywords the line carried. The constructor
 * does all the parsing. It reads the side to move and the legal-move count from the search
 * position, renders any ponder move, and cuts off the free text after "string". It then walks the
 * remaining tokens keyword by keyword. Move lists for currmove and pv go through toVariation,
 * which replays them from the search position into numbered notation entries with FENs. Scores are
 * stored from white's point of view, and formatTime, formatScore and describeScore turn the stored
 * values into display text.
 */
package com.selnera.uci.response;

import com.selnera.engine.PositionCommands;
import com.selnera.engine.UciEngine;
import com.selnera.engine.uci.search.PonderSearch;
import com.selnera.engine.uci.search.SearchCommand;
import com.selnera.pgn.Board;
import com.selnera.pgn.Side;
import com.selnera.pgn.Move;
import com.selnera.pgn.MoveListEntry;
import com.selnera.pgn.MoveNotation;
import com.selnera.pgn.MoveTextList;
import com.selnera.pgn.NagTables;

import java.util.Vector;

public class InfoMessage extends UciResponse {

    private int depth;
    private int selDepth;
    private long time;
    private long nodes;
    /**
     * Notation text built by toVariation from the pv moves; if a line holds several pv keywords,
     * the last one sets this.
     */
    private String pv;
    private int multiPv;
    /**
     * After the constructor's sign flip, a positive value favours white; it holds centipawns when
     * centipawn is true, otherwise the mate distance the engine sent.
     */
    private int score;
    private boolean centipawn;
    private boolean lowerBound;
    private boolean upperBound;
    private String currMove;
    /**
     * Held as "n/m", where m is the number of legal moves in the search position, for example
     * "3/20".
     */
    private String currMoveNumber;
    private int hashFull;
    private long nps;
    private long tbHits;
    private long sbHits;
    private int cpuLoad;
    private String infoString;
    private String refutation;
    private String currLine;
    /**
     * Entries of the pv as replayed by toVariation, each with the FEN reached after its move.
     */
    private MoveTextList variation;
    /**
     * Raw move strings of every pv keyword in the line, kept as the engine wrote them.
     */
    private Vector pvMoves;
    private boolean hasDepth = false;
    private boolean hasSelDepth = false;
    private boolean hasTime = false;
    private boolean hasNodes = false;
    private boolean hasPv = false;
    private boolean hasMultiPv;
    private boolean hasScore;
    private boolean hasCurrMove = false;
    private boolean hasCurrMoveNumber;
    private boolean hasHashFull;
    private boolean hasNps;
    private boolean hasTbHits;
    private boolean hasSbHits;
    private boolean hasCpuLoad = false;
    private boolean hasInfoString;
    private boolean hasRefutation;
    private boolean hasCurrLine;
    /**
     * Ponder move written in notation from the ponder search's base position; stays null when
     * there is no ponder move or base position.
     */
    private String moveNotation;

    public boolean hasDepth() {
        return hasDepth;
    }

    public boolean hasSelDepth() {
        return hasSelDepth;
    }

    public boolean hasTime() {
        return hasTime;
    }

    public boolean hasNodes() {
        return hasNodes;
    }

    public boolean hasPv() {
        return hasPv;
    }

    public boolean hasMultiPv() {
        return hasMultiPv;
    }

    public boolean hasScore() {
        return hasScore;
    }

    public boolean hasCurrMove() {
        return hasCurrMove;
    }

    public boolean hasCurrMoveNumber() {
        return hasCurrMoveNumber;
    }

    public boolean hasNps() {
        return hasNps;
    }

    public boolean hasTbHits() {
        return hasTbHits;
    }

    public boolean hasSbHits() {
        return hasSbHits;
    }

    public boolean hasCpuLoad() {
        return hasCpuLoad;
    }

    public boolean hasInfoString() {
        return hasInfoString;
    }

    public boolean hasRefutation() {
        return hasRefutation;
    }

    public boolean hasCurrLine() {
        return hasCurrLine;
    }

    public void setCpuLoad(int cpuLoad) {
        this.cpuLoad = cpuLoad;
        hasCpuLoad = true;
    }

    public void setCurrLine(String currLine) {
        this.currLine = currLine;
        hasCurrLine = true;
    }

    public void setCurrLine(String currLine, int cpuNumber) {
        this.currLine = currLine;
        hasCurrLine = true;
    }

    public String getCurrMove() {
        return currMove;
    }

    public void setCurrMove(String currMove) {
        this.currMove = currMove;
        hasCurrMove = true;
    }

    public String getCurrMoveNumber() {
        return currMoveNumber;
    }

    public void setCurrMoveNumber(String currMoveNumber) {
        this.currMoveNumber = currMoveNumber;
        hasCurrMoveNumber = true;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
        hasDepth = true;
    }

    public void setHashFull(int hashFull) {
        this.hashFull = hashFull;
        hasHashFull = true;
    }

    public boolean isCentipawn() {
        return centipawn;
    }

    public void setCentipawn(boolean centipawn) {
        this.centipawn = centipawn;
    }

    public int getMultiPv() {
        return multiPv;
    }

    public void setMultiPv(int multiPv) {
        this.multiPv = multiPv;
        hasMultiPv = true;
    }

    public void setNodes(long nodes) {
        this.nodes = nodes;
        hasNodes = true;
    }

    public long getNps() {
        return nps;
    }

    public void setNps(long nps) {
        this.nps = nps;
        hasNps = true;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
        hasPv = true;
    }

    public void setRefutation(String refutation) {
        this.refutation = refutation;
        hasRefutation = true;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        hasScore = true;
    }

    public void setLowerBound(boolean lowerBound) {
        this.lowerBound = lowerBound;
    }

    public void setUpperBound(boolean upperBound) {
        this.upperBound = upperBound;
    }

    public int getSelDepth() {
        return selDepth;
    }

    public void setSelDepth(int selDepth) {
        this.selDepth = selDepth;
        hasSelDepth = true;
    }

    public void setInfoString(String infoString) {
        this.infoString = infoString;
        hasInfoString = true;
    }

    public long getTbHits() {
        return tbHits;
    }

    public long getSbHits() {
        return sbHits;
    }

    public void setTbHits(long tbHits) {
        this.tbHits = tbHits;
        hasTbHits = true;
    }

    public void setSbHits(long sbHits) {
        this.sbHits = sbHits;
        hasSbHits = true;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        hasTime = true;
    }

    /**
     * Return the time spent in a user-friendly string
     */
    public String formatTime() {
        // Whole seconds are cut from milliseconds, so 125000 becomes 125 s, which is 2 min 5 s,
        // giving "2:05m"; 45000 gives "45s".
        int totalSeconds = (int) (getTime() / 1000);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        if (minutes > 0) {
            // Seconds below 10 get a leading zero only when minutes are shown.
            if (seconds > 9) {
                return minutes + ":" + seconds + "m";
            } else {
                return minutes + ":0" + seconds + "m";
            }
        } else {
            return seconds + "s";
        }
    }

    /**
     * Return the score in a user-friendly string
     */
    public String formatScore() {
        String s = "";
        String result;
        if (isCentipawn()) {
            int theScore = getScore();
            // Scores beyond plus or minus 27500 print as SB with half the distance from 28001; for
            // example 27991 gives (28001 - 27991) / 2 = 5, which is "+SB5".
            if (theScore > 27500) {
                return "+SB" + Math.abs((28001 - theScore) / 2) + "";
            } else if (theScore < -27500) {
                return "-SB" + Math.abs((28001 + theScore) / 2) + "";
            } else {
                // The sign is taken first so that the division and remainder below work on a
                // non-negative value; zero gets no sign and prints "0.00".
                if (theScore < 0) { // black is better
                    s += "-";
                    theScore *= -1;
                } else if (theScore > 0) {
                    s += "+"; // white is better
                }
                // For example, -135 becomes "-" with w = 1 and d = 35, giving "-1.35", while 7
                // gives "+0.07".
                int w = theScore / 100;
                int d = theScore % 100;
                if (d < 10) {
                    result = s + w + ".0" + d;
                } else {
                    result = s + w + "." + d;
                }
            }
        } else {
            // Mate scores print as a signed move count, so -3 becomes "-M3".
            int theScore = getScore();
            if (theScore < 0) { // black is mating
                s += "-";
                theScore = theScore * -1;
            } else if (theScore > 0) { // white is mating
                s += "+";
            }
            result = s + "M" + theScore;
        }
        return result;
    }

    /**
     * Return the score with NAG symbols in a user-friendly string
     */
    public String describeScore() {
        String result;
        if (isCentipawn()) {
            result = " (" + formatScore() + ")";
            // Bands are split at 30, 90 and 260 centipawns on each side, and each band picks one
            // NAG symbol; for example, -120 falls in the -260 to -90 band and gets index 17 in
            // front of " (-1.20)".
            if (getScore() > -30
                && getScore() < 30) {
                result = NagTables.FIDE_NAG_SYMBOLS[11] + result;
            } else if (getScore() > -90
                       && getScore() <= -30) {
                result = NagTables.FIDE_NAG_SYMBOLS[15] + result;
            } else if (getScore() > -260
                       && getScore() <= -90) {
                result = NagTables.FIDE_NAG_SYMBOLS[17] + result;
            } else if (getScore() <= -260) {
                result = NagTables.FIDE_NAG_SYMBOLS[19] + result;
            } else if (getScore() < 90
                       && getScore() >= 30) {
                result = NagTables.FIDE_NAG_SYMBOLS[14] + result;
            } else if (getScore() < 260
                       && getScore() >= 90) {
                result = NagTables.FIDE_NAG_SYMBOLS[16] + result;
            } else if (getScore() >= 260) {
                result = NagTables.FIDE_NAG_SYMBOLS[18] + result;
            }
        } else {
            // Mate scores get no NAG symbol and no parentheses.
            result = formatScore();
        }
        return result;
    }

    public void addPvMoves(Vector moves) {
        // The vector is created on first use and then extended, so moves from several pv keywords
        // pile up here even though pv and variation keep only the last.
        if (pvMoves == null) {
            pvMoves = new Vector(moves.size());
        }
        pvMoves.addAll(moves);
    }

    public Vector getPvMoves() {
        return pvMoves;
    }

    public MoveTextList getVariation() {
        return variation;
    }

    void setVariation(MoveTextList variation) {
        this.variation = variation;
    }

    public String getMoveNotation() {
        return moveNotation;
    }

    /**
     * The line must start with "info", and move lists need a search with a position, because
     * toVariation reads it without a null check.
     */
    public InfoMessage(UciEngine uciEngine,
                       SearchCommand search,
                       String line) {

        super(uciEngine, search, line);
        // init booleans
        hasMultiPv = false;
        hasScore = false;
        hasCurrMoveNumber = false;
        hasHashFull = false;
        hasNps = false;
        hasTbHits = false;
        hasSbHits = false;
        hasInfoString = false;
        hasRefutation = false;
        hasCurrLine = false;
        // With no search or position, the score sign is left as given and moves stays null.
        boolean isWhite = true;
        String moves = null;
        if (search != null) {
            Board pos = search.getPosition();
            if (pos != null) {
                isWhite = pos.isWhiteToMove();
                moves = pos.getLegalMoves().size() + "";
            }
            // Only a ponder search carries a ponder move, and it is rendered from the base
            // position rather than from the position searched.
            if (search instanceof PonderSearch) {
                PonderSearch s = (PonderSearch) search;
                Move move = s.getPonderMove();
                if (move != null) {
                    Board pos2 = s.getBasePosition();
                    if (pos2 != null) {
                        MoveNotation moveNotationCalculator = new MoveNotation();
                        moveNotation = moveNotationCalculator.toNotation(pos2, move);
                    }
                }
            }
        }
        // The first four characters are dropped without checking them, so the prefix must already
        // be "info".
        line = line.substring("info".length()).trim();

        // see if a string is given
        int stringIndex = line.indexOf("string");
        // Everything after the first "string" is free text that may contain keyword words, so it
        // is stored whole and cut off before tokenizing.
        if (stringIndex >= 0) {
            setInfoString(
                    line.substring(stringIndex + "string".length()).trim());
            line = line.substring(0, stringIndex).trim();
        }
        // Splitting on runs of whitespace keeps repeated spaces from producing empty tokens
        // between keywords.
        String[] tokens = line.split("\\s+");

        for (int t = 0; t < tokens.length; ++t) {
            // Each value keyword reads the token at t + 1 and then skips it. A missing value
            // throws ArrayIndexOutOfBoundsException, and a non-numeric value throws
            // NumberFormatException; either one escapes the constructor.
            if (tokens[t].equals("depth")) {
                setDepth(new Integer(tokens[t + 1]).intValue());
                ++t;
            } else if (tokens[t].equals("seldepth")) {
                setSelDepth(new Integer(tokens[t + 1]).intValue());
                ++t;
            } else if (tokens[t].equals("time")) {
                setTime(new Long(tokens[t + 1]).longValue());
                ++t;
            } else if (tokens[t].equals("nodes")) {
                setNodes(new Long(tokens[t + 1]).longValue());
                ++t;
            } else if (tokens[t].equals("currmove")) {
                Vector v = new Vector();
                v.add(tokens[t + 1]);
                setCurrMove(toVariation(v).toText());
                ++t;
            } else if (tokens[t].equals("currmovenumber")) {
                setCurrMoveNumber(new Integer(tokens[t + 1]) + "/" + moves);
                ++t;
            } else if (tokens[t].equals("hashfull")) {
                setHashFull(new Integer(tokens[t + 1]).intValue());
                ++t;
            } else if (tokens[t].equals("nps")) {
                setNps(new Long(tokens[t + 1]).longValue());
                ++t;
            } else if (tokens[t].equals("tbhits")) {
                setTbHits(new Long(tokens[t + 1]).longValue());
                ++t;
            } else if (tokens[t].equals("sbhits")) {
                setSbHits(new Long(tokens[t + 1]).longValue());
                ++t;
            } else if (tokens[t].equals("cpuload")) {
                setCpuLoad(new Integer(tokens[t + 1]).intValue());
                ++t;
            } else if (tokens[t].equals("multipv")) {
                setMultiPv(new Integer(tokens[t + 1]).intValue());
                ++t;
            } else if (tokens[t].equals("score")) {
                // A score is followed by its kind and a number, so t is advanced past both. With
                // black to move, "score cp 50" is stored as -50. A score with any other kind
                // consumes only the keyword.
                if (tokens[t + 1].equals("cp")) {
                    setScore(Integer.parseInt(tokens[t + 2])
                             * (isWhite ? 1 : -1));
                    setCentipawn(true);
                    ++t;
                    ++t;
                } else if (tokens[t + 1].equals("mate")) {
                    setScore(Integer.parseInt(tokens[t + 2])
                             * (isWhite ? 1 : -1));
                    setCentipawn(false);
                    ++t;
                    ++t;
                }
            } else if (tokens[t].equals("lowerbound")) {
                setLowerBound(true);
            } else if (tokens[t].equals("upperbound")) {
                setUpperBound(true);
            } // check for "pv"
            else if (tokens[t].equals("pv")) {
                Vector rawMoves = new Vector();
                // Tokens are taken while Move.isMoveText accepts them; t is left on the last move
                // so the loop's ++t lands on the next keyword.
                while (t + 1 < tokens.length) {
                    // check here for an occurence of move text
                    if (Move.isMoveText(tokens[t + 1])) {
                        rawMoves.add(tokens[t + 1]);
                        ++t;
                    } else {
                        break;
                    }
                }
                addPvMoves(rawMoves);
                MoveTextList varList = toVariation(rawMoves);
                setPv(varList.toText());
                setVariation(varList);
            } // check for "refutation"
            else if (tokens[t].equals("refutation")) {
                String ref = "";
                while (t + 1 < tokens.length) {
                    // check here for an occurence of move text
                    if (Move.isMoveText(tokens[t + 1])) {
                        // Refutation moves are joined with no separator between them.
                        ref += tokens[t + 1];
                        ++t;
                    } else {
                        break;
                    }
                }
                setRefutation(ref);
            }// check for "currline"
            else if (tokens[t].equals("currline")) {
                String ref = "";
                // An optional token made of digits only, right after currline, is read as a cpu
                // number and consumed; otherwise the move text starts at once.
                boolean isPvNumber = t + 1 < tokens.length;
                int cpuNumber = -1;
                // first test for a valid cpu number
                if (t + 1 < tokens.length) {
                    for (int i=0; i<tokens[t + 1].length(); ++i) {
                        if (!Character.isDigit(tokens[t + 1].charAt(i))) {
                            isPvNumber = false;
                        }
                    }
                }
                if (isPvNumber) {
                    // A digits-only token too large for an int throws NumberFormatException here.
                    cpuNumber = new Integer(tokens[t + 1]);
                    ++t;
                }
                // now get the line
                while (t + 1 < tokens.length) {
                    // check here for an occurence of move text
                    if (Move.isMoveText(tokens[t + 1])) {
                        ref += tokens[t + 1];
                        ++t;
                    } else {
                        break;
                    }
                }
                if (isPvNumber) {
                    setCurrLine(ref, cpuNumber);
                } else {
                    setCurrLine(ref);
                }
            }
        }
    }

    /**
     * Convert a move list to a text variation.
     */
    private MoveTextList toVariation(Vector moveList) {
        // Each move string becomes one MoveListEntry holding its text and the FEN reached,
        // replayed in order from the search position.
        MoveTextList result = new MoveTextList();

        StringBuilder text = new StringBuilder();

        // start from the current position
        Board pos = getSearch().getPosition();

        // black to move: start with the move number and an ellipsis
        int fullMove = pos.getFullmoveNumber();
        // With black to move, the first entry starts with "N...", and because the buffer is
        // cleared after each entry, only that first entry gets it.
        if (pos.getSideToMove() == Side.BLACK) {
            text.append(fullMove).append("...");
        }

        for (int i = 0; i < moveList.size(); ++i) {
            Move move = PositionCommands.parseMove(pos, (String) moveList.elementAt(i));
            // A move that cannot be parsed becomes "--" with the current FEN, and pos is not
            // advanced, so the moves after it are parsed against the same position.
            if (move == null) {
                text.append("--");
                String fen = pos.getFen();
                result.add(new MoveListEntry(text.toString(), fen, 0));
                text.setLength(0);

            } else {
                MoveNotation moveNotationCalculator = new MoveNotation();
                String notation = moveNotationCalculator.toNotation(pos, move);

                // execute that move
                pos = new Board(pos, move);
                int fullMove2 = pos.getFullmoveNumber();
                // A number is written only after a white move; from move 12 with white to move,
                // e2e4 e7e5 gives "12." plus the notation of e4, then e5's notation alone.
                if (!pos.isWhiteToMove()) {
                    text.append(fullMove2).append(".");
                }
                text.append(notation);
                String fen = pos.getFen();
                result.add(new MoveListEntry(text.toString(), fen, 0));
                text.setLength(0);
            }
        }
        result.computeOffsets();
        return result;
    }
}
