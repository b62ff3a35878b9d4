/*
 * Checks the PGN game list window with its ECO filter and delete confirmation, files handed over
 * by a second start, and live transmission by autosave with a script run after saves. Tests use a
 * temporary PGN file holding the three games of GAMES and put back, in finally blocks, the
 * database path, bases path and AutoSaver statics they change. Windows are found by class or by
 * text through RunningProgram, and files the autosave script writes are polled with waitForFile.
 */
package com.selnera.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.ModeTwoAction;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.actions.OpenGameAction;
import com.selnera.gui.actions.PreferencesAction;
import com.selnera.gui.dialogs.EditGameDialog;
import com.selnera.gui.dialogs.OptionsDialog;
import com.selnera.pgn.Board;
import com.selnera.pgn.MoveGenerator;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The game list and its filter, files given on the command line or by a second start, autosave. */
class FileJobsTest {

	/**
	 * Games in file order: index 0 B30, index 1 D37 (Carlsen–Kramnik), index 2 B33
	 * (Kasparow–Anand); the prefix filter "b3" keeps indexes 0 and 2.
	 */
	static final String GAMES = "[White \"Anand\"]\n[Black \"Carlsen\"]\n[Date \"2013.11.09\"]\n[Result \"1/2-1/2\"]\n[ECO \"B30\"]\n\n1.e4 c5 1/2-1/2\n\n"
			+ "[White \"Carlsen\"]\n[Black \"Kramnik\"]\n[Date \"2016.01.20\"]\n[Result \"1-0\"]\n[ECO \"D37\"]\n\n1.d4 d5 1-0\n\n"
			+ "[White \"Kasparow\"]\n[Black \"Anand\"]\n[Date \"1995.09.11\"]\n[Result \"0-1\"]\n[ECO \"B33\"]\n\n1.e4 c5 2.Nf3 0-1\n\n";

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	/**
	 * The first JTable in the window, taken as the game list.
	 */
	private static JTable table(Window w) {
		return RunningProgram.all(w, JTable.class).get(0);
	}

	@Test
	void theGameListFiltersByEcoAndLoadsTheChosenGame() throws Exception {
		Path pgn = Files.createTempFile("games", ".pgn");
		Files.writeString(pgn, GAMES);
		String before = AppConfig.options.getDatabasePath();
		try {
			// As if the file had been chosen in the file picker of File > open PGN database.
			RunningProgram.onEdt(() -> Shredder.openGameFile(pgn.toString()));
			RunningProgram.later(() -> new OpenGameAction().actionPerformed(null));
			Window list = RunningProgram.find(Messages.filter);
			// The pause gives the list time to fill before its rows are counted.
			RunningProgram.sleep(500);
			assertEquals(3, table(list).getRowCount());

			// Closing the "really delete" box keeps the game.
			RunningProgram.onEdt(() -> table(list).setRowSelectionInterval(0, 0));
			RunningProgram.click(list, Messages.idOkDelete);
			Window ask = RunningProgram.find(Messages.yes);
			// WINDOW_CLOSING on the confirm box, found by its yes text, is taken as no: the list
			// stays open and the file keeps all three games unchanged.
			RunningProgram.onEdt(() -> ask.dispatchEvent(new WindowEvent(ask, WindowEvent.WINDOW_CLOSING)));
			RunningProgram.waitHidden(ask);
			RunningProgram.settle();
			assertTrue(list.isShowing());
			assertEquals(GAMES, Files.readString(pgn));

			RunningProgram.click(list, Messages.filter);
			Window filter = RunningProgram.find(Messages.addFilter);
			RunningProgram.onEdt(() -> {
				JComboBox<?> type = RunningProgram.all(filter, JComboBox.class).get(0);
				// ECO, starts with, "b3": the lower-case text still matches B30 and B33, as the
				// two rows show.
				type.setSelectedItem(Messages.eco);
				RunningProgram.all(filter, JComboBox.class).get(1).setSelectedItem(Messages.startsWith);
				RunningProgram.all(filter, JTextField.class).get(0).setText("b3");
			});
			RunningProgram.click(filter, Messages.ok);
			RunningProgram.waitHidden(filter);
			RunningProgram.sleep(500);
			RunningProgram.settle();
			assertEquals(2, table(list).getRowCount());
			// Row 1 of the filtered list is the Kasparow game; column 1 holds White.
			assertEquals("Kasparow", table(list).getValueAt(1, 1));

			RunningProgram.onEdt(() -> table(list).setRowSelectionInterval(1, 1));
			RunningProgram.click(list, Messages.ok);
			RunningProgram.waitHidden(list);
			RunningProgram.settle();
			assertEquals("Kasparow", Shredder.getGameManager().getGame().getHeader().getWhite());
			assertTrue(AppConfig.window.getMainFrame().getTitle().startsWith("Kasparow - Anand"), AppConfig.window.getMainFrame().getTitle());
			// Row 1 of the filtered list is the third game of the file, so the database index is
			// its zero-based file position 2, not its row.
			assertEquals(2, AppConfig.app.getGameState().databaseGameIndex);
		} finally {
			RunningProgram.onEdt(() -> Shredder.closeGameFile());
			AppConfig.options.setDatabasePath(before);
			Files.delete(pgn);
		}
	}

	@Test
	void filesOfASecondStartAreOpenedLikeThoseOfTheCommandLine() throws Exception {
		Path pgn = Files.createTempFile("games", ".pgn");
		Files.writeString(pgn, GAMES);
		String database = AppConfig.options.getDatabasePath();
		String bases = AppConfig.options.getShredderBasesPath();
		try {
			// As the server thread hands them over, off the event thread.
			AppConfig.app.handleRemoteArgs(new String[] {pgn.toString(), "shredderbases/other.tbe"});
			// handleRemoteArgs ran on the test thread; the database message must appear and be
			// confirmed within 10 s, then the list, then the bases message.
			assertNotNull(RunningProgram.pressIfShown(Messages.pgnDbSet, "OK", 10000));
			Window list = RunningProgram.find(Messages.filter);
			RunningProgram.sleep(500);
			// Row 1 of the unfiltered list is the second game, Carlsen against Kramnik.
			RunningProgram.onEdt(() -> table(list).setRowSelectionInterval(1, 1));
			RunningProgram.click(list, Messages.ok);
			assertNotNull(RunningProgram.pressIfShown(Messages.shredderBasesSet, "OK", 10000));
			RunningProgram.settle();
			assertEquals("Kramnik", Shredder.getGameManager().getGame().getHeader().getBlack());
			assertEquals("shredderbases/other.tbe", AppConfig.options.getShredderBasesPath());
		} finally {
			RunningProgram.onEdt(() -> Shredder.closeGameFile());
			AppConfig.options.setDatabasePath(database);
			AppConfig.options.setShredderBasesPath(bases);
			RunningProgram.onEdt(Shredder::syncGameSettings);
			Files.delete(pgn);
		}
	}

	@Test
	void aTransmissionSavesTheGameAndRunsTheScriptAfterMovesOncePerInterval() throws Exception {
		Path dir = Files.createDirectories(Path.of("autosave"));
		// The script copies its first argument to sent.pgn and appends one line to runs; the test
		// reads both in the autosave directory.
		Path script = Files.writeString(dir.resolve("script"), "#!/bin/sh\ncp \"$1\" sent.pgn\necho run >> runs\n");
		script.toFile().setExecutable(true);
		Path sent = dir.resolve("sent.pgn");
		long interval = AutoSaver.intervalMillis;
		// As the start sets it when autosave/script exists.
		Shredder.autosaveScript = true;
		// A 300 ms interval keeps waits short; the earlier value, read above, is put back in
		// finally.
		AutoSaver.intervalMillis = 300;
		try {
			RunningProgram.onEdt(() -> {
				// A fresh game before the transmission keeps earlier moves out of the sent file.
				ActionRegistry.getInstance(NewGameAction.class).actionPerformed(null);
				ActionRegistry.getInstance(ModeTwoAction.class).actionPerformed(null);
			});
			RunningProgram.later(() -> new PreferencesAction().actionPerformed(null));
			Window options = showing(OptionsDialog.class);
			RunningProgram.onEdt(() -> {
				JTabbedPane tabs = RunningProgram.all(options, JTabbedPane.class).get(0);
				tabs.setSelectedIndex(tabs.indexOfTab(Messages.autoSavePanel));
				// The file name field is found by holding AutoSaver.fileName's current text, then
				// renamed to live.pgn.
				RunningProgram.all(options, JTextField.class).stream().filter(f -> f.getText().equals(AutoSaver.fileName))
						.findFirst().get().setText("live.pgn");
			});
			RunningProgram.click(options, Messages.startTransmission);
			// Starting a transmission asks for the game header first.
			confirmHeader();
			// The first save holds the unfinished game, with result "*".
			waitForFile(sent, "[Result \"*\"]");
			assertTrue(Files.exists(dir.resolve("live.pgn")));

			// runs is removed after the first save, so only runs caused by the two moves are
			// counted.
			Files.deleteIfExists(dir.resolve("runs"));
			// Two moves within one interval: one save, with both.
			RunningProgram.onEdt(() -> {
				// Each pair is a from and a to square, looked up among the generated moves of the
				// current position; both moves go in one event-thread task, inside one interval.
				for (int[] m : new int[][] {{12, 28}, {52, 36}}) {
					Board b = Shredder.getGameManager().getState().getPosition();
					assertTrue(AppConfig.window.getBoardPanel().accept(MoveGenerator.generateMoves(b).findMove(m[0], m[1]), b));
				}
			});
			waitForFile(sent, "e5");
			// After two more intervals a second run would have shown up; exactly one line in runs
			// shows both moves went out in one save.
			RunningProgram.sleep(2 * AutoSaver.intervalMillis);
			assertEquals(1, Files.readAllLines(dir.resolve("runs")).size());

			// Ending the transmission also asks for the header and turns AutoSaver off.
			RunningProgram.click(options, Messages.endTransmission);
			confirmHeader();
			assertFalse(AutoSaver.enabled);
			// The dialog opens next time at the tab it was closed at; the Auto-save tab is gone then.
			RunningProgram.onEdt(() -> RunningProgram.all(options, JTabbedPane.class).get(0).setSelectedIndex(0));
			RunningProgram.click(options, Messages.cancel);
			RunningProgram.waitHidden(options);
		} finally {
			// Statics are reset and a new game started; after 500 ms for pending saves the
			// autosave tree is deleted in reverse path order, which puts files before their
			// directory.
			AutoSaver.enabled = false;
			RunningProgram.onEdt(() -> ActionRegistry.getInstance(NewGameAction.class).actionPerformed(null));
			AutoSaver.fileName = "filename.pgn";
			AutoSaver.intervalMillis = interval;
			Shredder.autosaveScript = false;
			RunningProgram.sleep(500);
			try (Stream<Path> files = Files.walk(dir)) {
				files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	/**
	 * Confirms the game header editor that starting and ending a transmission open.
	 */
	private static void confirmHeader() {
		Window editor = showing(EditGameDialog.class);
		RunningProgram.click(editor, Messages.ok);
		RunningProgram.waitHidden(editor);
	}

	/**
	 * Polls every 50 ms for up to 10 s for a showing window of the given class.
	 */
	static Window showing(Class<? extends Window> type) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return w;
				}
			}
			RunningProgram.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Polls every 100 ms until the file exists and holds the text; after 10 s the check fails with
	 * the file's content, or "no" and the path.
	 */
	private static void waitForFile(Path file, String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!(Files.exists(file) && Files.readString(file).contains(text))) {
			assertTrue(System.currentTimeMillis() < end, Files.exists(file) ? Files.readString(file) : "no " + file);
			RunningProgram.sleep(100);
		}
	}
}
