/*
 * Checks GameResultChecker on the final positions of short PGN games, some set up from a FEN tag:
 * mate and stalemate through getGameEnd, and through getClaimableDrawReason the fifty-move rule at
 * its exact edge, bare material and two threefold repetitions.
 */
package com.selnera.pgn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GameResultCheckerTest {
	/**
	 * Adds the blank line that ends the tags and an unfinished-game result, then returns the
	 * position at the game's last move.
	 */
	private static PositionAtNode end(String tags, String moves) {
		Game game = PgnParser.parseGame(tags + "\n\n" + moves + " *\n");
		return new PositionAtNode(game, game.getLastNode());
	}

	@Test
	void findsMateStalemateAndTheDraws() {
		GameResultChecker rules = new GameResultChecker();
		GameState clock = new GameState();
		clock.reset(false, false);
		String white = "[White \"A\"]";

		assertEquals(GameOutcome.Checkmate, rules.getGameEnd(end(white, "1. f3 e5 2. g4 Qh4#"), clock));
		// The queen on f7 covers g8 and g7 and the white king covers h7, so Black has no move but
		// is not in check.
		assertEquals(GameOutcome.Stalemate,
				rules.getGameEnd(end("[FEN \"7k/8/6K1/8/8/8/8/5Q2 w - - 0 1\"]", "1. Qf7"), clock));
		// A clock of 99 plus the knight move makes 100 halfmoves, which is claimable; from 98 it
		// only reaches 99.
		assertEquals(DrawReason.FiftyMoves,
				rules.getClaimableDrawReason(end("[FEN \"7k/8/6K1/8/8/8/8/4NQ2 w - - 99 80\"]", "80. Nd3"), clock));
		assertEquals(DrawReason.None,
				rules.getClaimableDrawReason(end("[FEN \"7k/8/6K1/8/8/8/8/4NQ2 w - - 98 80\"]", "80. Nd3"), clock));
		assertEquals(DrawReason.InsufficiantMaterial,
				rules.getClaimableDrawReason(end("[FEN \"7k/8/6K1/8/8/4n3/8/5R2 b - - 0 80\"]", "80... Nxf1"), clock));
		// The position after 3...Nb8 comes back after 5...Nb8 and 7...Nb8.
		assertEquals(DrawReason.ThreeFoldRepetition, rules.getClaimableDrawReason(end(white,
				"1. e4 e5 2. Nf3 Nc6 3. Ng1 Nb8 4. Nf3 Nc6 5. Ng1 Nb8 6. Nf3 Nc6 7. Ng1 Nb8"), clock));
		// The first of the three positions is the one that the pawn move reached.
		assertEquals(DrawReason.ThreeFoldRepetition, rules.getClaimableDrawReason(end("[FEN \"8/4k3/8/8/8/8/4P3/4K3 w - - 0 1\"]",
				"1. e3 Kd7 2. Kd1 Kd6 3. Kd2 Ke7 4. Ke1 Kd7 5. Kd1 Kd6 6. Kd2 Ke7 7. Ke1"), clock));
	}
}
