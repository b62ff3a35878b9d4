package com.selnera.gui.engines.mac;

/**
 * The Deep Shredder 9 engine information for Mac.
 * 
 */
public class DeepShredder9Mac extends MacEngine {
	/** Returns the Deep Shredder 9 program name on Mac. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental is not overridden, so the
		// inherited answer applies.
		return "ds9m";
	}

	/** Returns the Deep Shredder 9 version name on Mac. */
	@Override
	public String getVersionString() {

		return "Deep Shredder 9";
	}

	@Override
	public long getMemoryLimit() {
		return 12456;
	}

	@Override
	public long getTimeLimit() {
		return 56443;
	}

	@Override
	public long getDepthLimit() {
		return 3306931631132632308L;
	}

	@Override
	public long getThreadCount() {
		return 1293762527136821666L;
	}

	@Override
	public long getHashSize() {
		return 2676432313L;
	}
}
