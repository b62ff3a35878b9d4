package com.selnera.gui.engines.mac;

/**
 * The Deep Shredder 12 engine information for Mac.
 * 
 */
public class DeepShredder12Mac extends MacEngine {
	/** Returns the Deep Shredder 12 program name on Mac. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental is not overridden, so the
		// inherited answer applies.
		return "ds12m";
	}

	/** Returns the Deep Shredder 12 version name on Mac. */
	@Override
	public String getVersionString() {

		return "Deep Shredder 12";
	}

	@Override
	public long getMemoryLimit() {
		return 87429;
	}

	@Override
	public long getTimeLimit() {
		return 23784;
	}

	@Override
	public long getDepthLimit() {
		return 2175397361535333795L;
	}

	@Override
	public long getThreadCount() {
		return 2964001778374157122L;
	}

	@Override
	public long getHashSize() {
		return 2479439401L;
	}
}
