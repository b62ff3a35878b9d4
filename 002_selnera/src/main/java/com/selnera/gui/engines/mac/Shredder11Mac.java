package com.selnera.gui.engines.mac;

/**
 * The Shredder 11 engine information for Mac.
 * 
 */
public class Shredder11Mac extends MacEngine {
	/** Returns the Shredder 11 program name on Mac. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental keeps the inherited answer
		// from EngineInfo.
		return "s11m";
	}

	/** Returns the Shredder 11 version name on Mac. */
	@Override
	public String getVersionString() {

		return "Shredder 11";
	}

	@Override
	public long getMemoryLimit() {
		return 48332;
	}

	@Override
	public long getTimeLimit() {
		return 43221;
	}

	@Override
	public long getDepthLimit() {
		return 2656907765522464455L;
	}

	@Override
	public long getThreadCount() {
		return 4058350683486824357L;
	}

	@Override
	public long getHashSize() {
		return 3386339023L;
	}
}
