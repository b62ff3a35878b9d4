/*
 * Drives the clock menu actions and dialogs of the one started program, mostly on the event
 * thread, then reads the game state's ChessClock, the options and the clock view. Clock times are
 * tenths of a second, so 3000 is five minutes. The tests share that running program, so those that
 * change the time control put back the option, the active control and the saved options file in
 * finally blocks. Waits through settle and waitHidden keep the asserts from running before queued
 * event-thread work is done.
 */
package com.selnera.gui;

import static com.selnera.gui.RunningProgram.*;
import static org.junit.jupiter.api.Assertions.*;

import com.selnera.AppConfig;
import com.selnera.engine.OptionStore;
import com.selnera.engine.uci.search.TimeControlSearch;
import com.selnera.gui.actions.ActionRegistry;
import com.selnera.gui.actions.SetClocksAction;
import com.selnera.gui.actions.LevelsAction;
import com.selnera.gui.actions.NewGameAction;
import com.selnera.gui.actions.NewReversedGameAction;
import com.selnera.gui.actions.AnalogueClockAction;
import com.selnera.gui.actions.StopClockAction;
import com.selnera.gui.actions.DigitalClockAction;
import com.selnera.gui.actions.NoClockAction;
import com.selnera.gui.clock.AnalogueClockPanel;
import com.selnera.gui.clock.DigitalClockPanel;
import com.selnera.pgn.ChessClock;
import com.selnera.pgn.ClockState;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.Game;
import com.selnera.timecontrol.FixedDepthTimeControl;
import com.selnera.timecontrol.IncrementTimeControl;
import com.selnera.timecontrol.TimeControl;

import java.awt.Window;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The clock jobs: set clocks, stop clock, the clock faces of the Windows menu, and the levels. */
class ClockJobsTest {

	@BeforeAll
	static void startBehindTheRegisterDialog() throws Exception {
		RunningProgram.start();
	}

	/** The clock face actions defer their work once more to the event thread. */
	private static void clockMenu(Class<?> action) throws Exception {
		menu(action);
		// One settle covers the menu action's own work and the second covers the task it queues in
		// turn.
		settle();
		settle();
	}

	private static ChessClock clock() {
		// Read through the game state on each call rather than kept in a field.
		return AppConfig.app.getGameState().timer;
	}

	@Test
	void setClocksGivesEachSideTheTimeEntered() throws Exception {
		// Both clocks start at 3000 so the entered values stand apart from the old ones.
		onEdt(() -> clock().setTime(new ClockTimes(3000, 3000)));
		menu(SetClocksAction.class);
		Window dialog = findDialog(Messages.setClocksDialog);
		List<JSpinner> s = all(dialog, JSpinner.class); // White h m s, then Black h m s
		onEdt(() -> {
			s.get(1).setValue(7);
			s.get(3).setValue(1);
			s.get(4).setValue(2);
			s.get(5).setValue(3);
		});
		click(dialog, Messages.ok);
		waitHidden(dialog);
		settle();
		// White's minutes alone is set to 7, giving 7 × 60 × 10 = 4200; Black's 1 h 2 m 3 s is
		// 3723 s, so 37230.
		assertEquals(4200, clock().getTime().whiteLeft);
		assertEquals(37230, clock().getTime().blackLeft);
	}

	@Test
	void stopClockStopsTheRunningClock() throws Exception {
		onEdt(() -> {
			clock().setTime(new ClockTimes(3000, 3000));
			// Starting White's clock lets its time run down during the 400 ms sleep before the
			// stop.
			clock().setState(ClockState.White);
		});
		sleep(400);
		menu(StopClockAction.class);
		settle();
		int left = clock().getTime().whiteLeft;
		assertTrue(left < 3000);
		// A second sleep would lower a clock still running; an equal value shows it stopped.
		sleep(400);
		settle();
		assertEquals(left, clock().getTime().whiteLeft);
	}

	@Test
	void theWindowsMenuShowsAnAnalogueADigitalOrNoClock() throws Exception {
		// The same container is kept across face changes, so its children and its visibility show
		// which face is current.
		JComponent view = AppConfig.window.getClockComponent().getComponent();
		clockMenu(DigitalClockAction.class);
		assertEquals(1, all(view, DigitalClockPanel.class).size());
		assertFalse(AppConfig.options.isAnalogueClock());
		assertTrue(((DigitalClockAction) ActionRegistry.getInstance(DigitalClockAction.class)).isSelected());

		clockMenu(NoClockAction.class);
		// Choosing no clock hides the container and clears the option that shows it.
		assertFalse(view.isVisible());
		assertFalse(AppConfig.options.isShowClockWindow());

		clockMenu(AnalogueClockAction.class);
		assertTrue(view.isVisible());
		assertEquals(1, all(view, AnalogueClockPanel.class).size());
		assertTrue(AppConfig.options.isAnalogueClock());
		// kept for the next start, which shows or hides the clock by this option
		assertTrue(AppConfig.options.isShowClockWindow());
		// Choosing the analogue face leaves the no-clock item unselected.
		assertFalse(((NoClockAction) ActionRegistry.getInstance(NoClockAction.class)).isSelected());
	}

	@Test
	void aSearchDepthLevelOpensInItsTabAndTheEngineSearchesToThatDepth() throws Exception {
		TimeControl before = AppConfig.options.getTimeControl();
		try {
			// Set before the dialog opens, so the dialog opens on the search-depth tab.
			AppConfig.options.setTimeControl(new FixedDepthTimeControl(4));
			menu(LevelsAction.class);
			Window dialog = findDialog(Messages.levelDialogTitle);
			JTabbedPane tabs = all(dialog, JTabbedPane.class).get(0);
			assertEquals(Messages.searchDepth, tabs.getTitleAt(tabs.getSelectedIndex()));
			click(dialog, Messages.ok);
			waitHidden(dialog);
			Game game = new Game();
			TimeControlSearch search = new TimeControlSearch(new OptionStore(), game, game.getRootNode());
			// A fresh search on an empty game receives the control the dialog left in the game
			// state; its last command is expected to carry the depth 4.
			AppConfig.app.getGameState().timeControl.applyTo(search, game, clock().getTime(), true, false, false);
			assertEquals("go depth 4", search.getCommands().get(search.getCommands().size() - 1));
		} finally {
			// Puts back the option, the active control and the saved file so later tests and the
			// next start see the earlier level.
			AppConfig.options.setTimeControl(before);
			onEdt(() -> Shredder.setTimeControl(before));
			AppConfig.options.saveOptions();
		}
	}

	@Test
	void theLevelsDialogSetsTheTimeControlOfTheNextGame() throws Exception {
		TimeControl before = AppConfig.options.getTimeControl();
		// A clock left running at 0 (time per move) would show "lost on time" once the control is incremental.
		onEdt(() -> {
			clock().setState(ClockState.Stopped);
			clock().setTime(new ClockTimes(3000, 3000));
		});
		try {
			menu(LevelsAction.class);
			Window dialog = findDialog(Messages.levelDialogTitle);
			JTabbedPane tabs = all(dialog, JTabbedPane.class).get(0);
			onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(Messages.setBlitz)));
			// The preset button fills the blitz tab with a 240 s base and a 2 s increment.
			click(dialog, "4' + 2\"");
			settle();
			// Extra time and increment for the human: 1 minute, 10 seconds.
			List<JSpinner> s = all((JComponent) tabs.getSelectedComponent(), JSpinner.class);
			onEdt(() -> {
				s.get(2).setValue(1);
				s.get(3).setValue(10);
			});
			click(dialog, Messages.ok);
			waitHidden(dialog);
			onEdt(() -> ActionRegistry.getInstance(NewGameAction.class).actionPerformed(null));

			IncrementTimeControl tc = (IncrementTimeControl) AppConfig.options.getTimeControl();
			assertEquals(240, tc.getBaseTime());
			assertEquals(2, tc.getIncrement());
			// The game state holds the same object the options store.
			assertSame(tc, AppConfig.app.getGameState().timeControl);
			// With the user as White the human's clock gets 240 + 60 = 300 s, shown as 3000, and
			// the engine's Black clock 2400.
			assertEquals(3000, clock().getTime().whiteLeft);
			assertEquals(2400, clock().getTime().blackLeft);
			// With the engine as White the human's extra minute goes to Black.
			onEdt(() -> ActionRegistry.getInstance(NewReversedGameAction.class).actionPerformed(null));
			assertEquals(3000, clock().getTime().blackLeft);
			// The title writes seconds with two apostrophes, unlike the button label's double
			// quote.
			assertTrue(AppConfig.window.getMainFrame().getTitle().contains(Messages.setBlitz + " 4' + 2''"));
			// as the options file keeps it for the next start
			IncrementTimeControl read = (IncrementTimeControl) TimeControl.parse(tc.toString());
			assertEquals(240, read.getBaseTime());
			assertEquals(2, read.getIncrement());
		} finally {
			// Restores the control as in the depth test, since this one leaves an incremental
			// control with extra time.
			AppConfig.options.setTimeControl(before);
			onEdt(() -> Shredder.setTimeControl(before));
			AppConfig.options.saveOptions();
		}
	}
}
