package com.selnera.gui.engines.linux;

/**
 * The Shredder 12 engine information for Linux.
 * 
 */
public class Shredder12Linux extends LinuxEngine {
	/** Returns the Shredder 12 program name on Linux. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental keeps the inherited answer
		// from EngineInfo.
		return "s12l";
	}

	/** Returns the Shredder 12 version name on Linux. */
	@Override
	public String getVersionString() {

		return "Shredder 12";
	}

	@Override
	public long getMemoryLimit() {
		return 12930;
	}

	@Override
	public long getTimeLimit() {
		return 32875;
	}

	@Override
	public long getDepthLimit() {
		return 2941948277746271153L;
	}

	@Override
	public long getThreadCount() {
		return 2976850352902214674L;
	}

	@Override
	public long getHashSize() {
		return 2941486213L;
	}
}
