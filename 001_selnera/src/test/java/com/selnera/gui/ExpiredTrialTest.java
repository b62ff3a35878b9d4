/*
 * Starts the program with options/fst holding a time 31 days back and checks that it exits with
 * status 0, restoring the file's earlier content, or deleting it, afterwards.
 */
package com.selnera.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;

import org.junit.jupiter.api.Test;

/** After the 30-day trial the Register dialog at the start offers Cancel, and Cancel ends the program. */
class ExpiredTrialTest {

	@Test
	@SuppressWarnings("removal")
	void afterTheTrialCancelEndsTheProgram() throws Exception {
		Path fst = Path.of("options/fst");
		byte[] before = Files.exists(fst) ? Files.readAllBytes(fst) : null;
		// 31L keeps the product long: 31 × 24 × 3600 × 1000 = 2,678,400,000 ms, past the int
		// maximum of 2,147,483,647.
		Files.writeString(fst, (System.currentTimeMillis() - 31L * 24 * 3600 * 1000) + "\n");
		// Starts at -1, so a run without an exit call fails the assertion.
		int[] exit = {-1};
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission keeps this manager from blocking anything but exit.
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				// Throwing keeps the JVM alive once the status is recorded.
				throw new SecurityException("the test goes on");
			}
		});
		try {
			RunningProgram.start("Cancel");
		} finally {
			System.setSecurityManager(null);
			if (before != null) Files.write(fst, before); else Files.delete(fst);
		}
		assertEquals(0, exit[0]);
	}
}
