/*
 * Drives the GameController of a started program through a game with one side line, all on the
 * event-dispatch thread, recording after each step either the SAN of the current move or "start"
 * at the root.
 */
package com.selnera.pgn;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.gui.GameEventType;
import com.selnera.gui.RunningProgram;
import com.selnera.gui.Shredder;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.ModeTwoAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Moving over the game tree with variations, as the navigation buttons and a click in the move list do it. */
class NavigationTest {

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	@Test
	void movesOverTheGameTreeWithVariations() throws Exception {
		Game game = PgnParser.parseGame("[White \"A\"]\n\n1. e4 e5 2. Nf3 (2. f4 exf4 3. Nf3) 2... Nc6 *\n");
		GameController gm = Shredder.getGameManager();
		List<String> seen = new ArrayList<>();
		Runnable note = () -> seen.add(gm.getCurrentMove().isRoot() ? "start" : PgnParser.toSan(game, gm.getCurrentMove()));
		RunningProgram.onEdt(() -> {
			ActionRegistry.getInstance(ModeTwoAction.class).actionPerformed(null);
			gm.setState(new PositionAtNode(game, game.getRootNode()));
			gm.navigate(GameEventType.GAMEEND);
			note.run();
			// Two steps back from 2...Nc6 reach 1...e5.
			gm.navigate(GameEventType.PREVIOUSMOVE);
			gm.navigate(GameEventType.PREVIOUSMOVE);
			note.run();
			// 2.f4, clicked in the move list, then to the end of its line
			gm.goTo(new PositionAtNode(game, gm.getCurrentMove().getMainChild().getVariation()));
			note.run();
			// The side line ends at 3.Nf3, and from there GAMEEND goes back to the main line's
			// last move, 2...Nc6.
			gm.navigate(GameEventType.VARIATIONEND);
			note.run();
			gm.navigate(GameEventType.GAMEEND);
			note.run();
			gm.navigate(GameEventType.GAMESTART);
			// A step back from the root stays at the root, so the next step forward is 1.e4.
			gm.navigate(GameEventType.PREVIOUSMOVE);
			note.run();
			gm.navigate(GameEventType.NEXTMOVE);
			note.run();
		});
		assertEquals(List.of("Nc6", "e5", "f4", "Nf3", "Nc6", "start", "e4"), seen);
		// The controller's position after 1.e4 also carries the en-passant square e3.
		assertEquals("rnbqkbnr/pppppppp/8/8/4P3/8/PPPP1PPP/RNBQKBNR b KQkq e3 0 1", gm.getState().getPosition().getFen());
	}
}
