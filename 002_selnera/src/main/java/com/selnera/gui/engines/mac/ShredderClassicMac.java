package com.selnera.gui.engines.mac;

/**
 * The Shredder Classic engine settings for Mac.
 * 
 */
public class ShredderClassicMac extends MacEngine {
	/** Returns the Shredder Classic program name on Mac. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal, so results never vary between calls or
		// instances.
		return "scm";
	}

	/** Returns the Shredder Classic version name on Mac. */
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
		return 19946;
	}

	@Override
	public long getTimeLimit() {
		return 21297;
	}

	@Override
	public long getDepthLimit() {
		return 3458403440028502526L;
	}

	@Override
	public long getThreadCount() {
		return 2990247544185668658L;
	}

	@Override
	public long getHashSize() {
		return 2882167621L;
	}
}
