/*
 * Checks the unregistered program started through "Play demo": a wrong key is refused, saving is
 * blocked, and the engine is told to register later, while the GUI stays enabled. The Settings
 * action brings up the window with the "Play demo" button. RecordingEngine replaces
 * Shredder.engine for one test to capture the UCI commands sent.
 */
package com.selnera.gui;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.engine.UciEngine;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.SaveGameAction;
import com.selnera.gui.actions.SettingsAction;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The program runs unregistered behind the Register dialog ("Play demo"); no key is made. */
class LicenceTest {

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	@Test
	void aWrongKeyIsRefusedWithItsMessageAndTheDemoGoesOnUnregistered() throws Exception {
		assertTrue(Shredder.isGuiEnabled());
		assertTrue(ActionRegistry.getInstance(SettingsAction.class).isEnabled());

		// Queued without waiting, so this thread can fill in the dialog and press its buttons.
		later(() -> ActionRegistry.getInstance(SettingsAction.class).actionPerformed(null));
		Window dialog = find(Messages.playDemo);
		// By their order in the dialog, the first field takes the name and the second the key.
		List<JTextField> fields = all(dialog, JTextField.class);
		onEdt(() -> {
			fields.get(0).setText("Test User");
			fields.get(1).setText("ABCDE-FGHIJ-KLMNO");
		});
		click(dialog, Messages.register);
		assertTrue(press("OK").contains(Messages.wrongCode));
		// After the refusal box closes, the Register dialog is still open for another try.
		assertTrue(dialog.isShowing());
		press(Messages.playDemo);
		settle();

		assertTrue(Shredder.isGuiEnabled());
		// The refused key leaves no registration file behind.
		assertFalse(new File("options/gui.reg").exists());
	}

	@Test
	void savingAGameIsRefusedWhileUnregistered() throws Exception {
		later(() -> ActionRegistry.getInstance(SaveGameAction.class).actionPerformed(null));
		assertTrue(press("OK").contains(Messages.featureNotAvailable));
		settle();
		for (Window w : Window.getWindows()) {
			// Any showing window with a Cancel button would be the save dialog, which must not
			// appear.
			assertFalse(w.isShowing() && button(w, Messages.cancel) != null, "a save dialog opened");
		}
	}

	@Test
	void theEngineIsToldToRegisterLater() throws Exception {
		RecordingEngine recorder = new RecordingEngine();
		UciEngine engine = Shredder.engine;
		// Swapped in for the running engine and put back in finally, so later tests keep the real
		// one.
		Shredder.engine = recorder;
		try {
			later(() -> ActionRegistry.getInstance(SettingsAction.class).actionPerformed(null));
			press(Messages.playDemo);
			settle();
		} finally {
			Shredder.engine = engine;
		}
		// The exact UCI line, including its newline, must be among the recorded commands.
		assertTrue(recorder.sent.contains("register later\n"), recorder.sent.toString());
	}

	/** An engine without a process that keeps the commands sent to it. */
	static class RecordingEngine extends UciEngine {
		final List<String> sent = new ArrayList<>();

		RecordingEngine() {
			ready = true;
		}

		@Override
		protected void sendCommand(String cmd) {
			// Keeps each command in the list in place of sending it to a process.
			sent.add(cmd);
		}
	}
}
