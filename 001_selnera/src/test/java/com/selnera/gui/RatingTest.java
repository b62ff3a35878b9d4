/*
 * Plays the end of a rated game against a strength-limited engine and follows the rating through
 * the result boxes, the options, the rating file and the rating history dialog. The test resets
 * the ratings, sets limited strength to 1600 with automatic adjustment, and makes current a game
 * whose last move is the engine's. It then resigns and reads each box's texts through press as it
 * closes it.
 */
package com.selnera.gui;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.RatingAction;
import com.selnera.gui.actions.ResignAction;
import com.selnera.pgn.Game;
import com.selnera.pgn.PgnParser;
import com.selnera.pgn.PositionAtNode;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A rated game ends, the rating is updated and stored, and the rating history dialog shows it. */
class RatingTest {

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	@Test
	void resigningARatedGameAsWhiteLowersRatingAndEngineStrengthAndTheHistoryShowsIt() throws Exception {
		Options options = AppConfig.options;
		onEdt(() -> {
			// Clears earlier ratings, so this resignation counts as the first rated game.
			RatingHistory.resetRatings();
			options.setUseLimitedStrength(true);
			options.setLimitedElo(1600);
			options.setEloAutoAdjust(true);
			options.setMode(1);
			Shredder.startGame(false, true);
			// The engine (Black) made the last move, so White, the user, resigns.
			Game game = PgnParser.parseGame("[Event \"Rated\"]\n\n1. Nf3 d6 2. Nc3 e5 3. Ng1 Bg4 4. Nb1 d5 *");
			game.getLastNode().getMove().setEngineMove(true);
			Shredder.getGameManager().setState(new PositionAtNode(game, game.getLastNode()));
		});

		later(() -> ActionRegistry.getInstance(ResignAction.class).actionPerformed(null));
		assertTrue(press("OK").contains(Messages.oppResigns));
		// The second box, after the resignation message, reports the rating change checked below.
		String update = press("OK");

		assertEquals("0-1", Shredder.getGameManager().getGame().getHeader().getResult());
		assertTrue(update.contains("Your rating after 1 rated games: 1200 Elo"), update);
		assertTrue(update.contains("goes down from 1600 to 1400"), update);
		// Automatic adjustment has lowered the engine strength in the options from 1600 to 1400.
		assertEquals(1400, options.getLimitedElo());
		List<String> lines = Files.readAllLines(Path.of("options/rating.rat"));
		assertEquals(1, lines.size());
		// The file holds one line for the single rated game, beginning with "0.0 true 1600".
		assertTrue(lines.get(0).startsWith("0.0 true 1600 "), lines.get(0));

		later(() -> ActionRegistry.getInstance(RatingAction.class).actionPerformed(null));
		String history = press(Messages.ok);
		assertTrue(history.contains(RatingHistory.ratingTitle(1200)), history);
		assertTrue(history.contains("Your rating after 1 rated games: 1200 Elo"), history);

		// Closing the "really delete all ratings" box keeps them.
		later(() -> ActionRegistry.getInstance(RatingAction.class).actionPerformed(null));
		// The delete button opens a confirmation window, found by its Yes button.
		click(find(Messages.deleteLabel), Messages.deleteLabel);
		Window ask = find(Messages.yes);
		// Closing the window through its close event, neither Yes nor No, must leave the rating
		// file with its one line.
		onEdt(() -> ask.dispatchEvent(new WindowEvent(ask, WindowEvent.WINDOW_CLOSING)));
		waitHidden(ask);
		press(Messages.ok);
		assertEquals(1, Files.readAllLines(Path.of("options/rating.rat")).size());
	}
}
