/*
 * Checks that EcoTable finds a position's ECO code and opening name, that the name's language
 * follows the field index chosen through parseCategory, and that a position outside the table
 * yields null for both.
 */
package com.selnera.book;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.pgn.Board;
import com.selnera.pgn.Game;
import com.selnera.pgn.PgnParser;

import org.junit.jupiter.api.Test;

class EcoTableTest {

	/**
	 * Wraps the moves in a one-game PGN text with a placeholder Event tag and an open result so
	 * the parser takes a bare move list; returns the board after the last node.
	 */
	private static Board after(String moves) {
		Game game = PgnParser.parseGame("[Event \"?\"]\n\n" + moves + " *\n");
		return game.getPosition(game.getLastNode());
	}

	@Test
	void theNamesFollowTheLanguageAndAPositionOutOfTheBookHasNone() {
		EcoTable eco = new EcoTable();
		Board gruenfeld = after("1. d4 Nf6 2. c4 g6 3. Nc3 d5");
		assertEquals("D80", eco.getEcoCode(gruenfeld));
		assertEquals("Gr\u00fcnfeld Defence", eco.getOpeningName(gruenfeld));
		eco.setFieldIndex(EcoTable.parseCategory("Deutsch"));
		assertEquals("Gr\u00fcnfeld-Verteidigung", eco.getOpeningName(gruenfeld));
		eco.setFieldIndex(EcoTable.parseCategory("Espanol"));
		assertEquals("Defensa Gr\u00fcnfeld", eco.getOpeningName(gruenfeld));
		eco.setFieldIndex(EcoTable.parseCategory("Francais"));
		assertEquals("D\u00e9fense Gr\u00fcnfeld", eco.getOpeningName(gruenfeld));

		// The one move 1. a4 has no entry, so both lookups give null rather than an empty string.
		Board outOfBook = after("1. a4");
		assertNull(eco.getEcoCode(outOfBook));
		assertNull(eco.getOpeningName(outOfBook));
	}
}
