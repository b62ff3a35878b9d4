package com.selnera.pgn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Moving over the game tree the way GameController.navigate does it (the controller itself needs
 * the whole application around it).
 */
class GameNodeTest {
	@Test
	void movesOverTheGameTreeWithVariations() {
		Game game = PgnParser.parseGame("[White \"A\"]\n\n1. e4 e5 2. Nf3 (2. f4 exf4 3. Nf3) 2... Nc6 *\n");

		GameNode end = game.getLastNode();
		assertTrue(end.isMainLineEnd());
		assertEquals("r1bqkbnr/pppp1ppp/2n5/4p3/4P3/5N2/PPPP1PPP/RNBQKB1R w KQkq - 2 3",
				new PositionAtNode(game, end).getPosition().getFen());

		GameNode f4 = end.getParent().getParent().getMainChild().getVariation();
		assertFalse(f4.isMainChild());
		GameNode variationEnd = f4;
		while (variationEnd.hasMainChild()) {
			variationEnd = variationEnd.getMainChild();
		}
		assertFalse(variationEnd.isMainLineEnd());
		assertEquals("Nf3", PgnParser.toSan(game, variationEnd));
		assertEquals("g1f3 e5f4 f2f4 e7e5 e2e4", uci(variationEnd));
		assertEquals(Color2.BLACK, variationEnd.getData());

		GameNode start = game.getRootNode();
		assertTrue(start.isRoot());
		assertEquals("e2e4", start.getMainChild().getMove().toUci());
	}

	private static String uci(GameNode node) {
		StringBuilder moves = new StringBuilder();
		for (Object move : node.getMoves()) {
			moves.append(moves.length() > 0 ? " " : "").append(((Move) move).toUci());
		}
		return moves.toString();
	}
}
