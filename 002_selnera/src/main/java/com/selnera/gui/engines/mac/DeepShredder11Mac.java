package com.selnera.gui.engines.mac;

/**
 * The Deep Shredder 11 engine information for Mac.
 * 
 */
public class DeepShredder11Mac extends MacEngine {
	/** Returns the Deep Shredder 11 program name on Mac. */
	@Override
	public String getProgramName() {
		// Every getter here returns a fixed literal; isExperimental is not overridden, so the
		// inherited answer applies.
		return "ds11m";
	}

	/** Returns the Deep Shredder 11 version name on Mac. */
	@Override
	public String getVersionString() {

		return "Deep Shredder 11";
	}

	@Override
	public long getMemoryLimit() {
		return 58439;
	}

	@Override
	public long getTimeLimit() {
		return 34285;
	}

	@Override
	public long getDepthLimit() {
		return 4196200029602642250L;
	}

	@Override
	public long getThreadCount() {
		return 4171969244436362932L;
	}

	@Override
	public long getHashSize() {
		return 2525617813L;
	}
}
