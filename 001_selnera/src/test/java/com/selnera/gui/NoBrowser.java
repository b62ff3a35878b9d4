package com.selnera.gui;

import java.io.ByteArrayOutputStream;
import java.io.FilePermission;
import java.io.PrintStream;
import java.security.Permission;

/**
 * Test fixture: runs code that opens a web page through java.awt.Desktop without a browser ever
 * starting. While it runs, a security manager refuses Desktop.browse the right to start programs
 * (the check Desktop makes before it hands the URI on), and the errors Log prints are collected.
 */
public final class NoBrowser {

	private NoBrowser() {
	}

	public interface Action {
		void run() throws Exception;
	}

	/** Runs r and returns what Log printed as errors meanwhile. */
	@SuppressWarnings("removal")
	public static String run(Action r) throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream errStream = Log.errStream;
		boolean showErrors = Log.showErrors;
		Log.errStream = new PrintStream(log, true);
		Log.showErrors = true;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
				if (p instanceof FilePermission && p.getActions().contains("execute") && StackWalker.getInstance()
						.walk(s -> s.anyMatch(f -> f.getClassName().equals("java.awt.Desktop") && f.getMethodName().equals("browse")))) {
					throw new SecurityException("no browser in tests");
				}
			}

			@Override
			public void checkPermission(Permission p, Object context) {
				checkPermission(p);
			}
		});
		try {
			r.run();
		} finally {
			System.setSecurityManager(null);
			Log.errStream = errStream;
			Log.showErrors = showErrors;
		}
		return log.toString();
	}
}
