package com.selnera.gui.engines.windows;

import com.selnera.gui.engines.linux.LinuxEngine;

/**
 * The Shredder Classic engine information for Windows.
 * 
 */
public class ShredderClassicWindows extends LinuxEngine {
	/** Returns the Shredder Classic program name on Windows. */
	@Override
	public String getProgramName() {
		// createPanel and createSettings are inherited unchanged from LinuxEngine; every getter
		// here returns a fixed literal.
		return "scw";
	}

	/** Returns the Shredder Classic version name on Windows. */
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
		return 12345;
	}

	@Override
	public long getTimeLimit() {
		return 54321;
	}

	@Override
	public long getDepthLimit() {
		return 7345710254018241923L;
	}

	@Override
	public long getThreadCount() {
		return 4899588239769726002L;
	}

	@Override
	public long getHashSize() {
		return 2609932441L;
	}
}
