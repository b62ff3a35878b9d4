package com.selnera.gui.actions;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.gui.RunningProgram;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Edit menu: a game or a position pasted from the clipboard comes back by copy. */
class ClipboardTest {

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	/** Puts text on the clipboard, pastes it, then copies with the given action and returns what it copied. */
	private static String pasteThenCopy(String text, Class<?> copy) throws Exception {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		RunningProgram.onEdt(() -> {
			clipboard.setContents(new StringSelection(text), null);
			ActionRegistry.getInstance(PasteGameAction.class).actionPerformed(null);
			clipboard.setContents(new StringSelection(""), null);
			ActionRegistry.getInstance(copy).actionPerformed(null);
		});
		return (String) clipboard.getData(DataFlavor.stringFlavor);
	}

	@Test
	void pastedGameAndPositionComeBackByCopy() throws Exception {
		String pgn = "[Event \"Club\"]\n[Site \"Here\"]\n[Date \"2016.11.01\"]\n[Round \"1\"]\n"
				+ "[White \"A\"]\n[Black \"B\"]\n[Result \"1-0\"]\n\n"
				+ "1. e4 {best} e5 2. Nf3 (2. f4 exf4 $2) 2... Nc6 3. Bb5 a6 4. O-O Nf6 5. d4 exd4\n"
				+ "6. e5 d5 7. exd6 1-0\n";
		String copy = pasteThenCopy(pgn, CopyGameAction.class);
		assertTrue(copy.contains("1.e4 {best} e5 2.Nf3 (2.f4 exf4 $2) 2...Nc6 3.Bb5 a6 4.O-O Nf6"), copy);
		assertTrue(copy.contains("7.exd6 1-0"), copy);
		assertEquals(copy, pasteThenCopy(copy, CopyGameAction.class));

		String fen = "r3k2r/p7/8/3pP3/8/8/8/R3K2R w KQkq d6 0 30";
		assertEquals(fen, pasteThenCopy(fen, CopyPositionAction.class));
		// The game of a position, pasted again, starts from it.
		assertEquals(fen, pasteThenCopy(pasteThenCopy(fen, CopyGameAction.class), CopyPositionAction.class));
	}
}
