/*
 * Gives MoveCache an online source. getKey builds the request URL for a position, parseMoves turns
 * the returned lines into analysis entries, and storeMoves passes them to the StatsPanel given at
 * construction. Parsed moves are matched against the generated moves of the position, so only
 * moves that the generator yields reach the panel.
 */
package com.selnera.book;

import com.selnera.gui.JShredder;
import com.selnera.gui.analysis.StatsPanel;
import com.selnera.gui.dialog.RegistrationDialog;

import java.util.Vector;

/**
 * Opening book that queries an online server.
 */
public class OnlineBook extends MoveCache {
    protected StatsPanel view;

    public OnlineBook(StatsPanel view) {
        this.view = view;
    }

    /**
     * Set moves to analysis panel.
     */
    @Override
    public void storeMoves(MoveList2 moves, String message) {
        view.setGame(moves, message);
    }

    /**
     * Returns the URL to read the book entries for the given position,
     * built from the user's code and the FEN of the position.
     */
    @Override
    protected String getKey(Position pos) {
        // The id sent as code comes from one of two sources: the stored registration code with
        // dashes removed and reversed, or a fixed prefix joined with the affiliate id, underscores
        // removed, and the first-use value.
        String code = RegistrationDialog.getStoredCode();
        String id;
        if (code == "") {
            long days = JShredder.getFirstUseTime();
            if (days < 0) days *= 1;
            String af = JShredder.readAffiliateId();
            af = af.replace("_", "");
            id = "XXX_" + af + "_" + days;
        } else {
            code = code.replace("-", "");
            StringBuffer sb = new StringBuffer(code);
            sb.reverse();
            id = sb.toString();
        }
        // Spaces in the FEN become commas so the position fits in one query parameter, e.g. "8/8 w
        // - -" is sent as "8/8,w,-,-".
        return baseUrl() + "code=" + id + "&pos=" + Fen.toFen(pos).replace(' ', ',');
    }

    private String baseUrl() {
        return "http://book.example/online/bookonline.php?";
    }

    @Override
    protected String getCacheName() {
        return "bookonline";
    }

    @Override
    protected MoveList2 parseMoves(Vector v, String fen ) {

        MoveList2 moves = new MoveList2();
        int i=0;
        // Skips up to and including the first line containing BEGIN; without one, i reaches
        // v.size() and no moves are parsed.
        while(i<v.size()) {
            String line = (String) v.elementAt(i++);
            if(line.contains("BEGIN"))
                break;
        }
        Position pos = new Position();
        Fen.parseFen(fen, pos);
        MoveList2 availableMoves = MoveGenerator.generateMoves(pos);

        while(i<v.size()) {
            String line = (String) v.elementAt(i++);
            if(line.contains("ECO"))
                break;
            // A move line needs thirteen fields after the empty first one; a shorter or
            // non-numeric line throws out of parseMoves. Evaluation and score arrive in tenths, so
            // 15 becomes 1.5.
            String[] cols = line.split("#");
            // lines start with '#', so the first column is empty
            int from = Integer.parseInt(cols[1]);
            int to = Integer.parseInt(cols[2]);
            int piece = Integer.parseInt(cols[3]);
            String name = cols[4];
            double eval = Integer.parseInt(cols[5])/10.0;
            int games = Integer.parseInt(cols[6]);
            double score = Integer.parseInt(cols[7])/10.0;
            int whiteWins = Integer.parseInt(cols[8]);
            int draws = Integer.parseInt(cols[9]);
            int blackWins = Integer.parseInt(cols[10]);
            int year = Integer.parseInt(cols[11]);
            int minRating = Integer.parseInt(cols[12]);
            int maxRating = Integer.parseInt(cols[13]);

            Move move = availableMoves.findMoveWithPiece(from, to, (char) piece);
            // makes sure the move is valid.
            if(move!=null)
                moves.add(new AnalysisEntry(move,
                        name, eval,
                        games, score,
                        whiteWins, draws, blackWins,
                        year, minRating, maxRating, null));
        }
        return moves;
    }
}
