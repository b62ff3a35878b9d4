package com.selnera.gui.engines.linux;

/**
 * The Deep Shredder 12 engine information for Linux.
 * 
 */
public class DeepShredder12Linux extends LinuxEngine {
	/** Returns the Deep Shredder 12 program name on Linux. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental is not overridden, so the
		// inherited answer applies.
		return "ds12l";
	}

	/** Returns the Deep Shredder 12 version name on Linux. */
	@Override
	public String getVersionString() {

		return "Deep Shredder 12";
	}

	@Override
	public long getMemoryLimit() {
		return 35843;
	}

	@Override
	public long getTimeLimit() {
		return 38452;
	}

	@Override
	public long getDepthLimit() {
		return 3724580523695288565L;
	}

	@Override
	public long getThreadCount() {
		return 4176220657408973130L;
	}

	@Override
	public long getHashSize() {
		return 3061763011L;
	}
}
