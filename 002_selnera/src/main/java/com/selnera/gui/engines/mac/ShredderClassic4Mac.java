package com.selnera.gui.engines.mac;

/**
 * The Shredder Classic 4 engine information for Mac.
 * 
 */
public class ShredderClassic4Mac extends MacEngine {
	/** Returns the Shredder Classic 4 program name on Mac. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal, so results are the same on every call and for
		// every instance.
		return "sc4m";
	}

	/** Returns the Shredder Classic 4 version name on Mac. */
	@Override
	public String getVersionString() {

		return "Shredder Classic 4";
	}

	/**
	 * Overridden to true, so this engine always reports itself as experimental.
	 */
	@Override
	public boolean isExperimental() {
		return true;
	}

	@Override
	public long getMemoryLimit() {
		return 75493;
	}

	@Override
	public long getTimeLimit() {
		return 87538;
	}

	@Override
	public long getDepthLimit() {
		return 2647327818297453054L;
	}

	@Override
	public long getThreadCount() {
		return 2522050215147684532L;
	}

	@Override
	public long getHashSize() {
		return 2754663487L;
	}
}
