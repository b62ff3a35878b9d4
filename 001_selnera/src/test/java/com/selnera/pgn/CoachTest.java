/*
 * Plays a short opening through the game manager. The user's moves go through accept, and the
 * engine's replies go through playMove, marked as engine moves and scored. It then checks what
 * happens after the blunder 3.Qxh7 is answered by Rxh7. With the coach on, taking back returns to
 * the position before the mistake and drops both moves. With the coach off, no question shows and
 * the reply stays.
 */
package com.selnera.pgn;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.RunningProgram;
import com.selnera.gui.Shredder;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.CoachAction;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** "Coach is watching": after an engine reply that shows the user's move was a mistake, the coach asks. */
class CoachTest {

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	private static GameController gm() {
		return Shredder.getGameManager();
	}

	private static Move legal(String from, String to) {
		// Square names are looked up in Squares.names, and the move between those indexes is taken
		// from the current position's legal moves.
		int f = Arrays.asList(Squares.names).indexOf(from);
		int t = Arrays.asList(Squares.names).indexOf(to);
		return gm().getState().getPosition().getLegalMoves().findMove(f, t);
	}

	private static void user(String from, String to) {
		Move m = legal(from, to);
		assertTrue(gm().accept(m, gm().getState().getPosition()));
	}

	/** An engine move as a search hands it over: marked and scored from White's side. */
	private static void engine(String from, String to, int score) {
		Move m = legal(from, to);
		m.setEngineMove(true);
		// Scores are from White's side, so -650 after Rxh7 is a large swing from the -30 before
		// it.
		m.setScore(score);
		gm().playMove(m, null);
	}

	/** 1.e4 e5 2.Qh5 Nc6 played; 3.Qxh7 Rxh7 comes after this. */
	private static void openingUpToTheBlunder(boolean coach) throws Exception {
		onEdt(() -> {
			// Limited strength and draw or resign offers are turned off and mode 2 is set before
			// any move. CoachAction toggles the coach option, so it is called only when the
			// current setting differs from the one wanted.
			AppConfig.options.setUseLimitedStrength(false);
			AppConfig.options.setEngineDrawResign(false);
			Shredder.startGame(false, true);
			AppConfig.options.setMode(2);
			if (AppConfig.options.isUseCoach() != coach) {
				ActionRegistry.getInstance(CoachAction.class).actionPerformed(null);
			}
			user("e2", "e4");
			engine("e7", "e5", -20);
			user("d1", "h5");
			engine("b8", "c6", -30);
			user("h5", "h7");
		});
	}

	@Test
	void theCoachFlagsTheMistakeAndTakesItBack() throws Exception {
		openingUpToTheBlunder(true);
		GameNode beforeMistake = gm().getCurrentMove().getParent();
		// Run through later because the coach's question is answered by press from this thread.
		later(() -> engine("h8", "h7", -650));
		assertTrue(press(Messages.coachTakeBack).contains(Messages.coachWasMistake));
		settle();
		// Both the blunder and the reply are gone: the current node is the one before Qxh7, and it
		// has no main child.
		assertSame(beforeMistake, gm().getCurrentMove());
		assertFalse(beforeMistake.hasMainChild());
	}

	@Test
	void withTheCoachOffTheReplyStands() throws Exception {
		openingUpToTheBlunder(false);
		onEdt(() -> engine("h8", "h7", -650));
		// pressIfShown waits half a second; null means no coach question appeared.
		assertNull(pressIfShown(Messages.coachWasMistake, Messages.coachPlay, 500));
		assertEquals("h7", Squares.names[gm().getCurrentMove().getMove().toSquare]);
		assertFalse(AppConfig.options.isUseCoach());
	}
}
