package com.selnera.gui.engines.linux;

/**
 * The Deep Shredder 11 engine information for Linux.
 * 
 */
public class DeepShredder11Linux extends LinuxEngine {
	/** Returns the Deep Shredder 11 program name on Linux. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental is not overridden, so the
		// inherited answer applies.
		return "ds11l";
	}

	/** Returns the Deep Shredder 11 version name on Linux. */
	@Override
	public String getVersionString() {

		return "Deep Shredder 11";
	}

	@Override
	public long getMemoryLimit() {
		return 75934;
	}

	@Override
	public long getTimeLimit() {
		return 42290;
	}

	@Override
	public long getDepthLimit() {
		return 3257971493031268651L;
	}

	@Override
	public long getThreadCount() {
		return 4570558307254735175L;
	}

	@Override
	public long getHashSize() {
		return 3397445881L;
	}
}
