package com.selnera.gui.actions;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.gui.NoBrowser;
import com.selnera.gui.RunningProgram;

import java.awt.Desktop;

import org.junit.jupiter.api.Test;

/** Help > Internet opens the home page through the desktop's browser. */
class HomePageTest {

	@Test
	void internetHandsTheHomePageToTheDesktop() throws Exception {
		RunningProgram.start();
		String log = NoBrowser.run(() -> onEdt(() -> ActionRegistry.getInstance(InternetAction.class).actionPerformed(null)));
		// The refusal (or the missing desktop) is logged, not thrown.
		assertTrue(log.contains("at com.selnera.gui.Shredder.openHomepage"), log);
		assertTrue(log.contains(Desktop.isDesktopSupported() ? "java.awt.Desktop.browse" : "java.awt.Desktop.getDesktop"), log);
	}
}
