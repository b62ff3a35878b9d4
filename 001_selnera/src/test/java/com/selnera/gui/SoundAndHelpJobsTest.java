/*
 * Drives the running window through four jobs and checks the outcome of each. The jobs are move
 * sounds and spoken moves, the Help menu's About and System information dialogs, a language choice
 * that is saved and then reloaded, and preferences saved while the engines folder is empty. Each
 * test changes shared state and restores it in a finally block, so a failed assertion does not
 * carry over into later tests. That state includes AppConfig.options, files under messages,
 * options and engines, SoundPlayer's clip cache and a system property.
 */
package com.selnera.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.ModeTwoAction;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.actions.PreferencesAction;
import com.selnera.gui.dialogs.OptionsDialog;
import com.selnera.pgn.Board;
import com.selnera.pgn.MoveGenerator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Move sounds and spoken moves, About and System information, the language. */
class SoundAndHelpJobsTest {

	/**
	 * Runs once before this class's tests; every test below reads the window and options that this
	 * start leaves in AppConfig.
	 */
	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	@Test
	void aMoveOnTheBoardClicksAndAnEngineMoveIsSpoken() throws Exception {
		// The sound files are valid WAV files (8 kHz, 8 bit, silent).
		assertEquals(8000f, AudioSystem.getAudioInputStream(new File("sounds/English/takes.wav")).getFormat().getSampleRate());
		// There is no sound device here: the clip cache hands out clips that note their file when
		// played, for each file that exists.
		List<String> played = new ArrayList<>();
		// Reflection replaces SoundPlayer's private clipCache map, so no audio device is needed;
		// the original map is kept in before and restored in the finally block.
		Field cache = SoundPlayer.class.getDeclaredField("clipCache");
		cache.setAccessible(true);
		Object before = cache.get(SoundPlayer.INSTANCE);
		cache.set(SoundPlayer.INSTANCE, new HashMap<Object, Object>() {
			@Override
			public Object get(Object path) {
				// Only an existing file yields a clip, so the recorded list shows exactly which
				// sound files the player asked for and found.
				File f = new File((String) path);
				return !f.exists() ? null : Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Clip.class}, (p, m, a) -> {
					if (m.getName().equals("start")) {
						// Clips may be started on another thread while the test thread reads the
						// list, hence the lock on played.
						synchronized (played) {
							played.add(f.getParentFile().getName() + "/" + f.getName());
						}
					}
					// Every other Clip method does nothing and returns the zero of its primitive
					// type or null, because a proxy handler that returns null for a primitive
					// return type throws.
					return m.getReturnType() == long.class ? 0L : m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
				});
			}
		});
		// Both flags are saved so the finally block can give back the options as they were before
		// the test turned them on.
		boolean sound = AppConfig.options.isPlayMovesound(), speech = AppConfig.options.isPlayMovespeech();
		try {
			AppConfig.options.setPlayMovesound(true);
			AppConfig.options.setPlayMovespeech(true);
			// New game and mode two, then the pawn move from 12 to 28 through the board panel;
			// accept must return true, and the only sound expected is the click move1.wav.
			RunningProgram.onEdt(() -> {
				ActionRegistry.getInstance(NewGameAction.class).actionPerformed(null);
				ActionRegistry.getInstance(ModeTwoAction.class).actionPerformed(null);
				Board b = Shredder.getGameManager().getState().getPosition();
				assertTrue(AppConfig.window.getBoardPanel().accept(MoveGenerator.generateMoves(b).findMove(12, 28), b));
			});
			waitFor(played, 1);
			// The reply as the engine plays it: exd5 is not yet possible, so 1...d5 and then 2.exd5.
			RunningProgram.onEdt(() -> {
				Board b = Shredder.getGameManager().getState().getPosition();
				// The move from 51 to 35 through playMove is spoken as three files (piece, from
				// square, to square), so the count goes from 1 to 4.
				Shredder.getGameManager().playMove(MoveGenerator.generateMoves(b).findMove(51, 35), null);
			});
			waitFor(played, 4);
			RunningProgram.onEdt(() -> {
				Board b = Shredder.getGameManager().getState().getPosition();
				// The capture from 28 to 35 is spoken as piece, from square, takes and to square,
				// four more files, making 8.
				Shredder.getGameManager().playMove(MoveGenerator.generateMoves(b).findMove(28, 35), null);
			});
			waitFor(played, 8);
			// Exact order and count: a missing, extra or reordered sound fails here.
			assertEquals(List.of("sounds/move1.wav", "English/pa.wav", "English/d7_lv.wav", "English/d5.wav",
					"English/pa.wav", "English/e4_lv.wav", "English/takes.wav", "English/d5.wav"), played);
		} finally {
			AppConfig.options.setPlayMovesound(sound);
			AppConfig.options.setPlayMovespeech(speech);
			cache.set(SoundPlayer.INSTANCE, before);
			// A new game leaves the board at the start position for the other tests.
			RunningProgram.onEdt(() -> ActionRegistry.getInstance(NewGameAction.class).actionPerformed(null));
		}
	}

	private static void waitFor(List<String> played, int n) {
		// A five-second deadline stops the loop if the sounds never come, and the final equality
		// check then reports the shortfall. The extra 300 ms lets any further sound arrive, so
		// that check can see it.
		long end = System.currentTimeMillis() + 5000;
		while (played.size() < n && System.currentTimeMillis() < end) {
			RunningProgram.sleep(20);
		}
		RunningProgram.sleep(300);
	}

	@Test
	void aboutShowsTheProgramAndSystemInformationTheProperties() throws Exception {
		JMenu help = menu(AppConfig.window.getMainFrame().getJMenuBar(), Messages.mpHelp);
		// About is clicked through later, and pressIfShown then waits up to ten seconds for the
		// dialog, presses OK and returns its text.
		RunningProgram.later(item(help, Messages.about)::doClick);
		String about = RunningProgram.pressIfShown(Messages.aboutProgrammer, Messages.ok, 10000);
		assertTrue(about.contains(Messages.homePage), about);

		// Without the Shredder.ShowInfo property the running menu bar has no System information
		// item; item returns null instead of throwing.
		assertNull(item(help, "System information"));
		System.setProperty("Shredder.ShowInfo", "true");
		try {
			// A fresh MainMenuBar is built while the property is set, and its Help menu is
			// expected to hold the item.
			JMenu helpWithInfo = menu(new MainMenuBar(), Messages.mpHelp);
			RunningProgram.later(item(helpWithInfo, "System information")::doClick);
			// The dialog must list the java.version system property as name => value.
			assertNotNull(RunningProgram.pressIfShown("java.version => " + System.getProperty("java.version"), Messages.ok, 10000));
		} finally {
			System.clearProperty("Shredder.ShowInfo");
		}
	}

	private static JMenu menu(javax.swing.JMenuBar bar, String title) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (title.equals(bar.getMenu(i).getText())) {
				return bar.getMenu(i);
			}
		}
		throw new AssertionError("no menu " + title);
	}

	private static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			// JMenu.getItem returns null for entries that are not menu items, such as separators,
			// hence the null check.
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	@Test
	void aLanguageChosenInThePreferencesIsUsedFromTheNextStart() throws Exception {
		Path english = Path.of("messages/English.msg");
		// Test.msg is English.msg with only the About text changed to Info..., so after the reload
		// Messages.about shows which file was read.
		Path test = Files.writeString(Path.of("messages/Test.msg"), Files.readString(english).replace("M_ABOUT, \"About...\"", "M_ABOUT, \"Info...\""));
		String before = AppConfig.options.getLanguage();
		try {
			RunningProgram.later(() -> new PreferencesAction().actionPerformed(null));
			Window options = FileJobsTest.showing(OptionsDialog.class);
			JComboBox<?> languages = RunningProgram.all(options, JComboBox.class).stream()
					.filter(b -> ((javax.swing.DefaultComboBoxModel<?>) b.getModel()).getIndexOf("Test") >= 0).findFirst().get();
			// The language combo box is found by its model holding Test, and it must list exactly
			// two entries.
			assertEquals(2, languages.getItemCount());
			RunningProgram.later(() -> languages.setSelectedItem("Test"));
			// Choosing a language brings up a notice, which is closed with OK before OK is pressed
			// on the options dialog.
			assertNotNull(RunningProgram.pressIfShown(Messages.languageChangeMessage, Messages.ok, 10000));
			RunningProgram.click(options, Messages.ok);
			RunningProgram.waitHidden(options);
			assertEquals("Test", AppConfig.options.getLanguage());
			assertTrue(Files.readString(Path.of("options/options")).contains("Language, \"Test\""));
			// What the next start does: the texts come from messages/Test.msg.
			Constructor<Messages> load = Messages.class.getDeclaredConstructor();
			load.setAccessible(true);
			load.newInstance();
			assertEquals("Info...", Messages.about);
		} finally {
			// The order matters: the language is restored and saved first, then Test.msg is
			// deleted, and the final reload reads the original language again.
			AppConfig.options.setLanguage(before);
			AppConfig.options.saveOptions();
			Files.delete(test);
			Constructor<Messages> load = Messages.class.getDeclaredConstructor();
			load.setAccessible(true);
			load.newInstance();
		}
	}

	@Test
	void thePreferencesAreStoredWhenNoEngineIsListed() throws Exception {
		// Every file under engines is moved to a temporary directory so the dialog finds no
		// engine. The names are collected first, so the move loop does not change the directory
		// while it is still being listed.
		Path engines = Path.of("engines"), aside = Files.createTempDirectory("engines");
		List<Path> files = new ArrayList<>();
		try (var list = Files.list(engines)) {
			list.forEach(files::add);
		}
		String before = AppConfig.options.getPlayerName();
		try {
			for (Path f : files) {
				Files.move(f, aside.resolve(f.getFileName()));
			}
			RunningProgram.later(() -> new PreferencesAction().actionPerformed(null));
			Window options = FileJobsTest.showing(OptionsDialog.class);
			// The player name field is taken as the first text field whose text equals the current
			// player name.
			RunningProgram.onEdt(() -> RunningProgram.all(options, javax.swing.JTextField.class).stream()
					.filter(f -> f.getText().equals(before)).findFirst().get().setText("No Engine"));
			RunningProgram.click(options, Messages.ok);
			RunningProgram.waitHidden(options);
			assertTrue(Files.readString(Path.of("options/options")).contains("\"No Engine\""));
		} finally {
			// The engine files come back even after a failure, and the old player name is saved
			// again.
			for (Path f : files) {
				Files.move(aside.resolve(f.getFileName()), f);
			}
			AppConfig.options.setPlayerName(before);
			AppConfig.options.saveOptions();
		}
	}
}
