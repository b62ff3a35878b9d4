package com.selnera.gui.engines.linux;

/**
 * The Shredder Classic engine information for Linux.
 * 
 */
public class ShredderClassicLinux extends LinuxEngine {
	/** Returns the Shredder Classic program name on Linux. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal, so results are the same on every call and for
		// every instance.
		return "scl";
	}

	/** Returns the Shredder Classic version name on Linux. */
	@Override
	public String getVersionString() {

		return "Shredder Classic";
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
		return 14214;
	}

	@Override
	public long getTimeLimit() {
		return 24212;
	}

	@Override
	public long getDepthLimit() {
		return 4865910281601689886L;
	}

	@Override
	public long getThreadCount() {
		return 4872049084225072339L;
	}

	@Override
	public long getHashSize() {
		return 2955736813L;
	}
}
