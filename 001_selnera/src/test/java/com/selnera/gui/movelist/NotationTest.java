/*
 * Drives the move list and commentary panes of the running window with synthetic mouse events.
 * show loads a PGN game into the game manager, and mouse and clickAt send events at a text offset.
 * choose goes to a node and picks an item from the move list's right-click popup. The first test
 * edits the game through that popup, and each step relies on the tree left by the step before. The
 * second test checks the rendered text, clicking to a move and the diagram tooltip.
 */
package com.selnera.gui.movelist;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.Shredder;
import com.selnera.pgn.Game;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.PgnParser;
import com.selnera.pgn.PositionAtNode;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The move list and commentary tabs: variations, comments and NAGs shown, a click on a move goes to it. */
class NotationTest {

	@BeforeAll
	static void start() throws Exception {
		com.selnera.gui.RunningProgram.start();
	}

	/**
	 * Returns the same Game the panes show, so tests can inspect its nodes after edits.
	 */
	static Game show(String pgn) throws Exception {
		Game game = PgnParser.parseGame(pgn);
		onEdt(() -> Shredder.getGameManager().setState(new PositionAtNode(game, game.getRootNode())));
		return game;
	}

	/** Sends these mouse events (left button) on the character at offset, as a user's click or hover. */
	static void mouse(JTextComponent pane, int offset, int... ids) throws Exception {
		onEdt(() -> {
			try {
				// The event lands one pixel inside the left edge of the character's box, halfway
				// down, so it hits that character.
				Rectangle r = pane.modelToView(offset);
				for (int id : ids) {
					pane.dispatchEvent(new MouseEvent(pane, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
							r.x + 1, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		settle();
	}

	static void clickAt(JTextComponent pane, int offset) throws Exception {
		mouse(pane, offset, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED);
	}

	@Test
	void theAnnotationPopupEditsTheGame() throws Exception {
		Game game = show("[White \"A\"]\n[Black \"B\"]\n\n1.e4 (1.d4 d5) (1.c4) e5 {good} 2.Nf3 Nc6 *\n");
		GameNode root = game.getRootNode(), e4 = root.getMainChild(), d4 = e4.getVariation(), c4 = d4.getVariation();
		GameNode e5 = e4.getMainChild();
		MoveViewTabs tabs = AppConfig.window.getMoveViewTabs();
		MoveListPane moves = all(tabs, MoveListPane.class).get(0);

		// After good and then very good, e4 shows !!.
		choose(moves, e4, Messages.goodMove);
		choose(moves, e4, Messages.veryGoodMove);
		assertTrue(moves.textPane.getText().contains("1.e4!! "), moves.textPane.getText());
		choose(moves, e4, Messages.enterComment);
		Window dialog = find(Messages.ok);
		onEdt(() -> all(dialog, JTextArea.class).get(0).setText("best by test"));
		click(dialog, Messages.ok);
		waitHidden(dialog);
		settle();
		assertEquals("best by test", game.getPreComment(e4));
		assertTrue(moves.textPane.getText().contains("1.e4!! best by test"), moves.textPane.getText());
		// Clear comments removes every annotation in the game, the !! and the {good} on e5
		// included.
		choose(moves, e4, Messages.clearComments);
		assertFalse(game.hasAnnotations());
		assertFalse(moves.textPane.getText().contains("good"), moves.textPane.getText());

		// Moving the d4 line up makes it the main line; e4's line then appears as a bracketed
		// variation ahead of c4.
		choose(moves, d4, Messages.moveUpCurrLine);
		assertSame(d4, root.getMainChild());
		assertTrue(moves.textPane.getText().contains("1.d4 \n[1.e4 e5 2.Nf3 Nc6]\n[1.c4]\n1. ... d5"), moves.textPane.getText());
		// c4 was e4's variation after the swap; clearing that line leaves e4 with none and puts
		// the current move back at the root.
		choose(moves, c4, Messages.clearCurrLine);
		assertNull(e4.getVariation());
		assertSame(root, Shredder.getGameManager().getCurrentMove());
		choose(moves, d4, Messages.clearRestOfLine);
		assertFalse(d4.hasMainChild());
		// Chosen at e5, this removes the e4 line from d4, leaving only 1.d4.
		choose(moves, e5, Messages.removeAllVariants);
		assertNull(d4.getVariation());
		assertSame(root, Shredder.getGameManager().getCurrentMove());
		assertTrue(moves.textPane.getText().endsWith("1.d4 "), moves.textPane.getText());
	}

	/** Goes to node, opens the popup with a right-click on the move list and chooses the item of this label. */
	static void choose(MoveListPane moves, GameNode node, String label) throws Exception {
		// The popup acts on the current move, so the node is selected and the move list tab shown
		// before the right-button press at 20,20 with the popup-trigger flag set.
		onEdt(() -> {
			Shredder.getGameManager().goTo(new PositionAtNode(Shredder.getGameManager().getGame(), node));
			AppConfig.window.getMoveViewTabs().setSelectedIndex(0);
		});
		settle();
		onEdt(() -> moves.textPane.dispatchEvent(new MouseEvent(moves.textPane, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3)));
		assertTrue(moves.popupMenu.isShowing());
		JMenuItem item = item(moves.popupMenu, label);
		assertTrue(item.isEnabled(), label);
		onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		later(item::doClick);
		settle();
	}

	/**
	 * Searches depth-first through submenus. A match has the exact label or ends in a tab followed
	 * by it, and a JMenu is searched but never returned. Returns null when nothing matches.
	 */
	static JMenuItem item(MenuElement menu, String label) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && !(e instanceof JMenu)) {
				String text = ((JMenuItem) e).getText();
				if (text.equals(label) || text.endsWith("\t" + label)) {
					return (JMenuItem) e;
				}
			}
			JMenuItem found = item(e, label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void thePanesShowTheGameAndAClickGoesToTheMove() throws Exception {
		Game game = show("[Event \"E\"]\n[White \"A\"]\n[Black \"B\"]\n[WhiteElo \"2700\"]\n\n1.e4 $1 (1.d4 {queen pawn} d5 2.c4) 1...e5 {good} 2.Nf3 (2.f4 exf4) Nc6 *\n");
		MoveViewTabs tabs = AppConfig.window.getMoveViewTabs();
		MoveListPane moves = all(tabs, MoveListPane.class).get(0);
		CommentaryPane sheet = all(tabs, CommentaryPane.class).get(0);
		String text = moves.textPane.getText();
		// White's Elo follows the name in brackets.
		assertTrue(text.startsWith("A (2700) - B\n"), text);
		// $1 shows as !, each variation gets its own bracketed line, and play after a variation
		// resumes with "1. ...".
		assertTrue(text.contains("1.e4! \n[1.d4 queen pawn d5 2.c4]\n1. ... e5 good 2.Nf3 \n[2.f4 exf4]\n2. ... Nc6"), text);
		// The commentary sheet lists long notation in tab-separated columns: number, White's move,
		// Black's move.
		assertTrue(sheet.textPane.getText().contains("\t1.\te2-e4\te7-e5\n\t2.\tNg1-f3\tNb8-c6"), sheet.textPane.getText());

		GameNode e4 = game.getRootNode().getMainChild();
		GameNode d5 = e4.getVariation().getMainChild();
		// The first d5 in the text belongs to the d4 variation, so the click lands on that
		// variation's node.
		clickAt(moves.textPane, text.indexOf("d5"));
		assertSame(d5, Shredder.getGameManager().getCurrentMove());
		// Resting the mouse on a move shows its position as a diagram.
		mouse(moves.textPane, moves.textPane.getText().indexOf("2.c4") + 2, MouseEvent.MOUSE_MOVED);
		assertEquals("#DIAG" + game.getPosition(d5.getMainChild()).getFen() + "#", moves.textPane.getToolTipText());
		// A move off the main line brings the Notation tab forward; the click on the sheet needs it shown.
		onEdt(() -> tabs.setSelectedIndex(1));
		settle();
		clickAt(sheet.textPane, sheet.textPane.getText().indexOf("Ng1"));
		assertSame(e4.getMainChild().getMainChild(), Shredder.getGameManager().getCurrentMove());
	}
}
