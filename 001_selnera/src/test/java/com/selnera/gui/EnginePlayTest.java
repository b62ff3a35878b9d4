/*
 * Plays games against the real engine through the main window's menus and the board, checking
 * replies, timing, engine options, pondering and board arrows. Class setup swaps in a book read
 * from no-book.bkt and a one-second-per-move time control, and puts back the previous ones after
 * all tests; tests that change options restore them in finally blocks. plies counts moves from the
 * current node back to the root, and tests wait for it to grow to see the engine answer. Actions
 * run on the event thread, while waitFor here polls on the test thread; arrow and field read
 * private board state by reflection.
 */
package com.selnera.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.book.MoveBook;
import com.selnera.engine.PositionCommands;
import com.selnera.engine.UciEngine;
import com.selnera.engine.uci.search.PonderSearch;
import com.selnera.engine.uci.search.TimeControlSearch;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.actions.NewReversedGameAction;
import com.selnera.gui.actions.HintAction;
import com.selnera.gui.actions.StopSearchAction;
import com.selnera.gui.actions.ShowThreatAction;
import com.selnera.gui.board.ArrowHighlight;
import com.selnera.gui.board.BoardPanel;
import com.selnera.pgn.Board;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.Move;
import com.selnera.timecontrol.TimeControl;
import com.selnera.timecontrol.PerMoveTimeControl;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Playing against the real engine (Debian's stockfish, set up in engines/*.eng) through the menu
 * actions. The opening book is switched off, so every engine move comes from a search.
 */
class EnginePlayTest {

	/**
	 * Book and time control in force before this class, kept for restoring after it.
	 */
	static MoveBook book;
	static TimeControl timeControl;

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
		book = AppConfig.moveBook;
		// Read before the swap below, which the restore depends on.
		timeControl = AppConfig.app.getGameState().timeControl;
		RunningProgram.onEdt(() -> {
			AppConfig.moveBook = new MoveBook("no-book.bkt");
			// One second a move.
			Shredder.setTimeControl(new PerMoveTimeControl(1));
		});
	}

	@AfterAll
	static void restoreTheBookAndTheTimeControl() throws Exception {
		// The book is put back on the test thread, the time control on the event thread where it
		// was set.
		AppConfig.moveBook = book;
		RunningProgram.onEdt(() -> Shredder.setTimeControl(timeControl));
	}

	@AfterEach
	void stopTheEngine() throws Exception {
		// Stopping the engine and waiting up to 5 s for its search to end keeps a search from one
		// test from playing into the next.
		RunningProgram.onEdt(Shredder::stopEngine);
		waitFor(() -> Shredder.getEngine().getAnalysis() == null, 5000);
	}

	/**
	 * Counts parent steps from the current node up to the root: after 1.e4 e5 the current node is
	 * e5, so the count is 2.
	 */
	static int plies() {
		int n = 0;
		for (GameNode node = Shredder.getGameManager().getCurrentMove(); !node.isRoot(); node = node.getParent()) n++;
		return n;
	}

	/**
	 * Unlike waitFor in EngineAnalysisTest, this polls every 20 ms on the test thread and checks
	 * once more at the end, failing with a bare assertion.
	 */
	static void waitFor(BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) RunningProgram.sleep(20);
		assertTrue(done.getAsBoolean());
	}

	/** Clicks the item of this action in the main window's menus. */
	static void menu(Class<?> action) throws Exception {
		// Items are matched by their Action against the single instance ActionRegistry keeps for
		// the class, so label text does not matter; with several matches the last one found is
		// clicked, and doClick(0) presses with no delay.
		JMenuItem[] item = new JMenuItem[1];
		RunningProgram.onEdt(() -> {
			JMenuBar bar = AppConfig.window.getMainFrame().getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				for (Component c : bar.getMenu(i).getMenuComponents()) {
					if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == ActionRegistry.getInstance(action)) {
						item[0] = (JMenuItem) c;
					}
				}
			}
			assertNotNull(item[0], action.getSimpleName());
			item[0].doClick(0);
		});
	}

	/** Plays a move on the board as the user does. */
	static void userMove(String uci) throws Exception {
		boolean[] ok = new boolean[1];
		RunningProgram.onEdt(() -> {
			// The UCI text is parsed against the position shown; accept tells whether the board
			// took the move, and a refused move fails the test.
			Board pos = Shredder.getGameManager().getState().getPosition();
			ok[0] = AppConfig.window.getBoardPanel().accept(PositionCommands.parseMove(pos, uci), pos);
		});
		assertTrue(ok[0]);
	}

	static Move lastMove() {
		return Shredder.getGameManager().getCurrentMove().getMove();
	}

	@Test
	void theEngineNamedInTheOptionsIsLoadedElseTheDefaultOne() throws Exception {
		// Each pair is the configured name and the engine name expected: a known name loads that
		// engine, an unknown one falls back to "Stockfish (default)"; either way the engine's
		// reported id name must start with "Stockfish" once it is ready.
		String name = AppConfig.options.getEngineName();
		try {
			for (String[] c : new String[][] {{"Stockfish", "Stockfish"}, {"No such engine", "Stockfish (default)"}}) {
				RunningProgram.onEdt(() -> {
					Shredder.getEngine().shutdown();
					AppConfig.options.setEngineName(c[0]);
					AppConfig.app.loadEngine();
				});
				UciEngine e = Shredder.getEngine();
				assertEquals(c[1], e.getEngineName());
				waitFor(e::isReady, 5000);
				assertTrue(e.getReportedName().startsWith("Stockfish"));
			}
		} finally {
			AppConfig.options.setEngineName(name);
		}
	}

	@Test
	void theEnginesRegistrationAndCopyProtectionReplies() throws Exception {
		// Stockfish behind a script that first gives the replies of a protected engine.
		Path script = Files.createTempFile("protected-engine", ".sh");
		// The engine file gives the temp script as its path, so loading "Protected Stockfish" runs
		// the script, which prints the protection and registration lines and then execs the real
		// engine.
		Path eng = Paths.get("engines", "protected.eng");
		Files.write(eng, ("DescriptiveName, \"Protected Stockfish\"\nPath, \"" + script + "\"\n").getBytes());
		String name = AppConfig.options.getEngineName();
		// In demo mode the program does not ask for the engine's registration code.
		assertTrue(Shredder.isGuiEnabled());
		try {
			// With "error" the engine must be flagged and the not-registered text shown in the
			// info tabs; with "ok" neither, and both times the engine still answers 1.e4.
			for (String status : new String[] {"error", "ok"}) {
				Files.write(script, ("#!/bin/sh\necho copyprotection checking\necho copyprotection error\n"
						+ "echo registration checking\necho registration " + status + "\nexec /usr/games/stockfish\n").getBytes());
				// The temp file is created without execute permission, so it is set before each
				// engine start.
				assertTrue(script.toFile().setExecutable(true));
				RunningProgram.onEdt(() -> {
					Shredder.getEngine().shutdown();
					AppConfig.options.setEngineName("Protected Stockfish");
					AppConfig.app.loadEngine();
				});
				UciEngine e = Shredder.getEngine();
				waitFor(e::isReady, 5000);
				assertEquals(status.equals("error"), e.isError());
				waitFor(() -> RunningProgram.texts(AppConfig.window.getInfoTabbedPane()).contains(Messages.engineNotRegistered) == e.isError(), 5000);
				// The engine plays all the same.
				menu(NewGameAction.class);
				userMove("e2e4");
				waitFor(() -> plies() == 2, 10000);
			}
		} finally {
			// Cleanup runs even when a check fails: both files go and the previous engine is
			// reloaded for later tests.
			Files.delete(eng);
			Files.delete(script);
			AppConfig.options.setEngineName(name);
			RunningProgram.onEdt(() -> {
				Shredder.getEngine().shutdown();
				AppConfig.app.loadEngine();
			});
		}
	}

	@Test
	void userAsWhiteTheEngineAnswersUnderTheTimeControlAndTheEloLimit() throws Exception {
		boolean limited = AppConfig.options.isUseLimitedStrength();
		int elo = AppConfig.options.getLimitedElo();
		AppConfig.options.setUseLimitedStrength(true);
		AppConfig.options.setLimitedElo(1500);
		try {
			menu(NewGameAction.class);
			assertEquals(AppConfig.options.getPlayerName(), Shredder.getGameManager().getGame().getHeader().getWhite());
			userMove("e2e4");
			// At one second a move, a reply after more than 300 ms shows the engine searched
			// rather than answered at once.
			long start = System.currentTimeMillis();
			waitFor(() -> plies() == 2, 10000);
			assertTrue(System.currentTimeMillis() - start > 300);
			assertTrue(Shredder.getGameManager().getState().getPosition().isWhiteToMove());
			UciEngine e = Shredder.getEngine();
			// The engine's own options must hold the limit set above once the game has started.
			assertEquals(1500, e.getOptions().getUciElo().getValue());
			assertEquals(Boolean.TRUE, e.getOptions().getLimitStrength().getValue());
		} finally {
			AppConfig.options.setUseLimitedStrength(limited);
			AppConfig.options.setLimitedElo(elo);
		}
	}

	@Test
	void userAsBlackTheEngineMovesFirst() throws Exception {
		// In the reversed game the program plays White and moves first, leaving one ply and Black
		// to move.
		menu(NewReversedGameAction.class);
		assertEquals(Shredder.getAppName(), Shredder.getGameManager().getGame().getHeader().getWhite());
		waitFor(() -> plies() == 1, 10000);
		assertFalse(Shredder.getGameManager().getState().getPosition().isWhiteToMove());
		// d7d5 is legal after any first White move, as no White piece reaches d5 or d6 in one
		// move; after 1.e4 the test answers e7e5 instead.
		userMove(lastMove().toUci().equals("e2e4") ? "e7e5" : "d7d5");
		waitFor(() -> plies() == 3, 10000);
	}

	@Test
	void withPonderingTheEngineThinksOnTheUsersMoveAndAnswersAHitAndAMiss() throws Exception {
		boolean limited = AppConfig.options.isUseLimitedStrength();
		boolean ponder = AppConfig.options.isPermanentBrain();
		AppConfig.options.setUseLimitedStrength(false);
		AppConfig.options.setPermanentBrain(true);
		try {
			// syncGameSettings passes the changed options on before the new game, so the engine
			// ponders.
			RunningProgram.onEdt(Shredder::syncGameSettings);
			menu(NewGameAction.class);
			userMove("e2e4");
			waitFor(() -> plies() == 2, 10000);
			RunningProgram.settle();
			// After its reply the engine runs a PonderSearch on the move it expects; playing that
			// move must count as a ponder hit.
			PonderSearch ponderSearch = (PonderSearch) Shredder.getEngine().getAnalysis();
			userMove(ponderSearch.getPonderMove().toUci());
			assertTrue(ponderSearch.isPonderHit());
			waitFor(() -> plies() == 4, 10000);
			// Another move than the one pondered on: the engine stops pondering and answers it.
			RunningProgram.settle();
			Move pondered = ((PonderSearch) Shredder.getEngine().getAnalysis()).getPonderMove();
			Move other = null;
			// The loop keeps the last legal move that does not match the pondered one; a position
			// two moves in has many legal moves, so other is set.
			for (Object m : Shredder.getGameManager().getState().getPosition().getLegalMoves()) {
				if (!pondered.matches((Move) m)) other = (Move) m;
			}
			userMove(other.toUci());
			waitFor(() -> plies() == 6, 10000);
		} finally {
			AppConfig.options.setUseLimitedStrength(limited);
			AppConfig.options.setPermanentBrain(ponder);
			RunningProgram.onEdt(Shredder::syncGameSettings);
		}
	}

	@Test
	void moveNowMakesTheEnginePlayAtOnceAndStopEndsItsPondering() throws Exception {
		boolean limited = AppConfig.options.isUseLimitedStrength();
		boolean ponder = AppConfig.options.isPermanentBrain();
		AppConfig.options.setUseLimitedStrength(false);
		AppConfig.options.setPermanentBrain(true);
		// Sixty seconds a move makes the search long enough to stop it by hand.
		RunningProgram.onEdt(() -> Shredder.setTimeControl(new PerMoveTimeControl(60)));
		try {
			RunningProgram.onEdt(Shredder::syncGameSettings);
			menu(NewGameAction.class);
			userMove("d2d4");
			TimeControlSearch search = (TimeControlSearch) Shredder.getEngine().getAnalysis();
			// Reaching depth 10 within 5 s means the search has a move ready when stopped.
			waitFor(() -> search.getInfoResponse() != null && search.getInfoResponse().getDepth() >= 10, 5000);
			long start = System.currentTimeMillis();
			menu(StopSearchAction.class);
			// Stop during the engine's own search makes it play at once: the reply must come
			// within 3 s of a 60 s budget.
			waitFor(() -> plies() == 2, 3000);
			assertTrue(System.currentTimeMillis() - start < 3000);
			RunningProgram.settle();
			// After that move the engine ponders; a second Stop ends the ponder search, and 200 ms
			// later no further move has been played.
			assertTrue(Shredder.getEngine().getAnalysis() instanceof PonderSearch);
			menu(StopSearchAction.class);
			waitFor(() -> Shredder.getEngine().getAnalysis() == null, 3000);
			RunningProgram.sleep(200);
			assertEquals(2, plies());
		} finally {
			AppConfig.options.setUseLimitedStrength(limited);
			AppConfig.options.setPermanentBrain(ponder);
			RunningProgram.onEdt(() -> {
				Shredder.syncGameSettings();
				// The time control is reset to the class's one second a move, not to the value
				// saved in setup.
				Shredder.setTimeControl(new PerMoveTimeControl(1));
			});
		}
	}

	@Test
	void hintShowsAGreenArrowAndShowThreatARedOne() throws Exception {
		menu(NewGameAction.class);
		userMove("e2e4");
		waitFor(() -> plies() == 2, 10000);
		waitFor(() -> Shredder.getEngine().getAnalysis() == null, 5000);
		Board pos = Shredder.getGameManager().getState().getPosition();
		// Each row is the action, the arrow colour and the board on which the arrowed move must be
		// legal: the hint on the current position, the threat on the position after a null move,
		// where the other side moves.
		for (Object[] c : new Object[][] {{HintAction.class, Color.GREEN, pos}, {ShowThreatAction.class, Color.RED, new Board(pos, Move.nullMove)}}) {
			menu((Class<?>) c[0]);
			waitFor(() -> arrow((Color) c[1]) != null, 5000);
			ArrowHighlight arrow = arrow((Color) c[1]);
			Board board = (Board) c[2];
			// findPromotionMove with '\0' looks up the legal move by the arrow's from and to
			// squares with no promotion piece; null fails the check.
			assertNotNull(board.getLegalMoves().findPromotionMove((Integer) field(arrow, "fromSquare"), (Integer) field(arrow, "toSquare"), '\0'));
			waitFor(() -> Shredder.getEngine().getAnalysis() == null, 5000);
			// Highlights are cleared through the private board field, so the next row finds only
			// its own arrow.
			RunningProgram.onEdt(((BoardPanel) field(AppConfig.window.getBoardPanel(), "board"))::clearHighlights);
		}
		// Neither hint nor threat plays a move.
		assertEquals(2, plies());
	}

	/** The arrow of this colour on the board, or null. */
	static ArrowHighlight arrow(Color color) {
		// Reaches board, then overlays, then its markers list by reflection; the list is copied
		// before the loop because this runs on the test thread while the event thread may change
		// it.
		Object overlays = field(field(AppConfig.window.getBoardPanel(), "board"), "overlays");
		for (Object m : new ArrayList<>((List<?>) field(overlays, "markers"))) {
			// Colours are compared on RGB with alpha masked off: a translucent 0x8000FF00 masked
			// with 0xffffff gives 0x00FF00, equal to Color.GREEN's.
			if (m instanceof ArrowHighlight && (((Color) field(m, "color")).getRGB() & 0xffffff) == (color.getRGB() & 0xffffff)) {
				return (ArrowHighlight) m;
			}
		}
		return null;
	}

	static Object field(Object o, String name) {
		// Walks the class and its superclasses for a declared field of this name, so inherited
		// private fields are found; the first class declaring it wins, and when none does the test
		// fails.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// on to the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
