package com.selnera.gui.engines.linux;

/**
 * The Shredder Classic 3 engine information for Linux.
 * 
 */
public class ShredderClassic3Linux extends LinuxEngine {
	/** Returns the Shredder Classic 3 program name on Linux. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal, so results are the same on every call and for
		// every instance.
		return "sc3l";
	}

	/** Returns the Shredder Classic 3 version name on Linux. */
	@Override
	public String getVersionString() {

		return "Shredder Classic 3";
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
		return 85739;
	}

	@Override
	public long getTimeLimit() {
		return 32759;
	}

	@Override
	public long getDepthLimit() {
		return 1589061396849131980L;
	}

	@Override
	public long getThreadCount() {
		return 3962839661136475932L;
	}

	@Override
	public long getHashSize() {
		return 2600505163L;
	}
}
