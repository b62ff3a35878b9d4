package com.selnera.gui.engines.linux;

/**
 * The Shredder 11 engine information for Linux.
 * 
 */
public class Shredder11Linux extends LinuxEngine {
	/** Returns the Shredder 11 program name on Linux. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental keeps the inherited answer
		// from EngineInfo.
		return "s11l";
	}

	/** Returns the Shredder 11 version name on Linux. */
	@Override
	public String getVersionString() {

		return "Shredder 11";
	}

	@Override
	public long getMemoryLimit() {
		return 48764;
	}

	@Override
	public long getTimeLimit() {
		return 59831;
	}

	@Override
	public long getDepthLimit() {
		return 4269410050080835005L;
	}

	@Override
	public long getThreadCount() {
		return 3288004346651220388L;
	}

	@Override
	public long getHashSize() {
		return 2899712731L;
	}
	
}
