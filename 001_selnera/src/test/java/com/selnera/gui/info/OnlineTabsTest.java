package com.selnera.gui.info;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.RunningProgram;
import com.selnera.pgn.Board;
import com.selnera.pgn.FenCodec;
import com.selnera.standin.OnlineServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Online buttons of the book and tablebase tabs, answered by the stand-in server on a loopback port. */
class OnlineTabsTest {

	static OnlineServer server;

	@BeforeAll
	static void startTheProgramAndTheServer() throws Exception {
		RunningProgram.start();
		server = new OnlineServer(0, System.getProperty("basedir") + "/stubs/com/selnera/standin/openings.pgn", "");
		System.setProperty("selnera.server", "http://127.0.0.1:" + server.getPort());
	}

	@AfterAll
	static void stopTheServer() {
		System.clearProperty("selnera.server");
		server.stop();
	}

	@Test
	void theBookTabShowsTheMovesTheServersGamesPlayedInThePosition() throws Exception {
		BookMovesPanel panel = AppConfig.window.getInfoTabbedPane().bookMovesTab;
		Board start = new Board(FenCodec.toInternal("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1"));
		Board afterE4 = new Board(start, start.getLegalMoves().findMove(12, 28));
		onEdt(() -> panel.setPosition(afterE4));
		while (!panel.actionButton.isEnabled()) sleep(50);
		onEdt(panel.actionButton::doClick);

		Map<String, String> rows = rows(panel);
		for (long end = System.currentTimeMillis() + 10000; !rows.getOrDefault("1...c6", "").startsWith("Caro") && System.currentTimeMillis() < end; rows = rows(panel)) sleep(50);
		// The local book's rows (a weight letter as value) are replaced. From Black's view: three
		// games with 1...e5, all lost, the last in 1858; one with 1...c6.
		assertEquals("C33-C52|3|1858|0|0|3|", rows.get("1...e5"));
		assertEquals("Caro-Kann Defence|1|1910|0|0|1|", rows.get("1...c6"));
		assertEquals(2, rows.size());
	}

	/** The rows of the book table: the move, then the columns value, n, year, +, =, -. */
	private static Map<String, String> rows(BookMovesPanel panel) {
		Map<String, String> rows = new HashMap<>();
		try {
			for (int i = 0; i < panel.model.getRowCount(); i++) {
				String values = "";
				for (int c : new int[] { 1, 3, 7, 8, 9, 10 }) values += panel.model.getValueAt(i, c) + "|";
				rows.put((String) panel.model.getValueAt(i, 0), values);
			}
		} catch (RuntimeException e) {
			rows.clear(); // read while the loader thread was refilling the table
		}
		return rows;
	}

	@Test
	void theTablebaseTabShowsAResultForEveryLegalMove() throws Exception {
		TablebasePanel panel = AppConfig.window.getInfoTabbedPane().tablebaseTab;
		Board board = new Board(FenCodec.toInternal("7k/8/6K1/8/8/8/5Q2/8 w - - 0 1"));
		onEdt(() -> panel.setPosition(board));
		onEdt(panel.actionButton::doClick);

		int legal = board.getLegalMoves().size();
		for (long end = System.currentTimeMillis() + 10000; panel.rows.size() < legal && System.currentTimeMillis() < end;) sleep(50);
		Map<String, String> values = new HashMap<>();
		for (Object o : panel.rows) values.put(((TablebaseRow) o).position.toUci(), ((TablebaseRow) o).title);
		assertEquals(legal, values.size());
		assertEquals("+M1", values.get("f2f8"));
		assertEquals("+M2", values.get("f2e2"));
		assertEquals("0", values.get("f2f7")); // stalemate
		assertEquals("Material +9", values.get("g6h6"));
	}
}
