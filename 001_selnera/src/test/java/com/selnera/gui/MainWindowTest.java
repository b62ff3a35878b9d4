package com.selnera.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.clock.ClockDisplay;
import com.selnera.gui.clock.DigitalClockPanel;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.PgnParser;
import com.selnera.pgn.PositionAtNode;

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
		assertEquals(4, RunningProgram.all(window.getBoardPanel(), ImageButton.class).size());
		Class<? extends java.awt.Component> clock = AppConfig.options.isAnalogueClock() ? ClockDisplay.class : DigitalClockPanel.class;
		assertEquals(1, RunningProgram.all(window.getClockComponent().getComponent(), clock).size());
		assertTrue(SwingUtilities.isDescendingFrom(window.getClockComponent().getComponent(), frame));
		assertEquals(2, window.getMoveViewTabs().getTabCount());
		assertTrue(SwingUtilities.isDescendingFrom(window.getMoveViewTabs(), frame));
		assertEquals(3, window.getInfoTabbedPane().getTabCount());
		assertTrue(SwingUtilities.isDescendingFrom(window.getInfoTabbedPane(), frame));
		JTabbedPane graphTabs = (JTabbedPane) window.getChart().getComponent().getParent();
		assertEquals(0, graphTabs.indexOfComponent(window.getChart().getComponent()));
		assertEquals(1, graphTabs.indexOfComponent(window.getCapturedPiecesView()));
		assertTrue(SwingUtilities.isDescendingFrom(graphTabs, frame));
		assertNotNull(Shredder.getEngine());
	}

	@Test
	void theLastGameComesBackAtThePositionOfQuit() throws Exception {
		Path lastGame = new File(Shredder.lastGamePgnPath).toPath();
		byte[] before = Files.exists(lastGame) ? Files.readAllBytes(lastGame) : new byte[0];
		Game game = PgnParser.parseGame("[White \"A\"]\n[Black \"B\"]\n\n1.e4 e5 {+0.30/10 1s} 2.Nf3 Nc6 *\n");
		GameNode e5 = game.getRootNode().getMainChild().getMainChild();
		try {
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
		for (GameNode n = node; !n.isRoot(); n = n.getParent()) ply++;
		assertEquals(2, ply);
		assertEquals("+0.30/10 1s", Shredder.getGameManager().getGame().getPreComment(node));
		assertTrue(node.hasMainChild());
	}
}
