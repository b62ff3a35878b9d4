package com.selnera.gui.engines.linux;

/**
 * The Deep Shredder 9 engine information for Linux.
 * 
 */
public class DeepShredder9Linux extends LinuxEngine {
	/** Returns the Deep Shredder 9 program name on Linux. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental is not overridden, so the
		// inherited answer applies.
		return "ds9l";
	}

	/** Returns the Deep Shredder 9 version name on Linux. */
	@Override
	public String getVersionString() {

		return "Deep Shredder 9";
	}

	@Override
	public long getMemoryLimit() {
		return 28716;
	}

	@Override
	public long getTimeLimit() {
		return 21280;
	}

	@Override
	public long getDepthLimit() {
		return 3025964901827864611L;
	}

	@Override
	public long getThreadCount() {
		return 3529314877537525570L;
	}

	@Override
	public long getHashSize() {
		return 2872630567L;
	}
}
