/*
 * Steps isValidGame through a file of three games, the middle one without White and Black tags,
 * checking that a rejected game is still skipped and that no header follows the last game.
 */
package com.selnera.pgn;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameScannerTest {
	@TempDir
	File dir;

	@Test
	void findsEachGameAndRejectsOneWithoutPlayers() throws Exception {
		File pgn = new File(dir, "db.pgn");
		Files.writeString(pgn.toPath(),
				"[White \"A\"]\n[Black \"B\"]\n\n1. e4 {best} e5 (1... c5) 2. O-O-O 1-0\n\n"
				+ "[Event \"no players\"]\n\n1. d4 *\n\n"
				+ "[White \"C\"]\n[Black \"D\"]\n\n1. Nf3 $1 1/2-1/2\n");
		GameScanner scanner = new GameScanner();
		try (RandomAccessFile file = new RandomAccessFile(pgn, "r")) {
			assertTrue(scanner.isValidGame(file));
			long second = file.getFilePointer();
			assertFalse(scanner.isValidGame(file));
			// The pointer has moved past the rejected game, so the next call reads the third one.
			assertTrue(second < file.getFilePointer());
			assertTrue(scanner.isValidGame(file));
			assertFalse(scanner.seekHeaderStart(file));
		}
	}
}
