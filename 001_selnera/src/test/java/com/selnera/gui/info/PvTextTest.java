package com.selnera.gui.info;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.Board;
import com.selnera.pgn.FenCodec;
import com.selnera.pgn.Game;
import com.selnera.pgn.PositionAtNode;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The engine's principal variation in the engine tab: moves in notation, and the diagram of a move under the mouse. */
class PvTextTest {

	@BeforeAll
	static void start() throws Exception {
		com.selnera.gui.RunningProgram.start();
	}

	@Test
	void analysisShowsThePvInNotationWithADiagramPerMove() throws Exception {
		Game game = new Game();
		game.loadFen(FenCodec.toInternal("6k1/5ppp/8/8/8/8/5PPP/3R2K1 w - - 0 1"));
		onEdt(() -> Shredder.getGameManager().setState(new PositionAtNode(game, game.getRootNode())));
		for (long end = System.currentTimeMillis() + 10000; Shredder.getEngine().getAnalysis() != null && System.currentTimeMillis() < end;) sleep(50);

		// Hint and threat searches keep their lines to themselves; analysis shows them.
		JMenuItem analyse = menuItem(Messages.analyse);
		later(analyse::doClick);
		InfoTextPane pane = all(AppConfig.window.getInfoTabbedPane(), InfoTextPane.class).get(0);
		for (long end = System.currentTimeMillis() + 10000; !pane.getText().contains("1.Rd8#") && System.currentTimeMillis() < end;) sleep(50);
		String text = pane.getText();
		assertTrue(text.contains("1.Rd8#"), text);

		Board start = game.getPosition(game.getRootNode());
		String after = new Board(start, start.getLegalMoves().findMove(3, 59)).getFen();
		// The line's place in the text is stored when the panel rebuilds its text (once a second), so
		// the mouse may have to rest a moment on a line that has just come.
		for (long end = System.currentTimeMillis() + 5000; !("#DIAG" + after + "#").equals(pane.getToolTipText()) && System.currentTimeMillis() < end;) {
			onEdt(() -> {
				try {
					Rectangle r = pane.modelToView(pane.getText().indexOf("Rd8#"));
					pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
							r.x + 1, r.y + r.height / 2, 0, false));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			sleep(100);
		}
		assertEquals("#DIAG" + after + "#", pane.getToolTipText());
		later(analyse::doClick);
		for (long end = System.currentTimeMillis() + 10000; Shredder.getEngine().getAnalysis() != null && System.currentTimeMillis() < end;) sleep(50);
	}

	static JMenuItem menuItem(String label) {
		for (JMenu menu : all(AppConfig.window.getMainFrame().getJMenuBar(), JMenu.class)) {
			for (Component c : menu.getMenuComponents()) {
				if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
			}
		}
		throw new AssertionError("no menu item " + label);
	}
}
