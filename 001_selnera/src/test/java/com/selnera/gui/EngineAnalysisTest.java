/*
 * Drives engine-backed menu jobs of the running program against a real UCI engine and checks what
 * they leave behind: principal-variation lines in the engine output panel, scored moves in the
 * game, a variation and a mark from game analysis, and engine files in the engines directory. Each
 * test acts on the event thread through RunningProgram and then polls with waitFor until a
 * condition holds or a time limit runs out. The helpers dialog, menuItem and popupItem find Swing
 * components by exact label text, so they depend on the Messages strings matching what is shown.
 */
package com.selnera.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.engine.EngineRegistry;
import com.selnera.gui.actions.EngineEngineAction;
import com.selnera.gui.info.InfoTextPane;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.PgnParser;
import com.selnera.pgn.PositionAtNode;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Engine play and analysis jobs from the menus, against the real engine (Debian's stockfish). */
class EngineAnalysisTest {

	/**
	 * All tests share the one program started here, so state a test changes, such as the loaded
	 * engine or the game mode, carries over to the next test unless the test undoes it.
	 */
	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	@Test
	void analysisModeShowsMoreAndFewerLines() throws Exception {
		JMenuItem analyse = menuItem(Messages.analyse);
		// As at a start in analysis mode, the analysis begins before the new engine has answered.
		RunningProgram.onEdt(() -> {
			// All four calls share one task on the event thread, with no other queued work handled
			// between them.
			Shredder.getEngine().shutdown();
			AppConfig.app.loadEngine();
			AppConfig.app.newGame();
			analyse.doClick();
		});
		// The count must equal the configured MultiPV number, e.g. 3 configured means three
		// numbered lines; the > 0 check keeps a setting of 0 with an empty panel from passing at
		// once.
		waitFor(() -> pvLines() == AppConfig.options.getMultiPVNumber() && pvLines() > 0 && Shredder.getEngine().isReady(), "analysis lines");
		// The engine's first answer stops the search begun before it; the analysis goes on.
		RunningProgram.sleep(500);
		// The analysis is checked again after the pause, so a search ended by the engine's first
		// answer does not count as the running analysis.
		waitFor(() -> Shredder.getEngine().getAnalysis() != null, "analysis going on");
		// Baseline line count, read before the popup changes it.
		int lines = AppConfig.options.getMultiPVNumber();

		// popupItem opens the output panel's context menu and returns its item; the click is
		// queued with later and the panel's line count shows the result, one more and then back to
		// the baseline.
		RunningProgram.later(popupItem(Messages.analyseMore)::doClick);
		waitFor(() -> pvLines() == lines + 1, "one more line");
		RunningProgram.later(popupItem(Messages.analyseLess)::doClick);
		waitFor(() -> pvLines() == lines, "one line fewer");
		// settle lets queued work finish before the engine's own MultiPV option is read.
		RunningProgram.settle();
		// The engine itself is set to search one line fewer.
		assertEquals(String.valueOf(lines), Shredder.getEngine().getOptions().getMultiPv().getValue().toString());

		// A second click on the same analyse item turns analysis off: the mode leaves 3 and the
		// engine holds no analysis.
		RunningProgram.later(analyse::doClick);
		waitFor(() -> AppConfig.options.getMode() != 3 && Shredder.getEngine().getAnalysis() == null, "analysis off");
	}

	@Test
	void engineVersusEnginePlaysBothSides() throws Exception {
		// A new game makes searchedMoves count only moves of this game.
		RunningProgram.onEdt(() -> AppConfig.app.newGame());
		JMenuItem compComp = menuItem(Messages.compComp);
		RunningProgram.later(compComp::doClick);
		// Book moves come at once; then the engine searches a move for each side.
		waitFor(() -> searchedMoves() >= 2, "searched moves of both sides", 30000);
		// With the engine on both sides, the header names the program as White and as Black.
		Game game = Shredder.getGameManager().getGame();
		assertEquals(Shredder.getAppName(), game.getHeader().getWhite());
		assertEquals(Shredder.getAppName(), game.getHeader().getBlack());
		// The same item stops the engine game; the test waits for the action's static active flag
		// to clear and for no search to run, so later tests find the engine idle.
		RunningProgram.later(compComp::doClick);
		waitFor(() -> !EngineEngineAction.active && Shredder.getEngine().getAnalysis() == null, "engine stopped");
	}

	@Test
	void analyseGameMarksTheBlunderWithAVariation() throws Exception {
		// The game ends in mate on move 4; the state is set at the node of move 4, and analysis
		// covers Black from move 3 on, where Nf6 allows Qxf7#.
		Game game = PgnParser.parseGame("[White \"A\"]\n[Black \"B\"]\n\n1.e4 e5 2.Bc4 Nc6 3.Qh5 Nf6 4.Qxf7# 1-0\n");
		GameNode end = game.getNodeAtMove(4);
		RunningProgram.onEdt(() -> Shredder.getGameManager().setState(new PositionAtNode(game, end)));
		RunningProgram.later(menuItem(Messages.analyseGame)::doClick);
		// The analysis dialog carries the same title as its menu item.
		Dialog dialog = dialog(Messages.analyseGame);
		List<JSpinner> spinners = RunningProgram.all(dialog, JSpinner.class);
		// The spinners are taken in the order RunningProgram.all returns them, so the trailing
		// comments only hold while the dialog keeps that order.
		RunningProgram.onEdt(() -> {
			spinners.get(0).setValue(0); // minutes
			spinners.get(1).setValue(1); // seconds per move
			spinners.get(2).setValue(3); // from move 3
			RunningProgram.button(dialog, Messages.black).doClick();
		});
		RunningProgram.click(dialog, Messages.ok);
		// The dialog closing marks the end of the analysis, with up to 20 s at one second per
		// move.
		waitFor(() -> !dialog.isShowing(), "analysis of the game", 20000);
		// Two main-line steps past the node of move 3 reach the move the test calls nf6; analysis
		// must hang the engine's preferred move there as a variation and give the move a NAG.
		GameNode nf6 = game.getNodeAtMove(3).getMainChild().getMainChild();
		assertNotNull(nf6.getVariation(), "engine's better move as a variation");
		assertFalse(game.getNags(nf6).isEmpty(), "blunder mark");
	}

	@Test
	void engineParametersComeFromTheEnginesOptionLinesAndAreSaved() throws Exception {
		// The engine panel's popup opens the settings at their engine tab.
		RunningProgram.later(popupItem(Messages.engineOptions)::doClick);
		Dialog options = dialog(Messages.settingsTitle);
		RunningProgram.click(options, Messages.engineExtended);
		Dialog parameters = dialog(Messages.engineOptions);
		// texts gathers the parameters dialog's text, which is also the failure message when an
		// option name is absent.
		String texts = RunningProgram.texts(parameters);
		assertTrue(texts.contains("Skill Level") && texts.contains("Threads") && texts.contains("Debug Log File"), texts);

		RunningProgram.click(parameters, Messages.saveAsNewEngine);
		Dialog name = dialog(Messages.saveAsNewEngine);
		// nanoTime makes the name differ on each run, so isInstalled cannot match a file left by
		// an earlier run.
		String newName = "Stockfish saved " + System.nanoTime();
		RunningProgram.onEdt(() -> RunningProgram.all(name, JTextField.class).get(0).setText(newName));
		RunningProgram.click(name, Messages.ok);
		waitFor(() -> EngineRegistry.isInstalled(newName), "saved engine");
		// The engine file is deleted as soon as it exists; the dialogs are then closed in reverse
		// order of opening.
		removeEngine(newName);
		RunningProgram.waitHidden(name);
		RunningProgram.click(parameters, Messages.ok);
		RunningProgram.waitHidden(parameters);
		RunningProgram.click(options, Messages.cancel);
		RunningProgram.waitHidden(options);
	}

	@Test
	void addingAnEngineTestsItAndNamesIt() throws Exception {
		// The configured engine name is read first and put back, with the engine reselected, at
		// the end of the test.
		String engineBefore = AppConfig.options.getEngineName();
		RunningProgram.later(menuItem(Messages.settings)::doClick);
		Dialog options = dialog(Messages.settingsTitle);
		JTabbedPane tabs = RunningProgram.all(options, JTabbedPane.class).get(0);
		// indexOfTab finds the engine tab by its title, so the tab's position does not matter.
		RunningProgram.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(Messages.engineOptions)));
		RunningProgram.click(options, Messages.changeEngine);
		// The chooser is an AWT FileDialog; setting directory and file and then hiding it on the
		// event thread acts as choosing /usr/games/stockfish.
		FileDialog files = (FileDialog) dialog(Messages.chooseUciEngine);
		RunningProgram.onEdt(() -> {
			files.setDirectory("/usr/games/");
			files.setFile("stockfish");
			files.setVisible(false);
		});
		// The engine was started and answered; its id name is the proposed name.
		Dialog name = dialog(Messages.saveAsNewEngine);
		JTextField field = RunningProgram.all(name, JTextField.class).get(0);
		// The proposed name is the engine's reported id name, which must start with "Stockfish".
		assertTrue(field.getText().startsWith("Stockfish"), field.getText());
		String newName = "Stockfish added " + System.nanoTime();
		RunningProgram.onEdt(() -> field.setText(newName));
		RunningProgram.click(name, Messages.ok);
		waitFor(() -> EngineRegistry.isInstalled(newName), "added engine");
		removeEngine(newName);
		RunningProgram.click(options, Messages.cancel);
		RunningProgram.waitHidden(options);
		RunningProgram.onEdt(() -> {
			AppConfig.options.setEngineName(engineBefore);
			EngineRegistry.selectEngine(Shredder.getEngine(), engineBefore);
		});
	}

	/** Deletes the engine file a test wrote. */
	private static void removeEngine(String name) throws Exception {
		// Reads every file of the engines directory as ISO-8859-1, which maps each byte to one
		// char so any file decodes, and deletes each one holding the name in double quotes, as
		// engine files write DescriptiveName, "name". The directory must exist, as listFiles gives
		// null otherwise.
		for (File f : new File("engines").listFiles()) {
			if (new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).contains("\"" + name + "\"")) {
				Files.delete(f.toPath());
			}
		}
	}

	/** Waits up to 10 s for a showing dialog of this title. */
	static Dialog dialog(String title) {
		// Polls every 50 ms over all windows for the first showing Dialog whose title equals the
		// given one exactly; a FileDialog is a Dialog, so it is found the same way.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) return (Dialog) w;
			}
			RunningProgram.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Walks the main line from the root, counting moves that carry a score: two book moves
	 * followed by two searched moves give 2.
	 */
	private static int searchedMoves() {
		int n = 0;
		for (GameNode node = Shredder.getGameManager().getGame().getRootNode(); node.hasMainChild(); node = node.getMainChild()) {
			if (node.getMainChild().getMove().hasScore()) n++;
		}
		return n;
	}

	/** The PV lines in the engine output panel (blue move line each, one per MultiPV line). */
	private static int pvLines() {
		// Takes the first InfoTextPane in the info tabs and counts lines of optional space, a
		// number, a dot and then a non-space, such as "1. e4 e5" or " 12.Nf3"; other lines do not
		// count.
		InfoTextPane pane = RunningProgram.all(AppConfig.window.getInfoTabbedPane(), InfoTextPane.class).get(0);
		String text = pane.getText();
		int n = 0;
		for (String line : text.split("\n")) {
			if (line.matches("\\s*\\d+\\.\\s*\\S.*")) n++;
		}
		
		return n;
	}

	/**
	 * Returns the first item, in the menus RunningProgram.all finds in the main frame's menu bar,
	 * whose text equals the label; an absent item fails at once, without waiting.
	 */
	static JMenuItem menuItem(String label) {
		for (JMenu menu : RunningProgram.all(AppConfig.window.getMainFrame().getJMenuBar(), JMenu.class)) {
			for (Component c : menu.getMenuComponents()) {
				if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	/**
	 * Sends the output pane a right-button press at (10, 10) with the popup-trigger flag set, then
	 * polls every 50 ms for up to 5 s for a showing popup menu holding an item with this label.
	 */
	static JMenuItem popupItem(String label) {
		InfoTextPane pane = RunningProgram.all(AppConfig.window.getInfoTabbedPane(), InfoTextPane.class).get(0);
		RunningProgram.later(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 10, 10, 1, true, MouseEvent.BUTTON3)));
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				for (JPopupMenu popup : RunningProgram.all(w, JPopupMenu.class)) {
					for (Component c : popup.getComponents()) {
						if (popup.isShowing() && c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
							return (JMenuItem) c;
						}
					}
				}
			}
			RunningProgram.sleep(50);
		}
		throw new AssertionError("no popup item " + label);
	}

	/**
	 * Waits with the default limit of 10 s.
	 */
	static void waitFor(BooleanSupplier done, String what) throws Exception {
		waitFor(done, what, 10000);
	}

	/**
	 * The condition runs on the event thread, its result carried out through a one-element array
	 * because the lambda cannot assign a local; it is retried every 100 ms and the test fails with
	 * the description once time runs out.
	 */
	static void waitFor(BooleanSupplier done, String what, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			boolean[] ok = new boolean[1];
			RunningProgram.onEdt(() -> ok[0] = done.getAsBoolean());
			if (ok[0]) return;
			RunningProgram.sleep(100);
		}
		fail("timed out waiting for " + what);
	}
}
