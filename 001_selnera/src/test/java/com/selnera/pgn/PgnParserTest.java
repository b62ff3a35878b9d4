package com.selnera.pgn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PgnParserTest {
	@Test
	void pastedGameAndPositionComeBackByCopy() {
		String pgn = "[Event \"Club\"]\n[Site \"Here\"]\n[Date \"2016.11.01\"]\n[Round \"1\"]\n"
				+ "[White \"A\"]\n[Black \"B\"]\n[Result \"1-0\"]\n\n"
				+ "1. e4 {best} e5 2. Nf3 (2. f4 exf4 $2) 2... Nc6 3. Bb5 a6 4. O-O Nf6 5. d4 exd4\n"
				+ "6. e5 d5 7. exd6 1-0\n";
		String copy = PgnParser.toPgn(PgnParser.parseGame(pgn));
		assertTrue(copy.contains("1.e4 {best} e5 2.Nf3 (2.f4 exf4 $2) 2...Nc6 3.Bb5 a6 4.O-O Nf6"), copy);
		assertTrue(copy.contains("7.exd6 1-0"), copy);
		assertEquals(copy, PgnParser.toPgn(PgnParser.parseGame(copy)));

		String fen = "r3k2r/p7/8/3pP3/8/8/8/R3K2R w KQkq d6 0 30";
		StringBuilder internal = new StringBuilder();
		assertEquals(PositionValidationResult.OK, FenCodec.parseFen(fen, internal));
		Game game = new Game();
		game.loadFen(internal.toString());
		assertEquals(fen, game.getPosition(game.getRootNode()).getFen());
		Game again = PgnParser.parseGame(PgnParser.toPgn(game));
		assertEquals(fen, again.getPosition(again.getRootNode()).getFen());
	}
}
