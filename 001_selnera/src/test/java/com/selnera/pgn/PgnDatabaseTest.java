/*
 * Writes PGN files and opens them as a PgnDatabase to check the game count, access to game n,
 * appending and removing games so that a reopened file shows the change, and reading a game whose
 * text ends in an annotation.
 */
package com.selnera.pgn;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PgnDatabaseTest {
	@TempDir
	File dir;

	/**
	 * Game i has the players W<i> and B<i> and three halfmoves, so the tests can tell games apart
	 * by their headers.
	 */
	private File write(int games) throws Exception {
		// 2000 games of about 50 bytes each span several 32000-byte buffers.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < games; i++) {
			text.append("[White \"W" + i + "\"]\n[Black \"B" + i + "\"]\n\n1. e4 e5 2. Nf3 *\n\n");
		}
		File pgn = new File(dir, "db.pgn");
		Files.writeString(pgn.toPath(), text.toString());
		return pgn;
	}

	@Test
	void opensAFileAndReadsGameN() throws Exception {
		PgnDatabase db = new PgnDatabase(write(2000).getPath());
		assertEquals(2000, db.gameCount());
		Game game = db.getGame(1500);
		assertEquals("W1500", game.getHeader().getWhite());
		assertEquals(3, game.countMoves());
		assertEquals("B1999", db.getGame(1999).getHeader().getBlack());
		db.close();
	}

	@Test
	void appendedAndRemovedGamesAreInTheFileWhenReopened() throws Exception {
		File pgn = write(2000);
		PgnDatabase db = new PgnDatabase(pgn.getPath());
		Integer index = db.appendGame(PgnParser.parseGame("[White \"New\"]\n[Black \"X\"]\n\n1. d4 *\n"));
		// The appended game takes the next index after 0 to 1999.
		assertEquals(2000, index);
		// Removing game 5 moves each later game down by one, so the count is back to 2000, W6 is
		// at index 5 and the appended game at 1999.
		db.removeGame(5);
		db.close();

		PgnDatabase reopened = new PgnDatabase(pgn.getPath());
		assertEquals(2000, reopened.gameCount());
		assertEquals("W6", reopened.getGame(5).getHeader().getWhite());
		assertEquals("New", reopened.getGame(1999).getHeader().getWhite());
		reopened.close();
	}

	@Test
	void aGameWhoseTextEndsWithAnAnnotationIsRead() throws Exception {
		// "!" is NAG 1 and "?" NAG 2, also as the last character of the file.
		for (int nag = 1; nag <= 2; nag++) {
			File pgn = new File(dir, "end" + nag + ".pgn");
			// charAt(nag) picks the annotation character, and the file ends with it, with no
			// result or line break after.
			Files.writeString(pgn.toPath(), "[White \"A\"]\n[Black \"B\"]\n\n1. e4 e5 2. Nf3" + " !?".charAt(nag));
			PgnDatabase db = new PgnDatabase(pgn.getPath());
			Game game = db.getGame(0);
			assertEquals(3, game.countMoves());
			assertEquals(nag, ((NagAnnotation) game.getNags(game.getLastNode()).get(0)).value);
			db.close();
		}
	}
}
