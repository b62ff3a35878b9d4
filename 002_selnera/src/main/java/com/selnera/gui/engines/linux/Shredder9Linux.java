package com.selnera.gui.engines.linux;

/**
 * The Shredder 9 engine information for Linux.
 * 
 */
public class Shredder9Linux extends LinuxEngine {
	/** Returns the Shredder 9 program name on Linux. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental keeps the inherited answer
		// from EngineInfo.
		return "s9l";
	}

	/** Returns the Shredder 9 version name on Linux. */
	@Override
	public String getVersionString() {

		return "Shredder 9";
	}

	@Override
	public long getMemoryLimit() {
		return 24311;
	}

	@Override
	public long getTimeLimit() {
		return 23141;
	}

	@Override
	public long getDepthLimit() {
		return 6142803047746191404L;
	}

	@Override
	public long getThreadCount() {
		return 4372701226155172641L;
	}

	@Override
	public long getHashSize() {
		return 2574167389L;
	}
}
