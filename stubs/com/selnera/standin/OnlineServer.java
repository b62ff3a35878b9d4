/*
 * Stand-in for the maker's web servers, which can't be had. A small HTTP server (the JDK's
 * com.sun.net.httpserver, bound to the loopback address) that answers the program's online
 * requests in the formats its callers read:
 *   /online/bookonline.php?code=..&pos=FEN   online book (pgn/OnlineBookProvider): the moves
 *       played in this position in the games of a PGN file, with their statistics;
 *   /online/fetchS11.php?action=egtb&code=..&fen=FEN   online tablebase (pgn/OnlineEgtbProvider):
 *       each legal move with its result, computed by a short search (mate, stalemate, too little
 *       material, forced mate in two) and otherwise the material balance ("Material +9");
 *   /webupdates/java/update.php?prg=..&lang=..&version=..&code=..   update check
 *       (gui/dialogs/UpdateDialog): a page comparing the version asked about with the newest one.
 * Every reply is computed from the request with the program's own chess classes. The program is
 * pointed at it with the system property selnera.server (see README, "Online stand-in server").
 */
package com.selnera.standin;

import com.selnera.pgn.Board;
import com.selnera.pgn.FenCodec;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.MaterialCount;
import com.selnera.pgn.Move;
import com.selnera.pgn.MoveGenerator;
import com.selnera.pgn.MoveList;
import com.selnera.pgn.PgnDatabase;
import com.selnera.pgn.PgnHeaders;
import com.selnera.pgn.PositionValidationResult;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OnlineServer {

    /** Tablebases hold positions of at most this many pieces. */
    private static final int MAX_PIECES = 6;

    private final HttpServer server;

    /** The newest program version this server offers; "" offers none. */
    private final String newestVersion;

    /** For each position (FEN without the move counters), the games that reached it and the move played there. */
    private final Map<String, List<Object[]>> book = new HashMap<>();

    /**
     * Starts the server on the loopback address.
     *
     * @param port the port, 0 for any free one
     * @param pgnPath the games the online book answers from
     * @param newestVersion the version the update check offers
     */
    public OnlineServer(int port, String pgnPath, String newestVersion) throws IOException {
        this.newestVersion = newestVersion;
        PgnDatabase games = new PgnDatabase(pgnPath);
        for (int i = 0; i < games.gameCount(); i++) {
            Game game = games.getGame(i);
            if (game != null) {
                addGame(game);
            }
        }
        games.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/online/bookonline.php", exchange -> reply(exchange, "text/plain", bookReply(query(exchange))));
        server.createContext("/online/fetchS11.php", exchange -> reply(exchange, "text/plain", egtbReply(query(exchange))));
        server.createContext("/webupdates/java/update.php", exchange -> reply(exchange, "text/html", updateReply(query(exchange))));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: [port [PGN file [newest version]]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String pgn = args.length > 1 ? args[1] : "stubs/com/selnera/standin/openings.pgn";
        OnlineServer s = new OnlineServer(port, pgn, args.length > 2 ? args[2] : "");
        System.out.println("Online stand-in server on http://127.0.0.1:" + s.getPort()
                + " (start the program with -Dselnera.server=http://127.0.0.1:" + s.getPort() + ")");
    }

    private void addGame(Game game) {
        Set<String> seen = new HashSet<>();
        GameNode node = game.getRootNode();
        Board position = game.getPosition(node);
        while (node.hasMainChild()) {
            node = node.getMainChild();
            String key = positionKey(position);
            // A position the game reaches again counts once for it.
            if (seen.add(key)) {
                book.computeIfAbsent(key, k -> new ArrayList<>()).add(new Object[] { node.getMove(), game.getHeader() });
            }
            position = new Board(position, node.getMove());
        }
    }

    /** The FEN of the position without the halfmove clock and the move number. */
    private static String positionKey(Board position) {
        String[] fields = position.getFen().split(" ");
        return fields[0] + " " + fields[1] + " " + fields[2] + " " + fields[3];
    }

    /**
     * The position of a request parameter (a FEN whose spaces the program sent as commas), or
     * null if it is no legal position.
     */
    private static Board position(String fen) {
        if (fen == null) {
            return null;
        }
        StringBuilder internal = new StringBuilder();
        if (FenCodec.parseFen(fen.replace(',', ' '), internal) != PositionValidationResult.OK) {
            return null;
        }
        return new Board(internal.toString());
    }

    /**
     * One line per move played in the position, between the lines BEGIN and ECO:
     * #from#to#promotion#name#probability#games#score#Elo#performance#year#wins#draws#losses,
     * the probability and the score in tenths of a percent, all from the side to move's view.
     */
    String bookReply(Map<String, String> query) {
        Board board = position(query.get("pos"));
        if (board == null) {
            return "Error\n";
        }
        List<Object[]> played = book.getOrDefault(positionKey(board), new ArrayList<>());
        MoveList legal = MoveGenerator.generateMoves(board);
        Map<Move, List<PgnHeaders>> byMove = new LinkedHashMap<>();
        for (Object[] entry : played) {
            Move m = (Move) entry[0];
            Move move = legal.findPromotionMove(m.fromSquare, m.toSquare, m.promotion);
            if (move != null) {
                byMove.computeIfAbsent(move, k -> new ArrayList<>()).add((PgnHeaders) entry[1]);
            }
        }
        boolean white = board.isWhiteToMove();
        StringBuilder reply = new StringBuilder("BEGIN\n");
        for (Map.Entry<Move, List<PgnHeaders>> e : byMove.entrySet()) {
            Move move = e.getKey();
            List<PgnHeaders> games = e.getValue();
            int wins = 0, draws = 0, losses = 0, year = 0;
            int eloSum = 0, eloGames = 0, opponentSum = 0, opponentGames = 0, opponentWins = 0, opponentLosses = 0;
            for (PgnHeaders h : games) {
                String result = h.getResult();
                boolean won = result.equals(white ? "1-0" : "0-1");
                boolean lost = result.equals(white ? "0-1" : "1-0");
                if (won) wins++;
                if (lost) losses++;
                if (result.equals("1/2-1/2")) draws++;
                year = Math.max(year, h.getYear());
                int elo = white ? h.getWhiteElo() : h.getBlackElo();
                int opponent = white ? h.getBlackElo() : h.getWhiteElo();
                if (elo > 0) {
                    eloSum += elo;
                    eloGames++;
                }
                if (opponent > 0 && (won || lost || result.equals("1/2-1/2"))) {
                    opponentSum += opponent;
                    opponentGames++;
                    opponentWins += won ? 1 : 0;
                    opponentLosses += lost ? 1 : 0;
                }
            }
            int finished = wins + draws + losses;
            int score = finished == 0 ? 0 : Math.round(1000f * (wins + draws / 2f) / finished);
            int elo = eloGames == 0 ? 0 : eloSum / eloGames;
            // Linear performance: the opponents' average plus 400 per net win and game.
            int performance = opponentGames == 0 ? 0 : (opponentSum + 400 * (opponentWins - opponentLosses)) / opponentGames;
            reply.append(move.toUci()).append('#').append(move.fromSquare).append('#').append(move.toSquare)
                    .append('#').append((int) move.promotion).append('#').append(openingName(games))
                    .append('#').append(Math.round(1000f * games.size() / played.size())).append('#').append(games.size())
                    .append('#').append(score).append('#').append(elo).append('#').append(performance)
                    .append('#').append(year).append('#').append(wins).append('#').append(draws)
                    .append('#').append(losses).append('\n');
        }
        return reply.append("ECO\n").toString();
    }

    /** The opening the games name, or the range of their ECO codes if they name several. */
    private static String openingName(List<PgnHeaders> games) {
        String name = null;
        String low = null, high = null;
        boolean same = true;
        for (PgnHeaders h : games) {
            String opening = h.getOpeningName() == null ? "" : h.getOpeningName();
            same &= name == null || name.equals(opening);
            name = opening;
            String eco = h.getEco();
            if (eco != null && eco.length() > 0) {
                low = low == null || eco.compareTo(low) < 0 ? eco : low;
                high = high == null || eco.compareTo(high) > 0 ? eco : high;
            }
        }
        String text = same ? name : low == null ? "" : low.equals(high) ? low : low + "-" + high;
        return text.replace('#', ' ');
    }

    /**
     * One line per legal move, "from-to[-promotion]: result", the result "Win in n", "Lose in n",
     * "Draw", or else "Material " and the material balance after the move from the mover's view
     * (queen 9, rook 5, bishop and knight 3, pawn 1). Positions of
     * more pieces than the tablebases hold get no lines.
     */
    String egtbReply(Map<String, String> query) {
        Board board = position(query.get("fen"));
        if (board == null) {
            return "Error\n";
        }
        int pieces = 0;
        for (char piece : board.getSquares()) {
            pieces += piece != 0 ? 1 : 0;
        }
        StringBuilder reply = new StringBuilder();
        if (pieces > MAX_PIECES) {
            return reply.toString();
        }
        for (Move move : (Iterable<Move>) MoveGenerator.generateMoves(board)) {
            reply.append(move.fromSquare).append('-').append(move.toSquare);
            if (move.isPromotion()) {
                reply.append('-').append((int) move.promotion);
            }
            reply.append(": ").append(result(board, move)).append('\n');
        }
        return reply.toString();
    }

    private static String result(Board board, Move move) {
        Board after = new Board(board, move);
        MoveList replies = MoveGenerator.generateMoves(after);
        if (replies.isEmpty()) {
            return after.isInCheck() ? "Win in 1" : "Draw";
        }
        if (after.hasInsufficientMaterial()) {
            return "Draw";
        }
        if (matesInOne(after)) {
            return "Lose in 1";
        }
        boolean mateInTwo = true;
        for (Move reply : (Iterable<Move>) replies) {
            if (!matesInOne(new Board(after, reply))) {
                mateInTwo = false;
                break;
            }
        }
        if (mateInTwo) {
            return "Win in 2";
        }
        MaterialCount m = new MaterialCount(after.fen);
        int balance = 9 * (m.whiteQueens - m.blackQueens) + 5 * (m.whiteRooks - m.blackRooks)
                + 3 * (m.whiteBishops - m.blackBishops + m.whiteKnights - m.blackKnights) + m.whitePawns - m.blackPawns;
        if (!board.isWhiteToMove()) {
            balance = -balance;
        }
        return "Material " + (balance > 0 ? "+" + balance : Integer.toString(balance));
    }

    /** Whether the side to move has a move that mates. */
    private static boolean matesInOne(Board board) {
        for (Move move : (Iterable<Move>) MoveGenerator.generateMoves(board)) {
            Board after = new Board(board, move);
            if (after.isInCheck() && after.hasNoLegalMoves()) {
                return true;
            }
        }
        return false;
    }

    /** The update page: the program and version asked about, and the newest version if it differs. */
    String updateReply(Map<String, String> query) {
        String program = html(query.getOrDefault("prg", ""));
        String version = query.getOrDefault("version", "");
        StringBuilder page = new StringBuilder("<html><body><h3>" + program + " " + html(version) + "</h3>");
        if (newestVersion.length() == 0 || newestVersion.equals(version)) {
            page.append("<p>This is the newest version.</p>");
        } else {
            page.append("<p>A newer version is available: <a href=\"update.php?prg=" + program + "&amp;version="
                    + html(newestVersion) + "\">" + program + " " + html(newestVersion) + "</a></p>");
        }
        return page.append("</body></html>\n").toString();
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=ISO-8859-1");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
