package com.selnera.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.board.CapturedPiecesView;
import com.selnera.gui.clock.ClockDisplay;
import com.selnera.gui.clock.DigitalClockPanel;
import com.selnera.gui.dialogs.LicenseDialog;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.PgnParser;
import com.selnera.pgn.PositionAtNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the program as launch does (engine info, splash, then the Shredder constructor and
 * openFiles on the event thread), without the single-instance port, and answers the Register
 * dialog with "Play demo" from this thread.
 */
class MainWindowTest {
	static final File OPTIONS = new File("options");
	static final Map<File, byte[]> saved = new HashMap<>();
	static volatile boolean registerDialogShown;

	@BeforeAll
	static void start() throws Exception {
		for (File f : OPTIONS.listFiles()) saved.put(f, Files.readAllBytes(f.toPath()));
		Method init = Shredder.class.getDeclaredMethod("initEngineInfo");
		init.setAccessible(true);
		init.invoke(null);
		Field splash = Shredder.class.getDeclaredField("startupHelper");
		splash.setAccessible(true);
		splash.set(null, new SplashScreen());
		CountDownLatch started = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			new Shredder();
			AppConfig.app.openFiles(new String[0]);
			started.countDown();
		});
		while (!started.await(200, TimeUnit.MILLISECONDS)) {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof Dialog) || !w.isShowing()) continue;
				if (w instanceof LicenseDialog) {
					registerDialogShown = true;
					AbstractButton demo = button((Container) w, Messages.playDemo);
					SwingUtilities.invokeLater(demo::doClick);
				} else {
					// the one-time "Please register this program." message
					JOptionPane pane = optionPane((Container) w);
					if (pane != null) SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
				}
			}
		}
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (Shredder.engine != null) Shredder.engine.shutdown();
			Shredder.engine = null;
			for (Window w : Window.getWindows()) w.dispose();
		});
		for (File f : OPTIONS.listFiles()) if (!saved.containsKey(f)) f.delete();
		for (Map.Entry<File, byte[]> e : saved.entrySet()) Files.write(e.getKey().toPath(), e.getValue());
	}

	@Test
	void theStartShowsTheMainWindowWithAllItsParts() {
		MainWindow window = AppConfig.window;
		MainFrame frame = window.getMainFrame();
		assertTrue(frame.isShowing());
		assertEquals(!LicenseDialog.hasStoredLicense(), registerDialogShown);

		assertTrue(SwingUtilities.isDescendingFrom(window.getBoardPanel(), frame));
		assertEquals(4, count(window.getBoardPanel(), ImageButton.class));
		Class<?> clock = AppConfig.options.isAnalogueClock() ? ClockDisplay.class : DigitalClockPanel.class;
		assertEquals(1, count((Container) window.getClockComponent().getComponent(), clock));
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
		Game game = PgnParser.parseGame("[White \"A\"]\n[Black \"B\"]\n\n1.e4 e5 {+0.30/10 1s} 2.Nf3 Nc6 *\n");
		GameNode e5 = game.getRootNode().getMainChild().getMainChild();
		SwingUtilities.invokeAndWait(() -> {
			Shredder.getGameManager().setState(new PositionAtNode(game, e5));
			Shredder.saveLastGame();
			AppConfig.app.newGame();
			AppConfig.app.loadLastGame();
		});
		GameNode node = Shredder.getGameManager().getCurrentMove();
		int ply = 0;
		for (GameNode n = node; !n.isRoot(); n = n.getParent()) ply++;
		assertEquals(2, ply);
		assertEquals("+0.30/10 1s", Shredder.getGameManager().getGame().getPreComment(node));
		assertTrue(node.hasMainChild());
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	static JOptionPane optionPane(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane) return (JOptionPane) child;
			if (child instanceof Container) {
				JOptionPane p = optionPane((Container) child);
				if (p != null) return p;
			}
		}
		return null;
	}

	static int count(Container c, Class<?> type) {
		int n = 0;
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) n++;
			if (child instanceof Container) n += count((Container) child, type);
		}
		return n;
	}
}
