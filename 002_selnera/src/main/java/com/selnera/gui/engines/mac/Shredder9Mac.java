package com.selnera.gui.engines.mac;

/**
 * The Shredder 9 engine information for Mac.
 * 
 */
public class Shredder9Mac extends MacEngine {
	/** Returns the Shredder 9 program name on Mac. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental keeps the inherited answer
		// from EngineInfo.
		return "s9m";
	}

	/** Returns the Shredder 9 version name on Mac. */
	@Override
	public String getVersionString() {

		return "Shredder 9";
	}

	@Override
	public long getMemoryLimit() {
		return 11291;
	}

	@Override
	public long getTimeLimit() {
		return 29631;
	}

	@Override
	public long getDepthLimit() {
		return 1479421872114123755L;
	}

	@Override
	public long getThreadCount() {
		return 3710858387039931315L;
	}

	@Override
	public long getHashSize() {
		return 2323619803L;
	}
}
