/*
 * Builds a tablebase query URL for a board with the same code scheme as book queries, sending the
 * FEN as the fen parameter. The plain text reply becomes CandidateMove entries whose only data is
 * a result string. These are delivered to the TablebasePanel through updateIfCurrent.
 */
package com.selnera.pgn;

import com.selnera.gui.Shredder;
import com.selnera.gui.dialogs.LicenseDialog;
import com.selnera.gui.info.TablebasePanel;

import java.util.Vector;

/**
 * <p>This class submits a chess position to an online EGTB
 * database and returns a list of moves with result and mate distance.</p>
 */
public class OnlineEgtbProvider extends AsyncLoader {

    protected TablebasePanel delegate;
    
    public OnlineEgtbProvider(TablebasePanel delegate) {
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
        // Without a stored code, the code is XXX_, then the affiliate name with underscores
        // removed, another underscore and the stored start time.
        if (shredderCode == null || shredderCode.length() == 0) {
            // We make a bogus code from the first start time.
            long firstStartTime = Shredder.getStartTime();
            if (firstStartTime < 0) firstStartTime *= 1;
            code = Shredder.getAffiliate().replace("_", "");
            code = "XXX_" + code + "_" + firstStartTime;
        }
        else {
            shredderCode = shredderCode.replace("-", "");
            StringBuffer sb = new StringBuffer(shredderCode);
            sb.reverse();
            code = sb.toString();
        }
        String url = getBaseUrl() + "code=" + code + "&fen=" + board.getFen().replace(' ', ',');
        return url;
    }
    
    private String getBaseUrl() {
        return System.getProperty("selnera.server", "http://www.vendor.example") + "/online/fetchS11.php?action=egtb&";
    }

    @Override
    protected String threadName() {
        return "egtbonline";
    }
    
    /**
     * Parses reply lines of the form "from-to[-promotion]: result".
     * 
     * @param reply
     * @return 
     */
    @Override
    protected MoveList parse(Vector reply, Board board) {
        MoveList moveList = new MoveList();
        MoveList moveGenerator = MoveGenerator.generateMoves(board);
        int index = 0;
        while (index < reply.size()) {
            String data = (String) reply.elementAt(index++);
            // Lines are ignored if they lack a colon, are shorter than six characters, split into
            // other than two colon parts, or have fewer than two dash-separated move fields.
            if (!data.contains(":") || data.length() < 6) continue;
            String[] parts = data.split(":");
            if (parts.length != 2) continue;
            String[] moveParts = parts[0].split("-");
            if (moveParts.length < 2) continue;
            // Result text is shortened: "Win in 12" becomes "+M12", "Lose in 3" becomes "-M3" and
            // "Draw" becomes "0".
            String moveName = parts[1].trim().replace("Draw", "0").replace("Win in ", "+M").replace("Lose in ", "-M");
            int from = Integer.parseInt(moveParts[0]);
            int to = Integer.parseInt(moveParts[1]);
            char promotion = 0;
            if (moveParts.length > 2) {
                promotion = (char) Integer.parseInt(moveParts[2]);
                // A promotion value above 6 on a target square of 56 or more is reduced by 6, so 8
                // becomes 2; other values pass unchanged.
                if (to >= 56 && promotion > 6) {
                    promotion -= 6;
                }
            }
            Move move = moveGenerator.findPromotionMove(from, to, promotion);
            if (move != null) {
                // All statistics fields are zero because the reply supplies only the result text.
                CandidateMove gameRecord = new CandidateMove(move, moveName, 0d, 0, 0d, 0, 0, 0, 0, 0, 0, null);
                moveList.add(gameRecord);
            }
        }
        return moveList;
    }
    
}
