package com.selnera.gui.engines.mac;

/**
 * The Shredder 12 engine information for Mac.
 * 
 */
public class Shredder12Mac extends MacEngine {
	/** Returns the Shredder 12 program name on Mac. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental keeps the inherited answer
		// from EngineInfo.
		return "s12m";
	}

	/** Returns the Shredder 12 version name on Mac. */
	@Override
	public String getVersionString() {

		return "Shredder 12";
	}

	@Override
	public long getMemoryLimit() {
		return 75422;
	}

	@Override
	public long getTimeLimit() {
		return 19847;
	}

	@Override
	public long getDepthLimit() {
		return 3309935667446078050L;
	}

	@Override
	public long getThreadCount() {
		return 2377605995139089366L;
	}

	@Override
	public long getHashSize() {
		return 4112107819L;
	}
}
