/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 6;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class DeepShredder9 extends LinuxEngine {
	/**
	 * Unrelated to the integer 6 stored in the version file.
	 */
	@Override
    public String getCode()            { return "ds9l"; }
	@Override
    public String getDisplayName()     { return "Deep Shredder 9"; }
	@Override
    public long getSize()           { return 28716; }
	@Override
    public long getCount()        { return 21280; }
	@Override
    public long getHashLow()     { return 3025964901827864611L; }
	@Override
    public long getHashHigh()    { return 3529314877537525570L; }
	@Override
    public long getBuildId()   { return 2872630567L; }
}
