package com.selnera.gui.engines.mac;

/**
 * The Shredder Classic 3 engine information for Mac.
 * 
 */
public class ShredderClassic3Mac extends MacEngine {
	/** Returns the Shredder Classic 3 program name on Mac. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal, so results are the same on every call and for
		// every instance.
		return "sc3m";
	}

	/** Returns the Shredder Classic 3 version name on Mac. */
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
		return 45839;
	}

	@Override
	public long getTimeLimit() {
		return 53322;
	}

	@Override
	public long getDepthLimit() {
		return 3122431983662728045L;
	}

	@Override
	public long getThreadCount() {
		return 3490595861541882636L;
	}

	@Override
	public long getHashSize() {
		return 2714380423L;
	}
}
