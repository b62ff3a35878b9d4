/*
 * Opens the opening book file through MoveBook and checks the candidate moves it returns: how each
 * book mode turns the move letters into probabilities, that a position matches however it was
 * reached, and that a missing file gives an empty list.
 */
package com.selnera.book;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.pgn.Board;
import com.selnera.pgn.Game;
import com.selnera.pgn.CandidateMove;
import com.selnera.pgn.PgnParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MoveBookTest {
	private static final String BOOK = "books/ShredderClassic.bkt";

	private static Board after(String moves) {
		Game game = PgnParser.parseGame("[Event \"?\"]\n\n" + moves + " *\n");
		return game.getPosition(game.getLastNode());
	}

	/** "from-to letter probability" of each book move, probability rounded to a tenth of a percent. */
	private static List<String> moves(int mode, Board position) {
		List<String> list = new ArrayList<>();
		// A new MoveBook is built for each call, so each assert uses its own mode with no state
		// left from an earlier one.
		for (Object o : new MoveBook(BOOK, mode).getMoves(position)) {
			CandidateMove r = (CandidateMove) o;
			// Squares count from a1 = 0, so 12-28 is e2-e4, 11-27 d2-d4 and 6-21 g1-f3.
			list.add(r.fromSquare + "-" + r.toSquare + " " + r.value + " " + Math.round(r.probability * 10) / 10.0);
		}
		return list;
	}

	@Test
	void theBookModeWeighsTheMovesByTheirLetters() {
		Board start = after("");
		// e4 a, d4 a, c4 b, Nf3 c, b3 e: mode 1 best moves only, 2 and 3 weighted, 4 all alike
		assertEquals(List.of("12-28 a 50.0", "11-27 a 50.0", "10-26 b 0.0", "6-21 c 0.0", "9-17 e 0.0"), moves(1, start));
		// Mode 2 gives 4, 4, 2, 1 and 0 parts of 11 (4/11 = 36.4, 1/11 = 9.1); mode 3 below gives
		// 4, 4, 3, 2 and 0 parts of 13.
		assertEquals(List.of("12-28 a 36.4", "11-27 a 36.4", "10-26 b 18.2", "6-21 c 9.1", "9-17 e 0.0"), moves(2, start));
		assertEquals(List.of("12-28 a 30.8", "11-27 a 30.8", "10-26 b 23.1", "6-21 c 15.4", "9-17 e 0.0"), moves(3, start));
		assertEquals(List.of("12-28 a 20.0", "11-27 a 20.0", "10-26 b 20.0", "6-21 c 20.0", "9-17 e 20.0"), moves(4, start));
	}

	@Test
	void aPositionIsFoundWhateverTheMoveNumberButNotWithTheOtherSideToMove() {
		// Nf3 Nf6 Ng1 Ng8 returns to the start with White to move, so the lists match; stopping
		// after Ng1 leaves Black to move and nothing is found.
		assertEquals(moves(3, after("")), moves(3, after("1. Nf3 Nf6 2. Ng1 Ng8")));
		assertEquals(List.of(), moves(3, after("1. Nf3 Nf6 2. Ng1")));
		assertEquals(List.of(), new MoveBook("books/missing.bkt", 3).getMoves(after("")));
	}
}
