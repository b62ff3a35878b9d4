package com.selnera.timecontrol;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.engine.OptionStore;
import com.selnera.engine.uci.search.TimeControlSearch;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.Game;
import com.selnera.pgn.PgnParser;

import org.junit.jupiter.api.Test;

/** The engine's go command under the levels' time controls: times and increments in milliseconds. */
class TimeControlTest {

	@Test
	void clockTimesAndIncrementsReachTheEngineInMilliseconds() {
		Game game = new Game();
		TimeControlSearch search = new TimeControlSearch(new OptionStore(), game, game.getRootNode());
		// 3 minutes + 2 seconds a move, 10 seconds more for the human; the engine plays White, which
		// has 2:55.0 left, Black 3:00.0.
		new IncrementTimeControl(180, 2, 60, 10).applyTo(search, game, new ClockTimes(1750, 1800), true, false, false);
		String go = (String) search.getCommands().get(search.getCommands().size() - 1);
		assertEquals("go wtime 175000 btime 180000 winc 2000 binc 12000", go);
	}

	@Test
	void movesToGoCountDownToTheNextControlAndEachPeriodHasItsIncrement() {
		StringBuilder moves = new StringBuilder();
		for (int i = 0; i < 25; i++) moves.append(" Nf3 Nf6 Ng1 Ng8");
		Game game = PgnParser.parseGame("[Event \"?\"]\n\n" + moves + " *\n");
		// 50 moves played: 40/120' alone, then 40/120' + 20/60' + 10/30' with 1, 2, 3 s a move.
		assertEquals("go wtime 60000 btime 60000 winc 1000 binc 1000 movestogo 30",
				go(new MultiPeriodTimeControl(40, 0, 0, 7200, 0, 0, 1, 0, 0, false, false, false, false), game));
		assertEquals("go wtime 60000 btime 60000 winc 2000 binc 2000 movestogo 10",
				go(new MultiPeriodTimeControl(40, 20, 10, 7200, 3600, 1800, 1, 2, 3, true, true, false, false), game));
	}

	private static String go(TimeControl tc, Game game) {
		TimeControlSearch search = new TimeControlSearch(new OptionStore(), game, game.getLastNode());
		tc.applyTo(search, game, new ClockTimes(600, 600), true, false, false);
		return (String) search.getCommands().get(search.getCommands().size() - 1);
	}
}
