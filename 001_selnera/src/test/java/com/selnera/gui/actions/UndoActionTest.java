/*
 * Plays three moves through the board panel in mode two and takes the last one back with the Edit
 * menu item. It then checks that the next move replaces the taken-back move in the game tree
 * without the overwrite question. The item is found by its label, and its Ctrl+Backspace
 * accelerator and enabled state are checked before the click.
 */
package com.selnera.gui.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.Messages;
import com.selnera.gui.RunningProgram;
import com.selnera.gui.Shredder;
import com.selnera.pgn.Board;
import com.selnera.pgn.GameNode;
import com.selnera.pgn.MoveGenerator;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Take back (Edit menu, Ctrl+Backspace): the move after it replaces the taken-back move without a question. */
class UndoActionTest {

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	@Test
	void takeBackStepsBackAndTheNextMoveReplacesTheOldOne() throws Exception {
		// A new game first, so positions left by earlier tests do not matter.
		RunningProgram.onEdt(() -> {
			ActionRegistry.getInstance(NewGameAction.class).actionPerformed(null);
			ActionRegistry.getInstance(ModeTwoAction.class).actionPerformed(null);
			play(12, 28);
			play(52, 36);
			play(6, 21);
		});
		JMenuItem takeBack = item(Messages.jadoube);
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_DOWN_MASK), takeBack.getAccelerator());
		assertTrue(takeBack.isEnabled());
		RunningProgram.onEdt(takeBack::doClick);

		// After the take back the current node is the move to 36, and the taken-back move to 21 is
		// still kept as its main child.
		GameNode e5 = Shredder.getGameManager().getCurrentMove();
		assertEquals(36, e5.getMove().toSquare);
		assertEquals(21, e5.getMainChild().getMove().toSquare);
		// Without the take back this would ask "new variation or overwrite".
		RunningProgram.later(() -> play(1, 18));
		// pressIfShown waits up to one second for the overwrite question and would press Cancel;
		// null means it never appeared.
		assertNull(RunningProgram.pressIfShown(Messages.overwrite, Messages.cancel, 1000));
		RunningProgram.settle();
		// The new move from 1 to 18 takes the old child's place. It sits in the same main-child
		// slot, with no variation and no moves after it, and the take-back flag is cleared.
		GameNode nc3 = Shredder.getGameManager().getCurrentMove();
		assertSame(nc3, e5.getMainChild());
		assertNull(nc3.getVariation());
		assertFalse(nc3.hasMainChild());
		assertFalse(Shredder.isTakeBackPending());
	}

	private static void play(int from, int to) {
		Board b = Shredder.getGameManager().getState().getPosition();
		// accept must return true, so a rejected move fails at once instead of later.
		assertTrue(AppConfig.window.getBoardPanel().accept(MoveGenerator.generateMoves(b).findMove(from, to), b));
	}

	private static JMenuItem item(String label) {
		for (JMenu menu : RunningProgram.all(AppConfig.window.getMainFrame().getJMenuBar(), JMenu.class)) {
			for (int i = 0; i < menu.getItemCount(); i++) {
				if (menu.getItem(i) != null && label.equals(menu.getItem(i).getText())) {
					return menu.getItem(i);
				}
			}
		}
		throw new AssertionError("no menu item " + label);
	}
}
