package com.selnera.gui.engines.linux;

/**
 * The Shredder Classic 4 engine information for Linux.
 * 
 */
public class ShredderClassic4Linux extends LinuxEngine {
	/** Returns the Shredder Classic 4 program name on Linux. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal, so results are the same on every call and for
		// every instance.
		return "sc4l";
	}

	/** Returns the Shredder Classic 4 version name on Linux. */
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
		return 48750;
	}

	@Override
	public long getTimeLimit() {
		return 54839;
	}

	@Override
	public long getDepthLimit() {
		return 3225596917930693604L;
	}

	@Override
	public long getThreadCount() {
		return 3962839661136475932L;
	}

	@Override
	public long getHashSize() {
		return 3251360947L;
	}
}
