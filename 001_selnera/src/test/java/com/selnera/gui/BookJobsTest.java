package com.selnera.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.ModeTwoAction;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.actions.NewReversedGameAction;
import com.selnera.gui.info.BookMovesPanel;
import com.selnera.pgn.Board;
import com.selnera.pgn.Move;
import com.selnera.pgn.MoveGenerator;
import com.selnera.pgn.PgnHeaders;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The opening book jobs: book tab, engine book moves, ECO header, a book given on the command line or in the preferences. */
class BookJobsTest {

	/** The book tab's rows right after the start. */
	private static List<String> atStart;

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
		atStart = rows();
	}

	/** A new game with the user as White, switched to human vs human, then the moves played on the board. */
	private static void play(String... moves) throws Exception {
		RunningProgram.onEdt(() -> {
			ActionRegistry.getInstance(NewGameAction.class).actionPerformed(null);
			ActionRegistry.getInstance(ModeTwoAction.class).actionPerformed(null);
			for (String m : moves) {
				Board b = Shredder.getGameManager().getState().getPosition();
				Move move = MoveGenerator.generateMoves(b).findMove(square(m, 0), square(m, 2));
				assertTrue(AppConfig.window.getBoardPanel().accept(move, b), m);
			}
		});
	}

	private static int square(String move, int i) {
		return (move.charAt(i) - 'a') + 8 * (move.charAt(i + 1) - '1');
	}

	private static BookMovesPanel bookTab() {
		return RunningProgram.all(AppConfig.window.getInfoTabbedPane(), BookMovesPanel.class).get(0);
	}

	/** The rows of the book table, their cells separated by blanks. */
	private static List<String> rows() {
		JTable t = RunningProgram.all(bookTab(), JTable.class).get(0);
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < t.getRowCount(); r++) {
			StringBuilder s = new StringBuilder();
			for (int c = 0; c < t.getColumnCount(); c++) {
				s.append(c > 0 ? " " : "").append(t.getValueAt(r, c));
			}
			rows.add(s.toString().replace(',', '.'));
		}
		return rows;
	}

	/** The Prob. column: each move's share in the book mode. */
	private static List<String> shares() {
		List<String> shares = new ArrayList<>();
		for (String row : rows()) {
			shares.add(row.split(" ")[2]);
		}
		return shares;
	}

	/** Chooses the book mode of this label in the preferences' Book options tab and presses OK. */
	private static void chooseBookMode(String label) throws Exception {
		RunningProgram.later(EngineAnalysisTest.menuItem(Messages.settings)::doClick);
		Dialog options = EngineAnalysisTest.dialog(Messages.settingsTitle);
		JTabbedPane tabs = RunningProgram.all(options, JTabbedPane.class).get(0);
		RunningProgram.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(Messages.bookOptions)));
		RunningProgram.click(options, label);
		RunningProgram.click(options, Messages.ok);
		RunningProgram.waitHidden(options);
		RunningProgram.settle();
	}

	@Test
	void theBookTabListsTheBookMovesOfThePositionWithTheirStatistics() throws Exception {
		// Right after the start it already shows the moves of the start position.
		assertEquals(5, atStart.size(), atStart.toString());
		assertTrue(atStart.get(0).startsWith("1.e4 a "), atStart.toString());
		play("e2e4", "e7e5", "g1f3");
		assertEquals(List.of("2...Nc6 a 66.7% 8120 44.3% 2437 2403 2016 2090 3020 3010",
				"2...Nf6 c 33.3% 1340 45.1% 2471 2450 2016 290 630 420"), rows());
	}

	@Test
	void theBookModeChosenInThePreferencesWeighsTheMovesTheEngineAsWhitePlays() throws Exception {
		try {
			// Wide: every book move, 1.b3 of the letter e too, gets the same share.
			chooseBookMode(Messages.wide);
			play();
			assertEquals(List.of("20.0%", "20.0%", "20.0%", "20.0%", "20.0%"), shares());
			// Best moves only: the moves of the top letter, 1.e4 and 1.d4.
			chooseBookMode(Messages.bestOnly);
			play();
			assertEquals(List.of("50.0%", "50.0%", "0.0%", "0.0%", "0.0%"), shares());
			RunningProgram.onEdt(() -> ActionRegistry.getInstance(NewReversedGameAction.class).actionPerformed(null));
			Move first = Shredder.getGameManager().getGame().getRootNode().getMainChild().getMove();
			assertTrue(first.isBook());
			assertTrue(List.of("12-28", "11-27").contains(first.fromSquare + "-" + first.toSquare));
		} finally {
			chooseBookMode(Messages.standard);
		}
	}

	@Test
	void theGameHeaderGetsTheEcoCodeAndTheOpeningName() throws Exception {
		play("e2e4", "e7e5", "g1f3", "b8c6", "f1b5", "a7a6", "b5a4");
		PgnHeaders header = Shredder.getGameManager().getGame().getHeader();
		assertEquals("C70", header.getEco());
		assertEquals("Ruy Lopez, Morphy Defence", header.getOpeningName());
		long end = System.currentTimeMillis() + 5000;
		while (!RunningProgram.texts(AppConfig.window.getMoveViewTabs()).contains("C70 - Ruy Lopez, Morphy Defence")) {
			assertTrue(System.currentTimeMillis() < end, RunningProgram.texts(AppConfig.window.getMoveViewTabs()));
			RunningProgram.sleep(50);
		}
	}

	@Test
	void aBookGivenOnTheCommandLineOrChosenInThePreferencesBecomesTheBook() throws Exception {
		String before = AppConfig.options.getBookPath();
		Path other = Files.copy(Path.of(before), Path.of("books/Other.bkt"), StandardCopyOption.REPLACE_EXISTING);
		try {
			play("d2d4", "d7d5");
			RunningProgram.later(() -> AppConfig.app.openFiles(new String[] {"books/Other.bkt"}));
			assertNotNull(RunningProgram.pressIfShown(Messages.bookSet, "OK", 10000));
			RunningProgram.settle();
			assertEquals("books/Other.bkt", AppConfig.options.getBookPath());
			assertEquals(Messages.openingBook + ": Other.bkt", RunningProgram.all(bookTab(), JLabel.class).get(0).getText());
			assertEquals(2, rows().size());

			// Preferences, book tab, "change book": the file dialog's choice is the book at once.
			RunningProgram.later(EngineAnalysisTest.menuItem(Messages.settings)::doClick);
			Dialog options = EngineAnalysisTest.dialog(Messages.settingsTitle);
			JTabbedPane tabs = RunningProgram.all(options, JTabbedPane.class).get(0);
			RunningProgram.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(Messages.bookOptions)));
			RunningProgram.click(options, Messages.changeBook);
			FileDialog files = (FileDialog) EngineAnalysisTest.dialog(Messages.changeBook);
			String books = Path.of("books").toAbsolutePath() + "/";
			RunningProgram.onEdt(() -> {
				files.setDirectory(books);
				files.setFile(Path.of(before).getFileName().toString());
				files.setVisible(false);
			});
			RunningProgram.click(options, Messages.cancel);
			RunningProgram.waitHidden(options);
			RunningProgram.settle();
			assertEquals(books + Path.of(before).getFileName(), AppConfig.options.getBookPath());
			assertEquals(Messages.openingBook + ": " + Path.of(before).getFileName(), RunningProgram.all(bookTab(), JLabel.class).get(0).getText());
			assertEquals(2, rows().size());
		} finally {
			AppConfig.options.setBookPath(before);
			AppConfig.moveBook.setPath(before);
			Files.delete(other);
		}
	}
}
