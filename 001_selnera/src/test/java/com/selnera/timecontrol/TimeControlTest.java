package com.selnera.timecontrol;

import static org.junit.jupiter.api.Assertions.*;

import com.selnera.engine.OptionStore;
import com.selnera.engine.uci.search.TimeControlSearch;
import com.selnera.pgn.ClockTimes;
import com.selnera.pgn.Game;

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
}
