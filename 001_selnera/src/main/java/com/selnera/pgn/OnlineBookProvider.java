/*
 * Gives AsyncLoader a book lookup URL for a board and parses the server's text reply into
 * CandidateMove entries matched against the board's generated moves. The resulting MoveList goes
 * to the BookMovesPanel through updateIfCurrent. The URL carries a code built from the stored
 * license code. When no code is stored, it is built from the affiliate name and the stored start
 * time instead.
 */
package com.selnera.pgn;

import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.LicenseDialog;
import com.selnera.gui.info.BookMovesPanel;

import java.util.Vector;

/**
 * <p>This class submits a chess position to an online chess opening
 * database and returns a MoveList with the results.</p>
 */
public class OnlineBookProvider extends AsyncLoader {

    protected BookMovesPanel delegate;
    
    public OnlineBookProvider(BookMovesPanel delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void deliver(MoveList moveList, Board board) {
        delegate.updateIfCurrent(moveList, board);
    }

    @Override
    protected String urlFor(Board board) {
        String shredderCode = LicenseDialog.getStoredCode();
        String code;
        if (shredderCode == null || shredderCode.length() == 0) {
            // We make a bogus code from the first start time.
            long firstStartTime = Shredder.getStartTime();
            if (firstStartTime < 0) firstStartTime *= 1;
            code = Shredder.getAffiliate().replace("_", "");
            code = "XXX_" + code + "_" + firstStartTime;
        }
        else {
            // A stored code has its dashes removed and is sent reversed, so "AB-CD" becomes
            // "DCBA".
            shredderCode = shredderCode.replace("-", "");
            StringBuffer sb = new StringBuffer(shredderCode);
            sb.reverse();
            code = sb.toString();
        }
        // Spaces in the FEN become commas so the whole position fits in one query parameter.
        String url = getBaseUrl() + "code=" + code + "&pos=" + board.getFen().replace(' ', ',');
        return url;
    }
    
    private String getBaseUrl() {
        return System.getProperty("selnera.server", "http://www.vendor.example") + "/online/bookonline.php?";
    }

    @Override
    protected String threadName() {
        return "bookonline";
    }
    
    /**
     * Parses the lines between the BEGIN and ECO markers of the server reply;
     * each such line holds '#'-separated move data.
     * 
     * @param reply
     * @return 
     */
    @Override
    protected MoveList parse(Vector reply, Board board) {
        MoveList moveList = new MoveList();
        int index = 0;
        // Skips everything up to and including the first line containing BEGIN; if no such line
        // exists, the whole reply is consumed and an empty list is returned.
        while (index < reply.size()) {
            String data = (String) reply.elementAt(index++);
            if (data.contains("BEGIN")) break;
        }

        MoveList moveGenerator = MoveGenerator.generateMoves(board);
        while (index < reply.size()) {
            String data = (String) reply.elementAt(index++);
            if (data.contains("ECO")) break;
            String[] parts = data.split("#");
            // Lines with fewer than 14 '#'-separated fields are skipped; field 0 is never read,
            // and a non-numeric value in a numeric field makes Integer.parseInt throw
            // NumberFormatException.
            if (parts.length < 14) continue;
            int from = Integer.parseInt(parts[1]);
            int to = Integer.parseInt(parts[2]);
            char promotion = (char) Integer.parseInt(parts[3]);
            String moveName = parts[4];
            // Fields 5 and 7 are scaled by a tenth, so 523 becomes 52.3.
            double winWhite = Integer.parseInt(parts[5]) / 10d;
            int standard = Integer.parseInt(parts[6]);
            double winBlack = Integer.parseInt(parts[7]) / 10d;
            int win1 = Integer.parseInt(parts[8]);
            int draw = Integer.parseInt(parts[9]);
            int win2 = Integer.parseInt(parts[10]);
            int averageElo = Integer.parseInt(parts[11]);
            int bookDepth = Integer.parseInt(parts[12]);
            int gamesPerC = Integer.parseInt(parts[13]);
            // Entries for which findPromotionMove finds no matching generated move are dropped.
            Move move = moveGenerator.findPromotionMove(from, to, promotion);
            if (move != null) {
                CandidateMove gameRecord = new CandidateMove(move, moveName, winWhite, standard, 
                    winBlack, win1, draw, win2, averageElo, bookDepth, gamesPerC, null);
                moveList.add(gameRecord);
            }
        }
        return moveList;
    }
    
}
