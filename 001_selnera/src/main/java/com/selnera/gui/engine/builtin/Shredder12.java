/*
 * Constant metadata for one built-in Linux engine, which loadFromFile creates for file code 18;
 * LinuxEngine supplies its operating system and options.
 */
package com.selnera.gui.engine.builtin;

public class Shredder12 extends LinuxEngine {
	/**
	 * Unrelated to the integer 18 stored in the version file.
	 */
	@Override
    public String getCode()            { return "s12l"; }
	@Override
    public String getDisplayName()     { return "Shredder 12"; }
	@Override
    public long getSize()           { return 12930; }
	@Override
    public long getCount()        { return 32875; }
	@Override
    public long getHashLow()     { return 2941948277746271153L; }
	@Override
    public long getHashHigh()    { return 2976850352902214674L; }
	@Override
    public long getBuildId()   { return 2941486213L; }
}
