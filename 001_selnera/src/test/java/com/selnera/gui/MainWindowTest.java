/*
 * Checks the main window built by the shared start: its parts, one-click move input on the board,
 * and reloading the game saved on quit. Component checks walk the frame's tree with
 * RunningProgram.all and SwingUtilities.isDescendingFrom. Board clicks are mouse events dispatched
 * on the event thread. The last-game test saves and reloads through Shredder, then writes back the
 * file's old bytes.
 */
package com.selnera.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.ModeTwoAction;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.board.BoardPanel;
import com.selnera.gui.clock.AnalogueClockPanel;
import com.selnera.gui.clock.DigitalClockPanel;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.PgnParser;
import com.selnera.pgn.PositionAtNode;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The main window as the start builds it (behind the Register dialog), and the last game on quit. */
class MainWindowTest {

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	@Test
	void theStartShowsTheMainWindowWithAllItsParts() {
		MainWindow window = AppConfig.window;
		MainFrame frame = window.getMainFrame();
		assertTrue(frame.isShowing());

		assertTrue(SwingUtilities.isDescendingFrom(window.getBoardPanel(), frame));
		// Four image buttons sit inside the board panel.
		assertEquals(4, RunningProgram.all(window.getBoardPanel(), ImageButton.class).size());
		// The expected clock class follows the analogue option, so the check holds whichever clock
		// is set.
		Class<? extends java.awt.Component> clock = AppConfig.options.isAnalogueClock() ? AnalogueClockPanel.class : DigitalClockPanel.class;
		assertEquals(1, RunningProgram.all(window.getClockComponent().getComponent(), clock).size());
		assertTrue(SwingUtilities.isDescendingFrom(window.getClockComponent().getComponent(), frame));
		assertEquals(2, window.getMoveViewTabs().getTabCount());
		assertTrue(SwingUtilities.isDescendingFrom(window.getMoveViewTabs(), frame));
		assertEquals(3, window.getInfoTabbedPane().getTabCount());
		assertTrue(SwingUtilities.isDescendingFrom(window.getInfoTabbedPane(), frame));
		// The chart and the captured-pieces view share one tabbed pane, the chart on tab 0 and
		// captured pieces on tab 1.
		JTabbedPane graphTabs = (JTabbedPane) window.getChart().getComponent().getParent();
		assertEquals(0, graphTabs.indexOfComponent(window.getChart().getComponent()));
		assertEquals(1, graphTabs.indexOfComponent(window.getCapturedPiecesView()));
		assertTrue(SwingUtilities.isDescendingFrom(graphTabs, frame));
		assertNotNull(Shredder.getEngine());
	}

	/** Presses and releases the left button on the middle of this square (0 = a1), as a click. */
	private static void click(BoardPanel board, int square) throws Exception {
		// A press and then a release at the square's centre, with the left-button mask and a click
		// count of 1. Squares run along each rank, so a2 is 8 and a4 is 24.
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = board.getSquareBounds(square);
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
				board.dispatchEvent(new MouseEvent(board, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
						(int) r.getCenterX(), (int) r.getCenterY(), 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	@Test
	void aClickOnTheOnlyMoveOfASquarePlaysItWithOneClickInputAlone() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// A new game in mode two starts with no moves, so the first move played shows up as
			// the root's main child.
			ActionRegistry.getInstance(NewGameAction.class).actionPerformed(null);
			ActionRegistry.getInstance(ModeTwoAction.class).actionPerformed(null);
		});
		// The first BoardPanel inside the window's board component is the one that takes the
		// clicks.
		BoardPanel board = RunningProgram.all(AppConfig.window.getBoardPanel(), BoardPanel.class).get(0);
		GameNode root = Shredder.getGameManager().getGame().getRootNode();
		// The option is saved here and restored in finally.
		boolean before = AppConfig.options.isOneClick();
		try {
			AppConfig.options.setOneClick(false);
			// Ra1-a4 is refused; the click on a4, the target of 1.a4 alone, plays nothing.
			click(board, 0);
			click(board, 24);
			assertFalse(root.hasMainChild());
			AppConfig.options.setOneClick(true);
			// With one-click on, a single click on a4 plays a2-a4 (from 8 to 24), the only legal
			// move ending there.
			click(board, 24);
			assertEquals(8, root.getMainChild().getMove().fromSquare);
			assertEquals(24, root.getMainChild().getMove().toSquare);
		} finally {
			AppConfig.options.setOneClick(before);
		}
	}

	@Test
	void theLastGameComesBackAtThePositionOfQuit() throws Exception {
		Path lastGame = new File(Shredder.lastGamePgnPath).toPath();
		// The old file contents, or an empty array if there was no file, are written back in
		// finally.
		byte[] before = Files.exists(lastGame) ? Files.readAllBytes(lastGame) : new byte[0];
		Game game = PgnParser.parseGame("[White \"A\"]\n[Black \"B\"]\n\n1.e4 e5 {+0.30/10 1s} 2.Nf3 Nc6 *\n");
		// The root's main child is 1.e4, and its main child is 1...e5, two plies in.
		GameNode e5 = game.getRootNode().getMainChild().getMainChild();
		try {
			// Saving, clearing with a new game and reloading run in one event-thread call, so the
			// reload reads the file just written.
			SwingUtilities.invokeAndWait(() -> {
				Shredder.getGameManager().setState(new PositionAtNode(game, e5));
				Shredder.saveLastGame();
				AppConfig.app.newGame();
				AppConfig.app.loadLastGame();
			});
		} finally {
			Files.write(lastGame, before);
		}
		GameNode node = Shredder.getGameManager().getCurrentMove();
		int ply = 0;
		// Counts parent steps up to the root; at e5 this gives 2.
		for (GameNode n = node; !n.isRoot(); n = n.getParent()) ply++;
		assertEquals(2, ply);
		// The comment written after 1...e5 is read back through getPreComment at that node.
		assertEquals("+0.30/10 1s", Shredder.getGameManager().getGame().getPreComment(node));
		// The moves after e5 come back too: the whole game is restored, with only the current
		// position set to where it was on quit.
		assertTrue(node.hasMainChild());
	}
}
