/*
 * Feeds parsed engine lines to a MoveTimeSearch: an info line is marked inactive and reports
 * nothing, while a bestmove line is marked inactive and hands its move to the result callback.
 */
package com.selnera.engine.uci.search;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.pgn.Game;
import com.selnera.pgn.Move;
import com.selnera.uci.response.UciResponse;
import org.junit.jupiter.api.Test;

class MoveTimeSearchTest {
	@Test
	void hintSearchHidesEngineOutputAndReportsTheBestMove() {
		Game game = new Game();
		MoveTimeSearch search = new MoveTimeSearch(null, game, game.getRootNode(), 500);
		// A one-element array lets the lambda store the move it receives.
		Move[] reported = new Move[1];
		search.setResultCallback((source, move) -> reported[0] = move);

		UciResponse info = UciResponse.parse(null, search, "info depth 9 score cp 31 nodes 120000");
		search.dispatch(info);
		assertFalse(info.isActive());
		assertNull(reported[0]);

		UciResponse best = UciResponse.parse(null, search, "bestmove g1f3 ponder d7d5");
		search.dispatch(best);
		assertFalse(best.isActive());
		// g1f3 gives from 6 and to 21 with a1 counted as 0.
		assertEquals(6, reported[0].fromSquare);
		assertEquals(21, reported[0].toSquare);
	}
}
