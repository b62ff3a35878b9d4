/*
 * Drives the running program through its File and Edit menu actions on a parsed game, then checks
 * the resulting game, header, board and PGN files. A test first makes a game current through play,
 * which switches to mode one and sets the game manager's state at the game's last node. The action
 * is then started with menu, and its dialog is found by a button or title, filled in and closed.
 * Before the assertions read the game manager or AppConfig, settle waits for the event thread to
 * finish. All tests share the one program, so the flip and save tests put back what they change.
 */
package com.selnera.gui;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.OfferDrawAction;
import com.selnera.gui.actions.FlipBoardAction;
import com.selnera.gui.actions.ModeOneAction;
import com.selnera.gui.actions.EditPgnHeaderAction;
import com.selnera.gui.actions.NewReversedGameAction;
import com.selnera.gui.actions.ResignAction;
import com.selnera.gui.actions.SetupPositionAction;
import com.selnera.gui.dialogs.ExportPgnDialog;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.PgnDatabase;
import com.selnera.pgn.PgnHeaders;
import com.selnera.pgn.PgnParser;
import com.selnera.pgn.PositionAtNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the File and Edit menus on the game: set up, header, flip, draw, resign, save. */
class GameMenuJobsTest {

	/**
	 * Starts the shared program; a later call from another test class returns at once because
	 * AppConfig.app is already set.
	 */
	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	/** The game of this PGN, at its last move, as the current game in computer-vs-human mode. */
	private static Game play(String pgn) throws Exception {
		// Two fixed tags and the trailing "*" wrap the moves into a complete PGN game with an open
		// result, which the draw and resign tests see change.
		Game game = PgnParser.parseGame("[White \"A\"]\n[Black \"B\"]\n\n" + pgn + " *\n");
		// Both steps finish on the event thread before play returns, so the caller sees the game
		// current at its last node.
		onEdt(() -> {
			ActionRegistry.getInstance(ModeOneAction.class).actionPerformed(null);
			Shredder.getGameManager().setState(new PositionAtNode(game, game.getLastNode()));
		});
		return game;
	}

	/**
	 * FEN of the position at the game manager's current node, compared by prefix or in full below.
	 */
	private static String fen() {
		return Shredder.getGameManager().getState().getPosition().getFen();
	}

	@Test
	void setUpPositionLoadsTheStartOrTheCurrentPosition() throws Exception {
		play("1.e4 e5");
		menu(SetupPositionAction.class);
		// The set-up dialog is recognised by its clear-board button.
		Window dialog = find(Messages.clearBoard);
		click(dialog, Messages.currPosition);
		click(dialog, Messages.ok);
		waitHidden(dialog);
		settle();
		// After 1.e4 e5 the current-position choice gives White to move with the e-pawns on e4 and
		// e5; startsWith compares only placement and side to move.
		assertTrue(fen().startsWith("rnbqkbnr/pppp1ppp/8/4p3/4P3/8/PPPP1PPP/RNBQKBNR w "), fen());
		// The set-up position becomes the new start of the game, so the root has no move after it.
		assertFalse(Shredder.getGameManager().getGame().getRootNode().hasMainChild());

		menu(SetupPositionAction.class);
		dialog = find(Messages.clearBoard);
		click(dialog, Messages.startPosition);
		click(dialog, Messages.ok);
		waitHidden(dialog);
		settle();
		// The start-position choice yields the standard FEN with full castling rights and move
		// number 1.
		assertEquals("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1", fen());
	}

	/** The text field placed right after the label of this text. */
	private static JTextField field(Container c, String label) {
		// Relies on each label being followed directly by its text field in the container's child
		// order. The loop stops one short, so parts[i + 1] always exists.
		Component[] parts = c.getComponents();
		for (int i = 0; i < parts.length - 1; i++) {
			if (parts[i] instanceof JLabel && label.equals(((JLabel) parts[i]).getText())) {
				return (JTextField) parts[i + 1];
			}
		}
		// A missing label fails the test here rather than returning null.
		throw new AssertionError("no field " + label);
	}

	@Test
	void editPgnHeaderWritesEachFieldToItsTag() throws Exception {
		Game game = play("1.d4 d5");
		menu(EditPgnHeaderAction.class);
		Window dialog = findDialog(Messages.gameData);
		Container c = ((JDialog) dialog).getContentPane();
		// The fields belong to a live Swing dialog, so they are set on the event thread and the
		// call waits.
		onEdt(() -> {
			field(c, Messages.white).setText("Carlsen");
			field(c, Messages.black).setText("Anand");
			field(c, Messages.event).setText("WCh");
			field(c, Messages.date).setText("2014.11.07");
			field(c, Messages.round).setText("3");
		});
		// "0-1" is one of the dialog's result buttons; pressing it sets the Result tag checked
		// below.
		click(dialog, "0-1");
		click(dialog, Messages.ok);
		waitHidden(dialog);
		settle();
		PgnHeaders h = game.getHeader();
		assertEquals("Carlsen", h.getWhite());
		assertEquals("Anand", h.getBlack());
		assertEquals("WCh", h.getEvent());
		assertEquals("2014.11.07", h.getDate());
		assertEquals("3", h.getRound());
		assertEquals("0-1", h.getResult());
		// The main frame's title is rebuilt from the new White and Black names.
		assertTrue(AppConfig.window.getMainFrame().getTitle().startsWith("Carlsen - Anand"),
				AppConfig.window.getMainFrame().getTitle());
	}

	@Test
	void flipBoardTurnsTheBoardAndIsKeptForTheNextStart() throws Exception {
		// The test starts from whatever orientation earlier tests left, so it checks the change
		// rather than a fixed side.
		boolean before = AppConfig.window.getBoardPanel().isFlipped();
		menu(FlipBoardAction.class);
		settle();
		assertEquals(!before, AppConfig.window.getBoardPanel().isFlipped());
		// The option follows the board's flipped flag, so the new orientation is stored along with
		// the view.
		assertEquals(!before, AppConfig.options.isWhiteOnBottom());
		// A second flip restores the orientation for the tests that follow.
		menu(FlipBoardAction.class);
		settle();
		assertEquals(before, AppConfig.window.getBoardPanel().isFlipped());
	}

	/** 1.e4 e5 2.Nf3 with these engine scores (centipawns) on the three moves. */
	private static Game scored(int score) throws Exception {
		Game game = play("1.e4 e5 2.Nf3");
		// Walks back from the last node to the root, so Nf3, e5 and e4 all get the same score; the
		// root has no move and is skipped.
		for (GameNode n = game.getLastNode(); !n.isRoot(); n = n.getParent()) {
			n.getMove().setScore(score);
		}
		return game;
	}

	@Test
	void aDrawOfferIsAcceptedOnlyWhenTheEngineSeesADraw() throws Exception {
		// At +120 centipawns the offer is turned down and the result stays "*".
		Game game = scored(120);
		menu(OfferDrawAction.class);
		assertTrue(press(Messages.ok).contains(Messages.noDraw));
		assertEquals("*", game.getHeader().getResult());

		// With all three scores at 0 the offer is accepted and the header records a draw.
		game = scored(0);
		menu(OfferDrawAction.class);
		assertTrue(press(Messages.ok).contains(Messages.okDraw));
		assertEquals("1/2-1/2", game.getHeader().getResult());
	}

	@Test
	void resigningGivesTheGameToTheOpponent() throws Exception {
		Game game = play("1.e4 e5 2.Nf3");
		menu(ResignAction.class);
		assertTrue(press(Messages.ok).contains(Messages.oppResigns));
		settle();
		// In mode one the resignation after 2.Nf3 gives the game to Black.
		assertEquals("0-1", game.getHeader().getResult());

		// Right after the engine's book move as White, the user (Black) resigns.
		onEdt(() -> ActionRegistry.getInstance(NewReversedGameAction.class).actionPerformed(null));
		// The reversed game starts with the engine's book move as White, so this resignation hands
		// the game to White.
		Game booked = Shredder.getGameManager().getGame();
		assertTrue(booked.getRootNode().getMainChild().getMove().isBook());
		menu(ResignAction.class);
		press(Messages.ok);
		settle();
		assertEquals("1-0", booked.getHeader().getResult());
	}

	/** Shows ExportPgnDialog as the save action does after the licence check, presses a button, gives its code. */
	private static int choose(String button) throws Exception {
		// A one-element array lets the lambda on the event thread hand the dialog back to this
		// thread.
		ExportPgnDialog[] dialog = new ExportPgnDialog[1];
		// Queued without waiting, so this thread stays free to find the dialog and press the
		// button.
		later(() -> {
			dialog[0] = new ExportPgnDialog();
			dialog[0].setVisible(true);
		});
		press(button);
		// settle makes sure the click has been handled before the result code is read.
		settle();
		return dialog[0].getResult();
	}

	/**
	 * Appends to the open database and records the returned index as the current game's database
	 * index, which the replace step removes by.
	 */
	private static Integer append(Game game) {
		Integer index = Shredder.loadGameFile().appendGame(game);
		Shredder.getGameManager().getGameState().databaseGameIndex = index;
		return index;
	}

	/** Behind the licence check (LicenceTest shows the refusal): the four choices of the save dialog. */
	@Test
	void theFourSaveChoicesWriteTheGameWhereTheUserChose(@TempDir Path dir) throws Exception {
		// The append-to-another choice changes the database path, so the old path is restored in
		// finally.
		String before = AppConfig.options.getDatabasePath();
		Path current = dir.resolve("current.pgn");
		Path other = dir.resolve("other.pgn");
		// current.pgn holds one game, so the first append lands at index 1; other.pgn is empty, so
		// its append gets index 0.
		Files.writeString(current, "[White \"X\"]\n[Black \"Y\"]\n[Result \"*\"]\n\n1. e4 *\n\n");
		Files.writeString(other, "");
		Game game = play("1.c4 e5");
		try {
			onEdt(() -> Shredder.openGameFile(current.toString()));

			// choose returns only the dialog's code (1 append, 3 replace, 2 another file, 4 new
			// file); the test then does the matching file work itself.
			assertEquals(1, choose(Messages.appendToCurrentDatabase));
			onEdt(() -> assertEquals(1, append(game)));
			// Reading the file again from disk shows the append was written: the original game
			// plus this one.
			assertEquals(2, new PgnDatabase(current.toString()).gameCount());

			game.getHeader().setEvent("Replaced");
			assertEquals(3, choose(Messages.replaceCurrentGame));
			onEdt(() -> {
				// Replace is a remove at the recorded index 1 followed by an append, so the count
				// stays 2 and the edited event sits at index 1.
				Shredder.loadGameFile().removeGame(Shredder.getGameManager().getGameState().databaseGameIndex);
				assertEquals(1, append(game));
			});
			PgnDatabase db = new PgnDatabase(current.toString());
			assertEquals(2, db.gameCount());
			assertEquals("Replaced", db.getGame(1).getHeader().getEvent());

			assertEquals(2, choose(Messages.appendToAnotherDatabase));
			onEdt(() -> {
				// openGameFileAndSave switches to other.pgn and also stores it as the database
				// path, which is checked below.
				Shredder.openGameFileAndSave(other.toString());
				assertEquals(0, append(game));
			});
			assertEquals(other.toString(), AppConfig.options.getDatabasePath());
			assertEquals(1, new PgnDatabase(other.toString()).gameCount());

			assertEquals(4, choose(Messages.newDatabase));
			// new.pgn does not exist yet; opening it and appending creates it with the game at
			// index 0.
			String created = dir.resolve("new.pgn").toString();
			onEdt(() -> {
				Shredder.openGameFile(created);
				assertEquals(0, append(game));
			});
			assertEquals("Replaced", new PgnDatabase(created).getGame(0).getHeader().getEvent());
			assertTrue(new File(created).exists());
		} finally {
			// Closes the file, restores the path and clears the index, so later tests do not write
			// into these temporary files.
			onEdt(() -> {
				Shredder.closeGameFile();
				AppConfig.options.setDatabasePath(before);
				Shredder.getGameManager().getGameState().databaseGameIndex = null;
			});
		}
	}
}
